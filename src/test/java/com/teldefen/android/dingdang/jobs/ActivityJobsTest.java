/*
 * Drives the app's activity screens end to end under Robolectric: each test logs in, walks the UI
 * through clicks, typing, pop-up menus, dialogs and faked camera and crop results, then checks
 * both the texts on screen and what the backend returns. The step helpers chain into each other:
 * fillActivity relies on takePhoto and pickDate, while publishAs creates activities directly on
 * the backend without the UI. The view helpers walk view trees recursively and build adapter rows
 * through getView, so rows not yet laid out still count. Before each test, external storage is
 * marked mounted and a content provider is registered for the media authority.
 */
package com.teldefen.android.dingdang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.fragments.activity.FmAcitvityMeanTimePub;
import com.teldefen.android.dingdang.fragments.activity.FmActivityApply;
import com.teldefen.android.dingdang.fragments.activity.FmActivityApplyTime;
import com.teldefen.android.dingdang.fragments.activity.FmActivityInfo;
import com.teldefen.android.dingdang.fragments.activity.FmActivityInfoPre;
import com.teldefen.android.dingdang.fragments.activity.FmActivityMoreInfo;
import com.teldefen.android.dingdang.fragments.activity.FmActivitySelectDate;
import com.teldefen.android.dingdang.fragments.activity.FmAddActivityFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.circle.FmSquareCircleFragment;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ActivityJobsTest extends AppHarness {
    /**
     * Seconds in a day, because publishAs works in Unix seconds (currentTimeMillis / 1000); for
     * example, 2 * DAY adds 172800 to now.
     */
    private static final long DAY = 24 * 3600;

    @Before
    public void mountStorage() {
        // Code that writes picture files under external storage checks this state, so without it
        // the camera and crop steps would not proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScan under the authority "media", so calls to that authority reach it
        // instead of failing to resolve.
        Robolectric.setupContentProvider(MediaScan.class, "media");
    }

    /** Stand-in for the system media provider, which a camera intent with a file asks to scan that file: finds nothing. */
    public static class MediaScan extends ContentProvider {
        /**
         * Every operation returns an empty or null result: an empty Bundle, a null cursor, type or
         * Uri, or zero affected rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void publishAnActivityWithFormGroupsAndPictureThenItShowsInTheSquare() {
        Backend.Peer me = storedLogin("13800001001", "张三");
        // The group id is kept so the published activity can later be found through
        // groupactivitylist.
        int gid = me.call("creategroup", "name", "车友会").get("gid").getAsInt();
        openPublish();
        // The start is in two days, the end in three, and the deadline in one, so the deadline
        // comes before the start and passes the publish check.
        fillActivity("周末自驾游", 2, 1);
        click(R.id.tv_activity_info);
        waitFor(FmActivityMoreInfo.class);
        type(R.id.et_activity_context, "一起去香山");
        // Tapping the first grid cell opens the picture menu; item 1 leads to a camera intent,
        // which takePhoto answers.
        clickAdapterItem(R.id.id_gv_activity_context, 0, R.id.id_item_publish_pic);
        menuItem(1);
        takePhoto();
        click(R.id.id_tv_title_right);
        waitFor(FmAddActivityFragment.class);
        click(R.id.tv_activity_must_apply);
        waitFor(FmActivityApply.class);
        // Together these rows produce the backend's applyform value of two space-separated field
        // names, checked at the end of the test.
        click(R.id.rl_activity_need_apply);
        click(R.id.rl_activity_name_apply);
        click(R.id.rl_activity_phone_apply);
        click(R.id.id_tv_title_right);
        waitFor(FmAddActivityFragment.class);
        click(R.id.tv_activity_sync_publish);
        waitFor(FmAcitvityMeanTimePub.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the group list is asked for after 500 ms
        // Polls for at most 20 more rounds of 100 ms, about 2 seconds, stopping as soon as the
        // group grid's adapter has any item.
        for (int i = 0; i < 20 && ((AdapterView<?>) view(R.id.gv_activity_group)).getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        clickAdapterItem(R.id.gv_activity_group, 0, R.id.rl_item_gourp);
        click(R.id.ll_activity_sync_square);
        click(R.id.id_btn_title_left);
        waitFor(FmAddActivityFragment.class);
        click(R.id.tv_activity_preview);
        waitFor(FmActivityInfoPre.class);
        assertTrue(texts().containsAll(Arrays.asList("周末自驾游", "香山公园", "20人", "一起去香山")));
        // The preview date is the start and end dates picked in fillActivity, formatted by day()
        // and joined by a hyphen.
        assertEquals(day(2) + "-" + day(3), ((TextView) view(R.id.tv_avtivity_pre_date)).getText().toString());
        click(R.id.id_btn_title_left);
        waitFor(FmAddActivityFragment.class);
        click(R.id.id_tv_title_right);
        waitFor(FmCircleFragment.class);
        assertTrue(texts().contains("周末自驾游:一起去香山"));

        JsonObject list = me.call("groupactivitylist", "gid", gid);
        // Takes the first entry of the group's list as the activity just published; the group was
        // created empty in this test.
        int tid = list.getAsJsonArray("list").get(0).getAsJsonObject().get("tid").getAsInt();
        JsonObject info = me.call("activityinfo", "tid", tid);
        assertEquals("周末自驾游", info.get("title").getAsString());
        assertEquals("姓名 手机", info.get("applyform").getAsString());
        assertEquals(20, info.get("maxperson").getAsInt());
        // Both values come from the dates picked with offsets 1 and 2, so the deadline is a day
        // earlier than the start.
        assertTrue(info.get("deadline").getAsLong() < info.get("begintime").getAsLong());
        assertEquals(1, info.getAsJsonArray("photo").size());
        assertTrue(info.get("cover").getAsString().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void viewAnActivityLikeItAndComment() {
        storedLogin("13800001002", "张三");
        int tid = publishAs(backend.peer("13800001102", "李四", "123456"), "读书会", "");
        openFromSquare("读书会:一起读");
        assertTrue(texts().containsAll(Arrays.asList("读书会", "图书馆", "组织者：李四", "赞：0", "评论0", "我要报名")));
        click(R.id.iv_activity_approval);
        click(R.id.iv_activity_comment);
        type(R.id.et_topic_comment_pub, "我也来");
        click(R.id.iv_topic_comment_send);
        assertTrue(texts().containsAll(Arrays.asList("赞：1", "评论1", "我也来")));
        // The counts are read by a third peer, so the test checks they are stored on the server
        // and not only for the viewer.
        JsonObject info = backend.peer("13800001202", "王五", "123456").call("activityinfo", "tid", tid);
        assertEquals(1, info.get("approval_num").getAsInt());
        assertEquals(1, info.get("comment_num").getAsInt());
    }

    @Test
    public void anAtMentionInACommentKeepsTheTypedText() {
        Backend.Peer me = storedLogin("13800001006", "张三");
        Backend.Peer pal = backend.peer("13800001106", "老朋友", "123456");
        // Attention is set in both directions for each peer; the second peer is then blacked, and
        // the member list must leave that peer out.
        me.call("attention", "uid", pal.uid, "flag", 1);
        pal.call("attention", "uid", me.uid, "flag", 1);
        Backend.Peer blocked = backend.peer("13800001206", "拉黑的人", "123456");
        me.call("attention", "uid", blocked.uid, "flag", 1);
        blocked.call("attention", "uid", me.uid, "flag", 1);
        me.call("black", "uid", blocked.uid, "flag", 1);
        publishAs(pal, "茶会", "");
        openFromSquare("茶会:一起读");
        click(R.id.iv_activity_comment);
        type(R.id.et_topic_comment_pub, "请 ");
        ((EditText) view(R.id.et_topic_comment_pub)).append("@");
        ListView friends = (ListView) waitFor(FmSelectMemberaFragment.class).getView().findViewById(R.id.lv_new_select_member);
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            // Rows are built through the adapter so every entry is checked, including those not on
            // screen.
            View row = friends.getAdapter().getView(i, null, friends);
            assertFalse(texts(row, new ArrayList<String>()).contains("拉黑的人"));
            if (texts(row, new ArrayList<String>()).contains("老朋友")) friends.performItemClick(row, i, 0);
        }
        settle();
        waitFor(FmActivityInfo.class);
        // The selected name must come after the text typed before the "@".
        assertEquals("请 @老朋友", ((TextView) view(R.id.et_topic_comment_pub)).getText().toString());
    }

    @Test
    public void anActivityAlreadyAppliedToCannotBeAppliedAgain() {
        Backend.Peer me = storedLogin("13800001007", "张三");
        int tid = publishAs(backend.peer("13800001107", "李四", "123456"), "棋会", "");
        // The application goes through the backend before the screen opens, so the state label
        // must come from server data.
        me.call("activityapply", "tid", tid);
        openFromSquare("棋会:一起读");
        assertEquals("已报名", ((TextView) view(R.id.tv_activity_state_tips)).getText().toString());
        assertFalse(view(R.id.tv_activity_state_tips).isClickable());
    }

    @Test
    public void applyToJoinAnActivityFillingItsForm() {
        storedLogin("13800001003", "张三");
        Backend.Peer owner = backend.peer("13800001103", "李四", "123456");
        int tid = publishAs(owner, "羽毛球", "姓名 手机");
        openFromSquare("羽毛球:一起读");
        click(R.id.tv_activity_state_tips);
        Dialog form = ShadowDialog.getLatestDialog();
        // The form dialog has one input per name in applyform, each found by its hint.
        input(form, "姓名").setText("张三");
        input(form, "手机").setText("13800001003");
        assertTrue(button(form, "确定").performClick());
        settle();
        assertEquals("已报名", ((TextView) view(R.id.tv_activity_state_tips)).getText().toString());
        assertEquals(1, owner.call("activityinfo", "tid", tid).get("applynum").getAsInt());
    }

    @Test
    public void shareMyActivityThenDeleteIt() {
        Backend.Peer me = storedLogin("13800001004", "张三");
        int tid = publishAs(me, "烧烤", "");
        openFromSquare("烧烤:一起读");
        // The odd id ending in "l" is the share button here; id_tv_title_right opens the menu
        // whose item 0 deletes.
        click(R.id.id_tv_title_rightl);
        assertEquals("张三发布的活动", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(R.id.id_tv_title_right);
        menuItem(0);
        settle();
        // After deletion, activityinfo reports success 0 for the tid.
        assertEquals(0, me.call("activityinfo", "tid", tid).get("success").getAsInt());
        waitFor(FmCircleFragment.class);
        // The square is one of the circle fragment's child pages, so its view is searched directly
        // instead of through texts().
        for (Fragment page : top().getChildFragmentManager().getFragments())
            if (page instanceof FmSquareCircleFragment) assertFalse(texts(page.getView(), new ArrayList<String>()).contains("烧烤:一起读"));
    }

    @Test
    public void publishingChecksTitleDateAndDeadline() {
        storedLogin("13800001005", "张三");
        openPublish();
        // Publishing with an empty form must stop at a title prompt dialog; each later click fills
        // one more field.
        click(R.id.id_tv_title_right);
        assertTrue(dialogTexts().contains("输入活动标题"));
        type(R.id.et_add_activity_title, "夜跑");
        type(R.id.et_activity_publish_location, "操场");
        click(R.id.id_tv_title_right);
        assertTrue(dialogTexts().contains("输入活动起止时间"));
        // Start in one day and deadline in three, so the deadline is two days after the start, and
        // publishing must fail with a toast and stay on the form.
        fillActivity("夜跑", 1, 3);
        click(R.id.tv_activity_info);
        waitFor(FmActivityMoreInfo.class);
        type(R.id.et_activity_context, "绕圈");
        click(R.id.id_tv_title_right);
        waitFor(FmAddActivityFragment.class);
        click(R.id.id_tv_title_right);
        assertEquals("报名截止时间不能晚于活动开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof FmAddActivityFragment);
    }

    // ---- steps ----

    private void openPublish() {
        launch();
        waitFor(FmCircleFragment.class);
        click(R.id.id_ib_title_right);
        // The title-right button shows a pop-up, and its activity_pub entry leads to the publish
        // form.
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(pop.getContentView().findViewById(R.id.activity_pub).performClick());
        waitFor(FmAddActivityFragment.class);
    }

    /** Title, place, size, cover (camera, then crop), dates starting in startDays and the deadline in deadlineDays. */
    private void fillActivity(String title, int startDays, int deadlineDays) {
        type(R.id.et_add_activity_title, title);
        type(R.id.et_activity_publish_location, "香山公园");
        type(R.id.et_activity_number, "20");
        click(R.id.iv_add_activity_choice_bg);
        menuItem(1);
        takePhoto();
        // After the camera result the app starts a crop intent; the picture must be written to its
        // "output" Uri before the result is delivered.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        writePicture((Uri) crop.getParcelableExtra("output"));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle();
        click(R.id.tv_activity_start_end_time);
        waitFor(FmActivitySelectDate.class);
        click(R.id.ll_activity_start_time);
        pickDate(startDays);
        click(R.id.ll_activity_end_time);
        // The end date is always one day after the start date.
        pickDate(startDays + 1);
        click(R.id.id_tv_title_right);
        waitFor(FmAddActivityFragment.class);
        click(R.id.tv_activity_apply_time);
        waitFor(FmActivityApplyTime.class);
        click(R.id.ll_activity_apply_time);
        pickDate(deadlineDays);
        click(R.id.id_tv_title_right);
        waitFor(FmAddActivityFragment.class);
    }

    private int publishAs(Backend.Peer who, String title, String form) {
        // The backend takes times in seconds, so milliseconds are divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        assertEquals(1, who.call("addactivity", "title", title, "address", "图书馆", "content", "一起读", "begintime", now + 2 * DAY,
                "endtime", now + 3 * DAY, "deadline", now + DAY, "needapply", 1, "maxperson", 10, "cover", "",
                "applyform", form, "showinsquare", 1, "showincircle", 1).get("success").getAsInt());
        // Returns the tid at the head of the square feed, which is expected to be the activity
        // just added.
        return who.call("feedlist", "type", "square").getAsJsonArray("list").get(0).getAsJsonObject().get("tid").getAsInt();
    }

    private void openFromSquare(String rowText) {
        launch();
        waitFor(FmCircleFragment.class);
        View row = null;
        // The loop does not break, so if several rows match, the last one is clicked.
        for (View v : rows(top().getView(), new ArrayList<View>())) if (texts(v, new ArrayList<String>()).contains(rowText)) row = v;
        assertNotNull("no feed row " + rowText, row);
        assertTrue(row.performClick());
        waitFor(FmActivityInfo.class);
    }

    private void takePhoto() {
        // The picture is written first and RESULT_OK is delivered after it, with no data intent,
        // so the result handler finds the file at the path it set up itself.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        writePicture(Uri.fromFile(new File(PictureTakenUtils.FILE_PIC_SCREENSHOT, PictureTakenUtils.localTempImageFileName)));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
    }

    private static void writePicture(Uri uri) {
        File f = new File(uri.getPath());
        // Creates any missing directories; an IOException becomes a RuntimeException so the test
        // fails at once.
        f.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(f);
            // A short fixed byte sequence written as the file's content.
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String day(int daysAhead) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over into the next month or year, so for example 3 days
        // ahead from a month's last day gives the 3rd of the next month.
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return new SimpleDateFormat("yyyy年MM月dd日").format(c.getTime());
    }

    private void pickDate(int daysAhead) {
        // The date dialog opened by the click just before is taken as the latest dialog.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePicker dp = (DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class);
        // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
        // unchanged.
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        assertTrue(picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        settle();
    }

    /** Clicks an item of the bottom pop-up menu last shown. */
    private void menuItem(int position) {
        ListView lv = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
        // No row view is passed, and the id equals the position; performItemClick returns true
        // only when an item click listener is set, so the assert also checks that the menu reacts.
        assertTrue(lv.performItemClick(null, position, position));
        settle();
    }

    private void clickAdapterItem(int adapterViewId, int position, int childId) {
        AdapterView<?> av = (AdapterView<?>) view(adapterViewId);
        // A fresh row is built with no recycled view, and its child is clicked; this works when
        // the click listener is attached inside getView.
        assertTrue(av.getAdapter().getView(position, null, av).findViewById(childId).performClick());
        settle();
    }

    // ---- what the user sees ----

    private List<String> texts() {
        return texts(top().getView(), new ArrayList<String>());
    }

    private List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>());
    }

    /** The texts of a view tree, adapter rows (list headers too) made by their adapters. */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // AdapterView is tested before ViewGroup because it is also a ViewGroup; the else keeps
        // its laid-out children from being read a second time.
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            for (int i = 0; av.getAdapter() != null && i < av.getAdapter().getCount(); i++)
                texts(av.getAdapter().getView(i, null, av), out);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static List<View> rows(View v, List<View> out) {
        // Only adapter rows are collected, and the search does not go inside the rows, so adapter
        // views nested in a row are not reached.
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            for (int i = 0; av.getAdapter() != null && i < av.getAdapter().getCount(); i++) out.add(av.getAdapter().getView(i, null, av));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static View find(View v, Class<?> type) {
        // Searches depth first in child order, returns the first match (the root itself if it
        // matches), and returns null if none is found.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        return null;
    }

    private static EditText input(Dialog d, String hint) {
        for (View v : all(d.getWindow().getDecorView(), new ArrayList<View>()))
            if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
        throw new AssertionError("no input " + hint);
    }

    private static View button(Dialog d, String text) {
        for (View v : all(d.getWindow().getDecorView(), new ArrayList<View>()))
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        throw new AssertionError("no button " + text);
    }

    private static List<View> all(View v, List<View> out) {
        // Adds each view before its children, so the order is pre-order and the root comes first.
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
