/*
 * Binds the ten view fields of FmActivityInfoPre to views found by id under a given source, and
 * clears them again. inject must run before the fragment reads any of these fields. Each lookup is
 * required, and the quoted field text names the field the lookup was for. reset nulls the same ten
 * fields, so the fragment stops holding those views.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;

public class FmActivityInfoPre$$ViewInjector {
  /**
   * Looks up each id under source, which is the root view FmActivityInfoPre.initView passes in,
   * and casts the result to the field's declared type. A layout view of another class makes the
   * cast fail with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final FmActivityInfoPre target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_pre_content, "field 'tv_activity_pre_content'");
    target.tv_activity_pre_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_activity_pre_bg, "field 'rl_activity_pre_bg'");
    target.rl_activity_pre_bg = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_activity_pre_title, "field 'tv_activity_pre_title'");
    target.tv_activity_pre_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_avtivity_pre_date, "field 'tv_avtivity_pre_date'");
    target.tv_avtivity_pre_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_lv_activity_pre_pic, "field 'id_lv_activity_pre_pic'");
    target.id_lv_activity_pre_pic = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_pre_applytime, "field 'tv_activity_pre_applytime'");
    target.tv_activity_pre_applytime = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_activity_pre_bg, "field 'iv_activity_pre_bg'");
    target.iv_activity_pre_bg = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_avtivity_pre_date_s, "field 'tv_avtivity_pre_date_s'");
    target.tv_avtivity_pre_date_s = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_avtivity_pre_location, "field 'tv_avtivity_pre_location'");
    target.tv_avtivity_pre_location = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_avtivity_pre_num, "field 'tv_avtivity_pre_num'");
    target.tv_avtivity_pre_num = (TextView) view;
  }

  /**
   * Sets every field that inject assigned back to null. After this, inject must run again before
   * any of them is used.
   */
  public static void reset(FmActivityInfoPre target) {
    target.tv_activity_pre_content = null;
    target.rl_activity_pre_bg = null;
    target.tv_activity_pre_title = null;
    target.tv_avtivity_pre_date = null;
    target.id_lv_activity_pre_pic = null;
    target.tv_activity_pre_applytime = null;
    target.iv_activity_pre_bg = null;
    target.tv_avtivity_pre_date_s = null;
    target.tv_avtivity_pre_location = null;
    target.tv_avtivity_pre_num = null;
  }
}
