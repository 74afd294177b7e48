/*
 * Drives the app's group screens end to end under Robolectric against a backend whose peers are
 * created per test, then checks both what is on screen and what the backend reports afterwards.
 * Each test logs in a stored user, seeds friends, groups, messages or join requests through direct
 * backend calls, launches the app and walks its pages with the helpers at the bottom. The helpers
 * find views by their exact visible text on the top fragment, click through popups and swipe
 * menus, and wait for fragments, while the inherited harness supplies login, launch, clicks,
 * typing and settling. The static counter behind next() is shared by every test in the class, so
 * each peer gets its own phone number.
 */
package com.teldefen.android.dingdang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.fragments.activity.FmActivityInfo;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.group.FmCreateGroupFragment;
import com.teldefen.android.dingdang.fragments.group.FmGroupActivityFragment;
import com.teldefen.android.dingdang.fragments.group.FmGroupApplyFragment;
import com.teldefen.android.dingdang.fragments.group.FmGroupConfigFragment;
import com.teldefen.android.dingdang.fragments.group.FmGroupManagerFragment;
import com.teldefen.android.dingdang.fragments.group.FmGroupMemberFragment;
import com.teldefen.android.dingdang.fragments.group.FmMemberChoice;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatGroupFragment;
import com.teldefen.android.dingdang.fragments.message.FmMessageFragment;
import com.teldefen.android.dingdang.push.MessageService;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

public class GroupJobsTest extends AppHarness {
    /**
     * Static, so it survives the new instance JUnit makes for each test and keeps phone numbers
     * distinct across the whole class run.
     */
    private static int people;

    // ---- jobs ----

