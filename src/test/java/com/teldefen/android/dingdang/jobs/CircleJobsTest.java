/*
 * Covers the circle screens end to end under Robolectric and checks both the views and the
 * server's feeds. The screens are the square, hot and my-circle feeds with paging, refresh and
 * banner; likes, comments with @-mentions, collections, follows, reports, deletes, shares and
 * reposts; publishing topics with pictures, voice and location; picture preview; and finding
 * nearby people. Users come from a shared static counter, so their phone numbers do not repeat
 * within a run. Relations and posts are seeded with Backend.Peer calls before the app is launched
 * and driven as the logged-in user. Feed pages are child fragments of the top fragment, and row()
 * lays out their lists at full height and retries for about ten seconds so that rows loaded late
 * are still found. picture() backs the gallery with the in-memory MediaProvider, registered under
 * the media store authority.
 */
package com.teldefen.android.dingdang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.FmReportFragment;
import com.teldefen.android.dingdang.fragments.FmWebViewFragement;
import com.teldefen.android.dingdang.fragments.circle.FmAddTopicFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCommonFragment;
import com.teldefen.android.dingdang.fragments.circle.FmDetailFragment;
import com.teldefen.android.dingdang.fragments.circle.FmHotCircleFragment;
import com.teldefen.android.dingdang.fragments.circle.FmInterestFragment;
import com.teldefen.android.dingdang.fragments.circle.FmMyCircleFragment;
import com.teldefen.android.dingdang.fragments.circle.FmNearlyFragment;
import com.teldefen.android.dingdang.fragments.circle.FmPicturePreviewFragment;
import com.teldefen.android.dingdang.fragments.circle.FmPictureSelectFragment;
import com.teldefen.android.dingdang.fragments.circle.FmRelationshipFragment;
import com.teldefen.android.dingdang.fragments.circle.FmSquareCircleFragment;
import com.teldefen.android.dingdang.fragments.circle.FmTopicForwardFragment;
import com.teldefen.android.dingdang.fragments.circle.FmTopicInfoFragment;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 11-23: circle feeds, likes, comments, collections, follows, reports, deletes, shares, reposts, topics, pictures, people. */
public class CircleJobsTest extends AppHarness {
    /**
     * Shared by peer and login, and static, so it keeps counting across tests in one run. The
     * first call gets 100, so peer gives 13900000100; the next call, here login, gets 101 and
     * gives 13800000101.
     */
    private static int next = 100;
    /**
     * Set by login; tests that pass it to helpers must call login first.
     */
    private Backend.Peer me;
    /**
     * Registered by the first picture() call and reused for later pictures in the same test.
     */
    private MediaProvider pictures;

    // ---- jobs ----

    @Test
    public void job11_browseSquareHotAndMyCircleWithRefreshAndBanner() {
        Backend.Peer friend = peer("圈友");
        Backend.Peer stranger = peer("路人");
        login("浏览者");
        me.call("attention", "uid", friend.uid, "flag", 1);
        topic(stranger, "广场上的话", 1);
        topic(friend, "只给圈子看", 0);
        // A banner pointing at a page of the test backend, so tapping it must open the web view.
        backend.addBanner(1, backend.baseUrl() + "banner_page", "");
        launch();
        waitFor(FmCircleFragment.class);
        assertNotNull(row(page(FmSquareCircleFragment.class), "广场上的话"));
        // find returns null only after laying out every row, so this asserts the circle-only post
        // is absent from the whole loaded square list.
        assertNull(find(list(page(FmSquareCircleFragment.class)), "只给圈子看"));

        click(R.id.id_tv_dingdang_hot_name);
        assertNotNull(row(page(FmHotCircleFragment.class), "广场上的话"));
        click(R.id.id_tv_dingdang_circle_name);
        assertNotNull(row(page(FmMyCircleFragment.class), "只给圈子看"));
        assertNull(find(list(page(FmMyCircleFragment.class)), "广场上的话"));

        // Posted after launch, so it only shows once the pull-down refresh asks the server again.
        topic(friend, "刚发的圈内话", 0);
        pull(page(FmMyCircleFragment.class), false);
        assertNotNull(row(page(FmMyCircleFragment.class), "刚发的圈内话"));

        click(R.id.id_tv_dingdang_square_name);
        View banner = list(page(FmSquareCircleFragment.class)).findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // firstImage returns the banner's first ImageView with a click listener.
        assertTrue(firstImage(banner).performClick());
        waitFor(FmWebViewFragement.class);
    }

