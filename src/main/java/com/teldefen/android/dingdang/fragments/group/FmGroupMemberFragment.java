/*
 * Shows the members of the GroupInfoData given to the constructor. A swipe-menu tap on a row
 * queues that member's uid in one of two lists, and setManager or deleteMemer then posts the
 * queue, brings mMembersList and the adapter in line and empties the queue. Each tap adds one uid
 * and the call right after clears it, so a queue holds at most one uid between taps.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.MemberAdapter;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.group.GroupInfoData;
import com.teldefen.android.dingdang.net.model.group.GroupMemberDel;
import com.teldefen.android.dingdang.net.model.group.GroupSetManagerData;
import com.teldefen.android.dingdang.tools.MemberListCreator;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenu;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * Member list with a swipe menu. A manager change or a deletion is posted at once.
 */
public class FmGroupMemberFragment extends BaseFragment implements Client.HttpLisener {
	@InjectView(R.id.id_group_member_listview)
	SwipeMenuListView mListView;
	private MemberAdapter mAdapter;
	private List<GroupInfoData.Members> mMembersList = new ArrayList<GroupInfoData.Members>();
	private GroupInfoData mGroupInfo;

	public FmGroupMemberFragment(GroupInfoData groupInfo) {
		mGroupInfo = groupInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(inflater, rootView, R.layout.fragment_gourp_member);
		initView(rootView);
		rootView.setOnTouchListener(this);
		return rootView;
	}

	private void initView(View view) {
		ButterKnife.inject(this, view);
		// The list comes from mGroupInfo, and both swipe actions edit it in place before calling
		// notifyDataSetChanged.
		mMembersList = mGroupInfo.getMlist();
		mAdapter = new MemberAdapter(mMainActivity, -1, mMembersList);
		mListView.setAdapter(mAdapter);
		// The creator builds each row's menu. The handler below reads menu index 0 as the admin
		// toggle and index 1 as delete.
		MemberListCreator creator = new MemberListCreator(
				DDApplication.getInstance());
		mListView.setMenuCreator(creator);
		// 左右滑动删除和设置管理员
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// position indexes mMembersList, the list the adapter was given.
						GroupInfoData.Members member = mMembersList.get(position);
						int flog = 1;
						switch (index) {
						case 0: // 设置管理员
							// Role 1 is taken as admin, so such a member is sent role 0 and shown
							// as 2. Any other role is sent and shown as 1, for example 2 becomes
							// 1.
							int role = member.getRole();
							mSetManagerListe.add(member.getUid());
							if (role == 1) {
								flog = 0;
								setManager(position, flog);
							} else {
								flog = 1;
								setManager(position, flog);
							}
							break;
						case 1: // 删除成员
							// The uid is queued first, because deleteMemer posts whatever the
							// queue holds.
							mDelMemberListe.add(member.getUid());
							deleteMemer();
							break;
						}
						return false;
					}
				});
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	/**
	 * Uids awaiting deletion, filled by the swipe handler and emptied by deleteMemer.
	 */
	private List<Integer> mDelMemberListe = new ArrayList<Integer>();
	/**
	 * 设置管理员
	 */
	private List<Integer> mSetManagerListe = new ArrayList<Integer>();
	/**
	 * Posts every queued uid with the given role. The local row is updated without waiting for the
	 * response, since onSuccess does nothing; role 0 (unmade admin) leaves it a member (2). The
	 * queue is then cleared.
	 */
	public void setManager(int position, int role) {
		if (mSetManagerListe.size() > 0) {
			GroupSetManagerData setManager = new GroupSetManagerData(
					mGroupInfo.getGid(), role, mSetManagerListe);
			Client.getInstance().post(setManager, this);
			mMembersList.get(position).setRole(role == 0 ? 2 : role);
			mAdapter.notifyDataSetChanged();
			mSetManagerListe.clear();
		}
	}

	public void deleteMemer() {
		if (mDelMemberListe.size() > 0) {
			GroupMemberDel delMember = new GroupMemberDel();
			delMember.setGid(mGroupInfo.getGid());
			delMember.setUids(mDelMemberListe);
			Client.getInstance().post(delMember, this);
			// 移除被删除的成员
			Iterator<GroupInfoData.Members> iterator = mMembersList.iterator();
			while (iterator.hasNext()) {
				if (mDelMemberListe.contains(iterator.next().getUid())) {
					iterator.remove();
				}
			}
			mDelMemberListe.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
	}
}
