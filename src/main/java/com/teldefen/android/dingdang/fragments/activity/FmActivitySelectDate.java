/*
 * Lets the user pick a start and an end time and hands both back through a listener. The opening
 * values come from the Bundle given to the constructor. Tapping a time row sets select to 1 or 2
 * and opens a date-time picker. The picker's OnDateTimeSet then writes the chosen value into the
 * matching text view and long field. Tapping the title's right text writes both texts and both
 * longs into the bundle under startTime, endTime, startTimeLong and endTimeLong, passes it to
 * selectFinish, and goes back.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.datapicker.DateTimePickerDialog;

/**
 * 选择时间段
 */
public class FmActivitySelectDate extends BaseFragment implements DateTimePickerDialog.OnDateTimeSetListener {

	@InjectView(R.id.tv_activity_start_time)
	TextView tv_activity_start_time;

	@InjectView(R.id.ll_activity_start_time)
	LinearLayout ll_activity_start_time;

	@InjectView(R.id.ll_activity_end_time)
	LinearLayout ll_activity_end_time;

	@InjectView(R.id.tv_activity_end_time)
	TextView tv_activity_end_time;

	private SelectDateLisener mLisener;

	// 1为正选择开始时间，2为选择结束时间,0无任何选择
	private int select = 0;
	// 开始时间选择时间
	private long startTimeLong = 0;
	// 结束时间的选择时间
	private long endTimeLong = 0;
	
	/**
	 * Serves as both input and output: when a bundle is given, the same object is filled in
	 * onClick and handed to selectFinish, so the caller's bundle is changed in place.
	 */
	private Bundle mBundle;

	public FmActivitySelectDate(Bundle bundle,SelectDateLisener lisener) {
		mBundle = bundle;
		this.mLisener = lisener;
	}

	public interface SelectDateLisener {
		void selectFinish(Bundle bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, rootView, R.layout.fragment_activity_selectdate);
		initView(rootView, inflater);
		return rootView;
	}

	private void initView(View view, LayoutInflater inflater) {

		// Must run before the fields below are used, since it fills the view fields and wires the
		// click listeners.
		ButterKnife.inject(this, view);
		id_tv_title_center.setText("起止时间");
		id_btn_title_left.setVisibility(View.GONE);
		id_tv_title_left.setVisibility(View.VISIBLE);
		id_tv_title_left.setText("取消");
		id_tv_title_right.setVisibility(View.VISIBLE);
		id_tv_title_right.setText("完成");
		
		if(mBundle != null){
			tv_activity_start_time.setText(mBundle.getString("startTime"));
			tv_activity_end_time.setText(mBundle.getString("endTime"));
			// Bundle.getLong gives 0 for a missing key, which matches the unset value these fields
			// start with.
			startTimeLong = mBundle.getLong("startTimeLong");
			endTimeLong = mBundle.getLong("endTimeLong");
		}

	}
 

	@Override
	public void onResume() {
		super.onResume();
		Log.e("dingdang", "onResume"+System.currentTimeMillis());
	}

	@OnClick({R.id.ll_activity_start_time, R.id.ll_activity_end_time, R.id.id_tv_title_right})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_activity_start_time:
			select = 1;
			// Both rows share this fragment as the picker callback, so select records which row
			// asked.
			Utils.showDataPickerDialog(mMainActivity, this);
			break;

		case R.id.ll_activity_end_time:
			select = 2;
			Utils.showDataPickerDialog(mMainActivity, this);
			break;
		case R.id.id_tv_title_right:
			
			// With no bundle from the constructor, a fresh one is made here to carry the result.
			if(mBundle == null){
				mBundle = new Bundle();
			}
			mBundle.putString("startTime", tv_activity_start_time.getText().toString());
			mBundle.putString("endTime", tv_activity_end_time.getText().toString());
			mBundle.putLong("startTimeLong", startTimeLong);
			mBundle.putLong("endTimeLong", endTimeLong);
			// 组装数据
			if (mLisener != null) {
				mLisener.selectFinish(mBundle);
			}
			// Runs after the listener, whether or not one is set, so the listener sees the bundle
			// before the screen goes back.
			onClickListenerBack();
			break;

		default:
			select = 0;
			break;
		}
	}

	public void setSelectDateLisener(SelectDateLisener lisener) {
		mLisener = lisener;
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
	public void OnDateTimeSet(AlertDialog dialog, long date) {
		// When select is 0, the picked date is dropped. For example, after tapping the end row,
		// select is 2, so the date goes to tv_activity_end_time as text and into endTimeLong as
		// the raw value.
		if (select == 1) {
			tv_activity_start_time.setText(Utils.getStringDate(date));
			startTimeLong = date;
		} else if (select == 2) {
			tv_activity_end_time.setText(Utils.getStringDate(date));
			endTimeLong = date;
		}
	}
 

}
