/*
 * Fills and clears the five view fields of a CommentAdapter.ViewHolder. inject finds each required
 * view by id in source through the Finder and casts it to its field type, including TopicTextView
 * for the content. reset nulls all five fields so the holder no longer references the row's views.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup fails with the given field label if its id is not in source, so the row layout
    // must contain all five ids.
    view = finder.findRequiredView(source, R.id.tv_comment_date, "field 'tv_comment_date'");
    target.tv_comment_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_comment_thumb, "field 'tv_comment_thumb'");
    target.tv_comment_thumb = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tv_comment_content'");
    target.tv_comment_content = (TopicTextView) view;
    view = finder.findRequiredView(source, R.id.tv_comment_name, "field 'tv_comment_name'");
    target.tv_comment_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_topic_avatar, "field 'iv_topic_avatar'");
    target.iv_topic_avatar = (SimpleDraweeView) view;
  }

  public static void reset(CommentAdapter.ViewHolder target) {
    target.tv_comment_date = null;
    target.tv_comment_thumb = null;
    target.tv_comment_content = null;
    target.tv_comment_name = null;
    target.iv_topic_avatar = null;
  }
}
