/*
 * Binds the four view fields of FmMainLoginFragment from its inflated layout and clears them.
 * inject finds each view by id through the Finder and casts it to the field's type: the
 * keyboard-watching layout, the image, the pager, and the input container. reset nulls all four,
 * and FmMainLoginFragment.onDestroy triggers it through ButterKnife.reset.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmMainLoginFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_mk_fm_baselogin, "field 'id_mk_fm_baselogin'");
        target.id_mk_fm_baselogin = (com.teldefen.android.dingdang.widget.MKeyboardLayout) view;
        target.id_iv_fm_baselogin = (android.widget.ImageView) finder.findRequiredView(source, R.id.id_iv_fm_baselogin, "field 'id_iv_fm_baselogin'");
        target.vp_login_viewpager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.vp_login_viewpager, "field 'vp_login_viewpager'");
        // There is no cast here because the field is declared as View, so any widget with this id
        // fits.
        target.id_ll_fm_register_input_tel = finder.findRequiredView(source, R.id.id_ll_fm_register_input_tel, "field 'id_ll_fm_register_input_tel'");
    }

    public static void reset(com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment target) {
        target.id_mk_fm_baselogin = null;
        target.id_iv_fm_baselogin = null;
        target.vp_login_viewpager = null;
        target.id_ll_fm_register_input_tel = null;
    }
}
