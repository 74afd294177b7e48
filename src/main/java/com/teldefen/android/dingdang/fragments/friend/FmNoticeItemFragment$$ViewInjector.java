/*
 * Binds the notice list fragment's lv_listview field to the ListView with id lv_listview, and sets
 * the field back to null on reset.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmNoticeItemFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmNoticeItemFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_listview, "field 'lv_listview'");
    target.lv_listview = (ListView) view;
  }

  public static void reset(FmNoticeItemFragment target) {
    target.lv_listview = null;
  }
}
