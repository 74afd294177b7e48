/*
 * Connects the visibility-settings layout to FmMinePrivacySoFragment. The four CheckBoxes are
 * stored on the target, and the four rows holding them get listeners that send taps to
 * target.onClick. This class gives the boxes themselves no listener, so it changes their state
 * only through the row handler.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmMinePrivacySoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMinePrivacySoFragment target, Object source) {
    View view;
    // Each required lookup fails with its description string if the id is missing, so all four
    // boxes are set once inject returns.
    view = finder.findRequiredView(source, R.id.cb_mine_privacy_everyone, "field 'cb_mine_privacy_everyone'");
    target.cb_mine_privacy_everyone = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_mine_privacy_eachother, "field 'cb_mine_privacy_eachother'");
    target.cb_mine_privacy_eachother = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_mine_privacy_see_me, "field 'cb_mine_privacy_see_me'");
    target.cb_mine_privacy_see_me = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_mine_privacy_me_see, "field 'cb_mine_privacy_me_see'");
    target.cb_mine_privacy_me_see = (CheckBox) view;
    // The rl_ rows are bound only for clicks and kept in no field. All four listeners call the
    // same onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rl_mine_privacy_me_see, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_privacy_see_me, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_privacy_eachother, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_privacy_everyone, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * reset clears just the four CheckBox fields, and the row listeners stay attached to their
   * views.
   */
  public static void reset(FmMinePrivacySoFragment target) {
    target.cb_mine_privacy_everyone = null;
    target.cb_mine_privacy_eachother = null;
    target.cb_mine_privacy_see_me = null;
    target.cb_mine_privacy_me_see = null;
  }
}
