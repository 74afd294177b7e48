/*
 * Runs the app's main screen. At creation it discards saved fragment state, shows the splash
 * fragment, starts MessageService, initialises ShareSDK and registers with EventBus. A static
 * reference to the latest instance lets other code reach it through getInstance. The back key pops
 * stacked fragments, returns from another bottom tab to the circle tab, or exits after a second
 * press within two seconds. A LoginEvent or getLoginUserInfo posts CardInfoData through Client,
 * and onSuccess stores the reply's name and avatar in DDApplication's mACache. getLoginUserName
 * and getLoginUserAvatar read those values back, defaulting to an empty string.
 */
package com.teldefen.android.dingdang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.FmReportFragment;
import com.teldefen.android.dingdang.fragments.FmSplashFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.login.LoginEvent;
import com.teldefen.android.dingdang.fragments.message.FmChatGroupFragment;
import com.teldefen.android.dingdang.fragments.message.FmSetRemarkFragment;
import com.teldefen.android.dingdang.fragments.mine.FmBusinessCardFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.DefaultThreadPool;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.push.MessageService;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Acts as its own Client.HttpLisener: replies to posts made with this arrive in onSuccess or
 * onError.
 */
public class MainActivity extends BaseActivity implements OnLocationChangedListener, Client.HttpLisener {
    public static final String ACTION_CIRCLE_DYNAMIC = "circle_dynamic";
    public static final String ACTION_CHAT_MESSAGE = "chat_message";
    public static final String ACTION_FRIEND_VERIFY = "friend_verify";
    /**
     * Set in onCreate to the latest instance and read through getInstance; null before the first
     * onCreate.
     */
    public static MainActivity mMainActivity;
    public static User mCurrentUser = null;
    /**
     * Static flag for the two-press exit: true from the first back press until the timer clears it
     * 2000 ms later.
     */
    private static Boolean isExit = false;
    private DialogUtils dialogUtils;
    public int mCurrentUid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dropping the support library's saved fragment state before super.onCreate stops
        // fragments of a previous instance from being restored, so the activity always starts from
        // a fresh splash screen.
        if (null != savedInstanceState) {
            Parcelable p = savedInstanceState.getParcelable("android:support:fragments");
            if (p != null) {
                savedInstanceState.remove("android:support:fragments");
            }
        }
        super.onCreate(savedInstanceState);
        this.mMainActivity = this;
        setContentView(R.layout.activity_main);
        // The deletions run on pool threads, so onCreate does not wait for disk work.
        deleteTmpPicFile();
        // The splash is not put on the back stack, so onKeyDown sees an empty stack while it is
        // showing.
        showFragmentClearHisFragment(new FmSplashFragment(), false);
        ShareSDK.initSDK(this);
        Log.e("dingdang", "开启服务");
        Intent messageIntent = new Intent(this, MessageService.class);
        startService(messageIntent);
        // Registers this for onEventMainThread, where EventBus delivers each LoginEvent on the
        // main thread.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // ChatActivity's menu asks for a page about its peer ("username").
        String classType = intent.getStringExtra("classType");
        String uid = intent.getStringExtra("username");
        // Any other or missing classType shows nothing. For the business card page, the uid string
        // is passed on as it is.
        if ("FmBusinessCardFragment".equals(classType)) {
            showFragment(new FmBusinessCardFragment(uid, intent.getStringExtra("from")));
        } else if ("FmModifyRemarkFragment".equals(classType)) {
            // Integer.parseInt throws NumberFormatException when the username extra is null or not
            // a decimal number; the report branch below behaves the same way.
            showFragment(new FmSetRemarkFragment(Integer.parseInt(uid)));
        } else if ("FmReportFragment".equals(classType)) {
            showFragment(new FmReportFragment(Integer.parseInt(uid), 1));
        }
    }

    /**
     * Deletes the screenshot and publish picture files in two separate DefaultThreadPool tasks; a
     * null or missing file is skipped.
     */
    private void deleteTmpPicFile() {
        DefaultThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File files = PictureTakenUtils.FILE_PIC_SCREENSHOT;
                if (files != null && files.exists()) {
                    Utils.deleteFile(files.getAbsolutePath(), false, true);
                }
            }
        });
        DefaultThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File files = PictureTakenUtils.FILE_PIC_PUBLISH;
                if (files != null && files.exists()) {
                    Utils.deleteFile(files.getAbsolutePath(), false, true);
                }
            }
        });
    }

    /**
     * 返回键：栈中有fragment时先交给聊天页处理，再弹出栈顶fragment；栈为空时切回圈子页或提示退出
     */
    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager() != null
                    && getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager()
                        .getBackStackEntryCount() - 1);
                // The top fragment is found through the rule that each push's back stack entry
                // name equals its fragment tag.
                BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(entry.getName());
                BaseFragment chatFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag
                        (FmChatGroupFragment.class.getName());
                // The chat page sees the key only while it is the top entry; if it returns true,
                // it has consumed the key and nothing is popped.
                if (chatFragment != null
                        && f.getFragmentTag().equalsIgnoreCase(FmChatGroupFragment.class.getName())) {
                    if (chatFragment.onKeyDown(keyCode, event)) {
                        return true;
                    }
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                // Only enter and exit animations are set, and they play on this remove.
                fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                fragmentTransaction.remove(f).commitAllowingStateLoss();
                getSupportFragmentManager().popBackStackImmediate();
                // Returning true keeps the framework from handling the same back press again.
                return true;
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                BaseFragment circleFrament = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FmCircleFragment.class
                        .getName());
                BaseFragment friendFrament = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FmFriendFragment.class
                        .getName());
                BaseFragment messageFrament = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FmChatGroupFragment.class
                        .getName());
                BaseFragment mineFrament = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FmMineFragment.class
                        .getName());
                // from is the visible tab among friend, message and mine, checked in that order.
                // It stays null when none is visible, and switchFragment then changes nothing.
                BaseFragment from = null;
                if (friendFrament != null && friendFrament.isVisible()) {
                    from = friendFrament;
                } else if (messageFrament != null && messageFrament.isVisible()) {
                    from = messageFrament;
                } else if (mineFrament != null && mineFrament.isVisible()) {
                    from = mineFrament;
                }
                // Only an added but hidden circle tab is brought back. If the circle tab is
                // showing or absent, the press falls through to the two-press exit.
                if (circleFrament != null && circleFrament.isAdded()) {
                    if (circleFrament.isHidden()) {
                        switchFragment(from, circleFrament);
                        return false;
                    }
                }
                exit(keyCode, event);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Always returns false; only the back key starts the two-press exit.
     */
    public boolean exit(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first call sets isExit and shows a toast; a second call while isExit is still true
     * finishes the activity and ends the process. Presses 1.5 s apart exit, while presses 2.5 s
     * apart only show the toast twice.
     */
    private void exitBy2Click() {
        Timer tExitTimer = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExitTimer = new Timer();
            tExitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process whenever this activity is destroyed, so static state such as
        // mCurrentUser and isExit starts fresh on the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    @Override
    public void onLocationChange(BDLocation location) {
    }


    /**
     * Returns the activity stored by the latest onCreate, or null if none has run yet.
     */
    public static MainActivity getInstance() {
        return mMainActivity;
    }

    public void getConfigure() {


    }

    /**
     * Sends the same CardInfoData request as a LoginEvent does; the reply arrives in onSuccess.
     */
    public void getLoginUserInfo() {
        Log.e("dingdang", "登录了。。。。。。。。。。。。。。。。。。。。。。。");
        Client.getInstance().post(new CardInfoData(), this);
    }

    /**
     * EventBus calls this on the main thread for each posted LoginEvent.
     */
    public void onEventMainThread(LoginEvent baseEvent) {
        if (baseEvent instanceof LoginEvent) {
            Client.getInstance().post(new CardInfoData(), this);
        }
    }

    /**
     * Failures are ignored, so the cached name and avatar keep their previous values.
     */
    @Override
    public void onError(BaseData basedata) {


    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
        // The type check limits caching to CardInfoData replies.
        if (basedata instanceof CardInfoData) {
            Log.e("dingdang", "登录了。  获取成功了");
            CardInfoData cardInfo = (CardInfoData) basedata;
            // getLoginUserName and getLoginUserAvatar read these two keys back.
            DDApplication.getInstance().mACache.put("sp_setting_username", cardInfo.getName());
            DDApplication.getInstance().mACache.put("sp_setting_useravatar", cardInfo.getAvatar());
        }
    }

    /** Shows the bottom bar's message badge while a conversation has unread messages. */
    public void updateUnreadLabel(ImageView label) {
        boolean unread = DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM().hasUnread();
        // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
        label.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    /**
     * Never returns null: a missing cache entry, such as before the first CardInfoData reply,
     * gives an empty string.
     */
    public String getLoginUserAvatar() {
        String s = DDApplication.getInstance().mACache.getAsString("sp_setting_useravatar");
        if (s == null) {
            s = "";
        }
        return s;
    }

    /**
     * Never returns null: a missing cache entry gives an empty string.
     */
    public String getLoginUserName() {
        String s = DDApplication.getInstance().mACache.getAsString("sp_setting_username");
        if (s == null) {
            s = "";
        }
        return s;
    }

}
