/*
 * Robolectric tests that drive the app's friend, message and "mine" pages through their real
 * screens, with data seeded through Backend peers. Each test logs a user in first and seeds server
 * state with peer calls. It then opens a tab, clicks through pages, and checks list rows, switch
 * states, toasts, started intents, and what the backend stored or pushed. login must run before
 * openTab, because openTab launches the activity on first use and the user's database has to be
 * switched by then. Lists are read by inflating every adapter row and joining its visible texts,
 * so assertions compare words rather than view ids.
 */
package com.teldefen.android.dingdang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.friend.FmGroupListFragment;
import com.teldefen.android.dingdang.fragments.friend.FmNoticeItemFragment;
import com.teldefen.android.dingdang.fragments.friend.FmSystemNoticeFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatGroupFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatTextFragment;
import com.teldefen.android.dingdang.fragments.message.FmMessageFragment;
import com.teldefen.android.dingdang.fragments.message.FmReasonFragment;
import com.teldefen.android.dingdang.fragments.mine.FmAboutFragment;
import com.teldefen.android.dingdang.fragments.mine.FmGroupConditionFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineBlackFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineMyCircleFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMinePrivacyFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMinePrivacySoFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineWalletFragment;
import com.teldefen.android.dingdang.fragments.mine.FmNoticeSettingFragment;
import com.teldefen.android.dingdang.fragments.mine.FmPointsMallFragment;
import com.teldefen.android.dingdang.fragments.mine.FmPrivacySettingFragment;
import com.teldefen.android.dingdang.fragments.mine.FmServiceAgreementFragment;
import com.teldefen.android.dingdang.fragments.mine.FmSettingFragment;
import com.teldefen.android.dingdang.push.MessageService;
import com.teldefen.android.dingdang.widget.HistogramView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineJobsTest extends AppHarness {

    // ---- one test per job ----

    @Test
    public void friendTabListsFriendsByPinyinUnderLettersSearchesAndOpensACard() {
        Backend.Peer me = login("13900000001", "我");
        Backend.Peer wang = friend(me, "13900000002", "王五");
        friend(me, "13900000003", "李四");
        friend(me, "13900000004", "张三");
        openTab(R.id.id_btn_friend, FmFriendFragment.class);
        // Friends are grouped under letter header rows by the pinyin initial of their names (李 Li,
        // 王 Wang, 张 Zhang), and each header counts as a row of its own.
        assertEquals(Arrays.asList("L", "李四", "W", "王五", "Z", "张三"), rows(R.id.lv_new_friend));
        // The search box should narrow the list to 王五 alone, and the W header is kept above the
        // match.
        type(R.id.et_new_friend_search, "ww");
        settle();
        assertEquals(Arrays.asList("W", "王五"), rows(R.id.lv_new_friend));
        // Position 1 is 王五, because position 0 is now the W header row.
        clickRow(R.id.lv_new_friend, 1);
        waitFor(FmShowCardFragment.class);
        // The card page must have been opened for the friend that was clicked, judged by the uid
        // in its mId field.
        assertEquals(wang.uid, lastCardUid());
    }

    @Test
    public void job51SettingsNotificationSwitchClearChatsAndRating() {
        Backend.Peer me = login("13900000011", "我");
        Backend.Peer li = backend.peer("13900000012", "李四", "123456");
        // 李四 is not a friend, so this message reaches the list only through the message service
        // below.
        li.call("pub", "type", 1, "ruid", me.uid, "data_type", 1, "data", "你好");
        openTab(R.id.id_btn_message, FmMessageFragment.class);
        // The service is built and started by hand, and the looper is then settled so the
        // conversation with 李四 shows in the message tab.
        Robolectric.buildService(MessageService.class, new Intent()).create().startCommand(0, 1);
        settle();
        assertRows(rows(R.id.id_message_listview), "李四 你好");
        openSettings();
        // One click on the row is expected to leave the switch checked.
        click(R.id.rl_mine_news_notify);
        assertTrue(((CompoundButton) view(R.id.tb_mine_news_notify)).isChecked());
        // Leaving the settings page and opening it again shows whether the switch state was
        // stored, not just drawn.
        activity.onBackPressed();
        settle();
        click(R.id.tv_new_mine_setting);
        waitFor(FmSettingFragment.class);
        assertTrue("kept and shown again", ((CompoundButton) view(R.id.tb_mine_news_notify)).isChecked());

        click(R.id.tv_mine_clear_chat);
        // The clear-chat action shows a popup menu, and its first item is the confirm entry
        // clicked below with position 0.
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.menu_listview);
        assertEquals("清空聊天记录", items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        assertEquals("聊天记录已清空", toastText());

        click(R.id.tv_mine_app_score);
        // Rating the app starts an ACTION_VIEW intent on a market URI built from this app's
        // package name.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        activity.onBackPressed();
        settle();
        openTab(R.id.id_btn_message, FmMessageFragment.class);
        // After clearing, the conversation seeded at the start must be gone from the message tab.
        assertTrue(rows(R.id.id_message_listview).isEmpty());
    }

    @Test
    public void job52PrivacyWhoSeesMeGroupJoinRuleAndBlacklist() {
        Backend.Peer me = login("13900000021", "我");
        Backend.Peer li = friend(me, "13900000022", "李四");
        // Blacklists 李四 on the server so that the blacklist page has one row to show.
        me.call("black", "uid", li.uid, "flag", 1);
        openSettings();
        click(R.id.tv_mine_privacy);
        waitFor(FmMinePrivacyFragment.class);

        click(R.id.tv_mine_mine_so);
        waitFor(FmMinePrivacySoFragment.class);
        click(R.id.rl_mine_privacy_everyone);
        // Reopening the page checks that "everyone" was stored and that it turned off the "only
        // me" option, since the two exclude each other.
        reopen(R.id.tv_mine_mine_so, FmMinePrivacySoFragment.class);
        assertTrue(((CompoundButton) view(R.id.cb_mine_privacy_everyone)).isChecked());
        assertFalse(((CompoundButton) view(R.id.cb_mine_privacy_me_see)).isChecked());

        activity.onBackPressed();
        settle();
        click(R.id.tv_mine_mine_group_condition);
        waitFor(FmGroupConditionFragment.class);
        click(R.id.rl_mine_join_group_confirm);
        reopen(R.id.tv_mine_mine_group_condition, FmGroupConditionFragment.class);
        assertTrue(((CompoundButton) view(R.id.tb_mine_join_group_confirm)).isChecked());

        activity.onBackPressed();
        settle();
        click(R.id.tv_mine_mine_blacklist);
        waitFor(FmMineBlackFragment.class);
        assertEquals(Arrays.asList("李四"), rows(R.id.lv_new_black));
        // Clicking a blacklisted row removes that user from the blacklist.
        clickRow(R.id.lv_new_black, 0);
        settle();
        assertTrue(rows(R.id.lv_new_black).isEmpty());
        // The relation value goes back to 2, the same value job57 expects between two users after
        // a friend request is accepted.
        assertEquals(2, me.call("relation", "uid", li.uid).get("relation").getAsInt());
    }

    @Test
    public void job53PrivacySettingsAreReadFromAndSavedToTheServer() {
        Backend.Peer me = login("13900000031", "我");
        me.callOld("c=user&m=setting", "uid", me.uid, "visible", "1", "not_friend_visible", "2");
        openTab(R.id.id_btn_mine, FmMineFragment.class);
        click(R.id.tv_new_mine_privacy);
        waitFor(FmPrivacySettingFragment.class);
        assertTrue(((CompoundButton) view(R.id.id_tb_privacy_setting_isshow)).isChecked());
        assertFalse(((CompoundButton) view(R.id.id_tb_privacy_setting_isvisiable)).isChecked());
        // The click must save at once: the server then holds "1" for not_friend_visible without
        // any back or save step.
        click(R.id.id_rl_privacy_setting_isvisiable);
        assertTrue(((CompoundButton) view(R.id.id_tb_privacy_setting_isvisiable)).isChecked());
        JsonObject stored = me.callOld("c=user&m=getprivacysetting", "uid", me.uid).getAsJsonObject("setting");
        assertEquals("1", stored.get("visible").getAsString());
        assertEquals("1", stored.get("not_friend_visible").getAsString());
    }

    @Test
    public void job54NotificationSwitchesAreKept() {
        login("13900000041", "我");
        openTab(R.id.id_btn_mine, FmMineFragment.class);
        click(R.id.tv_new_mine_notice);
        waitFor(FmNoticeSettingFragment.class);
        // On a fresh user the dingdang notice switch starts on.
        assertTrue(((CompoundButton) view(R.id.id_tb_setting_dingdang)).isChecked());
        view(R.id.id_tb_setting_dingdang).performClick();
        settle();
        // After turning it off and reopening, only that switch has changed, and the system-notice
        // switch stays on.
        reopen(R.id.tv_new_mine_notice, FmNoticeSettingFragment.class);
        assertFalse(((CompoundButton) view(R.id.id_tb_setting_dingdang)).isChecked());
        assertTrue(((CompoundButton) view(R.id.id_tb_setting_system)).isChecked());
    }

    @Test
    public void job55AboutShowsVersionAgreementUpdateCheckAndFeedback() {
        login("13900000051", "我");
        openSettings();
        click(R.id.mine_about_dingdang);
        waitFor(FmAboutFragment.class);
        assertEquals("V1.0", text(R.id.id_tv_about_version));
        click(R.id.id_rl_about_update);
        // With no newer build, the update check answers with a toast instead of a dialog.
        assertEquals("当前已是最新版本", toastText());
        click(R.id.id_tv_mine_about_service_agreement);
        waitFor(FmServiceAgreementFragment.class);
        // The agreement page loads a bundled asset page into its WebView.
        assertEquals("file:///android_asset/service/useragreement.html",
                shadowOf((WebView) view(R.id.content_web_view)).getLastLoadedUrl());
        activity.onBackPressed();
        settle();
        click(R.id.id_rl_about_feedback);
        // Feedback opens a text chat page.
        waitFor(FmChatTextFragment.class);
    }

    @Test
    public void job56SystemNoticesByCategory() {
        Backend.Peer me = login("13900000061", "我");
        Backend.Peer li = backend.peer("13900000062", "李四", "123456");
        // A one-way follow from 李四 is what produces a notice in the "followed me" category.
        li.call("attention", "uid", me.uid, "flag", 1);
        openTab(R.id.id_btn_friend, FmFriendFragment.class);
        click(R.id.tv_new_friend_notice);
        waitFor(FmSystemNoticeFragment.class);
        click(R.id.tv_system_friend_friends);
        waitFor(FmNoticeItemFragment.class);
        assertEquals("关注了我", text(R.id.id_tv_title_center));
        assertRows(rows(R.id.lv_listview), "李四 关注了你");
    }

    @Test
    public void job57AcceptAFriendRequestAndTheFriendShowsInTheList() {
        Backend.Peer me = login("13900000071", "我");
        Backend.Peer li = backend.peer("13900000072", "李四", "123456");
        // A friend request is sent through the old API, and the backend keeps it as a push for me
        // until deliverPushes hands it to the app.
        li.callOld("c=chat&m=addFriend", "uid", li.uid, "friend_id", me.uid);
        openTab(R.id.id_btn_friend, FmFriendFragment.class);
        deliverPushes(me);
        // The request badge counts the one pending request.
        assertEquals("1", text(R.id.tv_new_friend_request_num));
        click(R.id.tv_new_friend_request);
        // Named in full because the FmSystemNoticeFragment imported above is the friend package's
        // page, while the request list belongs to the message package.
        waitFor(com.teldefen.android.dingdang.fragments.message.FmSystemNoticeFragment.class);
        assertRows(rows(R.id.id_pl_system_notice_listview), "李四请求添加你为好友 同意 拒绝");
        clickRowChild(R.id.id_pl_system_notice_listview, 0, R.id.id_tv_system_notice_confirm);
        // Accepting replaces the request row with a prompt to start chatting.
        assertRows(rows(R.id.id_pl_system_notice_listview), "您同意了李四的好友请求,快去聊天吧! 聊天");
        activity.onBackPressed();
        settle();
        waitFor(FmFriendFragment.class);
        assertEquals(Arrays.asList("L", "李四"), rows(R.id.lv_new_friend));
        // The relation is checked from the requester's side, so it proves the server recorded the
        // acceptance for both users.
        assertEquals(2, li.call("relation", "uid", me.uid).get("relation").getAsInt());
    }

    @Test
    public void job58MyGroupsAreListedAndOneOpens() {
        Backend.Peer me = login("13900000081", "我");
        Backend.Peer li = backend.peer("13900000082", "李四", "123456");
        // 李四 creates a group that includes me, so the group shows in my list without my having
        // joined it myself.
        li.call("creategroup", "name", "修车群", "uids", Arrays.asList(me.uid));
        openTab(R.id.id_btn_friend, FmFriendFragment.class);
        click(R.id.tv_new_friend_group);
        waitFor(FmGroupListFragment.class);
        assertEquals(Arrays.asList("修车群"), rows(R.id.lv_friend_grouplist));
        clickRow(R.id.lv_friend_grouplist, 0);
        waitFor(FmChatGroupFragment.class);
    }

    @Test
    public void job59MyOwnPostsAreListed() {
        Backend.Peer me = login("13900000091", "我");
        // syncsquare 1 is passed along with each post, and the test expects both posts in the
        // list.
        me.call("addtopic", "content", "今天换了机油", "syncsquare", 1);
        openTab(R.id.id_btn_mine, FmMineFragment.class);
        click(R.id.tv_new_mine_circle);
        waitFor(FmMineMyCircleFragment.class);
        assertEquals(1, rows(R.id.pull_refresh_list).size());
        assertTrue(rows(R.id.pull_refresh_list).get(0).contains("今天换了机油"));
        // A second post is added after the page has loaded, so only a refresh can show it.
        me.call("addtopic", "content", "明天洗车", "syncsquare", 1);
        PullToRefreshListView list = (PullToRefreshListView) view(R.id.pull_refresh_list);
        // Puts the list into its refreshing state without scrolling. The refresh callback is then
        // called directly instead of through a pull gesture.
        list.setRefreshing(false);
        ((FmMineMyCircleFragment) top()).onPullDownToRefresh(list);
        // Advances the main looper clock by 600 ms so that delayed work from the refresh runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        // The refresh must end itself and show both posts.
        assertFalse(list.isRefreshing());
        assertEquals(2, rows(R.id.pull_refresh_list).size());
    }

    @Test
    public void job60WalletShowsItsChartAndMonths() {
        login("13900000101", "我");
        openTab(R.id.id_btn_mine, FmMineFragment.class);
        click(R.id.tv_new_mine_wallet);
        waitFor(FmMineWalletFragment.class);
        HistogramView chart = (HistogramView) view(R.id.hv_mine_wallet);
        // The chart's mData field is read directly and must hold three entries.
        assertEquals(3, chart.mData.size());
        // The month strip only needs to have at least one entry.
        assertTrue(((AdapterView<?>) view(R.id.id_hl_mine_wallet_month)).getAdapter().getCount() > 0);
    }

    @Test
    public void job61PointsMallOpens() {
        login("13900000111", "我");
        openTab(R.id.id_btn_mine, FmMineFragment.class);
        click(R.id.tv_new_mine_points);
        waitFor(FmPointsMallFragment.class);
        assertEquals("积分商城", text(R.id.id_tv_title_center));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void refusingARequestAsksAReasonAndTheRequesterIsToldWithIt() {
        Backend.Peer me = login("13900000121", "我");
        Backend.Peer li = backend.peer("13900000122", "李四", "123456");
        li.callOld("c=chat&m=addFriend", "uid", li.uid, "friend_id", me.uid);
        openTab(R.id.id_btn_friend, FmFriendFragment.class);
        deliverPushes(me);
        click(R.id.tv_new_friend_request);
        // Refusing goes through the refuse button inside the first row, and it opens a page that
        // asks for a reason.
        clickRowChild(R.id.id_pl_system_notice_listview, 0, R.id.id_tv_system_notice_refuse);
        waitFor(FmReasonFragment.class);
        type(R.id.et_only, "不认识");
        // The title's right-hand action submits the typed reason.
        click(R.id.id_tv_title_right);
        waitFor(com.teldefen.android.dingdang.fragments.message.FmSystemNoticeFragment.class);
        assertRows(rows(R.id.id_pl_system_notice_listview), "李四请求添加你为好友 已拒绝");
        // After the refusal the requester's relation to me is -2.
        assertEquals(-2, li.call("relation", "uid", me.uid).get("relation").getAsInt());
        List<String> told = backend.pushes(li.uid);
        assertEquals(1, told.size());
        // 李四 gets exactly one push, which carries the typed reason and a status of 3.
        assertTrue(told.get(0).contains("不认识") && told.get(0).contains("\"status\":3"));
    }

    @Test
    public void privacyRulesHidingMeHidesTheSecondSwitchAndTheGroupRulesExcludeEachOther() {
        Backend.Peer me = login("13900000131", "我");
        openTab(R.id.id_btn_mine, FmMineFragment.class);
        click(R.id.tv_new_mine_privacy);
        waitFor(FmPrivacySettingFragment.class);
        // A fresh user starts with "show me" off, and the second privacy switch depends on it.
        assertFalse(((CompoundButton) view(R.id.id_tb_privacy_setting_isshow)).isChecked());
        click(R.id.id_rl_privacy_setting_isshow);
        // Turning "show me" on reveals the row for the second switch; turning it off again hides
        // that row.
        assertEquals(View.VISIBLE, view(R.id.id_rl_privacy_setting_isvisiable).getVisibility());
        click(R.id.id_rl_privacy_setting_isshow);
        assertEquals(View.GONE, view(R.id.id_rl_privacy_setting_isvisiable).getVisibility());
        JsonObject stored = me.callOld("c=user&m=getprivacysetting", "uid", me.uid).getAsJsonObject("setting");
        // After switching on and off again, both values are stored as "2", the unchecked value
        // seen in job53.
        assertEquals("2", stored.get("visible").getAsString());
        assertEquals("2", stored.get("not_friend_visible").getAsString());

        activity.onBackPressed();
        settle();
        click(R.id.tv_new_mine_setting);
        waitFor(FmSettingFragment.class);
        click(R.id.tv_mine_privacy);
        click(R.id.tv_mine_mine_group_condition);
        waitFor(FmGroupConditionFragment.class);
        // Choosing "everyone" after "confirm" must clear "confirm", both on screen and after
        // reopening.
        click(R.id.rl_mine_join_group_confirm);
        click(R.id.rl_mine_join_group_everyone);
        assertFalse(((CompoundButton) view(R.id.tb_mine_join_group_confirm)).isChecked());
        reopen(R.id.tv_mine_mine_group_condition, FmGroupConditionFragment.class);
        assertFalse(((CompoundButton) view(R.id.tb_mine_join_group_confirm)).isChecked());
        assertTrue(((CompoundButton) view(R.id.cb_mine_join_group_everyone)).isChecked());
    }

    // ---- helpers ----

    /** A stored login, with the user's own database opened as a login does. */
    private Backend.Peer login(String mobile, String name) {
        // Switching the database helper to this user opens that user's own database, as a real
        // login does. It must come before the activity is launched.
        Backend.Peer me = storedLogin(mobile, name);
        DDApplication.getInstance().getDBDingdangHelper().changeUser();
        return me;
    }

    /** Each row holds the words of its expected text (in any order: layouts place them freely). */
    private static void assertRows(List<String> rows, String... expected) {
        // The message holds the actual rows, so a count mismatch shows what was found.
        assertEquals(rows.toString(), expected.length, rows.size());
        for (int i = 0; i < expected.length; i++) {
            // Each space-separated word of the expected text has to appear somewhere in the row.
            // For example, "李四 你好" passes for a row read as "你好 李四 12:00".
            for (String word : expected[i].split(" ")) assertTrue(rows.get(i) + " lacks " + word, rows.get(i).contains(word));
        }
    }

    private static String toastText() {
        View v = ShadowToast.getLatestToast().getView();
        // The app's own toast layout keeps its text in toast_text. When there is no such view, the
        // plain toast text is used.
        TextView t = v == null ? null : (TextView) v.findViewById(R.id.toast_text);
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Makes a new user and me follow each other. */
    private Backend.Peer friend(Backend.Peer me, String mobile, String name) {
        // Both users follow each other, which is what makes them friends here; a one-way follow
        // only gives a notice (job56).
        Backend.Peer p = backend.peer(mobile, name, "123456");
        p.call("attention", "uid", me.uid, "flag", 1);
        me.call("attention", "uid", p.uid, "flag", 1);
        return p;
    }

    private void openTab(int tab, Class<? extends com.teldefen.android.dingdang.fragments.BaseFragment> page) {
        // The activity is launched only on first use, and the circle page is waited for as the
        // first page shown. Later calls just switch tabs.
        if (activity == null) {
            launch();
            waitFor(FmCircleFragment.class);
        }
        click(tab);
        waitFor(page);
    }

    private void openSettings() {
        openTab(R.id.id_btn_mine, FmMineFragment.class);
        click(R.id.tv_new_mine_setting);
        waitFor(FmSettingFragment.class);
    }

    /** Goes back and opens the page again from the row that opened it. */
    private void reopen(int row, Class<? extends com.teldefen.android.dingdang.fragments.BaseFragment> page) {
        // Settling after back lets the previous page come back before the row is clicked.
        activity.onBackPressed();
        settle();
        click(row);
        waitFor(page);
    }

    /** Hands the push messages the backend sent to me to the push receiver, as the push service does. */
    private void deliverPushes(Backend.Peer me) {
        for (String message : backend.pushes(me.uid)) {
            // Each stored message is broadcast with the push action and a "message" extra,
            // restricted to this app's package so only its own receiver gets it. The looper is
            // settled once after all messages are sent.
            activity.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                    .setPackage(activity.getPackageName()).putExtra("message", message));
        }
        settle();
    }

    private View find(int id) {
        View v = view(id);
        // A PullToRefreshListView wraps the real list, so the inner refreshable view is returned.
        // Adapter and click helpers then work on a plain AdapterView.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : v;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The visible texts of each row of a list, joined by spaces. */
    private List<String> rows(int listId) {
        // Each row is inflated fresh from the adapter with no recycled view, so rows are read even
        // when they would be off screen.
        AdapterView<?> list = (AdapterView<?>) find(listId);
        Adapter adapter = adapter(list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(adapter.getView(i, null, list), sb);
            rows.add(sb.toString().trim());
        }
        return rows;
    }

    private static Adapter adapter(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        // Header rows are unwrapped away, so positions here count data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static void texts(View v, StringBuilder sb) {
        // Hidden or gone views and their whole subtree are skipped, so state shown only under some
        // conditions counts only when visible.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, and each text is followed by a space that rows trims at the
        // end.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private void clickRow(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        // The adapter position is shifted by the number of list headers, because performItemClick
        // counts them. For example, data row 1 under one header is clicked as position 2.
        int offset = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        list.performItemClick(adapter(list).getView(position, null, list), position + offset, 0);
        settle();
    }

    private void clickRowChild(int listId, int position, int childId) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        // The child is found in a newly inflated row, and the test fails unless performClick
        // reports that a click listener handled it.
        assertTrue(adapter(list).getView(position, null, list).findViewById(childId).performClick());
        settle();
    }

    private int lastCardUid() {
        // Reads mId from the top fragment by reflection, and the field must hold an Integer to be
        // unboxed.
        return (Integer) org.robolectric.util.ReflectionHelpers.getField(top(), "mId");
    }
}