    @Test
    public void job12_likeAndUnlikeAPost() {
        Backend.Peer author = peer("作者");
        int tid = topic(author, "请点赞", 1);
        login("点赞者");
        launch();
        waitFor(FmCircleFragment.class);
        TextView likes = (TextView) row(page(FmSquareCircleFragment.class), "请点赞").findViewById(R.id.item_hotcircle_approval_num);
        // The like count is the text of the same view that toggles the like, and each click flips
        // both the label and the server state.
        assertEquals("0", likes.getText().toString());
        assertTrue(likes.performClick());
        settle();
        assertEquals("1", likes.getText().toString());
        assertEquals(1, feed(me, tid).get("has_approval").getAsInt());
        assertTrue(likes.performClick());
        settle();
        assertEquals("0", likes.getText().toString());
        assertEquals(0, feed(me, tid).get("approval_num").getAsInt());
    }

    @Test
    public void job13_openAPostWithItsCommentsAndLikes() {
        Backend.Peer author = peer("楼主");
        Backend.Peer fan = peer("热心人");
        int tid = topic(author, "详情里见", 1);
        fan.call("addcomment", "tid", tid, "content", "沙发评论");
        fan.call("feedapproval", "tid", tid, "type", 1);
        login("看客");
        launch();
        waitFor(FmCircleFragment.class);
        assertTrue(row(page(FmSquareCircleFragment.class), "详情里见").findViewById(R.id.ll_item_hotcircle).performClick());
        waitFor(FmTopicInfoFragment.class);
        ListView comments = ((PullToRefreshListView) view(R.id.pull_refresh_list)).getRefreshableView();
        assertNotNull(row(comments, "沙发评论"));
        // Matched by substring on the like label, so the whole text must read "赞: 1".
        assertEquals("赞: 1", ((TextView) find(comments, "赞: ")).getText().toString());
        // Tapping the like count switches the detail list from comments to likers, each row shown
        // with the liker's name.
        click(R.id.topicinfo_approval_num);
        assertNotNull(row(comments, "赞了此条动态"));
        assertNotNull(find(comments, "热心人"));
    }

    @Test
    public void job13_theCircleDetailShowsThePostAndRepliesToTheTappedComment() {
        login("看帖");
        int tid = topic(me, "帖子正文", 1);
        me.callOld("c=circle&m=sendCircleComment", "uid", me.uid, "circle_id", tid, "circle_comment", "第一条");
        launch();
        waitFor(FmCircleFragment.class);
        // FmDetailFragment is shown directly with the user id and topic id as strings, since no
        // feed click is used here.
        activity.showFragment(new FmDetailFragment(String.valueOf(me.uid), String.valueOf(tid)));
        waitFor(FmDetailFragment.class);
        ListView list = ((PullToRefreshListView) view(R.id.id_lv_detail)).getRefreshableView();
        assertNotNull(row(list, "帖子正文"));
        // Tapping a comment row makes the next comment a reply, which shows in the input hint with
        // the commenter's name.
        list.performItemClick(row(list, "第一条"), list.getPositionForView(row(list, "第一条")), 0);
        assertEquals(" 回复：看帖", ((TextView) view(R.id.id_et_detail_comment)).getHint().toString());
    }

    @Test
    public void job14_commentWithAnAtMentionPickedFromFriends() {
        Backend.Peer author = peer("发帖人");
        Backend.Peer pal = peer("老朋友");
        int tid = topic(author, "来评论", 1);
        login("评论者");
        friends(me, pal);
        launch();
        waitFor(FmCircleFragment.class);
        assertTrue(row(page(FmSquareCircleFragment.class), "来评论").findViewById(R.id.item_hotcircle_comment_num).performClick());
        waitFor(FmTopicInfoFragment.class);
        type(R.id.et_topic_comment_pub, "请 ");
        ((android.widget.EditText) view(R.id.et_topic_comment_pub)).append("@");
        FmSelectMemberaFragment select = waitFor(FmSelectMemberaFragment.class);
        ListView friends = (ListView) select.getView().findViewById(R.id.lv_new_select_member);
        View palRow = row(friends, "老朋友");
        friends.performItemClick(palRow, friends.getPositionForView(palRow), 0);
        settle();
        waitFor(FmTopicInfoFragment.class);
        TextView box = (TextView) view(R.id.et_topic_comment_pub);
        ((android.widget.EditText) box).append(" 你看看");
        // Sends through the keyboard's send action rather than a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        JsonArray stored = author.call("feedcommentlist", "tid", tid).getAsJsonArray("list");
        assertEquals(1, stored.size());
        // Worked format: a mention is stored as [[[name|uid]]] in place of the picked friend, here
        // between "请 " and " 你看看".
        assertEquals("请 [[[老朋友|" + pal.uid + "]]] 你看看", stored.get(0).getAsJsonObject().get("content").getAsString());
        ListView comments = ((PullToRefreshListView) view(R.id.pull_refresh_list)).getRefreshableView();
        assertNotNull(row(comments, "你看看"));
        // The new comment must show in exactly one row, not twice.
        assertEquals(1, rows(comments, "你看看"));
    }

