/*
 * Binds the group list fragment's lv_friend_grouplist field to the ListView with that id in its
 * layout, and sets the field back to null on reset.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmGroupListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmGroupListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_friend_grouplist, "field 'lv_friend_grouplist'");
    target.lv_friend_grouplist = (ListView) view;
  }

  public static void reset(FmGroupListFragment target) {
    target.lv_friend_grouplist = null;
  }
}
