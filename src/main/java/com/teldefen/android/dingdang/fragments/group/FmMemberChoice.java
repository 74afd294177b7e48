/*
 * Lets the user pick friends from an alphabetised, searchable list, then either invites them to an
 * existing group or passes their uids on to group creation. initData requests the friend list, and
 * onSuccess appends the result to mAllFriend, which the list adapter already holds. Checking a row
 * adds that friend to mChioceList, and unchecking removes it; the picture strip shares that list,
 * so both adapters only need a refresh. Each change to the search box filters and sorts the
 * friends again, and touching a letter on the side bar jumps to the first row for that letter.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.FriendPicShowAdapter;
import com.teldefen.android.dingdang.adapter.SortAdapter;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FriendListData;
import com.teldefen.android.dingdang.net.model.group.GroupInvite;
import com.teldefen.android.dingdang.tools.CharacterParser;
import com.teldefen.android.dingdang.tools.MemPinyinComparator;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.teldefen.android.dingdang.widget.SearchEditText;
import com.teldefen.android.dingdang.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * 成员邀请或者选择
 * 
 */
public class FmMemberChoice extends BaseFragment implements
		Client.HttpLisener {
	@InjectView(R.id.ct_fragment_clearedit)
	SearchEditText mClearEditText;
	@InjectView(R.id.sb_fragment_member_sideBar)
	SideBar sideBar;
	@InjectView(R.id.lv_fragment_member_pic)
	HorizontalListView lv_fragment_member_pic;
	@InjectView(R.id.lv_fragment_member)
	ListView lv_fragment_member;
	@InjectView(R.id.tv_fragment_member_submit)
	TextView tv_fragment_member_submit;
	@InjectView(R.id.tv_fragment_member_dialog)
	TextView dialog;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private SortAdapter adapter;
	private FriendPicShowAdapter picAdapter;
	private MemPinyinComparator pinyinComparator;
	/**
	 * Chooses what submit does: 1 invites the checked friends into group mGid, and 2 opens group
	 * creation with them. Any other value makes submit do nothing.
	 */
	public int mType;
	/**
	 * Group to invite into. It stays 0 when the one-argument constructor is used.
	 */
	public int mGid;
	/**
	 * Friends currently checked, shared by reference with picAdapter. It is created at the end of
	 * initView.
	 */
	private List<Friend> mChioceList;
	/**
	 * The backing list handed to SortAdapter, so appending to it and notifying shows new friends
	 * without building a new adapter.
	 */
	private List<Friend> mAllFriend = new ArrayList<Friend>();

	public FmMemberChoice(int type) {
		this.mType = type;
	}
	
	public FmMemberChoice(int type, int gid) {
		this.mType = type;
		this.mGid = gid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(inflater, rootView,
				R.layout.fragment_message_member_choice);
		initView(rootView);
		return rootView;
	}

	@Override
	protected void initData() {
		FriendListData friendListData=new FriendListData();
		Client.getInstance().post(friendListData, this);
	}

	private void initView(View view) {
		ButterKnife.inject(this, view);
		DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM();
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new MemPinyinComparator();

		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_fragment_member.setSelection(position);
				}

			}
		});
		adapter = new SortAdapter(DDApplication.getInstance(), mAllFriend);
		lv_fragment_member.setAdapter(adapter);
		// 选择刷新
		adapter.setCheckChangeLisener(new SortAdapter.CheckChangeLisener() {
			@Override
			public void onCheckChange(boolean isCheck, int position) {
				// position indexes the adapter's current rows, which may be filtered, so the
				// friend object itself is stored. Unchecking removes the first element equal to
				// it.
				if (isCheck) {
					// 如果选中
					mChioceList.add((Friend) adapter.getItem(position));
				} else {
					mChioceList.remove(adapter.getItem(position));
				}
				// The label shows the count: three checked friends give 确定(3). The picture strip
				// then redraws from the shared list.
				tv_fragment_member_submit.setText("确定(" + mChioceList.size() + ")");
				picAdapter.notifyDataSetChanged();
			}
		});

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 这里的s表示改变之后的整个字符串。
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// This list is built after the check listener is registered, which works because the
		// listener only reads it when a box changes. picAdapter must be given this same instance.
		mChioceList = new ArrayList<Friend>();
		picAdapter = new FriendPicShowAdapter(mMainActivity, mChioceList);
		lv_fragment_member_pic.setAdapter(picAdapter);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<Friend> filledData(String[] date) {
		List<Friend> mSortList = new ArrayList<Friend>();

		for (int i = 0; i < date.length; i++) {
			Friend sortModel = new Friend();
			sortModel.name = date[i];
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<Friend> filterDateList = new ArrayList<Friend>();

		// An empty query reuses mAllFriend itself rather than a copy, so the sort below reorders
		// the master list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mAllFriend;
		} else {
			filterDateList.clear();
			for (Friend sortModel : mAllFriend) {
				String name = sortModel.name;
				// A friend is kept if the query appears anywhere in the name, or if the name's
				// pinyin starts with the query. Both tests are case-sensitive. For example, typing
				// zh keeps a friend whose pinyin begins with zhang.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@OnClick(R.id.tv_fragment_member_submit)
	public void onClick(View view) {
		// The id check ignores any other view. Type 1 sends the uids as strings inside a
		// GroupInvite, whose success is handled in onSuccess.
		if (view.getId() == R.id.tv_fragment_member_submit) {
			if (mType == 1) {
				ArrayList<String> friends = new ArrayList<String>();
				for (Friend f : mChioceList) {
					friends.add(String.valueOf(f.uid));
				}
				Client.getInstance().post(new GroupInvite(friends, mGid), this);
			} else if (mType == 2) {
				// For group creation the uids stay integers and are passed under the key
				// memberChioce to FmCreateGroupFragment.
				ArrayList<Integer> friends = new ArrayList<Integer>();
				for (Friend f : mChioceList) {
					friends.add(f.uid);
				}
				Bundle bundle=new Bundle();
				bundle.putIntegerArrayList("memberChioce", friends);
				mMainActivity.showFragment(new FmCreateGroupFragment(bundle));
			}
		}
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and drops the injected view references.
		ButterKnife.reset(this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Each FriendListData response is appended rather than swapped in, so a repeated load adds
		// to the rows already shown.
		if(basedata instanceof FriendListData){
			    FriendListData allfriends = (FriendListData) basedata;
				mAllFriend.addAll(allfriends.getList());
				adapter.notifyDataSetChanged();
			
			
		} else if (basedata instanceof GroupInvite) {
			// A successful invite is confirmed with a toast, and then the screen closes.
			toast("邀请成功");
			onClickListenerBack();
		}
		
	}

}
