/*
 * Drives the app under Robolectric through the business-card screens and checks both what they
 * show and what the test backend then stores. The screens covered are viewing another user's card,
 * one's own cover, basic info and card details, the business-card and visitor pages, and the
 * contact, label, work and store editors on one's own card. Each test seeds users through
 * Backend.Peer, using call for the newer API and callOld for the c=…&m=… one, then launches the
 * app, navigates by view id or visible text, and settles the main looper between steps. The
 * private helpers at the end find views by text, answer pop-up menus, wheels, dialogs and the
 * gallery picker, and read toasts. The helpers that take no view to search from look only inside
 * the fragment returned by top().
 */
package com.teldefen.android.dingdang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;
import com.easemob.chat.ui.ChatActivity;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.circle.FmVisitorFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.message.FmSystemNoticeFragment;
import com.teldefen.android.dingdang.fragments.mine.FmBusinessCardFragment;
import com.teldefen.android.dingdang.push.MyPushMessageReceiver;
import com.teldefen.android.dingdang.tools.SettingPreferences;
import com.teldefen.android.dingdang.fragments.message.FmChatPiontFragment;
import com.teldefen.android.dingdang.fragments.mine.FmEditMineBaseCardFragment;
import com.teldefen.android.dingdang.fragments.mine.FmEditMineCardCityFragment;
import com.teldefen.android.dingdang.fragments.mine.FmEditMineCardFragment;
import com.teldefen.android.dingdang.fragments.mine.FmEditMineCardNameFragment;
import com.teldefen.android.dingdang.fragments.mine.FmEditMineCardProvinceFragment;
import com.teldefen.android.dingdang.fragments.mine.FmEditMineCardStoreAddFragment;
import com.teldefen.android.dingdang.fragments.mine.FmEditMineCardStoreFragment;
import com.teldefen.android.dingdang.fragments.mine.FmSkillLabelFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * launch, waitFor, click, view, type, settle, storedLogin, backend and activity are not declared
 * here and come from AppHarness.
 */
public class CardJobsTest extends AppHarness {

    // ---- jobs ----

    @Test
    public void job45ViewAUsersCardFollowChatShare() {
        Backend.Peer me = storedLogin("13800004501", "张三");
        Backend.Peer li = backend.peer("13800004502", "李四", "123456");
        // The other user gets a sign, company and post for the card assertions, and a
        // square-synced topic so that his avatar shows in the circle feed and can be clicked.
        li.call("editcard", "sign", "修车二十年", "company", "叮当汽修", "post", "技师");
        li.call("addtopic", "content", "今天修好一台车", "syncsquare", 1);
        launch();
        waitFor(FmCircleFragment.class);
        click(R.id.iv_item_circle_avatar);
        waitFor(FmShowCardFragment.class);
        assertEquals("李四", text(R.id.id_tv_mine_cardinfo_name));
        // The cover camera button is hidden on someone else's card; on one's own card (job46) it
        // is clicked.
        assertEquals(View.GONE, view(R.id.fragment_showcard_camera).getVisibility());
        assertEquals("修车二十年", text(R.id.id_tv_mine_cardinfo_sign));
        assertEquals("关注", text(R.id.tv_showcard_follow));
        click(R.id.tv_showcard_follow);
        assertEquals("取消关注", text(R.id.tv_showcard_follow));
        // The follow is checked on the server, not only through the button label, by reading back
        // the relation for that uid.
        assertEquals(0, me.call("relation", "uid", li.uid).get("relation").getAsInt());
        click(R.id.tv_showcard_chat);
        waitFor(FmChatPiontFragment.class);
        // Two backs are needed: the first leaves the chat, and settle lets that step finish before
        // the second back returns to the circle.
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        waitFor(FmCircleFragment.class);
        click(R.id.id_btn_mine);
        waitFor(FmMineFragment.class);
        // Tapping the head on the mine tab opens the same card screen for oneself, which is where
        // the share button is reached.
        click(R.id.ll_new_mine_head);
        waitFor(FmShowCardFragment.class);
        assertEquals("张三", text(R.id.id_tv_mine_cardinfo_name));
        click(R.id.tv_showcard_share);
        // The share button shows an AlertDialog whose title carries the card owner's name.
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("张三的叮当名片", shadowOf(panel).getTitle().toString());
    }