    @Test
    public void job15_collectAndUncollectAPost() {
        Backend.Peer author = peer("收藏源");
        int tid = topic(author, "值得收藏", 1);
        login("收藏家");
        launch();
        waitFor(FmCircleFragment.class);
        assertTrue(row(page(FmSquareCircleFragment.class), "值得收藏").findViewById(R.id.ll_item_hotcircle).performClick());
        waitFor(FmTopicInfoFragment.class);
        // The title-bar icon of the detail page collects the post and confirms with a toast.
        click(R.id.id_iv_title_rightl);
        assertEquals("添加收藏", toast());
        assertEquals(1, feed(me, tid).get("has_collect").getAsInt());
        activity.onBackPressed();
        waitFor(FmCircleFragment.class);
        assertTrue(row(page(FmSquareCircleFragment.class), "值得收藏").findViewById(R.id.iv_item_circle_more).performClick());
        // The feed's more menu offers uncollect for an already collected post.
        menu("取消收藏");
        assertEquals(0, feed(me, tid).get("has_collect").getAsInt());
    }

    @Test
    public void job16_followAPostsAuthorFromTheFeed() {
        Backend.Peer author = peer("被关注者");
        topic(author, "关注我吧", 1);
        login("粉丝");
        launch();
        waitFor(FmCircleFragment.class);
        assertTrue(row(page(FmSquareCircleFragment.class), "关注我吧").findViewById(R.id.iv_item_circle_more).performClick());
        menu("关注");
        // The follow is confirmed through cardinfo's relation field on the server.
        assertEquals(0, me.call("cardinfo", "uid", author.uid).get("relation").getAsInt());
        assertTrue(row(page(FmSquareCircleFragment.class), "关注我吧").findViewById(R.id.iv_item_circle_more).performClick());
        // Once the author is followed, the same menu offers unfollow.
        assertNotNull(find(popup(), "取消关注"));
    }

    @Test
    public void job17_reportAPost() {
        Backend.Peer author = peer("违规者");
        int tid = topic(author, "广告内容", 1);
        login("举报人");
        launch();
        waitFor(FmCircleFragment.class);
        assertTrue(row(page(FmSquareCircleFragment.class), "广告内容").findViewById(R.id.iv_item_circle_more).performClick());
        menu("举报");
        waitFor(FmReportFragment.class);
        click(R.id.rl_report_advertisement);
        click(R.id.id_tv_title_right);
        assertEquals("谢谢举报", toast());
        waitFor(FmCircleFragment.class);
        // The newest report the backend received carries the topic id as id, along with type 3 and
        // the reporter's uid.
        JsonObject report = backend.reports().get(backend.reports().size() - 1);
        assertEquals(tid, report.get("id").getAsInt());
        assertEquals(3, report.get("type").getAsInt());
        assertEquals(me.uid, report.get("uid").getAsInt());
    }

    @Test
    public void job18_deleteMyOwnPost() {
        login("删帖人");
        int tid = topic(me, "说错话了", 1);
        launch();
        waitFor(FmCircleFragment.class);
        View mine = row(page(FmSquareCircleFragment.class), "说错话了");
        // On one's own post the more button is hidden and a delete button is offered instead.
        assertEquals(View.GONE, mine.findViewById(R.id.iv_item_circle_more).getVisibility());
        assertTrue(mine.findViewById(R.id.iv_item_circle_delete).performClick());
        settle();
        assertEquals("删除成功", toast());
        assertNull(find(list(page(FmSquareCircleFragment.class)), "说错话了"));
        // feed returns null once neither the square nor the circle list holds the topic.
        assertNull(feed(me, tid));
    }

