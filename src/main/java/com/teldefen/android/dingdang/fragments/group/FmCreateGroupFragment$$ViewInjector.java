/*
 * Binds the create-group form. inject looks up the name and description edit texts, the cancel
 * icon and the picture view by id. It sends clicks on the cancel icon, the picture and the right
 * title control to target.onClick. reset nulls the four stored fields.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FmCreateGroupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.group.FmCreateGroupFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_fragment_group_name, "field 'et_fragment_group_name'");
    target.et_fragment_group_name = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.iv_group_pic_cancel, "field 'iv_group_pic_cancel' and method 'onClick'");
    target.iv_group_pic_cancel = (android.widget.ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_fragment_group_desc, "field 'et_fragment_group_desc'");
    target.et_fragment_group_desc = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.iv_group_pic, "field 'iv_group_pic' and method 'onClick'");
    // The layout must hold a SimpleDraweeView at this id, otherwise this cast throws
    // ClassCastException.
    target.iv_group_pic = (SimpleDraweeView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    // The right title control only gets a click listener and is never stored, because the fragment
    // reaches it through the inherited id_tv_title_right field.
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.teldefen.android.dingdang.fragments.group.FmCreateGroupFragment target) {
    target.et_fragment_group_name = null;
    target.iv_group_pic_cancel = null;
    target.et_fragment_group_desc = null;
    target.iv_group_pic = null;
  }
}
