package com.teldefen.android.net.cache.disc.naming;

/**
 * <b>功能描述：</b>将key转换成file文件的名字<br>
 * <b>使用说明：</b><br>
 */

public interface FileNameGenerator {
    /**
     * 根据URL（图片的URL地址）生成FileName
     */
    String generate(String uri);
}
