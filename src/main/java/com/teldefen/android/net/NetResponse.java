package com.teldefen.android.net;

/**
 * @ClassName: NetResponse
 * @Description: 请求响应回调接口
 */
public interface NetResponse {

    /**
     * 服务器SUCCESS_CODE 为200的时候的SUCCESS 
     * @param content： 服务器返回的字符串
     */
    abstract void onRequestSuccess(String url, String content);

    /**
     * 请求失败
     * @param t： 失败原因
     */
    abstract void onRequestFailed(String url, Throwable t);

}
