package com.teldefen.android.dingdang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.teldefen.android.dingdang.backend.Backend;
import com.teldefen.android.dingdang.db.UserInfoDatabaseHelper;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.DefaultThreadPool;
import com.teldefen.android.net.NetCencer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Starts stubs/backend, points the app at it through dingdang.base_url and drives MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static Backend backend;
    protected MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start(0);
        System.setProperty("dingdang.base_url", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Also starts the next test on a new event bus: this test's activity and pages (never destroyed) hear no more. */
    @After
    public void shutDownFrescoAndEventBus() throws ReflectiveOperationException {
        Fresco.shutDown();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Launches MainActivity (never destroyed: its onDestroy exits the process) and lets the splash hand over. */
    protected MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        settle();
        return activity;
    }

    /** Stores a login for a new user of the backend, as a finished login leaves it, before launch. */
    protected Backend.Peer storedLogin(String mobile, String name) {
        Backend.Peer me = backend.peer(mobile, name, "123456");
        DDApplication.mACache.put("sp_userinfo_guide", "1");
        DDApplication.mACache.put("sp_userinfo_uid", String.valueOf(me.uid));
        DDApplication.mACache.put("sp_setting_token", me.token);
        DDApplication.getInstance().userId = me.uid;
        // The database helpers are static and outlive a test, and uids repeat between backends: open this user's
        // database, as a login does, and empty it, as on a new device.
        DDApplication.getInstance().getDBDingdangHelper().changeUser();
        UserInfoDatabaseHelper db = DDApplication.getInstance().getDBDingdangUserHelper();
        db.getChatDBM().deleteAll();
        db.getMessageDBM().deleteAll();
        db.getFriendDBM().deleteAll();
        db.getFriendVerifyDBM().deleteAll();
        db.getCirclePushDBM().deleteAll();
        return me;
    }

    /**
     * Runs the main looper for a second, and on while the app's requests are out (up to ten seconds). A request
     * handed from Client's pool to NetCencer's is briefly in neither, so three quiet looks in a row are asked.
     */
    protected void settle() {
        for (int i = 0, quiet = 0; i < 40 || i < 400 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(25);
            quiet = requestsOut() ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether one of the app's requests still runs on the thread pools of Client or NetCencer. */
    private static boolean requestsOut() {
        return active(DefaultThreadPool.getInstance(), "pool") + active(NetCencer.getInstance(), "threadPool") > 0;
    }

    private static int active(Object owner, String poolField) {
        try {
            java.lang.reflect.Field pool = owner.getClass().getDeclaredField(poolField);
            pool.setAccessible(true);
            return ((ThreadPoolExecutor) pool.get(owner)).getActiveCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits up to ten seconds for the given page to be on top. */
    @SuppressWarnings("unchecked")
    protected <T extends BaseFragment> T waitFor(Class<T> page) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            BaseFragment top = top();
            if (page.isInstance(top)) {
                settle();
                return (T) top;
            }
            sleep(25);
        }
        throw new AssertionError("expected " + page.getSimpleName() + " but " + top() + " shows");
    }

    /** The page on top: the last added fragment of the main container that is visible. */
    protected BaseFragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments == null) return null;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof BaseFragment && f.isAdded() && !f.isHidden()) return (BaseFragment) f;
        }
        return null;
    }

    protected View view(int id) {
        View v = top().getView().findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id) + " on " + top(), v != null);
        return v;
    }

    protected void click(int id) {
        assertTrue(view(id).performClick());
        settle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
