/*
 * Collects the current company and post plus one previous-job entry, then posts them as an
 * EditCardWork. initView finds the fields and gives the current-job and previous-job plus rows
 * click handlers that toggle their content layouts and icons, tracked by ImageTag and ImageTag1.
 * Tapping the previous job's start or end time field opens a date picker with this fragment as its
 * listener. The confirm button reads the form, wraps the previous job in a Companys inside mList,
 * sets company and post on the request and sends it through Client.
 */
package com.teldefen.android.dingdang.fragments.card;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.Companys;
import com.teldefen.android.dingdang.net.model.EditCardWork;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.datapicker.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FmEditCardWorkFragment extends BaseFragment implements Client.HttpLisener,View.OnClickListener,DateTimePickerDialog.OnDateTimeSetListener{

	private TextView tv_work_sure;
	private ImageView iv_work_present;
	private ImageView iv_work_previos;
	private LinearLayout ll_work_present;
	private LinearLayout ll_work_previos;
	private View present_plus;
	private View previos_plus;
	private EditText et_workpresent_company;
	private EditText et_workpresent_post;
	private EditText et_previos_starttime;
	private EditText et_previos_endtime;
	private EditText et_previos_company;
	private EditText et_previos_post;;
	private EditText et_previos_introduce;
	private String present_company_sting=null;
	private String present_post_string=null;
	private String previos_company_string=null;
	private String previos_post_string = null;
	private String previos_introduce_string = null;
	private List<Companys> mList = new ArrayList<Companys>();

	/**
	 * Section state for the current-job block (ImageTag) and the previous-job block (ImageTag1): 0
	 * means collapsed with the expand icon, 1 means expanded with the shrink icon.
	 */
	int ImageTag=0;
	int ImageTag1=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_editcard_workexperience, null);
		initView(view);
		return view;
	}

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	private void initView(View view) {
		// The activity window is resized rather than panned when the soft keyboard opens. This
		// setting applies to the whole activity, not just this fragment.
		mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		et_workpresent_company=(EditText) view.findViewById(R.id.id_et_editcard_work_present_company);
		et_workpresent_post=(EditText) view.findViewById(R.id.id_et_editcard_work_present_post);
		et_previos_starttime=(EditText) view.findViewById(R.id.id_et_editcard_previos_starttime);
		et_previos_starttime.setOnClickListener(this);
		et_previos_endtime=(EditText) view.findViewById(R.id.id_et_editcard_work_previos_endtime);
		et_previos_endtime.setOnClickListener(this);
		et_previos_company=(EditText) view.findViewById(R.id.id_et_editcard_previos_company);
		et_previos_post=(EditText) view.findViewById(R.id.id_et_editcard_previos_post);
		et_previos_introduce=(EditText) view.findViewById(R.id.id_et_editcard_previos_introduce);
		tv_work_sure=(TextView) view.findViewById(R.id.id_tv_editcard_work_sure);
		tv_work_sure.setOnClickListener(this);
		present_plus=view.findViewById(R.id.ll_editcard_work_present_plus);
		previos_plus=view.findViewById(R.id.ll_editcard_work_previos_plus);
		iv_work_present=(ImageView) view.findViewById(R.id.id_iv_editcard_work_present);
		iv_work_previos=(ImageView) view.findViewById(R.id.id_iv_editcard_work_previos);
		// ll_work_present and ll_work_previos are assigned only further down. This works because
		// these handlers run on a later tap, after initView has returned.
		present_plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ImageTag==0){
					iv_work_present.setImageResource(R.drawable.shrink);
					ImageTag=1;
					ll_work_present.setVisibility(View.VISIBLE);			
				}else if(ImageTag==1){
					iv_work_present.setImageDrawable(getResources().getDrawable(R.drawable.expand));
					ImageTag=0;
					ll_work_present.setVisibility(View.GONE);
				}
			}
		});
		previos_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ImageTag1==0){
					iv_work_previos.setImageResource(R.drawable.shrink);
					ImageTag1=1;
					ll_work_previos.setVisibility(View.VISIBLE);			
				}else if(ImageTag1==1){
					iv_work_previos.setImageDrawable(getResources().getDrawable(R.drawable.expand));
					ImageTag1=0;
					ll_work_previos.setVisibility(View.GONE);
				}
			}
		});
		ll_work_present=(LinearLayout) view.findViewById(R.id.id_ll_editcard_work_present);
		ll_work_previos=(LinearLayout) view.findViewById(R.id.id_ll_editcard_work_previos);

	}
	@Override
	public void OnDateTimeSet(AlertDialog dialog, long date) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_et_editcard_previos_starttime:
            // Both time fields open the same picker with this fragment as the callback, so
            // OnDateTimeSet is not told which field was tapped.
            Utils.showDataPickerDialog(mMainActivity, this);
			break;
			
		case R.id.id_et_editcard_work_previos_endtime:
            Utils.showDataPickerDialog(mMainActivity, this);
			break;
		case R.id.id_tv_editcard_work_sure:
			present_company_sting=et_workpresent_company.getText().toString();
			present_post_string =et_workpresent_post.getText().toString();
			previos_company_string=et_previos_company.getText().toString();
			previos_post_string=et_previos_post.getText().toString();
			previos_introduce_string = et_previos_introduce.getText().toString();
			// The first two Companys arguments are passed as null; the previous company, post and
			// introduction come from the form.
			Companys companys=new Companys(null,null,previos_company_string,previos_post_string,previos_introduce_string);
			// mList is cleared on every tap on the confirm button, so only the current entry
			// is posted.
			mList.clear();
			mList.add(companys);
			EditCardWork editCardWork=new EditCardWork(mList);
			// The current company and post travel as fields on the request itself, not as entries
			// in mList.
			editCardWork.company=present_company_sting;
			editCardWork.post=present_post_string;
			Client.getInstance().post(editCardWork, this);
			break;

		}
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if(basedata instanceof EditCardWork){
			// Only an EditCardWork response is logged, together with its success flag; any other
			// type is ignored.
			Log.e("11111", "succ"+basedata.getSuccess());
		}
		
	}
}
