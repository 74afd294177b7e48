/*
 * Binds the phone-binding screen for ButterKnife. The two input fields and the send-code text are
 * found by id and stored in the fragment. Clicks on the send-code text and on the title bar's
 * right text both go to target.onClick. reset nulls the three stored fields, and findRequiredView
 * throws with the description if any id is missing.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmMineBindingPhoneFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMineBindingPhoneFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mine_dingdang_phone_number, "field 'et_mine_dingdang_phone_number'");
    target.et_mine_dingdang_phone_number = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_mine_dingdang_motify_new_code, "field 'et_mine_dingdang_motify_new_code'");
    target.et_mine_dingdang_motify_new_code = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_mine_moblie_code_send, "field 'tv_mine_moblie_code_send' and method 'onClick'");
    target.tv_mine_moblie_code_send = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The right title text is bound only for clicks, so no field is assigned and reset leaves it
    // alone.
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FmMineBindingPhoneFragment target) {
    target.et_mine_dingdang_phone_number = null;
    target.et_mine_dingdang_motify_new_code = null;
    target.tv_mine_moblie_code_send = null;
  }
}
