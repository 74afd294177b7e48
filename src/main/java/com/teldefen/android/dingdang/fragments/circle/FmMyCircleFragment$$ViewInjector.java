/*
 * Binds the pull-to-refresh list view from a FmMyCircleFragment layout into its field, and clears
 * that field again on reset.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FmMyCircleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMyCircleFragment target, Object source) {
    View view;
    // Throws if the layout has no such view; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(FmMyCircleFragment target) {
    target.mPullRefreshListView = null;
  }
}
