/*
 * Builds the 编辑名片 screen. A row of equal-width tabs is created up front. initData requests the
 * card for mUid, and the first CardInfoData response builds five edit pages sharing that data,
 * installs them in the ViewPager and posts the data as a CardInfoEvent. A tab click only moves the
 * pager, so it does nothing until the pages exist.
 */
package com.teldefen.android.dingdang.fragments.card;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 编辑名片: loads the card of mUid, then shows its edit pages (person, contact, labels, work,
 * stores) in a pager under a row of tabs. The loaded card is also posted as a CardInfoEvent.
 */
public class FmEditMineBaseCardFragment extends BaseFragment {
	/**
	 * Carries the loaded card to EventBus subscribers. It is posted only after the pages are
	 * created.
	 */
	public static class CardInfoEvent {
		public CardInfoData cardInfoData;
	}

	/**
	 * Tab i selects page i, so this order must match the order in which onSuccess adds the pages.
	 */
	private static final String[] TABS = {"个人信息", "联系方式", "个人标签", "工作经历", "服务门店"};
	private int mUid;
	private ViewPager mViewPager;
	private List<Fragment> mPages = new ArrayList<Fragment>();

	public FmEditMineBaseCardFragment(int uid) {
		mUid = uid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_new_edit_card);
		view.setOnTouchListener(this);
		id_tv_title_center.setText("编辑名片");
		mViewPager = (ViewPager) view.findViewById(R.id.vp_new_edit_card);
		LinearLayout tabs = (LinearLayout) view.findViewById(R.id.ll_new_edit_card_tabs);
		for (int i = 0; i < TABS.length; i++) {
			// The loop index is copied into a final local so each anonymous click listener keeps
			// its own page number.
			final int page = i;
			TextView tab = new TextView(mMainActivity);
			tab.setText(TABS[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the row.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		return view;
	}

	@Override
	protected void initData() {
		requestByTask(new CardInfoData(mUid));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// The isEmpty check builds the pages only once. A later CardInfoData response is ignored
		// completely, including the dialog dismissal.
		if (basedata instanceof CardInfoData && mPages.isEmpty()) {
			dismissProgressDialog();
			CardInfoData data = (CardInfoData) basedata;
			mPages.add(new FmEditCardPersonInfoFragment(data));
			mPages.add(new FmEditCardContactFragment(data));
			mPages.add(new FmEditCardRelativeFragment(data));
			mPages.add(new FmEditCardWorkFragment());
			// FmServiceStoreFragment is the only page handed the pager itself.
			mPages.add(new FmServiceStoreFragment(mViewPager, data));
			// The limit equals the page count, so all five pages stay alive and keep their edits
			// while the user switches tabs.
			mViewPager.setOffscreenPageLimit(mPages.size());
			mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
				@Override
				public int getCount() {
					return mPages.size();
				}

				@Override
				public Fragment getItem(int position) {
					return mPages.get(position);
				}
			});
			// The event is posted after the adapter is set, so subscribers get the same data the
			// pages were built from.
			CardInfoEvent event = new CardInfoEvent();
			event.cardInfoData = data;
			EventBus.getDefault().post(event);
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
