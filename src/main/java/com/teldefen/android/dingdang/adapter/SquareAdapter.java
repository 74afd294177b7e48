/*
 * Feeds a list with SquareResult posts. setData stores the list and redraws it, and getView
 * inflates or reuses a row, keeps its child views in a ViewHolder, then fills in identity, avatar,
 * time, city, expandable text, praise and comment summaries, gender colouring and images for the
 * post at that position. The listener passed to the constructor is attached once per inflated row
 * to the praise, message, delete, all-comments and avatar views. Each bind then stores the current
 * post (or, for all-comments, the position) as those views' tags, so that one listener can tell
 * which row was clicked. The share button instead gets a new inner listener on every bind, which
 * fills the adapter's single share object and shows it.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.model.SquareResult;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.UserUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.CommentView;
import com.teldefen.android.dingdang.widget.MCircleImageView;
import com.teldefen.android.dingdang.widget.MExpandableTextView;
import com.teldefen.android.dingdang.widget.MImageGroupView;

import java.util.ArrayList;

public class SquareAdapter extends BaseAdapter {
	private String nickname, realName, titleurl;
	private ArrayList<SquareResult> mContent;
	private Context mContext;
	/**
	 * Expanded or collapsed state of each row's text, keyed by list position. It lives in the
	 * adapter rather than in a holder because recycled row views are reused for other positions,
	 * so the state has to outlive any one row view.
	 */
	private final SparseBooleanArray mCollapsedStatus;
	private OnClickListener mOnClickListener;
	/**
	 * One share object for the whole adapter; each share click sets its title, text, URLs and
	 * image again before showing it.
	 */
	OnekeyShare oks = new OnekeyShare();

	public MainActivity mMainActivity;// 主页面对象

	/**
	 * The listener may be null; the row's praise, message, delete, all-comments and avatar views
	 * then get no click handler from this adapter.
	 */
	public SquareAdapter(Context c, OnClickListener listener) {
		this.mContext = c;
		mCollapsedStatus = new SparseBooleanArray();
		mOnClickListener = listener;
	}

	@Override
	public int getCount() {
		// Gives 0 for both a null list and an empty one, so no rows are shown before setData is
		// called.
		return !(mContent == null || mContent.isEmpty()) ? mContent.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only the upper end is clamped: with 3 items a request for position 7 returns item 2. A
		// null or empty list yields null.
		Object obj = null;
		if (!(mContent == null || mContent.isEmpty())) {
			if (position > mContent.size() - 1) {
				position = mContent.size() - 1;
			}
			obj = mContent.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not tied to a post and can point to different
		// posts after setData.
		return position;
	}

	public void setData(ArrayList<SquareResult> datas) {
		// Keeps the caller's list itself, not a copy, so later changes the caller makes to it
		// appear on the next redraw.
		mContent = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once and cached in the tag. Reused rows skip these lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_square_listview_item, null);
			mHolder = new ViewHolder();
			convertView.setTag(mHolder);
			mHolder.id_iv_square_pic = (MCircleImageView) convertView.findViewById(R.id.id_iv_square_pic);
			mHolder.id_tv_square_title = (TextView) convertView.findViewById(R.id.id_tv_square_title);
			// Saves the layout's own title colours so a row without a gender colour can be reset
			// after a recycled row was tinted.
			mHolder.defaultTitleColors = mHolder.id_tv_square_title.getTextColors();
			mHolder.id_tv_square_company = (TextView) convertView.findViewById(R.id.id_tv_square_company);
			mHolder.id_tv_square_company_div_job = convertView.findViewById(R.id.id_tv_square_company_div_job);
			mHolder.id_tv_square_job = (TextView) convertView.findViewById(R.id.id_tv_square_job);
			mHolder.id_tv_square_time = (TextView) convertView.findViewById(R.id.id_tv_square_time);
			mHolder.id_tv_square_city = (TextView) convertView.findViewById(R.id.id_tv_square_city);
			mHolder.id_tv_square_praise = (TextView) convertView.findViewById(R.id.id_tv_square_praise);
			mHolder.id_tv_square_message = (TextView) convertView.findViewById(R.id.id_tv_square_message);
			mHolder.id_metv_expand_content = (MExpandableTextView) convertView.findViewById(R.id.id_metv_expand_content);
			mHolder.id_tv_square_all_comment = (TextView) convertView.findViewById(R.id.id_tv_square_all_comment);
			mHolder.id_tv_square_num_praise = (TextView) convertView.findViewById(R.id.id_tv_square_num_praise);
			mHolder.id_tv_square_del = (TextView) convertView.findViewById(R.id.id_tv_square_del);
			mHolder.id_ib_square_praise = (TextView) convertView.findViewById(R.id.id_ib_square_praise);
			mHolder.id_ll_square_share = (LinearLayout) convertView.findViewById(R.id.id_ll_square_share);
			mHolder.id_ll_square_praise = (LinearLayout) convertView.findViewById(R.id.id_ll_square_praise);
			mHolder.id_ll_square_message = (LinearLayout) convertView.findViewById(R.id.id_ll_square_message);
			mHolder.id_migv_square_pic = (MImageGroupView) convertView.findViewById(R.id.id_migv_square_pic);
			mHolder.id_ll_square_comment = (CommentView) convertView.findViewById(R.id.id_ll_square_comment);

			// Listeners are bound only when a row is inflated; because one listener serves every
			// row, it depends on the tags set on each bind below to find the post.
			if (mOnClickListener != null) {
				mHolder.id_ll_square_praise.setOnClickListener(mOnClickListener);
				mHolder.id_ll_square_message.setOnClickListener(mOnClickListener);
				mHolder.id_tv_square_del.setOnClickListener(mOnClickListener);
				mHolder.id_tv_square_all_comment.setOnClickListener(mOnClickListener);
				mHolder.id_iv_square_pic.setOnClickListener(mOnClickListener);
				mHolder.id_ll_square_praise.setOnClickListener(mOnClickListener);
			}
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final SquareResult squareResult = mContent.get(position);
		// Reset on every bind because a recycled row may have had the divider hidden by an
		// anonymous post.
		mHolder.id_tv_square_company_div_job.setVisibility(View.VISIBLE);

		// circle_type picks the identity shown. For "1", the identity is blanked and the default
		// avatar is used. For "2", the real name is shown, while "3" and any other value show the
		// nickname. Every type except "1" shows company, the job name derived from identity, and
		// the avatar loaded from portrait.
		if (String.valueOf(1).equalsIgnoreCase(squareResult.circle_type)) {// 匿名
			mHolder.id_tv_square_company_div_job.setVisibility(View.GONE);
			mHolder.id_tv_square_title.setText("匿名");
			mHolder.id_tv_square_company.setText("");
			mHolder.id_tv_square_job.setText("");
			mHolder.id_iv_square_pic.setImageResource(R.drawable.upic_default);
		} else if (String.valueOf(2).equalsIgnoreCase(squareResult.circle_type)) {// 真实姓名
			mHolder.id_tv_square_title.setText(squareResult.real_name);
			mHolder.id_tv_square_company.setText(squareResult.company);
			mHolder.id_tv_square_job.setText(UserUtils.identity2Name(squareResult.identity));
			Utils.LoadImageViewByUrl(mHolder.id_iv_square_pic, squareResult.portrait);
		} else if (String.valueOf(3).equalsIgnoreCase(squareResult.circle_type)) {// 昵称
			mHolder.id_tv_square_title.setText(squareResult.nickname);
			mHolder.id_tv_square_company.setText(squareResult.company);
			mHolder.id_tv_square_job.setText(UserUtils.identity2Name(squareResult.identity));
			Utils.LoadImageViewByUrl(mHolder.id_iv_square_pic, squareResult.portrait);
		} else {
			mHolder.id_tv_square_title.setText(squareResult.nickname);
			mHolder.id_tv_square_company.setText(squareResult.company);
			mHolder.id_tv_square_job.setText(UserUtils.identity2Name(squareResult.identity));
			Utils.LoadImageViewByUrl(mHolder.id_iv_square_pic, squareResult.portrait);
		}

		mHolder.id_tv_square_time.setText(Utils.formatDateForCircle(mContext, squareResult.created_time));
		mHolder.id_tv_square_city.setText(squareResult.city);
		mHolder.id_metv_expand_content.setText(squareResult.circle_message, mCollapsedStatus, position);

		// Counts arrive as strings; when Utils.isNull reports one missing, "0" is shown instead.
		mHolder.id_tv_square_praise.setText(Utils.isNull(squareResult.praise_num) ? "0" : squareResult.praise_num);
		mHolder.id_tv_square_message.setText(Utils.isNull(squareResult.comment_num) ? "0" : squareResult.comment_num);
		// Both are hidden on every bind and shown again below only when their own condition holds,
		// so a recycled row does not keep them visible.
		mHolder.id_tv_square_all_comment.setVisibility(View.GONE);
		mHolder.id_tv_square_del.setVisibility(View.GONE);

		// Requires the adapter's context to be a MainActivity; the delete action is offered only
		// when the post's author equals the current uid.
		if (null != squareResult.fromuid) {
			if (squareResult.fromuid.equals(((MainActivity) mContext).mCurrentUid)) {
				mHolder.id_tv_square_del.setVisibility(View.VISIBLE);
			}
		}

		// Any value other than "1", including null, gets the unpraised icon and background.
		if ("1".equals(squareResult.praise_status)) { // 已赞
			mHolder.id_ib_square_praise.setBackgroundResource(R.drawable.img_dingdang_circle_praise_sel);
			mHolder.id_ll_square_praise.setBackgroundResource(R.drawable.bg_dingdang_btn_normal);
		} else {
			mHolder.id_ib_square_praise.setBackgroundResource(R.drawable.img_dingdang_circle_praise_nor);
			mHolder.id_ll_square_praise.setBackgroundResource(R.drawable.bg_dingdang_btn_press);
		}

		// Joins at most five praiser nicknames, indexes 0 to 4, with commas. A comma follows each
		// name except at the list's last index or at index 4, so with 7 praises names a..e give
		// "a,b,c,d,e". Null entries are skipped.
		String p = "";
		for (int k = 0; squareResult.praise != null && k < squareResult.praise.size() && k <= 4; k++) {
			SquareResult.Praise praise = squareResult.praise.get(k);
			if ((praise == null)) {
				continue;
			}
			if (k != squareResult.praise.size() - 1 && k != 4) {
				p = p + praise.nickname + ",";
			} else {
				p = p + praise.nickname;
			}
		}
		if (Utils.isNull(p)) {
			mHolder.id_tv_square_num_praise.setVisibility(View.GONE);
		} else {
			mHolder.id_tv_square_num_praise.setVisibility(View.VISIBLE);
			// With praise_num above 5 the names are followed by the total, so 8 gives names +
			// "等8人觉得很赞"; otherwise only the names precede "觉得很赞".
			if (Utils.string2Int(squareResult.praise_num) > 5) {
				mHolder.id_tv_square_num_praise.setText(p + "等" + squareResult.praise_num + "人觉得很赞");
			} else {
				mHolder.id_tv_square_num_praise.setText(p + "觉得很赞");
			}
		}

		// A new listener is made on every bind so it captures this row's post; it replaces the
		// listener a recycled row had from its earlier post.
		mHolder.id_ll_square_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (String.valueOf(1).equalsIgnoreCase(squareResult.circle_type)) {// 匿名不可分享
					ToastUtil.showToast(DDApplication.getInstance(), "抱歉，匿名动态不可分享哦！", Toast.LENGTH_LONG);
				} else {
					String title = realName;
					// The share link is the post's circle_id appended to a fixed base path, and it
					// is used for every URL field below.
					String shareContent = "http://web.circlehub.example/index.php/share/share/outside_circle/" + squareResult.circle_id;
					if (Utils.isNull(realName))
						title = nickname;

					// The title is a single space when the text equals the literal compared here.
					// Otherwise it is the first 30 characters of the post text, or the whole text
					// when it is 30 or shorter.
					if (squareResult.circle_message.equals("web.circlehub.example")) {
						oks.setTitle(" ");
					} else if (squareResult.circle_message.length() > 30) {
						oks.setTitle(squareResult.circle_message.substring(0, 30));
					} else {
						oks.setTitle(squareResult.circle_message);
					}

					oks.setText(" ");
					oks.setUrl(shareContent);
					oks.setMsgUrl(shareContent);
					oks.setTitleUrl(shareContent);
					oks.setImageUrl(squareResult.portrait);
					oks.setComment("");
					oks.setSite("");
					oks.setSiteUrl(shareContent);
					oks.setVenueName("");
					oks.setVenueDescription("");
					oks.disableSSOWhenAuthorize();// 关闭sso授权
					// Hides the ShortMessage platform from the share menu.
					oks.addHiddenPlatform(ShortMessage.NAME);
					oks.show(mContext);

				}
			}
		});

		// Tags are set on every bind so the shared click listener reads the post now shown rather
		// than the one a recycled row held before. All-comments receives the position instead of
		// the post.
		mHolder.id_ll_square_praise.setTag(squareResult);
		mHolder.id_iv_square_pic.setTag(squareResult);
		mHolder.id_ll_square_message.setTag(squareResult);
		mHolder.id_tv_square_del.setTag(squareResult);
		mHolder.id_tv_square_all_comment.setTag(position);

		// The comment block is shown only when the post carries comments. The all-comments link
		// also needs comment_num above 5, and counts above 999 are capped in the text: 1200 shows
		// "查看全部999+评论".
		if (!(squareResult.comment == null || squareResult.comment.isEmpty())) {
			mHolder.id_ll_square_comment.setVisibility(View.VISIBLE);
			mHolder.id_ll_square_comment.setComments(squareResult.comment);
			if (Utils.string2Int(squareResult.comment_num) > 5) {
				if (Utils.string2Int(squareResult.comment_num) > 999) {
					mHolder.id_tv_square_all_comment.setText("查看全部999+评论");
				} else {
					mHolder.id_tv_square_all_comment.setText("查看全部" + squareResult.comment_num + "评论");
				}
				mHolder.id_tv_square_all_comment.setVisibility(View.VISIBLE);
			}
		} else {
			mHolder.id_ll_square_comment.setVisibility(View.GONE);
			mHolder.id_tv_square_all_comment.setVisibility(View.GONE);
		}

		// Gender "1" uses colour 00a2f2 and "2" uses e4007f, both with a border of width 2 around
		// the avatar. Any other value restores the saved title colours and removes the border,
		// which undoes tint left on a recycled row.
		if ("1".equalsIgnoreCase(squareResult.gender)) {

			int color = mContext.getResources().getColor(R.color.color_00a2f2);
			mHolder.id_tv_square_title.setTextColor(color);
			mHolder.id_iv_square_pic.setBorderColor(color);
			mHolder.id_iv_square_pic.setBorderWidth(2);
		} else if ("2".equalsIgnoreCase(squareResult.gender)) {// 女性
			int color = mContext.getResources().getColor(R.color.color_e4007f);
			mHolder.id_tv_square_title.setTextColor(color);
			mHolder.id_iv_square_pic.setBorderColor(color);
			mHolder.id_iv_square_pic.setBorderWidth(2);
		} else {
			mHolder.id_tv_square_title.setTextColor(mHolder.defaultTitleColors);
			mHolder.id_iv_square_pic.setBorderWidth(0);
		}

		// The image grid is built only when the post has images; otherwise it is hidden so images
		// from a recycled row's earlier post are not shown.
		if (!(squareResult.circle_image == null || squareResult.circle_image.isEmpty())) {
			mHolder.id_migv_square_pic.setVisibility(View.VISIBLE);
			mHolder.id_migv_square_pic.createSquare(squareResult.circle_image, mContext);
		} else {
			mHolder.id_migv_square_pic.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Cached child views of one row plus its default title colours; one instance is stored as the
	 * tag of each inflated row.
	 */
	private final class ViewHolder {
		private MCircleImageView id_iv_square_pic;// 用户头像
		private TextView id_tv_square_title;// 标题
		private ColorStateList defaultTitleColors;
		private TextView id_tv_square_company;// 公司
		private TextView id_tv_square_time;// 发布时间
		private TextView id_tv_square_city;// 城市
		private TextView id_tv_square_praise;// 赞
		private TextView id_tv_square_message;// 消息
		private TextView id_tv_square_del;// 删除
		private TextView id_tv_square_num_praise;// 多少人觉得很赞
		private MExpandableTextView id_metv_expand_content;
		private CommentView id_ll_square_comment;

		private View id_tv_square_company_div_job;
		private TextView id_tv_square_job;
		private TextView id_ib_square_praise;
		private LinearLayout id_ll_square_share;
		private LinearLayout id_ll_square_praise;
		private LinearLayout id_ll_square_message;
		private TextView id_tv_square_all_comment;
		private MImageGroupView id_migv_square_pic;
	}
}
