/*
 * Runs a one-to-one chat screen with another user known by a numeric uid. It loads stored chats
 * from the local database into a list shared with ChatAdapter, sends text or recorded voice
 * through requestByTask, and updates each row's send state when the network callbacks onSuccess or
 * onFail return. Sent rows are matched to their replies by send time in seconds, and their issend
 * value is 2 while in flight, 1 on success and 3 on failure. A floating menu offers the business
 * card, remark editing, adding or removing the friend, and reporting, and friend status switches
 * the input between text and voice. Pull-to-refresh puts older history in front, unread-message
 * replies and MessageEvent posts add newer rows at the end, and leaving the screen writes a
 * summary row with zero unread.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.ChatAdapter;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.db.chat.ChatDBM;
import com.teldefen.android.dingdang.db.chat.Message;
import com.teldefen.android.dingdang.db.chat.MessageDBM;
import com.teldefen.android.dingdang.db.friend.FriendDBM;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.mine.FmBusinessCardFragment;
import com.teldefen.android.dingdang.item.ChatItem;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.ChatSendMessage;
import com.teldefen.android.dingdang.net.model.ChatUnReadMessage;
import com.teldefen.android.dingdang.net.model.FileItem;
import com.teldefen.android.dingdang.net.model.FriendAdd;
import com.teldefen.android.dingdang.net.model.FriendRelation;
import com.teldefen.android.dingdang.net.model.FriendRelieve;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.GroupVoiceCache;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.UserUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.DialogUtils;
import com.teldefen.android.dingdang.widget.VoiceRecordLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for views, the voice recorder, chat rows and the confirm dialog, so
 * every callback works on the same fields below.
 */
