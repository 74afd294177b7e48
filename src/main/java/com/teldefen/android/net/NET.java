/*
 * Static entry point to the network layer. It holds one lazily created NetCencer in a static field
 * and forwards request, cookie, cache, user-agent and connection-manager calls to it. Most public
 * methods call checkInit first, so the center is built on first use without a separate setup call.
 * shutDown releases the center and clears the field, and the next call that runs checkInit asks
 * NetCencer.getInstance() again. Requests come in two forms: async ones that report through an
 * AsyncHttpResponseHandler, and sync ones that return a String or byte[] and throw NetException.
 * Variants with isCached and cachedTime pass those values through to the center.
 */
package com.teldefen.android.net;

import android.content.Context;

import com.teldefen.android.net.utils.LG;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.protocol.HttpContext;

/**
 * @Description: 网络中心
 */
public class NET {
    /**
     * Shared by every static method; it is null until the first checkInit and null again after
     * shutDown.
     */
    private static NetCencer netCencer;
    /**
     * 检测是否初始化完成
     */
    private static void checkInit(){
        // Double-checked: the outer test skips locking once the center exists, and the inner test
        // stops a thread that waited on the lock from calling getInstance again after another
        // thread already set the field.
        if( netCencer == null ){
            synchronized (NET.class) {
                if(netCencer == null){
                    netCencer = NetCencer.getInstance();
                }
            }
        }
    }
    
    /**
     * 获取网络控制中心
     * @return
     */
    public static NetCencer getNetCenter(){
        checkInit();
        return netCencer;
    }
    
    /**
     * 关闭回收资源
     */
    public static void shutDown(){
        // Guarded so that calling shutDown twice, or before any request, does nothing; clearing
        // the field afterwards makes the next checkInit build a center again rather than returning
        // the shut-down one.
        if( netCencer != null ){
            netCencer.shutDown();
            netCencer = null;
        }
    }
    /**
     * 取消指定CONTEXT的网络连接 
     * @param context
     * @param mayInterruptIfRunning
     */
    public static void cancelRequests(Context context,boolean mayInterruptIfRunning ){
        checkInit();
        netCencer.cancelRequests(context, mayInterruptIfRunning);
    }
    
    /**
     * @param context
     * @throws NetException
     */
    private static void addAPN(Context context) throws NetException{
        checkInit();
        netCencer.addAPN(context);
    }
    
    /**
     * 设置cookie信息
     * @param cookieStore
     */
    public static void setCookieStore(CookieStore cookieStore){
        checkInit();
        // A null store is ignored, which leaves whatever store the center already has.
        if( cookieStore != null ){
            netCencer.setCookieStore(cookieStore);
        }
    }
    
    /**
     * 设置默认的本地cookie持久化存储
     * @param context
     */
    public static void setDefaultCookieStore(Context context ){
        checkInit();
        netCencer.setDefaultCookieStore(context);
    }
    /**
     * 获取同步请求的Context
     * @return
     */
    public static HttpContext getHttpContext(){
        checkInit();
        return netCencer.getHttypContext();
    }
    
    /**
     * 获取Http Cookie对象
     * @return
     */
    public static CookieStore getCookieStore(){
        checkInit();
        return netCencer.getCookieStore();
    }
    
    /**
     * 设置UserAgent
     * @param userAgent
     */
    public static void setUserAgent(String userAgent){
        checkInit();
        netCencer.setUserAgent(userAgent);
    }
    /**
     * 打开缓存功能
     * @param context
     * @param dirCach:  持久化的文件夹
     */
    public static void openCache(Context context,File dirCach ){
        checkInit();
        netCencer.openCached(context,dirCach);
    }
    /**
     * 获取缓存帮助类
     * @return
     */
    public static NetCacheHelper<String, InitCache.BAT> getCacheHelper(){
        checkInit();
       return  netCencer.getCacheHelper();
    }
    
    /**
     * Returns the ThreadSafeClientConnManager that the center exposes through getTT.
     */
    public static ThreadSafeClientConnManager getConnManager(){
        checkInit();
        return netCencer.getTT();
    }
    /**
     * 设置是否开启调试模式
     * @param b
     */
    public static void setDebugMode(boolean b){
        // Only flips LG's debug flag and does not call checkInit, so it can be set before the
        // center exists and does not create one.
        LG.openDebug(b);
    }
    
    
    ///////***************************************  Async Post  *******************************************/
    
