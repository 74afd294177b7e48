/*
 * Copies two views out of an inflated layout into the fragment's injected fields, and clears them
 * again. The `inject` method must run first; `reset` nulls both references.
 */
package com.teldefen.android.dingdang.fragments.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmShowCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.card.FmShowCardFragment target, Object source) {
    View view;
    // ButterKnife's `findRequiredView` throws with this description if the id is missing, so a
    // layout without this view fails during injection.
    view = finder.findRequiredView(source, R.id.ll_showcard_contact, "field 'll_showcard_contact'");
    target.ll_showcard_contact = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_card_head, "field 'fl_card_head'");
    target.fl_card_head = (FrameLayout) view;
  }

  public static void reset(com.teldefen.android.dingdang.fragments.card.FmShowCardFragment target) {
    target.ll_showcard_contact = null;
    target.fl_card_head = null;
  }
}
