package com.teldefen.android.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.Header;

/**
 * Receives the outcome of an async request. The send* methods run on the worker; the on* methods run on
 * the looper of the thread that created the handler (or the given looper), or on the worker when there
 * is none.
 */
public class AsyncHttpResponseHandler {
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;
	protected static final int FINISH_MESSAGE = 3;

	private Handler handler;

	public AsyncHttpResponseHandler() {
		this(Looper.myLooper());
	}

	public AsyncHttpResponseHandler(Looper looper) {
		if (looper != null) {
			handler = new Handler(looper) {
				@Override
				public void handleMessage(Message msg) {
					AsyncHttpResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onSuccess(int statusCode, Header[] headers, String content) {
		onSuccess(content);
	}

	public void onFailure(Throwable error, String content) {
	}

	protected void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	protected void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	protected void sendSuccessMessage(int statusCode, Header[] headers, String content) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { statusCode, headers, content }));
	}

	protected void sendFailureMessage(Throwable e, String content) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { e, content }));
	}

	protected void sendFailureMessage(Throwable e, byte[] content) {
		sendFailureMessage(e, content == null ? null : new String(content));
	}

	protected void handleMessage(Message msg) {
		Object[] response = (Object[]) msg.obj;
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			onSuccess((Integer) response[0], (Header[]) response[1], (String) response[2]);
			break;
		case FAILURE_MESSAGE:
			onFailure((Throwable) response[0], (String) response[1]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		}
	}

	protected void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	protected Message obtainMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}
}
