package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.net.NetManager;

/**
 * Base of every request/response model. New API models append their action to xurl and mark request
 * fields with @Expose (success == 1 is ok); old API models set urlSuffix "c=..&m=.." (ret "200" is ok).
 * The answer is filled into the same object, so request-side values stay readable.
 */
public class BaseData {

	/** Caller's tag, handed back with the answer; never sent. */
	public transient Object _key;
	/** New API action. */
	protected transient String xurl = "";
	/** Old API "c=..&m=.." suffix; null for new API models. */
	protected transient String urlSuffix;
	protected String app_id;
	public String ret;
	private String msg;
	private int success;
	private String action;
	private ErrorInfo error;
	private String token;
	private transient int uid;

	public static class ErrorInfo {
		private int code;
		private String message;

		public ErrorInfo(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	/** Old API address, read from NetManager.BASE_URL when called. */
	public String getUrl() {
		return NetManager.BASE_URL + urlSuffix;
	}

	public String getXurl() {
		return xurl;
	}

	public String getUrlSuffix() {
		return urlSuffix;
	}

	public String getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public int getSuccess() {
		return success;
	}

	public String getAction() {
		return action;
	}

	public ErrorInfo getError() {
		return error;
	}

	public void setError(int code, String message) {
		this.error = new ErrorInfo(code, message);
	}

	public String getToken() {
		return token;
	}

	/** The "uid" of a new API answer (login, register); set by Client, since many models have their own uid field. */
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
