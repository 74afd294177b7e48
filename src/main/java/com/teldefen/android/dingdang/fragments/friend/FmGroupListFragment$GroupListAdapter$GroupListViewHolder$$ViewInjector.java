/*
 * Fills a group row's holder with the title TextView, the follow ImageView and the avatar
 * SimpleDraweeView found under the row view passed as source, and nulls all three on reset.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FmGroupListFragment$GroupListAdapter$GroupListViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmGroupListFragment.GroupListAdapter.GroupListViewHolder target, Object source) {
    View view;
    // If the row layout lacks an id, findRequiredView fails with an error naming the quoted field,
    // so these three ids must stay in step with row_view.
    view = finder.findRequiredView(source, R.id.row_title, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_is_common_follow, "field 'follow'");
    target.follow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.id_iv_friend_pic, "field 'avatar'");
    target.avatar = (SimpleDraweeView) view;
  }

  public static void reset(FmGroupListFragment.GroupListAdapter.GroupListViewHolder target) {
    target.name = null;
    target.follow = null;
    target.avatar = null;
  }
}
