/*
 * Builds a tag for a WeChat request by appending the current milliseconds to type.
 */
package com.fenrovex.rentcarall.util;

/**
 * 微信工具
 */
public class WxUtil {

    /**
     * 请求的唯一标识：类型加当前毫秒数
     */
    public static String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
