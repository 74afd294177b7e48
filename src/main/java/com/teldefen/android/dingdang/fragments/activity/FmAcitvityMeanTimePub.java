/*
 * Lets the user choose which groups an item is also published to and turn two sync toggles on or
 * off, then hands the choices back through MeanTimePubListener when the title bar's left button is
 * pressed. The constructor's Bundle supplies the starting state under "pubGroup", "syncMy" and
 * "syncSquare", and the same Bundle object receives the final state. initData posts a
 * GroupListData request after a delay, and onSuccess appends the returned groups to mALLGroup and
 * refreshes the grid. The selection lives in mSelectGroup as gid strings, which both GroupAdapter
 * and containsGroups read and GroupAdapter changes.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.group.GroupListData;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.DDGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements Client.HttpLisener so this fragment can be passed to Client.post and get the response
 * in onSuccess.
 */
public class FmAcitvityMeanTimePub extends BaseFragment implements Client.HttpLisener {

	@InjectView(R.id.gv_activity_group)
	DDGridView gv_activity_group;
	@InjectView(R.id.ll_activity_sync)
	LinearLayout ll_activity_sync;
	@InjectView(R.id.tb_activity_sync)
	ToggleButton tb_activity_sync;
	@InjectView(R.id.tb_activity_sync_square)
	ToggleButton tb_activity_sync_square;
	@InjectView(R.id.ll_activity_sync_square)
	LinearLayout ll_activity_sync_square;

	/**
	 * May be null; the back button then leaves without reporting anything.
	 */
	private MeanTimePubListener listener;
	/**
	 * Never null after construction, so initView and onClick can read and write it without checks.
	 */
	private Bundle mBundle;
	private GroupAdapter gAdapter;
	/**
	 * Created in initView together with gAdapter, so initView must run before any onSuccess
	 * arrives.
	 */
	private List<GroupListData.Group> mALLGroup;
	/**
	 * Holds gids as decimal strings; for example, gid 42 is stored as "42".
	 */
	private ArrayList<String> mSelectGroup;

