/*
 * Handles push SDK callbacks. A successful bind sends the channel id, the user id, the cached uid
 * and the app version to the server through NetManager. A failed bind restarts push work six
 * seconds later. Each pass-through message is parsed with Gson and stored as a friend verification
 * or a circle comment, depending on msg_type and type. A background check then decides whether to
 * show a system notification, and every parsed message with custom content posts a MessageEvent to
 * EventBus.
 */
package com.teldefen.android.dingdang.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.db.chat.CirclePush;
import com.teldefen.android.dingdang.db.friend.FriendVerify;
import com.teldefen.android.dingdang.db.friend.FriendVerifyDBM;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.teldefen.android.dingdang.fragments.message.MessageEvent;
import com.teldefen.android.dingdang.net.NetManager;
import com.teldefen.android.dingdang.net.NetRespListener;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.PushRelation;
import com.teldefen.android.dingdang.tools.DLog;
import com.teldefen.android.dingdang.tools.SettingPreferences;
import com.teldefen.android.dingdang.tools.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyPushMessageReceiver extends PushMessageReceiver implements NetRespListener{
	
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        DLog.i(TAG, responseString);

        // errorCode 0 marks a successful bind; only then are channelId and userId sent to the
        // server.
        if (errorCode == 0) {
            // The uid is read from the application cache under sp_userinfo_uid and sent as stored.
            String uid = DDApplication.getACacheString("sp_userinfo_uid");
            PushRelation pushRelation = new PushRelation(uid,channelId,userId,Utils.getVersion(context));
            // This receiver is passed as the listener, but its three callbacks do nothing, so the
            // server's answer is never acted on.
            NetManager.getInstance().requestByTask(pushRelation,this);
        } else {
        	// The Handler binds to the calling thread's Looper, so the restart runs on that thread
        	// 6000 ms later with the captured context.
        	Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
				@Override
				public void run() {
	                startPushWork(context);
				}
			}, 6000);
        }
    }
    /**
     * Delegates to Utils.startPushWork; only the delayed bind retry calls it.
     */
    private void startPushWork(Context context){
        Utils.startPushWork(context);
    }
    /**
     * customContentString is only logged; updateContent parses the whole JSON held in message.
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        DLog.i(TAG, messageString);
        updateContent(context, message);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        // Clicks and arrivals are only logged; their custom content is not parsed.
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent="
                + customContentString;
        DLog.d(TAG, notifyString);
    }

    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        DLog.d(TAG, notifyString);
    }

    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        DLog.d(TAG, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        DLog.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        DLog.d(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        DLog.d(TAG, responseString);
    }

	/**
	 * The registration response is ignored: both callbacks are empty and onFailed returns false.
	 */
	@Override
	public void onSuccess(BaseData data) {
	}
	@Override
	public void onNetError(BaseData data) {
	}
	@Override
	public boolean onFailed(BaseData data) {
		return false;
	}
	
	private void updateContent(Context context, String content) {
        // Null or empty messages are dropped before parsing.
        if (TextUtils.isEmpty(content)) return;
        PushModel model = null;
        // Malformed JSON is printed and leaves model null. The next check then returns early, and
        // no event is posted.
        try{
            Gson gson = new Gson();
            model = gson.fromJson(content, PushModel.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        if (model == null || model.custom_content == null) {
            return;
        }
        CustomContent customContent = model.custom_content;
        // type stays null unless a branch below matches, yet the event at the end is still posted.
        // Example: msg_type 3 with type 1 matches neither branch and posts a MessageEvent with a
        // null type.
        String type = null;
        // msg_type 3 with type 2 is a friend verification. Most fields are copied from the
        // payload, while content and title come from the outer message's description and title.
        if(customContent.msg_type ==  3 && customContent.type == 2){
            FriendVerify verify = new FriendVerify();
            verify.friend_id = customContent.fromuid;
            verify.nickname = customContent.nickname;
            verify.company = customContent.company;
            verify.content = model.description;
            verify.gender = customContent.gender;
            verify.identity = customContent.identity;
            verify.portrait = customContent.portrait;
            verify.time = customContent.time;
            verify.title = model.title;
            verify.verify = customContent.status;
            // isnew is set to 1 on every verification stored here, and letter takes fristchar.
            verify.isnew = 1;
            verify.letter = customContent.fristchar;

            // A status of 1 also updates the friend count of touid, before the verification row is
            // written.
            if(verify.verify == 1){
                UserDBM userDBM = DDApplication.getInstance().getDBDingdangHelper().getUserDBM();
                userDBM.updateFriendCount(customContent.touid, false);
            }
            // Verifications are written through getDBDingdangUserHelper, a different helper from
            // the one used for the friend count.
            FriendVerifyDBM verifyDBM = DDApplication.getInstance().getDBDingdangUserHelper().getFriendVerifyDBM();
            verifyDBM.createOrUpdate(verify);
            type = "friend_push";
            // The foreground check runs in doInBackground and hands its result to onPostExecute.
            // The outer context is passed as the only argument.
            new AsyncTask<Context, Void, Boolean>() {
                // Checks whether the app is in the foreground
                @Override
                protected Boolean doInBackground(Context... context) {
                    // Waits 200 ms before checking; an interrupt is printed, and the check still
                    // runs.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Looks for a running process whose name equals the package name and whose
                    // importance is IMPORTANCE_FOREGROUND. A null process list counts as
                    // background.
                    Context context0 = context[0].getApplicationContext();
                    ActivityManager activityManager =
                            (ActivityManager)context0.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> appProcesses =
                            activityManager.getRunningAppProcesses();
                    if (appProcesses != null) {
                        String packageName = context0.getPackageName();
                        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                    && appProcess.processName.equals(packageName)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean isForegound){
                    super.onPostExecute(isForegound);
                    // The notification is shown only when the sp_setting_system setting, which
                    // defaults to true, is on and the app is not in the foreground.
                    boolean isShowMsg = SettingPreferences.getSettingValue(context, "sp_setting_system", true);
                    if (isShowMsg && !isForegound) {
                        Utils.showMsgNotification(context,"有一个好友验证，快去看看吧", "circle_dynamic");
                    }
                }

            }.execute(context);

        }else if(customContent.msg_type == 2){
            // msg_type 2 with any type is a circle comment. cricleinfo becomes cinfo, the outer
            // description becomes commentContent, and type is copied unchanged.
            CirclePush push = new CirclePush();
        	push.fromuid   = customContent.fromuid;
        	push.cid = customContent.cid;
            push.cinfo = customContent.cricleinfo;
            push.commentContent = model.description;
        	push.company = customContent.company;
        	push.gender = customContent.gender;
        	push.identity = customContent.identity;
        	push.nickname = customContent.nickname;
        	push.portrait = customContent.portrait;
        	push.time = customContent.time;
        	push.type = customContent.type;
            // Stored through the same helper as friend verifications, before the foreground check
            // starts.
            DDApplication.getInstance().getDBDingdangUserHelper().getCirclePushDBM().createOrUpdate(push);
            type = "circle_push";
            new AsyncTask<Context, Void, Boolean>() {
                // Checks whether the app is in the foreground
                @Override
                protected Boolean doInBackground(Context... context) {
                    // Same 200 ms wait and foreground scan as the friend branch.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Context context0 = context[0].getApplicationContext();
                    ActivityManager activityManager =
                            (ActivityManager)context0.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> appProcesses =
                            activityManager.getRunningAppProcesses();
                    if (appProcesses != null) {
                        String packageName = context0.getPackageName();
                        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                    && appProcess.processName.equals(packageName)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean isForegound){
                    super.onPostExecute(isForegound);
                    // This branch reads sp_setting_dingdang instead, also defaulting to true. Both
                    // branches pass circle_dynamic as the notification's third argument.
                    boolean isShowMsg = SettingPreferences.getSettingValue(context, "sp_setting_dingdang", true);
                    if (isShowMsg && !isForegound) {
                        Utils.showMsgNotification(context,"你的好友对你的圈子发表了评论，快去看看吧", "circle_dynamic");
                    }
                }

            }.execute(context);
        }
        // Posted right after the database writes, without waiting for the foreground check or the
        // notification.
        EventBus.getDefault().post(new MessageEvent(type));
    }
}
