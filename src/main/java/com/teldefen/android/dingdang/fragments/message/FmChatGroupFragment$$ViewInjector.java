/*
 * Binds a FmChatGroupFragment's views from a source. Each findRequiredView call looks up an id,
 * and the result is cast into the matching field. Two of the views get listeners that pass clicks
 * on to the fragment's onClick. reset nulls the three bound fields so the fragment no longer holds
 * those views.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmChatGroupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.message.FmChatGroupFragment target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.button_send, "field 'button_send'");
    target.button_send = (TextView) view;
    // The pull-to-refresh list gets a click listener but no field, so reset has nothing to clear
    // for it.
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

  public static void reset(com.teldefen.android.dingdang.fragments.message.FmChatGroupFragment target) {
    target._chatingFrame = null;
    target.button_send_more = null;
    target.button_send = null;
  }
}
