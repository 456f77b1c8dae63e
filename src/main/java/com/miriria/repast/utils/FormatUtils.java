/*
 * Validates email text against one precompiled pattern; null returns false instead of throwing.
 */
package com.miriria.repast.utils;

import java.util.regex.Pattern;

public class FormatUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 判断是否为邮箱
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
