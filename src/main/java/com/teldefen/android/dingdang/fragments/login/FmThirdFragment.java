/*
 * Handles login by QQ or WeChat authorization and finishes any login whose server reply reaches
 * onSuccess. The SDK callbacks onComplete, onError and onCancel wrap the Platform in a Message and
 * pass it through UIHandler to handleMessage. On success, handleMessage builds a LoginOpenPlatData
 * from the platform's stored user id and token and sends it with requestByTask. onSuccess then
 * branches on the reply type. A LoginOpenPlatData or LoginData reply stores the user, writes login
 * flags to preferences and the ACache, starts MessageService, opens FmCircleFragment and posts a
 * LoginEvent.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.LoginData;
import com.teldefen.android.dingdang.net.model.LoginOpenPlatData;
import com.teldefen.android.dingdang.net.model.VerificationCodeData;
import com.teldefen.android.dingdang.push.MessageService;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.SettingPreferences;
import com.mob.tools.utils.UIHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 第三方登录
 */
public class FmThirdFragment extends BaseFragment implements PlatformActionListener, Handler.Callback,Client.HttpLisener{
	
	/**
	 * 第三方登录(qq)
	 */
	protected static final String QQ_PLATFORM_ID = "2";
	/**
	 * 授权成功
	 */
	protected static final int AUTHORIZE_SUCC = 1;
	/**
	 * 授权失败
	 */
	protected static final int AUTHORIZE_FAIL = 2;
	/**
	 * 授权取消
	 */
	protected static final int AUTHORIZE_CANCLE = 3;

