/*
 * End-to-end account tests on AppHarness. Each test launches MainActivity against the stub
 * backend, clicks through the real screens, and checks the outcome on screen (toast, dialog, top
 * page) and at the backend, by logging in or calling cardinfo as a separate Peer. The first group
 * walks the splash, guide, login, registration, password recovery, logout, password change and
 * phone binding. The second group feeds bad input to the same screens. The login pager's pages are
 * child fragments of the top page, so typeIn and clickIn reach them through page, while type and
 * click act on the top page's own views.
 */
package com.teldefen.android.dingdang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.teldefen.android.dingdang.AppHarness;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.fragments.FmGuideFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.login.FmCommonLogin;
import com.teldefen.android.dingdang.fragments.login.FmForgetPwdFragment;
import com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment;
import com.teldefen.android.dingdang.fragments.login.FmPhoneLoginFragment;
import com.teldefen.android.dingdang.fragments.login.FmRegisterFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineAccountsSafeFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineBindingPhoneFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineModifyPwdFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineUnBindMobileFragment;
import com.teldefen.android.dingdang.fragments.mine.FmSettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppHarness {

    // ---- jobs ----

    @Test
    public void splashAndGuideLeadToLoginAndTheFinishedGuideIsNotShownAgain() {
        launch();
        ViewPager pages = (ViewPager) waitFor(FmGuideFragment.class).getView().findViewById(R.id.guidePages);
        // The guide has four pages, so item 3 is the last.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        settle();
        View last = null;
        // Ends with last as the last pager child whose bottom bar is visible; if none is visible,
        // last stays null and the click below throws.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View b = pages.getChildAt(i).findViewById(R.id.linearLayoutBottom);
            if (b.getVisibility() == View.VISIBLE) last = b;
        }
        assertTrue(last.performClick());
        settle();
        waitFor(FmMainLoginFragment.class);
        // Finishing the guide opens the login pager at item 1, the page the account login tests
        // type into.
        assertEquals(1, loginPager().getCurrentItem());
        // A second launch in the same test must reach the login pager again, through the
        // guide-done state stored by the first run.
        launch();
        waitFor(FmMainLoginFragment.class);
    }

    @Test
    public void theGuideDotMarksTheShownPageWhenTheAppComesBack() {
        launch();
        View guide = waitFor(FmGuideFragment.class).getView();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
        // The guide is left on page 2, and the activity is stopped, restarted and started to come
        // back to it.
        pages.setCurrentItem(2);
        settle();
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        app.callActivityOnStop(activity);
        app.callActivityOnRestart(activity);
        app.callActivityOnStart(activity);
        settle();
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.id_picture_preview_indicater);
        ImageView dot = (ImageView) dots.getChildAt(pages.getCurrentItem());
        // getCreatedFromResId tells which drawable the dot under the current page was loaded from:
        // it must be the blue one.
        assertEquals(R.drawable.dot_guide_blue, shadowOf(dot.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logInWithAccountAndPassword() {
        // The account exists at the backend before the app starts.
        backend.peer("13811110002", "王五", "abcd1234");
        toLogin();
        typeIn(FmCommonLogin.class, R.id.edittext_username, "13811110002");
        typeIn(FmCommonLogin.class, R.id.edittext_pwd, "abcd1234");
        clickIn(FmCommonLogin.class, R.id.button_login);
        waitFor(FmCircleFragment.class);
        // The stored token must resolve at the server to this user, and the user name must also be
        // cached locally.
        assertEquals("王五", cardOfStoredLogin().get("name").getAsString());
        assertEquals("王五", DDApplication.getACacheString("sp_setting_username"));
    }

    @Test
    public void logInWithPhoneAndSmsCode() {
        toLogin();
        clickIn(FmCommonLogin.class, R.id.button_phone_login);
        waitFor(FmPhoneLoginFragment.class);
        type(R.id.id_et_fm_register_input_tel, "13811110003");
        click(R.id.id_tv_fm_register_get_code);
        // Once a code is requested, the get-code button must be gone.
        assertEquals(View.GONE, view(R.id.id_tv_fm_register_get_code).getVisibility());
        // lastCode reads back the SMS code the stub issued for this number.
        type(R.id.id_et_fm_register_input_code, backend.lastCode("13811110003"));
        click(R.id.id_tv_fm_register_tel);
        waitFor(FmCircleFragment.class);
        // A phone login must end with a dialog asking the user to set a login password in
        // settings.
        assertTrue(dialogText().contains("请到设置页设置登录密码"));
        assertEquals("13811110003", cardOfStoredLogin().get("mobile").getAsString());
    }

    @Test
    public void logInWithQQ() {
        toLogin();
        clickIn(FmCommonLogin.class, R.id.button_QQ_login);
        waitFor(FmCircleFragment.class);
        // The server card for the stored token must carry a name starting with "QQ用户".
        assertTrue(cardOfStoredLogin().get("name").getAsString().startsWith("QQ用户"));
    }

    @Test
    public void registerWithSmsCode() {
        toLogin();
        clickIn(FmCommonLogin.class, R.id.textView_new_regis);
        // The new-registration link must switch the pager to item 0, the register page.
        assertEquals(0, loginPager().getCurrentItem());
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_tel, "13811110005");
        clickIn(FmRegisterFragment.class, R.id.id_tv_fm_register_get_code);
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_code, backend.lastCode("13811110005"));
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_name, "赵六");
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_pwd, "abcd1234");
        clickIn(FmRegisterFragment.class, R.id.id_tv_fm_register_tel);
        assertTrue(dialogText().contains("注册成功"));
        // The new account must log in at the server straight away, before the app uses it.
        assertEquals(1, serverLogin("13811110005", "abcd1234").get("success").getAsInt());
        // The success dialog gives the new 叮当号, and the regex keeps the digits after "您的叮当号：" as
        // the user name. For example, "…您的叮当号：10023…" gives "10023"; (?s) lets the match run over
        // line breaks.
        typeIn(FmCommonLogin.class, R.id.edittext_username, dialogText().replaceAll("(?s).*您的叮当号：(\\d+).*", "$1"));
        typeIn(FmCommonLogin.class, R.id.edittext_pwd, "abcd1234");
        clickIn(FmCommonLogin.class, R.id.button_login);
        waitFor(FmCircleFragment.class);
    }

    @Test
    public void recoverTheForgottenPasswordThenLogInWithIt() {
        backend.peer("13811110006", "钱七", "oldpass11");
        toLogin();
        clickIn(FmCommonLogin.class, R.id.textView_forget_pwd);
        // The forgotten-password link must move the pager to item 2.
        assertEquals(2, loginPager().getCurrentItem());
        typeIn(FmForgetPwdFragment.class, R.id.id_et_fm_register_input_tel, "13811110006");
        clickIn(FmForgetPwdFragment.class, R.id.id_tv_fm_register_get_code);
        typeIn(FmForgetPwdFragment.class, R.id.id_et_fm_register_input_code, backend.lastCode("13811110006"));
        typeIn(FmForgetPwdFragment.class, R.id.id_et_fm_register_input_pwd, "newpass22");
        clickIn(FmForgetPwdFragment.class, R.id.id_tv_fm_forget_back);
        assertEquals("找回成功", toastText());
        // After recovery, the pager must be back on the login page at item 1.
        assertEquals(1, loginPager().getCurrentItem());
        typeIn(FmCommonLogin.class, R.id.edittext_username, "13811110006");
        typeIn(FmCommonLogin.class, R.id.edittext_pwd, "newpass22");
        clickIn(FmCommonLogin.class, R.id.button_login);
        waitFor(FmCircleFragment.class);
    }

    @Test
    public void logOut() {
        Backend.Peer me = openSettings("13811110008", "孙八");
        // Logs out of a stored login through the settings page's confirm dialog.
        click(R.id.tv_mine_setting_out);
        assertTrue(dialogText().contains("确定要退出登录吗？"));
        clickDialog("确定");
        waitFor(FmMainLoginFragment.class);
        // Logging out must empty the stored token, and the old token must no longer work at the
        // server.
        assertEquals("", DDApplication.getACacheString("sp_setting_token"));
        assertEquals(0, me.call("cardinfo").get("success").getAsInt());
        // A different user then logs in on the same running app, and toAccountsSafe checks that
        // the page shows this user's uid, not the logged-out one's.
        backend.peer("13811110018", "孙九", "abcd1234");
        typeIn(FmCommonLogin.class, R.id.edittext_username, "13811110018");
        typeIn(FmCommonLogin.class, R.id.edittext_pwd, "abcd1234");
        clickIn(FmCommonLogin.class, R.id.button_login);
        waitFor(FmCircleFragment.class);
        toSettings();
        toAccountsSafe();
    }

    @Test
    public void changeThePassword() {
        openAccountsSafe("13811110009", "周九");
        // A user made by storedLogin must show as having a bound phone.
        assertEquals("已绑定", ((TextView) view(R.id.tv_mine_phone_boundstate)).getText().toString());
        click(R.id.tv_mine_dingdang_modify_pwd);
        waitFor(FmMineModifyPwdFragment.class);
        // 123456 is the password storedLogin gives every user.
        type(R.id.et_mine_dingdang_original_pwd, "123456");
        type(R.id.et_mine_dingdang_new_pwd, "abcd5678");
        type(R.id.et_mine_dingdang_motify_new_pwd, "abcd5678");
        click(R.id.id_tv_title_right);
        assertEquals("修改成功", toastText());
        waitFor(FmMineAccountsSafeFragment.class);
        // The server must accept the new password and refuse the old one.
        assertEquals(1, serverLogin("13811110009", "abcd5678").get("success").getAsInt());
        assertEquals(0, serverLogin("13811110009", "123456").get("success").getAsInt());
    }

    @Test
    public void bindAPhoneNumber() {
        openAccountsSafe("13811110010", "吴十");
        click(R.id.ll_mine_dingdang_phone_number);
        waitFor(FmMineUnBindMobileFragment.class);
        // The account has no phone bound through this page yet, so the bind button is offered.
        click(R.id.bt_mine_moblie_bind);
        waitFor(FmMineBindingPhoneFragment.class);
        type(R.id.et_mine_dingdang_phone_number, "13911110010");
        click(R.id.tv_mine_moblie_code_send);
        assertEquals("验证码发送成功", toastText());
        type(R.id.et_mine_dingdang_motify_new_code, backend.lastCode("13911110010"));
        // The title's confirm button must be visible once a code is in.
        assertEquals(View.VISIBLE, view(R.id.id_tv_title_right).getVisibility());
        click(R.id.id_tv_title_right);
        assertEquals("绑定成功", toastText());
        waitFor(FmMineFragment.class);
        // A server login with the new number and the storedLogin password proves the binding took.
        assertEquals(1, serverLogin("13911110010", "123456").get("success").getAsInt());
    }

    // ---- the checks the screens make ----

    @Test
    public void loginPagesRefuseEmptyFieldsAndShowTheServersRefusal() {
        backend.peer("13811110011", "郑一", "abcd1234");
        toLogin();
        // An empty form is refused with a dialog before anything is sent.
        clickIn(FmCommonLogin.class, R.id.button_login);
        assertTrue(dialogText().contains("请输入用户名"));
        typeIn(FmCommonLogin.class, R.id.edittext_username, "13811110011");
        clickIn(FmCommonLogin.class, R.id.button_login);
        assertTrue(dialogText().contains("请输入密码"));
        typeIn(FmCommonLogin.class, R.id.edittext_pwd, "wrongpass");
        clickIn(FmCommonLogin.class, R.id.button_login);
        // A wrong password reaches the server, and its refusal comes back as a toast.
        assertEquals("密码错误", toastText());
        clickIn(FmCommonLogin.class, R.id.button_phone_login);
        waitFor(FmPhoneLoginFragment.class);
        // A seven-digit number must be refused before any code is requested.
        type(R.id.id_et_fm_register_input_tel, "1381111");
        click(R.id.id_tv_fm_register_get_code);
        assertTrue(dialogText().contains("请输入正确的手机号"));
        type(R.id.id_et_fm_register_input_tel, "13811110011");
        // Submitting without a code gives a dialog. The wrong code below reaches the server and
        // returns as a toast, and the phone login page must stay on top.
        click(R.id.id_tv_fm_register_tel);
        assertTrue(dialogText().contains("验证码错误"));
        type(R.id.id_et_fm_register_input_code, "000000");
        click(R.id.id_tv_fm_register_tel);
        assertEquals("验证码错误", toastText());
        assertTrue(top() instanceof FmPhoneLoginFragment);
    }

    @Test
    public void registerAndRecoveryRefuseBadFields() {
        backend.peer("13811110012", "王二", "abcd1234");
        toLogin();
        // typeIn finds the register page by class among the top page's child fragments, so no
        // pager switch is needed.
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_tel, "13811110012");
        clickIn(FmRegisterFragment.class, R.id.id_tv_fm_register_get_code);
        // Asking for a code for a registered number must be refused by the server.
        assertEquals("该手机号已注册", toastText());
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_tel, "13811110013");
        clickIn(FmRegisterFragment.class, R.id.id_tv_fm_register_tel);
        assertTrue(dialogText().contains("验证码错误"));
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_code, "123456");
        // A name in Latin letters must get the real-name dialog, while the Chinese name passes on
        // to the password check.
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_name, "Tom");
        clickIn(FmRegisterFragment.class, R.id.id_tv_fm_register_tel);
        assertTrue(dialogText().contains("叮当汽车是实名社交平台"));
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_name, "汤姆");
        // Seven characters must fail the eight-character minimum.
        typeIn(FmRegisterFragment.class, R.id.id_et_fm_register_input_pwd, "abc1234");
        clickIn(FmRegisterFragment.class, R.id.id_tv_fm_register_tel);
        assertTrue(dialogText().contains("密码不能少于8位"));
        typeIn(FmForgetPwdFragment.class, R.id.id_et_fm_register_input_tel, "13811110012");
        typeIn(FmForgetPwdFragment.class, R.id.id_et_fm_register_input_code, "123456");
        // Recovery must apply the same minimum to a five-character password.
        typeIn(FmForgetPwdFragment.class, R.id.id_et_fm_register_input_pwd, "short");
        clickIn(FmForgetPwdFragment.class, R.id.id_tv_fm_forget_back);
        assertTrue(dialogText().contains("密码不能少于8位"));
        typeIn(FmForgetPwdFragment.class, R.id.id_et_fm_register_input_pwd, "longenough1");
        clickIn(FmForgetPwdFragment.class, R.id.id_tv_fm_forget_back);
        // The server must refuse the code, and the old password must still log in.
        assertEquals("验证码错误", toastText());
        assertEquals(1, serverLogin("13811110012", "abcd1234").get("success").getAsInt());
    }

    @Test
    public void passwordAndBindScreensRefuseBadFields() {
        openAccountsSafe("13811110014", "陈三");
        click(R.id.tv_mine_dingdang_modify_pwd);
        waitFor(FmMineModifyPwdFragment.class);
        type(R.id.et_mine_dingdang_original_pwd, "123456");
        type(R.id.et_mine_dingdang_new_pwd, "abcd5678");
        // A mismatched confirmation must be refused on the device.
        type(R.id.et_mine_dingdang_motify_new_pwd, "abcd5679");
        click(R.id.id_tv_title_right);
        assertEquals("两次密码不一样", toastText());
        // A wrong original password with matching new ones must be refused by the server, leaving
        // the password at 123456.
        type(R.id.et_mine_dingdang_original_pwd, "999999");
        type(R.id.et_mine_dingdang_motify_new_pwd, "abcd5678");
        click(R.id.id_tv_title_right);
        assertEquals("原密码错误", toastText());
        assertEquals(1, serverLogin("13811110014", "123456").get("success").getAsInt());
        // The back key, sent through the activity, must return to the account safety page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        waitFor(FmMineAccountsSafeFragment.class);
        click(R.id.ll_mine_dingdang_phone_number);
        click(R.id.bt_mine_moblie_bind);
        waitFor(FmMineBindingPhoneFragment.class);
        // On an empty bind form, the code must be asked for before the number.
        click(R.id.id_tv_title_right);
        assertEquals("输入验证码", toastText());
        type(R.id.et_mine_dingdang_motify_new_code, "123456");
        click(R.id.id_tv_title_right);
        assertEquals("输入手机号", toastText());
        type(R.id.et_mine_dingdang_phone_number, "13911110014");
        click(R.id.id_tv_title_right);
        assertEquals("验证码错误", toastText());
        // A wrong code must leave the binding page on top.
        assertTrue(top() instanceof FmMineBindingPhoneFragment);
    }

    // ---- helpers ----

    private void toLogin() {
        // Walks a fresh start past the guide onto the login pager.
        launch();
        waitFor(FmGuideFragment.class);
        click(R.id.tv_guid_into);
        waitFor(FmMainLoginFragment.class);
    }

    private Backend.Peer openSettings(String mobile, String name) {
        // Stores a login, launches onto the circle tab and opens settings. The peer is returned so
        // a test can call the server with its token.
        Backend.Peer me = storedLogin(mobile, name);
        launch();
        waitFor(FmCircleFragment.class);
        toSettings();
        return me;
    }

    private void toSettings() {
        click(R.id.id_btn_mine);
        waitFor(FmMineFragment.class);
        click(R.id.tv_new_mine_setting);
        waitFor(FmSettingFragment.class);
    }

    private void openAccountsSafe(String mobile, String name) {
        openSettings(mobile, name);
        toAccountsSafe();
    }

    /** Opens 帐号与安全, which shows the 叮当号 of the user logged in: a new user's is its uid. */
    private void toAccountsSafe() {
        click(R.id.tv_accounts_safe);
        waitFor(FmMineAccountsSafeFragment.class);
        assertEquals(DDApplication.getACacheString("sp_userinfo_uid"), ((TextView) view(R.id.tv_mine_dingdangid)).getText().toString());
    }

    private ViewPager loginPager() {
        return (ViewPager) view(R.id.vp_login_viewpager);
    }

    /**
     * Searches the top page's child fragments by class and throws when none matches.
     */
    private View page(Class<? extends Fragment> c) {
        for (Fragment f : top().getChildFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + c.getSimpleName());
    }

    private void typeIn(Class<? extends Fragment> c, int id, String text) {
        ((TextView) page(c).findViewById(id)).setText(text);
    }

    private void clickIn(Class<? extends Fragment> c, int id) {
        assertTrue(page(c).findViewById(id).performClick());
        settle();
    }

    /** The card the server gives for the token the app has stored. */
    private JsonObject cardOfStoredLogin() {
        // A Peer made this way has no account of its own; giving it the app's stored token makes
        // its cardinfo call act as the logged-in user.
        Backend.Peer p = backend.new Peer();
        p.token = DDApplication.getACacheString("sp_setting_token");
        return p.call("cardinfo");
    }

    private JsonObject serverLogin(String account, String pwd) {
        // Checks credentials at the server directly, without the app. In these tests, success is 1
        // when accepted and 0 when refused.
        return backend.new Peer().call("login", "account", account, "pwd", pwd, "pwdtype", 1);
    }

    private String toastText() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with a custom view is read from its visible text views, and a plain toast from
        // its text.
        return t.getView() != null ? texts(t.getView()) : ShadowToast.getTextOfLatestToast();
    }

    private String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, so a dismissed earlier one is never
        // read.
        assertTrue(d.isShowing());
        return texts(d.getWindow().getDecorView());
    }

    private void clickDialog(String label) {
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick());
        settle();
    }

    /**
     * Depth-first search for a Button with exactly this label; returns null when there is none.
     */
    private static View find(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), label);
            if (r != null) return r;
        }
        return null;
    }

    private static String texts(View v) {
        // Hidden text views add nothing. The texts are joined without separators, so callers check
        // with contains; buttons are text views, so their labels are included.
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
