/*
 * Binds the phone-login layout's views to FmPhoneLoginFragment's fields and makes two of them
 * forward their clicks to its onClick. inject must run on an inflated layout before the fragment
 * reads those fields, and reset nulls the same five fields afterwards.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmPhoneLoginFragment$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in source and fails with the quoted description
   * when that id is absent. The cast that follows fixes the field type, so a layout view of
   * another class also fails here.
   */
  public static void inject(ButterKnife.Finder finder, final FmPhoneLoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tv_fm_register_tel, "field 'id_tv_fm_register_tel' and method 'onClick'");
    target.id_tv_fm_register_tel = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Field and id names differ here: the login-time field takes the view whose id is
    // id_tv_fm_register_time.
    target.id_tv_fm_login_time = (TextView) finder.findRequiredView(source, R.id.id_tv_fm_register_time, "field 'id_tv_fm_login_time'");
    view = finder.findRequiredView(source, R.id.id_tv_fm_register_get_code, "field 'id_tv_fm_register_get_code' and method 'onClick'");
    target.id_tv_fm_register_get_code = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.id_et_fm_login_input_code = (EditText) finder.findRequiredView(source, R.id.id_et_fm_register_input_code, "field 'id_et_fm_login_input_code'");
    view = finder.findRequiredView(source, R.id.id_et_fm_register_input_tel, "field 'id_et_fm_login_input_tel'");
    target.id_et_fm_login_input_tel = (EditText) view;
  }

  public static void reset(FmPhoneLoginFragment target) {
    target.id_tv_fm_register_tel = null;
    target.id_tv_fm_login_time = null;
    target.id_tv_fm_register_get_code = null;
    target.id_et_fm_login_input_code = null;
    target.id_et_fm_login_input_tel = null;
  }
}
