/*
 * Encodes text as GBK and pads the bytes with zeros to a multiple of four. It also picks the
 * earliest entry from a schedule map. Each map value is split on "|", and its second field is
 * parsed as "yyyy-MM-dd HH:mm:ss". minSectionId reaches entries only through stringToDate.
 */
package com.miriria.repast.utils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class NfcUtils {
    /**密钥*/
    public final static String KEY = "KEY";

    /**
     * 字符串转字节
     */
    public static byte[] stringToByte(String content){
        if(content == null){
            return null;
        }
        byte[] bytes = null;
        try {
            // If the GBK charset is unsupported, the stack trace is printed and null is returned.
            bytes = content.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 把字节转成4字节的倍数实际所需字数
     */
    public static byte[] reSizeByte(byte[] loadContent){

        if(loadContent == null)
            return null;

        // For 5 bytes the remainder is 1, so an 8-byte array comes back with three trailing zeros.
        // For 8 bytes the same array instance is returned, not a copy.
        int remainder = loadContent.length%4;
        if (remainder>0){
            byte[] padded = new byte[loadContent.length + 4 - remainder];
            Arrays.fill(padded, (byte) 0x0);
            for (int i = 0; i < loadContent.length; i++) {
                padded[i] = loadContent[i];
            }
            return padded;
        }else{
            return loadContent;
        }
    }

    /**
     * 取出最早的时间段
     * @throws ParseException
     */
    public static Integer minSectionId(Map<Integer, String> schedulingInfo) throws ParseException {
        // Key 12 is the starting candidate, so the map must hold key 12.
        Integer removeId = 12;
        Calendar minTime = Calendar.getInstance();
        try {
            minTime.setTime(stringToDate(schedulingInfo.get(removeId)));
        } catch (ParseException e) {
            throw e;
        }
        // The keys visited are 12, 24, …, 12 × size. A missing key yields a null date, and
        // Calendar.setTime(null) then throws NullPointerException.
        for(Integer i = 1; i <= schedulingInfo.size(); i++) {
            Integer sectionId = i * 12;
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(stringToDate(schedulingInfo.get(sectionId)));
            } catch (ParseException e) {
                throw e;
            }
            // Using <= means that on equal times the later key wins. With 12 and 24 both at the
            // same time, 24 is returned. The first pass compares key 12 with itself.
            if(calendar.compareTo(minTime) <= 0) {
                minTime = calendar;
                removeId = sectionId;
            }
        }
        return removeId;
    }

    /**将排班信息中的时间解析提取*/
    private static Date stringToDate(String schedulingInfo) throws ParseException{
        Date date = null;
        String[] schedulingArr = null;
        if(schedulingInfo != null && schedulingInfo.length() != 0){
            schedulingArr = schedulingInfo.split("\\|");
        }

        if(schedulingArr != null && schedulingArr.length != 0){
            try {
                // Index 1 needs a value like "A|2020-01-01 08:00:00". A value with no "|" throws
                // ArrayIndexOutOfBoundsException. A null or empty value returns null.
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(schedulingArr[1]);
            } catch (ParseException e) {
                throw e;
            }
        }
        return date;
    }
}
