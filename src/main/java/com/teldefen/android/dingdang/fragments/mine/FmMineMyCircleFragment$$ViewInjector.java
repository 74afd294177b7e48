/*
 * Binds the pull-to-refresh list with id pull_refresh_list onto
 * FmMineMyCircleFragment.mPullRefreshListView, failing through findRequiredView if the layout
 * lacks it. reset clears the field again.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FmMineMyCircleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMineMyCircleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(FmMineMyCircleFragment target) {
    target.mPullRefreshListView = null;
  }
}
