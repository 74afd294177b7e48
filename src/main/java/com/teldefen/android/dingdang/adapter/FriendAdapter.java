/*
 * Binds a list of Friend rows to item_friend_list views grouped into labelled sections, where
 * section i starts at the row index mFriendsPositions[i] and is labelled mFriendsSections[i].
 * getSectionForPosition and getPositionForSection translate between rows and sections. getView
 * uses them to show an inline header only on a section's first row, and the pinned-header methods
 * use them to decide how the floating header of an MPinnedHeaderListView is drawn. onScroll drives
 * that header by passing the first visible row to the list on each scroll event.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MPinnedHeaderListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

public class FriendAdapter extends BaseAdapter implements
		SectionIndexer, MPinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	private LayoutInflater inflater;
	/**
	 * Section labels, parallel to mFriendsPositions; both lists must have the same length, and the
	 * starts must be ascending for the binary search in getSectionForPosition.
	 */
	private List<String> mFriendsSections;
	private List<Integer> mFriendsPositions;
	/**
	 * Row for which getPinnedHeaderState reports the header as gone while it holds a value other
	 * than -1; that method sets it back to -1 once any other valid row is checked.
	 */
	private int mLocationPosition = -1;

	private List<Friend> mDatas;

	public FriendAdapter(Context context, List<Friend> datas,
			List<String> friendsSections, List<Integer> friendsPositions) {
		inflater = LayoutInflater.from(context);
		mDatas = datas;

		mFriendsSections = friendsSections;
		mFriendsPositions = friendsPositions;

	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// For a row in range, this is the section whose start is the largest start not above
		// position; otherwise it is -1.
		int section = getSectionForPosition(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_friend_list, null);
		}
		LinearLayout id_friend_item_header_parent = (LinearLayout) convertView
				.findViewById(R.id.id_friend_item_header_parent);

		TextView id_tv_friend_item_header_text = (TextView) convertView
				.findViewById(R.id.id_tv_friend_item_header_text);
		
		View id_friend_list_cutline = convertView
				.findViewById(R.id.id_friend_list_cutline);
		
		// Both views are reset first because a recycled convertView may still show the header of
		// an earlier row.
		id_friend_list_cutline.setVisibility(View.VISIBLE);
		id_friend_item_header_parent.setVisibility(View.GONE);
		// Only a section's first row shows the inline header, with the separator line hidden; with
		// starts [0,3], rows 0 and 3 get headers and rows 1, 2 and 4 do not.
		if (getPositionForSection(section) == position) {
			id_friend_item_header_parent.setVisibility(View.VISIBLE);
			id_friend_list_cutline.setVisibility(View.GONE);
			id_tv_friend_item_header_text.setText(mFriendsSections.get(section));
		}else{
			id_friend_item_header_parent.setVisibility(View.GONE);
		}
		// 处理数据
		TextView id_tv_friend_name = (TextView) convertView
				.findViewById(R.id.id_tv_friend_name);
		SimpleDraweeView id_iv_friend_pic = (SimpleDraweeView) convertView
				.findViewById(R.id.id_iv_friend_pic);
		

		id_tv_friend_name.setText(mDatas.get(position).name);
		Utils.LoadSimpleDraweeViewByUrl(id_iv_friend_pic,  mDatas.get(position).avatar, 35, 35);
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount){
		// Only an MPinnedHeaderListView can reposition its floating header, so scroll events from
		// any other list are ignored.
		if (view instanceof MPinnedHeaderListView) {
			((MPinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// ----------------------------------------实现使用PinnedHeaderListView必须继承的接口-------------------------------------------

	@Override
	public int getPinnedHeaderState(int position) {
		int realPosition = position;
		// State 0 hides the header: a negative position, the remembered mLocationPosition, or an
		// empty list.
		if (realPosition < 0 || (mLocationPosition != -1 && mLocationPosition == realPosition) || getCount() == 0) {
			// header gone
			return 0;
		}
		// The remembered row is cleared, so the gone state covers only the next check of that row.
		mLocationPosition = -1;
		int section = getSectionForPosition(realPosition);
		// getPositionForSection returns -1 past the last section, so the final section never
		// reports the pushed state.
		int nextSectionPosition = getPositionForSection(section + 1);
		// State 2 is reported on the last row before the next section starts, and lets the list
		// push the pinned header up; starts [0,3] give state 2 at row 2, and every other valid row
		// gets state 1.
		if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
			// header pushed up by the next section
			return 2;
		}
		// header visible
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		// A section of -1 means the position lies outside 0..getCount()-1, so the header is
		// hidden.
		if (section != -1) {
			header.setVisibility(View.VISIBLE);
			String title = (String) getSections()[section];
			// If the header view lacks friends_list_header_text, only its visibility changes.
			if ((TextView) header.findViewById(R.id.friends_list_header_text) != null) {
				((TextView) header.findViewById(R.id.friends_list_header_text))
						.setText(title);
			}
		} else {
			header.setVisibility(View.GONE);
		}

	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections, including section+1 past the last one, map to -1.
		if (section >= 0 && section < mFriendsSections.size()) {
			return mFriendsPositions.get(section);
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if(position>=0 && position<getCount()){
			// toArray boxes the starts as Integers, which binarySearch compares by natural order.
			int index = Arrays.binarySearch(mFriendsPositions.toArray(),
					position);
			// A miss returns -(insertion point)-1, so -index-2 is the section just before the
			// insertion point. With starts [0,3,7], row 5 has insertion point 2, index -3 and
			// section 1. If the first start is above position, the result is -1.
			return index >= 0 ? index : -index - 2;
		}else{
			return -1;
		}
	}

	@Override
	public Object[] getSections() {
		return mFriendsSections.toArray();
	}

}
