/*
 * Binds the seven view fields of FmChatConfigFragment by resource id and routes clicks on five of
 * them to the fragment's onClick(View); reset nulls all seven fields.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmChatConfigFragment$$ViewInjector {
  /**
   * target is final so the anonymous click listeners can capture it; each listener forwards the
   * clicked view, and onClick tells the views apart by id.
   */
  public static void inject(ButterKnife.Finder finder, final FmChatConfigFragment target, Object source) {
    View view;
    // The description names both the field and the method, for the error raised when the id is
    // missing.
    view = finder.findRequiredView(source, R.id.tv_message_config_clear, "field 'tv_message_config_clear' and method 'onClick'");
    target.tv_message_config_clear = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_message_update_remarks, "field 'tv_message_update_remarks' and method 'onClick'");
    target.tv_message_update_remarks = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_messgae_report, "field 'tv_messgae_report' and method 'onClick'");
    target.tv_messgae_report = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_message_join_blacklist, "field 'rl_message_join_blacklist' and method 'onClick'");
    target.rl_message_join_blacklist = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // Only bound, with no click listener here; taps on the surrounding row reach onClick, which
    // flips this toggle itself.
    view = finder.findRequiredView(source, R.id.tb_message_join_blacklist, "field 'tb_message_join_blacklist'");
    target.tb_message_join_blacklist = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.rl_config_chat_top, "field 'rl_config_chat_top' and method 'onClick'");
    target.rl_config_chat_top = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // Also only bound; its checked changes are handled by the listener the fragment installs in
    // initView.
    view = finder.findRequiredView(source, R.id.tb_config_chat_top, "field 'tb_config_chat_top'");
    target.tb_config_chat_top = (ToggleButton) view;
  }

  /**
   * Called through ButterKnife.reset so that the fragment stops holding the views.
   */
  public static void reset(FmChatConfigFragment target) {
    target.tv_message_config_clear = null;
    target.tv_message_update_remarks = null;
    target.tv_messgae_report = null;
    target.rl_message_join_blacklist = null;
    target.tb_message_join_blacklist = null;
    target.rl_config_chat_top = null;
    target.tb_config_chat_top = null;
  }
}
