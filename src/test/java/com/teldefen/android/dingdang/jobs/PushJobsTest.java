/*
 * Drives the app's push paths against the stub backend, each test starting from a stored login and
 * MainActivity launched onto the circle page. Push-service messages arrive as broadcasts built by
 * push, and settle lets the receiver's work finish before anything is checked. inBackground
 * empties the shadow process list before the pushes that are expected to notify. Results are read
 * from the backend's records, from the current user's database through user(), and from the
 * notifications and started services that Robolectric's shadows keep.
 */
package com.teldefen.android.dingdang.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.db.UserInfoDatabaseHelper;
import com.teldefen.android.dingdang.db.chat.CirclePush;
import com.teldefen.android.dingdang.db.friend.FriendVerify;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.message.FmMessageFragment;
import com.teldefen.android.dingdang.push.MessageReceiver;
import com.teldefen.android.dingdang.push.MessageService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PushJobsTest extends AppHarness {

    @Test
    public void bindReportsThePushIdsToTheServer() {
        Backend.Peer me = storedLogin("13822220001", "张三");
        launch();
        waitFor(FmCircleFragment.class);
        // A bind answer with error code 0 carries the app id, user id and channel id; the
        // backend's record for this uid must then hold the two ids as the app reported them.
        activity.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "bind")
                .putExtra("error_code", 0).putExtra("app_id", "a1").putExtra("user_id", "u77").putExtra("channel_id", "c88"));
        settle();
        JsonObject push = backend.push(me.uid);
        assertEquals("c88", push.get("channel_id").getAsString());
        assertEquals("u77", push.get("user_id").getAsString());
        assertEquals("2", push.get("os_type").getAsString());
    }

    @Test
    public void friendRequestPushIsStoredBadgedAndNotifiedInTheBackground() {
        storedLogin("13822220002", "张三");
        Backend.Peer li = backend.peer("13822220003", "李四", "123456");
        launch();
        waitFor(FmCircleFragment.class);
        click(R.id.id_btn_message);
        waitFor(FmMessageFragment.class);
        // The first request comes while the app is in the foreground on the message page, so it
        // badges the bottom friend tab and posts no notification.
        push("好友请求", "我是李四", "{\"msg_type\":3,\"type\":2,\"status\":0,\"fromuid\":\"" + li.uid
                + "\",\"nickname\":\"李四\",\"fristchar\":\"L\",\"time\":1000}");
        assertEquals(View.VISIBLE, view(R.id.id_iv_bottom_friend_prompt).getVisibility());
        assertEquals(0, notifications().size());

        // From here the process list is empty, and the second request, from uid 99 with the later
        // time 2000, is the one that is expected to notify.
        inBackground();
        push("好友请求", "我是王五", "{\"msg_type\":3,\"type\":2,\"status\":0,\"fromuid\":\"99\",\"nickname\":\"王五\",\"time\":2000}");
        assertEquals("有一个好友验证，快去看看吧", notifications().get(0).tickerText.toString());
        // Both requests are stored: the assertions expect 王五's, with time 2000, first and li's,
        // with time 1000, second.
        List<FriendVerify> rows = user().getFriendVerifyDBM().getFriendVerifies();
        assertEquals("我是王五", rows.get(0).content);
        assertEquals(String.valueOf(li.uid), rows.get(1).friend_id);
        // The friend page shows both stored requests, foreground and background alike, in its
        // new-request count.
        click(R.id.id_btn_friend);
        TextView num = (TextView) waitFor(FmFriendFragment.class).getView().findViewById(R.id.tv_new_friend_request_num);
        assertEquals("2", num.getText().toString());
    }

    @Test
    public void commentOnMyCirclePostIsStoredBadgedAndNotified() {
        storedLogin("13822220004", "张三");
        launch();
        waitFor(FmCircleFragment.class);
        inBackground();
        // A comment push in the background is expected to notify, to be stored as a circle push
        // row with its cid and comment text, and to badge the circle prompt on the message page.
        push("评论", "写得好", "{\"msg_type\":2,\"type\":1,\"fromuid\":\"12\",\"cid\":\"34\",\"cricleinfo\":\"今天开业\",\"nickname\":\"李四\",\"time\":3000}");
        assertEquals("你的好友对你的圈子发表了评论，快去看看吧", notifications().get(0).tickerText.toString());
        CirclePush row = user().getCirclePushDBM().getAll().get(0);
        assertEquals("34", row.cid);
        assertEquals("写得好", row.commentContent);
        click(R.id.id_btn_message);
        waitFor(FmMessageFragment.class);
        assertEquals(View.VISIBLE, view(R.id.id_iv_bottom_circle_prompt).getVisibility());
    }

    @Test
    public void aGroupMessagePolledInTheBackgroundIsNotifiedAsAGroupMessage() {
        Backend.Peer me = storedLogin("13822220005", "张三");
        Backend.Peer li = backend.peer("13822220006", "李四", "123456");
        // li creates a group with me as its only other member; its gid is taken from the
        // creategroup answer.
        int gid = li.call("creategroup", "name", "周末群", "uids", Arrays.asList(me.uid), "desc", "", "logo", "").get("gid").getAsInt();
        launch();
        waitFor(FmCircleFragment.class);
        inBackground();
        li.call("pub", "gid", gid, "type", 2, "data_type", 1, "data", "大家好", "verifystr", "");
        // MessageService is built and given one start command by hand; the two settles give the
        // work it starts two full rounds before the notification is checked.
        Robolectric.buildService(MessageService.class, new Intent()).create().startCommand(0, 1);
        settle();
        settle();
        assertEquals("有新的群消息，快去看看吧", notifications().get(0).tickerText.toString());
    }

    @Test
    public void pollingStartsAgainWhenTheAcknowledgementFails() {
        Backend.Peer me = storedLogin("13822220007", "张三");
        Backend.Peer li = backend.peer("13822220008", "李四", "123456");
        launch();
        waitFor(FmCircleFragment.class);
        // li sends me a private message, and the test polls it with my own login, keeping the
        // answer to hand to the app below.
        li.call("pub", "ruid", me.uid, "type", 1, "data_type", 1, "data", "你好", "verifystr", "");
        JsonObject polled = me.call("polling");
        me.call("logout"); // the acknowledgement is refused
        while (shadowOf(activity.getApplication()).getNextStartedService() != null) ;
        activity.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra("response", polled.toString()));
        settle();
        assertEquals(MessageService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** Sends a pass-through message as the push service does and waits for the receiver's work. */
    private void push(String title, String description, String customContent) {
        // title and description go into the JSON unescaped, so they must hold no quote or
        // backslash; custom_content is inserted as raw JSON, not as a string.
        activity.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message",
                "{\"title\":\"" + title + "\",\"description\":\"" + description + "\",\"custom_content\":" + customContent + "}"));
        settle();
    }

    private void inBackground() {
        // With no running processes listed, the app's own process is missing from the list; every
        // test that expects a notification calls this before its push.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
    }

    private List<Notification> notifications() {
        // All notifications the shadow NotificationManager holds for the app since launch.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static UserInfoDatabaseHelper user() {
        // The helper for the user that storedLogin opened and emptied, so rows read through it
        // come only from this test's pushes.
        return DDApplication.getInstance().getDBDingdangUserHelper();
    }
}
