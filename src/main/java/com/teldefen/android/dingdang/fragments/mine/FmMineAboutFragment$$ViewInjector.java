/*
 * Wires the about screen's two text views into FmMineAboutFragment by id, throwing when either is
 * missing, and nulls them in reset. No click is bound here, because the fragment attaches its own
 * listener.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmMineAboutFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMineAboutFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tv_about_version, "field 'id_tv_about_version'");
    target.id_tv_about_version = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_tv_mine_about_service_agreement, "field 'id_tv_mine_about_service_agreement'");
    target.id_tv_mine_about_service_agreement = (TextView) view;
  }

  public static void reset(FmMineAboutFragment target) {
    target.id_tv_about_version = null;
    target.id_tv_mine_about_service_agreement = null;
  }
}
