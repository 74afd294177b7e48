/*
 * Builds and updates the header view shown with a feed: repost, approval and comment counts, the
 * author, the text, a photo block and a location and voice row. getTopicInfoHeadView inflates the
 * layout, binds the fields with ButterKnife and fills them from the Feed, or from its parent for
 * type 3, through initLocVoc and initImg. A tap on the approval or comment count flips mType,
 * restyles both counts and reports through TypeChangeListener. Voice playback shares isPlay,
 * nProess and mProTime between every VoiceClick and the handler that steps the progress bar. Call
 * getTopicInfoHeadView before any other public method, because the view fields stay null until it
 * binds them.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;
import com.teldefen.android.dingdang.net.model.Feed;
import com.teldefen.android.dingdang.tools.MediaUtils;
import com.teldefen.android.dingdang.tools.PictureUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Each call to getTopicInfoHeadView inflates a new layout and rebinds all fields to it. Views
 * returned by earlier calls then get no further updates from this object.
 */
public class TopicInfoHead {

    /**
     * sdv_topicinfo_nine_image1 through 9 are the grid cells used when a feed has more than four
     * photos; initImg fills them in index order.
     */
    @InjectView(R.id.sdv_topicinfo_nine_image1)
    SimpleDraweeView sdv_topicinfo_nine_image1;

    @InjectView(R.id.sdv_topicinfo_nine_image2)
    SimpleDraweeView sdv_topicinfo_nine_image2;

    @InjectView(R.id.sdv_topicinfo_nine_image3)
    SimpleDraweeView sdv_topicinfo_nine_image3;

    @InjectView(R.id.sdv_topicinfo_nine_image4)
    SimpleDraweeView sdv_topicinfo_nine_image4;

    @InjectView(R.id.sdv_topicinfo_nine_image5)
    SimpleDraweeView sdv_topicinfo_nine_image5;

    @InjectView(R.id.sdv_topicinfo_nine_image6)
    SimpleDraweeView sdv_topicinfo_nine_image6;

    @InjectView(R.id.sdv_topicinfo_nine_image7)
    SimpleDraweeView sdv_topicinfo_nine_image7;

    @InjectView(R.id.sdv_topicinfo_nine_image8)
    SimpleDraweeView sdv_topicinfo_nine_image8;

    @InjectView(R.id.sdv_topicinfo_nine_image9)
    SimpleDraweeView sdv_topicinfo_nine_image9;

    /**
     * Of these containers, only ll_topicinfo_nine_images is used after binding.
     */
    @InjectView(R.id.ll_topicinfo_nine_image1)
    LinearLayout ll_topicinfo_nine_image1;

    @InjectView(R.id.ll_topicinfo_nine_image2)
    LinearLayout ll_topicinfo_nine_image2;

    @InjectView(R.id.ll_topicinfo_nine_image3)
    LinearLayout ll_topicinfo_nine_image3;

    @InjectView(R.id.ll_topicinfo_nine_images)
    LinearLayout ll_topicinfo_nine_images;

    /**
     * The approval and comment counts also act as a two-way switch: tapping either one flips mType
     * and restyles both.
     */
    @InjectView(R.id.topicinfo_approval_num)
    TextView topicinfo_approval_num;

    @InjectView(R.id.topicinfo_comment_num)
    TextView topicinfo_comment_num;

    @InjectView(R.id.topicinfo_repost_num)
    TextView topicinfo_repost_num;

    @InjectView(R.id.header)
    LinearLayout header;

    @InjectView(R.id.iv_topicinfo_avatar)
    SimpleDraweeView iv_topicinfo_avatar;

    @InjectView(R.id.tv_topicinfo_name)
    TextView tv_topicinfo_name;

    @InjectView(R.id.tv_topicinfo_voice)
    TextView tv_topicinfo_voice;

    @InjectView(R.id.tv_topicinfo_location)
    TextView tv_topicinfo_location;

    @InjectView(R.id.tv_topicinfo_company)
    TextView tv_topicinfo_company;

    @InjectView(R.id.tv_topicinfo_re_content)
    TopicTextView tv_topicinfo_re_content;

