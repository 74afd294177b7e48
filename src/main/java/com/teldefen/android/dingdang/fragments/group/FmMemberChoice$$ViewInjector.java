/*
 * Binds the member-choice fragment's views from a layout source into its fields and routes clicks
 * on the submit view to the fragment's onClick. reset clears the same six fields so the fragment
 * no longer holds its views.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.teldefen.android.dingdang.widget.SearchEditText;
import com.teldefen.android.dingdang.widget.SideBar;

public class FmMemberChoice$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id stops injection with the quoted description
   * instead of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.group.FmMemberChoice target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ct_fragment_clearedit, "field 'mClearEditText'");
    target.mClearEditText = (SearchEditText) view;
    view = finder.findRequiredView(source, R.id.sb_fragment_member_sideBar, "field 'sideBar'");
    target.sideBar = (SideBar) view;
    view = finder.findRequiredView(source, R.id.lv_fragment_member_pic, "field 'lv_fragment_member_pic'");
    target.lv_fragment_member_pic = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.lv_fragment_member, "field 'lv_fragment_member'");
    target.lv_fragment_member = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_fragment_member_submit, "field 'tv_fragment_member_submit' and method 'onClick'");
    target.tv_fragment_member_submit = (TextView) view;
    // The submit view is both stored in a field and given a listener, which passes the clicked
    // view on so the fragment can check its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_fragment_member_dialog, "field 'dialog'");
    target.dialog = (TextView) view;
  }
  /**
   * Nulls every field that inject sets, so the two methods must list the same fields.
   */
  public static void reset(com.teldefen.android.dingdang.fragments.group.FmMemberChoice target) {
    target.mClearEditText = null;
    target.sideBar = null;
    target.lv_fragment_member_pic = null;
    target.lv_fragment_member = null;
    target.tv_fragment_member_submit = null;
    target.dialog = null;
  }
}
