/*
 * Binds the views of FmRelationshipFragment's layout to its fields and sends their clicks to the
 * fragment. inject looks up each view by id in source, casts it and stores it in the matching
 * field. For the three tab labels and the title-bar right button, it also installs a listener that
 * forwards to the fragment's single onClick method. reset nulls the same seven fields so the
 * fragment no longer holds the views. inject must run before the fragment touches any of these
 * fields.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmRelationshipFragment$$ViewInjector {
  /**
   * findRequiredView fails at once if an id is absent from source; the description string names
   * the field or method that needed it. Each label gets its own listener, but all of them call
   * target.onClick, which tells them apart by view id.
   */
  public static void inject(ButterKnife.Finder finder, final FmRelationshipFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tv_dingdang_nearby_name, "field 'id_tv_dingdang_nearby_name' and method 'onClick'");
    target.id_tv_dingdang_nearby_name = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_view_dingdang_attention_line, "field 'id_view_dingdang_attention_line'");
    target.id_view_dingdang_attention_line = view;
    view = finder.findRequiredView(source, R.id.id_tv_dingdang_attention_name, "field 'id_tv_dingdang_attention_name' and method 'onClick'");
    target.id_tv_dingdang_attention_name = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_view_dingdang_nearby_line, "field 'id_view_dingdang_nearby_line'");
    target.id_view_dingdang_nearby_line = view;
    // The id and the field name differ: the pager with id id_viewpager_circle_relationship is
    // stored in id_viewpager_circle.
    view = finder.findRequiredView(source, R.id.id_viewpager_circle_relationship, "field 'id_viewpager_circle'");
    target.id_viewpager_circle = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.id_tv_dingdang_interest_name, "field 'id_tv_dingdang_interest_name' and method 'onClick'");
    target.id_tv_dingdang_interest_name = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_view_dingdang_interest_line, "field 'id_view_dingdang_interest_line'");
    target.id_view_dingdang_interest_line = view;
    // The title-bar right button is only given a click listener here; no field is assigned for it.
    view = finder.findRequiredView(source, R.id.id_ib_title_right, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the field references but not the click listeners, which stay on the views themselves.
   */
  public static void reset(FmRelationshipFragment target) {
    target.id_tv_dingdang_nearby_name = null;
    target.id_view_dingdang_attention_line = null;
    target.id_tv_dingdang_attention_name = null;
    target.id_view_dingdang_nearby_line = null;
    target.id_viewpager_circle = null;
    target.id_tv_dingdang_interest_name = null;
    target.id_view_dingdang_interest_line = null;
  }
}
