/*
 * Binds the system-notice fragment's view pager. inject looks the pager up by id in the given
 * source and stores it in mViewPager, and reset sets that field back to null.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmSystemNoticeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.friend.FmSystemNoticeFragment target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so a layout without
    // the pager stops inject here.
    view = finder.findRequiredView(source, R.id.id_viewpager_system, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(com.teldefen.android.dingdang.fragments.friend.FmSystemNoticeFragment target) {
    target.mViewPager = null;
  }
}
