package com.teldefen.android.net;

import com.teldefen.android.net.core.CacheManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/** The http client of NetCencer with its cookie context and (once opened) its cache. */
public class NetHttpClient {
	private final AbstractHttpClient httpClient;
	private final HttpContext httpContext;
	private CacheManager<String, InitCache.BAT> cacheManager;

	NetHttpClient(AbstractHttpClient httpClient, HttpContext httpContext) {
		this.httpClient = httpClient;
		this.httpContext = httpContext;
	}

	public CacheManager<String, InitCache.BAT> getCacheManager() {
		return cacheManager;
	}

	void setCacheManager(CacheManager<String, InitCache.BAT> cacheManager) {
		this.cacheManager = cacheManager;
	}

	public boolean isOpenCache() {
		return cacheManager != null;
	}

	/**
	 * Retries are done by the client's retry handler (set by NetCencer). Each request gets its own context over the
	 * shared one (cookies), as requests run at once and the client keeps each one's connection in its context.
	 */
	public HttpResponse makeRequestWithRetries(HttpUriRequest request) throws NetException {
		try {
			return httpClient.execute(request, new BasicHttpContext(httpContext));
		} catch (IOException e) {
			throw new NetException(NetException.REASON_IO, e);
		}
	}
}