    @Test
    public void job19and20_shareAPostThenRepostItIntoTheCircle() {
        Backend.Peer author = peer("原作者");
        int tid = topic(author, "转发这条", 1);
        login("转发者");
        friends(me, author);
        launch();
        waitFor(FmCircleFragment.class);
        // The repost count opens a share panel as a dialog, whose text names the post's author.
        assertTrue(row(page(FmSquareCircleFragment.class), "转发这条").findViewById(R.id.item_hotcircle_repost_num).performClick());
        settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertNotNull(find(panel.getWindow().getDecorView(), "原作者的叮当圈动态"));
        // exact picks the entry reading exactly 叮当圈, as a substring match would also hit the panel
        // title.
        assertTrue(exact(panel.getWindow().getDecorView(), "叮当圈").performClick());
        settle();
        waitFor(FmTopicForwardFragment.class);
        // The greedy ".*:" strips everything up to the last colon, so "name:转发这条" leaves just
        // "转发这条".
        assertEquals("转发这条", ((TextView) view(R.id.tv_forward_content)).getText().toString().replaceAll(".*:", ""));
        type(R.id.et_fragment_topic_content, "好文转发");
        click(R.id.tv_topic_forward_remind);
        ListView friends = (ListView) waitFor(FmSelectMemberaFragment.class).getView().findViewById(R.id.lv_new_select_member);
        View authorRow = row(friends, "原作者");
        friends.performItemClick(authorRow, friends.getPositionForView(authorRow), 0);
        waitFor(FmTopicForwardFragment.class);
        click(R.id.id_tv_title_right);
        waitFor(FmCircleFragment.class);
        View repost = row(page(FmSquareCircleFragment.class), "好文转发");
        assertEquals("转发这条", ((TextView) repost.findViewById(R.id.tv_circle_re_content)).getText().toString());
        assertEquals(1, feed(me, tid).get("repost_num").getAsInt());
        // Worked format: the repost's own text is followed directly by the mention, with no space
        // between, as "好文转发[[[原作者|uid]]]".
        assertEquals("好文转发[[[原作者|" + author.uid + "]]]", feeds(me, "square").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void job21_publishATopicWithPicturesVoiceLocationAndMention() throws IOException {
        Backend.Peer pal = peer("被提醒的人");
        login("发布者");
        friends(me, pal);
        picture("a.png");
        picture("b.png");
        // The location and coordinates are placed in the app cache before the page opens, so the
        // location label starts filled.
        DDApplication.mACache.put("mLocation", "上海市浦东新区");
        DDApplication.mACache.put("mLat", "31.2");
        DDApplication.mACache.put("mLng", "121.5");
        openAddTopic();
        assertEquals("上海市浦东新区", ((TextView) view(R.id.tv_circle_add_loc)).getText().toString());
        type(R.id.et_fragment_topic_content, "新车到店 ");
        click(R.id.tv_addtopic_remind);
        ListView friends = (ListView) waitFor(FmSelectMemberaFragment.class).getView().findViewById(R.id.lv_new_select_member);
        View palRow = row(friends, "被提醒的人");
        friends.performItemClick(palRow, friends.getPositionForView(palRow), 0);
        waitFor(FmAddTopicFragment.class);
        click(R.id.tv_addtopic_photo);
        FmPictureSelectFragment picker = waitFor(FmPictureSelectFragment.class);
        // Ticks both pictures already entered in the media store.
        tickAll(picker);
        click(R.id.id_tv_title_right);
        waitFor(FmAddTopicFragment.class);
        // Holds the voice button for 1.2 seconds, so the server's length in seconds is expected to
        // be at least 1.
        record(1200);
        click(R.id.id_btn_title_publish);
        waitFor(FmCircleFragment.class);
        // The pictures and the voice go up before the topic: wait for the server to list it.
        for (int i = 0; i < 200 && !feeds(me, "square").get(0).getAsJsonObject().get("content").getAsString().startsWith("新车"); i++) settle();

        JsonObject stored = feeds(me, "square").get(0).getAsJsonObject();
        assertEquals("新车到店 [[[被提醒的人|" + pal.uid + "]]]", stored.get("content").getAsString());
        assertEquals(2, stored.getAsJsonArray("photo").size());
        // Photo URLs must point at the backend's files path, i.e. the base URL with
        // "ddc_api/index.php?" replaced by "files/".
        for (JsonElement url : stored.getAsJsonArray("photo")) assertTrue(url.getAsString().startsWith(backend.baseUrl().replace("ddc_api/index.php?", "files/")));
        assertTrue(stored.get("voice").getAsString().endsWith(".amr"));
        assertTrue(stored.get("length").getAsInt() >= 1);
        View shown = row(page(FmSquareCircleFragment.class), "新车到店");
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_circle_allimg).getVisibility());
        // The voice label reads 语音 followed by the stored length and two single quotes.
        assertEquals("语音" + stored.get("length").getAsInt() + "''", ((TextView) shown.findViewById(R.id.ltv_item_hotcircle_voice)).getText().toString());
        assertNotNull(row(page(FmMyCircleFragment.class), "新车到店"));
        // Another user's nearby query at the same coordinates must list the publisher, showing
        // that the location was sent.
        assertTrue(peer("邻居").call("nearby", "lat", 31.2, "lng", 121.5).getAsJsonArray("list").toString().contains("发布者"));
    }

