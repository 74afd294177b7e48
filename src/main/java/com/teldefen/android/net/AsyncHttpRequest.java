/*
 * Runs one HTTP request on a worker thread and reports start, success or failure, and finish
 * through an AsyncHttpResponseHandler. run calls getData. getData first looks in the client's
 * CacheManager under cacheKey when both this request and the client enable caching, and checks the
 * entry's age against cachedTime. Otherwise it goes to the network with retries, wraps a
 * successful body in a timestamped BAT and stores it when caching applies. run then delivers the
 * result as raw bytes to a binary handler or as a UTF-8 string to any other.
 */
package com.teldefen.android.net;

import android.text.TextUtils;

import com.teldefen.android.net.InitCache.BAT;
import com.teldefen.android.net.core.CacheManager;
import com.teldefen.android.net.core.DataLoadInfo;
import com.teldefen.android.net.core.LoadedFrom;
import com.teldefen.android.net.utils.LG;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Internal class, representing the HttpRequest, done
 * asynchronously
 */
class AsyncHttpRequest implements Runnable {
    public static final String ENCODING = "UTF-8";
	private final HttpUriRequest request;
    private final AsyncHttpResponseHandler responseHandler;
    private boolean isBinaryRequest;
    NetHttpClient netHttpClient;
    
    private String cacheKey;//缓存key value
    private boolean isCached = false;//是否需要缓存数据
    /**
     * Milliseconds a cached entry stays valid. The default equals one day and is replaced only
     * when isCached is true; a negative value makes cached entries never expire in getData.
     */
    private long cachedTime = 86400000L;//设置缓存有效时间
    
    /**
     * 存放网络请求返回的数据
     */
    public static class NetResultData {
    	/**是否为二进制数据**/
    	public boolean isBinaryData = false;
    	/**二进制数据缓存对象**/
		public DataLoadInfo<String, BAT> info;
		/**响应状态码**/
		public int statusCode;
		/*响应头信息*/
		public Header [] headers;
		public NetResultData(){}
		public NetResultData(boolean isBinaryData,
				DataLoadInfo<String, BAT> info) {
			this.isBinaryData = isBinaryData;
			this.info = info;
		}
		@Override
		public String toString() {
			return "NetResultData [isBinaryData=" + isBinaryData + ", info="
					+ info + ", statusCode=" + statusCode + ", headers="
					+ Arrays.toString(headers) + "]";
		}
    }
    
    public AsyncHttpRequest(boolean isCached,long cachedTime,String cacheKey,NetHttpClient netHttpClient,HttpUriRequest request, AsyncHttpResponseHandler responseHandler) {
    	this.isCached = isCached;
    	this.cacheKey = cacheKey;
    	// A cached request needs a key to look up and store under, so an empty key is rejected at
    	// construction.
    	if(isCached && TextUtils.isEmpty(this.cacheKey)) {
    		throw new IllegalArgumentException("cacheKey 不能为空");
    	}
    	if(isCached) {
    		this.cachedTime = cachedTime;
    	}
    	this.netHttpClient = netHttpClient;
    	this.request = request;
        this.responseHandler = responseHandler;
        // The handler's type alone decides whether the body is read and delivered as bytes or as
        // text.
        if(responseHandler instanceof BinaryHttpResponseHandler) {
        	isBinaryRequest = true;
        }
    }
    
    /**
     * 此构造方法默认情况下不用进行缓存字节数据，注意如果是对于POST请求的接口可能不需要返回数据
     * @param netHttpClient
     * @param request
     * @param responseHandler
     */
    public AsyncHttpRequest(NetHttpClient netHttpClient,HttpUriRequest request, AsyncHttpResponseHandler responseHandler) {
    	// Because isCached is false, the -1 is ignored and cachedTime keeps its default. The null
    	// cacheKey is only read when caching is on.
    	this(false,-1,null,netHttpClient,request,responseHandler);
    }
    
    @Override
    public void run() {
        try {
        	//开始
            if (responseHandler != null) {
                responseHandler.sendStartMessage();
            }
            // A NetException from the network call or from a status of 300 or more skips the
            // success path and lands in the catch below.
            NetResultData nrd = getData(isBinaryRequest);//获取网络二进制数据
            //返回字节数据
            if(isBinaryRequest) {
            	BinaryHttpResponseHandler bh = (BinaryHttpResponseHandler) responseHandler;
            	bh.sendSuccessMessage(nrd.statusCode, nrd.info.data.data);
            } else {//字符数据
            	String s;
				try {
					// getData stored these bytes encoded with ENCODING, so decoding with the same
					// charset restores the text.
					s = new String(nrd.info.data.data,ENCODING);
				} catch (UnsupportedEncodingException e) {
					s = new String(nrd.info.data.data);
					e.printStackTrace();
				}
            	responseHandler.sendSuccessMessage(nrd.statusCode,nrd.headers, s);
            }
            //结束
            if (responseHandler != null) {
                responseHandler.sendFinishMessage();
            }
        } catch (NetException e) {
                if (responseHandler != null) {
                    responseHandler.sendFinishMessage();
                    if(isBinaryRequest) {
                    	responseHandler.sendFailureMessage(e, (byte[])null);
                    } else {
                    	responseHandler.sendFailureMessage(e, (String)null);
                    }
                }
        }
    }
    
