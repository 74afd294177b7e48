/*
 * Fills the three view fields of a FriendListAdapter.FriendHolder by looking up required views in
 * the source by id, casting each one to its field type, and reset clears them again. Each lookup
 * passes the field name, so a missing view is reported under that name. inject therefore needs a
 * source whose layout has all three ids.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FriendListAdapter$FriendHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendListAdapter.FriendHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_friend_name, "field 'item_friend_name'");
    target.item_friend_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_member_avator, "field 'item_member_avator'");
    target.item_member_avator = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_friend_relation, "field 'item_friend_relation'");
    target.item_friend_relation = (TextView) view;
  }

  public static void reset(FriendListAdapter.FriendHolder target) {
    target.item_friend_name = null;
    target.item_member_avator = null;
    target.item_friend_relation = null;
  }
}
