/*
 * Shows the current user's group chats as a list and opens the chat for a tapped group. initData
 * sends a GroupListData request for mMainActivity.mCurrentUid. onSuccess stores the returned
 * groups in mList and tells the adapter to redraw. The adapter, the row click handler and the
 * network callback all share mList. A ChangeGroupInfoEvent delivered to onEventMainThread reruns
 * the same request.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.group.FmGroupManagerFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatGroupFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.group.GroupListData;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.http.Header;

public class FmGroupListFragment extends BaseFragment implements Client.HttpLisener {

	@InjectView(R.id.lv_friend_grouplist)
	ListView lv_friend_grouplist;
	private GroupListAdapter mAdapter;
	/**
	 * Null until the first GroupListData reply arrives; getCount treats null as an empty list.
	 */
	private List<GroupListData.Group> mList;

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_friend_grouplist);
		initView(view);
		return view;
	}

	@Override
	protected void initData() {

		// The reply for this uid is delivered to onSuccess below.
		GroupListData data = new GroupListData(mMainActivity.mCurrentUid);
		requestByTask(data, "", false);

	}

	private void initView(View view) {
		ButterKnife.inject(this, view);
		this.id_btn_title_left.setVisibility(View.VISIBLE);
		id_tv_title_center.setText("群聊");
		mAdapter = new GroupListAdapter();
		lv_friend_grouplist.setAdapter(mAdapter);
		lv_friend_grouplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes mList directly, the same list getView draws each row
				// from, and passes that group's id, name and logo to the chat screen.
				mMainActivity.showFragment(new FmChatGroupFragment(
						mList.get(position).getGid(),
						mList.get(position).getName(), mList.get(position)
								.getLogo()));
			}
		});
	}

	@Override
	public void onSuccess(int statusCode, org.apache.http.Header[] headers,
			BaseData basedata) {
		if (basedata instanceof GroupListData) {
			GroupListData data = (GroupListData) basedata;
			// The list reference is replaced rather than filled in place. notifyDataSetChanged
			// then makes the ListView call getCount and getView again against the new list.
			mList = data.getList();
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	class GroupListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returning 0 while mList is null keeps getView from running before any data has
			// arrived.
			if (mList != null) {
				return mList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mMainActivity).inflate(
						R.layout.row_view, null);
			}
			GroupListViewHolder holder = new GroupListViewHolder()
					.getGroupListViewHolder(view);

			Utils.LoadSimpleDraweeViewByUrl(holder.avatar, mList.get(position)
					.getLogo());
			holder.name.setText(mList.get(position).getName());
			// Hidden on every group row, since the shared row_view layout carries a follow icon
			// that this list does not show.
			holder.follow.setVisibility(View.GONE);
			return view;
		}

		class GroupListViewHolder {
			@InjectView(R.id.row_title)
			TextView name;

			@InjectView(R.id.iv_is_common_follow)
			ImageView follow;

			@InjectView(R.id.id_iv_friend_pic)
			SimpleDraweeView avatar;

			/**
			 * Takes a holder stored as the view's tag when there is one; otherwise it builds a new
			 * holder and injects its three fields from the view.
			 */
			public GroupListViewHolder getGroupListViewHolder(View view) {
				GroupListViewHolder holder = (GroupListViewHolder) view
						.getTag();
				if (holder == null) {
					holder = new GroupListViewHolder();
					ButterKnife.inject(holder, view);
				}
				return holder;
			};

		}
	}

	/**
	 * Sends the same request as initData, so the whole list is rebuilt from a fresh server reply.
	 */
	public void onEventMainThread(
			FmGroupManagerFragment.ChangeGroupInfoEvent event) {
		GroupListData data = new GroupListData(mMainActivity.mCurrentUid);
		requestByTask(data, "", false);

	}

}
