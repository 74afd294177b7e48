/*
 * Binds views of the chat fragment by resource ID. Each findRequiredView lookup is cast to the
 * type of its field. Clicks on the extras button and on the pull-to-refresh list are forwarded to
 * the fragment's onClick, and reset nulls the three stored fields.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmChatPiontFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.message.FmChatPiontFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_send, "field 'button_send'");
    target.button_send = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_chating_frame, "field '_chatingFrame'");
    target._chatingFrame = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.button_send_more, "field 'button_send_more' and method 'onClick'");
    target.button_send_more = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The list is looked up here only to attach the click forwarder; the fragment fetches and
    // keeps it itself in initView.
    view = finder.findRequiredView(source, R.id.id_chat_pull_refresh_list, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.teldefen.android.dingdang.fragments.message.FmChatPiontFragment target) {
    target.button_send = null;
    target._chatingFrame = null;
    target.button_send_more = null;
  }
}