    @Test
    public void job33_chatInAGroupWithTextVoicePictureAndCard() throws Exception {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        int gid = group(me, "周末群", b);
        launch();
        FmChatGroupFragment chat = openChat(b, gid, "大家好");
        assertEquals("周末群", ((TextView) view(R.id.id_tv_title_center)).getText().toString());
        assertShown("大家好");

        type(R.id.edittext_content, "收到");
        click(R.id.button_send);
        // Hands the chat a recording directly: the file starts with the AMR magic header followed
        // by filler bytes, so the upload sees an .amr file.
        chat.onFinishedRecord(file("v.amr", "#!AMR\n0123456789".getBytes("ISO-8859-1")).getPath(), 2);
        settle();
        PictureTakenUtils.localTempImageFileName = "IMG_1.jpg"; // the camera's shot (its intent can't start here)
        png(new File(PictureTakenUtils.FILE_PIC_SCREENSHOT, PictureTakenUtils.localTempImageFileName));
        // Delivers the shot written just above through the result callback with request code 2; no
        // data intent is passed because the file name is already set.
        chat.onActivityResult(2, Activity.RESULT_OK, null);
        settle();
        click(R.id.button_send_more);
        click(R.id.tv_send_contact);
        assertShown("收到");
        ListView rows = ((PullToRefreshListView) view(R.id.id_chat_pull_refresh_list)).getRefreshableView();
        // Five rows: the incoming greeting plus the four messages sent here (text, voice, picture,
        // card), with list headers and footers excluded.
        assertEquals(5, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        // Only the four messages sent by the logged-in user arrive at b; b's own greeting is not
        // returned. The helper checks each message's type code (1 text, 3 voice, 2 picture, 4
        // card) and returns its content.
        JsonArray got = b.call("polling").getAsJsonArray("data");
        assertEquals(4, got.size());
        assertEquals("收到", msg(got, 0, 1));
        assertTrue(msg(got, 1, 3).endsWith(".amr"));
        assertTrue(msg(got, 2, 2).endsWith(".png"));
        // The card's content begins with the sender's uid, a pipe and the sender's display name.
        assertTrue(msg(got, 3, 4).startsWith(me.uid + "|群主"));
    }

    @Test
    public void job34_createAGroupFromChosenFriends() throws Exception {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = friend(me, "李四");
        Backend.Peer c = friend(me, "王五");
        launch();
        click(R.id.id_btn_message);
        waitFor(FmMessageFragment.class);
        click(R.id.id_ib_title_right);
        // The title's right button opens a popup; its item is clicked straight from the popup's
        // content view.
        latestPopup().getContentView().findViewById(R.id.topic_pub).performClick();
        waitFor(FmMemberChoice.class);
        // Filters the list by typing a character, picks the match, then clears the filter so the
        // other friend shows again; the submit label then counts both picks.
        type(R.id.ct_fragment_clearedit, "王");
        tap("王五");
        type(R.id.ct_fragment_clearedit, "");
        tap("李四");
        assertShown("确定(2)");
        click(R.id.tv_fragment_member_submit);
        FmCreateGroupFragment create = waitFor(FmCreateGroupFragment.class);
        type(R.id.et_fragment_group_name, "周末骑行");
        type(R.id.et_fragment_group_desc, "每周六出发");
        click(R.id.iv_group_pic);
        // First entry of the photo popup, after which the gallery result is fed in with request
        // code 1.
        menu(0);
        create.onActivityResult(1, Activity.RESULT_OK, picked());
        click(R.id.id_tv_title_right);
        waitFor(FmChatGroupFragment.class);
        assertTrue(toasted("群创建成功"));
        assertEquals("周末骑行", ((TextView) view(R.id.id_tv_title_center)).getText().toString());

        JsonObject g = me.call("grouplist").getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject info = info(me, g.get("gid").getAsInt());
        assertEquals("周末骑行", info.get("name").getAsString());
        assertEquals("每周六出发", info.get("desc").getAsString());
        assertTrue(info.get("logo").getAsString().startsWith("http://127.0.0.1"));
        // Three members: the creator plus the two chosen friends, each of whom now lists exactly
        // one group.
        assertEquals(3, info.get("total").getAsInt());
        assertEquals(1, c.call("grouplist").getAsJsonArray("list").size());
        assertEquals(1, b.call("grouplist").getAsJsonArray("list").size());
    }

    @Test
    public void job35_seeMembersMakeAndUnmakeAnAdminAndDeleteAMember() {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        Backend.Peer c = backend.peer(next(), "王五", "123456");
        int gid = group(me, "周末群", b, c);
        launch();
        openConfig(b, gid);
        // The settings page shows the member count for the creator and two members.
        assertShown("3人");
        tap("群成员");
        waitFor(FmGroupMemberFragment.class);
        assertShown("群主");
        ListView list = (ListView) view(R.id.id_group_member_listview);
        // Row 0 is the creator, so row 1 is b; the first swipe button toggles admin, which makes
        // b's role 1 and shows the admin label.
        swipeMenu(list, 1, 0);
        assertShown("管理员");
        assertEquals(1, role(info(me, gid), b.uid));
        swipeMenu(list, 1, 0);
        // After the second toggle a freshly drawn row 1 carries an empty role label.
        assertEquals("", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_member_role)).getText().toString());
        // The second swipe button on row 2 removes c: two rows remain, the total drops to 2, and
        // role() returns -1 for c.
        swipeMenu(list, 2, 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, info(me, gid).get("total").getAsInt());
        assertEquals(-1, role(info(me, gid), c.uid));
    }

    @Test
    public void job36_inviteFriendsIntoTheGroup() {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        Backend.Peer d = friend(me, "赵六");
        int gid = group(me, "周末群", b);
        launch();
        openConfig(b, gid);
        invite("赵六");
        assertTrue(toasted("邀请成功"));
        waitFor(FmGroupConfigFragment.class);
        // The invited friend joins as a plain member with role 2.
        assertEquals(2, role(info(me, gid), d.uid));
    }

    @Test
    public void job36_anInviteTheServerRefusesIsNotReportedAsDone() {
        Backend.Peer me = storedLogin(next(), "张三");
        Backend.Peer b = backend.peer(next(), "群主", "123456");
        Backend.Peer d = friend(me, "赵六");
        int gid = group(b, "周末群", me);
        // The owner b sets the join rule to 3 before launch, so the logged-in plain member's
        // invite is refused by the server.
        b.call("editgroup", "gid", gid, "join", 3);
        launch();
        openConfig(b, gid);
        invite("赵六");
        // The app shows the server's refusal text and no success toast, and the friend never
        // enters the member list.
        assertTrue(toasted("仅管理者可以邀请"));
        assertFalse(toasted("邀请成功"));
        assertEquals(-1, role(info(b, gid), d.uid));
    }

    @Test
    public void job37_editNameDescriptionLogoAndJoinRule() throws Exception {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        int gid = group(me, "周末群", b);
        launch();
        openConfig(b, gid);
        click(R.id.tv_group_manage);
        FmGroupManagerFragment manager = waitFor(FmGroupManagerFragment.class);
        type(R.id.et_fragment_group_name, "骑行群");
        type(R.id.et_fragment_group_desc, "只骑车");
        click(R.id.tv_group_manager_apply_power);
        menu(2);
        // The third entry of the join-rule popup sets the rule to 3 on the server at once, before
        // leaving the page.
        assertEquals(3, info(me, gid).get("join").getAsInt());
        click(R.id.iv_group_pic);
        menu(0);
        manager.onActivityResult(1, Activity.RESULT_OK, picked());
        // Settle lets the logo upload finish before the two back presses return to the chat, whose
        // title must then show the new name.
        settle();
        activity.onBackPressed();
        waitFor(FmGroupConfigFragment.class);
        activity.onBackPressed();
        waitFor(FmChatGroupFragment.class);
        assertEquals("骑行群", ((TextView) view(R.id.id_tv_title_center)).getText().toString());
        JsonObject info = info(me, gid);
        assertEquals("骑行群", info.get("name").getAsString());
        assertEquals("只骑车", info.get("desc").getAsString());
        assertTrue(info.get("logo").getAsString().startsWith("http://127.0.0.1"));
    }

    @Test
    public void job37_anEarlyExitACancelledPickAndTheLogoCancelButton() throws Exception {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        int gid = group(me, "周末群", b);
        launch();
        openConfig(b, gid);
        assertTrue(view(R.id.tv_group_manage).performClick());
        activity.getSupportFragmentManager().executePendingTransactions(); // the page asks for the requests to join
        assertTrue(top() instanceof FmGroupManagerFragment);
        activity.onBackPressed(); // and is left before the answer comes
        waitFor(FmGroupConfigFragment.class);
        click(R.id.tv_group_manage);
        FmGroupManagerFragment manager = waitFor(FmGroupManagerFragment.class);
        click(R.id.iv_group_pic);
        menu(0);
        manager.onActivityResult(1, Activity.RESULT_OK, picked());
        settle();
        String logo = info(me, gid).get("logo").getAsString();
        click(R.id.iv_group_pic);
        menu(0);
        manager.onActivityResult(1, Activity.RESULT_CANCELED, null);
        settle();
        // A cancelled pick leaves the logo uploaded just before unchanged.
        assertEquals(logo, info(me, gid).get("logo").getAsString());
        click(R.id.iv_group_pic_cancel);
        // The cancel button on the picture clears the server's logo to an empty string.
        assertEquals("", info(me, gid).get("logo").getAsString());
    }

    @Test
    public void job38_agreeAndRefuseRequestsToJoin() {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer m = backend.peer(next(), "成员", "123456");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        Backend.Peer c = backend.peer(next(), "王五", "123456");
        int gid = group(me, "周末群", m);
        // b and c each ask to join, giving two pending requests; the manager page shows their
        // count as "2".
        b.call("joingroup", "gid", gid);
        c.call("joingroup", "gid", gid);
        launch();
        openConfig(m, gid);
        click(R.id.tv_group_manage);
        waitFor(FmGroupManagerFragment.class);
        assertEquals("2", ((TextView) view(R.id.tv_group_manager_join_num)).getText().toString());
        click(R.id.tv_group_manager_apply);
        waitFor(FmGroupApplyFragment.class);
        // Agrees on the first row (b) and refuses the second (c); the labels then switch to the
        // decided states.
        tap("同意");
        tap("拒绝");
        assertShown("已通过");
        assertShown("已拒绝");
        ListView list = (ListView) view(R.id.pull_refresh_list);
        View again = list.getAdapter().getView(0, null, list); // drawn anew, as after a scroll
        // A decided row, drawn again, hides its refuse button and leaves confirm without a
        // listener, so no further decision can be sent from it.
        assertEquals(View.GONE, again.findViewById(R.id.item_tv_group_apply_refuse).getVisibility());
        assertFalse(again.findViewById(R.id.item_tv_group_apply_confirm).hasOnClickListeners());
        assertEquals(2, role(info(me, gid), b.uid));
        assertEquals(-1, role(info(me, gid), c.uid));
        // Request statuses follow the taps: 1 for the agreed request, 2 for the refused one.
        JsonArray requests = me.call("joingrouplist", "gid", gid).getAsJsonArray("list");
        assertEquals(1, requests.get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(2, requests.get(1).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void job38_aRowReusedForADecidedRequestDecidesNothing() {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer m = backend.peer(next(), "成员", "123456");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        Backend.Peer c = backend.peer(next(), "王五", "123456");
        int gid = group(me, "周末群", m);
        b.call("joingroup", "gid", gid);
        c.call("joingroup", "gid", gid);
        // Decides the second request on the server before launch, so only row 0 (b) is still
        // pending when the page opens.
        me.call("groupinviteaudit", "id", me.call("joingrouplist", "gid", gid).getAsJsonArray("list").get(1).getAsJsonObject().get("id").getAsString(), "pass", 1);
        launch();
        openConfig(m, gid);
        click(R.id.tv_group_manage);
        waitFor(FmGroupManagerFragment.class);
        click(R.id.tv_group_manager_apply);
        waitFor(FmGroupApplyFragment.class);
        ListView list = (ListView) view(R.id.pull_refresh_list);
        // Draws row 1 into the view built for row 0, as a list recycles rows; the confirm button
        // on it must not act on row 0's pending request, so b stays out.
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        reused.findViewById(R.id.item_tv_group_apply_confirm).performClick();
        settle();
        assertEquals(-1, role(info(me, gid), b.uid));
    }

    @Test
    public void job39_seeTheGroupsActivitiesAndOpenOne() {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        int gid = group(me, "周末群", b);
        // Times are in seconds: start one day ahead, end an hour later, sign-up deadline a minute
        // before start.
        long t = System.currentTimeMillis() / 1000 + 86400;
        // The activity is linked to the group through its gid list and kept out of circle and
        // square, so it only shows on the group's activity page.
        b.call("addactivity", "title", "环湖骑行", "address", "西湖", "begintime", t, "endtime", t + 3600, "deadline", t - 60,
                "needapply", 0, "maxperson", 10, "cover", "", "applyform", "", "content", "一起骑", "gids", Arrays.asList(gid),
                "showincircle", 0, "showinsquare", 0, "photo", Arrays.asList());
        launch();
        openConfig(b, gid);
        click(R.id.tv_group_activity);
        waitFor(FmGroupActivityFragment.class);
        assertShown("西湖");
        tap("环湖骑行");
        waitFor(FmActivityInfo.class);
        assertShown("环湖骑行");
    }

    @Test
    public void job40_pinAndMuteTheGroup() {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        int gid = group(me, "周末群", b);
        launch();
        openConfig(b, gid);
        click(R.id.rl_group_config_topchat);
        click(R.id.rl_group_config_notdisturb);
        assertTrue(((android.widget.CompoundButton) view(R.id.tb_group_config_topchat)).isChecked());
        assertTrue(((android.widget.CompoundButton) view(R.id.tb_group_config_notdisturb)).isChecked());
        JsonObject info = info(me, gid);
        assertEquals(1, info.get("overhead").getAsInt());
        assertEquals(1, info.get("notdisturb").getAsInt());
        // Pin and mute are stored for the clicking user only; b's own settings keep overhead at 0.
        assertEquals(0, info(b, gid).get("overhead").getAsInt());
    }

    @Test
    public void job41_transferOwnershipToAMember() {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        int gid = group(me, "周末群", b);
        launch();
        openConfig(b, gid);
        click(R.id.tv_message_group_more_transfer);
        waitFor(FmSelectMemberaFragment.class);
        tap("李四");
        waitFor(FmGroupConfigFragment.class);
        JsonObject info = info(me, gid);
        assertEquals(b.uid, info.get("creatoruid").getAsInt());
        // After the transfer b is creator and the logged-in user's own role in the group info
        // becomes 2.
        assertEquals(2, info.get("role").getAsInt());
    }

    @Test
    public void job42_clearTheRecordDismissOneGroupAndQuitAnother() {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        int mine = group(me, "我的群", b);
        int his = group(b, "他的群", me);
        launch();
        openConfig(b, mine);
        click(R.id.tv_group_config_clearrecord);
        // First popup entry confirms clearing; the local chat database then holds no rows for that
        // group.
        menu(0);
        assertTrue(toasted("聊天记录已清空"));
        assertEquals(0, DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM().getGroupChatList(mine, 0).size());
        click(R.id.tv_group_config_dismiss);
        // Dismiss is confirmed with the second popup entry and returns to the circle page; b keeps
        // only his own group.
        menu(1);
        waitFor(FmCircleFragment.class);
        assertTrue(toasted("群已解散"));
        assertEquals(1, b.call("grouplist").getAsJsonArray("list").size());

        // openConfig posts a different greeting per group, so the message tab row tapped here
        // belongs to b's group.
        openConfig(b, his);
        click(R.id.tv_group_config_deleteandquit);
        menu(1);
        waitFor(FmCircleFragment.class);
        assertEquals(0, me.call("grouplist").getAsJsonArray("list").size());
        // Quitting b's group leaves it with b alone and the logged-in user in no group at all.
        assertEquals(1, info(b, his).get("total").getAsInt());
    }

    // ---- rules ----

    @Test
    public void onlyTheOwnerTransfersOrDismissesAndTheOwnerQuitsOnlyAfterTransferring() {
        Backend.Peer me = storedLogin(next(), "群主");
        Backend.Peer b = backend.peer(next(), "李四", "123456");
        int his = group(b, "他的群", me);
        int mine = group(me, "我的群", b);
        launch();
        openConfig(b, his);
        // For a non-owner neither transfer nor dismiss is shown, and the server also refuses a
        // transfer the member requests directly.
        assertNull(shown("转让群"));
        assertNull(shown("解散群"));
        assertEquals(0, me.call("grouptransfer", "gid", his, "newcreator", me.uid).get("success").getAsInt());
        assertEquals(b.uid, info(b, his).get("creatoruid").getAsInt());

        // Two back presses leave the settings page and then the chat before the other group is
        // opened.
        activity.onBackPressed();
        activity.onBackPressed();
        openConfig(b, mine);
        click(R.id.tv_group_config_deleteandquit);
        menu(1);
        // The owner's quit is stopped with a toast, the server refuses it too, and the owner keeps
        // role 0; only after transferring to b does quitting remove the user.
        assertTrue(toasted("作为群主，转让群后，才可退出群聊。"));
        assertEquals(0, me.call("quitgroup", "gid", mine).get("success").getAsInt());
        assertEquals(0, role(info(me, mine), me.uid));
        click(R.id.tv_message_group_more_transfer);
        waitFor(FmSelectMemberaFragment.class);
        tap("李四");
        waitFor(FmGroupConfigFragment.class);
        click(R.id.tv_group_config_deleteandquit);
        menu(1);
        waitFor(FmCircleFragment.class);
        assertEquals(-1, role(info(b, mine), me.uid));
    }

    // ---- helpers ----

    private String next() {
        // Builds an 11-digit number from the prefix and the pre-incremented counter padded to
        // eight digits: the first call gives "13900000001", the second "13900000002".
        return "139" + String.format("%08d", ++people);
    }

    private Backend.Peer friend(Backend.Peer me, String name) {
        Backend.Peer f = backend.peer(next(), name, "123456");
        // Both peers follow each other (flag 1), which is what makes each a friend the member
        // choice lists.
        me.call("attention", "uid", f.uid, "flag", 1);
        f.call("attention", "uid", me.uid, "flag", 1);
        return f;
    }

    private int group(Backend.Peer owner, String name, Backend.Peer... members) {
        Integer[] uids = new Integer[members.length];
        for (int i = 0; i < members.length; i++) uids[i] = members[i].uid;
        // Boxes the member uids into a list and creates the group with empty description and logo;
        // the creator is added by the backend and the new gid is returned.
        return owner.call("creategroup", "name", name, "uids", Arrays.asList(uids), "desc", "", "logo", "").get("gid").getAsInt();
    }

    private static JsonObject info(Backend.Peer who, int gid) {
        return who.call("groupinfo", "gid", gid);
    }

    /**
     * Scans the group's member list for the uid and returns its role, or -1 when the uid is not a
     * member.
     */
    private static int role(JsonObject info, int uid) {
        for (com.google.gson.JsonElement m : info.getAsJsonArray("mlist"))
            if (m.getAsJsonObject().get("uid").getAsInt() == uid) return m.getAsJsonObject().get("role").getAsInt();
        return -1;
    }

    private static String msg(JsonArray got, int i, int msgType) {
        JsonObject m = got.get(i).getAsJsonObject();
        assertEquals(msgType, m.get("msgType").getAsInt());
        return m.get("msgContent").getAsString();
    }

    /** A member writes in the group; the message service brings it; the message tab row opens the chat. */
    private FmChatGroupFragment openChat(Backend.Peer from, int gid, String text) {
        from.call("pub", "gid", gid, "type", 2, "data_type", 1, "data", text, "verifystr", "");
        // Starts the message service once by hand so it fetches the new message into the app
        // before the message tab is opened.
        Robolectric.buildService(MessageService.class, new Intent()).create().startCommand(0, 1);
        settle();
        click(R.id.id_btn_message);
        waitFor(FmMessageFragment.class);
        // The message tab row is found by the text just sent, so that text must be unique among
        // visible rows.
        tap(text);
        return waitFor(FmChatGroupFragment.class);
    }

    private FmGroupConfigFragment openConfig(Backend.Peer member, int gid) {
        // The greeting includes the gid, which keeps rows for several groups apart when one test
        // opens more than one.
        openChat(member, gid, "你好" + gid);
        click(R.id.id_ib_title_right);
        return waitFor(FmGroupConfigFragment.class);
    }

    /** From the group settings: picks the friend in the member choice and sends the invite. */
    private void invite(String name) {
        click(R.id.tv_message_group_more_addmember);
        waitFor(FmMemberChoice.class);
        tap(name);
        click(R.id.tv_fragment_member_submit);
    }

    private static boolean toasted(String text) {
        // Matches both a plain toast and a custom toast whose text view has the id toast_text.
        return ShadowToast.showedToast(text) || ShadowToast.showedCustomToast(text, R.id.toast_text);
    }

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks an entry of the menu list in the most recent popup, by position with the position
     * reused as id, then settles.
     */
    private void menu(int position) {
        ListView list = (ListView) latestPopup().getContentView().findViewById(R.id.menu_listview);
        list.performItemClick(null, position, position);
        settle();
    }

    private void swipeMenu(ListView list, int position, int index) {
        // Builds a fresh row for the position rather than using the one on screen; its second
        // child holds the swipe buttons, of which the index-th is clicked.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
        settle();
    }

    private void tap(String text) {
        View v = shown(text);
        assertNotNull("no " + text + " on " + top(), v);
        // Walks up from the matched text view: the first ancestor with a click listener is
        // clicked; failing that, when an ancestor sits directly in an adapter view, an item click
        // is sent for its position. If neither is met no click happens, but settle still runs.
        for (View x = v; x != null; x = (View) x.getParent()) {
            if (x.hasOnClickListeners()) {
                x.performClick();
                break;
            }
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int pos = list.getPositionForView(x);
                list.performItemClick(x, pos, list.getItemIdAtPosition(pos));
                break;
            }
        }
        settle();
    }

    private void assertShown(String text) {
        assertNotNull("no " + text + " on " + top(), shown(text));
    }

    /** The visible text view with this text on the top page, after a frame has been laid out. */
    private View shown(String text) {
        // Runs main-looper work queued for the next 50 ms so posted updates reach the views before
        // the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return find(top().getView(), text);
    }

    /**
     * Depth-first search in child order that returns the first view whose whole text equals the
     * given text; any view not VISIBLE is skipped along with all its children.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private File file(String name, byte[] data) throws Exception {
        // Written into the activity's cache directory, so repeated names in one run overwrite the
        // earlier file.
        File f = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        return f;
    }

    /** What the gallery hands back: a picture file. */
    private Intent picked() throws Exception {
        File f = new File(activity.getCacheDir(), "logo.png");
        png(f);
        return new Intent().setData(android.net.Uri.fromFile(f));
    }

    private static void png(File f) throws Exception {
        // Creates the parent folders first, since the camera folder used in the chat test may not
        // exist and the stream would fail without it.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        // An 8 by 8 bitmap compressed as PNG at quality 100 is enough for the app to decode and
        // upload a real image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
