/*
 * Binds the lv_listview list from a FmNearlyFragment layout into its field and clears it on reset;
 * a missing view throws, naming the field.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmNearlyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmNearlyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_listview, "field 'lv_listview'");
    target.lv_listview = (ListView) view;
  }

  public static void reset(FmNearlyFragment target) {
    target.lv_listview = null;
  }
}
