/*
 * Binds three TextViews of the privacy screen onto FmMinePrivacyFragment. Each one gets a listener
 * that forwards the tap to target.onClick, where the view id picks the next screen. reset nulls
 * the three fields but leaves the listeners on the views.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmMinePrivacyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMinePrivacyFragment target, Object source) {
    View view;
    // Each findRequiredView call reuses the local view, so the cast and setOnClickListener that
    // follow act on the view just found. The description string names both the field and the
    // method it serves.
    view = finder.findRequiredView(source, R.id.tv_mine_mine_blacklist, "field 'tv_mine_mine_blacklist' and method 'onClick'");
    target.tv_mine_mine_blacklist = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_mine_so, "field 'tv_mine_mine_so' and method 'onClick'");
    target.tv_mine_mine_so = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_mine_group_condition, "field 'tv_mine_mine_group_condition' and method 'onClick'");
    target.tv_mine_mine_group_condition = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FmMinePrivacyFragment target) {
    target.tv_mine_mine_blacklist = null;
    target.tv_mine_mine_so = null;
    target.tv_mine_mine_group_condition = null;
  }
}
