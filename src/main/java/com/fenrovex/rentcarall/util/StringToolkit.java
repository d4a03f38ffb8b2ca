/*
 * Parses the query part of a URL into a map, URL-decoding each value as UTF-8.
 */
package com.fenrovex.rentcarall.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringToolkit {

    /**
     * URL 中 ? 后的参数，如 "x?c=A12345" -> {c=A12345}；无参数时为空 Map，不返回 null
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null || url.indexOf('?') < 0) {
            return map;
        }
        for (String param : url.substring(url.indexOf('?') + 1).split("&")) {
            int i = param.indexOf('=');
            // A parameter without '=' or with an empty name is skipped, and a repeated name keeps
            // its last value.
            if (i > 0) {
                map.put(param.substring(0, i), decode(param.substring(i + 1)));
            }
        }
        return map;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as a lone % leaves that value raw instead of failing the
            // whole parse.
            return value;
        }
    }
}
