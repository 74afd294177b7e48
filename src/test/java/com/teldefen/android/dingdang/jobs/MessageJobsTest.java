/*
 * Drives the app's messaging screens end to end under Robolectric against a backend whose peers
 * act as other users. Each test logs in its own user, has peers send messages or change relations
 * through backend calls, moves between fragments by clicking views, and then checks what the
 * screens show and what the backend received. Messages reach the app only when poll() runs a round
 * of MessageService, so tests send with say() and poll before reading rows() or the chat list. The
 * helpers at the bottom read the screen by walking visible view trees and building adapter rows on
 * demand through getView, so rows that are not laid out still count.
 */
package com.teldefen.android.dingdang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.easemob.chat.ui.ChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.FmReportFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.circle.FmPictureSelectFragment;
import com.teldefen.android.dingdang.fragments.friend.FmContactFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.fragments.message.FmAddFriendFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatConfigFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatPiontFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatTextFragment;
import com.teldefen.android.dingdang.fragments.message.FmMessageFragment;
import com.teldefen.android.dingdang.fragments.message.FmSetRemarkFragment;
import com.teldefen.android.dingdang.fragments.mine.FmBusinessCardFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineFragment;
import com.teldefen.android.dingdang.fragments.mine.FmSettingFragment;
import com.teldefen.android.dingdang.push.MessageService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
public class MessageJobsTest extends AppHarness {
    /** The team's accounts: users 1 and 2 of the server (feedback goes to user 2). */
    private static Backend.Peer team;
    /**
     * Created on the first poll() of a test and reused after that, so later rounds call
     * startCommand on the same service; JUnit builds a new test instance per test, so each test
     * starts with null.
     */
    private ServiceController<MessageService> service;

    /**
     * Runs once before any test creates peers, so these two accounts are made first; the first
     * account's handle is not kept because no test acts as it.
     */
    @BeforeClass
    public static void teamAccounts() {
        backend.peer("10000000001", "小叮当", "123456");
        team = backend.peer("10000000002", "叮当汽车", "123456");
    }

    @Before
    public void mountStorage() {
        // Marks external storage as mounted so that photo and gallery files under it can be
        // written by the app and by writePicture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // an old target hands camera file URIs to the media scanner, which Robolectric lacks
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
    }

    @Test
    public void conversationsShowNewestFirstWithUnreadCountsAndCanBePinnedAndDeleted() {
        Backend.Peer me = login("13800002001", "张三");
        Backend.Peer li = backend.peer("13800002101", "李四", "123456");
        Backend.Peer wang = backend.peer("13800002201", "王五", "123456");
        say(li, me, "你好");
        // Puts more than a second between the two senders, so the second conversation is clearly
        // the newer one and sorts first.
        sleep(1100);
        say(wang, me, "在吗");
        say(wang, me, "明天见");
        openMessages();
        poll();
        // Two messages give the newer conversation an unread count of 2, and one message gives the
        // older one 1; rows() has already dropped the time column.
        assertEquals(Arrays.asList(Arrays.asList("王五", "明天见", "2"), Arrays.asList("李四", "你好", "1")), rows());
        // Pinning the lower row lifts it above the newer conversation, and unpinning it returns
        // the list to time order.
        swipeMenu(1, "置顶");
        assertEquals("李四", rows().get(0).get(0));
        swipeMenu(0, "取消置顶");
        assertEquals("王五", rows().get(0).get(0));
        swipeMenu(0, "删除");
        assertEquals(1, rows().size());
        ListView list = (ListView) view(R.id.id_message_listview);
        // A long press on the remaining row opens a confirmation dialog, and confirming it empties
        // the list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要删除该消息吗?"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(0, rows().size());
        // A group holding the user and the third peer gets two posts after a private message, so
        // the group row should sort first with its last post and a count of 2.
        int gid = li.call("creategroup", "name", "周末群", "uids", Arrays.asList(me.uid, wang.uid), "desc", "", "logo", "").get("gid").getAsInt();
        say(li, me, "你好");
        sleep(1100);
        li.call("pub", "gid", gid, "type", 2, "data_type", 1, "data", "大家好", "verifystr", "");
        wang.call("pub", "gid", gid, "type", 2, "data_type", 1, "data", "周六见", "verifystr", "");
        poll();
        poll();
        assertEquals(Arrays.asList(Arrays.asList("周末群", "周六见", "2"), Arrays.asList("李四", "你好", "1")), rows());
    }

