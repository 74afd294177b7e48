/*
 * Binds the sign-up settings screen's rows, check boxes, toggle and extra panel to the fragment's
 * fields, and sends clicks on the five rows and the right title text to the fragment's onClick.
 * Every lookup is required, so inject needs an inflated view containing each listed id. reset
 * nulls the eleven stored view fields.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmActivityApply$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail with a message built from the description string,
   * which names the field and method.
   */
  public static void inject(ButterKnife.Finder finder, final FmActivityApply target, Object source) {
    View view;
    // Each clickable row gets a listener that forwards to the single target.onClick, where the row
    // id chooses which control to flip.
    view = finder.findRequiredView(source, R.id.rl_activity_need_apply, "field 'rl_activity_need_apply' and method 'onClick'");
    target.rl_activity_need_apply = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_activity_phone_apply, "field 'rl_activity_phone_apply' and method 'onClick'");
    target.rl_activity_phone_apply = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The check boxes themselves are only stored, not given listeners, so taps reach them through
    // their rows.
    view = finder.findRequiredView(source, R.id.cb_activity_phone_apply, "field 'cb_activity_phone_apply'");
    target.cb_activity_phone_apply = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.rl_activity_company_apply, "field 'rl_activity_company_apply' and method 'onClick'");
    target.rl_activity_company_apply = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_activity_apply_more, "field 'll_activity_apply_more'");
    target.ll_activity_apply_more = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_activity_name_apply, "field 'rl_activity_name_apply' and method 'onClick'");
    target.rl_activity_name_apply = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_activity_post_apply, "field 'cb_activity_post_apply'");
    target.cb_activity_post_apply = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_activity_name_apply, "field 'cb_activity_name_apply'");
    target.cb_activity_name_apply = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.rl_activity_post_apply, "field 'rl_activity_post_apply' and method 'onClick'");
    target.rl_activity_post_apply = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_activity_need_apply, "field 'tb_activity_need_apply'");
    target.tb_activity_need_apply = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.cb_activity_company_apply, "field 'cb_activity_company_apply'");
    target.cb_activity_company_apply = (CheckBox) view;
    // The right title text is only given a click listener, with no field stored, so reset leaves
    // it out.
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears view references only; the listeners set in inject stay on the views.
   */
  public static void reset(FmActivityApply target) {
    target.rl_activity_need_apply = null;
    target.rl_activity_phone_apply = null;
    target.cb_activity_phone_apply = null;
    target.rl_activity_company_apply = null;
    target.ll_activity_apply_more = null;
    target.rl_activity_name_apply = null;
    target.cb_activity_post_apply = null;
    target.cb_activity_name_apply = null;
    target.rl_activity_post_apply = null;
    target.tb_activity_need_apply = null;
    target.cb_activity_company_apply = null;
  }
}
