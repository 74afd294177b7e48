/*
 * Hosts the app's screens as fragments stacked in one container, R.id.mainRootContent, and offers
 * helpers to push, swap and clear them. Each helper opens its own FragmentTransaction on the
 * support FragmentManager and commits it with commitAllowingStateLoss. Pushes use the fragment's
 * getFragmentTag() both as its tag and as its back stack entry name. That lets the clearing
 * methods and subclasses turn the top BackStackEntry back into its fragment with
 * findFragmentByTag. The clearing methods first drop the splash, guide and login fragments by
 * their class-name tags, then unwind the back stack; clearFragmentStack spares entries whose names
 * are keys of the shared tag map.
 */
package com.teldefen.android.dingdang;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.FmGuideFragment;
import com.teldefen.android.dingdang.fragments.FmSplashFragment;
import com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment;

import java.util.HashMap;

/**
 * Every add in this class targets R.id.mainRootContent, so a subclass must set a content view
 * containing that id before calling any show method.
 */
public class BaseActivity extends FragmentActivity {
    public static boolean MINE_TO_LOGIN = false;
    /**
     * Names of back stack entries that clearFragmentStack must keep; only the keys are read here.
     * It is created lazily by getFragmentTags and set back to null at the end of a
     * clearFragmentStack pass, so a keep set applies to one clearing only.
     */
    private HashMap<String, String> mFragmentTags;
    // 主线程的handler
    public Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pushes fragment with add, so whatever is already in the container stays underneath and is
     * not hidden. Without the back stack entry, a back press cannot pop it, and only a later
     * transaction removes it. A null fragment does nothing.
     */
    public void showFragment(BaseFragment fragment, boolean isAddToBackStack, boolean isUseAnimation) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (isUseAnimation) {
                // The push_left pair plays on this push, and the push_right pair plays when the
                // back stack reverses it.
                fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                        R.anim.push_right_in, R.anim.push_right_out);
            }
            if (isAddToBackStack) {
                // Using the tag as the entry name lets the top entry be mapped back to its
                // fragment with findFragmentByTag.
                fragmentTransaction.addToBackStack(fragment.getFragmentTag());
            }
            // Commits even after the activity has saved its state, where commit() would throw;
            // such a change can be lost if the activity is recreated.
            fragmentTransaction.add(R.id.mainRootContent,
                    fragment,
                    fragment.getFragmentTag()).commitAllowingStateLoss();

        }
    }

    /**
     * Always-animated, always-stacked push that skips duplicates: if the fragment of the top back
     * stack entry has the same class as fragment, nothing is added. synchronized serialises
     * concurrent calls on the same activity instance.
     */
    public synchronized void showFragment(BaseFragment fragment) {
        if (fragment != null) {
            // The duplicate check runs only with two or more entries; with exactly one entry, a
            // fragment of the same class is still pushed.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager()
                        .getBackStackEntryCount() - 1);
                // Null when no added fragment carries the entry's name as its tag; the push then
                // goes ahead.
                Fragment f = getSupportFragmentManager().findFragmentByTag(entry.getName());
                Log.e("dingdang", fragment.getClass() + "");
                if (f != null) {
                    if (f.getClass() == fragment.getClass()) {
                        return;
                    }
                }
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                    R.anim.push_right_in, R.anim.push_right_out);
            fragmentTransaction.addToBackStack(fragment.getFragmentTag());
            fragmentTransaction.add(R.id.mainRootContent,
                    fragment,
                    fragment.getFragmentTag()).commitAllowingStateLoss();

        }
    }

    /**
     * Same stacked push as above, but the caller supplies the four animation resources in
     * setCustomAnimations order: enter, exit, popEnter, popExit. There is no duplicate check.
     */
    public void showFragment(BaseFragment fragment,
                             int enter,
                             int exit,
                             int popEnter,
                             int popExit
    ) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(enter, exit,
                    popEnter, popExit);
            fragmentTransaction.addToBackStack(fragment.getFragmentTag());
            fragmentTransaction.add(R.id.mainRootContent,
                    fragment,
                    fragment.getFragmentTag()).commitAllowingStateLoss();

        }
    }

    /**
     * Swaps sibling fragments without touching the back stack. from is hidden, while to is added
     * the first time and only shown afterwards. refreshData(false) is called only on the show
     * path. If either argument is null, nothing happens.
     */
    public void switchFragment(final BaseFragment from, BaseFragment to) {
        if (from != null && to != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                fragmentTransaction.hide(from)
                        .add(R.id.mainRootContent, to, to.getFragmentTag()).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
                to.refreshData(false);
            }
        }
    }

    /**
     * Resets the screen to one new fragment: it removes the splash, guide and login fragments,
     * unwinds the whole back stack, then adds fragment. Any exception during the clearing is
     * dropped, and the add below still runs.
     */
    public void showFragmentClearHisFragment(BaseFragment fragment, boolean isAddToBackStack) {
        try {
            Fragment splashFragment = getSupportFragmentManager().findFragmentByTag(FmSplashFragment.class
                    .getName());
            if (splashFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(splashFragment).commitAllowingStateLoss();
            }
            Fragment guideFragment = getSupportFragmentManager().findFragmentByTag(FmGuideFragment.class
                    .getName());
            if (guideFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(guideFragment).commitAllowingStateLoss();
            }
            Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(FmMainLoginFragment.class
                    .getName());
            if (loginFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(loginFragment).commitAllowingStateLoss();
            }
            // The count is read once. Each pass takes the current top entry, removes its fragment
            // and pops it, so a stack of 3 gives three passes from top to bottom.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager()
                        .getBackStackEntryCount() - 1);
                Fragment f = getSupportFragmentManager().findFragmentByTag(entry.getName());
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(f).commitAllowingStateLoss();
                // Runs the pop synchronously so the next pass reads the new top entry.
                getSupportFragmentManager().popBackStackImmediate();
            }
        } catch (Exception e) {

        }
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (isAddToBackStack) {
                fragmentTransaction.addToBackStack(fragment.getFragmentTag());
            }
            // No custom animation is set here, only the standard close transition.
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.add(R.id.mainRootContent, fragment, fragment.getFragmentTag()).commitAllowingStateLoss();
        }
    }

    /**
     * Works like the clearing half of showFragmentClearHisFragment but adds nothing. It keeps back
     * stack entries whose names are keys of getFragmentTags().
     */
    public void clearFragmentStack() {
        try {
            Fragment splashFragment = getSupportFragmentManager().findFragmentByTag(FmSplashFragment.class
                    .getName());
            if (splashFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(splashFragment).commitAllowingStateLoss();
            }
            Fragment guideFragment = getSupportFragmentManager().findFragmentByTag(FmGuideFragment.class
                    .getName());
            if (guideFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(guideFragment).commitAllowingStateLoss();
            }
            Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(FmMainLoginFragment.class
                    .getName());
            if (loginFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(loginFragment).commitAllowingStateLoss();
            }
            HashMap<String, String> fragmentTags = getFragmentTags();
            int count = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager()
                        .getBackStackEntryCount() - 1);
                // An entry named in the keep set is left on the stack and not popped.
                if (!fragmentTags.containsKey(entry.getName())) {
                    Fragment f = getSupportFragmentManager().findFragmentByTag(entry.getName());
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.remove(f).commitAllowingStateLoss();
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
            // Clears the keep set. An exception that ends the clearing early skips this line, so
            // the set survives until the next call.
            mFragmentTags = null;
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lazily creates an empty map so callers can add keys before calling clearFragmentStack; it
     * never returns null.
     */
    public HashMap<String, String> getFragmentTags() {
        if (mFragmentTags == null) {
            mFragmentTags = new HashMap<String, String>();
        }
        return mFragmentTags;
    }

    /**
     * Replaces the map outright; passing null makes the next getFragmentTags create a fresh empty
     * one.
     */
    public void setFragmentTags(HashMap<String, String> mFragmentTags) {
        this.mFragmentTags = mFragmentTags;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
