/*
 * Shows search results as rows with a name, an avatar and a follow button whose look depends on
 * the user's relation code. getView binds each row through FriendHolder. For codes -4 to -1 and 1,
 * the button posts an AttentionData request; on success it stores the returned attention value in
 * the list item and calls notifyDataSetChanged, so the row is bound again in its new state. Codes
 * 0 and 2 show a followed label that is not clickable.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.AttentionData;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.SearchUserData;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.http.Header;

/**
 * 好友列表
 */
public class FriendListAdapter extends BaseAdapter {

	/**
	 * Backing list, kept by reference and changed in place when a follow request succeeds.
	 */
	private List<SearchUserData.SearchUser> mList;

	public FriendListAdapter(List<SearchUserData.SearchUser> mList) {
		super();
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SearchUserData.SearchUser getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(DDApplication.getInstance())
					.inflate(R.layout.item_add_friend, null);
		}
		// 滚动加速优化类
		final FriendHolder holder = FriendHolder.GetFriendHolder(convertView);
		final SearchUserData.SearchUser user = mList.get(position);

		holder.item_friend_name.setText(user.getName());
		Utils.LoadSimpleDraweeViewByUrl(holder.item_member_avator,
				user.getAvatar(), 20, 20);

		// A relation code outside -4..2 matches neither group, so the button keeps whatever text,
		// background and click state the recycled view last had.
		switch (user.getRelation() ) {
		case -4:
		case -3:
		case -2:
		case -1:
		case 1:
			holder.item_friend_relation.setClickable(true);
			holder.item_friend_relation.setText("关注");
			holder.item_friend_relation.setBackgroundDrawable(Utils
					.getDrawable(R.drawable.round_corner_bg));
			holder.item_friend_relation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The request is built from the clicked user's uid; the relation shown
							// afterwards comes from the response, not from this request.
							AttentionData attenData = new AttentionData(user.getUid(), 1);
							Client.getInstance().post(attenData,
									new Client.HttpLisener() {
										@Override
										public void onSuccess(
												int statusCode,
												Header[] headers,
												BaseData basedata) {
											// Only an AttentionData response updates the item; any
											// other success type leaves the row unchanged.
											if (basedata instanceof AttentionData) {
												mList.get(position).setRelation(((AttentionData)basedata).getAttention());
												notifyDataSetChanged();
											}
										}
										@Override
										public void onError(
												BaseData basedata) {
											// On failure the relation stays as it was, and only a
											// network-error toast is shown.
											ToastUtil.showToastNetError();
										}
									});
								}
							});
				break;
		case 0:
		case 2:
			// Turning clickable off keeps a listener left on a recycled view from firing for a
			// user who is already followed.
			holder.item_friend_relation.setClickable(false);
			holder.item_friend_relation.setText("已关注");
			holder.item_friend_relation.setBackgroundDrawable(Utils
					.getDrawable(R.drawable.round_corner_ora_bg));
			break;

		}
		return convertView;
	}

	static class FriendHolder {
		@InjectView(R.id.item_member_avator)
		SimpleDraweeView item_member_avator;
		@InjectView(R.id.item_friend_name)
		TextView item_friend_name;
		@InjectView(R.id.item_friend_relation)
		TextView item_friend_relation;

		/**
		 * Returns the holder stored as the view's tag, or a new holder filled by
		 * ButterKnife.inject from the view's ids.
		 */
		public static FriendHolder GetFriendHolder(View view) {
			FriendHolder mholder = (FriendHolder) view.getTag();
			if (mholder == null) {
				mholder = new FriendHolder();
				ButterKnife.inject(mholder, view);
			}
			return mholder;
		}
	}
}
