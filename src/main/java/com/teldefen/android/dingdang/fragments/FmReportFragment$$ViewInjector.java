/*
 * Binds the report fragment's views. Each id is looked up in the source, cast and stored into the
 * matching fragment field. The four report rows and the title bar's right view also get a click
 * listener that forwards to target.onClick. inject must run before the fragment reads any of these
 * fields, and reset clears them again afterwards. findRequiredView throws, using the given
 * description in its message, when the source has no view with that id.
 */
package com.teldefen.android.dingdang.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmReportFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it; every listener forwards the
   * clicked view unchanged, and the fragment's onClick then switches on its id.
   */
  public static void inject(ButterKnife.Finder finder, final FmReportFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_report_harass, "field 'rl_report_harass' and method 'onClick'");
    target.rl_report_harass = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_report_advertisement, "field 'cb_report_advertisement'");
    target.cb_report_advertisement = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_report_pornographic, "field 'cb_report_pornographic'");
    target.cb_report_pornographic = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.rl_report_pornographic, "field 'rl_report_pornographic' and method 'onClick'");
    target.rl_report_pornographic = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_report_illegality, "field 'cb_report_illegality'");
    target.cb_report_illegality = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_report_harass, "field 'cb_report_harass'");
    target.cb_report_harass = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.rl_report_advertisement, "field 'rl_report_advertisement' and method 'onClick'");
    target.rl_report_advertisement = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_report_illegality, "field 'rl_report_illegality' and method 'onClick'");
    target.rl_report_illegality = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // Only a click listener is attached here and no field is assigned, so reset below has nothing
    // of this view to clear.
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the eight fields assigned by inject; the click listeners stay on the views
   * themselves.
   */
  public static void reset(FmReportFragment target) {
    target.rl_report_harass = null;
    target.cb_report_advertisement = null;
    target.cb_report_pornographic = null;
    target.rl_report_pornographic = null;
    target.cb_report_illegality = null;
    target.cb_report_harass = null;
    target.rl_report_advertisement = null;
    target.rl_report_illegality = null;
  }
}
