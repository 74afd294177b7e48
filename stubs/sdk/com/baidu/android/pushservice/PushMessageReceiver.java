// Stand-in for the Baidu push SDK's receiver: hands the push service's broadcasts to the callbacks below.
// Action "com.baidu.android.pushservice.action.MESSAGE": extras "message", "custom_content" -> onMessage.
// Action "com.baidu.android.pushservice.action.RECEIVE": extra "method" = "bind" (int "error_code", "app_id", "user_id",
// "channel_id", "request_id"), "unbind", "set_tags"/"del_tags" (string lists "success_tags", "fail_tags"), "list_tags"
// ("tags"), "notification_arrived"/"notification_clicked" ("title", "description", "custom_content").
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Routes each broadcast to one abstract callback: MESSAGE goes to onMessage, and RECEIVE is
 * switched on its "method" extra, with error_code read as 0 when absent. Other actions, and
 * RECEIVE with a missing or unlisted method, reach no callback. onReceive is final, so subclasses
 * see pushes only through these callbacks.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.baidu.android.pushservice.action.MESSAGE".equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
			return;
		}
		if (!"com.baidu.android.pushservice.action.RECEIVE".equals(intent.getAction())
				|| intent.getStringExtra("method") == null) {
			return;
		}
		int errorCode = intent.getIntExtra("error_code", 0);
		String requestId = intent.getStringExtra("request_id");
		switch (intent.getStringExtra("method")) {
		case "bind":
			onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
					intent.getStringExtra("channel_id"), requestId);
			break;
		case "unbind":
			onUnbind(context, errorCode, requestId);
			break;
		case "set_tags":
			onSetTags(context, errorCode, intent.getStringArrayListExtra("success_tags"),
					intent.getStringArrayListExtra("fail_tags"), requestId);
			break;
		case "del_tags":
			onDelTags(context, errorCode, intent.getStringArrayListExtra("success_tags"),
					intent.getStringArrayListExtra("fail_tags"), requestId);
			break;
		case "list_tags":
			onListTags(context, errorCode, intent.getStringArrayListExtra("tags"), requestId);
			break;
		case "notification_arrived":
			onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
			break;
		case "notification_clicked":
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
			break;
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