    @InjectView(R.id.tt_topicinfo_content)
    TopicTextView tt_topicinfo_content;

    @InjectView(R.id.ll_topicinfo_repost)
    LinearLayout ll_topicinfo_repost;

    @InjectView(R.id.lll_topicinfo_location)
    LinearLayout lll_topicinfo_location;

    @InjectView(R.id.ll_topicinfo_location)
    LinearLayout ll_topicinfo_location;

    @InjectView(R.id.ll_topicinfo_allimg)
    LinearLayout ll_topicinfo_allimg;

    @InjectView(R.id.ll_topicinfo_voice)
    LinearLayout ll_topicinfo_voice;

    @InjectView(R.id.iv_topicinfo_voice_small)
    ImageView iv_topicinfo_voice_small;

    @InjectView(R.id.iv_topicinfo_voice)
    ImageView iv_topicinfo_voice;

    @InjectView(R.id.rl_topicinfo_voice)
    RelativeLayout rl_topicinfo_voice;

    @InjectView(R.id.ltv_topcinfo_voice)
    TextView ltv_topcinfo_voice;

    @InjectView(R.id.ltv_topic_location)
    TextView ltv_topic_location;

    @InjectView(R.id.rl_topcinfo_loc_voc)
    RelativeLayout rl_topcinfo_loc_voc;

    @InjectView(R.id.ll_topicinfo_loc_voc)
    LinearLayout ll_topicinfo_loc_voc;

    @InjectView(R.id.pb_topicinfo_voice)
    ProgressBar pb_topicinfo_voice;
    /**
     * onClick casts this to MainActivity, so it must be one. It also supplies resources and the
     * window width.
     */
    private Context mContext;
    /**
     * Delay in milliseconds between progress steps. onPlaying sets it and the handler reads it.
     */
    private long mProTime;
    /**
     * Uid of the author of the last feed passed to getTopicInfoHeadView; passed on when the avatar
     * or name is tapped.
     */
    private int mID;
    /**
     * Starts at 0 and moves between 0 and 1 on each tap of a count; changeTextColor reads it.
     */
    private int mType;
    /**
     * Number of progress steps taken in the current playback. Every VoiceClick shares it, so
     * progress is tracked for only one clip at a time.
     */
    private int nProess = 0;
    /**
     * True from the tap that starts playback until a second tap or onStop. Once it is false, the
     * handler stops rescheduling.
     */
    private boolean isPlay = false;

    public TopicInfoHead(Context context) {
        mContext = context;
    }

    /**
     * Null until setTypeChangeListener is called; the count tap checks for null before using it.
     */
    private TypeChangeListener listener;

