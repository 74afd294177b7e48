package com.teldefen.android.net;

import android.content.Context;

import com.teldefen.android.net.core.CacheManager;
import com.teldefen.android.net.utils.IoUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Net center: one http client, its cookies, cache and the executor of async requests. */
@SuppressWarnings("deprecation")
public class NetCencer {
	private static final int DEFAULT_TIMEOUT = 10 * 1000;
	private static NetCencer instance;

	private final ThreadSafeClientConnManager connManager;
	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext;
	private final NetHttpClient netHttpClient;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private final Map<Context, List<WeakReference<Future<?>>>> requestMap = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
	private CacheManager<String, InitCache.BAT> cacheManager;

	public static synchronized NetCencer getInstance() {
		if (instance == null) {
			instance = new NetCencer();
		}
		return instance;
	}

	private NetCencer() {
		connManager = new ThreadSafeClientConnManager(SchemeRegistryFactory.createDefault());
		connManager.setMaxTotal(10);
		connManager.setDefaultMaxPerRoute(10);
		httpClient = new DefaultHttpClient(connManager);
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
		HttpProtocolParams.setContentCharset(httpClient.getParams(), AsyncHttpRequest.ENCODING);
		setTimeout(DEFAULT_TIMEOUT);
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		netHttpClient = new NetHttpClient(httpClient, httpContext);
	}