	protected String user_account;
	protected String user_password;
	/**
	 * Holds the set-password reminder dialog only while it is open; the dialog's button dismisses
	 * it and sets this field back to null.
	 */
	private DialogUtils dialogUtils;
	/**
	 * BaseFragment hooks: this login screen answers false for both the title bar and the bottom
	 * bar.
	 */
	@Override
	protected boolean enableTitleBar() {
		return false;
	}
	@Override
	protected boolean enableBottomBar() {
		return false;
	}
	@Override
	public boolean handleMessage(Message msg) {
		// The SDK callbacks below set msg.what to one of the AUTHORIZE_* codes and msg.obj to the
		// Platform they received.
		switch (msg.what) {
            // 成功
            case AUTHORIZE_SUCC:
                Platform plat = (Platform) msg.obj;
                String platName = plat.getName();
                // PlatformDb holds what the authorization stored: the platform user id, sent as
                // openid, and the access token.
                PlatformDb platDb = plat.getDb();// 获取数据库操作对象

                // An empty platform name, or any name other than QQ or WeChat, sends no request at
                // all.
                if (!TextUtils.isEmpty(platName)) {
                    Log.e("dingdang", "QQ登录 id:" + platDb.getUserId());

                    if (platName.equals(QQ.NAME)) {// qq平台
                        LoginOpenPlatData data = new LoginOpenPlatData();
                        // source tells the server which platform the token belongs to:
                        // QQ_PLATFORM_ID parses to 2 here, while the WeChat branch below uses 3.
                        data.setSource(Integer.parseInt(QQ_PLATFORM_ID));
                        data.setOpenid(platDb.getUserId());
                        data.setAccess_token(platDb.getToken());
                        // Sends the login request through BaseFragment's requestByTask; a
                        // LoginOpenPlatData reply delivered to onSuccess completes the login.
                        requestByTask(data, "", false);
                    } else if (platName.equals(Wechat.NAME)) {
                    	LoginOpenPlatData data1 = new LoginOpenPlatData();
                        data1.setSource(3);
                        data1.setOpenid(platDb.getUserId());
                        data1.setAccess_token(platDb.getToken());
                        requestByTask(data1, "", false);
					}
                }
                break;
            // 失败
            case AUTHORIZE_FAIL:
                // Failure closes the progress dialog and shows a toast; cancel below only closes
                // the dialog.
                dismissProgressDialog();
                toast("授权失败");
                break;
            // 取消
            case AUTHORIZE_CANCLE:
            	dismissProgressDialog();
                break;
        }
		return false;
	}
	@Override
	public void onCancel(Platform plat, int arg1) {
		Message msg = new Message();
		msg.what = AUTHORIZE_CANCLE;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onComplete(Platform plat, int arg1,
			HashMap<String, Object> attrs) {
		// The attrs map is not read; handleMessage takes the id and token from the Platform's
		// PlatformDb instead.
		Message msg = new Message();
		msg.what = AUTHORIZE_SUCC;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = AUTHORIZE_FAIL;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,BaseData baseData) {
		// A null reply, or a reply of any type not tested below, is ignored.
		if(baseData==null){
			return ;
		}
		if (baseData instanceof VerificationCodeData) {
			VerificationCodeData data = (VerificationCodeData) baseData;
			toast("验证码发送成功");
		}else if (baseData instanceof LoginData) {
			LoginData userLogin=(LoginData) baseData;
			// A needsetpwd of 1 only adds a reminder dialog; the login below proceeds whatever the
			// value.
			if(userLogin.getNeedsetpwd()==1){ //需要设置登录密码
				dialogUtils=new DialogUtils(mMainActivity, "", "请到设置页设置登录密码", new DialogUtils.OnDialogSelectId() {
					@Override
					public void onClick(int id) {
						dialogUtils.dismiss();
						dialogUtils=null;
					}
				}, 0);
				dialogUtils.setConfirmText("确定");
				dialogUtils.show();
			}
			saveTellPhone((LoginData)baseData);
		} else if (baseData instanceof LoginOpenPlatData) {//第三方登录
			// Only the uid from the reply goes into the User row, unlike saveTellPhone, which
			// builds the User from the whole LoginData.
			LoginOpenPlatData userinfo=(LoginOpenPlatData) baseData;
			if(userinfo!=null){
				UserDBM userDBM=DDApplication.getInstance().getDBDingdangHelper().getUserDBM();
				User user=new User();
				user.setUid(userinfo.getUid());
				userDBM.createOrUpdate(user);
				SettingPreferences.setSettingValue(mMainActivity,"sp_userinfo_islogin",true);
				// mCurrentUid must be set before the service intent below is built, because the
				// uid extra is read from it.
				mMainActivity.mCurrentUid=user.getUid();
				// The application-wide userId is assigned before changeUid() runs on the per-user
				// database helper.
				DDApplication.getInstance().userId=user.getUid();
				DDApplication.getInstance().getDBDingdangUserHelper().changeUid();
				
				// The cache records the login state: guide set to "1", logged in, auto-login on,
				// the uid as a string and the server token.
				mACache.put("sp_userinfo_guide", "1");
				mACache.put("sp_userinfo_islogin", Boolean.valueOf(true));
				mACache.put("sp_setting_isautologin", Boolean.valueOf(true));
				mACache.put("sp_userinfo_uid", String.valueOf(userinfo.getUid()));
				mACache.put("sp_setting_token",  userinfo.getToken());
				
				Intent msgServiceIntent = new Intent(mMainActivity, MessageService.class);
				msgServiceIntent.putExtra("uid", mMainActivity.mCurrentUid);
				mMainActivity.startService(msgServiceIntent);
				
				// Replaces the back stack with the circle screen, then refreshes the logged-in
				// user's info and posts LoginEvent(true) to subscribers.
				mMainActivity.showFragmentClearHisFragment(new FmCircleFragment(), false);
				mMainActivity.getLoginUserInfo();
				EventBus.getDefault().post(new LoginEvent(true));
			}
			
		}
	}
	
	/**
	 * Completes login from a LoginData reply; a null argument does nothing. The steps match the
	 * third-party branch of onSuccess, except that the User is built from the full LoginData.
	 */
	private void saveTellPhone(LoginData userinfo){
		if(userinfo!=null){
			UserDBM userDBM=DDApplication.getInstance().getDBDingdangHelper().getUserDBM();
			User user=new User(userinfo);
			userDBM.createOrUpdate(user);
			SettingPreferences.setSettingValue(mMainActivity,"sp_userinfo_islogin",true);
			mMainActivity.mCurrentUid=user.getUid();
			DDApplication.getInstance().userId=user.getUid();
			DDApplication.getInstance().getDBDingdangUserHelper().changeUid();
			Log.e("dingdang", user.getUid()+" 当前登录的id");
			
			mACache.put("sp_userinfo_guide", "1");
			mACache.put("sp_userinfo_islogin", Boolean.valueOf(true));
			mACache.put("sp_setting_isautologin", Boolean.valueOf(true));
			mACache.put("sp_userinfo_uid", String.valueOf(userinfo.getUid()));
			mACache.put("sp_setting_token",  userinfo.getToken());
			
			// Only this login path calls changeUser() on the main database helper, and it runs
			// after the uid is recorded in the application and the cache.
			DDApplication.getInstance().getDBDingdangHelper().changeUser();
			
			Intent msgServiceIntent = new Intent(mMainActivity, MessageService.class);
			msgServiceIntent.putExtra("uid", mMainActivity.mCurrentUid);
			mMainActivity.startService(msgServiceIntent);
			
			mMainActivity.showFragmentClearHisFragment(new FmCircleFragment(), false);
			mMainActivity.getLoginUserInfo();
			EventBus.getDefault().post(new LoginEvent(true));
			Log.e("dingdang", " 发送。。。。。。。。");
		}
	}
}
