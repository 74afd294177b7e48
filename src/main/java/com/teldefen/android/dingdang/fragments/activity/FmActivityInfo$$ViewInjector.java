/*
 * Wires up the activity-detail fragment. Each annotated view is looked up in the source view and
 * stored in its matching field. Clicks on the approval and comment icons, the left title button,
 * both right title texts and the send icon all go to the fragment's onClick, which switches on the
 * view id. reset nulls the eight stored fields but leaves the attached listeners on the views.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.ATEditText;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FmActivityInfo$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmActivityInfo target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The quoted text names the
    // field or method that needed the view, for use in that error.
    view = finder.findRequiredView(source, R.id.iv_activity_repost, "field 'iv_activity_repost'");
    target.iv_activity_repost = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_activity_manager, "field 'll_activity_manager'");
    target.ll_activity_manager = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_activity_approval, "field 'iv_activity_approval' and method 'onClick'");
    target.iv_activity_approval = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.pull_refresh_list = (PullToRefreshListView) finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    // This view gets no listener here. The fragment attaches one in init, only after the activity
    // details arrive, so taps before then do nothing.
    view = finder.findRequiredView(source, R.id.tv_activity_state_tips, "field 'tv_activity_state_tips'");
    target.tv_activity_state_tips = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_topic_comment_pub, "field 'et_topic_comment_pub'");
    target.et_topic_comment_pub = (ATEditText) view;
    view = finder.findRequiredView(source, R.id.ll_activity_comment, "field 'll_activity_comment'");
    target.ll_activity_comment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_activity_comment, "field 'iv_activity_comment' and method 'onClick'");
    target.iv_activity_comment = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // The left title button and the three views after it get only a listener. Their clicks still
    // reach onClick through their ids, even though no field holds them.
    view = finder.findRequiredView(source, R.id.id_btn_title_left, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // This id differs from id_tv_title_right by its trailing letter. onClick treats the two
    // differently: this one shares, the other opens the menu.
    view = finder.findRequiredView(source, R.id.id_tv_title_rightl, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_topic_comment_send, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views, still holding the
   * fragment.
   */
  public static void reset(FmActivityInfo target) {
    target.iv_activity_repost = null;
    target.ll_activity_manager = null;
    target.iv_activity_approval = null;
    target.pull_refresh_list = null;
    target.tv_activity_state_tips = null;
    target.et_topic_comment_pub = null;
    target.ll_activity_comment = null;
    target.iv_activity_comment = null;
  }
}
