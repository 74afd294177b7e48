/*
 * Wires the square-notice fragment's four text views. For each one, inject finds it by id, stores
 * it in the matching field and routes its clicks to target.onClick; reset nulls the four fields.
 * The same view object is both stored and given the listener, so the field and the click source
 * always match.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmSystemSquareMessage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.friend.FmSystemSquareMessage target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_system_friend_flag, "field 'tv_system_friend_flag' and method 'onClick'");
    target.tv_system_friend_flag = (android.widget.TextView) view;
    // Each anonymous listener captures the final target and forwards the clicked view, so onClick
    // can switch on that view's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_system_friend_speach, "field 'tv_system_friend_speach' and method 'onClick'");
    target.tv_system_friend_speach = (android.widget.TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_system_friend_bell, "field 'tv_system_friend_bell' and method 'onClick'");
    target.tv_system_friend_bell = (android.widget.TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_system_friend_heart, "field 'tv_system_friend_heart' and method 'onClick'");
    target.tv_system_friend_heart = (android.widget.TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here; the listeners that inject attached stay on the views.
   */
  public static void reset(com.teldefen.android.dingdang.fragments.friend.FmSystemSquareMessage target) {
    target.tv_system_friend_flag = null;
    target.tv_system_friend_speach = null;
    target.tv_system_friend_bell = null;
    target.tv_system_friend_heart = null;
  }
}
