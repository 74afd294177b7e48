/*
 * Binds the pull-to-refresh list from FmSquareCircleFragment's layout into mPullRefreshListView,
 * failing if the id is missing, and nulls that field on reset.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FmSquareCircleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmSquareCircleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(FmSquareCircleFragment target) {
    target.mPullRefreshListView = null;
  }
}
