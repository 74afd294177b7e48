package com.teldefen.android.net;

/**
 * @ClassName： NetResponseWithExtra
 */

public interface NetResponseWithExtra {

    /**
     * 服务器SUCCESS_CODE 为200的时候的SUCCESS 
     * @param content： 服务器返回的字符串
     */
    abstract void onRequestSuccess(String url, String content,
            Object extra);

    /**
     * 请求失败
     * @param t： 失败原因
     */
    abstract void onRequestFailed(String url, Throwable t, Object extra);

}