	public void shutDown() {
		synchronized (NetCencer.class) {
			if (instance == this) {
				instance = null;
			}
		}
		threadPool.shutdownNow();
		connManager.shutdown();
	}

	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<WeakReference<Future<?>>> requestList;
		synchronized (requestMap) {
			requestList = requestMap.remove(context);
		}
		if (requestList != null) {
			for (WeakReference<Future<?>> ref : requestList) {
				Future<?> request = ref.get();
				if (request != null) {
					request.cancel(mayInterruptIfRunning);
				}
			}
		}
	}

	/** Routes through the proxy of the current APN (e.g. cmwap), if there is one. */
	public void addAPN(Context context) throws NetException {
		try {
			String host = android.net.Proxy.getHost(context);
			if (host != null) {
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(host, android.net.Proxy.getPort(context)));
			} else {
				httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			}
		} catch (Exception e) {
			throw new NetException(NetException.REASON_SET_APN, e);
		}
	}

	public void setCookieStore(CookieStore cookieStore) {
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
	}

	/** A cookie store kept in the app's files dir, so cookies outlive the process. */
	public void setDefaultCookieStore(Context context) {
		setCookieStore(new FileCookieStore(new File(context.getFilesDir(), "net_cookies")));
	}

	public CookieStore getCookieStore() {
		return (CookieStore) httpContext.getAttribute(ClientContext.COOKIE_STORE);
	}

	public HttpContext getHttypContext() {
		return httpContext;
	}

	public void setUserAgent(String userAgent) {
		HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
	}

	/** Connect and read timeout, in ms. */
	public void setTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
	}

	public void openCached(Context context, File dir) {
		cacheManager = InitCache.init(context, dir);
		netHttpClient.setCacheManager(cacheManager);
	}

	public NetCacheHelper<String, InitCache.BAT> getCacheHelper() {
		return cacheManager.getHelper();
	}

	public ThreadSafeClientConnManager getTT() {
		return connManager;
	}

	/* ---------------- async ---------------- */

	public void postAsync(boolean isCached, long cachedTime, Context context, String url, Header[] headers,
			RequestParams params, String contentType, AsyncHttpResponseHandler responseHandler) {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(params.getEntity());
		}
		sendRequest(isCached, cachedTime, context, post, url, params, headers, contentType, responseHandler);
	}

	public void postAsync(boolean isCached, long cachedTime, Context context, String url, Header[] headers,
			HttpEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		sendRequest(isCached, cachedTime, context, post, url, null, headers, contentType, responseHandler);
	}

	public void postAsync(boolean isCached, long cachedTime, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		postAsync(isCached, cachedTime, null, url, null, params, null, responseHandler);
	}

	public void getAsync(boolean isCached, long cachedTime, Context context, String url, Header[] headers,
			String contentType, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		sendRequest(isCached, cachedTime, context, new HttpGet(getUrlWithQueryString(url, params)), url, params,
				headers, contentType, responseHandler);
	}

	public void getAsync(boolean isCached, long cachedTime, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		getAsync(isCached, cachedTime, null, url, null, null, params, responseHandler);
	}

	public void getAsync(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		getAsync(false, -1, url, params, responseHandler);
	}

	/* ---------------- sync ---------------- */

	public String postStringSync(String url, RequestParams params) throws NetException {
		return toText(postBinary(false, -1, url, params, false));
	}

	public byte[] postBinarySync(boolean isCached, long cachedTime, String url, RequestParams params)
			throws NetException {
		return postBinary(isCached, cachedTime, url, params, true);
	}

	public byte[] postBinarySync(String url, RequestParams params) throws NetException {
		return postBinarySync(false, -1, url, params);
	}

	public String getStringSync(String url, RequestParams params) throws NetException {
		return toText(getBinary(false, -1, url, params, false));
	}

	public byte[] getBinarySync(boolean isCached, long cachedTime, String url, RequestParams params)
			throws NetException {
		return getBinary(isCached, cachedTime, url, params, true);
	}

	public byte[] getBinarySync(String url, RequestParams params) throws NetException {
		return getBinarySync(false, -1, url, params);
	}

	/* ---------------- internals ---------------- */

	private byte[] postBinary(boolean isCached, long cachedTime, String url, RequestParams params, boolean binary)
			throws NetException {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(params.getEntity());
		}
		return newRequest(isCached, cachedTime, post, url, params, null).getData(binary).info.data.data;
	}

	private byte[] getBinary(boolean isCached, long cachedTime, String url, RequestParams params, boolean binary)
			throws NetException {
		HttpGet get = new HttpGet(getUrlWithQueryString(url, params));
		return newRequest(isCached, cachedTime, get, url, params, null).getData(binary).info.data.data;
	}

	private String toText(byte[] data) throws NetException {
		try {
			return new String(data, AsyncHttpRequest.ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new NetException(NetException.REASON_ENCODING, e);
		}
	}

	/** Caches only while the cache is open; the key comes from the url and the params. */
	private AsyncHttpRequest newRequest(boolean isCached, long cachedTime, HttpUriRequest request, String url,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {
		boolean cached = isCached && cacheManager != null;
		String key = cached ? cacheManager.getCacheProcessHelper().getKeyFromURI(url, params) : null;
		return new AsyncHttpRequest(cached, cachedTime, key, netHttpClient, request, responseHandler);
	}

	private void sendRequest(boolean isCached, long cachedTime, Context context, HttpUriRequest request, String url,
			RequestParams params, Header[] headers, String contentType, AsyncHttpResponseHandler responseHandler) {
		if (headers != null) {
			request.setHeaders(headers);
		}
		if (contentType != null) {
			request.setHeader("Content-Type", contentType);
		}
		Future<?> future = threadPool.submit(newRequest(isCached, cachedTime, request, url, params, responseHandler));
		if (context != null) {
			synchronized (requestMap) {
				List<WeakReference<Future<?>>> requestList = requestMap.get(context);
				if (requestList == null) {
					requestList = new LinkedList<WeakReference<Future<?>>>();
					requestMap.put(context, requestList);
				}
				requestList.add(new WeakReference<Future<?>>(future));
			}
		}
	}

	private static String getUrlWithQueryString(String url, RequestParams params) {
		if (params != null) {
			String paramString = params.getParamString();
			if (paramString.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + paramString;
			}
		}
		return url;
	}

	/** Cookie store saved to a file after each change. */
	private static class FileCookieStore extends BasicCookieStore {
		private static final long serialVersionUID = 1L;
		private final File file;

		@SuppressWarnings("unchecked")
		FileCookieStore(File file) {
			this.file = file;
			if (file.exists()) {
				FileInputStream fileIn = null;
				ObjectInputStream in = null;
				try {
					fileIn = new FileInputStream(file);
					in = new ObjectInputStream(fileIn);
					for (Cookie cookie : (List<Cookie>) in.readObject()) {
						super.addCookie(cookie);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					IoUtils.closeSilently(in);
					IoUtils.closeSilently(fileIn);
				}
			}
		}

		@Override
		public synchronized void addCookie(Cookie cookie) {
			super.addCookie(cookie);
			save();
		}

		@Override
		public synchronized boolean clearExpired(java.util.Date date) {
			boolean removed = super.clearExpired(date);
			save();
			return removed;
		}

		@Override
		public synchronized void clear() {
			super.clear();
			save();
		}

		private void save() {
			ObjectOutputStream out = null;
			try {
				out = new ObjectOutputStream(new FileOutputStream(file));
				out.writeObject(new ArrayList<Cookie>(getCookies()));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeSilently(out);
			}
		}
	}
}
