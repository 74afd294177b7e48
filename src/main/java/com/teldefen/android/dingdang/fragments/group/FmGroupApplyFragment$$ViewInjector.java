/*
 * Binds FmGroupApplyFragment's pull_refresh_list field to the view with id pull_refresh_list as a
 * ListView, which must exist; reset, called from the fragment's onDestroy, clears the field again.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmGroupApplyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.group.FmGroupApplyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (ListView) view;
  }

  public static void reset(com.teldefen.android.dingdang.fragments.group.FmGroupApplyFragment target) {
    target.pull_refresh_list = null;
  }
}
