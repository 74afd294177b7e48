/*
 * Binds the view fields of TopicInfoHead to children of an inflated layout and later unbinds them.
 * inject looks up each id in source through the ButterKnife Finder, casts the result to the
 * field's declared type and stores it on target. For the avatar and the name it also installs
 * click listeners that forward to target.onClick. reset nulls the same fields in the same order.
 * The pair must stay in step with the @InjectView fields of TopicInfoHead: a field added there
 * needs a lookup here and a null assignment in reset.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Has only static methods and keeps no state of its own; every result is written onto the target
 * object.
 */
public class TopicInfoHead$$ViewInjector {
  /**
   * Fills target from source in one pass. The order of lookups has no meaning, because each id is
   * resolved on its own and nothing reads a field until inject returns. findRequiredView throws
   * when source has no view with the id and puts the quoted description in the message. A layout
   * missing any of these ids therefore fails here, not later with a null field. Each cast throws
   * ClassCastException when the layout uses a different view class for the id, for example if the
   * avatar id were on a plain ImageView instead of a SimpleDraweeView.
   */
  public static void inject(ButterKnife.Finder finder, final TopicInfoHead target, Object source) {
    View view;
    // The single local view only holds each result between the find and the cast, and is reused
    // for every lookup.
    view = finder.findRequiredView(source, R.id.ll_topicinfo_nine_images, "field 'll_topicinfo_nine_images'");
    target.ll_topicinfo_nine_images = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sdv_topicinfo_nine_image3, "field 'sdv_topicinfo_nine_image3'");
    target.sdv_topicinfo_nine_image3 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tt_topicinfo_content, "field 'tt_topicinfo_content'");
    target.tt_topicinfo_content = (TopicTextView) view;
    view = finder.findRequiredView(source, R.id.ll_topicinfo_allimg, "field 'll_topicinfo_allimg'");
    target.ll_topicinfo_allimg = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sdv_topicinfo_nine_image1, "field 'sdv_topicinfo_nine_image1'");
    target.sdv_topicinfo_nine_image1 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.ll_topicinfo_location, "field 'll_topicinfo_location'");
    target.ll_topicinfo_location = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_topicinfo_voice, "field 'iv_topicinfo_voice'");
    target.iv_topicinfo_voice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sdv_topicinfo_nine_image8, "field 'sdv_topicinfo_nine_image8'");
    target.sdv_topicinfo_nine_image8 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_topicinfo_re_content, "field 'tv_topicinfo_re_content'");
    target.tv_topicinfo_re_content = (TopicTextView) view;
    view = finder.findRequiredView(source, R.id.item_topicinfo_re_iv2, "field 'item_topicinfo_re_iv2'");
    target.item_topicinfo_re_iv2 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_topicinfo_re_iv3, "field 'item_topicinfo_re_iv3'");
    target.item_topicinfo_re_iv3 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.ll_topicinfo_repost, "field 'll_topicinfo_repost'");
    target.ll_topicinfo_repost = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_topicinfo_loc_voc, "field 'll_topicinfo_loc_voc'");
    target.ll_topicinfo_loc_voc = (LinearLayout) view;
    // The description names both the field and the onClick method because this view serves both.
    // It only changes the text of the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.iv_topicinfo_avatar,
        "field 'iv_topicinfo_avatar' and method 'onClick'");
    target.iv_topicinfo_avatar = (SimpleDraweeView) view;
    // The anonymous listener captures target, which is why the parameter is final. A tap on the
    // avatar reaches TopicInfoHead.onClick with the tapped view, and that method tells the avatar
    // and the name apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Here, and again for ltv_topic_location, the found view is cast and stored in one expression
    // instead of through the local variable. The effect is the same.
    target.tv_topicinfo_voice = (TextView) finder.findRequiredView(source, R.id.tv_topicinfo_voice, "field 'tv_topicinfo_voice'");
    view = finder.findRequiredView(source, R.id.ll_topicinfo_voice, "field 'll_topicinfo_voice'");
    target.ll_topicinfo_voice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_topicinfo_nine_image3, "field 'll_topicinfo_nine_image3'");
    target.ll_topicinfo_nine_image3 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sdv_topicinfo_nine_image2, "field 'sdv_topicinfo_nine_image2'");
    target.sdv_topicinfo_nine_image2 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.rl_topcinfo_loc_voc, "field 'rl_topcinfo_loc_voc'");
    target.rl_topcinfo_loc_voc = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_topicinfo_voice, "field 'rl_topicinfo_voice'");
    target.rl_topicinfo_voice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_topicinfo_nine_image2, "field 'll_topicinfo_nine_image2'");
    target.ll_topicinfo_nine_image2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sdv_topicinfo_nine_image7, "field 'sdv_topicinfo_nine_image7'");
    target.sdv_topicinfo_nine_image7 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.topicinfo_approval_num, "field 'topicinfo_approval_num'");
    target.topicinfo_approval_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.ltv_topcinfo_voice, "field 'ltv_topcinfo_voice'");
    target.ltv_topcinfo_voice = (TextView) view;
    view = finder.findRequiredView(source, R.id.sdv_topicinfo_nine_image5, "field 'sdv_topicinfo_nine_image5'");
    target.sdv_topicinfo_nine_image5 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_topicinfo_nine_image9, "field 'sdv_topicinfo_nine_image9'");
    target.sdv_topicinfo_nine_image9 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (LinearLayout) view;
    // The name gets the same forwarding listener as the avatar, so taps on either view reach the
    // same handler in TopicInfoHead.
    view = finder.findRequiredView(source, R.id.tv_topicinfo_name, "field 'tv_topicinfo_name' and method 'onClick'");
    target.tv_topicinfo_name = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.ltv_topic_location = (TextView) finder.findRequiredView(source, R.id.ltv_topic_location, "field 'ltv_topic_location'");
    view = finder.findRequiredView(source, R.id.lll_topicinfo_location, "field 'lll_topicinfo_location'");
    target.lll_topicinfo_location = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_topicinfo_voice_small, "field 'iv_topicinfo_voice_small'");
    target.iv_topicinfo_voice_small = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_topicinfo_location, "field 'tv_topicinfo_location'");
    target.tv_topicinfo_location = (TextView) view;
    view = finder.findRequiredView(source, R.id.sdv_topicinfo_nine_image6, "field 'sdv_topicinfo_nine_image6'");
    target.sdv_topicinfo_nine_image6 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.sdv_topicinfo_nine_image4, "field 'sdv_topicinfo_nine_image4'");
    target.sdv_topicinfo_nine_image4 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.ll_topicinfo_nine_image1, "field 'll_topicinfo_nine_image1'");
    target.ll_topicinfo_nine_image1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pb_topicinfo_voice, "field 'pb_topicinfo_voice'");
    target.pb_topicinfo_voice = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.topicinfo_comment_num, "field 'topicinfo_comment_num'");
    target.topicinfo_comment_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_topicinfo_company, "field 'tv_topicinfo_company'");
    target.tv_topicinfo_company = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_topicinfo_re_iv4, "field 'item_topicinfo_re_iv4'");
    target.item_topicinfo_re_iv4 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_topicinfo_re_iv1, "field 'item_topicinfo_re_iv1'");
    target.item_topicinfo_re_iv1 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.topicinfo_repost_num, "field 'topicinfo_repost_num'");
    target.topicinfo_repost_num = (TextView) view;
  }

  /**
   * Drops every reference that inject stored. It does not remove the click listeners set on the
   * avatar and the name; those stay attached to the views and still hold target. After reset, any
   * TopicInfoHead method that touches a view field throws NullPointerException until inject runs
   * again.
   */
  public static void reset(TopicInfoHead target) {
    target.ll_topicinfo_nine_images = null;
    target.sdv_topicinfo_nine_image3 = null;
    target.tt_topicinfo_content = null;
    target.ll_topicinfo_allimg = null;
    target.sdv_topicinfo_nine_image1 = null;
    target.ll_topicinfo_location = null;
    target.iv_topicinfo_voice = null;
    target.sdv_topicinfo_nine_image8 = null;
    target.tv_topicinfo_re_content = null;
    target.item_topicinfo_re_iv2 = null;
    target.item_topicinfo_re_iv3 = null;
    target.ll_topicinfo_repost = null;
    target.ll_topicinfo_loc_voc = null;
    target.iv_topicinfo_avatar = null;
    target.tv_topicinfo_voice = null;
    target.ll_topicinfo_voice = null;
    target.ll_topicinfo_nine_image3 = null;
    target.sdv_topicinfo_nine_image2 = null;
    target.rl_topcinfo_loc_voc = null;
    target.rl_topicinfo_voice = null;
    target.ll_topicinfo_nine_image2 = null;
    target.sdv_topicinfo_nine_image7 = null;
    target.topicinfo_approval_num = null;
    target.ltv_topcinfo_voice = null;
    target.sdv_topicinfo_nine_image5 = null;
    target.sdv_topicinfo_nine_image9 = null;
    target.header = null;
    target.tv_topicinfo_name = null;
    target.ltv_topic_location = null;
    target.lll_topicinfo_location = null;
    target.iv_topicinfo_voice_small = null;
    target.tv_topicinfo_location = null;
    target.sdv_topicinfo_nine_image6 = null;
    target.sdv_topicinfo_nine_image4 = null;
    target.ll_topicinfo_nine_image1 = null;
    target.pb_topicinfo_voice = null;
    target.topicinfo_comment_num = null;
    target.tv_topicinfo_company = null;
    target.item_topicinfo_re_iv4 = null;
    target.item_topicinfo_re_iv1 = null;
    target.topicinfo_repost_num = null;
  }
}
