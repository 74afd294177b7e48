/*
 * Shows the account login page inside a ViewPager and handles its buttons: login, switching to the
 * register or forgot-password page, QQ or WeChat authorisation through ShareSDK, and phone login.
 * The login button checks that an account and a password were entered, then posts a LoginData
 * request with this fragment as the listener. On success, the entered credentials are copied into
 * the inherited user_account and user_password fields before the parent class handles the
 * response. Validation messages go through Dialog, which keeps at most one prompt open.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.LoginData;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.Utils;

import org.apache.http.Header;

public class FmCommonLogin extends FmThirdFragment implements View.OnClickListener ,PlatformActionListener{
	private Button login;
	private TextView new_register;
	private TextView forget_pwd;
	private TextView QQ_login;
	private TextView wechat_login;
	private TextView phone_login;
	private EditText username;
	private EditText password;

	/**
	 * Set only when the login button is pressed and read back in onSuccess, so these hold the
	 * values that were actually submitted.
	 */
	private String account;
	private String pwd;
	private ViewPager mViewPager;
	/**
	 * The pager is kept so the register and forgot-password links can switch it to pages 0 and 2.
	 */
	public FmCommonLogin(ViewPager viewPager) {
		this.mViewPager = viewPager;
	}


	private DialogUtils mDialogUtils;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_common_login, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		login=(Button)view.findViewById(R.id.button_login);
		login.setOnClickListener(this);
		new_register=(TextView)view.findViewById(R.id.textView_new_regis);
		new_register.setOnClickListener(this);
		forget_pwd=(TextView)view.findViewById(R.id.textView_forget_pwd);
		forget_pwd.setOnClickListener(this);
		QQ_login=(TextView)view.findViewById(R.id. button_QQ_login);
		QQ_login.setOnClickListener(this);
		wechat_login=(TextView)view.findViewById(R.id.button_wechat_login);
		wechat_login.setOnClickListener(this);
		phone_login=(TextView)view.findViewById(R.id.button_phone_login);
		phone_login.setOnClickListener(this);
		username=(EditText)view.findViewById(R.id.edittext_username);
		password=(EditText)view.findViewById(R.id.edittext_pwd);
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
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button_login:
				account=username.getText().toString();
				// When Utils.isNull flags the account, the prompt is shown and the break skips
				// both the password check and the request.
				if(Utils.isNull(account)){
					Dialog("请输入用户名");
					break;
				}
				pwd=password.getText().toString();
				if(Utils.isNull(pwd)){
					Dialog("请输入密码");					
					break;
				}
				// Both fields have passed, so the keyboard is hidden before the request is sent.
				hideSoftInput();
				LoginData loginData=new LoginData(account,pwd,1);
				Client.getInstance().post(loginData, this);
			    break;
			case R.id.textView_new_regis:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.textView_forget_pwd:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.button_QQ_login:
				// For QQ, any exception from getting or authorising the platform becomes a retry
				// prompt. The authorisation result comes back to this fragment, which is set as
				// the PlatformActionListener.
				try{
					Platform qq = ShareSDK.getPlatform(mMainActivity,QQ.NAME);
					qq.setPlatformActionListener(this);
					qq.authorize();
				}catch(Exception e){
					Dialog("QQ登录失败，请稍后重试");
					
				}
				break;
			case R.id.button_wechat_login:
				  Platform wechat = ShareSDK.getPlatform(mMainActivity,Wechat.NAME);
				  wechat.setPlatformActionListener(this);
				  wechat.authorize();
				break;
			case R.id.button_phone_login:
				mMainActivity.showFragment(new FmPhoneLoginFragment());
				break;
		}
	}


	public void Dialog(String txt){
    	// Any open prompt is dismissed first, so a second validation message replaces the first
    	// instead of stacking on top of it.
    	if(mDialogUtils!=null){
			mDialogUtils.dismiss();
			mDialogUtils=null;
    	}
		mDialogUtils = new DialogUtils(mMainActivity, "提示",txt, new DialogUtils.OnDialogSelectId() {
			@Override
			public void onClick(int whichButton) {
				// Only button 1 closes the prompt and clears the field, so the next call creates a
				// fresh dialog.
				if (whichButton == 1) {
					mDialogUtils.dismiss();
					mDialogUtils=null;
					
				}
			}
		}, 2);
		mDialogUtils.setConfirmText("确定");
		mDialogUtils.show();
    }
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// The credentials are stored before super.onSuccess, so the parent already has them while
		// it handles the response.
		user_account=account;
		user_password=pwd;
		super.onSuccess(statusCode, headers, basedata);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

}
