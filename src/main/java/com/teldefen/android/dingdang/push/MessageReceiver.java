/*
 * Handles the "receive_message" broadcast, whose "response" extra holds a polling reply as JSON. A
 * reply with success 1 and action "polling" is dispatched on its "type". Person chats (1) and
 * group chats (2) go through the same steps: stored by savePoiontChatToDB, acknowledged by uuid
 * through messageCallBck, then announced as a MessageEvent on EventBus. System notices (3) post an
 * event and send a type-only acknowledgement. The acknowledgement callbacks restart
 * MessageService, which keeps polling going; other types and any JSONException restart it
 * directly, and a reply failing the success/action check starts nothing.
 */
package com.teldefen.android.dingdang.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.db.chat.ChatDBM;
import com.teldefen.android.dingdang.db.chat.Message;
import com.teldefen.android.dingdang.db.chat.MessageDBM;
import com.teldefen.android.dingdang.event.MessageEvent;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.MessageCallBackData;
import com.teldefen.android.dingdang.tools.SettingPreferences;
import com.teldefen.android.dingdang.tools.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BroadcastReceiver {
	// 动作
	public static final String ACTION_RECEIVE_MESSAGE = "receive_message";
	private int count;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.e("demoapp", "开启一个  网络访问请求:");
		// 检查action
		if (intent != null) {
			String action = intent.getAction();
			// 接收消息
			if (ACTION_RECEIVE_MESSAGE.equalsIgnoreCase(action)) {
				try {
					// Malformed reply text throws JSONException here, which reaches the catch
					// below and restarts the service.
					JSONObject response = new JSONObject(
							intent.getStringExtra("response"));
					// Gson reads only the shared envelope fields from the same text; type and data
					// are read from the JSONObject by key.
					BaseData basedata = new Gson().fromJson(response.toString(),
							BaseData.class);

					if (basedata != null && basedata.getSuccess() == 1
							&& basedata.getAction().equals("polling")) {
						// 获取信息类型
						int type = response.getInt("type");
						JSONArray array = null;
						// For types 1 and 2, polling restarts once the acknowledgement is
						// answered, so an empty data array restarts nothing. Unknown types restart
						// polling directly without acknowledging.
						switch (type) {
						case 1:// 点人聊天
							// data is fetched as a string and parsed again into a JSONArray; text
							// that is not an array throws into the catch.
							array = new JSONArray(response.getString("data"));
							if (array.length() > 0) {
								// Unlike the group branch, no size check follows, so the save,
								// acknowledgement and event run for whatever list fromPollingJson
								// returns.
								List<Chat> chatList = Chat.fromPollingJson(
										1, array);
								// 保存数据
								savePoiontChatToDB(1,
										chatList);
								// 回调 ,告诉服务器 部消息收到了
								messageCallBck(type, chatList);
								// 保存好的信息发送
								MessageEvent messageEvent = new MessageEvent(
										"new_msg");
								// The event is posted after the save, so subscribers that react to
								// "new_msg" can read the new rows.
								EventBus.getDefault().post(messageEvent);
							}
							break;
						case 2:// 群聊

							array = new JSONArray(response.getString("data"));
							if (array.length() > 0) {
								List<Chat> chatList = Chat.fromPollingJson(
										2, array);
								// If conversion yields no chats, nothing is acknowledged, so this
								// branch does not restart polling.
								if (chatList.size() > 0) {// 保存好的信息发送
									savePoiontChatToDB(2,
											chatList);
									messageCallBck(type, chatList);
									Log.e("demoapp", "群聊eventbus post 发送");
									// Only the first chat's gid is carried, so a batch spanning
									// several groups still names one group.
									MessageEvent messageEvent = new MessageEvent(
											"new_msg_group", chatList
													.get(0).getGid());
									EventBus.getDefault().post(messageEvent);

									// The foreground check runs on a background thread;
									// onPostExecute then shows the notification on the main
									// thread.
									new AsyncTask<Context, Void, Boolean>() {

										@Override
										protected Boolean doInBackground(
												Context... params) {
											// The check and notification wait 200 ms; an interrupt
											// is only printed and the check proceeds.
											try {
												// 延迟一下再发通知
												Thread.sleep(200);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}

											// 监测程序是否在后台运行
											// 获取Context
											Context context = params[0]
													.getApplicationContext();
											// 获取ActivityManager
											ActivityManager mAm = (ActivityManager) context
													.getSystemService(Context.ACTIVITY_SERVICE);
											// 获得当前运行的task(任务)
											List<ActivityManager.RunningAppProcessInfo> appList = mAm
													.getRunningAppProcesses();
											if (appList != null) {
												String name = context
														.getPackageName();
												for (ActivityManager.RunningAppProcessInfo task : appList) {
													// The app counts as foreground only if a process
													// with its own package name reports
													// IMPORTANCE_FOREGROUND; a null process list counts
													// as background.
													if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
															&& task.processName
																	.equals(name)) {
														// 前台程序
														return true;
													}
												}
											}
											// 后台程序
											return false;

										}

										@Override
										protected void onPostExecute(
												Boolean result) {
											super.onPostExecute(result);
											// Unboxing cannot meet null because doInBackground
											// returns only true or false.
											boolean isForegound = result;
											
											// context is the captured onReceive parameter;
											// "sp_setting_system" defaults to true, so notices
											// show until the setting is turned off.
											boolean isShowMsg = SettingPreferences
													.getSettingValue(context,
															"sp_setting_system",
															true);
											if (isShowMsg && !isForegound) {
												// 后台，进行提示
												Utils.showMsgNotification(context,
														"有新的群消息，快去看看吧",
														"circle_dynamic");
											}

										}
									}.execute(context);
								}
							}
							break;
						case 3:// 系统消息
							// Unlike types 1 and 2, the type-only acknowledgement below is sent
							// even for an empty array, so a system-notice reply always leads to a
							// restart.
							array = new JSONArray(response.getString("data"));
							if (array.length() > 0) {
								List noticeList = new Gson()
										.fromJson(
												array.toString(),
												List.class);
								// This event carries no payload and is posted only for a non-empty
								// array.
								MessageEvent messageEvent = new MessageEvent(
										"new_sys_notice");
								EventBus.getDefault().post(messageEvent);
								Log.e("demoapp", "新系统消息 " + array.toString());
							}
							// 建立连接
							messageCallBck(type);
							break;
						default:
							// 重新建立连接
							Intent nIntent = new Intent(
									DDApplication.getInstance(),
									MessageService.class);
							DDApplication.getInstance().startService(nIntent);
							break;
						}
					}
				} catch (JSONException e) {
					// 重新建立连接
					Intent nIntent = new Intent(
							DDApplication.getInstance(), MessageService.class);
					// A reply missing "type" or holding an unparseable data string ends here, so
					// the service is started again.
					DDApplication.getInstance().startService(nIntent);
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * 保存点人 chat 聊天数据到数据库
	 * 
	 * */
	public void savePoiontChatToDB(int type, List<Chat> list) {
		// 保存信息
		ChatDBM chatDBM = DDApplication.getInstance().getDBDingdangUserHelper()
				.getChatDBM();
		// All chats are inserted first. Then each chat updates the conversation row keyed by its
		// sender uid (a group chat: its group's row), creating the row when absent.
		chatDBM.addList(list);
		// 更新message列表
		MessageDBM messageDBM = DDApplication.getInstance()
				.getDBDingdangUserHelper().getMessageDBM();
		for (int i = 0; i < list.size(); i++) {
			Chat chat = list.get(i);
			// 根据发言用户去查, 群聊按群去查
			Message m = messageDBM.getOneById(type == 2 ? Message.groupId(chat.getGid()) : String.valueOf(chat.getFromUid()));
			// Each chat adds one unread, so three chats to one row in a batch raise that row's
			// count by 3. Later chats overwrite the other fields, so the row keeps the last
			// chat's content.
			if (m == null) {
				m = new Message();
			}
			m.setType(type);
			m.setFromuid(chat.getFromUid());
			m.setLogo(chat.getLogo());
			m.setTitle(chat.getTitle());
			m.setMsgTime(chat.getMsgTime());
			m.setPortrait(chat.getAvatar());// 设置头像
			m.setUnreadNum(m.getUnreadNum() + 1);// 未读消息增1
			m.setMsgContent(chat.getMsgContent());
			m.setNickname(chat.getFromName());
			m.setGid(chat.getGid());
			m.setMsgType(chat.getMsgType());
			// Message type 7 replaces the avatar set above with the chat's logo; this must stay
			// after setPortrait or the avatar would win.
			if (chat.getMsgType() == 7) {
				m.setPortrait(chat.getLogo());
			}
			// One call persists either the found row or the new one.
			messageDBM.createOrUpdate(m);
		}
	}
	
	/**
	 * 消息已经收到 回调通知
	 * 
	 * */
	public void messageCallBck(int type, List<Chat> list) {
		// The uuid array keeps the list's size and order; an empty list sends an empty array.
		String[] uuids = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			uuids[i] = list.get(i).getUuid();
		}
		MessageCallBackData callBackData = new MessageCallBackData();
		callBackData.setUuids(uuids);
		callBackData.setType(type);
		// Polling restarts on success and on error, as in the type-only overload.
		Client.getInstance().post(callBackData, new Client.HttpLisener() {

			// Success hands the restart to the UI thread through DDApplication.runOnUIThread,
			// while onError starts the service on whichever thread calls it.
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					BaseData basedata) {
				// 建立新的连接
				DDApplication.runOnUIThread(new Runnable() {

					@Override
					public void run() {
						// 重新建立连接
						Intent nIntent = new Intent(
								DDApplication.getInstance(), MessageService.class);
						DDApplication.getInstance().startService(nIntent);
					}
				});
			}

			@Override
			public void onError(BaseData basedata) {
				// 重新建立连接
				Intent nIntent = new Intent(
						DDApplication.getInstance(), MessageService.class);
				DDApplication.getInstance().startService(nIntent);
			}
		});
	}
	/**
	 * 消息已经收到 回调通知
	 * 
	 * */
	public void messageCallBck(int type) {
		// Used for system notices: only the type is set, no uuids.
		MessageCallBackData callBackData = new MessageCallBackData();
		callBackData.setType(type);
		Client.getInstance().post(callBackData, new Client.HttpLisener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					BaseData basedata) {
				// 建立新的连接
				DDApplication.runOnUIThread(new Runnable() {

					@Override
					public void run() {
						// 重新建立连接
						Intent nIntent = new Intent(
								DDApplication.getInstance(), MessageService.class);
						DDApplication.getInstance().startService(nIntent);
					}
				});
			}

			@Override
			public void onError(BaseData basedata) {
				// 重新建立连接
				Intent nIntent = new Intent(
						DDApplication.getInstance(), MessageService.class);
				DDApplication.getInstance().startService(nIntent);
			}
		});
	}
	/**
	 * Builds a notification with sound, vibration and lights that opens MainActivity with action
	 * "chat_message".
	 */
	private void showMsgNotification(Context context, String messageStr) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_notification;
		notification.tickerText = messageStr.toString();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		// The LED is opaque green, blinking 300 ms on and 1000 ms off.
		notification.ledARGB = 0xff00ff00;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		// The pattern alternates off and on times in ms: start at once, buzz 300, pause 500, buzz
		// 700.
		notification.vibrate = new long[] { 0, 300, 500, 700 };

		Intent mainIntent = new Intent();
		mainIntent.setClass(context, MainActivity.class);
		mainIntent.setAction("chat_message");
		// CLEAR_TOP finishes activities above an existing MainActivity instead of stacking a new
		// one.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, updating its intent on
		// each call.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, "示例应用", messageStr.toString(),
				contentIntent);
		// The fixed id 0 makes each notification replace the previous one instead of stacking.
		notificationManager.notify(0, notification);
	}

}
