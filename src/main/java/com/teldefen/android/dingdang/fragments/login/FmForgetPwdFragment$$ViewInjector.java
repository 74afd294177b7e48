/*
 * Binds the seven view fields of FmForgetPwdFragment from an inflated layout and clears them
 * again. inject looks each view up by resource id through the Finder and casts it to the field's
 * widget type. For the three clickable views it also attaches a listener that forwards to the
 * fragment's single onClick, which tells them apart by view id. reset nulls the same seven fields,
 * so the fragment drops its references to that view tree.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmForgetPwdFragment$$ViewInjector {
    /**
     * The description strings name the field, and the method where one is bound, for the error
     * that findRequiredView raises when an id is absent from source.
     */
    public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.login.FmForgetPwdFragment target, Object source) {
        View view;
        // The shared view variable lets one lookup serve both the field cast and the
        // click-listener registration.
        view = finder.findRequiredView(source, R.id.id_tv_fm_forget_quicklogin, "field 'id_tv_fm_forget_quicklogin' and method 'onClick'");
        target.id_tv_fm_forget_quicklogin = (android.widget.TextView) view;
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override
            public void onClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        target.id_tv_fm_register_time = (android.widget.TextView) finder.findRequiredView(source, R.id.id_tv_fm_register_time, "field 'id_tv_fm_register_time'");
        target.id_et_fm_register_input_code = (android.widget.EditText) finder.findRequiredView(source, R.id.id_et_fm_register_input_code, "field 'id_et_fm_register_input_code'");
        view = finder.findRequiredView(source, R.id.id_tv_fm_register_get_code, "field 'id_tv_fm_register_get_code' and method 'onClick'");
        target.id_tv_fm_register_get_code = (android.widget.TextView) view;
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override
            public void onClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        target.id_et_fm_register_input_tel = (android.widget.EditText) finder.findRequiredView(source, R.id.id_et_fm_register_input_tel, "field 'id_et_fm_register_input_tel'");
        view = finder.findRequiredView(source, R.id.id_tv_fm_forget_back, "field 'id_tv_fm_forget_back' and method 'onClick'");
        // This view is stored as a Button, while the other two clickable views are TextViews; a
        // layout that declares another widget type here fails with a ClassCastException at this
        // cast.
        target.id_tv_fm_forget_back = (android.widget.Button) view;
        view.setOnClickListener(
          new android.view.View.OnClickListener() {
            @Override
            public void onClick(
              android.view.View p0
            ) {
              target.onClick(p0);
            }
          });
        target.id_et_fm_register_input_pwd = (android.widget.EditText) finder.findRequiredView(source, R.id.id_et_fm_register_input_pwd, "field 'id_et_fm_register_input_pwd'");
    }

    /**
     * Nulls exactly the set of fields that inject assigned.
     */
    public static void reset(com.teldefen.android.dingdang.fragments.login.FmForgetPwdFragment target) {
        target.id_tv_fm_forget_quicklogin = null;
        target.id_tv_fm_register_time = null;
        target.id_et_fm_register_input_code = null;
        target.id_tv_fm_register_get_code = null;
        target.id_et_fm_register_input_tel = null;
        target.id_tv_fm_forget_back = null;
        target.id_et_fm_register_input_pwd = null;
    }
}
