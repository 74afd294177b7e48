/*
 * Binds the three friend-notice TextViews to their layout ids and gives each a click listener that
 * forwards the clicked view to the fragment's onClick. reset clears the three fields.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmSystemFriendMessage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmSystemFriendMessage target, Object source) {
    View view;
    // The lookup fails with an error naming both the field and onClick if the layout lacks this
    // id.
    view = finder.findRequiredView(source, R.id.tv_system_friend_add_btn, "field 'tv_system_friend_add_btn' and method 'onClick'");
    target.tv_system_friend_add_btn = (TextView) view;
    // The anonymous listener holds the final target, so the fragment passed to inject receives
    // every click on this view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_system_friend_eyeglasses, "field 'tv_system_friend_eyeglasses' and method 'onClick'");
    target.tv_system_friend_eyeglasses = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_system_friend_friends, "field 'tv_system_friend_friends' and method 'onClick'");
    target.tv_system_friend_friends = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.onClick(view);
        }
      });
  }

  public static void reset(FmSystemFriendMessage target) {
    target.tv_system_friend_add_btn = null;
    target.tv_system_friend_eyeglasses = null;
    target.tv_system_friend_friends = null;
  }
}
