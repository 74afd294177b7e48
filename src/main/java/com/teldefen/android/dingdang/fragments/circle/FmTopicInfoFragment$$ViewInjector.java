/*
 * Binds the views of the topic detail fragment. inject stores the pull-to-refresh list and the
 * comment box in target's fields. It also attaches a listener that calls target.onClick to four
 * title and send views. reset clears only the two fields. Each id must exist in source, because
 * findRequiredView fails when a view is missing.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmTopicInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.circle.FmTopicInfoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.et_topic_comment_pub, "field 'et_topic_comment_pub'");
    target.et_topic_comment_pub = (com.teldefen.android.dingdang.widget.ATEditText) view;
    // These four views get click listeners but no fields. Each listener captures target, so target
    // is final, and reset leaves these views untouched.
    view = finder.findRequiredView(source, R.id.id_btn_title_left, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_iv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_iv_title_rightl, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_topic_comment_send, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  public static void reset(com.teldefen.android.dingdang.fragments.circle.FmTopicInfoFragment target) {
    target.pull_refresh_list = null;
    target.et_topic_comment_pub = null;
  }
}
