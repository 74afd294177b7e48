/*
 * Binds a list of friends into rows grouped under letter headers, and drives a pinned header that
 * follows scrolling. Two parallel lists give each group's label and the row index where that group
 * starts, and getSectionForPosition and getPositionForSection map between rows and groups through
 * them. getView draws a header inside a row only when that row starts its group. onScroll passes
 * the first visible row to the pinned list view, which then calls getPinnedHeaderState and
 * configurePinnedHeader to decide what to show. Tapping an avatar opens that friend's business
 * card fragment in the main activity.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.mine.FmBusinessCardFragment;
import com.teldefen.android.dingdang.tools.DLog;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MCircleImageView;
import com.teldefen.android.dingdang.widget.MPinnedHeaderListView;

import java.util.Arrays;
import java.util.List;

public class FriendsAdapter extends BaseAdapter implements
		SectionIndexer,MPinnedHeaderListView.PinnedHeaderAdapter,AbsListView.OnScrollListener {

	private LayoutInflater inflater;

	private List<Friend> mDatas;
	/**
	 * Row index for which getPinnedHeaderState reports 0, where -1 means unset. Each call that
	 * passes the early return resets it to -1.
	 */
	private int mLocationPosition = -1; 
	// 存放存在的汉语拼音首字母和与之对应的列表位置
	private List<String> mFriendsSections;
	/**
	 * Must be sorted ascending for the binary search in getSectionForPosition, and must hold one
	 * entry per section label.
	 */
	private List<Integer> mFriendsPositions;

	/**
	 * Keeps the caller's lists, so entry i of the positions list is where the group labelled by
	 * entry i of the sections list begins.
	 */
	public FriendsAdapter(Context context, List<Friend> mDatas, List<String> mFriendsSections, List<Integer> mFriendsPositions) {
		this.inflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.mFriendsSections = mFriendsSections;
		this.mFriendsPositions = mFriendsPositions;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friend_list, null);
		}
		DLog.d("dev_user", "friendsAdapter==position=" + position);
		LinearLayout id_friend_item_header_parent = (LinearLayout) convertView.findViewById(R.id.id_friend_item_header_parent);
		TextView id_tv_friend_item_header_text = (TextView) convertView.findViewById(R.id.id_tv_friend_item_header_text);
		View id_friend_list_cutline = convertView.findViewById(R.id.id_friend_list_cutline);
		// A recycled row may still carry the previous row's header and hidden cut line, so both
		// are reset before the check below.
		id_friend_list_cutline.setVisibility(View.VISIBLE);

		id_friend_item_header_parent.setVisibility(View.GONE);

		// A row is the first of its group when the group's start index equals its own position,
		// e.g. starts [0,3,7] put headers on rows 0, 3 and 7.
		if (getPositionForSection(section) == position) {
			id_friend_item_header_parent.setVisibility(View.VISIBLE);
			id_friend_list_cutline.setVisibility(View.GONE);
			id_tv_friend_item_header_text.setText(mFriendsSections.get(section));
		} else {
			id_friend_item_header_parent.setVisibility(View.GONE);
		}

		TextView id_tv_friend_name = (TextView) convertView.findViewById(R.id.id_tv_friend_name);
		MCircleImageView id_iv_friend_pic = (MCircleImageView) convertView.findViewById(R.id.id_iv_friend_pic);
		// Starts from the default picture so a recycled row does not show another friend's avatar
		// before the URL image is applied.
		id_iv_friend_pic.setImageResource(R.drawable.upic_default);
		String mfriend_remark = mDatas.get(position).friend_remark;
		String mFriendname = mDatas.get(position).nickname;
		String midentfy = "技师";
		// The displayed name falls back from remark to nickname, and to a fixed label when both
		// are empty.
		if (TextUtils.isEmpty(mfriend_remark)) {
			id_tv_friend_name.setText(mDatas.get(position).nickname);
		} else {
			id_tv_friend_name.setText(mfriend_remark);
		}

		if(TextUtils.isEmpty(mFriendname) && TextUtils.isEmpty(mfriend_remark)){
			
			id_tv_friend_name.setText(midentfy);
			
		}
		
		
		
		Utils.LoadImageViewByUrl(id_iv_friend_pic, mDatas.get(position).portrait);
		// 点击头像弹出名片 
		id_iv_friend_pic.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {

				DDApplication.getInstance();
				// The click handler uses the captured final position to pick the friend id passed
				// to the new fragment.
				DDApplication.mMainActivity	
						.showFragment(new FmBusinessCardFragment(mDatas.get(position).friend_id,null));
				
			}
		});

		return convertView;

	}

	/**
	 * 列表滑动的时候显示首字母分栏
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof MPinnedHeaderListView) {
			((MPinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}

	}

	/**（联系人搜索列表，滑动显示悬浮首字母）
	 * @param position 列表数据的位置
	 * @return 0,1,2分别表示不可见，可见不滑动，滑动切换
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		int realPosition = position;
		// Returns 0 (hidden) for a negative position, an empty list, or the row stored in
		// mLocationPosition.
		if (realPosition < 0|| (mLocationPosition != -1 && mLocationPosition == realPosition)|| getCount()==0) {
			return 0;
		}
		mLocationPosition = -1;
		int section = getSectionForPosition(realPosition);
		int nextSectionPosition = getPositionForSection(section + 1);
		// State 2 marks the last row before the next group, e.g. starts [0,3,7] and row 2 give 2
		// == 3-1. For the last group getPositionForSection returns -1, so the state stays 1.
		if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
			return 2;
		}
		return 1;

	}
	
	/**
	 * 设置滑动显示的内容，配置悬浮显示的headerView
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		// Section -1 comes from an out-of-range position or a row before the first recorded start,
		// and it hides the header.
		if (section != -1) {
			header.setVisibility(View.VISIBLE);
			String value = (String) getSections()[section];
			if ((TextView) header.findViewById(R.id.friends_list_header_text) != null) {
				((TextView) header.findViewById(R.id.friends_list_header_text)).setText(value);
			}

		} else {
			header.setVisibility(View.GONE);
		}

	}

	/**
	 * 返回当前的所有首字母
	 */
	@Override
	public Object[] getSections() {
		return mFriendsSections.toArray();
	}

	/**
	 * 根据分栏的索引值获取该联系人列表项的位置
	 */
	@Override
	public int getPositionForSection(int section) {

		// Out-of-range section indexes give -1 instead of throwing, which getPinnedHeaderState
		// relies on for section + 1.
		return (section >= 0 && section < mFriendsSections.size()) ? mFriendsPositions.get(section) : -1;

	}

	/**
	 * 提取项的positoin的所属section
	 */
	@Override
	public int getSectionForPosition(int position) {
		int index = -1;
		if (position >= 0 && position < getCount()) {
			// Arrays.binarySearch returns the index on an exact hit and -(insertion point)-1 on a
			// miss.
			index = Arrays.binarySearch(mFriendsPositions.toArray(),position);
			
			if (index < 0) {
				// Maps a miss to the group just before the insertion point, e.g. starts [0,3,7]
				// and row 5 give -3, then 3-2 = 1.
				index = -index - 2;
			}
		}
		return index;
	}
}
