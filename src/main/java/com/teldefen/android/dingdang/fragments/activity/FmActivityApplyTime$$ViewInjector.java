/*
 * Binds the apply-time fragment's annotated views to its fields once its layout exists. Clicks on
 * the time row and on the right title text both go to the fragment's single onClick, which tells
 * them apart by view id. reset clears the two view fields again.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmActivityApplyTime$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmActivityApplyTime target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_activity_apply_time, "field 'll_activity_apply_time' and method 'onClick'");
    target.ll_activity_apply_time = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tv_activity_apply_time = (TextView) finder.findRequiredView(source, R.id.tv_activity_apply_time, "field 'tv_activity_apply_time'");
    // Only a listener is attached to this view; no field of the fragment receives it.
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FmActivityApplyTime target) {
    target.ll_activity_apply_time = null;
    target.tv_activity_apply_time = null;
  }
}
