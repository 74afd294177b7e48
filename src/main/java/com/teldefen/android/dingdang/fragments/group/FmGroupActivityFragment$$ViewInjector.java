/*
 * Fills FmGroupActivityFragment's pullListview from the view with id pull_refresh_list, failing
 * through findRequiredView if that view is missing, and reset sets the field back to null.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FmGroupActivityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.group.FmGroupActivityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pullListview'");
    target.pullListview = (PullToRefreshListView) view;
  }

  public static void reset(com.teldefen.android.dingdang.fragments.group.FmGroupActivityFragment target) {
    target.pullListview = null;
  }
}
