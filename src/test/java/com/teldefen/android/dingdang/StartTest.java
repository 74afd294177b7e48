/*
 * Robolectric tests of the app's start through AppHarness. A fresh start walks the guide into the
 * login pager. A stored login lands on the circle tab, where each bottom tab button is clicked in
 * turn and must bring its own page to the top.
 */
package com.teldefen.android.dingdang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.teldefen.android.dingdang.fragments.FmGuideFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment;
import com.teldefen.android.dingdang.fragments.message.FmMessageFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineFragment;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void firstStartShowsTheGuideThenTheLoginPager() {
        launch();
        waitFor(FmGuideFragment.class);
        click(R.id.tv_guid_into);
        waitFor(FmMainLoginFragment.class);
    }

    @Test
    public void storedLoginShowsTheCircleTabAndEachTabOpensItsPage() {
        storedLogin("13800000001", "张三");
        launch();
        waitFor(FmCircleFragment.class);
        // The message tab button must already be shown for the stored user before it is clicked.
        assertEquals(View.VISIBLE, view(R.id.id_btn_message).getVisibility());
        click(R.id.id_btn_message);
        waitFor(FmMessageFragment.class);
        click(R.id.id_btn_friend);
        waitFor(FmFriendFragment.class);
        click(R.id.id_btn_mine);
        waitFor(FmMineFragment.class);
        click(R.id.id_btn_dingdang_circle);
        // Back on the circle tab, the page must be visible, not just on top of the fragment list.
        assertTrue(waitFor(FmCircleFragment.class).isVisible());
    }
}
