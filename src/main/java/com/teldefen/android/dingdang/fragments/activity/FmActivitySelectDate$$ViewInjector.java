/*
 * Binds the date-selection fragment's views from a given source. inject looks up each required
 * view by resource id, stores four of them in the fragment's fields, and sends clicks on the two
 * time rows and the title's right text to the fragment's onClick. reset clears those four fields
 * so the fragment no longer points at the old views.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmActivitySelectDate$$ViewInjector {
  /**
   * The string passed with each id names the binding it serves, so the finder can report which
   * field or method lacks its view.
   */
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.activity.FmActivitySelectDate target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_end_time, "field 'tv_activity_end_time'");
    target.tv_activity_end_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_activity_end_time, "field 'll_activity_end_time' and method 'onClick'");
    target.ll_activity_end_time = (android.widget.LinearLayout) view;
    // Each listener forwards the clicked view to the same target.onClick, which tells the sources
    // apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_activity_start_time, "field 'll_activity_start_time' and method 'onClick'");
    target.ll_activity_start_time = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_activity_start_time, "field 'tv_activity_start_time'");
    target.tv_activity_start_time = (android.widget.TextView) view;
    // The title's right text only gets a click listener and is stored in no field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Only the four fields set in inject are nulled here; the click listeners stay on the views.
   */
  public static void reset(com.teldefen.android.dingdang.fragments.activity.FmActivitySelectDate target) {
    target.tv_activity_end_time = null;
    target.ll_activity_end_time = null;
    target.ll_activity_start_time = null;
    target.tv_activity_start_time = null;
  }
}
