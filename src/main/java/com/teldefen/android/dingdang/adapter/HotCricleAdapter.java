/*
 * Fills a list with Feed rows in three layouts: posts and reposts, a horizontal strip of people,
 * and activity cards. getView picks the layout from getItemViewType and reuses recycled views
 * through holders cached in view tags. It then binds click handlers that open fragments on
 * MainActivity, post approval, collect, attention and delete requests through Client, share, or
 * play voice clips. Replies to delete requests come back through the HttpLisener callbacks, which
 * drop the oldest pending feed from the caller's list and redraw. Voice playback flags, the tick
 * counter and the handler are shared by every row. The more-menu handlers read mCurrentFeedID,
 * which the more button sets first.
 */
package com.teldefen.android.dingdang.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.FmReportFragment;
import com.teldefen.android.dingdang.fragments.activity.FmActivityInfo;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;
import com.teldefen.android.dingdang.fragments.circle.FmRelationshipFragment;
import com.teldefen.android.dingdang.fragments.circle.FmTopicInfoFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.AttentionData;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CollectData;
import com.teldefen.android.dingdang.net.model.Feed;
import com.teldefen.android.dingdang.net.model.FeedApprovalData;
import com.teldefen.android.dingdang.net.model.FeedDeleteData;
import com.teldefen.android.dingdang.tools.MediaUtils;
import com.teldefen.android.dingdang.tools.MediaUtils.MediaListener;
import com.teldefen.android.dingdang.tools.PictureUtils;
import com.teldefen.android.dingdang.tools.ShareUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HotCricleAdapter extends BaseAdapter implements Client.HttpLisener {

    /**
     * Static, so every adapter instance shares the activity passed to the most recent constructor.
     * Its mCurrentUid decides which rows show delete instead of more.
     */
    private static MainActivity mContext;
    /**
     * Rebuilt by initDialog on each click of a more button. Its item handlers dismiss it after
     * acting.
     */
    private MPopMenu mPopMenu;
    /**
     * Holds the caller's list reference as passed in. onSuccess removes feeds from it directly, so
     * the caller sees deleted rows disappear from its own list too.
     */
    private List<Feed> mList;
    /**
     * Delay in milliseconds between progress ticks, set to length * 1000 / 100 so that one hundred
     * ticks span the clip. A 15-second clip gives 150 ms per tick.
     */
    private long mProTime;
    /**
     * Row index of the most recent delete click.
     */
    private int mDeletePosition;
    /**
     * Feeds with a delete request still waiting for a reply, in the order the requests were sent.
     */
    private List<Feed> mDeleteFeeds = new ArrayList<Feed>();

    /**
     * Anchor view for the more menu's drop-down. Every row's menu opens under this view, not under
     * the row.
     */
    private View mView;
    /**
     * Handed to each people strip's HorizontalListView through setViewPager.
     */
    private ViewPager mViewPager;

    public HotCricleAdapter(MainActivity context, View view, List<Feed> list, ViewPager viewPager) {
        mContext = context;
        mList = list;
        mView = view;
        mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getViewTypeCount() {
        // Four types, 0 to 3, so a recycled convertView is only handed back to rows that use the
        // same layout and holder class.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Feed type 50 maps to 3, and any other type t maps to t - 1. For example, type 1 gives 0
        // (post), 2 gives 1 (activity card), 3 gives 2 (repost) and 4 gives 3 (people strip). Feed
        // types must be 1 to 4 or 50 for the result to stay within the four types declared above.
        return mList.get(position).getType() == 50 ? 3 : mList.get(position).getType() - 1;
    }

    @Override
    public Feed getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Types 0 and 2 share the item_hotcircle layout, type 3 uses the people-strip layout, and
        // every other type falls to the activity-card layout.
        int type = getItemViewType(position);
        final Feed feed = getItem(position);

        if (type == 0 || type == 2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotcircle, null);
            }

            // The holder is read from the view's tag, so ButterKnife injection runs only the first
            // time a given view is bound.
            final ViewHolder holder = ViewHolder.getViewHolder(convertView);

            // Rows owned by the current user show the delete control and hide more. All other rows
            // do the reverse.
            if (feed.getUid() == mContext.mCurrentUid) {
                holder.iv_item_circle_delete.setVisibility(View.VISIBLE);
                holder.iv_item_circle_more.setVisibility(View.GONE);
                // The row is not removed here. It stays visible until onSuccess receives the reply
                // and drops the queued feed from mList.
                holder.iv_item_circle_delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Queued before the request goes out, so onSuccess knows which row to drop.
                        mDeletePosition = position;
                        mDeleteFeeds.add(feed);
                        FeedDeleteData deleteData = new FeedDeleteData(feed.getTid());
                        Client.getInstance().post(deleteData, HotCricleAdapter.this);
                    }
                });
            } else {
                holder.iv_item_circle_delete.setVisibility(View.GONE);
                holder.iv_item_circle_more.setVisibility(View.VISIBLE);
            }

            // A repost with a parent takes its location, voice, photos and extra text from the
            // parent post, while the feed's own content still fills item_circle_content further
            // down. The frame gets the repost_bg colour and the inner location and voice boxes
            // turn white, the reverse of the plain-post colours.
            if (type == 2 && feed.getParent() != null) {
                holder.ll_circle_repost.setPadding(8, 0, 8, 8);
                holder.ll_circle_repost.setBackgroundColor(mContext.getResources().getColor(R.color.repost_bg));

                initLocVoc(feed.getParent().getLocation(), feed.getParent().getVoice(), feed.getParent().getLength(),
                        holder);
                initImg(holder, feed.getParent().getPhoto());

                holder.tv_circle_re_content.setVisibility(View.VISIBLE);
                holder.tv_circle_re_content.setTopicText(feed.getParent().getContent());

                holder.ll_item_hotvircle_location.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.lll_item_hotcircle_location.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.ll_item_hotcircle_voice.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.rl_item_hotcircle_voice.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                // Every view touched in the repost branch is reset here, because convertView may
                // last have shown a repost. Of the two background calls, the later one with 0 is
                // the one that stays, leaving the frame transparent.
                holder.ll_circle_repost.setPadding(0, 15, 0, 0);
                holder.ll_circle_repost.setBackgroundColor(Color.RED);
                holder.ll_circle_repost.setBackgroundColor(0);

                initLocVoc(feed.getLocation(), feed.getVoice(), feed.getLength(), holder);
                initImg(holder, feed.getPhoto());

                // Hidden so that the parent's text from an earlier repost binding does not linger
                // on a recycled view.
                holder.tv_circle_re_content.setVisibility(View.GONE);

                holder.ll_item_hotvircle_location.setBackgroundColor(mContext.getResources().getColor(
                        R.color.repost_bg));
                holder.lll_item_hotcircle_location.setBackgroundColor(mContext.getResources().getColor(
                        R.color.repost_bg));
                holder.ll_item_hotcircle_voice.setBackgroundColor(mContext.getResources().getColor(R.color.repost_bg));
                holder.rl_item_hotcircle_voice.setBackgroundColor(mContext.getResources().getColor(R.color.repost_bg));
            }

            holder.iv_item_circle_more.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Menu labels and flags are chosen from the feed's state at click time.
                    // ints[0] is the collect value to send (0 removes a collect, 1 adds one), and
                    // ints[1] is the attention value (0 unfollows, 1 follows).
                    String[] strs = new String[3];
                    final int[] ints = new int[2];

                    if (feed.getHas_collect() == 1) {
                        strs[0] = "取消收藏";
                        ints[0] = 0;
                    } else {
                        strs[0] = "收藏";
                        ints[0] = 1;
                    }

                    // Relation 0 or 2 counts as already followed, so the menu offers to unfollow.
                    // Any other relation, including the -4 that an unfollow sets, offers to
                    // follow.
                    if (feed.getRelation() == 0 || feed.getRelation() == 2) {
                        strs[1] = "取消关注";
                        ints[1] = 0;
                    } else {
                        strs[1] = "关注";
                        ints[1] = 1;
                    }

                    strs[2] = "举报";

                    // Set before initDialog because the collect and report handlers read mCurrentFeedID, not the
                    // feed passed in.
                    mCurrentFeedID = feed.getTid();
                    initDialog(feed, strs, ints);

                    // A new menu is built on every click and shown under mView.
                    mPopMenu.showAsDropDown(mView);

                }
            });

            // When a post value is present, it is appended after a middle-dot separator. For
            // example, name A with post B displays "A · B". With an empty post, only the name is
            // shown.
            String name = feed.getName();
            if (!TextUtils.isEmpty(feed.getPost())) {
                name = name + " · ";
                name += feed.getPost();
            }

            // One listener serves both the name and the avatar, and opens the author's card by
            // uid.
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFragment(new FmShowCardFragment(feed.getUid()));
                }
            };

            holder.tv_item_circle_name.setText(name);
            Utils.LoadSimpleDraweeViewByUrl(holder.iv_item_circle_avatar, feed.getAvatar(), 40, 40);
            holder.tv_item_circle_name.setOnClickListener(listener);
            holder.iv_item_circle_avatar.setOnClickListener(listener);
            holder.item_circle_company.setText(feed.getCompany());

            // Tapping anywhere on the row body opens the topic detail for this feed.
            holder.ll_item_hotcircle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFragment(new FmTopicInfoFragment(feed));
                }
            });
            holder.item_circle_content.setTopicText(feed.getContent());
            holder.item_hotcircle_time.setText(Utils.getSimpleTime(feed.getAddtime()));

            holder.item_hotcircle_approval_num.setText(feed.getApproval_num() + "");
            if (feed.getHas_approval() == 1) {
                Utils.setTextViewLeftDraw(holder.item_hotcircle_approval_num, R.drawable.thumb_up_blue);
            } else {
                Utils.setTextViewLeftDraw(holder.item_hotcircle_approval_num, R.drawable.thumb);
            }
            // The count, the icon and the feed object change at once, before the request goes out.
            // The request carries no listener, so nothing in this class reacts to the server's
            // reply.
            holder.item_hotcircle_approval_num.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    FeedApprovalData approval = new FeedApprovalData();
                    approval.setTid(feed.getTid());
                    // Computed from the flag before it flips: 1 means approve and 0 means
                    // withdraw. For example, with has_approval 0 and a count of 5, the row shows 6
                    // with the blue thumb, sends type 1 and then sets has_approval to 1.
                    approval.setType(feed.getHas_approval() == 0 ? 1 : 0);

                    if (feed.getHas_approval() == 1) {
                        holder.item_hotcircle_approval_num.setText(feed.getApproval_num() - 1 + "");
                        Utils.setTextViewLeftDraw(holder.item_hotcircle_approval_num, R.drawable.thumb);
                        feed.setApproval_num(feed.getApproval_num() - 1);
                    } else {
                        holder.item_hotcircle_approval_num.setText(feed.getApproval_num() + 1 + "");
                        Utils.setTextViewLeftDraw(holder.item_hotcircle_approval_num, R.drawable.thumb_up_blue);
                        feed.setApproval_num(feed.getApproval_num() + 1);
                    }

                    // Flipped only after the branch above, because that branch reads the old flag
                    // to decide whether to add or subtract.
                    feed.setHas_approval(feed.getHas_approval() == 0 ? 1 : 0);

                    Client.getInstance().post(approval, null);

                }
            });

            holder.item_hotcircle_repost_num.setText(feed.getRepost_num() + "");
            // The share image is the first photo of the parent post for reposts, or of the feed
            // itself otherwise. When there is no photo, setShareImg returns null and the author's
            // avatar is used.
            holder.item_hotcircle_repost_num.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String shareImg = null;
                    // The type is read again for the bound position when the tap happens, not when
                    // the row was bound.
                    if (getItemViewType(position) == 2 && feed.getParent() != null) {
                        shareImg = setShareImg(feed.getParent().getPhoto());
                    } else {
                        shareImg = setShareImg(feed.getPhoto());
                    }
                    if (TextUtils.isEmpty(shareImg)) {
                        shareImg = feed.getAvatar();
                    }

                    ShareUtils.shareCircle(mContext, feed.getName(), feed.getContent(), shareImg, feed.getTid(),
                            feed.getCreator_uid());
                }
            });
            holder.item_hotcircle_comment_num.setText(feed.getComment_num() + "");
            holder.item_hotcircle_comment_num.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFragment(new FmTopicInfoFragment(feed));
                }
            });
        } else if (type == 3) {
            // A new CircleInterestedAdapter is built over the feed's list on every bind, so the
            // strip always reflects the current feed.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotcircle_interested, null);
            }

            InterestedHolder holder = InterestedHolder.getInterestedHolder(convertView);

            CircleInterestedAdapter intereAdapter = new CircleInterestedAdapter(mContext, feed.getList());
            holder.hl_hotcircle_interested_list.setViewPager(mViewPager);
            holder.hl_hotcircle_interested_list.setAdapter(intereAdapter);
            holder.item_circle_relationship_more.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFragment(new FmRelationshipFragment());
                }
            });

        } else {
            // Activity cards: reached by feed type 2, and by any other type that is not 0, 2 or 3
            // after the mapping in getItemViewType.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotcircle_activity, null);
            }

            final AcitvityHolder holder = AcitvityHolder.getAcitvityHolder(convertView);

            holder.tv_item_circle_name.setText(feed.getName());
            Utils.LoadSimpleDraweeViewByUrl(holder.iv_item_circle_activity_avatar, feed.getAvatar(), 40, 40);

            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFragment(new FmShowCardFragment(feed.getUid()));
                }
            };

            // The whole card opens the activity detail by tid. The name and the avatar set their
            // own listener below, which opens the author's card for taps on them.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFragment(new FmActivityInfo(feed.getTid()));
                }
            });
            holder.tv_item_circle_name.setOnClickListener(listener);
            holder.iv_item_circle_activity_avatar.setOnClickListener(listener);

            holder.item_circle_company.setText(feed.getCompany());
            // The cover spans the window width minus 82 dp, with its height kept in a 328:602
            // ratio. For example, a width of 600 px gives a height of 600 * 328 / 602 = 326 px
            // after integer division.
            int width = Utils.getWindowWidth(mContext) - Utils.dip2px(mContext, 82);
            LayoutParams lp = holder.item_hotcircle_activity_img.getLayoutParams();
            lp.width = width;
            lp.height = width * 328 / 602;
            holder.item_hotcircle_activity_img.setLayoutParams(lp);

            Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_activity_img, feed.getCover());

            // Shows the title and the content joined by a colon.
            holder.item_circle_activity_title.setText(feed.getTitle() + ":" + feed.getContent());
            // Shows the begin date and the end date joined by a separator.
            holder.item_circle_activity_time.setText(Utils.getStringDate(feed.getBegintime()) + "至"
                    + Utils.getStringDate(feed.getEndtime()));

            holder.item_circle_activity_loc.setText(feed.getAddress());
            holder.item_hotcircle_time.setText(Utils.getSimpleTime(feed.getAddtime()));

            holder.item_hotcircle_approval_num.setText(feed.getApproval_num() + "");
            if (feed.getHas_approval() == 1) {
                Utils.setTextViewLeftDraw(holder.item_hotcircle_approval_num, R.drawable.thumb_up_blue);
            } else {
                Utils.setTextViewLeftDraw(holder.item_hotcircle_approval_num, R.drawable.thumb);
            }
            // Works the same way as the post-row toggle: it updates this card's counter, icon and
            // feed at once, then posts without a listener.
            holder.item_hotcircle_approval_num.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    FeedApprovalData approval = new FeedApprovalData();
                    approval.setTid(feed.getTid());
                    approval.setType(feed.getHas_approval() == 0 ? 1 : 0);

                    if (feed.getHas_approval() == 1) {
                        holder.item_hotcircle_approval_num.setText(feed.getApproval_num() - 1 + "");
                        Utils.setTextViewLeftDraw(holder.item_hotcircle_approval_num, R.drawable.thumb);
                        feed.setApproval_num(feed.getApproval_num() - 1);
                    } else {
                        holder.item_hotcircle_approval_num.setText(feed.getApproval_num() + 1 + "");
                        Utils.setTextViewLeftDraw(holder.item_hotcircle_approval_num, R.drawable.thumb_up_blue);
                        feed.setApproval_num(feed.getApproval_num() + 1);
                    }

                    feed.setHas_approval(feed.getHas_approval() == 0 ? 1 : 0);

                    Client.getInstance().post(approval, null);

                }
            });

            holder.item_hotcircle_repost_num.setText(feed.getRepost_num() + "");
            // Uses the same share-image rule as post rows: the first photo, otherwise the avatar.
            holder.item_hotcircle_repost_num.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String shareImg = null;
                    if (getItemViewType(position) == 2 && feed.getParent() != null) {
                        shareImg = setShareImg(feed.getParent().getPhoto());
                    } else {
                        shareImg = setShareImg(feed.getPhoto());
                    }
                    if (TextUtils.isEmpty(shareImg)) {
                        shareImg = feed.getAvatar();
                    }

                    ShareUtils.shareCircle(mContext, feed.getName(), feed.getContent(), shareImg, feed.getTid(),
                            feed.getCreator_uid());
                }
            });
            holder.item_hotcircle_comment_num.setText(feed.getComment_num() + "");
            holder.item_hotcircle_comment_num.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.showFragment(new FmTopicInfoFragment(feed));
                }
            });
        }
        return convertView;

    }

    /**
     * tid of the feed whose more menu was opened last. The collect and report items send this id.
     */
    private int mCurrentFeedID;

    /**
     * Lays out up to four image slots according to the number of photos. The usable width is the
     * window width minus 66 dp, and the base height is width * 328 / 602. One photo fills iv1 at
     * full width. Two photos split iv1 and iv3 at half width. Three photos give iv1 a tall left
     * cell with iv3 and iv4 half height beside it. Four or more photos fill a 2x2 grid of iv1 to
     * iv4.
     */
    private void initImg(ViewHolder holder, final String[] photo) {

        // A null or empty array hides the whole grid, and no slot is resized or loaded.
        if (photo == null || photo.length == 0) {
            holder.ll_circle_allimg.setVisibility(View.GONE);
        } else {
            holder.ll_circle_allimg.setVisibility(View.VISIBLE);
            // For example, a width of 640 px gives a base height of 640 * 328 / 602 = 348, so
            // half-height cells are 174 px and the three-photo left cell is 349 px.
            int width = Utils.getWindowWidth(mContext) - Utils.dip2px(mContext, 66);
            LayoutParams lpFirst;
            LayoutParams lpSecond;
            LayoutParams lpThird;
            LayoutParams lpFourth;

            switch (photo.length) {
            case 1:
                lpFirst = holder.item_hotcircle_re_iv1.getLayoutParams();
                lpFirst.width = width;
                lpFirst.height = width * 328 / 602;
                holder.item_hotcircle_re_iv1.setLayoutParams(lpFirst);

                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv1, photo[0], 200, 100);

                holder.item_hotcircle_re_iv1.setVisibility(View.VISIBLE);
                holder.item_hotcircle_re_iv2.setVisibility(View.GONE);
                holder.item_hotcircle_re_iv3.setVisibility(View.GONE);
                holder.item_hotcircle_re_iv4.setVisibility(View.GONE);

                // Each visible slot's tag is its index into photo; the click listener below reads
                // it back. With two photos, iv3 shows photo[1] and carries tag 1.
                holder.item_hotcircle_re_iv1.setTag(0);
                break;
            case 2:
                lpFirst = holder.item_hotcircle_re_iv1.getLayoutParams();
                lpFirst.width = width / 2;
                lpFirst.height = width * 328 / 602;
                holder.item_hotcircle_re_iv1.setLayoutParams(lpFirst);

                lpThird = holder.item_hotcircle_re_iv3.getLayoutParams();
                lpThird.width = width / 2;
                lpThird.height = width * 328 / 602;
                holder.item_hotcircle_re_iv3.setLayoutParams(lpThird);

                holder.item_hotcircle_re_iv1.setImageURI(Uri.parse(photo[0]));
                holder.item_hotcircle_re_iv3.setImageURI(Uri.parse(photo[1]));

                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv1, photo[0], 200, 100);
                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv3, photo[1], 200, 100);

                holder.item_hotcircle_re_iv1.setVisibility(View.VISIBLE);
                holder.item_hotcircle_re_iv2.setVisibility(View.GONE);
                holder.item_hotcircle_re_iv3.setVisibility(View.VISIBLE);
                holder.item_hotcircle_re_iv4.setVisibility(View.GONE);

                holder.item_hotcircle_re_iv1.setTag(0);
                holder.item_hotcircle_re_iv3.setTag(1);
                break;
            case 3:
                lpFirst = holder.item_hotcircle_re_iv1.getLayoutParams();
                lpFirst.width = width / 2;
                lpFirst.height = width * 328 / 602 + 1;
                holder.item_hotcircle_re_iv1.setLayoutParams(lpFirst);

                lpThird = holder.item_hotcircle_re_iv3.getLayoutParams();
                lpThird.width = width / 2;
                lpThird.height = width * 328 / 602 / 2;
                holder.item_hotcircle_re_iv3.setLayoutParams(lpThird);

                lpFourth = holder.item_hotcircle_re_iv4.getLayoutParams();
                lpFourth.width = width / 2;
                lpFourth.height = width * 328 / 602 / 2;
                holder.item_hotcircle_re_iv4.setLayoutParams(lpFourth);

                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv1, photo[0], 200, 100);
                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv3, photo[1], 200, 100);
                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv4, photo[2], 200, 100);

                holder.item_hotcircle_re_iv1.setVisibility(View.VISIBLE);
                holder.item_hotcircle_re_iv2.setVisibility(View.GONE);
                holder.item_hotcircle_re_iv3.setVisibility(View.VISIBLE);
                holder.item_hotcircle_re_iv4.setVisibility(View.VISIBLE);

                holder.item_hotcircle_re_iv1.setTag(0);
                holder.item_hotcircle_re_iv3.setTag(1);
                holder.item_hotcircle_re_iv4.setTag(2);
                break;
            // Arrays longer than four photos show only the first four here. The preview still
            // receives the whole array.
            default:
                lpFirst = holder.item_hotcircle_re_iv1.getLayoutParams();
                lpFirst.width = width / 2;
                lpFirst.height = width * 328 / 602 / 2;
                holder.item_hotcircle_re_iv1.setLayoutParams(lpFirst);

                lpSecond = holder.item_hotcircle_re_iv2.getLayoutParams();
                lpSecond.width = width / 2;
                lpSecond.height = width * 328 / 602 / 2;
                holder.item_hotcircle_re_iv2.setLayoutParams(lpSecond);

                lpThird = holder.item_hotcircle_re_iv3.getLayoutParams();
                lpThird.width = width / 2;
                lpThird.height = width * 328 / 602 / 2;
                holder.item_hotcircle_re_iv3.setLayoutParams(lpThird);

                lpFourth = holder.item_hotcircle_re_iv4.getLayoutParams();
                lpFourth.width = width / 2;
                lpFourth.height = width * 328 / 602 / 2;
                holder.item_hotcircle_re_iv4.setLayoutParams(lpFourth);

                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv1, photo[0], 200, 100);
                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv2, photo[1], 200, 100);
                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv3, photo[2], 200, 100);
                Utils.LoadSimpleDraweeViewByUrl(holder.item_hotcircle_re_iv4, photo[3], 200, 100);

                holder.item_hotcircle_re_iv1.setVisibility(View.VISIBLE);
                holder.item_hotcircle_re_iv2.setVisibility(View.VISIBLE);
                holder.item_hotcircle_re_iv3.setVisibility(View.VISIBLE);
                holder.item_hotcircle_re_iv4.setVisibility(View.VISIBLE);

                holder.item_hotcircle_re_iv1.setTag(0);
                holder.item_hotcircle_re_iv2.setTag(1);
                holder.item_hotcircle_re_iv3.setTag(2);
                holder.item_hotcircle_re_iv4.setTag(3);
                break;
            }

            // A single listener serves all four slots, because each slot's tag carries the index
            // to open.
            OnClickListener click = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    // The full array is passed, so the preview can page through every photo,
                    // starting at the tapped one.
                    PictureUtils.showPreIMG(mContext, photo, position);
                }
            };

            holder.item_hotcircle_re_iv1.setOnClickListener(click);
            holder.item_hotcircle_re_iv2.setOnClickListener(click);
            holder.item_hotcircle_re_iv3.setOnClickListener(click);
            holder.item_hotcircle_re_iv4.setOnClickListener(click);
        }

    }

    /**
     * Picks one of four layouts for the location and voice area. With both values, a combined row
     * shows the location text and the small voice button. With only a location, the lll box shows
     * it. With only a voice, the voice box is shown with its own icon. With neither, the whole
     * area is hidden. Each branch sets every container's visibility, which matters because views
     * are recycled.
     */
    public void initLocVoc(String location, String voice, int length, final ViewHolder holder) {
        if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(voice)) {
            holder.rl_item_hotcircle_loc_voc.setVisibility(View.VISIBLE);
            holder.ll_item_hotcircle_loc_voc.setVisibility(View.VISIBLE);
            holder.lll_item_hotcircle_location.setVisibility(View.GONE);
            holder.rl_item_hotcircle_voice.setVisibility(View.GONE);

            holder.tv_item_hotvircle_location.setText(location);
            // The label is a prefix followed by the length and two apostrophes, so a length of 12
            // ends in 12''.
            holder.tv_item_hotcircle_voice.setText("语音" + length + "''");
            holder.ll_item_hotcircle_voice.setOnClickListener(new VoiceClick(holder.pb_item_hotcircle_voice,
                    holder.iv_item_hotcircle_voice_small, voice, length));

        } else if (!TextUtils.isEmpty(location)) {
            holder.rl_item_hotcircle_loc_voc.setVisibility(View.VISIBLE);
            holder.ll_item_hotcircle_loc_voc.setVisibility(View.GONE);
            holder.lll_item_hotcircle_location.setVisibility(View.VISIBLE);
            holder.rl_item_hotcircle_voice.setVisibility(View.GONE);

            holder.ltv_item_hotvircle_location.setText(location);
        } else if (!TextUtils.isEmpty(voice)) {
            holder.rl_item_hotcircle_loc_voc.setVisibility(View.VISIBLE);
            holder.ll_item_hotcircle_loc_voc.setVisibility(View.GONE);
            holder.lll_item_hotcircle_location.setVisibility(View.GONE);
            holder.rl_item_hotcircle_voice.setVisibility(View.VISIBLE);

            holder.rl_item_hotcircle_voice.setOnClickListener(new VoiceClick(holder.pb_item_hotcircle_voice,
                    holder.iv_item_hotcircle_voice, voice, length));

            holder.ltv_item_hotcircle_voice.setText("语音" + length + "''");
        } else {
            holder.rl_item_hotcircle_loc_voc.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for one row's voice clip. It holds the clip path, its length in seconds, and
     * that row's progress bar and icon. Playback state lives in the adapter's shared isPlay, so a
     * tap while any clip is playing stops it, even if another row started it.
     */
    class VoiceClick implements OnClickListener {

        private String mPath;
        private ProgressBar mPro;
        private ImageView mIv;
        private int length;

        public VoiceClick(ProgressBar progress, ImageView iv, String path, int length) {
            mPath = path;
            mIv = iv;
            mPro = progress;
            this.length = length;
        }

        @Override
        public void onClick(View v) {
            if (!isPlay) {
                isPlay = true;

                // When playback starts, onPlaying swaps the icon, sets the tick delay and
                // schedules the first tick carrying this row's bar. onStop restores the icon,
                // clears isPlay and zeroes the bar.
                MediaUtils.getInstance().playAudio(mPath, new MediaListener() {

                    @Override
                    public void onStop(int position, Object data) {
                        mIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.circle_add_voice_finish));
                        isPlay = false;
                        mPro.setProgress(0);
                    }

                    @Override
                    public void onPrepare(int position, Object data) {

                    }

                    @Override
                    public void onPlaying(int position, Object data) {
                        mIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.circle_add_voice_play));

                        // Integer arithmetic: a length of 15 seconds gives 150 ms per tick, and a
                        // length of 0 gives 0 ms, so the ticks run back to back.
                        mProTime = length * 1000 / 100;
                        // Drops any ticks still queued for a previous bar, so only the newest
                        // clip's bar advances and the shared nProess restarts from 0.
                        hanlder.removeCallbacksAndMessages(null);
                        nProess = 0;
                        Message msg = Message.obtain();
                        msg.obj = mPro;
                        hanlder.sendMessageDelayed(msg, mProTime);
                    }

                    @Override
                    public void onError(int position, Object data) {
                    }
                }, new Object());
            } else {
                // Stopping clears isPlay first. The next pending tick then sees it false and
                // resets the bar and the counter.
                isPlay = false;
                MediaUtils.getInstance().stopAudio();
            }
        }

    }

    /**
     * Number of progress steps taken for the current clip. It runs from 0 up to 101 and is shared
     * by every row.
     */
    private int nProess = 0;
    /**
     * True while any clip is playing. It is shared by all VoiceClick instances of this adapter.
     */
    private boolean isPlay = false;
    // Advances the voice progress bar by one step per tick while playing
    private Handler hanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The bar to advance travels in msg.obj, so the handler needs no reference to the row.
            final ProgressBar pro = (ProgressBar) msg.obj;
            pro.setProgress(++nProess);
            // The chain continues while the count is at most 100 and playback is on. For example,
            // the tick that sets 100 schedules one more, and that tick sets 101, fails the test,
            // and then resets the bar and the counter to 0.
            if (nProess <= 100 && isPlay) {
                Message msg2 = Message.obtain();
                msg2.obj = pro;
                hanlder.sendMessageDelayed(msg2, mProTime);
            } else {
                pro.setProgress(0);
                nProess = 0;
            }
        }
    };

    /**
     * Builds a new three-item menu that captures this feed and its flag array. Items 0, 1 and 2
     * are collect, attention and report, in the order of the labels passed in.
     */
    private void initDialog(final Feed feed, final String[] strs, final int[] ints) {

        mPopMenu = Utils.getMPopMenu(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                case 0:
                    // The collect request uses mCurrentFeedID, not feed.getTid(). The local
                    // has_collect is then updated so that the next menu offers the opposite
                    // action.
                    Client.getInstance().post(new CollectData(mCurrentFeedID, ints[0]), null);
                    feed.setHas_collect(ints[0]);
                    mPopMenu.dismiss();
                    break;
                case 1:
                    Client.getInstance().post(new AttentionData(feed.getUid(), ints[1]), null);
                    // Following changes relation 1 to 2, and any other relation to 0. Unfollowing
                    // sets -4. With the menu rule, 0 and 2 then read as followed and -4 as not
                    // followed. For example, relation 1 becomes 2 after a follow, and the next
                    // menu offers to unfollow.
                    if (ints[1] == 1) {
                        if(feed.getRelation()==1){
                            feed.setRelation(2);
                        }else{
                            feed.setRelation(0);
                        }
                    }else{
                        feed.setRelation(-4);
                    }
                    mPopMenu.dismiss();
                    break;
                case 2:
                    // Opens the report page for the current feed id, with 3 as its second
                    // argument.
                    mContext.showFragment(new FmReportFragment(mCurrentFeedID, 3));
                    mPopMenu.dismiss();
                    break;
                }
            }
        }, new String[] { strs[0], strs[1], strs[2] });
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
        // Within this class, only the delete request registers this adapter as its listener. The
        // other posts pass null.
        if (basedata instanceof FeedDeleteData) {
            ToastUtil.showToast("删除成功");
            // Removes the oldest pending feed from the shared list and then redraws.
            if (!mDeleteFeeds.isEmpty()) {
                // The queue is paired with replies by age. This removes the right row only when
                // replies arrive in the order the requests were sent.
                mList.remove(mDeleteFeeds.remove(0));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onError(BaseData basedata) {
        // A failed delete drops its queued feed without touching mList. This keeps the queue's
        // oldest entry in line with the oldest request still waiting.
        if (basedata instanceof FeedDeleteData && !mDeleteFeeds.isEmpty()) {
            mDeleteFeeds.remove(0);
        }
    }

    /**
     * Returns the first element of the array, or null when the array is null or empty. For
     * example, {"a","b"} gives "a".
     */
    public String setShareImg(String[] strs) {

        return strs != null && strs.length >= 1 ? strs[0] : null;
    }

    public static class ViewHolder {
        @InjectView(R.id.item_hotcircle_repost_num)
        TextView item_hotcircle_repost_num;
        @InjectView(R.id.ll_circle_allimg)
        LinearLayout ll_circle_allimg;
        @InjectView(R.id.iv_item_circle_more)
        ImageView iv_item_circle_more;
        @InjectView(R.id.iv_item_circle_delete)
        TextView iv_item_circle_delete;
        @InjectView(R.id.ll_item_hotvircle_location)
        LinearLayout ll_item_hotvircle_location;
        @InjectView(R.id.tv_item_hotvircle_location)
        TextView tv_item_hotvircle_location;
        @InjectView(R.id.item_hotcircle_time)
        TextView item_hotcircle_time;
        @InjectView(R.id.ll_circle_repost)
        LinearLayout ll_circle_repost;
        @InjectView(R.id.item_hotcircle_approval_num)
        TextView item_hotcircle_approval_num;
        @InjectView(R.id.iv_item_circle_avatar)
        SimpleDraweeView iv_item_circle_avatar;
        @InjectView(R.id.item_hotcircle_comment_num)
        TextView item_hotcircle_comment_num;
        @InjectView(R.id.ll_item_hotcircle_img_left)
        LinearLayout ll_item_hotcircle_img_left;
        @InjectView(R.id.ltv_item_hotvircle_location)
        TextView ltv_item_hotvircle_location;
        @InjectView(R.id.pb_item_hotcircle_voice)
        ProgressBar pb_item_hotcircle_voice;
        @InjectView(R.id.lll_item_hotvircle_location)
        LinearLayout lll_item_hotcircle_location;
        @InjectView(R.id.rl_item_hotcircle_loc_voc)
        RelativeLayout rl_item_hotcircle_loc_voc;
        @InjectView(R.id.item_circle_company)
        TextView item_circle_company;
        @InjectView(R.id.rl_item_hotcircle_voice)
        RelativeLayout rl_item_hotcircle_voice;
        @InjectView(R.id.ll_item_hotcircle_voice)
        LinearLayout ll_item_hotcircle_voice;
        @InjectView(R.id.iv_item_hotcircle_voice)
        ImageView iv_item_hotcircle_voice;
        @InjectView(R.id.item_hotcircle_re_iv1)
        SimpleDraweeView item_hotcircle_re_iv1;
        @InjectView(R.id.tv_circle_re_content)
        TopicTextView tv_circle_re_content;
        @InjectView(R.id.item_circle_content)
        TopicTextView item_circle_content;
        @InjectView(R.id.ltv_item_hotcircle_voice)
        TextView ltv_item_hotcircle_voice;
        @InjectView(R.id.item_hotcircle_re_iv3)
        SimpleDraweeView item_hotcircle_re_iv3;
        @InjectView(R.id.item_hotcircle_re_iv4)
        SimpleDraweeView item_hotcircle_re_iv4;
        @InjectView(R.id.iv_item_hotcircle_voice_small)
        ImageView iv_item_hotcircle_voice_small;
        @InjectView(R.id.ll_item_hotcircle)
        LinearLayout ll_item_hotcircle;
        @InjectView(R.id.ll_item_hotvircle_loc_voc)
        LinearLayout ll_item_hotcircle_loc_voc;
        @InjectView(R.id.tv_item_circle_name)
        TextView tv_item_circle_name;
        @InjectView(R.id.tv_item_hotcircle_voice)
        TextView tv_item_hotcircle_voice;
        @InjectView(R.id.item_hotcircle_re_iv2)
        SimpleDraweeView item_hotcircle_re_iv2;

        /**
         * Caches the holder in the view's tag, so injection happens once per view. The cast
         * requires that the view's tag is unset or already holds a ViewHolder. getViewTypeCount
         * keeps recycled views of other types from reaching here.
         */
        public static ViewHolder getViewHolder(View view) {

            ViewHolder holder = (ViewHolder) view.getTag();

            if (holder == null) {
                holder = new ViewHolder();
                ButterKnife.inject(holder, view);
                view.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Holder for the people-strip row, with its horizontal list and its link to the relationship
     * page.
     */
    public static class InterestedHolder {

        @InjectView(R.id.item_circle_relationship_more)
        TextView item_circle_relationship_more;
        @InjectView(R.id.hl_hotcircle_interested_list)
        HorizontalListView hl_hotcircle_interested_list;

        /**
         * Uses the same tag caching as getViewHolder: the holder is injected once, then read back
         * from the view's tag.
         */
        public static InterestedHolder getInterestedHolder(View view) {

            InterestedHolder holder = (InterestedHolder) view.getTag();

            if (holder == null) {
                holder = new InterestedHolder();
                ButterKnife.inject(holder, view);
                view.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Holder for the activity-card layout. getView binds it only for rows whose mapped type is not
     * 0, 2 or 3.
     */
    public static class AcitvityHolder {

        @InjectView(R.id.item_circle_activity_loc)
        TextView item_circle_activity_loc;
        @InjectView(R.id.item_circle_company)
        TextView item_circle_company;
        @InjectView(R.id.iv_item_circle_activity_avatar)
        SimpleDraweeView iv_item_circle_activity_avatar;
        @InjectView(R.id.item_hotcircle_activity_img)
        SimpleDraweeView item_hotcircle_activity_img;
        @InjectView(R.id.item_hotcircle_time)
        TextView item_hotcircle_time;
        @InjectView(R.id.item_circle_content)
        TextView item_circle_content;
        @InjectView(R.id.item_hotcircle_repost_num)
        TextView item_hotcircle_repost_num;
        @InjectView(R.id.item_circle_activity_time)
        TextView item_circle_activity_time;
        @InjectView(R.id.item_hotcircle_approval_num)
        TextView item_hotcircle_approval_num;
        @InjectView(R.id.item_circle_activity_title)
        TextView item_circle_activity_title;
        @InjectView(R.id.tv_item_circle_name)
        TextView tv_item_circle_name;
        @InjectView(R.id.item_hotcircle_comment_num)
        TextView item_hotcircle_comment_num;

        /**
         * Uses the same tag caching as the other holders. The view's tag must be unset or already
         * hold an AcitvityHolder.
         */
        public static AcitvityHolder getAcitvityHolder(View view) {

            AcitvityHolder holder = (AcitvityHolder) view.getTag();

            if (holder == null) {
                holder = new AcitvityHolder();
                ButterKnife.inject(holder, view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
