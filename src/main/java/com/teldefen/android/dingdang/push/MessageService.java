package com.teldefen.android.dingdang.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.JsonArray;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one polling request per start and broadcasts the reply to MessageReceiver, which stores
 * it and starts the service again. A start while a request is out sends nothing.
 */
public class MessageService extends Service {
	private boolean mPolling;

	/** Polling request; the reply carries type (1 point, 2 group, 3 system) and the data array. */
	public static class PollingData extends BaseData {
		private int type;
		private JsonArray data;

		public PollingData() {
			xurl += "polling";
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!mPolling) {
			mPolling = true;
			Client.getInstance().post(new PollingData(), new Client.HttpLisener() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
					mPolling = false;
					PollingData reply = (PollingData) basedata;
					try {
						JSONObject response = new JSONObject();
						response.put("success", reply.getSuccess());
						response.put("action", reply.getAction());
						response.put("type", reply.type);
						response.put("data", new JSONArray(reply.data == null ? "[]" : reply.data.toString()));
						Intent broadcast = new Intent(MessageReceiver.ACTION_RECEIVE_MESSAGE);
						broadcast.setPackage(getPackageName());
						broadcast.putExtra("response", response.toString());
						sendBroadcast(broadcast);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(BaseData basedata) {
					mPolling = false;
				}
			});
		}
		return START_NOT_STICKY;
	}
}
