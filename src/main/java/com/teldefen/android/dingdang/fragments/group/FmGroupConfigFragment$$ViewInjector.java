/*
 * Binds the group settings layout to FmGroupConfigFragment. inject looks up each view by id under
 * the given source, stores eleven of them in the fragment's fields, and gives ten of them a click
 * listener that forwards to the fragment's single onClick, which switches on the view id. Every
 * lookup uses findRequiredView, so the layout must contain all of these ids or injection stops
 * with an error. reset undoes the field side by dropping the stored view references once the
 * fragment is destroyed.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.HorizontalListView;

public class FmGroupConfigFragment$$ViewInjector {
  /**
   * The fragment calls this from initView with its root view as source, after the layout has been
   * set, so every id below can be found. Fields are written directly, which is why the fragment's
   * injected fields are not private.
   */
  public static void inject(ButterKnife.Finder finder, final FmGroupConfigFragment target, Object source) {
    View view;
    // The last argument only describes the binding; findRequiredView puts it into the error it
    // raises when the id is missing.
    view = finder.findRequiredView(source, R.id.tv_group_config_people, "field 'tv_group_config_people'");
    target.tv_group_config_people = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_group_config_notdisturb, "field 'rl_group_config_notdisturb' and method 'onClick'");
    target.rl_group_config_notdisturb = (RelativeLayout) view;
    // Each of these listeners passes the clicked view on unchanged, so the fragment's onClick can
    // tell the rows apart by getId.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Field-only lookups assign the result directly, and the cast fails if the layout puts a
    // different widget under this id.
    target.lv_fragment_member_pic = (HorizontalListView) finder.findRequiredView(source, R.id.lv_fragment_member_pic, "field 'lv_fragment_member_pic'");
    view = finder.findRequiredView(source, R.id.tv_group_config_clearrecord, "field 'tv_group_config_clearrecord' and method 'onClick'");
    target.tv_group_config_clearrecord = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_group_manage, "field 'tv_group_manage' and method 'onClick'");
    target.tv_group_manage = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_message_group_more_creater, "field 'll_message_group_more_creater'");
    // Stored as a plain View, so no cast is involved; the fragment only changes its visibility.
    target.ll_message_group_more_creater = view;
    // The two toggle buttons get no listener here; the fragment attaches its check-change listener
    // in init.
    target.tb_group_config_topchat = (ToggleButton) finder.findRequiredView(source, R.id.tb_group_config_topchat, "field 'tb_group_config_topchat'");
    view = finder.findRequiredView(source, R.id.rl_group_config_topchat, "field 'rl_group_config_topchat' and method 'onClick'");
    target.rl_group_config_topchat = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tb_group_config_notdisturb = (ToggleButton) finder.findRequiredView(source, R.id.tb_group_config_notdisturb, "field 'tb_group_config_notdisturb'");
    view = finder.findRequiredView(source, R.id.ll_message_group_config_message, "field 'll_message_group_config_message'");
    target.ll_message_group_config_message = view;
    view = finder.findRequiredView(source, R.id.v_group_manage_line, "field 'v_group_manage_line'");
    target.v_group_manage_line = view;
    // From here on the views are bound for clicks only and are kept in no field, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_group_config_deleteandquit, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_group_config_dismiss, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_group_activity, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_activity_member_bg, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_message_group_more_addmember, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_message_group_more_transfer, "method 'onClick'");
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
   * Called from the fragment's onDestroy; it nulls the same eleven fields inject filled but leaves
   * the click listeners on the views in place.
   */
  public static void reset(FmGroupConfigFragment target) {
    target.tv_group_config_people = null;
    target.rl_group_config_notdisturb = null;
    target.lv_fragment_member_pic = null;
    target.tv_group_config_clearrecord = null;
    target.tv_group_manage = null;
    target.ll_message_group_more_creater = null;
    target.tb_group_config_topchat = null;
    target.rl_group_config_topchat = null;
    target.tb_group_config_notdisturb = null;
    target.ll_message_group_config_message = null;
    target.v_group_manage_line = null;
  }
}
