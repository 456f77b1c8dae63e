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
        // Both the URL and the name are lowercased, so returned values come back lowercased too.
        url = url.toLowerCase();
        String[] params = url.substring(url.indexOf('?') + 1).split("\\&");
        String value = "";
        name = name.toLowerCase();
        for (String param : params) {
            // Matching by substring means "id" also hits "userid=5", which would return "userid=5"
            // unchanged; no match returns "".
            if (param.contains(name)) {
                value = param.replace(name + "=", "");
                break;
            }
        }
        return value;
    }
}
