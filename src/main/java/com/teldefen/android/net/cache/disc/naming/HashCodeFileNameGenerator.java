/*
 * Names a cache file with the decimal String hashCode of the URI; for example "abc" gives "96354",
 * and negative values keep their minus sign.
 */
package com.teldefen.android.net.cache.disc.naming;

/**
 * <b>功能描述：</b>生成文件名！这里使用字符串的hashcode<br>
 * <b>使用说明：</b><br>
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
