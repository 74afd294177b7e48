/*
 * Produces random version-4 UUID strings, either in standard hyphenated form or with the hyphens
 * removed.
 */
package com.teldefen.android.dingdang.tools;

/**
 * 生成唯一标识
 */
public class UUID {
    /**
     * 获取标准的UUID
     * 
     * @return
     */
    public static String uuid() {
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * 在标准的uuid中,去掉了那几个'-'
     * 
     * @return
     */
    public static String uuid2() {
        // Removing the 4 hyphens from the 36-character form leaves 32 hex digits.
        return java.util.UUID.randomUUID().toString().replaceAll("-", "");
    }
}
