/*
 * Binds the six view fields of GroupAcitivityAdapter.ActivityHolder to views found by id in a
 * source, casting each one to its field type, and reset sets them all back to null. Each lookup
 * uses findRequiredView with the field's name, so a layout lacking any of these ids cannot be
 * injected. reset lets a holder drop every view reference it was given.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupAcitivityAdapter$ActivityHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupAcitivityAdapter.ActivityHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_loc, "field 'tv_activity_loc'");
    target.tv_activity_loc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_item_activity_t, "field 'tv_item_activity_t'");
    target.tv_item_activity_t = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_time, "field 'tv_activity_time'");
    target.tv_activity_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_activity_pic, "field 'rv_activity_pic'");
    target.rv_activity_pic = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_name, "field 'tv_activity_name'");
    target.tv_activity_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_item_group_activity, "field 'll_item_group_activity'");
    target.ll_item_group_activity = (LinearLayout) view;
  }

  /**
   * Clears the same six fields that inject assigns, so no view stays referenced through the
   * holder.
   */
  public static void reset(GroupAcitivityAdapter.ActivityHolder target) {
    target.tv_activity_loc = null;
    target.tv_item_activity_t = null;
    target.tv_activity_time = null;
    target.rv_activity_pic = null;
    target.tv_activity_name = null;
    target.ll_item_group_activity = null;
  }
}