public class FmChatFragment extends BaseFragment implements View.OnClickListener,
		VoiceRecordLayout.OnRecordStateListener, ChatItem.ResendListener, DialogUtils.OnDialogSelectId {

	private PullToRefreshListView id_chat_pull_refresh_list;
	private ListView id_chat_listview;
	private View layout_input_text;// 文本输入布局
	private EditText edittext_content;
	private TextView tv_chat_idenify;
	private View view_chat_modify_remark;

	private View button_change_voice;// 切换成语音发送
	private View button_change_text;// 切换输入框

	private View layout_input_voice;// 语音输入布局

	private VoiceRecordLayout view_voice_input;
	/**
	 * Single list behind the adapter; every loader changes it in place and then calls
	 * notifyDataSetChanged. Code reads index 0 as the oldest time and the last index as the
	 * newest, so rows must stay in message-time order.
	 */
	private List<Chat> chatList = new ArrayList<Chat>();

	private ChatAdapter mAdapter;
	/**
	 * Partner id as text; several calls pass it to Integer.parseInt, so it must be numeric, and
	 * the value "1" switches initData to a text-only layout.
	 */
	private String uid;
	private String username;
	private String upic;
	private String idenity;
	private String group_id;
	private String remark;//自己添加的好友备注
	private boolean isFriend = false;
	private String company;

	private User currentUser;


	/**
	 * Stores all values as fragment arguments, which onActivityCreated reads back. friend_remark
	 * is stored as "" when Utils.isNull reports it. isFriend becomes true only for the string "1"
	 * in any letter case, and it must not be null because equalsIgnoreCase is called on it.
	 */
	public FmChatFragment(String uid, String group_id, String username,
			String upic, String idenity, String isFriend,String company,String friend_remark) {
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putString("username", username);
		bundle.putString("upic", upic);
		bundle.putString("idenity", idenity);
		bundle.putString("company", company);
		bundle.putString("group_id", group_id);
		bundle.putString("friend_remark", Utils.isNull(friend_remark)?"":friend_remark);
		bundle.putBoolean("isFriend", isFriend.equalsIgnoreCase("1"));
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_chat_message);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills the data fields from the arguments; without arguments every field keeps its
		// default of null or false.
		Bundle bundle = getArguments();
		if (bundle != null) {
			uid = getString(bundle, "uid");
			username = getString(bundle, "username");
			upic = getString(bundle, "upic");
			idenity = getString(bundle, "idenity");
			group_id = getString(bundle, "group_id");
			isFriend = bundle.getBoolean("isFriend", isFriend);
			remark=getString(bundle, "friend_remark");
			company=getString(bundle, "company");
			// An empty remark falls back to the partner's username, so the title has text whenever
			// a username was given.
			if(TextUtils.isEmpty(remark)){
				remark=username;
			}
			
			UserDBM userDBM = DDApplication.getInstance().getDBDingdangHelper()
					.getUserDBM();
			// currentUser supplies the nickname and portrait that initChat puts on outgoing rows;
			// when it is null those stay unset.
			currentUser = userDBM.getOneById(mMainActivity.mCurrentUid);
		}
	}

	@Override
	public void onDestroy() {
		//己方已经查看，清空自己的未读消息数量
		int size=chatList.size();
		// The newest row, at the last index, seeds the conversation summary; with an empty list no
		// summary is written.
		if(size>0){
			MessageDBM messageDBM=DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
			Chat chat =chatList.get(size-1);
			Message msgBean=new Message(chat);
			msgBean.setUnreadNum(0);//取消未读消息数量
			msgBean.setAccessTime(0L);//并将查看对方的消息时间设置为0
			msgBean.setFriend_status(isFriend?"1":"0");
			msgBean.setIdentity(idenity);
			msgBean.setNickname(username);
			msgBean.setCompany(company);
			msgBean.setPortrait(upic);
			if(TextUtils.isEmpty(remark)){
				remark=username;
			}
			msgBean.setRemark(remark);
			messageDBM.createOrUpdate(msgBean);
			
		}
		// Posted whether or not a summary was written. Voice playback is stopped so audio does not
		// keep playing after the screen closes.
		EventBus.getDefault().post(new MessageEvent("return_chat_msg"));
		GroupVoiceCache.getInstance().stopPlay();
		super.onDestroy();
	}

	private void initView(View view) {
		// Keeps the keyboard hidden on entry and resizes the layout when it appears, so the input
		// bar stays above it.
		mMainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		id_btn_title_left.setOnClickListener(this);
	
		id_ib_title_right.setVisibility(View.VISIBLE);
		id_ib_title_right.setImageResource(R.drawable.icon_chat_right);
		id_ib_title_right.setOnClickListener(this);
		
		tv_chat_idenify=(TextView) view.findViewById(R.id.id_chat_user_idenify);
		id_chat_pull_refresh_list = (PullToRefreshListView) view
				.findViewById(R.id.id_chat_pull_refresh_list);
		id_chat_pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The label shows the current date and time in abbreviated form.
						String label = DateUtils.formatDateTime(
								mMainActivity.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel(label);
						// Do work to refresh the list here.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 获取本地缓存历史聊天记录
								long time=0;
								// After a fixed 2000 ms delay, the first row's msgTime is passed
								// as the bound to getHistoryChatList; with an empty list the bound
								// is 0. For example, an oldest row at 1700000000 passes
								// 1700000000.
								if(!chatList.isEmpty()){
									time=chatList.get(0).getMsgTime();
								}
								ChatDBM chatDBM = DDApplication.getInstance()
										.getDBDingdangUserHelper().getChatDBM();
								List<Chat> temp = chatDBM
										.getHistoryChatList(Integer.parseInt(uid),time);
								// Inserting at 0 keeps the existing rows after the loaded history;
								// the list selection is not moved.
								chatList.addAll(0, temp);
								mAdapter.notifyDataSetChanged();
								// Call onRefreshComplete when the list has been refreshed.
								id_chat_pull_refresh_list.onRefreshComplete();
							}
						}, 2000);
					}
				});
		id_chat_listview = id_chat_pull_refresh_list.getRefreshableView();
		// Build.VERSION.SDK is the API level as a string; from level 9 on, over-scroll is switched
		// off.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			id_chat_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		layout_input_text = view.findViewById(R.id.layout_input_text);
		button_change_voice = view.findViewById(R.id.button_change_voice);
		edittext_content = (EditText) view.findViewById(R.id.edittext_content);
		edittext_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager inputMethodManager = (InputMethodManager) mMainActivity
							.getSystemService(mMainActivity.INPUT_METHOD_SERVICE);
					// Flag 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard is requested
					// each time the field gains focus.
					inputMethodManager.showSoftInput(edittext_content, 1);
				}
			}
		});
		TextView button_send = (TextView) view.findViewById(R.id.button_send);
		layout_input_voice = view.findViewById(R.id.layout_input_voice);
		button_change_text = view.findViewById(R.id.button_change_text);
		view_voice_input = (VoiceRecordLayout) view
				.findViewById(R.id.view_voice_input);
		View promptView = view
				.findViewById(R.id.incluce_chat_voice_promptview);
		// The prompt view is handed to the recorder; this fragment only receives the start, finish
		// and cancel callbacks.
		view_voice_input.setPromptView(promptView);
		view_voice_input.setCountDown(1);
		view_voice_input.setOnRecordListener(this);
		button_change_voice.setOnClickListener(this);
		button_send.setOnClickListener(this);
		button_change_text.setOnClickListener(this);
		
		// The floating settings menu and its four entries all route to onClick, which toggles the
		// menu between VISIBLE and GONE.
		include_chat_float=view.findViewById(R.id.include_chat_float);
		view_chat_modify_remark=view.findViewById(R.id.view_chat_modify_remark);
		tv_chat_look_card=(TextView) view.findViewById(R.id.tv_chat_look_card);
		tv_chat_modify_remark=(TextView) view.findViewById(R.id.tv_chat_modify_remark);
		tv_chat_friend=(TextView) view.findViewById(R.id.tv_chat_friend);
		tv_chat_report=(TextView)view.findViewById(R.id.tv_chat_report);
		include_chat_float.setOnClickListener(this);
		tv_chat_look_card.setOnClickListener(this);
		tv_chat_modify_remark.setOnClickListener(this);
		tv_chat_friend.setOnClickListener(this);
		tv_chat_report.setOnClickListener(this);
	}

	/**
	 * Loads the stored conversation and binds the adapter; this list instance is then shared by
	 * every later loader.
	 */
	@Override
	protected void initData() {
		super.initData();
		//获取当前聊天用户的聊天信息
		ChatDBM chatDBM = DDApplication.getInstance()
				.getDBDingdangUserHelper().getChatDBM();
		MessageDBM messageDBM=DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
		// The Message row for this uid holds the last access time; with no row the bound stays 0.
		Message msg=messageDBM.getOneById(uid);
		id_tv_title_center.setText(remark);
		long time=0;
		if(msg!=null){
			// For example, an access time of 1700000050 gives 1700000049 as the bound.
			time=msg.getAccessTime()-1;//减一保证可以获取最新一条
		}
		chatList = chatDBM
				.getChatList(Integer.parseInt(uid),time);
		String portrait = "";
		if (currentUser != null) {
			portrait = currentUser.getPortrait();
		}
		mAdapter = new ChatAdapter(mMainActivity, chatList);
		mAdapter.setResender(this);
		id_chat_listview.setAdapter(mAdapter);
		// Jumps to the newest row, or to row 0 when the list is empty.
		id_chat_listview
				.setSelection(chatList.size() > 0 ? chatList.size() - 1 : 0);
		// changeFriendState runs before the uid "1" check, so that check can override its input
		// layout and hide the identity line.
		changeFriendState();
		if(uid.equals("1")){
			id_ib_title_right.setVisibility(View.GONE);
			layout_input_text.setVisibility(View.VISIBLE);
			layout_input_voice.setVisibility(View.GONE);
			button_change_voice.setVisibility(View.INVISIBLE);
			tv_chat_idenify.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Friends get the voice layout, the remark option and a delete label. Non-friends get text
	 * input only, a disabled voice toggle and a hint line.
	 */
	private void changeFriendState(){
		if(isFriend){
			view_chat_modify_remark.setVisibility(View.VISIBLE);
          tv_chat_friend.setText(R.string.s_tv_chat_delete_friend);
          layout_input_text.setVisibility(View.GONE);
  		  layout_input_voice.setVisibility(View.VISIBLE);
  		  button_change_voice.setEnabled(true);
  		  tv_chat_idenify.setVisibility(View.VISIBLE);
  		  // The identity line shows the company alone, or the company and the identity name joined
  		  // by " - ". For example, company A with an identity that maps to B gives "A - B". An
  		  // empty company hides the line.
  		  if(!TextUtils.isEmpty(company)){
  			  String iden="";
  			  if(idenity!=null){
  		    	 iden=UserUtils.identity2Name(idenity);  
  		      }
  			  String content;
  			  if(iden.equals("")){
  				 content=company; 
  			  }else{
  				 content=company+" - "+iden; 
  			  }
  			  tv_chat_idenify.setText(content);//公司显示
  		  }else{
  			  tv_chat_idenify.setVisibility(View.GONE);
  		  }
		}else{
			view_chat_modify_remark.setVisibility(View.GONE);
        tv_chat_friend.setText(R.string.s_tv_chat_add_friend);
        layout_input_text.setVisibility(View.VISIBLE);
		  layout_input_voice.setVisibility(View.GONE);
		  button_change_voice.setEnabled(false);
		  tv_chat_idenify.setVisibility(View.VISIBLE);
		  tv_chat_idenify.setText("添加好友发送语音");
		}
	}

	@Override
	public void onSuccess(BaseData data) {
		// Dispatches on the reply type. The friend-removal and chat-send branches update both
		// memory and the local database.
		if (data instanceof FriendAdd) {
			toast("好友邀请已发送");
		}else if(data instanceof FriendRelieve){
			// After a removal, the title reverts to the username and the friend row is deleted.
			// The current user's friend count is updated with false, and the input falls back to
			// text.
			isFriend=false;
			remark=username;
			id_tv_title_center.setText(remark);//将title修改为username
			FriendDBM friendDBM = DDApplication.getInstance()
					.getDBDingdangUserHelper().getFriendDBM();
			friendDBM.deleteById(uid);
			UserDBM userDBM = DDApplication.getInstance()
					.getDBDingdangHelper().getUserDBM();
			userDBM.updateFriendCount(mMainActivity.mCurrentUid,false);
			changeFriendState();
			// 并且通知好友列表刷新数据
			BaseFragment fragment = (FmFriendFragment) mMainActivity
					.getSupportFragmentManager().findFragmentByTag(
							FmFriendFragment.class.getName());
			// The friend list is refreshed only if the fragment manager still holds it under its
			// class-name tag.
			if (fragment != null) {
				fragment.refreshData(true);
			}
		} else if (data instanceof FriendRelation) {
			toast("好友添加成功");
			isFriend=true;
			changeFriendState();
		} else if (data instanceof ChatSendMessage) {
			ChatSendMessage msg = (ChatSendMessage) data;
			if (msg.type == 2) {
				toast("语音发送成功");
			} else if (msg.type == 1) {
				toast("文本发送成功");
			}
			// 更新发送成功的消息状态
			int size = chatList.size();
			// Scans from the newest row backward and stops at the first row whose msgTime, as
			// text, equals the reply's _key. msgTime is the seconds value that initChat and
			// doResend pass when building the request, so with two messages sent in the same
			// second the newer one matches first.
			for (int i = size - 1; i > -1; i--) {
				Chat chat = chatList.get(i);
				if (String.valueOf(chat.getMsgTime()).equalsIgnoreCase(
						msg._key.toString())) {
					// 删除已经发送成功的录音文件
					Utils.deleteFile(chat.getMsgUrl(), false, false);
					chat.setMsgUrl(msg.voice_url);// 保存在数据库当中的是网络地址
					// 1 marks the row as delivered; the row is written back so the state survives
					// a reload.
					chat.setIssend(1);
					saveToDB(chat);
					mAdapter.notifyDataSetChanged();
					return;
				}
			}
		} else if (data instanceof ChatUnReadMessage) {
			//加载所有未读消息
             long time=0;
             // Takes the last row's msgTime as the bound for rows to add at the end; with an empty
             // list the bound is 0.
             if(!chatList.isEmpty()){
            	 time=chatList.get(chatList.size()-1).getMsgTime();
             }
             ChatDBM chatDBM = DDApplication.getInstance()
     				.getDBDingdangUserHelper().getChatDBM();
     		List<Chat> temp = chatDBM
     				.getChatList(Integer.parseInt(uid),time);
     		chatList.addAll(temp);
     		mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFail(BaseData data) {
		// Each failure shows a toast for its request type; only a failed chat send changes any
		// data.
		if (data instanceof FriendAdd) {
			toast("好友邀请发送失败");
		}else if(data instanceof FriendRelieve){
			toast("删除好友失败");
		} else if (data instanceof FriendRelation) {
			toast("好友添加失败");
		} else if (data instanceof ChatSendMessage) {
			ChatSendMessage msg = (ChatSendMessage) data;
			if (msg.type == 2) {
				toast("语音发送失败");
			} else if (msg.type == 1) {
				toast("文本发送失败");
			}
			int size = chatList.size();
			for (int i = size - 1; i > -1; i--) {
				Chat chat = chatList.get(i);
				if (String.valueOf(chat.getMsgTime()).equalsIgnoreCase(
						msg._key.toString())) {
					// 3 marks the row as failed. It is found the same way as in onSuccess and
					// stored so the state survives a reload.
					chat.setIssend(3);
					saveToDB(chat);
					mAdapter.notifyDataSetChanged();
					return;
				}
			}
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
	
	private View include_chat_float;
	private TextView tv_chat_look_card;
	private TextView tv_chat_modify_remark;
	private TextView tv_chat_friend;
	private TextView tv_chat_report;
	private DialogUtils dialogUtils;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Both the title's right button and a tap on the overlay itself toggle the menu, so
		// tapping the overlay closes it again.
		case R.id.include_chat_float: case R.id.id_ib_title_right://显示其他设置选项
			hideSoftInput();
			if(include_chat_float.getVisibility()==View.GONE){
				include_chat_float.setVisibility(View.VISIBLE);
			}else{
				include_chat_float.setVisibility(View.GONE);
			}
			
			break;
		case R.id.tv_chat_look_card://查看名片
			include_chat_float.setVisibility(View.GONE);
			mMainActivity.showFragment(new FmBusinessCardFragment(uid,getFragmentTag()));
			break;
		case R.id.tv_chat_modify_remark://修改备注
			mMainActivity.showFragment(new FmSetRemarkFragment(Integer.parseInt(uid)));			
			include_chat_float.setVisibility(View.GONE);
			break;
		case R.id.tv_chat_friend://移除、添加好友
			// For a friend, removal waits for the dialog's answer in onClick(int); for a
			// non-friend an add request is sent at once.
			if(isFriend){
				//显示dialog提示用户是否删除好友
				dialogUtils=new DialogUtils(mMainActivity, getString(R.string.s_tv_chat_delete_friend_dialog), this, 0);
				dialogUtils.show();
			}else{
				//发送添加好友
				addFriend();
			}		
			include_chat_float.setVisibility(View.GONE);
			break;
		case R.id.tv_chat_report:
			include_chat_float.setVisibility(View.GONE);
			mMainActivity.showFragment(new com.teldefen.android.dingdang.fragments.FmReportFragment(Integer.parseInt(uid), 1));
			break;
		case R.id.button_change_voice:// 切换成语音发送
			layout_input_text.setVisibility(View.GONE);
			layout_input_voice.setVisibility(View.VISIBLE);
			hideSoftInput();
			break;
		case R.id.button_send:// 按钮发送
			// The text is trimmed before the check, so input of only spaces is refused with a
			// toast and the field is left as it was.
			String text = edittext_content.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				ToastUtil.showToast(mMainActivity, "请输入要发送的内容", 3000);
				return;
			}
			// Type 1 is text, with no voice path and duration 0.
			initChat(text, "", 0, 1);
			edittext_content.setText("");// 发送后，将输入栏清空
			break;
		case R.id.button_change_text:// 切换输入框
			layout_input_text.setVisibility(View.VISIBLE);
			layout_input_voice.setVisibility(View.GONE);
			edittext_content.setFocusable(true);
			edittext_content.setFocusableInTouchMode(true);// 点击后edittext获取焦点
			edittext_content.requestFocus();
			break;
		case R.id.id_btn_title_left:
			hideSoftInput();
			onClickListenerBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送消息并添加chat item
	 * 
	 * @param text
	 *            如果文本，这个字段
	 * @param voiceUrl
	 *            语音地址
	 * @param voiceDuration
	 *            语音长度
	 * @param msgType
	 *            文本，语音等
	 */
	private void initChat(String text, String voiceUrl,
			int voiceDuration, int msgType) {
		// The send time is in whole seconds, so 1700000000123 ms becomes 1700000000. This value is
		// both the request's time and the row's msgTime, which the reply is matched on.
		long msgSendTime=System.currentTimeMillis()/1000;
		// Only types 1 and 2 send a request; any other type still adds a local row.
		if (msgType == 2) {
			// 声音
			ChatSendMessage sendMessage = new ChatSendMessage(
					msgType, group_id, String.valueOf(mMainActivity.mCurrentUid), uid,
					new FileItem(voiceUrl, "audio/amr"),
					String.valueOf(voiceDuration),
					String.valueOf(msgSendTime));
			requestByTask(sendMessage, "", false);
		} else if (msgType == 1) {
			// 文本
			// 声音 设为空字符
			ChatSendMessage sendMessage = new ChatSendMessage(
					msgType, group_id, String.valueOf(mMainActivity.mCurrentUid), uid, text,
					"", String.valueOf(msgSendTime));
			requestByTask(sendMessage, "", false);
		}
		Chat chat = new Chat();
		// The chat id is the current time in milliseconds as a string.
		chat.setChatid(new StringBuilder(String.valueOf(System
				.currentTimeMillis())).toString());
		chat.setMsgContent(text);
		chat.setMsgTime(msgSendTime);
		chat.setMsgType(msgType);
		chat.setMsgUrl(voiceUrl);
		chat.setMsgDuration(new StringBuilder(String.valueOf(voiceDuration))
				.toString());
		if (currentUser != null) {
			chat.setUsername(currentUser.getNickname());
			chat.setPortrait(currentUser.getPortrait());
		}
		// New rows start with issend 2, meaning in flight until onSuccess sets 1 or onFail sets 3.
		// They are marked read because the user sent them.
		chat.setIssend(2);
		chat.setIsread(1);
		chat.setFromUid(mMainActivity.mCurrentUid);
		chat.setToUid(Integer.parseInt(uid));
		// The row is stored before it is shown, then the list scrolls to the new last row.
		saveToDB(chat);
		chatList.add(chat);
		mAdapter.notifyDataSetChanged();
		id_chat_listview.setSelection(mAdapter.getCount() - 1);
	}

	private void saveToDB(Chat chat) {
		ChatDBM chatDBM = DDApplication.getInstance()
				.getDBDingdangUserHelper().getChatDBM();
		chatDBM.createOrUpdate(chat);
	}

	@Override
	public void onFinishedRecord(String audioPath, int recordTime) {
		// A finished recording is sent as type 2 with its local path and length; the content field
		// gets the fixed text "语音".
		initChat("语音", audioPath, recordTime, 2);
	}

	@Override
	public void onCanceledRecord() {

	}

	@Override
	public void onStartRecord() {

	}

	@Override
	public void doResend(int position, Chat pm) {
		// resend
		if (pm == null || chatList == null || position > chatList.size() - 1
				|| chatList.get(position) == null) {
			return;
		}
		chatList.get(position).setIssend(2);
		mAdapter.notifyDataSetChanged();
		int msgType = pm.getMsgType();
		String voiceUrl = pm.getMsgUrl();
		// Reusing the stored msgTime keeps the reply's key pointing at this row rather than at a
		// new one.
		long msgSendTime = pm.getMsgTime();
		String text = pm.getMsgContent();
		String msgVoiceDuration = pm.getMsgDuration();
		if (msgType == 2) {
			// 声音
			ChatSendMessage sendMessage = new ChatSendMessage(
					msgType, group_id, String.valueOf(mMainActivity.mCurrentUid), uid,
					new FileItem(voiceUrl, "audio/amr"),
					String.valueOf(msgVoiceDuration),
					String.valueOf(msgSendTime));
			requestByTask(sendMessage, "", false);
		} else if (msgType == 1) {
			// 文本
			// 声音 设为空字符
			ChatSendMessage sendMessage = new ChatSendMessage(
					msgType, group_id, String.valueOf(mMainActivity.mCurrentUid), uid, text,
					"", String.valueOf(msgSendTime));
			requestByTask(sendMessage, "", false);
		}
	}

	/**
	 * 播放状态监听器
	 */
	class ChatPlayStateListener implements GroupVoiceCache.PlayStateListener {

		private int mPosition;

		@Override
		public void onPlayStart() {
			changePlayState(mPosition, true);
		}

		@Override
		public void onPlayFinished() {
			changePlayState(mPosition, false);
		}

		@Override
		public void onPlayFailed(Throwable throwable) {
			changePlayState(mPosition, false);
			ToastUtil.showToast(mMainActivity, "语音播放错误", 3000);
		}

		public void setmPosition(int position) {
			mPosition = position;
		}
	}

	// 语音播放状态
	ChatPlayStateListener playStateListener = new ChatPlayStateListener();

	@Override
	public void playVoice(int position) {
		// Positions out of range and rows without a URL are ignored; tapping a row that is playing
		// stops it.
		if (position < 0 || position >= chatList.size()) {
			return;
		}
		Chat chat = chatList.get(position);
		String voiceUrl = chat.getMsgUrl();
		if (!TextUtils.isEmpty(voiceUrl)) {
			if (chat.isPlaying) {
				GroupVoiceCache.getInstance().stopPlay();
				changePlayState(position, false);
			} else {
				if (chat.getIsread() == 0) {
					//未读消息
					chat.setIsread(1);
					//将未读消息更新 
					saveToDB(chat);
				}
				playStateListener.setmPosition(position);
				final String local = FileCache.getInstance().getValidSdCardPath();
				// A URL that contains the SD card path is played as a local file; any other URL
				// goes to playVoice as a URL.
				if (voiceUrl.contains(local)) {
					GroupVoiceCache.getInstance().playMusic(new File(voiceUrl),
							playStateListener);
				} else {
					GroupVoiceCache.getInstance().playVoice(voiceUrl,
							playStateListener);
				}
			}
		}
	}

	/**
	 * Clears isPlaying on every other row, so at most one row shows as playing. For example,
	 * position 3 with true leaves only row 3 playing.
	 */
	private void changePlayState(int position, boolean isplay) {
		for (int i = 0; i < chatList.size(); i++) {
			Chat chat = chatList.get(i);
			if (i == position) {
				chat.isPlaying = isplay;
			} else {
				chat.isPlaying = false;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onClickListenerBack() {
		// The base back handling runs only when onBack did not just close the menu.
		if(onBack()){
			super.onClickListenerBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when an open menu was just closed, and false otherwise.
		return !onBack();
	}
	
	/**
	 * Returns false after closing an open menu. Otherwise it refreshes the friend list, if
	 * present, and returns true so the screen may be left.
	 */
	private boolean onBack(){
		boolean flag=true;
		if(include_chat_float.getVisibility()==View.VISIBLE){
			// 隐藏设置界面
			include_chat_float.setVisibility(View.GONE);
		    flag=false;
		}else{
			// 刷新好友列表数据
			BaseFragment fragment = (FmFriendFragment) mMainActivity
					.getSupportFragmentManager().findFragmentByTag(
							FmFriendFragment.class.getName());
			if (fragment != null) {
				fragment.refreshData(true);
			}
		}
		return flag;
	}
	
	@Override
	public void onClick(int which) {
		// The dialog is closed first; only choice 1 removes the friend, and any other choice does
		// nothing.
		if (dialogUtils != null && dialogUtils.isShowing()) {
			dialogUtils.dismiss();
		}
		switch (which) {
		case 1:
			deleteFriend();
			break;
		default:
			break;
		}
	}
	
	//删除好友
	private void deleteFriend(){
	 	// The result comes back to onSuccess or onFail as FriendRelieve.
	 	requestByTask(new FriendRelieve(String.valueOf(mMainActivity.mCurrentUid),uid));
    }
	//添加好友
	private void addFriend(){
		// The result comes back as FriendAdd. Success only shows a toast; isFriend is set to true
		// only when a FriendRelation reply arrives.
		requestByTask(new FriendAdd(String.valueOf(mMainActivity.mCurrentUid), uid));
	}
	
	public void onEventMainThread(ChatEvent event) {
		// A ChatEvent of type 0 carries a new remark, which replaces the title; other types are
		// ignored.
		if (event.getChatType() == 0) {
			// 成功
			remark=event.getContent();
			id_tv_title_center.setText(remark);//将title修改为备注
		} 
	}
	
	public void onEventMainThread(MessageEvent event){
		// Any non-null MessageEvent reloads rows newer than the last row's msgTime and adds them
		// at the end, the same way as the unread-message reply in onSuccess.
		if(event!=null){
			long time=0;
            if(!chatList.isEmpty()){
           	 time=chatList.get(chatList.size()-1).getMsgTime();
            }
            ChatDBM chatDBM = DDApplication.getInstance()
    				.getDBDingdangUserHelper().getChatDBM();
    		List<Chat> temp = chatDBM
    				.getChatList(Integer.parseInt(uid),time);
    		chatList.addAll(temp);
    		mAdapter.notifyDataSetChanged();
		}
	}

}