    @Test
    public void job21_aTopicWithTheLocationTurnedOffGoesWithoutIt() {
        login("不留位置的人");
        DDApplication.mACache.put("mLat", "31.2");
        DDApplication.mACache.put("mLng", "121.5");
        openAddTopic();
        // Tapping the filled location label turns the location off before publishing.
        click(R.id.tv_circle_add_loc);
        type(R.id.et_fragment_topic_content, "不带位置");
        click(R.id.id_btn_title_publish);
        waitFor(FmCircleFragment.class);
        // Up to 200 settles, until the square feed holds the text.
        for (int i = 0; i < 200 && !feeds(me, "square").toString().contains("不带位置"); i++) settle();
        assertTrue(feeds(me, "square").toString().contains("不带位置"));
        // With the location off, the same nearby query as in the test above must not list the
        // publisher.
        assertFalse(peer("邻居").call("nearby", "lat", 31.2, "lng", 121.5).getAsJsonArray("list").toString().contains("不留位置的人"));
    }

    @Test
    public void job21_aPictureThatFailsToUploadEndsThePublishing() throws IOException {
        login("传图失败的人");
        picture("c.png");
        openAddTopic();
        type(R.id.et_fragment_topic_content, "带图");
        click(R.id.tv_addtopic_photo);
        tickAll(waitFor(FmPictureSelectFragment.class));
        click(R.id.id_tv_title_right);
        waitFor(FmAddTopicFragment.class);
        // Ending the session on the server makes the picture upload fail.
        me.call("logout"); // the picture is refused: the session has ended
        click(R.id.id_btn_title_publish);
        // The publishing dialog must be closed, and the app then shows the login screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(FmMainLoginFragment.class);
    }

    @Test
    public void job22_viewAPostsPicturesFullScreen() {
        Backend.Peer author = peer("摄影师");
        // Uploads real PNG bytes as base64 and posts the returned URL twice, so the post has two
        // pictures.
        String url = author.call("uploadimage", "data", java.util.Base64.getEncoder().encodeToString(png())).get("url").getAsString();
        author.call("addtopic", "content", "看大图", "photo", Arrays.asList(url, url), "syncsquare", 1);
        login("观众");
        launch();
        waitFor(FmCircleFragment.class);
        assertTrue(row(page(FmSquareCircleFragment.class), "看大图").findViewById(R.id.item_hotcircle_re_iv3).performClick());
        settle();
        waitFor(FmPicturePreviewFragment.class);
        // The preview opens on item 1 of the two pictures, with one indicator child per picture.
        assertEquals(1, ((android.support.v4.view.ViewPager) view(R.id.id_vp_pictures)).getCurrentItem());
        assertEquals(2, ((ViewGroup) view(R.id.id_picture_preview_indicater)).getChildCount());
    }

    @Test
    public void job23_findPeopleNearbyByInterestAndCommonFollowsAndFollowThem() {
        Backend.Peer near = peer("附近的人");
        // syncsquare 0 with coordinates places this user nearby without a square post.
        near.call("addtopic", "content", "我在这", "lat", 31.21, "lng", 121.51, "syncsquare", 0);
        Backend.Peer alike = peer("同好");
        alike.call("editcard", "interest", "改装");
        Backend.Peer star = peer("明星");
        Backend.Peer common = peer("共同关注者");
        common.call("attention", "uid", star.uid, "flag", 1);
        login("找人的人");
        me.call("addtopic", "content", "定位", "lat", 31.2, "lng", 121.5, "syncsquare", 0);
        me.call("editcard", "interest", "改装");
        me.call("attention", "uid", star.uid, "flag", 1);
        // The star's square post makes the square load; the assertion below expects the
        // people-finding row to show the nearby user.
        topic(star, "明星动态", 1);
        launch();
        waitFor(FmCircleFragment.class);
        View people = row(page(FmSquareCircleFragment.class), "附近的人");
        assertTrue(people.findViewById(R.id.item_circle_relationship_more).performClick());
        FmRelationshipFragment rel = waitFor(FmRelationshipFragment.class);
        // Each tab of the relationship page is a child fragment with its own list, read through
        // child.
        View nearRow = row((ListView) child(rel, FmNearlyFragment.class).getView().findViewById(R.id.lv_listview), "附近的人");
        // The nearby row shows a distance that contains 以内.
        assertNotNull(find(nearRow, "以内"));
        assertNotNull(row((ListView) child(rel, FmInterestFragment.class).getView().findViewById(R.id.lv_listview), "同好"));
        assertNotNull(row((ListView) child(rel, FmCommonFragment.class).getView().findViewById(R.id.lv_listview), "共同关注者"));
        assertTrue(nearRow.findViewById(R.id.item_relationship_add).performClick());
        settle();
        assertEquals("关注成功", toast());
        assertEquals(0, me.call("cardinfo", "uid", near.uid).get("relation").getAsInt());
    }

