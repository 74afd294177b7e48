/*
 * Binds the two views of the interested-people row holder: the horizontal list and the link that
 * opens the relationship page. inject looks up both as required views and fails if either id is
 * missing from the layout. reset sets both fields back to null.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.HorizontalListView;

public class HotCricleAdapter$InterestedHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HotCricleAdapter.InterestedHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hl_hotcircle_interested_list, "field 'hl_hotcircle_interested_list'");
    target.hl_hotcircle_interested_list = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.item_circle_relationship_more, "field 'item_circle_relationship_more'");
    target.item_circle_relationship_more = (TextView) view;
  }

  public static void reset(HotCricleAdapter.InterestedHolder target) {
    target.hl_hotcircle_interested_list = null;
    target.item_circle_relationship_more = null;
  }
}
