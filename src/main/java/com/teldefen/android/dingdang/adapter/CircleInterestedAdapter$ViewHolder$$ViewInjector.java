/*
 * Fills and clears the four view fields of a CircleInterestedAdapter.ViewHolder. inject looks each
 * view up by id in source through the Finder and casts it to the field's type; reset sets the same
 * four fields back to null.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CircleInterestedAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CircleInterestedAdapter.ViewHolder target, Object source) {
    View view;
    // The field name passed with each id is the label used in the error when that required view is
    // missing from source.
    view = finder.findRequiredView(source, R.id.item_circle_intereste_add, "field 'item_circle_intereste_add'");
    target.item_circle_intereste_add = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_circle_intereste_name, "field 'item_circle_intereste_name'");
    target.item_circle_intereste_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_circle_intereste_pic, "field 'item_circle_intereste_pic'");
    target.item_circle_intereste_pic = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_circle_intereste_common, "field 'item_circle_intereste_common'");
    target.item_circle_intereste_common = (TextView) view;
  }

  public static void reset(CircleInterestedAdapter.ViewHolder target) {
    target.item_circle_intereste_add = null;
    target.item_circle_intereste_name = null;
    target.item_circle_intereste_pic = null;
    target.item_circle_intereste_common = null;
  }
}
