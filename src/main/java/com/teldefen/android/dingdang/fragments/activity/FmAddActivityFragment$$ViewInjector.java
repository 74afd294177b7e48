/*
 * Binds the add-activity fragment's widgets from a view source to its fields and routes taps on
 * nine views to the fragment's single onClick(View). inject must run before the fragment touches
 * any bound field, and reset later clears the ten fields it filled. Every lookup goes through
 * findRequiredView, so a layout lacking one of these ids makes injection throw instead of leaving
 * a field null.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FmAddActivityFragment$$ViewInjector {
  /**
   * The description strings name the field and method a view serves and only appear in the error
   * raised for a missing view. target is final so the anonymous listeners can capture it, and each
   * cast must match the view's real type or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final FmAddActivityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_add_activity_bg, "field 'iv_add_activity_bg'");
    target.iv_add_activity_bg = (SimpleDraweeView) view;
    // One lookup serves both needs here: the view fills a field and also gets a click listener.
    view = finder.findRequiredView(source, R.id.tv_activity_apply_time, "field 'tv_activity_apply_time' and method 'onClick'");
    target.tv_activity_apply_time = (TextView) view;
    // Each listener passes the clicked view through unchanged, so the fragment tells the nine
    // sources apart by view id in one switch.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_start_end_time, "field 'tv_activity_start_end_time' and method 'onClick'");
    target.tv_activity_start_end_time = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The toggle gets no click listener from here; the fragment attaches its own checked-change
    // listener after injection.
    view = finder.findRequiredView(source, R.id.tb_activity_sponsor_verify, "field 'tb_activity_sponsor_verify'");
    target.tb_activity_sponsor_verify = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.et_activity_number, "field 'et_activity_number'");
    target.et_activity_number = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_activity_publish_location, "field 'et_activity_publish_location'");
    target.et_activity_publish_location = (EditText) view;
    view = finder.findRequiredView(source, R.id.rl_activity_add_bg, "field 'rl_activity_add_bg'");
    target.rl_activity_add_bg = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_add_activity_choice_bg, "field 'iv_add_activity_choice_bg' and method 'onClick'");
    target.iv_add_activity_choice_bg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_add_activity_title, "field 'et_add_activity_title'");
    target.et_add_activity_title = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_activity_must_apply, "field 'tv_activity_must_apply' and method 'onClick'");
    target.tv_activity_must_apply = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on, five views are wired for clicks only and fill no field, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.rl_activity_sponsor_verify, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_info, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_preview, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_sync_publish, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the ten fields inject filled, so the fragment no longer holds its views; the
   * click listeners set on the views stay in place.
   */
  public static void reset(FmAddActivityFragment target) {
    target.iv_add_activity_bg = null;
    target.tv_activity_apply_time = null;
    target.tv_activity_start_end_time = null;
    target.tb_activity_sponsor_verify = null;
    target.et_activity_number = null;
    target.et_activity_publish_location = null;
    target.rl_activity_add_bg = null;
    target.iv_add_activity_choice_bg = null;
    target.et_add_activity_title = null;
    target.tv_activity_must_apply = null;
  }
}