    @Test
    public void job18_deleteTwoOwnPostsBeforeTheFirstReplyKeepsTheThird() {
        login("连删人");
        topic(me, "留着这条", 1);
        topic(me, "删掉其一", 1);
        topic(me, "删掉其二", 1);
        launch();
        waitFor(FmCircleFragment.class);
        // Both deletes are clicked before any settle, so the second starts before the first reply
        // arrives. Only the third post may remain.
        assertTrue(row(page(FmSquareCircleFragment.class), "删掉其二").findViewById(R.id.iv_item_circle_delete).performClick());
        assertTrue(row(page(FmSquareCircleFragment.class), "删掉其一").findViewById(R.id.iv_item_circle_delete).performClick());
        settle();
        assertNotNull(row(page(FmSquareCircleFragment.class), "留着这条"));
        // "删掉其" is a substring of both deleted posts, so one lookup proves both are gone.
        assertNull(find(list(page(FmSquareCircleFragment.class)), "删掉其"));
    }

    @Test
    public void job14_atTypedBeforeExistingCommentTextOpensThePicker() {
        Backend.Peer author = peer("被回复者");
        topic(author, "插入提醒", 1);
        login("插话者");
        launch();
        waitFor(FmCircleFragment.class);
        assertTrue(row(page(FmSquareCircleFragment.class), "插入提醒").findViewById(R.id.ll_item_hotcircle).performClick());
        waitFor(FmTopicInfoFragment.class);
        type(R.id.et_topic_comment_pub, "你看看");
        ((android.widget.EditText) view(R.id.et_topic_comment_pub)).getText().insert(0, "@");
        waitFor(FmSelectMemberaFragment.class);
    }

    // ---- rules ----

