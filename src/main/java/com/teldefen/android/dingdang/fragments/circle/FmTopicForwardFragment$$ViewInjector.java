/*
 * Binds the views and clicks of the forward fragment. inject looks up each required view in source
 * by its id and stores it in the matching field of target. For the clickable views it also
 * attaches a listener that passes the click to target.onClick. reset clears the same seven fields,
 * so the fragment holds no view references after its view is gone. inject must run before the
 * fragment reads any of these fields, because each field stays null until then.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmTopicForwardFragment$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so every
   * id looked up here must exist in the inflated layout. The cast on each next line must also
   * match the real widget type of that view.
   */
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.circle.FmTopicForwardFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_forward_img, "field 'iv_forward_img'");
    target.iv_forward_img = (com.facebook.drawee.view.SimpleDraweeView) view;
    // One view object both fills a field and gets a click listener. Each listener captures target,
    // which is why target is declared final. Every listener ends in the same target.onClick, which
    // tells the views apart by id.
    view = finder.findRequiredView(source, R.id.tv_circle_add_loc, "field 'add_loc' and method 'onClick'");
    target.add_loc = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_circle_add_syncsquare, "field 'add_syncsquare' and method 'onClick'");
    target.add_syncsquare = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_fragment_topic_content, "field 'et_fragment_topic_content'");
    target.et_fragment_topic_content = (com.teldefen.android.dingdang.widget.ATEditText) view;
    view = finder.findRequiredView(source, R.id.tv_topic_forward_remind, "field 'tv_topic_forward_remind' and method 'onClick'");
    target.tv_topic_forward_remind = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forward_content, "field 'tv_forward_content'");
    target.tv_forward_content = (com.teldefen.android.dingdang.widget.TopicTextView) view;
    view = finder.findRequiredView(source, R.id.id_tv_title_small, "field 'id_tv_title_small' and method 'onClick'");
    target.id_tv_title_small = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The right title view and the publish button only get click listeners. No field of target
    // receives them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_btn_title_publish, "method 'onClick'");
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
  /**
   * Nulls only the fields that inject assigned. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.teldefen.android.dingdang.fragments.circle.FmTopicForwardFragment target) {
    target.iv_forward_img = null;
    target.add_loc = null;
    target.add_syncsquare = null;
    target.et_fragment_topic_content = null;
    target.tv_topic_forward_remind = null;
    target.tv_forward_content = null;
    target.id_tv_title_small = null;
  }
}