	public FmAcitvityMeanTimePub(Bundle mBundle, MeanTimePubListener listener) {
		this.mBundle = mBundle;
		// A null argument is replaced with an empty Bundle, so the getBoolean reads give false and
		// the "pubGroup" read gives null, which initView then turns into an empty list.
		if (this.mBundle == null) {
			this.mBundle = new Bundle();
		}
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_meantimepub);
		initView(view);
		view.setOnTouchListener(this);
		return view;
	}

	private void initView(View view) {
		// Injection comes first because every field used below is filled by it.
		ButterKnife.inject(this, view);
		id_tv_title_center.setText("同时发布");

		/**
		 * 1.获取已选的群组信息 2.获取同步信息
		 */
		mSelectGroup = mBundle.getStringArrayList("pubGroup");
		if (mSelectGroup == null) {
			mSelectGroup = new ArrayList<String>();
		}
		this.mALLGroup = new ArrayList<GroupListData.Group>();
		gAdapter = new GroupAdapter();
		gv_activity_group.setAdapter(gAdapter);

		// A missing key reads as false, so both toggles start off.
		tb_activity_sync.setChecked(mBundle.getBoolean("syncMy"));
		tb_activity_sync_square.setChecked(mBundle.getBoolean("syncSquare"));
	}

	@Override
	protected void initData() {
		// The request runs on mHandler 500 ms later, and its result comes back through onSuccess
		// with this fragment as the listener.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Client.getInstance().post(new GroupListData(),
						FmAcitvityMeanTimePub.this);
			}
		}, 500);
	}

	@OnClick({ R.id.ll_activity_sync, R.id.ll_activity_sync_square,
			R.id.id_btn_title_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_activity_sync:
			tb_activity_sync.setChecked(!tb_activity_sync.isChecked());
			break;
		case R.id.ll_activity_sync_square:
			tb_activity_sync_square
					.setChecked(!tb_activity_sync_square.isChecked());
			break;
		// Writes both toggle states and the selection back into the shared Bundle before calling
		// the listener. onClickListenerBack runs whether or not a listener is set.
		case R.id.id_btn_title_left:
			if (listener != null) {
				mBundle.putBoolean("syncMy", tb_activity_sync.isChecked());
				mBundle.putBoolean("syncSquare",
						tb_activity_sync_square.isChecked());
				mBundle.putStringArrayList("pubGroup", mSelectGroup);
				listener.onMeanTimeFinish(mBundle);
			}
			onClickListenerBack();
			break;

		default:
			break;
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

	public void setMeanTimePubLisener(MeanTimePubListener listener) {
		this.listener = listener;
	}

	/**
	 * Matches by string form, so gid 7 matches "7" but not "07". This is a linear scan over the
	 * selection each time a cell is bound or tapped.
	 */
	public boolean containsGroups(int gid) {
		for (String group : mSelectGroup) {
			if (group.equals(String.valueOf(gid))) {
				return true;
			}
		}
		return false;
	}

	public interface MeanTimePubListener {
		public void onMeanTimeFinish(Bundle mBundle2);
	}

	/**
	 * Grid adapter over mALLGroup that shows a selection marker on each group whose gid is in
	 * mSelectGroup.
	 */
	public class GroupAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return mALLGroup.size();
		}

		@Override
		public GroupListData.Group getItem(int position) {
			return mALLGroup.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final GroupItemHolder holder;
			// Standard holder reuse: new cells inflate the layout and cache their child views in
			// the tag, and recycled cells read the holder back.
			if (convertView == null) {
				holder = new GroupItemHolder();
				convertView = LayoutInflater.from(mMainActivity).inflate(
						R.layout.item_activity_gourps, null);
				holder.rl_item_gourp = (RelativeLayout) convertView
						.findViewById(R.id.rl_item_gourp);
				holder.iv_gourp_avatar = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_gourp_avatar);
				holder.iv_select_group = (ImageView) convertView
						.findViewById(R.id.iv_select_group);
				convertView.setTag(holder);
			} else {

				holder = (GroupItemHolder) convertView.getTag();
			}
			GroupListData.Group mGroup = getItem(position);

			holder.iv_gourp_avatar.setTag(position);
			holder.iv_gourp_avatar.setBackgroundColor(Color.WHITE);
			Utils.LoadSimpleDraweeViewByUrl(holder.iv_gourp_avatar, getItem(
					position).getLogo());
			// Makes each avatar a square a quarter of the window wide; for example, a 1080 px
			// window gives 270×270.
			holder.iv_gourp_avatar.setLayoutParams(new RelativeLayout.LayoutParams(
					Utils.getWindowWidth(mMainActivity) / 4, Utils
							.getWindowWidth(mMainActivity) / 4));
			// The marker is set on every bind because a recycled cell may still show another
			// group's state.
			if (containsGroups(getItem(position).getGid())) {
				holder.iv_select_group.setVisibility(View.VISIBLE);
			} else {
				holder.iv_select_group.setVisibility(View.GONE);
			}
			// The listener is replaced on each bind so it captures this row's position and holder,
			// not a recycled row's.
			holder.rl_item_gourp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Looks the group up again by the captured position when tapped, then flips
					// its membership. A selected gid is removed and an unselected one is added, so
					// taps never add duplicates.
					GroupListData.Group mGroup = mALLGroup.get(position);
					if (containsGroups(mGroup.getGid())) {
						// remove(Object) drops the first string equal to this gid.
						mSelectGroup.remove(String.valueOf(mGroup.getGid()));
						holder.iv_select_group.setVisibility(View.GONE);
					} else {
						mSelectGroup.add(String.valueOf(mGroup.getGid()));
						holder.iv_select_group.setVisibility(View.VISIBLE);
					}
					Log.e(TAG,
							mSelectGroup.size() + "   个，被选中");
				}
			});

			return convertView;
		}

		class GroupItemHolder {
			RelativeLayout rl_item_gourp;
			SimpleDraweeView iv_gourp_avatar;
			ImageView iv_select_group;

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.id_item_publish_pic:
				hideSoftInput();
				int posi = (Integer) v.getTag();
				break;
			default:
				break;
			}
		}

	}

	/********************************
	 * 以下为请求网络返回数据处理方法
	 ************************************/
	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		/*********************
		 * 获取群组列表
		 ***************************/
		if (basedata instanceof GroupListData) {
			// Appends rather than replaces, so each successful response adds its groups after the
			// ones already in the grid.
			GroupListData gList = (GroupListData) basedata;
			mALLGroup.addAll(gList.getList());
			gAdapter.notifyDataSetChanged();
		}
	}

}