    @Test
    public void chatWithAFriendSendingTextVoicePhotoPictureAndCards() {
        Backend.Peer me = login("13800002002", "张三");
        // The user's own card is expected to start with its uid and this cached name.
        DDApplication.mACache.put("sp_setting_username", "张三");
        Backend.Peer li = backend.peer("13800002102", "李四", "123456");
        Backend.Peer wang = backend.peer("13800002202", "王五", "123456");
        // Both peers are made mutual friends, because without a mutual follow only text can be
        // sent.
        befriend(me, li);
        befriend(me, wang);
        say(li, me, "你好");
        openChat("李四");
        type(R.id.edittext_content, "你好呀");
        click(R.id.button_send);
        click(R.id.button_change_voice);
        record(1500);
        click(R.id.button_send_more);
        click(R.id.tv_take_photos);
        takePhoto();
        pickFromGallery();
        click(R.id.button_send_more);
        click(R.id.tv_send_contact);
        click(R.id.button_send_more);
        // The recommend entry opens the member picker, and picking the third peer sends that
        // peer's card and returns to the chat.
        click(R.id.tv_send_recommend);
        waitFor(FmSelectMemberaFragment.class);
        ListView friends = (ListView) view(R.id.lv_new_select_member);
        assertTrue(friends.performItemClick(null, position(friends, "王五"), 0));
        waitFor(FmChatPiontFragment.class);
        settle();
        List<String> shown = texts(chat());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("你好", "你好呀", "张三", "王五")));
        // No resend label and no sending spinner in any row means every one of the six sends
        // finished.
        assertFalse(shown.contains("重发"));
        assertEquals(0, shown(chat(), R.id.progress_sending));
        JsonArray got = li.call("polling").getAsJsonArray("data");
        assertEquals(got.toString(), 6, got.size());
        assertEquals("你好呀", got.get(0).getAsJsonObject().get("msgContent").getAsString());
        // Expected types in send order: text 1, voice 3, photo and gallery picture 2 each, and the
        // two cards 4.
        int[] types = {1, 3, 2, 2, 4, 4};
        for (int i = 0; i < 6; i++) assertEquals(types[i], got.get(i).getAsJsonObject().get("msgType").getAsInt());
        assertTrue(got.get(1).getAsJsonObject().get("msgContent").getAsString().endsWith(".amr"));
        assertTrue(got.get(2).getAsJsonObject().get("msgContent").getAsString().endsWith(".png"));
        // The first card is the user's own, so it starts with the user's uid and cached name; the
        // next one starts with the recommended peer's uid.
        assertTrue(got.get(4).getAsJsonObject().get("msgContent").getAsString().startsWith(me.uid + "|张三"));
        assertTrue(got.get(5).getAsJsonObject().get("msgContent").getAsString().startsWith(wang.uid + "|王五"));
    }

    @Test
    public void setAFriendsRemark() {
        Backend.Peer me = login("13800002003", "张三");
        Backend.Peer li = backend.peer("13800002103", "李四", "123456");
        say(li, me, "你好");
        openConfig("李四");
        click(R.id.tv_message_update_remarks);
        waitFor(FmSetRemarkFragment.class);
        type(R.id.et_only, "老李");
        click(R.id.id_tv_title_right);
        assertEquals("修改成功", lastToast());
        waitFor(FmChatConfigFragment.class);
        // The remark typed on the page must be stored on the server for that peer, as cardinfo
        // reports it.
        assertEquals("老李", me.call("cardinfo", "uid", li.uid).get("remark").getAsString());
    }

    @Test
    public void blacklistAPersonPinTheChatAndClearItsRecord() {
        Backend.Peer me = login("13800002004", "张三");
        Backend.Peer li = backend.peer("13800002104", "李四", "123456");
        Backend.Peer wang = backend.peer("13800002204", "王五", "123456");
        say(li, me, "你好");
        sleep(1100);
        say(wang, me, "在吗");
        openConfig("李四");
        click(R.id.rl_message_join_blacklist);
        assertEquals("添加黑名单成功", lastToast());
        // After blacklisting through the settings, the backend reports relation -1, and the peer's
        // own send comes back with an error message.
        assertEquals(-1, me.call("relation", "uid", li.uid).get("relation").getAsInt());
        assertEquals("对方已将你加入黑名单", li.call("pub", "ruid", me.uid, "type", 1, "data_type", 1, "data", "在吗")
                .getAsJsonObject("error").get("message").getAsString());
        // Pinning the older conversation here is why it is listed above the newer one on return.
        click(R.id.rl_config_chat_top);
        backTo(FmMessageFragment.class);
        assertEquals(Arrays.asList("李四", "王五"), names());
        openConfig("王五");
        click(R.id.tv_message_config_clear);
        // Clearing the record asks through the bottom pop-up menu, and its first item confirms;
        // the cleared conversation then leaves the list.
        menuItem(0);
        assertEquals("聊天记录已清空", lastToast());
        backTo(FmMessageFragment.class);
        assertEquals(Arrays.asList("李四"), names());
    }

    @Test
    public void reportAPerson() {
        Backend.Peer me = login("13800002005", "张三");
        Backend.Peer li = backend.peer("13800002105", "李四", "123456");
        say(li, me, "买车吗");
        openConfig("李四");
        click(R.id.tv_messgae_report);
        waitFor(FmReportFragment.class);
        click(R.id.rl_report_advertisement);
        click(R.id.rl_report_harass);
        click(R.id.id_tv_title_right);
        assertEquals("谢谢举报", lastToast());
        waitFor(FmChatConfigFragment.class);
        JsonObject report = backend.reports().get(backend.reports().size() - 1);
        assertEquals(me.uid, report.get("uid").getAsInt());
        assertEquals(li.uid, report.get("id").getAsInt());
        assertEquals(1, report.get("type").getAsInt());
        // Both ticked reasons arrive joined by a comma in click order, and type reads 1 for this
        // report of a person.
        assertEquals("广告,骚扰", report.get("reasons").getAsString());
    }

    @Test
    public void findPeopleByKeywordAndFollowOneOrInviteFromContacts() {
        Backend.Peer me = login("13800002006", "张三");
        Backend.Peer li = backend.peer("13800002106", "李小龙", "123456");
        openMessages();
        click(R.id.id_ib_title_right);
        // The title's right button opens a pop-up, and its item leads to the add-friend search.
        assertTrue(popup().getContentView().findViewById(R.id.activity_pub).performClick());
        waitFor(FmAddFriendFragment.class);
        type(R.id.search_et_add_friend, "小龙");
        ((TextView) view(R.id.search_et_add_friend)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        ListView found = (ListView) view(R.id.lv_serch_friend);
        assertEquals(Arrays.asList("李小龙", "关注"), texts(found));
        clickText(found.getAdapter().getView(0, null, found), "关注");
        // Following from the search result changes the button label in place, and the backend then
        // reports relation 0.
        assertEquals(Arrays.asList("李小龙", "已关注"), texts(found));
        assertEquals(0, me.call("relation", "uid", li.uid).get("relation").getAsInt());
        // Replaces the phone's contact query with a fake cursor holding one name and number.
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts("王五", "13912345678"));
        click(R.id.add_friend_phone);
        waitFor(FmContactFragment.class);
        ListView contacts = (ListView) view(R.id.lv_new_contact);
        View row = contacts.getAdapter().getView(position(contacts, "王五"), null, contacts);
        clickText(row, "邀请");
        // Inviting a contact starts an SMS compose intent to that number with invitation text, and
        // the row then shows the invited label.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13912345678", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body").contains("邀请你加入"));
        assertTrue(texts(row).contains("已邀请"));
    }

    @Test
    public void sendFeedbackToTheTeamFromSettings() {
        login("13800002007", "张三");
        openFeedback();
        assertEquals("意见反馈", ((TextView) view(R.id.id_tv_title_center)).getText().toString());
        type(R.id.edittext_content, "希望增加夜间模式");
        click(R.id.button_send);
        assertTrue(texts(chat()).contains("希望增加夜间模式"));
        // Neither a spinner nor a failed-send button may remain in any row after the feedback is
        // sent.
        assertEquals(0, shown(chat(), R.id.progress_sending) + shown(chat(), R.id.button_send_failed));
        // The team peer's polling must end with the feedback text.
        JsonArray got = team.call("polling").getAsJsonArray("data");
        assertEquals("希望增加夜间模式", got.get(got.size() - 1).getAsJsonObject().get("msgContent").getAsString());
    }

    @Test
    public void aReplyFromTheTeamReachesTheOpenFeedbackChatButNoOtherPersonsMessage() {
        Backend.Peer me = login("13800002012", "张三");
        Backend.Peer li = backend.peer("13800002112", "李四", "123456");
        openFeedback();
        type(R.id.edittext_content, "希望增加夜间模式");
        click(R.id.button_send);
        sleep(1100);
        // Another person's message and the team's reply arrive in the same round, but the feedback
        // chat may show only the reply.
        say(li, me, "我是李四");
        say(team, me, "已收到");
        poll();
        List<String> shown = texts(chat());
        assertTrue(shown.toString(), shown.contains("已收到"));
        assertFalse(shown.toString(), shown.contains("我是李四"));
    }

    @Test
    public void aMessageFromAnotherUserReachesTheOpenChatAndTheConversationList() {
        Backend.Peer me = login("13800002008", "张三");
        Backend.Peer li = backend.peer("13800002108", "李四", "123456");
        Backend.Peer wang = backend.peer("13800002208", "王五", "123456");
        say(li, me, "你好");
        openChat("李四");
        type(R.id.edittext_content, "在吗");
        click(R.id.button_send);
        say(li, me, "在的");
        sleep(1100);
        say(wang, me, "我是王五");
        poll();
        List<String> shown = texts(chat());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("你好", "在吗", "在的")));
        // A message from a third person must not enter the chat that is open with someone else.
        assertFalse(shown.contains("我是王五"));
        backTo(FmMessageFragment.class);
        assertEquals(Arrays.asList("王五", "我是王五", "1"), rows().get(0));
        assertEquals(Arrays.asList("李四", "在的"), rows().get(1)); // read while open: no unread count
        // The user's reply from the open chat is the first message the peer receives.
        assertEquals("在吗", li.call("polling").getAsJsonArray("data").get(0).getAsJsonObject().get("msgContent").getAsString());
    }

    @Test
    public void rulesNonFriendsSendTextOnlyAFailedMessageIsResentUnreadCountsClearOnOpening() {
        Backend.Peer me = login("13800002009", "张三");
        Backend.Peer li = backend.peer("13800002109", "李四", "123456");
        say(li, me, "一");
        say(li, me, "二");
        say(li, me, "三");
        openMessages();
        poll();
        // Three unread messages from one peer collapse into one row showing the last message and a
        // count of 3.
        assertEquals(Arrays.asList(Arrays.asList("李四", "三", "3")), rows());
        openConfig("李四");
        // Going back from the settings leaves the chat open, and opening it clears the unread
        // count, as the final row check shows.
        backTo(FmChatPiontFragment.class);
        click(R.id.button_send_more);
        assertEquals("不是相互关注，只能发送文字哦", lastToast());
        assertEquals(View.GONE, view(R.id.ll_chating_frame).getVisibility());
        click(R.id.button_change_voice);
        // This expected text ends in two spaces, unlike the send-more toast, and it must match
        // exactly; the text input stays visible.
        assertEquals("不是相互关注，只能发送文字哦  ", lastToast());
        assertEquals(View.VISIBLE, view(R.id.layout_input_text).getVisibility());
        // The peer blacklists the user through the backend, so the next text fails and its row
        // shows the resend label.
        li.call("black", "uid", me.uid, "flag", 1);
        type(R.id.edittext_content, "还在吗");
        click(R.id.button_send);
        assertEquals("文本发送失败", lastToast());
        int row = position(chat(), "还在吗");
        assertTrue(texts(chat().getAdapter().getView(row, null, chat())).contains("重发"));
        // Lifting the blacklist before tapping resend lets the second attempt succeed, which
        // removes the label and delivers the text.
        li.call("black", "uid", me.uid, "flag", 0);
        clickText(chat().getAdapter().getView(row, null, chat()), "重发");
        assertFalse(texts(chat().getAdapter().getView(row, null, chat())).contains("重发"));
        assertEquals(0, shown(chat(), R.id.progress_sending));
        assertEquals("还在吗", li.call("polling").getAsJsonArray("data").get(0).getAsJsonObject().get("msgContent").getAsString());
        backTo(FmMessageFragment.class);
        assertEquals(Arrays.asList(Arrays.asList("李四", "还在吗")), rows());
    }

    @Test
    public void rulesAFailedPictureAndCardAreResentOnceTheCauseIsGone() {
        Backend.Peer me = login("13800002011", "张三");
        Backend.Peer li = backend.peer("13800002111", "李四", "123456");
        befriend(me, li);
        say(li, me, "你好");
        openChat("李四");
        li.call("black", "uid", me.uid, "flag", 1);
        click(R.id.button_send_more);
        click(R.id.tv_take_photos);
        takePhoto();
        assertEquals("图片发送失败", lastToast());
        click(R.id.button_send_more);
        click(R.id.tv_send_contact);
        assertEquals("名片发送失败", lastToast());
        // Both failures remain in the chat, each showing a failed-send button.
        assertEquals(2, shown(chat(), R.id.button_send_failed));
        li.call("black", "uid", me.uid, "flag", 0);
        // position() finds the first row still showing the resend label, so the second pass
        // reaches the other failed row once the first has been resent.
        for (int i = 0; i < 2; i++) clickText(chat().getAdapter().getView(position(chat(), "重发"), null, chat()), "重发");
        assertEquals(0, shown(chat(), R.id.button_send_failed) + shown(chat(), R.id.progress_sending));
        JsonArray got = li.call("polling").getAsJsonArray("data");
        assertEquals(got.toString(), 2, got.size());
        assertTrue(got.get(0).getAsJsonObject().get("msgContent").getAsString().endsWith(".png"));
        assertTrue(got.get(1).getAsJsonObject().get("msgContent").getAsString().startsWith(me.uid + "|张三"));
    }

    @Test
    public void chatActivityMenuAddsTheFriendOpensTheCardChangesTheRemarkReportsAndDeletesTheFriend() {
        Backend.Peer me = login("13800002010", "张三");
        Backend.Peer li = backend.peer("13800002110", "李四", "123456");
        openMessages();
        // The chat screen is built directly with the peer's uid as a string extra, while the main
        // activity from openMessages stays open to receive the pages it asks for.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", String.valueOf(li.uid))).setup().get();
        chatMenu(chat, "添加好友");
        assertEquals("好友邀请已发送", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.call("relation", "uid", li.uid).get("relation").getAsInt());
        chatMenu(chat, "查看名片");
        waitFor(FmBusinessCardFragment.class);
        // On the business card page, the second visible text starts with the peer's name.
        assertTrue(texts(top().getView()).get(1).startsWith("李四"));
        chatMenu(chat, "修改备注");
        waitFor(FmSetRemarkFragment.class);
        type(R.id.et_only, "老李");
        click(R.id.id_tv_title_right);
        assertEquals("老李", me.call("cardinfo", "uid", li.uid).get("remark").getAsString());
        chatMenu(chat, "举报");
        waitFor(FmReportFragment.class);
        click(R.id.rl_report_illegality);
        click(R.id.id_tv_title_right);
        JsonObject report = backend.reports().get(backend.reports().size() - 1);
        // The report's target id, type and reason are compared as one joined string.
        assertEquals(li.uid + "/1/违法", report.get("id").getAsInt() + "/" + report.get("type").getAsInt() + "/" + report.get("reasons").getAsString());
        // The friendship is made through the backend, so the friend tab is expected to list the
        // peer.
        befriend(me, li);
        backTo(FmMessageFragment.class);
        click(R.id.id_btn_friend);
        waitFor(FmFriendFragment.class);
        assertTrue(texts(view(R.id.lv_new_friend)).contains("李四"));
        // Deleting the friend from a newly built chat screen asks for confirmation; switching tabs
        // away and back reloads the friend list without the peer.
        chatMenu(Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", String.valueOf(li.uid))).setup().get(), "删除好友");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        click(R.id.id_btn_message);
        click(R.id.id_btn_friend);
        waitFor(FmFriendFragment.class);
        assertFalse(texts(view(R.id.lv_new_friend)).contains("李四"));
    }

    // ---- steps ----

    /** A stored login, with the user's own database opened as a login does. */
    private Backend.Peer login(String mobile, String name) {
        Backend.Peer me = storedLogin(mobile, name);
        DDApplication.getInstance().getDBDingdangHelper().changeUser();
        return me;
    }

    /**
     * Sends one private text from one peer to another through the backend and fails the test
     * unless the server reports success 1; the app sees it only after poll().
     */
    private static void say(Backend.Peer from, Backend.Peer to, String text) {
        assertEquals(1, from.call("pub", "ruid", to.uid, "type", 1, "data_type", 1, "data", text).get("success").getAsInt());
    }

    /** Opens the chat settings of the person whose message is in the conversation list. */
    private void openConfig(String name) {
        // With no activity yet, openChat launches the app and polls; otherwise the chat is opened
        // from the conversation list already on screen, found by its index in names().
        if (activity == null) openChat(name);
        else {
            ListView list = (ListView) view(R.id.id_message_listview);
            assertTrue(list.performItemClick(null, names().indexOf(name), 0));
            waitFor(FmChatPiontFragment.class);
        }
        click(R.id.id_ib_title_right);
        waitFor(FmChatConfigFragment.class);
    }

    /** Goes back with the title's back button until the page shows. */
    private void backTo(Class<? extends BaseFragment> page) {
        while (!page.isInstance(top())) click(R.id.id_btn_title_left);
        waitFor(page);
    }

    private static PopupWindow popup() {
        // Robolectric keeps the latest pop-up window shown by the application, so a pop-up must
        // have been opened just before.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks an item of the bottom pop-up menu last shown. */
    private void menuItem(int position) {
        ListView lv = (ListView) popup().getContentView().findViewById(R.id.menu_listview);
        // The position is passed as both the item position and its id.
        assertTrue(lv.performItemClick(null, position, position));
        settle();
    }

    /** The phone's contacts: name and number, in pairs. */
    private static BaseCursor contacts(final String... namesAndNumbers) {
        return new BaseCursor() {
            // Starts before the first row, as a fresh cursor does.
            int at = -1;

            @Override
            public boolean moveToNext() {
                // Moves forward and reports whether a pair remains: with one name and one number,
                // length/2 is 1, so the first call sets at to 0 and returns true, and the second
                // returns false.
                return ++at < namesAndNumbers.length / 2;
            }

            @Override
            public String getString(int column) {
                // Column 0 is the name and column 1 the number: at 0 and column 1 read index 1,
                // the number.
                return namesAndNumbers[at * 2 + column];
            }

            @Override
            public void close() {
            }
        };
    }

    /** Picks an item of ChatActivity's menu; a page it asks of MainActivity is handed over as the system does. */
    private void chatMenu(ChatActivity chat, String item) {
        // The text button opens the activity's menu as an AlertDialog, and the item is picked by
        // its text.
        clickText(chat.getWindow().getDecorView(), "更多");
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(menu.getListView().performItemClick(null, position(menu.getListView(), item), 0));
        settle();
        Intent next = shadowOf(chat).getNextStartedActivity();
        // If the item started an activity, it must target MainActivity, and the intent is
        // delivered to the running test activity through onNewIntent.
        if (next != null) {
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, next);
            settle();
        }
    }

    private static void befriend(Backend.Peer a, Backend.Peer b) {
        // Each side follows the other, making a mutual follow.
        a.call("attention", "uid", b.uid, "flag", 1);
        b.call("attention", "uid", a.uid, "flag", 1);
    }

    /** Opens the chat with the person from the conversation list (after their message arrived). */
    private void openChat(String name) {
        openMessages();
        poll();
        ListView list = (ListView) view(R.id.id_message_listview);
        // rows() is rebuilt on each pass, and every row whose name matches is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (rows().get(i).get(0).equals(name)) assertTrue(list.performItemClick(null, i, 0));
        waitFor(FmChatPiontFragment.class);
    }

    /** Holds the voice button for the given time (the recorder stand-in writes the clip). */
    private void record(long ms) {
        View voice = view(R.id.view_voice_input);
        int[] at = new int[2];
        view(R.id.record_content_view).getLocationInWindow(at);
        // Press and release land one pixel inside the record area's window location; the release's
        // event time equals the hold time in milliseconds.
        assertTrue(voice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0)));
        sleep(ms); // the recorder times the press by the wall clock
        assertTrue(voice.onTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0)));
        settle();
    }

    private void takePhoto() {
        // Takes the camera intent the app started for a result, writes a picture at its
        // EXTRA_OUTPUT path, and returns RESULT_OK with no data intent, so the app reads the file
        // it named.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
    }

    /** The phone's gallery holds one picture; it is ticked and handed over. */
    private void pickFromGallery() {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Reads back the DATA path of the inserted media row and writes a real image there, so the
        // picture selector has a file to load.
        Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(c.moveToNext());
        writePicture(new File(c.getString(0)));
        c.close();
        click(R.id.button_send_more);
        click(R.id.tv_choose_pic_gallery);
        waitFor(FmPictureSelectFragment.class);
        GridView grid = (GridView) view(R.id.gv_new_picture_select);
        // Ticks the first grid cell, and the title's right button confirms the choice.
        assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick());
        click(R.id.id_tv_title_right);
        waitFor(FmChatPiontFragment.class);
    }

    private static void writePicture(File f) {
        f.getParentFile().mkdirs();
        try {
            // Writes an 8x8 RGB image as JPEG whatever the file's extension; its pixels start at
            // zero, so it is black.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        } catch (IOException e) {
            // Wraps the IOException in an unchecked exception so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** From the start through the mine tab and settings to the feedback chat. */
    private void openFeedback() {
        // The app opens on the circle tab, so each path waits for it before switching tabs.
        launch();
        waitFor(FmCircleFragment.class);
        click(R.id.id_btn_mine);
        waitFor(FmMineFragment.class);
        click(R.id.tv_new_mine_setting);
        waitFor(FmSettingFragment.class);
        click(R.id.tv_mine_feedback);
        waitFor(FmChatTextFragment.class);
    }

    private void openMessages() {
        launch();
        waitFor(FmCircleFragment.class);
        click(R.id.id_btn_message);
        waitFor(FmMessageFragment.class);
    }

    /** One round of the message service: a polling request, its broadcast and the acknowledgement. */
    private void poll() {
        // The service is started with an explicit intent naming MessageService, then given flags 0
        // and start id 1.
        if (service == null) service = Robolectric.buildService(MessageService.class, new Intent(activity, MessageService.class)).create();
        service.startCommand(0, 1);
        // The second settle lets work queued while the first one ran also finish before the caller
        // reads the screen.
        settle();
        settle();
    }

    /** Opens the swipe menu of a conversation row and taps one of its buttons. */
    private void swipeMenu(int position, String button) {
        ListView list = (ListView) view(R.id.id_message_listview);
        // Builds a fresh row view through the adapter and clicks the button with that exact text
        // inside it.
        View row = list.getAdapter().getView(position, null, list);
        clickText(row, button);
    }

    // ---- what the user sees ----

    /** The texts of each conversation row: name, last message, unread count (when any). */
    private List<List<String>> rows() {
        ListView list = (ListView) view(R.id.id_message_listview);
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = new ArrayList<String>();
            // Only the row's first child is walked, and hidden TextViews are skipped, so a row
            // with no unread badge yields one entry less.
            for (View v : all(((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0), new ArrayList<View>()))
                if (v instanceof TextView && v.getVisibility() == View.VISIBLE) row.add(((TextView) v).getText().toString());
            // Visible texts come in the order name, time, last message, count; dropping index 1
            // leaves name, last message, count.
            row.remove(1); // the time
            rows.add(row);
        }
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (List<String> row : rows()) names.add(row.get(0));
        return names;
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        // When the toast carries the app's own view, the text is read from its toast_text view;
        // otherwise Robolectric's recorded text is used.
        TextView text = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The texts shown in a view tree, adapter rows made by their adapters. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        for (View v : all(root, new ArrayList<View>())) {
            // Empty TextViews are skipped, and non-empty ones are listed in depth-first order.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
            // all() does not descend into an AdapterView's children, so every adapter item is
            // built through getView and walked instead, including rows that are off screen; a null
            // adapter ends the loop at once.
            if (v instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) v;
                for (int i = 0; av.getAdapter() != null && i < av.getAdapter().getCount(); i++)
                    out.addAll(texts(av.getAdapter().getView(i, null, av)));
            }
        }
        return out;
    }

    private static int position(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        throw new AssertionError("no row " + text);
    }

    /** How many rows of a list show the view with this id. */
    private static int shown(ListView list, int id) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            for (View v : all(list.getAdapter().getView(i, null, list), new ArrayList<View>())) if (v.getId() == id) n++;
        return n;
    }

    private ListView chat() {
        // The chat list is the ListView wrapped inside the pull-to-refresh view.
        return ((PullToRefreshListView) view(R.id.id_chat_pull_refresh_list)).getRefreshableView();
    }

    private void clickText(View root, String text) {
        for (View v : all(root, new ArrayList<View>()))
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                assertTrue(v.performClick());
                settle();
                return;
            }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    /** The views of a tree that are not hidden. */
    private static List<View> all(View v, List<View> out) {
        // A hidden view is dropped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        // Walks ViewGroups in preorder but stops at an AdapterView, whose children are left to
        // texts() and the adapter.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
