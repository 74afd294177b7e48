/*
 * Fills a notice row's holder with four views looked up under the row: the time text, the avatar
 * SimpleDraweeView, the TopicTextView for the notice text and the nickname text. reset nulls all
 * four fields.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class FmNoticeItemFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmNoticeItemFragment.ViewHolder target, Object source) {
    View view;
    // Each lookup fails with an error naming the quoted field if the row layout lacks that id, and
    // each cast needs the view to match the field's type.
    view = finder.findRequiredView(source, R.id.item_notice_time, "field 'item_notice_time'");
    target.item_notice_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_notice_upic, "field 'item_notice_upic'");
    target.item_notice_upic = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_notice_content, "field 'item_notice_content'");
    target.item_notice_content = (TopicTextView) view;
    view = finder.findRequiredView(source, R.id.item_notice_nickname, "field 'item_notice_nickname'");
    target.item_notice_nickname = (TextView) view;
  }

  public static void reset(FmNoticeItemFragment.ViewHolder target) {
    target.item_notice_time = null;
    target.item_notice_upic = null;
    target.item_notice_content = null;
    target.item_notice_nickname = null;
  }
}
