/*
 * Binds the four view fields of FmAddFriendFragment from a source by resource id, casting each
 * view to its field's declared type; reset sets the same four fields back to null.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.SearchEditText;

public class FmAddFriendFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmAddFriendFragment target, Object source) {
    View view;
    // findRequiredView requires the id to exist in the source; the text names the field for the
    // error raised when it does not.
    view = finder.findRequiredView(source, R.id.add_friend_phone, "field 'add_friend_phone'");
    target.add_friend_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_et_add_friend, "field 'search_et_add_friend'");
    target.search_et_add_friend = (SearchEditText) view;
    view = finder.findRequiredView(source, R.id.lv_serch_friend, "field 'lv_serch_friend'");
    target.lv_serch_friend = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_add_friend, "field 'll_add_friend'");
    target.ll_add_friend = (LinearLayout) view;
  }

  public static void reset(FmAddFriendFragment target) {
    target.add_friend_phone = null;
    target.search_et_add_friend = null;
    target.lv_serch_friend = null;
    target.ll_add_friend = null;
  }
}
