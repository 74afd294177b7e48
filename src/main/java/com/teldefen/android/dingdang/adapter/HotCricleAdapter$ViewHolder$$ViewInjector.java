/*
 * Binds the thirty-two view fields of the post and repost row holder from its inflated layout, and
 * clears them again. inject asks the Finder for each required id in turn and casts the view into
 * the holder field that matches it. reset nulls the same set. The holder's getViewHolder reaches
 * this class through ButterKnife.inject once per inflated row view, because the holder is cached
 * in the view's tag after that.
 */
package com.teldefen.android.dingdang.adapter;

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

public class HotCricleAdapter$ViewHolder$$ViewInjector {
  /**
   * A missing id makes findRequiredView throw with the quoted field name in its message. All
   * thirty-two ids must therefore exist in the item layout, including those that only reposts,
   * voice clips or photo grids use, whatever shape a given row's content has.
   */
  public static void inject(ButterKnife.Finder finder, HotCricleAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_repost_num, "field 'item_hotcircle_repost_num'");
    target.item_hotcircle_repost_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_item_circle_more, "field 'iv_item_circle_more'");
    target.iv_item_circle_more = (ImageView) view;
    // The delete control is cast to TextView, so the layout must declare this id as a TextView or
    // a subclass, even though the field name begins with iv.
    view = finder.findRequiredView(source, R.id.iv_item_circle_delete, "field 'iv_item_circle_delete'");
    target.iv_item_circle_delete = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_item_hotvircle_location, "field 'll_item_hotvircle_location'");
    target.ll_item_hotvircle_location = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_item_hotvircle_location, "field 'tv_item_hotvircle_location'");
    target.tv_item_hotvircle_location = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_time, "field 'item_hotcircle_time'");
    target.item_hotcircle_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_approval_num, "field 'item_hotcircle_approval_num'");
    target.item_hotcircle_approval_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_item_circle_avatar, "field 'iv_item_circle_avatar'");
    target.iv_item_circle_avatar = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_comment_num, "field 'item_hotcircle_comment_num'");
    target.item_hotcircle_comment_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.ltv_item_hotvircle_location, "field 'ltv_item_hotvircle_location'");
    target.ltv_item_hotvircle_location = (TextView) view;
    // The progress bar, the two voice icons and the location/voice containers bound around here
    // are the views that the adapter's initLocVoc and VoiceClick show, hide and update.
    view = finder.findRequiredView(source, R.id.pb_item_hotcircle_voice, "field 'pb_item_hotcircle_voice'");
    target.pb_item_hotcircle_voice = (ProgressBar) view;
    // The resource id is spelled hotvircle here while the field is spelled hotcircle. The layout
    // and the holder each keep their own spelling, and this line is the only place the two are
    // paired.
    view = finder.findRequiredView(source, R.id.lll_item_hotvircle_location, "field 'lll_item_hotcircle_location'");
    target.lll_item_hotcircle_location = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_item_hotcircle_loc_voc, "field 'rl_item_hotcircle_loc_voc'");
    target.rl_item_hotcircle_loc_voc = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.item_circle_company, "field 'item_circle_company'");
    target.item_circle_company = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_item_hotcircle_voice, "field 'rl_item_hotcircle_voice'");
    target.rl_item_hotcircle_voice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_item_hotcircle_voice, "field 'll_item_hotcircle_voice'");
    target.ll_item_hotcircle_voice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_item_hotcircle_voice, "field 'iv_item_hotcircle_voice'");
    target.iv_item_hotcircle_voice = (ImageView) view;
    // The four image slots iv1 to iv4 form the photo grid that the adapter's initImg sizes and
    // fills. Their order here does not matter; each id only has to be present.
    view = finder.findRequiredView(source, R.id.item_hotcircle_re_iv1, "field 'item_hotcircle_re_iv1'");
    target.item_hotcircle_re_iv1 = (SimpleDraweeView) view;
    // Both content views are TopicTextView, whose setTopicText the adapter calls with the parent
    // post's text and with the feed's own text.
    view = finder.findRequiredView(source, R.id.tv_circle_re_content, "field 'tv_circle_re_content'");
    target.tv_circle_re_content = (TopicTextView) view;
    view = finder.findRequiredView(source, R.id.item_circle_content, "field 'item_circle_content'");
    target.item_circle_content = (TopicTextView) view;
    view = finder.findRequiredView(source, R.id.ltv_item_hotcircle_voice, "field 'ltv_item_hotcircle_voice'");
    target.ltv_item_hotcircle_voice = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_re_iv3, "field 'item_hotcircle_re_iv3'");
    target.item_hotcircle_re_iv3 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_re_iv4, "field 'item_hotcircle_re_iv4'");
    target.item_hotcircle_re_iv4 = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.iv_item_hotcircle_voice_small, "field 'iv_item_hotcircle_voice_small'");
    target.iv_item_hotcircle_voice_small = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_circle_allimg, "field 'll_circle_allimg'");
    target.ll_circle_allimg = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_item_hotcircle, "field 'll_item_hotcircle'");
    target.ll_item_hotcircle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_circle_repost, "field 'll_circle_repost'");
    target.ll_circle_repost = (LinearLayout) view;
    // The same spelling split as above: the id uses hotvircle and the field uses hotcircle.
    view = finder.findRequiredView(source, R.id.ll_item_hotvircle_loc_voc, "field 'll_item_hotcircle_loc_voc'");
    target.ll_item_hotcircle_loc_voc = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_item_hotcircle_img_left, "field 'll_item_hotcircle_img_left'");
    target.ll_item_hotcircle_img_left = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_item_circle_name, "field 'tv_item_circle_name'");
    target.tv_item_circle_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_item_hotcircle_voice, "field 'tv_item_hotcircle_voice'");
    target.tv_item_hotcircle_voice = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_hotcircle_re_iv2, "field 'item_hotcircle_re_iv2'");
    target.item_hotcircle_re_iv2 = (SimpleDraweeView) view;
  }

  /**
   * Sets each of the thirty-two fields back to null, in step with inject, so a reset holder keeps
   * none of its row's views reachable.
   */
  public static void reset(HotCricleAdapter.ViewHolder target) {
    target.item_hotcircle_repost_num = null;
    target.iv_item_circle_more = null;
    target.iv_item_circle_delete = null;
    target.ll_item_hotvircle_location = null;
    target.tv_item_hotvircle_location = null;
    target.item_hotcircle_time = null;
    target.item_hotcircle_approval_num = null;
    target.iv_item_circle_avatar = null;
    target.item_hotcircle_comment_num = null;
    target.ltv_item_hotvircle_location = null;
    target.pb_item_hotcircle_voice = null;
    target.lll_item_hotcircle_location = null;
    target.rl_item_hotcircle_loc_voc = null;
    target.item_circle_company = null;
    target.rl_item_hotcircle_voice = null;
    target.ll_item_hotcircle_voice = null;
    target.iv_item_hotcircle_voice = null;
    target.item_hotcircle_re_iv1 = null;
    target.tv_circle_re_content = null;
    target.item_circle_content = null;
    target.ltv_item_hotcircle_voice = null;
    target.item_hotcircle_re_iv3 = null;
    target.item_hotcircle_re_iv4 = null;
    target.iv_item_hotcircle_voice_small = null;
    target.ll_circle_allimg = null;
    target.ll_item_hotcircle = null;
    target.ll_circle_repost = null;
    target.ll_item_hotcircle_loc_voc = null;
    target.ll_item_hotcircle_img_left = null;
    target.tv_item_circle_name = null;
    target.tv_item_hotcircle_voice = null;
    target.item_hotcircle_re_iv2 = null;
  }
}
