/*
 * Hosts the chat fragment for the user id passed in the "userId" extra, and handles the fragment's
 * title-bar clicks. Type 1 toggles friendship: it asks to confirm a delete if the user is already
 * a friend, and otherwise sends an add request. Types 2 to 4 open MainActivity with a "classType"
 * extra naming a fragment. Add and delete both go through requestByTask, which shows a progress
 * dialog and passes the request to NetManager with the shared requestResultCallback. A successful
 * delete removes the local friend row, posts a ChatEvent, sets the activity result and finishes
 * the page.
 */
package com.easemob.chat.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.FriendDBM;
import com.teldefen.android.dingdang.fragments.message.ChatEvent;
import com.teldefen.android.dingdang.net.NetManager;
import com.teldefen.android.dingdang.net.NetRespListener;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FriendAdd;
import com.teldefen.android.dingdang.net.model.FriendRelieve;
import com.teldefen.android.dingdang.tools.DLog;
import com.teldefen.android.dingdang.tools.NetUtils;
import com.teldefen.android.dingdang.tools.UserUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.DialogUtils;
import com.teldefen.android.dingdang.widget.MProgressDialog;
import com.easemob.easeui.ui.EaseChatFragment;

import de.greenrobot.event.EventBus;

/**
 * 聊天页面
 */
public class ChatActivity extends HXBaseActivity  {
    /**
     * Kept as a field so the dialog's own click listener can reach and dismiss it. A new dialog
     * replaces it on each type-1 click while the user is a friend.
     */
    DialogUtils dialogUtils ;
 
	private EaseChatFragment chatFragment;
	String toChatUsername;
    private MProgressDialog mProgressDialog;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no chat page is alive.
	 */
	public static ChatActivity activityInstance;
	//表示该用户是否是该用户的好友
    private   boolean isFriend  = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		activityInstance = this;
		//聊天人或群id
		toChatUsername = getIntent().getExtras().getString("userId");
		 // Snapshot taken once at creation and handed to ChatFragment. The type-1 handler asks
		 // UserUtils again rather than reading this field, so a friendship change made after
		 // opening is still seen there.
		 isFriend  = UserUtils.isFriend(toChatUsername);

		chatFragment = new ChatFragment(isFriend);

		chatFragment.setEaseChatOnClickLisener(new EaseChatFragment.EaseChatOnClickLisener() {
			@Override
			public void ChatClickLisenner(int type, String uid) {

				// Built before the switch but used only by cases 2 to 4. For example, type 3
				// starts MainActivity with username, from=Chat and
				// classType=FmModifyRemarkFragment, while type 1 never starts it.
				Intent intent = new Intent(ChatActivity.this, MainActivity.class);
				intent.putExtra("username",toChatUsername);
				intent.putExtra("from", "Chat");
				switch (type){
					case 1:{
						if(UserUtils.isFriend(toChatUsername)){
							dialogUtils = new DialogUtils(ChatActivity.this, getString(R.string.s_tv_chat_delete_friend_dialog), new DialogUtils.OnDialogSelectId() {
								@Override
								public void onClick(int whichButton) {
									// The dialog is dismissed for every button. Only whichButton 1
									// goes on to send the delete request; any other value just
									// closes it.
									if (dialogUtils != null && dialogUtils.isShowing()) {
										dialogUtils.dismiss();
									}
									switch (whichButton) {
										case 1:
											deleteFriend();
											break;
									}
								}
							}, 0);
							dialogUtils.show();

						}else{
							addFriend();
						}
						break;
					}
				case 2:{
					intent.putExtra("classType","FmBusinessCardFragment");
					startActivity(intent);
				}
				break;
				case 3:{
					intent.putExtra("classType","FmModifyRemarkFragment");
					startActivity(intent);
				}
				break;
				case 4:{
					intent.putExtra("classType","FmReportFragment");
					startActivity(intent);
				}
				break;
				}


			}
		});

		//传入参数
		chatFragment.setArguments(getIntent().getExtras());

