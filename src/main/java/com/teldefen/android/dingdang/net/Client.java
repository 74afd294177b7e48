/*
 * Runs each post on the shared pool. The worker builds either form params or a JSON body and hands
 * a response handler to NET, and the handler parses the reply into the very object that was sent.
 * fill decides success from ret "200" for old models and success == 1 for new ones, and deliver
 * moves the outcome onto the main looper. With a null listener the request is still sent, but no
 * callback follows.
 */
package com.teldefen.android.dingdang.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.tools.DLog;
import com.teldefen.android.net.AsyncHttpResponseHandler;
import com.teldefen.android.net.NET;
import com.teldefen.android.net.RequestParams;

import org.apache.http.Header;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * Posts a model and fills the JSON answer into that same object. New API models (xurl) go to
 * BASE_URL + "action=<xurl>&uid=..&token=.." with a JSON body of their @Expose fields; old API models
 * (urlSuffix) to getUrl() as form/multipart params, like NetManager. Callbacks come on the main thread.
 */
public class Client {
	private static final String NET_ERROR = "网络连接失败";
	private static final String DATA_ERROR = "数据解析错误";
	private static final String REQUEST_ERROR = "请求失败";

	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static Client instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	public interface HttpLisener {
		void onSuccess(int statusCode, Header[] headers, BaseData data);

		void onError(BaseData data);
	}

	public static synchronized Client getInstance() {
		if (instance == null) {
			instance = new Client();
		}
		return instance;
	}

	public void post(final BaseData data, final HttpLisener lisener) {
		// A null model sends nothing and calls no one back.
		if (data == null) {
			return;
		}
		DefaultThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// A handler without a looper is answered on the request's worker thread.
				AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(null) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						DLog.d("json", content);
						deliver(data, lisener, fill(data, content), statusCode, headers);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						DLog.v("网络连接错误-----" + error.getMessage());
						// A network failure reaches onError with code -1, status 0 and null
						// headers.
						data.setError(-1, NET_ERROR);
						deliver(data, lisener, false, 0, null);
					}
				};
				// A non-null urlSuffix marks an old API model: form or multipart params posted to
				// getUrl().
				if (data.getUrlSuffix() != null) {
					RequestParams params;
					try {
						params = NetManager.extractParams(data);
					} catch (IllegalArgumentException e) {
						DLog.v("上传文件不存在------" + e.getMessage());
						data.setError(-1, REQUEST_ERROR);
						deliver(data, lisener, false, 0, null);
						return;
					}
					NET.postAsync(false, -1, null, data.getUrl(), null, params, null, handler);
				} else {
					// New API models send their @Expose fields as a JSON body to the action URL.
					String json = exposeGson.toJson(data);
					DLog.d("json-request", json);
					NET.postAsync(false, -1, null, newApiUrl(data), null,
							new StringEntity(json, ContentType.APPLICATION_JSON), null, handler);
				}
			}
		});
	}

	/**
	 * Appends the model's xurl and the cached uid and token, URL-encoded, to BASE_URL. A missing
	 * uid or token becomes an empty value through nonNull. UTF-8 is a required charset on Java, so
	 * the catch branch is not reached.
	 */
	private static String newApiUrl(BaseData data) {
		try {
			return NetManager.BASE_URL + "action=" + data.getXurl()
					+ "&uid=" + URLEncoder.encode(nonNull(DDApplication.getACacheString("sp_userinfo_uid")), "UTF-8")
					+ "&token=" + URLEncoder.encode(nonNull(DDApplication.getACacheString("sp_setting_token")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/** Fills the answer into data; true on a success answer, else sets the error message. */
	private static boolean fill(final BaseData data, String content) {
		try {
			// A reply that is not a JSON object throws a RuntimeException, which ends in
			// DATA_ERROR.
			JsonObject json = new JsonParser().parse(content).getAsJsonObject();
			// The InstanceCreator hands Gson the sent object itself, so the reply's fields are
			// written into it, and fields missing from the reply keep their values.
			new GsonBuilder().registerTypeAdapter(data.getClass(), new InstanceCreator<BaseData>() {
				@Override
				public BaseData createInstance(Type type) {
					return data;
				}
			}).create().fromJson(json, data.getClass());
			// Only a numeric uid is copied through setUid; a string or missing uid leaves it as it
			// was.
			JsonElement uid = json.get("uid");
			if (uid != null && uid.isJsonPrimitive() && uid.getAsJsonPrimitive().isNumber()) {
				data.setUid(uid.getAsInt());
			}
		} catch (RuntimeException e) {
			DLog.v("数据解析错误------" + e.getMessage());
			data.setError(-1, DATA_ERROR);
			return false;
		}
		// Old models succeed only on ret "200". Otherwise the error is set with code 0 and the
		// server's msg, or REQUEST_ERROR when msg is null.
		if (data.getUrlSuffix() != null) {
			if ("200".equals(data.getRet())) {
				return true;
			}
			data.setError(0, data.getMsg() != null ? data.getMsg() : REQUEST_ERROR);
			return false;
		}
		if (data.getSuccess() == 1) {
			return true;
		}
		// New models keep an error message the server sent, and get REQUEST_ERROR only when there
		// is none.
		if (data.getError() == null || data.getError().getMessage() == null) {
			data.setError(0, REQUEST_ERROR);
		}
		return false;
	}

	private void deliver(final BaseData data, final HttpLisener lisener, final boolean success,
			final int statusCode, final Header[] headers) {
		// Without a listener, the outcome is dropped and nothing is posted to the main thread.
		if (lisener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					lisener.onSuccess(statusCode, headers, data);
				} else {
					lisener.onError(data);
				}
			}
		});
	}
}
