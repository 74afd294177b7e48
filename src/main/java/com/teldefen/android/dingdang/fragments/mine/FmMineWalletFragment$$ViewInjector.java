/*
 * Binds the wallet fragment's four view fields to the views with those ids inside a given source,
 * casting each to its widget type. reset nulls the same four fields once the views are no longer
 * used.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.DScrollView;
import com.teldefen.android.dingdang.widget.HistogramView;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.teldefen.android.dingdang.widget.HorizontallMonthView;

public class FmMineWalletFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmMineWalletFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these views stops injection at that view.
    view = finder.findRequiredView(source, R.id.hm, "field 'hm'");
    target.hm = (HorizontallMonthView) view;
    view = finder.findRequiredView(source, R.id.hv_mine_wallet, "field 'hv_mine_wallet'");
    target.hv_mine_wallet = (HistogramView) view;
    view = finder.findRequiredView(source, R.id.id_sl_mine_walleta, "field 'id_sl_mine_walleta'");
    target.id_sl_mine_walleta = (DScrollView) view;
    view = finder.findRequiredView(source, R.id.id_hl_mine_wallet_month, "field 'id_hl_mine_wallet_month'");
    target.id_hl_mine_wallet_month = (HorizontalListView) view;
  }

  public static void reset(FmMineWalletFragment target) {
    target.hm = null;
    target.hv_mine_wallet = null;
    target.id_sl_mine_walleta = null;
    target.id_hl_mine_wallet_month = null;
  }
}