		// The arguments (the same extras, including "userId") are attached just before this
		// commit, because the fragment must receive them before it is added.
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		activityInstance = null;
	} 



	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// If the new intent carries the same user, the page stays. If the user differs, or the
		// extra is missing (equals(null) is false), this page finishes and the new intent starts a
		// fresh chat page.
		if (toChatUsername.equals(username))
		super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so whether the page closes is left entirely to the
		// fragment.
		chatFragment.onBackPressed();
	}

	public String getToChatUsername(){
	    return toChatUsername;
	}

	/**
	 * 发送加好友请求
	 */
	private void addFriend() {

		// The current uid comes from the application's mMainActivity, so that activity must still
		// be set when this runs.
		String mCurrentUid = String.valueOf(DDApplication.getInstance().mMainActivity.mCurrentUid);
		String uid = toChatUsername;
		requestByTask(new FriendAdd(mCurrentUid, uid));


	}
	public void requestByTask(BaseData data) {
		// Uses a default loading message with the dialog enabled.
		requestByTask(data, "正在加载", true);
	}

	public void requestByTask(BaseData data, String str, boolean flag) {

		// The dialog appears only when flag is true and str is non-null. The request is sent in
		// every case.
		if (flag && str != null) {
			showProgressDialog(str);
		}
		NetManager.getInstance().requestByTask(data, requestResultCallback);

	}
	/**
	 * One listener serves both add and delete requests. onSuccess tells them apart only by the
	 * runtime type of the result.
	 */
	protected NetRespListener requestResultCallback = new NetRespListener() {

		@Override
		public void onSuccess(BaseData result) {
			if (result != null) {
				DLog.v("onSuccess=ret = " + result.getRet() + ", msg = " + result.getMsg());
			}

			// A FriendAdd result only shows a toast. Any other result is handled as a finished
			// deletion: the friend row for toChatUsername is deleted, ChatEvent(101, "delete") is
			// posted, result code 1 is set, and the page finishes.
			if (result instanceof FriendAdd) {
				dismissProgressDialog();
				Toast.makeText(DDApplication.getInstance(), "好友邀请已发送", Toast.LENGTH_LONG).show();

			} else {
				dismissProgressDialog();
				Toast.makeText(ChatActivity.this, "删除成功", Toast.LENGTH_LONG).show();
				FriendDBM friendDBM =DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM();
				friendDBM.deleteById(toChatUsername);
				EventBus.getDefault().post(new ChatEvent(101,"delete"));
				// The result is set before finish so the calling activity receives it.
				ChatActivity.this.deleteSetResult();
				ChatActivity.this.finish();
			}
		}

		@Override
		public void onNetError(BaseData result) {
			if (result != null) {
				DLog.v("onNetError=ret = " + result.getRet() + ", msg = " + result.getMsg());
			}
			dismissProgressDialog();
			Toast.makeText(ChatActivity.this,"删除失败", Toast.LENGTH_LONG).show();

		}

		@Override
		public boolean onFailed(BaseData result) {
			if (result != null) {
				DLog.v("onFailed=ret = " + result.getRet() + ", msg = " + result.getMsg());
			}

			dismissProgressDialog();
				Toast.makeText(ChatActivity.this,"删除失败", Toast.LENGTH_LONG).show();
			return false;
		}

	};

	protected void showProgressDialog(String message) {
		// With no network the method shows a toast and returns without a dialog. requestByTask
		// still hands the request to NetManager afterward.
		if (NetUtils.getNetType(this) == NetUtils.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (Utils.isNull(message)) {
			message = "正在加载";
		}
		// A dialog that is already showing is reused and only its text is replaced. A new one is
		// created only when there is none or it has been hidden.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = MProgressDialog.createDialog(this, R.layout.alert_dialog_progress, true);
		}
		TextView txtView = (TextView) mProgressDialog.getCustomContentView().findViewById(R.id.id_tv_message);
		txtView.setText(message);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the menu key while the dialog is up. Every other key, including back,
				// falls through to default handling.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					return true;
				}
				return false;
			}
		});
		mProgressDialog.show();
	}


	protected void dismissProgressDialog() {
		// Does nothing when no dialog exists or it is hidden, so each callback branch can call it
		// unconditionally.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 删除好友
	 */
	private void deleteFriend() {


		 String mCurrentUid = String.valueOf(DDApplication.getInstance().mMainActivity.mCurrentUid);
		String uid = toChatUsername;

		requestByTask(new FriendRelieve(mCurrentUid, uid));
	}

	/**
	 * 删除好友之后设置返回结果
	 */

	public void deleteSetResult(){
		Intent intent =  new Intent( );
		intent.putExtra("type","delete");
		// Result code 1 with type=delete tells the caller the friend was removed.
		setResult(1,intent);
	}

	public void onEventMainThread(ChatEvent chatEvent){
		// Only type 0 is acted on: it refreshes the title with the friend's current remark. Other
		// types, such as the 101 posted after a delete, are ignored here.
		if(chatEvent.getChatType()==0){
            chatFragment.setTitleBarTatle(UserUtils.getFriendRemark(toChatUsername));
		}
	}
}