    /**
     * Inflates topicinfo_head, binds the fields, fills them from mFeed and returns the inflated
     * root. For a type 3 feed, the location, voice, photos and quoted text come from
     * mFeed.getParent(), and the repost_bg color moves from the inner rows to the outer repost
     * block. Any other type uses mFeed's own media and hides the quoted text. The author, avatar,
     * company and main content always come from mFeed itself. mFeed, and for type 3 its parent,
     * are dereferenced without checks, so they must not be null.
     */
    public View getTopicInfoHeadView(Feed mFeed) {
        mID = mFeed.getUid();
        // The layout is inflated from the application context with no parent, so the caller
        // decides where to attach the returned view. The local header shadows the header field.
        View header = LayoutInflater.from(DDApplication.getInstance()).inflate(R.layout.topicinfo_head, null);
        // Binds every @InjectView field to views inside this layout and registers the avatar and
        // name click handlers. Every step below needs these fields set.
        ButterKnife.inject(this, header);
        topicinfo_repost_num.setText("转发: " + mFeed.getRepost_num());

        topicinfo_approval_num.setText("赞: " + mFeed.getApproval_num());
        topicinfo_comment_num.setText("评论: " + mFeed.getComment_num());

        // type 3 is a repost: show the parent feed's content inside the header
        switch (mFeed.getType()) {
            // Handles every type except 3. Although it is placed first, it runs only when no case
            // matches. The repost block ends up transparent and the inner rows take repost_bg.
            default:
                ll_topicinfo_repost.setPadding(0, 15, 0, 8);
                ll_topicinfo_repost.setBackgroundColor(Color.RED);
                ll_topicinfo_repost.setBackgroundColor(0x00000000);
                initLocVoc(mFeed.getLocation(), mFeed.getVoice(), mFeed.getLength());
                initImg(mFeed.getPhoto());
                tv_topicinfo_re_content.setVisibility(View.GONE);
                ll_topicinfo_location.setBackgroundColor(mContext.getResources().getColor(R.color.repost_bg));
                lll_topicinfo_location.setBackgroundColor(mContext.getResources().getColor(R.color.repost_bg));
                ll_topicinfo_voice.setBackgroundColor(mContext.getResources().getColor(R.color.repost_bg));
                rl_topicinfo_voice.setBackgroundColor(mContext.getResources().getColor(R.color.repost_bg));
                break;
            // The reverse of the default branch: the outer block takes repost_bg and the inner
            // rows turn white.
            case 3:
                ll_topicinfo_repost.setPadding(8, 0, 8, 8);
                ll_topicinfo_repost.setBackgroundColor(mContext.getResources().getColor(R.color.repost_bg));
                initLocVoc(mFeed.getParent().getLocation(), mFeed.getParent().getVoice(), mFeed.getParent()
                        .getLength());
                initImg(mFeed.getParent().getPhoto());
                tv_topicinfo_re_content.setVisibility(View.VISIBLE);
                tv_topicinfo_re_content.setTopicText(mFeed.getParent().getContent());
                ll_topicinfo_location.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                lll_topicinfo_location.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                ll_topicinfo_voice.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                rl_topicinfo_voice.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                break;
        }
        tv_topicinfo_name.setText(mFeed.getName());
        Utils.LoadSimpleDraweeViewByUrl(iv_topicinfo_avatar, mFeed.getAvatar(), 40, 40);
        tv_topicinfo_company.setText(mFeed.getCompany());
        tt_topicinfo_content.setTopicText(mFeed.getContent());

        // One listener serves both counts. Each tap flips mType between 0 and 1, restyles the
        // counts with changeTextColor, then notifies the listener, so the new styling is in place
        // before the listener runs. Starting from 0, the first tap sets 1 and gives the comment
        // count the light color; the second tap returns to 0.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = mType == 0 ? 1 : 0;
                changeTextColor();
                if (null != listener)
                    listener.ontypeChange();
            }
        };

        topicinfo_approval_num.setOnClickListener(click);
        topicinfo_comment_num.setOnClickListener(click);

        return header;
    }

    /**
     * Both ids open the card fragment for mID through MainActivity.showFragment. The cast throws
     * ClassCastException if mContext is not a MainActivity.
     */
    @OnClick({
            R.id.tv_topicinfo_name, R.id.iv_topicinfo_avatar
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topicinfo_avatar:
            case R.id.tv_topicinfo_name:
                ((MainActivity) (mContext)).showFragment(new FmShowCardFragment(mID));
                break;
            default:
                break;
        }
    }

    /**
     * Replaces only the comment count text, with the same prefix that getTopicInfoHeadView uses.
     * It needs the view already bound.
     */
    public void setComment_num(int num) {
        topicinfo_comment_num.setText("评论: " + num);
    }

    /**
     * Styles the two counts as a pair. When mType is 1, the comment count gets the light color and
     * white underline and the approval count the dark color and blue underline. Any other value
     * gives the reverse.
     */
    public void changeTextColor() {
        if (mType == 1) {
            Utils.setTextColor(topicinfo_comment_num, R.color.collect_light_blue);
            Utils.setTextViewBottomDraw(topicinfo_comment_num, R.drawable.white_line);
            Utils.setTextColor(topicinfo_approval_num, R.color.collect_dark_blue);
            Utils.setTextViewBottomDraw(topicinfo_approval_num, R.drawable.blue_line);
        } else {
            Utils.setTextColor(topicinfo_approval_num, R.color.collect_light_blue);
            Utils.setTextViewBottomDraw(topicinfo_approval_num, R.drawable.white_line);
            Utils.setTextColor(topicinfo_comment_num, R.color.collect_dark_blue);
            Utils.setTextViewBottomDraw(topicinfo_comment_num, R.drawable.blue_line);
        }
    }

    /**
     * Makes sdv a square with sides of width, loads url into it and tags it with its index in the
     * photo array. The shared click listener reads that index back to open the preview at that
     * photo.
     */
    private void initSimpleDraweeView(SimpleDraweeView sdv, int width, String url, View.OnClickListener click, int position) {
        ViewGroup.LayoutParams layoutParams = sdv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        sdv.setLayoutParams(layoutParams);
        Utils.LoadSimpleDraweeViewByUrl(sdv, url);
        sdv.setTag(position);
        sdv.setOnClickListener(click);
    }

    /**
     * Picks the layout by photo count. More than four photos fill the three-by-three grid; one to
     * four use the item_topicinfo_re_iv views in fixed arrangements; null or empty hides
     * ll_topicinfo_allimg.
     */
    private void initImg(final String photo[]) {

        if (photo == null || photo.length == 0) {
            ll_topicinfo_allimg.setVisibility(View.GONE);
        } else {

            ll_topicinfo_allimg.setVisibility(View.VISIBLE);
            // Available width. All cell sizes below are derived from it with integer division, so
            // remainders are dropped. The examples below assume it comes to 1064.
            int width = Utils.getWindowWidth(mContext) - Utils.dip2px(mContext, 16);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the index stored with setTag and opens the preview of the whole array
                    // at that photo.
                    int position = (Integer) v.getTag();
                    PictureUtils.showPreIMG(mContext, photo, position);
                }
            };

            // Grid branch. ll_topicinfo_allimg was made visible just above and is hidden again
            // here, so for five or more photos only the grid shows.
            if (photo.length > 4) {
                ll_topicinfo_nine_images.setVisibility(View.VISIBLE);
                ll_topicinfo_allimg.setVisibility(View.GONE);
                // Each cell is a third of the width, less one pixel: 1064 / 3 = 354, so the cells
                // are 353 by 353.
                int nWidth = width / 3 - 1;
                // Indexes past 8 match no case, so at most nine photos appear.
                for (int i = 0; i < photo.length; i++) {
                    switch (i) {
                        case 0:
                            initSimpleDraweeView(sdv_topicinfo_nine_image1, nWidth, photo[i], click, i);
                            break;
                        case 1:
                            initSimpleDraweeView(sdv_topicinfo_nine_image2, nWidth, photo[i], click, i);
                            break;
                        case 2:
                            initSimpleDraweeView(sdv_topicinfo_nine_image3, nWidth, photo[i], click, i);
                            break;
                        case 3:
                            initSimpleDraweeView(sdv_topicinfo_nine_image4, nWidth, photo[i], click, i);
                            break;
                        case 4:
                            initSimpleDraweeView(sdv_topicinfo_nine_image5, nWidth, photo[i], click, i);
                            break;
                        case 5:
                            initSimpleDraweeView(sdv_topicinfo_nine_image6, nWidth, photo[i], click, i);
                            break;
                        case 6:
                            initSimpleDraweeView(sdv_topicinfo_nine_image7, nWidth, photo[i], click, i);
                            break;
                        case 7:
                            initSimpleDraweeView(sdv_topicinfo_nine_image8, nWidth, photo[i], click, i);
                            break;
                        case 8:
                            initSimpleDraweeView(sdv_topicinfo_nine_image9, nWidth, photo[i], click, i);
                            break;
                    }
                }

            } else {

                // Arrangements for one to four photos. One photo: a single full-width image. Two:
                // iv1 and iv3, each half width. Three: iv1 at full height, with iv3 and iv4 at
                // half height. Four: all four views at half width and half height. iv2 is used
                // only for four photos.
                switch (photo.length) {
                    case 1:
                        ViewGroup.LayoutParams lp = item_topicinfo_re_iv1.getLayoutParams();
                        lp.width = width;
                        // Height keeps the 328 to 602 proportion of the width: 1064 * 328 / 602 =
                        // 579 after integer division.
                        lp.height = width * 328 / 602;
                        item_topicinfo_re_iv1.setLayoutParams(lp);
                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv1, photo[0], lp.width, lp.height);
                        item_topicinfo_re_iv1.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv2.setVisibility(View.GONE);
                        item_topicinfo_re_iv3.setVisibility(View.GONE);
                        item_topicinfo_re_iv4.setVisibility(View.GONE);
                        item_topicinfo_re_iv1.setTag(0);
                        break;
                    case 2:
                        ViewGroup.LayoutParams lp2 = item_topicinfo_re_iv1.getLayoutParams();
                        lp2.width = width / 2;
                        lp2.height = width * 328 / 602;
                        item_topicinfo_re_iv1.setLayoutParams(lp2);

                        ViewGroup.LayoutParams lp21 = item_topicinfo_re_iv3.getLayoutParams();
                        lp21.width = width / 2;
                        lp21.height = width * 328 / 602;
                        item_topicinfo_re_iv3.setLayoutParams(lp21);

                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv1, photo[0], lp2.width, lp2.height);
                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv3, photo[1], lp2.width, lp2.height);
                        item_topicinfo_re_iv1.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv2.setVisibility(View.GONE);
                        item_topicinfo_re_iv3.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv4.setVisibility(View.GONE);
                        item_topicinfo_re_iv1.setTag(0);
                        item_topicinfo_re_iv3.setTag(1);
                        break;
                    case 3:
                        ViewGroup.LayoutParams lp3 = item_topicinfo_re_iv1.getLayoutParams();
                        lp3.width = width / 2;
                        lp3.height = width * 328 / 602;
                        item_topicinfo_re_iv1.setLayoutParams(lp3);

                        ViewGroup.LayoutParams lp31 = item_topicinfo_re_iv3.getLayoutParams();
                        lp31.width = width / 2;
                        // The full height is computed first and then halved: 579 / 2 = 289, so the
                        // two half-height images together are one pixel shorter than iv1.
                        lp31.height = width * 328 / 602 / 2;
                        item_topicinfo_re_iv3.setLayoutParams(lp31);

                        ViewGroup.LayoutParams lp41 = item_topicinfo_re_iv4.getLayoutParams();
                        lp41.width = width / 2;
                        lp41.height = width * 328 / 602 / 2;
                        item_topicinfo_re_iv4.setLayoutParams(lp41);

                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv1, photo[0], lp3.width, lp3.height);
                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv3, photo[1], lp31.width, lp31.height);
                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv4, photo[2], lp31.width, lp31.height);
                        item_topicinfo_re_iv1.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv2.setVisibility(View.GONE);
                        item_topicinfo_re_iv3.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv4.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv1.setTag(0);
                        item_topicinfo_re_iv3.setTag(1);
                        item_topicinfo_re_iv4.setTag(2);
                        break;
                    case 4:
                        // Every cell here is half width and half height: 532 by 289 when width is
                        // 1064.
                        ViewGroup.LayoutParams lp4 = item_topicinfo_re_iv1.getLayoutParams();
                        lp4.width = width / 2;
                        lp4.height = width * 328 / 602 / 2;
                        item_topicinfo_re_iv1.setLayoutParams(lp4);

                        ViewGroup.LayoutParams lp42 = item_topicinfo_re_iv2.getLayoutParams();
                        lp42.width = width / 2;
                        lp42.height = width * 328 / 602 / 2;
                        item_topicinfo_re_iv2.setLayoutParams(lp42);

                        lp31 = item_topicinfo_re_iv3.getLayoutParams();
                        lp31.width = width / 2;
                        lp31.height = width * 328 / 602 / 2;
                        item_topicinfo_re_iv3.setLayoutParams(lp31);

                        lp41 = item_topicinfo_re_iv4.getLayoutParams();
                        lp41.width = width / 2;
                        lp41.height = width * 328 / 602 / 2;
                        item_topicinfo_re_iv4.setLayoutParams(lp41);

                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv1, photo[0], lp4.width, lp4.height);
                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv2, photo[1], lp4.width, lp4.height);
                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv3, photo[2], lp4.width, lp4.height);
                        Utils.LoadSimpleDraweeViewByUrl(item_topicinfo_re_iv4, photo[3], lp4.width, lp4.height);
                        item_topicinfo_re_iv1.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv2.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv3.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv4.setVisibility(View.VISIBLE);
                        item_topicinfo_re_iv1.setTag(0);
                        item_topicinfo_re_iv2.setTag(1);
                        item_topicinfo_re_iv3.setTag(2);
                        item_topicinfo_re_iv4.setTag(3);
                        break;
                    default:
                        item_topicinfo_re_iv1.setVisibility(View.GONE);
                        item_topicinfo_re_iv2.setVisibility(View.GONE);
                        item_topicinfo_re_iv3.setVisibility(View.GONE);
                        item_topicinfo_re_iv4.setVisibility(View.GONE);
                        break;
                }
                // The same listener goes on all four views, including hidden ones. Each view made
                // visible above also got an Integer tag.
                item_topicinfo_re_iv1.setOnClickListener(click);
                item_topicinfo_re_iv2.setOnClickListener(click);
                item_topicinfo_re_iv3.setOnClickListener(click);
                item_topicinfo_re_iv4.setOnClickListener(click);
            }

        }

    }

    /**
     * The four image views of the one-to-four photo layouts. inject binds them like the fields
     * above.
     */
    @InjectView(R.id.item_topicinfo_re_iv1)
    SimpleDraweeView item_topicinfo_re_iv1;

    @InjectView(R.id.item_topicinfo_re_iv2)
    SimpleDraweeView item_topicinfo_re_iv2;

    @InjectView(R.id.item_topicinfo_re_iv3)
    SimpleDraweeView item_topicinfo_re_iv3;

    @InjectView(R.id.item_topicinfo_re_iv4)
    SimpleDraweeView item_topicinfo_re_iv4;

    /**
     * Shows at most one of three rows inside rl_topcinfo_loc_voc, chosen by which of loc and voc
     * are non-empty. TextUtils.isEmpty treats null and "" alike. When both are empty, the
     * container is hidden. length appears in the voice label and also sets the timing of the
     * playback progress.
     */
    public void initLocVoc(String loc, final String voc, final int length) {
        if (TextUtils.isEmpty(loc) == false && TextUtils.isEmpty(voc) == false) {

            rl_topcinfo_loc_voc.setVisibility(View.VISIBLE);
            ll_topicinfo_loc_voc.setVisibility(View.VISIBLE);
            lll_topicinfo_location.setVisibility(View.GONE);
            rl_topicinfo_voice.setVisibility(View.GONE);

            tv_topicinfo_location.setText(loc);
            tv_topicinfo_voice.setText("语音" + length + "''");
            // Combined row. A tap on ll_topicinfo_voice plays voc and swaps the small icon. The
            // progress bar is the same pb_topicinfo_voice used in the voice-only row.
            ll_topicinfo_voice.setOnClickListener(new VoiceClick(pb_topicinfo_voice, iv_topicinfo_voice_small, voc,
                    length));

        } else if (TextUtils.isEmpty(loc) == false) {

            // Location-only row; the combined row and the voice row are hidden.
            rl_topcinfo_loc_voc.setVisibility(View.VISIBLE);
            ll_topicinfo_loc_voc.setVisibility(View.GONE);
            lll_topicinfo_location.setVisibility(View.VISIBLE);
            rl_topicinfo_voice.setVisibility(View.GONE);

            ltv_topic_location.setText(loc);

        } else if (TextUtils.isEmpty(voc) == false) {

            // Voice-only row. The tap target is rl_topicinfo_voice, and the large
            // iv_topicinfo_voice icon is swapped during playback.
            rl_topcinfo_loc_voc.setVisibility(View.VISIBLE);
            ll_topicinfo_loc_voc.setVisibility(View.GONE);
            lll_topicinfo_location.setVisibility(View.GONE);
            rl_topicinfo_voice.setVisibility(View.VISIBLE);

            rl_topicinfo_voice.setOnClickListener(new VoiceClick(pb_topicinfo_voice, iv_topicinfo_voice, voc, length));

            ltv_topcinfo_voice.setText("语音" + length + "''");

        } else {
            rl_topcinfo_loc_voc.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setTypeChangeListener(TypeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called after each tap on a count, once mType and the colors have changed. The call carries
     * no arguments.
     */
    public interface TypeChangeListener {
        void ontypeChange();
    }

    /**
     * Advances the progress bar one step per message. It uses the no-argument constructor, so it
     * runs on the looper of the thread that builds this object, and that thread must have a
     * looper.
     */
    private Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the bar to update. onPlaying sets it, and so does the reschedule
            // below.
            ProgressBar pro = (ProgressBar) msg.obj;
            nProess++;
            pro.setProgress(nProess);
            // Keeps ticking while isPlay holds and the count has not passed 100. Starting from 0,
            // the ticks run with nProess 1 through 101. For a 5 second clip (mProTime 50), the
            // last tick lands about 5050 ms after onPlaying.
            if (nProess <= 100 && isPlay) {
                Message nmsg = Message.obtain();
                nmsg.obj = pro;
                hanlder.sendMessageDelayed(nmsg, mProTime);// 发送消息
            } else {
                // Reached when the count passes 100 or isPlay has become false. The bar and the
                // counter return to 0, and no further message is sent.
                pro.setProgress(0);
                nProess = 0;
            }

        }
    };

    /**
     * As an inner class it reads and writes the enclosing isPlay, mProTime, nProess and hanlder.
     * initLocVoc makes one instance per call, for whichever row has a voice clip.
     */
    class VoiceClick implements View.OnClickListener {
        private String mPath;
        private ImageView mIv;
        private ProgressBar mPro;
        private int length;

        /**
         * path is the clip handed to MediaUtils; iv is the icon swapped between the play and
         * finish images; length is used only for progress timing.
         */
        public VoiceClick(ProgressBar progress, ImageView iv, String path, int length) {
            mPath = path;
            mIv = iv;
            mPro = progress;
            this.length = length;
        }

        @Override
        public void onClick(View v) {
            // Each tap toggles: one tap starts playback, the next stops it. isPlay is shared, so
            // tapping any VoiceClick while another clip plays stops audio instead of starting a
            // new clip.
            if (!isPlay) {
                // Set before playAudio, so a second tap during start-up already takes the stop
                // path.
                isPlay = true;
                MediaUtils.getInstance().playAudio(mPath, new MediaUtils.MediaListener() {

                    @Override
                    public void onStop(int position, Object data) {
                        // On stop, the icon and bar reset and isPlay clears. With isPlay false,
                        // the handler's next tick also ends its loop.
                        mIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.circle_add_voice_finish));
                        isPlay = false;
                        mPro.setProgress(0);
                    }

                    @Override
                    public void onPrepare(int position, Object data) {

                    }

                    @Override
                    public void onPlaying(int position, Object data) {
                        // The progress timer starts when playback reports playing, not when the
                        // user taps.
                        mIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.circle_add_voice_play));

                        // one progress step per hundredth of the clip length
                        mProTime = length * 1000 / 100;
                        // Pending ticks are cleared first, so a repeated onPlaying restarts
                        // progress from 0 instead of running two chains. With length 5, the step
                        // above is 50 ms.
                        hanlder.removeCallbacksAndMessages(null);
                        nProess = 0;
                        Message msg = Message.obtain();
                        msg.obj = mPro;
                        hanlder.sendMessageDelayed(msg, mProTime);// 发送消息
                    }

                    @Override
                    public void onError(int position, Object data) {
                    }
                }, new Object());
            } else {
                // This branch does not reset the icon or the bar itself; onStop does that. The
                // handler ends its chain on its next tick because isPlay is now false.
                isPlay = false;
                MediaUtils.getInstance().stopAudio();
            }
        }

    }

}
