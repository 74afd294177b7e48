/*
 * A screen for reporting an item. The user picks any of four categories and submits them with the
 * item's id and type. Tapping a row toggles its checkbox, and the title bar's right text acts as
 * the submit button. Submitting joins the checked category labels into one comma-separated string
 * and posts it as a ReportData through Client, with this fragment as the listener. A successful
 * ReportData reply shows a thank-you toast and leaves the screen. Views are bound in initView and
 * released in onDestroy.
 */
package com.teldefen.android.dingdang.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.ReportData;
import com.teldefen.android.dingdang.tools.ToastUtil;

import org.apache.http.Header;

public class FmReportFragment extends BaseFragment implements Client.HttpLisener{

	@InjectView(R.id.rl_report_harass) RelativeLayout rl_report_harass;
	@InjectView(R.id.cb_report_advertisement) CheckBox cb_report_advertisement;
	@InjectView(R.id.cb_report_pornographic) CheckBox cb_report_pornographic;
	@InjectView(R.id.rl_report_pornographic) RelativeLayout rl_report_pornographic;
	@InjectView(R.id.cb_report_illegality) CheckBox cb_report_illegality;
	@InjectView(R.id.cb_report_harass) CheckBox cb_report_harass;
	@InjectView(R.id.rl_report_advertisement) RelativeLayout rl_report_advertisement;
	@InjectView(R.id.rl_report_illegality) RelativeLayout rl_report_illegality;
	
	/**
	 * Report target type; it is set only in the constructor and is sent unchanged in the
	 * ReportData.
	 */
	private int mType;
	
	/**
	 * Id of the reported item; it is set only in the constructor and sent with mType.
	 */
	private int mid;
	
	public FmReportFragment(int id,int type){
		mid = id;
		mType = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base view is created first, the report layout is added into it, and only then does
		// initView bind the fields, so the ids can be found.
		View v = super.onCreateView(inflater, container, savedInstanceState);	
		setContentView(inflater, v, R.layout.fragment_report);	
		v.setOnTouchListener(this);
		initView(v);
		return v;
	}

	public void initView(View v) {
		// Must come first: the field assignments and click listeners used by onClick are set up by
		// this call.
		ButterKnife.inject(this, v);
		
		id_tv_title_right.setBackgroundColor(android.R.color.transparent);
		id_tv_title_right.setVisibility(View.VISIBLE);
		// The label reads "submit", matching the case in onClick that sends the report.
		id_tv_title_right.setText("提交");
		id_tv_title_right.setTextColor(getResources().getColor(R.color.blue));
	}

	@OnClick({R.id.rl_report_harass,R.id.rl_report_advertisement,R.id.rl_report_pornographic,
		R.id.rl_report_illegality,R.id.id_tv_title_right})
	public void onClick(View v){
		// Each row click flips its own checkbox, so a second tap on the same row unchecks it.
		switch (v.getId()) {
		case R.id.rl_report_advertisement:
			cb_report_advertisement.setChecked(cb_report_advertisement.isChecked() ? false :true);
			break;
			
		case R.id.rl_report_pornographic:
			cb_report_pornographic.setChecked(cb_report_pornographic.isChecked() ? false : true);
			break;
			
		case R.id.rl_report_harass:
			cb_report_harass.setChecked(cb_report_harass.isChecked() ? false : true);
			break;
			
		case R.id.rl_report_illegality:
			cb_report_illegality.setChecked(cb_report_illegality.isChecked() ? false : true);
			break;
			
		case R.id.id_tv_title_right://提交
			// The labels are appended in a fixed order, with a comma only before a label that is
			// not first. For example, with advertisement and harass checked the text becomes
			// "广告,骚扰".
			StringBuffer sb = new StringBuffer();
			if(cb_report_advertisement.isChecked()){
				sb.append("广告");
			}
			if(cb_report_pornographic.isChecked()){
				if(sb.length() > 0)
					sb.append(",");
				sb.append("色情");
			}
			
			if(cb_report_harass.isChecked()){
				if(sb.length() > 0)
					sb.append(",");
				sb.append("骚扰");
			}
			
			if(cb_report_illegality.isChecked()){
				if(sb.length() > 0)
					sb.append(",");
				sb.append("违法");
			}
			
			// With nothing checked the string is empty, so no request is sent and the user gets no
			// message.
			if(!TextUtils.isEmpty(sb.toString())){
				ReportData report = new ReportData(mid,mType,sb.toString());
				// The reply comes back to this fragment's onSuccess, because it is passed as the
				// listener.
				Client.getInstance().post(report, this);
			}
			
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
	public void onDestroy() {
		// Clears the bound view fields before the base class tears down; any later use of them
		// would hit null.
		ButterKnife.reset(this);
		super.onDestroy();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			BaseData basedata) {
		// Replies of any other data type are ignored, so the screen stays open.
		if(basedata instanceof ReportData){
			ToastUtil.showToast("谢谢举报");
			onClickListenerBack();
		}
	}
}
