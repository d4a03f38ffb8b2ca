/*
 * Extracts the last path segment of a file path or URL, returning "" for null.
 */
package com.fenrovex.rentcarall.util;

/**
 * 文件名工具
 */
public class FileUtil {

    /**
     * 路径中的文件名，如 "/sdcard/a/b.jpg" -> "b.jpg"
     */
    public static String getFileNameByPath(String path) {
        if (path == null) {
            return "";
        }
        // With no slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
        // yields "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * URL 最后一段（去掉 ? 和 # 之后的部分），如 "http://h/img/a.png?v=1" -> "a.png"
     */
    public static String getFileNameByUrl(String url) {
        if (url == null) {
            return "";
        }
        String s = url;
        int i = s.indexOf('?');
        if (i >= 0) {
            s = s.substring(0, i);
        }
        // '#' is checked after the query has been cut, so "a.png#x" also reduces to "a.png".
        i = s.indexOf('#');
        if (i >= 0) {
            s = s.substring(0, i);
        }
        return getFileNameByPath(s);
    }
}
