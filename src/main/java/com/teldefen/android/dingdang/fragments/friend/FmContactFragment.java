/*
 * Lists the phone's contacts in the same sectioned, pinned-header list as the friend tab. initData
 * reads name and number pairs from the contacts provider, sorts them with MemPinyinComparator and
 * has FmFriendFragment.fillSections build the rows and section positions that ContactAdapter
 * reads. The adapter also serves as the scroll listener that moves the pinned header.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.ContactAdapter;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.tools.MemPinyinComparator;
import com.teldefen.android.dingdang.widget.listfilter.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录添加: the phone's contacts sorted by pinyin with letter sections; each row can invite by SMS.
 */
public class FmContactFragment extends BaseFragment {
	private ContactAdapter mAdapter;
	private ArrayList<Friend> mListItems = new ArrayList<Friend>();
	private ArrayList<Integer> mListSectionPos = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_new_contact);
		id_tv_title_center.setText("通讯录");
		PinnedHeaderListView listView = (PinnedHeaderListView) view.findViewById(R.id.lv_new_contact);
		mAdapter = new ContactAdapter(mMainActivity, mListItems, mListSectionPos);
		listView.setPinnedHeaderView(inflater.inflate(R.layout.fragment_new_friend_header, listView, false));
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(mAdapter);
		return view;
	}

	@Override
	protected void initData() {
		List<Friend> contacts = new ArrayList<Friend>();
		// The Phone table has one row per phone number, so a contact with two numbers shows up
		// twice.
		Cursor c = mMainActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				String name = c.getString(0);
				// Rows without a display name are skipped, since the sort and the sections work
				// from the name.
				if (name != null) {
					Friend contact = new Friend(name, null, null, null);
					contact.mobile = c.getString(1);
					contacts.add(contact);
				}
			}
			c.close();
		}
		// fillSections opens a new section whenever the letter changes, so unsorted input would
		// repeat sections. Sorting must come first.
		Collections.sort(contacts, new MemPinyinComparator());
		FmFriendFragment.fillSections(contacts, mListItems, mListSectionPos);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}
}