    public static void postAsync(boolean isCached,long cachedTime, Context context,
            String url,
            Header[] headers,
            RequestParams params, String contentType,
            AsyncHttpResponseHandler responseHandler){
        checkInit();
        netCencer.postAsync(isCached,cachedTime, context,url, headers, params, contentType, responseHandler);
    }
    
    /**
     * Same as the RequestParams overload, but the body is a prebuilt HttpEntity; it is marked
     * deprecated in favour of passing RequestParams.
     */
    @Deprecated
    public static void postAsync(boolean isCached,long cachedTime, Context context,
            String url,
            Header[] headers,
            HttpEntity entity, String contentType,
            AsyncHttpResponseHandler responseHandler){
        checkInit();
        netCencer.postAsync(isCached,cachedTime, context, url, headers, entity, contentType, responseHandler);
    }
    
    /**
     * Cached post that takes only url and params; context, headers and content type are left to
     * the center's shorter overload.
     */
    public static void postAsync(boolean isCached,long cachedTime, String url, RequestParams params,
            AsyncHttpResponseHandler responseHandler){
        checkInit();
        netCencer.postAsync(isCached,cachedTime, url, params, responseHandler);
    }
    /**
     * 普通的异步POST
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void postAsync( String url,
            RequestParams params, AsyncHttpResponseHandler responseHandler){
        // Delegates to the full overload with isCached false, cachedTime -1, and null context,
        // headers and content type, so this plain post asks for no caching.
        NET.postAsync(false, -1,null, url, null, params, null, responseHandler);
    }
    
    
    ///////***************************************  Sync Post  *******************************************/
    /**
     * Post 同步请求(没有缓存) 
     * @param url
     * @param params
     */
    public static String postSync(String url,RequestParams params) throws NetException {
        checkInit();
       // Returns the response body as a String and uses no cache; failures surface as
       // NetException.
       return netCencer.postStringSync(url, params);
    }
    
    /**
     * Post 同步请求(支持缓存) 
     * @param url
     * @param params
     */
    public static byte[] postSyncWithBinary(boolean isCached,long cachedTime,String url,RequestParams params) throws NetException {
        checkInit();
       // Binary form of the cached post: the body comes back as raw bytes, and isCached and
       // cachedTime are passed through to the center.
       return netCencer.postBinarySync(isCached, cachedTime, url, params);
    }
    /**
     * Post 同步请求
     * @param url
     * @param params
     */
    public static byte[] postSyncWithBinary(String url,RequestParams params) throws NetException {
        checkInit();
       return netCencer.postBinarySync(url, params);
    }
    
    ///////***************************************  Async Get  *******************************************/
    public static void getAsync(boolean isCached,long cachedTime, Context context, String url, Header[] headers, String contentType,
            RequestParams params,
            AsyncHttpResponseHandler responseHandler){
        checkInit();
        // The argument order differs from postAsync: contentType comes before params here.
        netCencer.getAsync(isCached,cachedTime, context, url, headers, contentType,params, responseHandler);
    }
    /**
     * GET异步(支持缓存);context由系统给定 
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void getAsync(boolean isCached,long cachedTime,String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
        checkInit();
        // Context is not passed; the center's overload supplies it, as the doc above says.
        netCencer.getAsync(isCached, cachedTime, url, params, responseHandler);
    }
    /**
     * GET异步 (不带缓存); context由系统给定
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void getAsync(String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
        checkInit();
        netCencer.getAsync(url, params, responseHandler);
    } 
    
    ///////***************************************  Sync Get *******************************************/
    /**
     * get请求 同步(没有缓存)
     * @throws NetException 
     */
    public static String getSync(String url,RequestParams params) throws NetException{
        checkInit();
        // Sync GET without cache; the body is returned as a String, and failures throw
        // NetException.
        return netCencer.getStringSync(url, params);
    }
    
    /**
     * get请求 同步(支持缓存)
     * @throws NetException 
     */
    public static byte[] getSyncWithBinary(boolean isCached, long cachedTime,String url,RequestParams params) throws NetException{
        checkInit();
        // Cached sync GET that returns raw bytes, for example image data that a caller decodes
        // itself.
        return netCencer.getBinarySync(isCached, cachedTime, url, params);
    }
    /**
     * get请求 同步(没有缓存)
     * @throws NetException 
     */
    public static byte[] getSyncWithBinary(String url,RequestParams params) throws NetException{
        checkInit();
        return netCencer.getBinarySync(url, params);
    }
}
