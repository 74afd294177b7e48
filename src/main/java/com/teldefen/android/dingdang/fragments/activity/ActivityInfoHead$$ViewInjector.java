/*
 * Fills the fourteen view fields of ActivityInfoHead from an inflated head layout. Each id is
 * looked up in the source and cast to the field's type, so a layout view of another type fails
 * with ClassCastException. inject only assigns fields and attaches no listeners; ActivityInfoHead
 * wires its own click handling after calling it. reset nulls all fourteen fields again.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActivityInfoHead$$ViewInjector {
  /**
   * source is the inflated head view. Each findRequiredView throws, with the given description, if
   * that id is absent, so the layout must contain all fourteen ids.
   */
  public static void inject(ButterKnife.Finder finder, ActivityInfoHead target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_pre_title, "field 'tv_activity_pre_title'");
    target.tv_activity_pre_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_avtivity_pre_location, "field 'tv_avtivity_pre_location'");
    target.tv_avtivity_pre_location = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_activity_pre_bg, "field 'iv_activity_pre_bg'");
    // The cover image is a Fresco SimpleDraweeView, which ActivityInfoHead loads from a URL.
    target.iv_activity_pre_bg = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_pre_content, "field 'tv_activity_pre_content'");
    target.tv_activity_pre_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_avtivity_pre_date_s, "field 'tv_avtivity_pre_date_s'");
    target.tv_avtivity_pre_date_s = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_avtivity_pre_date, "field 'tv_avtivity_pre_date'");
    target.tv_avtivity_pre_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_avtivity_pre_num, "field 'tv_avtivity_pre_num'");
    target.tv_avtivity_pre_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_pre_applytime, "field 'tv_activity_pre_applytime'");
    target.tv_activity_pre_applytime = (TextView) view;
    view = finder.findRequiredView(source, R.id.topicinfo_approval_num, "field 'topicinfo_approval_num'");
    target.topicinfo_approval_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_creator, "field 'tv_activity_creator'");
    target.tv_activity_creator = (TextView) view;
    view = finder.findRequiredView(source, R.id.topicinfo_repost_num, "field 'topicinfo_repost_num'");
    target.topicinfo_repost_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.topicinfo_comment_num, "field 'topicinfo_comment_num'");
    target.topicinfo_comment_num = (TextView) view;
    // This container's height is later forced to the cover ratio, together with the image inside
    // it.
    view = finder.findRequiredView(source, R.id.rl_activity_pre_bg, "field 'rl_activity_pre_bg'");
    target.rl_activity_pre_bg = (RelativeLayout) view;
    // The horizontal photo strip; ActivityInfoHead shows or hides it depending on how many photos
    // there are.
    view = finder.findRequiredView(source, R.id.id_lv_activity_pre_pic, "field 'id_lv_activity_pre_pic'");
    target.id_lv_activity_pre_pic = (HorizontalListView) view;
  }

  /**
   * After reset, any ActivityInfoHead method that touches these views would throw
   * NullPointerException until inject runs again.
   */
  public static void reset(ActivityInfoHead target) {
    target.tv_activity_pre_title = null;
    target.tv_avtivity_pre_location = null;
    target.iv_activity_pre_bg = null;
    target.tv_activity_pre_content = null;
    target.tv_avtivity_pre_date_s = null;
    target.tv_avtivity_pre_date = null;
    target.tv_avtivity_pre_num = null;
    target.tv_activity_pre_applytime = null;
    target.topicinfo_approval_num = null;
    target.tv_activity_creator = null;
    target.topicinfo_repost_num = null;
    target.topicinfo_comment_num = null;
    target.rl_activity_pre_bg = null;
    target.id_lv_activity_pre_pic = null;
  }
}