    @Test
    public void emptyCommentIsNotSent() {
        Backend.Peer author = peer("空评");
        int tid = topic(author, "别空评", 1);
        login("手快的人");
        launch();
        waitFor(FmCircleFragment.class);
        assertTrue(row(page(FmSquareCircleFragment.class), "别空评").findViewById(R.id.ll_item_hotcircle).performClick());
        waitFor(FmTopicInfoFragment.class);
        ((TextView) view(R.id.et_topic_comment_pub)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        click(R.id.iv_topic_comment_send);
        assertEquals("评论内容不能为空", toast());
        assertEquals(0, author.call("feedcommentlist", "tid", tid).getAsJsonArray("list").size());
    }

    @Test
    public void pictureLimitIsNineAndEachPickedPictureTakesASlot() throws IOException {
        login("贪心的人");
        // Ten pictures against a limit of nine: the tenth tick is refused with a toast.
        for (int i = 0; i < 10; i++) picture("p" + i + ".png");
        openAddTopic();
        click(R.id.tv_addtopic_photo);
        FmPictureSelectFragment picker = waitFor(FmPictureSelectFragment.class);
        tickAll(picker);
        assertEquals("最多选择9张图片", toast());
        assertEquals("完成(9/9)", ((TextView) view(R.id.id_tv_title_right)).getText().toString());
        click(R.id.id_tv_title_right);
        waitFor(FmAddTopicFragment.class);
        // After nine picks the publish grid's adapter reports ten entries.
        assertEquals(10, ((android.widget.GridView) view(R.id.id_gv_circle_publish)).getAdapter().getCount());
    }

    @Test
    public void feedsPageByTwentyAndPullDownStartsOver() {
        Backend.Peer busy = peer("话痨");
        for (int i = 1; i <= 25; i++) topic(busy, "第" + i + "条", 0);
        login("订阅者");
        me.call("attention", "uid", busy.uid, "flag", 1);
        launch();
        waitFor(FmCircleFragment.class);
        BaseFragment mine = page(FmMyCircleFragment.class);
        // Rows are counted without the list's header and footer views. The first page holds 20,
        // newest first, so 第25条 is shown and 第5条 is not yet loaded.
        assertEquals(20, list(mine).getAdapter().getCount() - list(mine).getHeaderViewsCount() - list(mine).getFooterViewsCount());
        assertNotNull(row(mine, "第25条"));
        assertNull(find(list(mine), "第5条"));
        // Pulling up from the end loads the last five, giving 25. Pulling down then reloads from
        // the start, back to 20.
        pull(mine, true);
        assertEquals(25, list(mine).getAdapter().getCount() - list(mine).getHeaderViewsCount() - list(mine).getFooterViewsCount());
        assertNotNull(row(mine, "第1条"));
        pull(mine, false);
        assertEquals(20, list(mine).getAdapter().getCount() - list(mine).getHeaderViewsCount() - list(mine).getFooterViewsCount());
    }

    // ---- helpers ----

    private Backend.Peer peer(String name) {
        return backend.peer("139" + String.format("%08d", next++), name, "123456");
    }

    /** Starts the app and opens 发布动态 from the circle's title menu. */
    private void openAddTopic() {
        launch();
        waitFor(FmCircleFragment.class);
        click(R.id.id_ib_title_right);
        // The title's right button opens a popup whose topic_pub entry opens the publish page.
        assertTrue(popup().findViewById(R.id.topic_pub).performClick());
        waitFor(FmAddTopicFragment.class);
    }

    private void login(String name) {
        me = storedLogin("138" + String.format("%08d", next++), name);
    }

    private static void friends(Backend.Peer a, Backend.Peer b) {
        a.call("attention", "uid", b.uid, "flag", 1);
        b.call("attention", "uid", a.uid, "flag", 1);
    }

    private static int topic(Backend.Peer who, String content, int square) {
        who.call("addtopic", "content", content, "syncsquare", square);
        // Relies on the author's circle feed listing the newest post first to read back the new
        // topic id.
        return feeds(who, "circle").get(0).getAsJsonObject().get("tid").getAsInt();
    }

    private static JsonArray feeds(Backend.Peer who, String type) {
        // tid 0 asks for the first page of the given feed type.
        return who.call("feedlist", "type", type, "tid", 0).getAsJsonArray("list");
    }

    /** The feed as the given user's square, circle or my list shows it; null once deleted. */
    private static JsonObject feed(Backend.Peer who, int tid) {
        // The square list is searched first, then the circle list.
        for (String type : new String[]{"square", "circle"})
            for (JsonElement e : feeds(who, type))
                if (e.getAsJsonObject().get("tid").getAsInt() == tid) return e.getAsJsonObject();
        return null;
    }

    private <T extends BaseFragment> T page(Class<T> type) {
        return child(top(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseFragment> T child(BaseFragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return (T) f;
        // Fails the test when the parent holds no child fragment of that type.
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }

    private static ListView list(BaseFragment page) {
        // The feed page's pull-to-refresh list; callers read its inner ListView.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static View row(BaseFragment page, String text) {
        return row(list(page), text);
    }

    /** The laid out row of the list that shows the text, waiting up to ten seconds for a slow answer. */
    private static View row(ListView list, String text) {
        // 400 tries with a 25 ms sleep each give about ten seconds. Each try lays the list out,
        // scans its children, then idles the main looper so that answers already delivered get
        // applied.
        for (int tries = 0; tries < 400; tries++) {
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++)
                if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(25);
        }
        // On failure every shown row's texts go into the error, separated by " | ".
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) shown.append(" | ").append(texts(list.getChildAt(i)));
        throw new AssertionError("no row shows " + text + ":" + shown);
    }

    private static String texts(View v) {
        // Collects TextView texts depth-first, each followed by one space.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static int rows(ListView list, String text) {
        // Counts without waiting, so it is used after row has found the text.
        layout(list);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) n++;
        return n;
    }

    private static void layout(View v) {
        // Measures exactly 720 by 30000 pixels, tall enough that a list makes child views for all
        // its loaded rows and not only the first screenful.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 30000);
    }

    private static View find(View v, String text) {
        // Matches on substring, and skips TextViews not VISIBLE themselves; a visible view under a
        // hidden parent still matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) {
            // Nested lists are laid out before descent so their rows exist.
            if (v instanceof ListView) layout(v);
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View firstImage(View v) {
        // Depth-first, returning the first ImageView that has a click listener.
        if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = firstImage(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    private static View popup() {
        // The latest popup window of the application must still be showing.
        PopupWindow p = shadowOf(DDApplication.getInstance()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** Taps the entry of the feed's more menu that reads label. */
    private void menu(String label) {
        ListView items = (ListView) popup().findViewById(R.id.menu_listview);
        layout(items);
        // Item children are scanned in layout order. With the header-free menu list the child
        // index is passed as the item position, and the first exact match is tapped.
        for (int i = 0; i < items.getChildCount(); i++)
            if (exact(items.getChildAt(i), label) != null) {
                items.performItemClick(items.getChildAt(i), i, 0);
                settle();
                return;
            }
        throw new AssertionError("no menu entry " + label);
    }

    private static View exact(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = exact(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    private String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // Prefers ShadowToast's text, which plain text toasts carry; for a custom toast view it
        // falls back to the first non-empty TextView inside. It returns null when no toast was
        // shown.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        View text = t.getView() == null ? null : firstText(t.getView());
        return text == null ? null : ((TextView) text).getText().toString();
    }

    private static View firstText(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = firstText(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    /**
     * Pulls the feed list with a finger, down from the top to refresh or up from the end to load more: the list takes
     * the touch and the pull-to-refresh frame intercepts the drag, as ViewGroup hands the events over.
     */
    private void pull(BaseFragment page, boolean up) {
        PullToRefreshListView ptr = (PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list);
        layout(ptr.getRefreshableView());
        // Worked values: a pull up starts at y 1000 and moves -60 per step, ending at 400; a pull
        // down starts at 10 and ends at 610.
        float y = up ? 1000 : 10, step = up ? -60 : 60;
        ptr.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, y));
        boolean dragging = false;
        // Moves go to onInterceptTouchEvent until it takes the drag; every later move goes to
        // onTouchEvent, the way a ViewGroup hands events over.
        for (int i = 1; i <= 10; i++) {
            MotionEvent move = touch(MotionEvent.ACTION_MOVE, y + step * i);
            if (dragging) ptr.onTouchEvent(move);
            else dragging = ptr.onInterceptTouchEvent(move);
        }
        // A pull the frame never took fails here, not later as a missing row.
        assertTrue(dragging);
        ptr.onTouchEvent(touch(MotionEvent.ACTION_UP, y + step * 10));
        // Runs the main looper 600 ms forward so that work timed after the release runs before
        // settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }

    private static MotionEvent touch(int action, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        // x is 360, the middle of the 720-pixel layout width, and the down and event times are
        // equal.
        return MotionEvent.obtain(t, t, action, 360, y, 0);
    }

    private void tickAll(FmPictureSelectFragment picker) {
        android.widget.GridView grid = (android.widget.GridView) picker.getView().findViewById(R.id.gv_new_picture_select);
        layout(grid);
        // Clicks each laid out grid cell's image in turn, settling after each, so a limit toast
        // appears at the first cell past the maximum.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertTrue(grid.getChildAt(i).findViewById(R.id.id_item_image).performClick());
            settle();
        }
    }

    private static byte[] png() {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Fills the 8 by 8 bitmap with one colour and encodes it as lossless PNG.
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A picture file in the app's storage, entered in the media store as the camera or a download would. */
    private void picture(String name) throws IOException {
        // Registers MediaProvider under the media store authority, so the app's gallery queries
        // reach it.
        if (pictures == null) pictures = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File f = new File(DDApplication.getInstance().getExternalFilesDir(null), name);
        // The directory may not exist yet in a fresh test environment.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(png());
        out.close();
        ContentValues v = new ContentValues();
        // Only the file path is entered, which is the one column MediaProvider serves.
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        DDApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Holds the topic's voice button: its prompt rises for a second, then the recorder stand-in writes the clip. */
    private void record(long ms) {
        // Laid out first so the button has a position in the window.
        layout(view(R.id.id_gv_circle_publish));
        View button = view(R.id.record_content_view);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        View voice = (View) button.getParent();
        // The down event goes to the button's parent, 1 pixel inside the button's top-left corner.
        assertTrue(voice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0)));
        // Advances the looper 1100 ms so the prompt's one-second rise has ended before the hold is
        // timed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        sleep(ms); // the recorder times the press by the wall clock
        // The up event's time equals ms, matching the hold just slept.
        assertTrue(voice.onTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0)));
        settle();
    }

    /** The device's picture store: rows of _data, newest first. */
    public static class MediaProvider extends ContentProvider {
        /**
         * File paths in insertion order.
         */
        private final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Rows are added from the end of the list, so the latest insert comes first.
            for (int i = paths.size() - 1; i >= 0; i--) c.addRow(new Object[]{paths.get(i)});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Returns the given uri with the 1-based row count appended, e.g. the third insert
            // appends 3.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as PNG, the only format picture() writes.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated.
            return 0;
        }
    }
}
