/*
 * Accepts exactly eleven digits, where the first is 1 and the second is one of 3, 4, 5, 7 or 8.
 */
package com.miriria.repast.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoNumberUtils {
    /**
     * 判断是否为手机号码
     *
     * @param requestNumber 输入的手机号码
     * @return boolean
     */
    public static boolean isPhoneNumber(String requestNumber) {
        String regex = "^[1][34578][0-9]{9}$";
        // The pattern is compiled on every call. A null number throws NullPointerException at the
        // matcher.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(requestNumber);

        return matcher.matches();
    }
}