    @Test
    public void job46ChangeMyCardCover() throws IOException {
        Backend.Peer me = storedLogin("13800004601", "张三");
        launch();
        waitFor(FmCircleFragment.class);
        click(R.id.id_btn_mine);
        waitFor(FmMineFragment.class);
        click(R.id.ll_new_mine_head);
        waitFor(FmShowCardFragment.class);
        // The camera button opens the bottom menu; item 0 starts the gallery pick that pickPicture
        // answers.
        click(R.id.fragment_showcard_camera);
        menuItem(0);
        pickPicture();
        String cover = me.call("cardinfo").get("cover").getAsString();
        // The stored cover must be served from the test backend: it must begin with the first 20
        // characters of backend.baseUrl(). The assertion message shows the URL when it fails.
        assertTrue(cover, cover.startsWith(backend.baseUrl().substring(0, 20)));
    }

    @Test
    public void job47EditMyBasicInfo() throws IOException {
        Backend.Peer me = storedLogin("13800004701", "张三");
        openBaseCardEditor();
        assertEquals("张三", text(R.id.id_tv_edit_base_card_nickname));
        assertEquals("13800004701", text(R.id.id_tv_edit_base_card_tel));
        click(R.id.id_rl_edit_base_card_nickname);
        // The nickname, phone and number rows all open the shared one-field editor, which saves
        // and returns to this page.
        editField("张三丰");
        click(R.id.id_rl_edit_base_card_sex);
        // Worked mapping: wheel item 1 shows 女 on screen, and the server later stores sex as 2.
        wheel(1);
        assertEquals("女", text(R.id.id_tv_edit_base_card_sex));
        click(R.id.id_rl_edit_base_card_tel);
        editField("13900004701");
        click(R.id.id_rl_edit_base_card_dingdang_name);
        editField("88888");
        assertEquals("88888", text(R.id.id_tv_edit_base_card_dingdang_name));
        click(R.id.id_rl_edit_base_card_portrait);
        menuItem(0);
        pickPicture();
        // Nothing in this test is checked on the server before the title-bar save, which returns
        // to the mine tab with the new name.
        click(R.id.id_btn_title_right);
        waitFor(FmMineFragment.class);
        assertEquals("张三丰", text(R.id.tv_new_mine_name));
        JsonObject card = me.call("cardinfo");
        assertEquals("张三丰", card.get("name").getAsString());
        assertEquals(2, card.get("sex").getAsInt());
        assertEquals("13900004701", card.get("mobile").getAsString());
        // The number was typed as text, but it is read back from the card as a JSON number.
        assertEquals(88888, card.get("number").getAsLong());
        assertTrue(card.get("avatar").getAsString().length() > 0);
    }

