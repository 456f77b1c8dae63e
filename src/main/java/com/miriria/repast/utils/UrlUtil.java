package com.miriria.repast.utils;

public class UrlUtil {
    /**
     * 根据name获取url中的value
     *
     * @param url  url
     * @param name 名字
     * @return url中的value
     */
    public static String getValueByName(String url, String name) {
        // Names match whatever their case; values keep the URL's own case.
        String[] params = url.substring(url.indexOf('?') + 1).split("\\&");
        String value = "";
        name = name.toLowerCase() + "=";
        for (String param : params) {
            // The whole name must match, so "id" does not hit "userid=5"; no match returns "".
            if (param.toLowerCase().startsWith(name)) {
                value = param.substring(name.length());
                break;
            }
        }
        return value;
    }
}
