/*
 * Loads the posts of the uid given at construction and shows each one as a two-line row, the text
 * above and its formatted time below. initData sends one request, whose arguments depend on
 * whether the uid is the logged-in user's own. Each reply replaces the whole list.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.Dongtai;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 动态: the posts of one user (my own, or another's from a business card), text and time.
 */
public class FmMineDongtaiFragment extends BaseFragment {
	private String mUid;
	private List<Dongtai.DongtaiResult> mList = new ArrayList<Dongtai.DongtaiResult>();
	private ArrayAdapter<Dongtai.DongtaiResult> mAdapter;

	public FmMineDongtaiFragment(String uid) {
		mUid = uid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_new_dongtai);
		id_tv_title_center.setText("动态");
		// Uses the platform two-line row, with text1 as the field ArrayAdapter fills by default.
		mAdapter = new ArrayAdapter<Dongtai.DongtaiResult>(mMainActivity, android.R.layout.simple_list_item_2,
				android.R.id.text1, mList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or reuses the row and writes item.toString() into text1;
				// both lines are then overwritten below.
				View row = super.getView(position, convertView, parent);
				Dongtai.DongtaiResult item = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(item.circle_message);
				((TextView) row.findViewById(android.R.id.text2)).setText(
						Utils.formatDateForCircle(mMainActivity, item.created_time));
				return row;
			}
		};
		((ListView) view.findViewById(R.id.lv_new_dongtai)).setAdapter(mAdapter);
		return view;
	}

	@Override
	protected void initData() {
		// Compares the uid as a string with the current uid. Posts of my own are requested with
		// four arguments, and another user's with three.
		if (mUid.equals(String.valueOf(mMainActivity.mCurrentUid))) {
			requestByTask(new Dongtai("0", mUid, "0", "20"));
		} else {
			requestByTask(new Dongtai("0", mUid, "20"));
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof Dongtai) {
			dismissProgressDialog();
			mList.clear();
			// A reply with a null circle leaves the list empty.
			if (((Dongtai) basedata).circle != null) {
				mList.addAll(((Dongtai) basedata).circle);
			}
			mAdapter.notifyDataSetChanged();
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
}
