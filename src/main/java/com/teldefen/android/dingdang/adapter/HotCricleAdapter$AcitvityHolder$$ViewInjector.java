/*
 * Binds and unbinds the twelve view fields of the activity-card holder. inject looks up each id in
 * source through the Finder and casts the view into the matching holder field. reset sets the same
 * fields back to null. The holder's getAcitvityHolder reaches inject through
 * ButterKnife.inject(holder, view), which finds this class by the $$ViewInjector name that follows
 * the holder's class name.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HotCricleAdapter$AcitvityHolder$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from source, and its message names the quoted
   * field, so the activity layout must contain every one of these ids. Each cast also requires the
   * layout to declare a view of that class or a subclass.
   */
  public static void inject(ButterKnife.Finder finder, HotCricleAdapter.AcitvityHolder target, Object source) {
    View view;
    // The avatar and the cover are SimpleDraweeViews, which the adapter fills by URL. Every other
    // field here is a TextView.
    view = finder.findRequiredView(source, R.id.iv_item_circle_activity_avatar, "field 'iv_item_circle_activity_avatar'");
    target.iv_item_circle_activity_avatar = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_circle_company, "field 'item_circle_company'");
    target.item_circle_company = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_activity_img, "field 'item_hotcircle_activity_img'");
    target.item_hotcircle_activity_img = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_time, "field 'item_hotcircle_time'");
    target.item_hotcircle_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_circle_activity_loc, "field 'item_circle_activity_loc'");
    target.item_circle_activity_loc = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_circle_content, "field 'item_circle_content'");
    target.item_circle_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_repost_num, "field 'item_hotcircle_repost_num'");
    target.item_hotcircle_repost_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_comment_num, "field 'item_hotcircle_comment_num'");
    target.item_hotcircle_comment_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_circle_activity_time, "field 'item_circle_activity_time'");
    target.item_circle_activity_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_approval_num, "field 'item_hotcircle_approval_num'");
    target.item_hotcircle_approval_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_circle_activity_title, "field 'item_circle_activity_title'");
    target.item_circle_activity_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_item_circle_name, "field 'tv_item_circle_name'");
    target.tv_item_circle_name = (TextView) view;
  }

  /**
   * Clears every field that inject sets, so the holder no longer keeps the row's views reachable.
   */
  public static void reset(HotCricleAdapter.AcitvityHolder target) {
    target.iv_item_circle_activity_avatar = null;
    target.item_circle_company = null;
    target.item_hotcircle_activity_img = null;
    target.item_hotcircle_time = null;
    target.item_circle_activity_loc = null;
    target.item_circle_content = null;
    target.item_hotcircle_repost_num = null;
    target.item_hotcircle_comment_num = null;
    target.item_circle_activity_time = null;
    target.item_hotcircle_approval_num = null;
    target.item_circle_activity_title = null;
    target.tv_item_circle_name = null;
  }
}
