/*
 * Binds the group-condition screen's views for ButterKnife. inject finds each view by id in
 * source, casts it into the matching field of the target, and sends clicks on both rows to
 * target.onClick. reset nulls the three fields again. findRequiredView throws, quoting the
 * description string, when a view is absent, so the layout must contain all four ids.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmGroupConditionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmGroupConditionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_mine_join_group_everyone, "field 'cb_mine_join_group_everyone'");
    target.cb_mine_join_group_everyone = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tb_mine_join_group_confirm, "field 'tb_mine_join_group_confirm'");
    target.tb_mine_join_group_confirm = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.rl_mine_join_group_confirm, "field 'rl_mine_join_group_confirm' and method 'onClick'");
    target.rl_mine_join_group_confirm = (RelativeLayout) view;
    // The confirm row is both stored in a field and given a listener. onClick tells the two rows
    // apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The everyone row is bound only for its click, so no field is set for it and reset has
    // nothing to clear.
    view = finder.findRequiredView(source, R.id.rl_mine_join_group_everyone, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FmGroupConditionFragment target) {
    target.cb_mine_join_group_everyone = null;
    target.tb_mine_join_group_confirm = null;
    target.rl_mine_join_group_confirm = null;
  }
}
