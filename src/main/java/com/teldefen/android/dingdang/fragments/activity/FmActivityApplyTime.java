/*
 * A screen for choosing an apply time. It opens showing the text and long value carried in the
 * given Bundle. Tapping the time row opens a date-time picker, whose callback updates the label
 * and the long value together. The right title button writes both back into the Bundle, hands it
 * to the listener, and then goes back.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.app.AlertDialog;
import android.os.Bundle;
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

public class FmActivityApplyTime extends BaseFragment implements DateTimePickerDialog.OnDateTimeSetListener{

	private Bundle mBundle;

	/**
	 * Stays 0 unless the Bundle or the picker supplies a value, so finishing without either sends
	 * 0.
	 */
	private long applyTimeLong = 0;

	@InjectView(R.id.ll_activity_apply_time)
	LinearLayout ll_activity_apply_time;
	@InjectView(R.id.tv_activity_apply_time)
	TextView tv_activity_apply_time;
	private ApplyTimeLisener mLisener;

	/**
	 * Either argument may be null: a null Bundle is replaced with a new one on finish, and a null
	 * listener is simply skipped.
	 */
	public FmActivityApplyTime(Bundle bundle,ApplyTimeLisener lisener) {
		this.mBundle = bundle;
		this.mLisener = lisener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(inflater, contentView,R.layout.fragment_activity_applytime);
		initView(contentView,inflater);
		contentView.setOnTouchListener(this);	
		return contentView;
	}

	private void initView(View contentView,LayoutInflater inflater) {
		// Must run after setContentView so the annotated views can be found inside contentView.
		ButterKnife.inject(this,contentView);
		id_tv_title_center.setText("截至时间");

		id_btn_title_left.setVisibility(View.GONE);
		id_tv_title_left.setVisibility(View.VISIBLE);
		id_tv_title_left.setText("取消");

		id_tv_title_right.setVisibility(View.VISIBLE);
		id_tv_title_right.setText("完成");
		
		if(mBundle!=null){
			tv_activity_apply_time.setText(mBundle.getString("applyTime"));
			// Bundle.getLong returns 0 for a missing key, so a Bundle without "applyTimeLong"
			// leaves the value at 0.
			applyTimeLong = mBundle.getLong("applyTimeLong");
		}
		
	}

	@OnClick({ R.id.ll_activity_apply_time,
		R.id.id_tv_title_right})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_activity_apply_time:
			Utils.showDataPickerDialog(mMainActivity, this);
			break;
		case R.id.id_tv_title_right:
			if(mBundle==null){
				mBundle = new Bundle();
			}
			// The label text and the long value are stored as a pair, so the caller gets the shown
			// string along with the picked value.
			mBundle.putString("applyTime", tv_activity_apply_time.getText().toString());
			mBundle.putLong("applyTimeLong", this.applyTimeLong);
			if(mLisener!=null){
				mLisener.applytimeFinish(mBundle);
			}
			// Runs after the listener call, so the caller already has the Bundle when the screen
			// closes.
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

	@Override
	public void OnDateTimeSet(AlertDialog dialog, long date) {
		applyTimeLong = date;
		// Both fields change together here, which keeps the text sent on finish in step with the
		// value.
		tv_activity_apply_time.setText(Utils.getStringDate(date));
		
	}
	
	public interface ApplyTimeLisener{
		public void applytimeFinish(Bundle bundle);
	}
}
