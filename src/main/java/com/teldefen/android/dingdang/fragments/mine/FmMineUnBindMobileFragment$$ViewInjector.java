/*
 * Binds the bind button of the phone-binding screen onto
 * FmMineUnBindMobileFragment.bt_mine_moblie_bind and forwards its clicks to target.onClick. reset
 * nulls the field, while the listener stays on the view.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmMineUnBindMobileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMineUnBindMobileFragment target, Object source) {
    View view;
    // The lookup fails with the given description if the layout has no such id.
    view = finder.findRequiredView(source, R.id.bt_mine_moblie_bind, "field 'bt_mine_moblie_bind' and method 'onClick'");
    target.bt_mine_moblie_bind = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FmMineUnBindMobileFragment target) {
    target.bt_mine_moblie_bind = null;
  }
}
