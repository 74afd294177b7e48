package com.teldefen.android.dingdang.net;

import android.os.AsyncTask;

import com.teldefen.android.dingdang.net.model.BaseData;

/** Posts an old API model through NetManager and reports to the listener (may be null) on the UI thread. */
public class NetTask<T extends BaseData> extends AsyncTask<T, Void, T> {
	private final NetRespListener listener;

	public NetTask(NetRespListener listener) {
		this.listener = listener;
	}

	@Override
	protected T doInBackground(T... params) {
		return NetManager.getInstance().requestSync(params[0]);
	}

	@Override
	protected void onPostExecute(T result) {
		if (listener == null) {
			return;
		}
		// requestSync hands back the request itself, with no ret, when no answer could be read.
		if (result.getRet() == null) {
			listener.onNetError(result);
		} else if ("200".equals(result.getRet())) {
			listener.onSuccess(result);
		} else {
			listener.onFailed(result);
		}
	}
}
