package com.teldefen.android.net;

import android.os.Message;

/** Receives the body of an async request as bytes. */
public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {
	private static final int BINARY_SUCCESS_MESSAGE = 4;

	public void onSuccess(byte[] binaryData) {
	}

	public void onSuccess(int statusCode, byte[] binaryData) {
		onSuccess(binaryData);
	}

	protected void sendSuccessMessage(int statusCode, byte[] responseBody) {
		sendMessage(obtainMessage(BINARY_SUCCESS_MESSAGE, new Object[] { statusCode, responseBody }));
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == BINARY_SUCCESS_MESSAGE) {
			Object[] response = (Object[]) msg.obj;
			onSuccess((Integer) response[0], (byte[]) response[1]);
		} else {
			super.handleMessage(msg);
		}
	}
}
