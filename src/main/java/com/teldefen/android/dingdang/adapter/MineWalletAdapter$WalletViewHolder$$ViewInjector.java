/*
 * Binds the two views of one wallet list row into a MineWalletAdapter.WalletViewHolder by resource
 * id, and clears those fields again in reset.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.HistogramView;

public class MineWalletAdapter$WalletViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a row layout lacking either id fails here
   * instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final MineWalletAdapter.WalletViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_hv_mine_wallet, "field 'item_hv_mine_wallet'");
    target.item_hv_mine_wallet = (HistogramView)view;
    view = finder.findRequiredView(source, R.id.item_mine_wallet_day, "field 'item_mine_wallet_day'");
    target.item_mine_wallet_day = (TextView)view;
  }

  public static void reset(MineWalletAdapter.WalletViewHolder target) {
    target.item_hv_mine_wallet = null;
    target.item_mine_wallet_day = null;
  }
}