    /**
     * 获取二进制数据，如果缓存过则直接返回缓存信息
     * @return NetResultData
     * @throws NetException
     */
    public NetResultData getData(boolean isBinaryData) throws NetException {
    	CacheManager<String, InitCache.BAT> cm = netHttpClient.getCacheManager();
    	// The cache is consulted only when this request asked for it and the client has its cache
    	// switched on; otherwise every call goes to the network.
    	if(isCached && netHttpClient.isOpenCache()) {
	    	LG.h("N---E---T--------->缓存用的key："+cacheKey);
	    	 DataLoadInfo<String, BAT> di = cm.getFromCache(cacheKey);	    	
	    	 // An entry marked NO_CACHE counts as a miss.
	    	 if(di!=null && di.loadedFrom!=LoadedFrom.NO_CACHE) {
	    		 if(cachedTime<0) {
	        		 LG.h("N---E---T--------->请求走Cache");
	        		 return new NetResultData(isBinaryData, di);
	    		 } else {
	        		 BAT bat = di.data;
	    	    	 long nt = System.currentTimeMillis();
	    	    	 LG.h("N---E---T时间参考：放入时间"+bat.time+" 当前时间 ： "+nt+" 差值："+(nt-bat.time));
	    	    	// Worked case: an entry stored at time 1000 with cachedTime 500 is returned by
	    	    	// a lookup at 1400. A lookup at 1600 removes it and falls through to the
	    	    	// network.
	    	    	if(bat.time + cachedTime > System.currentTimeMillis()) {
		        		 LG.h("N---E---T--------->请求走Cache");
		        		 return new NetResultData(isBinaryData, di);
		    		} else {//过期
		        		 LG.h("N---E---T缓存超时失效--------->移除缓存");
		        		 cm.removeFromCache(cacheKey);
		    		}
	    		 }
	    	 }
	    } 
    	LG.h("N---E---T--------->请求走网络");
        HttpResponse response = netHttpClient.makeRequestWithRetries(request);
        final StatusLine status = response.getStatusLine();//获取结果返回码
        final HttpEntity entity;
        final byte[] responseBody;
        
        //-处理返回的数组
        try {
        	HttpEntity temp = response.getEntity();
            // Buffering lets the entity be read fully before conversion. A response without an
            // entity yields an empty body.
            entity = (temp != null) ? new BufferedHttpEntity(temp) : null;
            if(entity == null) {
            	responseBody = new byte[0];
            } else if(isBinaryData) {
            	responseBody = EntityUtils.toByteArray(entity);
            } else {
            	// The text is decoded with the response's declared charset, or UTF-8 if none is
            	// declared, then re-encoded as UTF-8. The stored and cached bytes are therefore
            	// UTF-8.
            	String s =  EntityUtils.toString(entity, ENCODING);
            	responseBody = s.getBytes(ENCODING);
            }
        } catch (IOException e) {
        	throw new NetException("http IO exception", e);
        }
        
        // The body is read before this check, but an error status throws before anything is
        // cached, so error responses never enter the cache.
        if (status.getStatusCode() >= 300) {
            HttpResponseException resexc = new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
            throw new NetException("httpresponse error  ", resexc);
        }
        DataLoadInfo<String, BAT> di = null;//调用者可以通过NetResultData获取该值
        // This timestamp is what the expiry check above compares against on later lookups.
        BAT cache = new BAT(responseBody, System.currentTimeMillis());
        if(isCached && netHttpClient.isOpenCache()) {//是否要保存cache缓存
        	cm.putToCache(cacheKey, cache);
        }
        
        //只从网络返回数据
        di = new DataLoadInfo<String, BAT>();
        di.loadedFrom = LoadedFrom.NETWORK;
        di.data = cache;
        NetResultData nrd = new NetResultData(isBinaryData, di);
        nrd.headers = response.getAllHeaders();
        nrd.statusCode = status.getStatusCode();
        return nrd;
    }
}
