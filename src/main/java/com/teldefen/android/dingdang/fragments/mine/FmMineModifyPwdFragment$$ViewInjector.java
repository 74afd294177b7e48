/*
 * Wires the password-change screen's views into FmMineModifyPwdFragment. inject looks up each id
 * under source, stores the three password fields on the target, and routes taps on the title bar's
 * right-hand text to target.onClick. reset nulls the three fields again.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmMineModifyPwdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMineModifyPwdFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mine_dingdang_motify_new_pwd, "field 'et_mine_dingdang_motify_new_pwd'");
    target.et_mine_dingdang_motify_new_pwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_mine_dingdang_original_pwd, "field 'et_mine_dingdang_original_pwd'");
    target.et_mine_dingdang_original_pwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_mine_dingdang_new_pwd, "field 'et_mine_dingdang_new_pwd'");
    target.et_mine_dingdang_new_pwd = (EditText) view;
    // The title-right view is looked up only to attach the listener and is not stored on the
    // target, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FmMineModifyPwdFragment target) {
    target.et_mine_dingdang_motify_new_pwd = null;
    target.et_mine_dingdang_original_pwd = null;
    target.et_mine_dingdang_new_pwd = null;
  }
}
