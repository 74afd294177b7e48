/*
 * Looks up the account-and-security screen's four views by id and casts them into the fragment's
 * fields. Clicks on the phone row and on the change-password text are sent to target.onClick, and
 * reset clears all four fields. A missing id makes findRequiredView throw with the given
 * description, so the layout must define each one.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmMineAccountsSafeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMineAccountsSafeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_mine_dingdang_phone_number, "field 'll_mine_dingdang_phone_number' and method 'onClick'");
    target.ll_mine_dingdang_phone_number = (LinearLayout) view;
    // Each bound view gets its own anonymous listener; both end in the same onClick, which tells
    // them apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_dingdangid, "field 'tv_mine_dingdangid'");
    target.tv_mine_dingdangid = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_phone_boundstate, "field 'tv_mine_phone_boundstate'");
    target.tv_mine_phone_boundstate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_dingdang_modify_pwd, "field 'tv_mine_dingdang_modify_pwd' and method 'onClick'");
    target.tv_mine_dingdang_modify_pwd = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FmMineAccountsSafeFragment target) {
    target.ll_mine_dingdang_phone_number = null;
    target.tv_mine_dingdangid = null;
    target.tv_mine_phone_boundstate = null;
    target.tv_mine_dingdang_modify_pwd = null;
  }
}
