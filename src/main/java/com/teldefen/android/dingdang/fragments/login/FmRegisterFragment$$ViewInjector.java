/*
 * Binds the registration layout's ten views to FmRegisterFragment's fields. It makes the get-code,
 * register and quick-login views forward their clicks to the fragment's onClick, which tells them
 * apart by view id. inject must run on an inflated layout before the fragment reads any field, and
 * reset nulls all ten afterwards.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.MKeyboardLayout;

public class FmRegisterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmRegisterFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source. The
    // cast that follows fails if the view is of another class, so field types and layout must
    // agree.
    view = finder.findRequiredView(source, R.id.id_et_fm_register_input_tel, "field 'id_et_fm_register_input_tel'");
    target.id_et_fm_register_input_tel = (EditText) view;
    view = finder.findRequiredView(source, R.id.id_tv_fm_register_time, "field 'id_tv_fm_register_time'");
    target.id_tv_fm_register_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_et_fm_register_input_code, "field 'id_et_fm_register_input_code'");
    target.id_et_fm_register_input_code = (EditText) view;
    view = finder.findRequiredView(source, R.id.id_tv_fm_register_get_code, "field 'id_tv_fm_register_get_code' and method 'onClick'");
    target.id_tv_fm_register_get_code = (TextView) view;
    // Each clickable view gets its own listener, and every listener calls the same target.onClick;
    // the fragment's switch on the view id decides what happens.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The keyboard layout is only bound to a field; it gets no click listener.
    target.id_mk_fm_register = (MKeyboardLayout) finder.findRequiredView(source, R.id.id_mk_fm_register, "field 'id_mk_fm_register'");
    view = finder.findRequiredView(source, R.id.id_et_fm_register_invite, "field 'id_et_fm_register_invite'");
    target.id_et_fm_register_invite = (EditText) view;
    view = finder.findRequiredView(source, R.id.id_et_fm_register_input_pwd, "field 'id_et_fm_register_input_pwd'");
    target.id_et_fm_register_input_pwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.id_et_fm_register_input_name, "field 'id_et_fm_register_input_name'");
    target.id_et_fm_register_input_name = (EditText) view;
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
    view = finder.findRequiredView(source, R.id.id_tv_fm_register_quicklogin, "field 'id_tv_fm_register_quicklogin' and method 'onClick'");
    target.id_tv_fm_register_quicklogin = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the same ten fields that inject set, so the fragment keeps no views from a destroyed
   * layout. These fields must not be read again until inject runs again.
   */
  public static void reset(FmRegisterFragment target) {
    target.id_et_fm_register_input_tel = null;
    target.id_tv_fm_register_time = null;
    target.id_et_fm_register_input_code = null;
    target.id_tv_fm_register_get_code = null;
    target.id_mk_fm_register = null;
    target.id_et_fm_register_invite = null;
    target.id_et_fm_register_input_pwd = null;
    target.id_et_fm_register_input_name = null;
    target.id_tv_fm_register_tel = null;
    target.id_tv_fm_register_quicklogin = null;
  }
}