    @Test
    public void job48EditMyCardDetails() {
        Backend.Peer me = storedLogin("13800004801", "张三");
        openBaseCardEditor();
        click(R.id.id_rl_edit_base_card_modify);
        waitFor(FmEditMineCardFragment.class);
        click(R.id.id_rl_edit_card_name);
        editField("王小明");
        // Choosing a province and then a city returns to the card editor with the district shown
        // as the two names joined by one space.
        click(R.id.id_rl_edit_card_district);
        waitFor(FmEditMineCardProvinceFragment.class);
        tap("广东省");
        waitFor(FmEditMineCardCityFragment.class);
        tap("深圳市");
        waitFor(FmEditMineCardFragment.class);
        assertEquals("广东省 深圳市", text(R.id.id_tv_edit_card_district));
        click(R.id.id_rl_edit_card_company);
        editField("叮当汽修厂");
        click(R.id.id_rl_edit_card_work_category);
        // Worked values from the asserts below: wheel item 2 gives 汽车美容师 and wheel item 3 gives
        // 5-10年.
        wheel(2);
        click(R.id.id_rl_edit_card_work_year);
        wheel(3);
        click(R.id.id_rl_edit_card_skill);
        waitFor(FmSkillLabelFragment.class);
        tap("保养");
        click(R.id.id_btn_title_right);
        waitFor(FmEditMineCardFragment.class);
        assertEquals("王小明", text(R.id.id_tv_edit_card_name));
        assertEquals("叮当汽修厂", text(R.id.id_tv_edit_card_company));
        assertEquals("汽车美容师", text(R.id.id_tv_edit_card_work_category));
        assertEquals("5-10年", text(R.id.id_tv_edit_card_work_year));
        // After one label is picked, the skill row shows "1".
        assertEquals("1", text(R.id.id_tv_edit_card_skill));
        // The card editor's save returns to the base editor with a toast; only the base editor's
        // own save then goes back to the mine tab.
        click(R.id.id_btn_title_right);
        waitFor(FmEditMineBaseCardFragment.class);
        assertTrue(toasted("保存成功"));
        click(R.id.id_btn_title_right);
        waitFor(FmMineFragment.class);
        // getcardinfo in the old API nests the card under userinfo with its own field names, and
        // returns skills as an array of objects carrying title.
        JsonObject info = me.callOld("c=user&m=getcardinfo", "uid", me.uid).getAsJsonObject("userinfo");
        assertEquals("王小明", info.get("real_name").getAsString());
        assertEquals("广东省 深圳市", info.get("stay_city").getAsString());
        assertEquals("叮当汽修厂", info.get("technician_company").getAsString());
        assertEquals("汽车美容师", info.get("technician_career").getAsString());
        assertEquals("5-10年", info.get("technician_years").getAsString());
        assertEquals("保养", info.getAsJsonArray("technician_skill").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void job49ViewABusinessCardItsVisitorsAddFriendMessageShare() {
        Backend.Peer me = storedLogin("13800004901", "张三");
        Backend.Peer li = backend.peer("13800004902", "李四", "123456");
        Backend.Peer wang = backend.peer("13800004903", "王五", "123456");
        // Two visits are recorded through the old API: the third user visits the second, and the
        // second visits me, so the second user's card has a visitor to act on.
        wang.callOld("c=user&m=record", "uid", wang.uid, "tuid", li.uid);
        li.callOld("c=user&m=record", "uid", li.uid, "tuid", me.uid);
        // The stored login flag is set before launch, alongside the session from storedLogin.
        SettingPreferences.setSettingValue(RuntimeEnvironment.getApplication(), "sp_userinfo_islogin", true);
        launch();
        waitFor(FmCircleFragment.class);
        // 李四 asks to be friends; the server's push of that request arrives
        li.callOld("c=chat&m=addFriend", "uid", li.uid, "friend_id", me.uid);
        // The push receiver is fed directly with a lenient JSON string (single quotes, unquoted
        // keys) shaped as a friend-request push and carrying both uids. This happens after the
        // request is really sent on the server.
        new MyPushMessageReceiver().onMessage(activity, "{title:'好友请求',description:'李四请求加你为好友',custom_content:"
                + "{msg_type:3,type:2,status:0,fromuid:'" + li.uid + "',touid:'" + me.uid + "',nickname:'李四'}}", null);
        settle();
        click(R.id.id_btn_friend);
        waitFor(FmFriendFragment.class);
        click(R.id.tv_new_friend_request);
        waitFor(FmSystemNoticeFragment.class);
        click(R.id.id_miv_system_notice_pic);
        waitFor(FmBusinessCardFragment.class);
        assertEquals("查看名片", text(R.id.id_tv_title_center));
        // The name line joins the name with further details after " · ", so only the prefix is
        // checked.
        assertTrue(text(R.id.id_tv_bc_name_adr_job).startsWith("李四 · "));
        assertEquals("TA的访客", text(R.id.id_tv_bc_visitor_tab));
        click(R.id.id_ll_bc_visitor);
        waitFor(FmVisitorFragment.class);
        // rowOf returns the visitor list item itself, so the row's own add button can be looked up
        // inside it and clicked.
        TextView add = (TextView) rowOf("王五").findViewById(R.id.id_tv_square_person_add);
        assertTrue(add.performClick());
        settle();
        assertEquals("等待验证", add.getText().toString());
        assertEquals(0, me.call("relation", "uid", wang.uid).get("relation").getAsInt());
        activity.onBackPressed();
        waitFor(FmBusinessCardFragment.class);
        // For a non-friend the card's button offers to add a friend. After the tap its label
        // changes and the server relation becomes 2.
        assertEquals("添加好友", text(R.id.id_tv_bc_sent_msg));
        click(R.id.id_tv_bc_sent_msg);
        assertEquals("已发送好友请求", text(R.id.id_tv_bc_sent_msg));
        assertEquals(2, me.call("relation", "uid", li.uid).get("relation").getAsInt());
        click(R.id.id_tv_bc_send_msg);
        // Send message starts ChatActivity as a separate activity, passing the other user's uid as
        // a String extra named userId.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(li.uid), chat.getStringExtra("userId"));
        // my visit was recorded: the card, opened again, lists me; my row opens my own card to share
        activity.onBackPressed();
        waitFor(FmSystemNoticeFragment.class);
        click(R.id.id_miv_system_notice_pic);
        waitFor(FmBusinessCardFragment.class);
        click(R.id.id_ll_bc_visitor);
        waitFor(FmVisitorFragment.class);
        // Tapping the picture in my own visitor row opens my own card, titled 我的名片, where the same
        // button shares the card instead of adding a friend.
        assertTrue(rowOf("张三").findViewById(R.id.id_iv_square_person_pic).performClick());
        waitFor(FmBusinessCardFragment.class);
        assertEquals("我的名片", text(R.id.id_tv_title_center));
        click(R.id.id_tv_bc_sent_msg);
        assertEquals("张三分享了一张行业名片，快来看看吧", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // 李四, now my friend, is among my visitors: his row offers no add-friend
        click(R.id.id_ll_bc_visitor);
        waitFor(FmVisitorFragment.class);
        assertEquals(View.GONE, rowOf("李四").findViewById(R.id.id_tv_square_person_add).getVisibility());
    }

    @Test
    public void job50EditCardContactLabelsWorkAndStores() {
        Backend.Peer me = storedLogin("13800005001", "张三");
        // The interest is seeded on the server so that the editor's interest grid already shows it
        // when opened.
        me.call("editcard", "interest", "钓鱼");
        openCardEditor();
        type(R.id.id_et_editcard_contact_address, "深圳市南山区");
        type(R.id.id_et_editcard_contact_landline, "0755-12345678");
        type(R.id.id_et_editcard_contact_email, "zs@example.com");
        // Each section of this editor has its own confirm button, which saves that section and
        // shows a success toast.
        click(R.id.id_tv_editcard_contact_sure);
        assertTrue(toasted("保存成功"));
        assertTrue(find(view(R.id.id_gv_editcard_relative_interest), "钓鱼") != null);
        type(R.id.id_et_editcard_relative_personlaber, "专业修车");
        // The " 十 " cell of the industry-impression grid opens an input dialog. Its spaces are
        // part of the text because tap matches whole text exactly.
        tap(view(R.id.id_gv_editcard_relative_industryimpression), " 十 ");
        dialogInput("汽修");
        click(R.id.id_tv_editcard_relative_sure);
        type(R.id.id_et_editcard_work_present_company, "叮当车行");
        type(R.id.id_et_editcard_work_present_post, "店长");
        type(R.id.id_et_editcard_previos_company, "老字号车行");
        type(R.id.id_et_editcard_previos_post, "学徒");
        click(R.id.id_tv_editcard_work_sure);
        click(R.id.id_tv_editcard_store_add);
        // Store forms are addressed by index: the first add fills form 0 and the second fills form
        // 1.
        fillStore(0, "叮当一店", "深圳市福田区", "120", "3");
        click(R.id.id_tv_editcard_store_sure);
        click(R.id.id_tv_editcard_store_add);
        fillStore(1, "叮当二店", "深圳市罗湖区", "80", "2");
        click(R.id.id_tv_editcard_store_sure);
        JsonObject card = me.call("cardinfo");
        assertEquals("深圳市南山区", card.get("address").getAsString());
        assertEquals("0755-12345678", card.get("tel").getAsString());
        assertEquals("zs@example.com", card.get("email").getAsString());
        assertEquals("专业修车", card.get("sign").getAsString());
        assertEquals("钓鱼", card.get("interest").getAsString().trim());
        assertEquals("汽修", card.getAsJsonArray("industry").get(0).getAsJsonObject().get("label").getAsString());
        // The previous company lands in the companys array, while the present company and post
        // stay as top-level card fields.
        assertEquals("老字号车行", card.getAsJsonArray("companys").get(0).getAsJsonObject().get("company").getAsString());
        assertEquals("叮当车行", card.get("company").getAsString());
        assertEquals("店长", card.get("post").getAsString());
        assertEquals(2, card.getAsJsonArray("store").size());
        JsonObject store = card.getAsJsonArray("store").get(0).getAsJsonObject();
        assertEquals("叮当一店", store.get("name").getAsString());
        // The area typed as "120" comes back as a number.
        assertEquals(120, store.get("area").getAsInt());
    }

    // ---- rules ----

    @Test
    public void theDingdangNumberIsDigitsAtLeastFiveAndChangesOnce() {
        Backend.Peer me = storedLogin("13800005101", "张三");
        openBaseCardEditor();
        click(R.id.id_rl_edit_base_card_dingdang_name);
        // A refused value keeps the one-field editor open, so editField can be called again. The
        // first try is refused as not digits only, the second as shorter than five.
        editField("12ab3");
        assertTrue(toasted("只可以输入数字"));
        editField("1234");
        assertTrue(toasted("至少输入5个字符"));
        editField("66666");
        click(R.id.id_btn_title_right);
        waitFor(FmMineFragment.class);
        assertEquals(66666, me.call("cardinfo").get("number").getAsLong());
        click(R.id.tv_new_mine_edit);
        waitFor(FmEditMineBaseCardFragment.class);
        click(R.id.id_rl_edit_base_card_dingdang_name);
        // Once changed, the number's row is blocked on the client with a toast and the base editor
        // stays on top.
        assertTrue(toasted("叮当号只能修改一次"));
        waitFor(FmEditMineBaseCardFragment.class);
        // The server refuses too: a direct setuserinfo call answers with the same message and the
        // number stays 66666.
        JsonObject again = me.callOld("c=user&m=setuserinfo", "uid", me.uid, "username", "77777");
        assertEquals("叮当号只能修改一次", again.get("msg").getAsString());
        assertEquals(66666, me.call("cardinfo").get("number").getAsLong());
    }

    @Test
    public void aStoreWithoutANameIsRefused() {
        Backend.Peer me = storedLogin("13800005201", "张三");
        me.callOld("c=user&m=setuserinfo", "uid", me.uid, "identity", "1");
        openBaseCardEditor();
        click(R.id.id_rl_edit_base_card_modify);
        waitFor(FmEditMineCardFragment.class);
        click(R.id.id_rl_edit_card_store);
        waitFor(FmEditMineCardStoreFragment.class);
        // In the store-add page a store with an address but no name is refused with a toast, and
        // the page stays open until a name is typed.
        click(R.id.id_ib_title_right);
        waitFor(FmEditMineCardStoreAddFragment.class);
        type(R.id.id_et_edit_card_store_address, "深圳市福田区");
        click(R.id.id_btn_title_right);
        assertTrue(toasted("请输入门店"));
        type(R.id.id_et_edit_card_store_name, "叮当二店");
        click(R.id.id_btn_title_right);
        waitFor(FmEditMineCardStoreFragment.class);
        assertEquals("叮当二店", text(R.id.id_tv_edit_mine_card_store_company_item));
        // the card's store page: the server refuses a store without a name and keeps none
        activity.onBackPressed();
        waitFor(FmEditMineCardFragment.class);
        activity.onBackPressed();
        waitFor(FmEditMineBaseCardFragment.class);
        activity.onBackPressed();
        openCardEditor();
        click(R.id.id_tv_editcard_store_add);
        // On the card editor's store form an empty name is refused with its own toast, and the
        // server keeps no store at all.
        fillStore(0, "", "深圳市福田区", "80", "2");
        click(R.id.id_tv_editcard_store_sure);
        assertTrue(toasted("请填写店铺名称"));
        assertEquals(0, me.call("cardinfo").getAsJsonArray("store").size());
    }

    @Test
    public void anInvalidEmailIsNotSaved() {
        Backend.Peer me = storedLogin("13800005301", "张三");
        openCardEditor();
        type(R.id.id_et_editcard_contact_address, "深圳市南山区");
        type(R.id.id_et_editcard_contact_landline, "0755-12345678");
        type(R.id.id_et_editcard_contact_email, "zs@");
        click(R.id.id_tv_editcard_contact_sure);
        // The email "zs@" is not stored, so the card's email stays an empty string.
        assertEquals("", me.call("cardinfo").get("email").getAsString());
    }

    @Test
    public void confirmingWorkTwiceKeepsOneEntry() {
        Backend.Peer me = storedLogin("13800005401", "张三");
        openCardEditor();
        type(R.id.id_et_editcard_previos_company, "老字号车行");
        click(R.id.id_tv_editcard_work_sure);
        // Pressing the work confirm a second time with the same previous company must not add a
        // second entry.
        click(R.id.id_tv_editcard_work_sure);
        assertEquals(1, me.call("cardinfo").getAsJsonArray("companys").size());
    }

    @Test
    public void savingSkillsKeepsTheirExperience() {
        Backend.Peer me = storedLogin("13800005501", "张三");
        // A skill with score 4 is seeded through the old API. The skill page is then confirmed
        // without changes, and the score must survive all three saves that follow.
        me.callOld("c=user&m=setuserinfo", "uid", me.uid, "technician_skill", "[{\"title\":\"保养\",\"score\":4,\"type\":2}]");
        openBaseCardEditor();
        click(R.id.id_rl_edit_base_card_modify);
        waitFor(FmEditMineCardFragment.class);
        click(R.id.id_rl_edit_card_skill);
        waitFor(FmSkillLabelFragment.class);
        click(R.id.id_btn_title_right);
        waitFor(FmEditMineCardFragment.class);
        click(R.id.id_btn_title_right);
        waitFor(FmEditMineBaseCardFragment.class);
        click(R.id.id_btn_title_right);
        waitFor(FmMineFragment.class);
        JsonObject info = me.callOld("c=user&m=getcardinfo", "uid", me.uid).getAsJsonObject("userinfo");
        assertEquals(4, info.getAsJsonArray("technician_skill").get(0).getAsJsonObject().get("score").getAsInt());
    }

    // ---- helpers ----

    /** From the start (or the mine tab) to my card and its editor pages. */
    private void openCardEditor() {
        // Launches only when no activity exists, and clicks the mine tab only when another
        // fragment is on top. This lets it follow either a fresh start or a return to the mine
        // tab.
        if (activity == null) launch();
        if (!(top() instanceof FmMineFragment)) {
            waitFor(FmCircleFragment.class);
            click(R.id.id_btn_mine);
        }
        waitFor(FmMineFragment.class);
        click(R.id.ll_new_mine_head);
        waitFor(FmShowCardFragment.class);
        click(R.id.id_tv_mine_cardinfo_editcard);
        // Waits on FmEditMineBaseCardFragment from the fragments.card package, a different class
        // from the imported fragments.mine one with the same simple name.
        waitFor(com.teldefen.android.dingdang.fragments.card.FmEditMineBaseCardFragment.class);
    }

    private void fillStore(int tab, String name, String address, String area, String year) {
        // Each store form is found by tag "service" plus its index, e.g. "service1" for the second
        // form, and its fields by the tags name, address, area and year. Text is set directly,
        // without focusing the fields.
        View store = top().getView().findViewWithTag("service" + tab);
        ((TextView) store.findViewWithTag("name")).setText(name);
        ((TextView) store.findViewWithTag("address")).setText(address);
        ((TextView) store.findViewWithTag("area")).setText(area);
        ((TextView) store.findViewWithTag("year")).setText(year);
    }

    /** Types into the input of the dialog shown last and confirms it. */
    private void dialogInput(String value) {
        // find with an empty label returns the first EditText in the latest dialog's content. The
        // button reading 确定 is then tapped to confirm.
        View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((TextView) find(content, "")).setText(value);
        tap(content, "确定");
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or one of its subclasses.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Clicks the clickable row holding the given text. */
    private void tap(String label) {
        // Searches only the view of the current top fragment.
        tap(top().getView(), label);
    }

    private void tap(View root, String label) {
        // A failed search fails the test with the label and the top fragment named.
        View v = find(root, label);
        assertTrue("no " + label + " on " + top(), v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        // Clicks the text itself if it is clickable, otherwise its nearest clickable ancestor,
        // then settles.
        v.performClick();
        settle();
    }

    private static View find(View v, String label) {
        // Depth-first, and the first match wins. An empty label matches the first EditText; any
        // other label must equal a TextView's whole text.
        if (label.length() == 0 ? v instanceof android.widget.EditText : v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), label);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The list row holding the given text. */
    private View rowOf(String label) {
        View v = find(top().getView(), label);
        assertTrue("no " + label + " on " + top(), v != null);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** Types into the shared one-field editor and saves it. */
    private void editField(String value) {
        // One editor page serves every single-value field edited in these tests, such as nickname,
        // phone, number, card name and company. It stays open when the value is refused.
        waitFor(FmEditMineCardNameFragment.class);
        type(R.id.id_et_edit_card_name, value);
        click(R.id.id_btn_title_right);
    }

    /** Picks an item of the bottom pop-up menu shown last. */
    private void menuItem(int position) {
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AdapterView<?> list = (AdapterView<?>) menu.findViewById(R.id.menu_listview);
        // No row view is passed, and the position doubles as the id.
        list.performItemClick(null, position, position);
        settle();
    }

    /** Turns the wheel of the pop-up shown last to the given item and confirms. */
    private void wheel(int item) {
        // Reads the latest popup window of the application, so the wheel must have been opened by
        // the click just before.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((com.teldefen.android.dingdang.widget.wheelview.WheelView) menu.findViewById(R.id.menu_wheel)).setCurrentItem(item);
        // The right-hand button confirms the wheel's choice; the assertion requires it to have a
        // click listener.
        assertTrue(menu.findViewById(R.id.menu_right).performClick());
        settle();
    }

    /** Answers the gallery request last started with a small JPEG file. */
    private void pickPicture() throws IOException {
        // Takes the activity-for-result request the app just started and checks that it is a
        // gallery pick before answering it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File out = File.createTempFile("pick", ".jpg");
        FileOutputStream os = new FileOutputStream(out);
        // An 8 by 8 bitmap compressed as JPEG at quality 90 gives a real, small image file that
        // the app can decode and upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
        // Delivers RESULT_OK with the file's URI as data, the same shape as a gallery answer.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        settle();
    }

    private boolean toasted(String text) {
        // Every toast shown so far is checked, not only the latest. A toast matches when its
        // custom view has a toast_text TextView with exactly this text.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View v = t.getView();
            TextView tv = v == null ? null : (TextView) v.findViewById(R.id.toast_text);
            if (tv != null && text.equals(tv.getText().toString())) return true;
        }
        // Falls back to ShadowToast for toasts shown with plain text.
        return ShadowToast.showedToast(text);
    }

    /** Starts the app and opens my basic-info editor from the mine tab. */
    private void openBaseCardEditor() {
        // Always launches, unlike openCardEditor, so it must be the first step of its test.
        launch();
        waitFor(FmCircleFragment.class);
        click(R.id.id_btn_mine);
        waitFor(FmMineFragment.class);
        click(R.id.tv_new_mine_edit);
        waitFor(FmEditMineBaseCardFragment.class);
    }
}
