/*
 * Binds the four notice-category TextViews of the card panel to their layout ids. A click on any
 * of them goes to the fragment's single onClick, which tells the views apart by id. reset nulls
 * the four fields.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmSystemCardMessage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmSystemCardMessage target, Object source) {
    View view;
    // The description names both the field and onClick, so an error for a missing id reports both
    // bindings that depend on it.
    view = finder.findRequiredView(source, R.id.tv_system_praise_friend_emoticon, "field 'tv_system_praise_friend_emoticon' and method 'onClick'");
    target.tv_system_praise_friend_emoticon = (TextView) view;
    // The listener captures the final target, so each click calls onClick on the fragment passed
    // to inject, with the clicked view whose id onClick switches on.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_system_friend_tag, "field 'tv_system_friend_tag' and method 'onClick'");
    target.tv_system_friend_tag = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_system_friend_emoticon, "field 'tv_system_friend_emoticon' and method 'onClick'");
    target.tv_system_friend_emoticon = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_system_friend_credit_card, "field 'tv_system_friend_credit_card' and method 'onClick'");
    target.tv_system_friend_credit_card = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.onClick(view);
        }
      });
  }

  public static void reset(FmSystemCardMessage target) {
    target.tv_system_praise_friend_emoticon = null;
    target.tv_system_friend_tag = null;
    target.tv_system_friend_emoticon = null;
    target.tv_system_friend_credit_card = null;
  }
}
