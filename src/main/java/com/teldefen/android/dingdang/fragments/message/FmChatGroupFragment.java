/*
 * Runs a group chat screen. It loads the group's stored messages from the local chat database into
 * a list shown by ChatAdapter, and lets the user send text, voice, photo and contact-card
 * messages. Outgoing messages are built in initChat, posted through Client, saved locally and
 * added to chatList before any reply comes back. onSuccess and onError later find the same entry
 * by uuid and set its send state. EventBus events bring in new group messages, picked pictures and
 * group info changes, and pulling the list down inserts older history. The gid, name and avatar
 * come only through the three-argument constructor; the empty one leaves mGid at zero.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.ChatAdapter;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.db.chat.ChatDBM;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.event.MessageEvent;
import com.teldefen.android.dingdang.event.PictureSelectEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmPictureSelectFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.group.FmGroupConfigFragment;
import com.teldefen.android.dingdang.fragments.group.FmGroupManagerFragment;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.item.ChatItem;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.ChatSendMessageData;
import com.teldefen.android.dingdang.net.model.group.GroupInfoData;
import com.teldefen.android.dingdang.tools.Bimp;
import com.teldefen.android.dingdang.tools.GroupVoiceCache;
import com.teldefen.android.dingdang.tools.MediaUtils;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.VoiceRecordLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class FmChatGroupFragment extends BaseFragment implements View.OnClickListener,
		VoiceRecordLayout.OnRecordStateListener, ChatItem.ResendListener, Client.HttpLisener {
	
	/**
	 * Backs mAdapter. initData replaces it with the database result and builds the adapter over
	 * that same list, so later adds and inserts show after notifyDataSetChanged.
	 */
	private List<Chat> chatList=new ArrayList<Chat>();
	@InjectView(R.id.ll_chating_frame)
	ViewGroup _chatingFrame;

	public ListView _listView;
	protected ViewGroup _addSomething;
	private EditText edittext_content;
	@InjectView(R.id.button_send)
	TextView button_send;
	@InjectView(R.id.button_send_more)
	ImageView button_send_more; // 更多功能按钮
	private View layout_input_text;
	private View layout_input_voice;
	private View button_change_voice; // 切换到语音输入按钮
	private View button_change_text; // 切换到文字输入按钮
	/** 语音输入 */
	private VoiceRecordLayout view_voice_input; // 语音录制
	/**
	 * Group id used for every database query and outgoing message.
	 */
	private int mGid;
	private String mName;
	private String mAvatar;
	private ListView id_chat_listview;
	private ChatAdapter mAdapter;
	private PullToRefreshListView id_chat_pull_refresh_list;
	private String picPath;
	/**
	 * isPlay and mNowPlayPostion track the single voice message being played. playVoice sets them,
	 * and the MediaUtils stop callback resets them.
	 */
	private boolean isPlay;
	private int mNowPlayPostion;
	/**
	 * Filled by the GroupInfoData reply in onSuccess and null until then. The title-right button
	 * passes it to FmGroupConfigFragment as it is.
	 */
	private GroupInfoData mGroupInfo;
	/**
	 * Name and avatar of the friend picked for a card. initChat reads them to build the local card
	 * content "uid|name|avatar".
	 */
	private String mCardName;
	private String mCardAvatar;

	public FmChatGroupFragment() {
		super();
	}

	public FmChatGroupFragment(int gid, String name, String avatar) {
		super();
		this.mGid = gid;
		this.mName = name;
		this.mAvatar = avatar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(inflater, rootView, R.layout.fragment_chat_message);
		rootView.setOnTouchListener(this);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Posts "return_chat_msg" to EventBus subscribers and stops playback held by
		// GroupVoiceCache before the base cleanup.
		EventBus.getDefault().post(new MessageEvent("return_chat_msg"));
		GroupVoiceCache.getInstance().stopPlay();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initView(View rootView) {
		ButterKnife.inject(this, rootView);
		// ADJUST_RESIZE shrinks the layout when the keyboard opens, and STATE_HIDDEN keeps the
		// keyboard closed when the screen first shows.
		mMainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		LayoutInflater inflate = (LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		id_btn_title_left.setOnClickListener(this);
		id_ib_title_right.setVisibility(View.VISIBLE);
		id_ib_title_right.setImageResource(R.drawable.icon_chat_right);
		id_ib_title_right.setOnClickListener(this);

		id_chat_pull_refresh_list = (PullToRefreshListView) rootView
				.findViewById(R.id.id_chat_pull_refresh_list);
		id_chat_pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								mMainActivity.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel(label);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The oldest shown message's time is the cutoff for the history
								// query. With an empty list the cutoff stays 0.
								long time = 0;
								if (!chatList.isEmpty())
									time = chatList.get(0).getMsgTime(); // 第一条记录的时间,从这个时间继续加载
								ChatDBM chatDBM = DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM();
								List<Chat> temp=chatDBM.getGroupHistoryChatList(mGid, time);
								// Older rows go in at index 0 so the list stays oldest-first.
								// onRefreshComplete then closes the pull header.
								chatList.addAll(0, temp);
								mAdapter.notifyDataSetChanged();
								id_chat_pull_refresh_list.onRefreshComplete();
							}
						}, 500);
					}
				});
		id_chat_listview = id_chat_pull_refresh_list.getRefreshableView();
		// Build.VERSION.SDK is the API level as a string. setOverScrollMode exists from API 9, so
		// the call is skipped below that level.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			id_chat_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		/** 输入文字 */
		layout_input_text = rootView.findViewById(R.id.layout_input_text);
		/** 切换语音的按钮 */
		button_change_voice = rootView
				.findViewById(R.id.button_change_voice);
		edittext_content = (EditText) rootView
				.findViewById(R.id.edittext_content);
		edittext_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus opens the keyboard and closes the more-actions panel, so the two
				// never show together.
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) mMainActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edittext_content, InputMethodManager.SHOW_IMPLICIT);
					hideChatingMore();
				}
			}
		});
		edittext_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Any text swaps the more button for the send button. Clearing the box, as a send
				// does, swaps them back.
				if(s.toString().length()>0){
					button_send_more.setVisibility(View.GONE);
					button_send.setVisibility(View.VISIBLE);
				}else{
					button_send_more.setVisibility(View.VISIBLE);
					button_send.setVisibility(View.GONE);
				}
				
			}
		});

		/** 输入发送按钮 */
		button_send = (TextView) rootView.findViewById(R.id.button_send);

		/** 语音输入 */
		layout_input_voice = rootView.findViewById(R.id.layout_input_voice);
		/** 切换文字的按钮 */
		button_change_text = rootView
				.findViewById(R.id.button_change_text);

		/** 按住说话 */
		view_voice_input = (VoiceRecordLayout) rootView
				.findViewById(R.id.view_voice_input);
		View promptView = rootView.findViewById(R.id.incluce_chat_voice_promptview);
		view_voice_input.setPromptView(promptView);
		view_voice_input.setCountDown(1);
		view_voice_input.setOnRecordListener(this);
		button_change_voice.setOnClickListener(this);
		button_send.setOnClickListener(this);
		button_change_text.setOnClickListener(this);
		_listView = id_chat_pull_refresh_list.getRefreshableView();

		// The more-actions panel is inflated once without a parent and reused. onClick attaches it
		// to _chatingFrame each time the panel opens.
		_addSomething = (ViewGroup) inflate.inflate(
				R.layout.message_chat_sendmessage, null);
		

		// A touch on the message list runs onTouch, which closes the keyboard and the panel.
		_listView.setOnTouchListener(this);

	}
	

	@Override
	protected void initData() {
		// Group info is requested first. Its reply sets mGroupInfo and the title in onSuccess.
		Client.getInstance().post(new GroupInfoData(mGid), this);
		ChatDBM chatDBM = DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM();
		// Loads from time 0. onEventMainThread passes the newest shown message's time to the same
		// query instead.
		long time=0;
		chatList = chatDBM.getGroupChatList(mGid, time);
		mAdapter = new ChatAdapter(mMainActivity, chatList);
		mAdapter.setResender(this);
		id_chat_listview.setAdapter(mAdapter);
		// Selects the last, newest row. With an empty list it uses 0 instead of -1.
		id_chat_listview.setSelection(chatList.size() > 0 ? chatList.size() - 1
				: 0);
	}

	@OnClick({R.id.id_chat_pull_refresh_list,R.id.button_send_more})
	@Override
	public void onClick(View v) {
		// Handles the title bar, input bar and panel buttons. Each of them is registered with this
		// fragment as listener in initView, in the panel branch below, or by the view injector.
		switch (v.getId()) {
		case R.id.id_chat_pull_refresh_list:
			hideSoftInput();
			hideChatingMore();
			break;
		case R.id.button_change_voice: // 点击输入语音发送
		{
			layout_input_text.setVisibility(View.GONE);
			layout_input_voice.setVisibility(View.VISIBLE);
			hideSoftInput();
		}
			break;
		case R.id.button_send:{
			// Text is trimmed before the empty check. Whitespace alone is refused with a toast,
			// and the box keeps its content.
			String text = edittext_content.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				ToastUtil.showToast(mMainActivity, "请输入要发送的内容", 3000);
				break;
			}

			initTxtChat(text);
			// Clearing the box fires afterTextChanged, which brings the more button back.
			edittext_content.setText("");
		}
			break;
			case R.id.button_send_more:
			// TRANSCRIPT_MODE_ALWAYS_SCROLL makes the list scroll to the bottom whenever its data
			// changes.
			_listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			hideSoftInput();
			edittext_content.clearFocus();
			// Toggles the panel. A shown panel is emptied and hidden. A hidden one gets the
			// inflated panel added, its height set to WRAP_CONTENT and its four action listeners
			// attached before it is shown.
			if (_chatingFrame.getVisibility() != View.GONE) {
				_chatingFrame.removeAllViews();
				hideView(_chatingFrame);
			} else {
				_chatingFrame.removeAllViews();
				_chatingFrame.addView(_addSomething);
				ViewGroup.LayoutParams layoutParams = _chatingFrame.getLayoutParams();
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				_chatingFrame.setLayoutParams(layoutParams);

				TextView take_photos = (TextView) _addSomething
						.findViewById(R.id.tv_take_photos);
				take_photos.setOnClickListener(this);
				TextView pic_gallery = (TextView) _addSomething
						.findViewById(R.id.tv_choose_pic_gallery);
				pic_gallery.setOnClickListener(this);
				TextView send_recommend = (TextView) _addSomething
						.findViewById(R.id.tv_send_recommend);
				send_recommend.setOnClickListener(this);
				TextView send_contact = (TextView) _addSomething
						.findViewById(R.id.tv_send_contact);
				send_contact.setOnClickListener(this);
				showView(_chatingFrame);

			}

			break;
		case R.id.button_change_text: // 点击输入文字发送
		{
			layout_input_text.setVisibility(View.VISIBLE);
			layout_input_voice.setVisibility(View.GONE);
			edittext_content.setFocusable(true);
			edittext_content.setFocusableInTouchMode(true);
			edittext_content.requestFocus();
		}
			break;
		case R.id.id_btn_title_left:
			hideSoftInput();
			onClickListenerBack();
			break;
		case R.id.id_ib_title_right:
			mMainActivity.showFragment(new FmGroupConfigFragment(
					mGroupInfo));
			break;
		case R.id.tv_take_photos:
			hideChatingMore();
			// Request code 2 is the one onActivityResult checks for the captured photo.
			PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
			break;
		case R.id.tv_choose_pic_gallery:
			hideChatingMore();
			// This fragment sends the last path in Bimp.drr when a PictureSelectEvent arrives.
			mMainActivity
					.showFragment(new FmPictureSelectFragment(3));
			break;
		case R.id.tv_send_contact:
			hideChatingMore();
			// Sends the user's own card. The current uid goes in as text with msgType 4 and
			// iscardme 1, so initChat builds the content from the login name and avatar.
			initChat(mMainActivity.mCurrentUid + "", null, 0, null,
					4, 1, 1);
			break;
		case R.id.tv_send_recommend:
			hideChatingMore();
			// The chosen friend's name and avatar are stored before initChat runs, because
			// initChat reads mCardName and mCardAvatar for the card content.
			FmSelectMemberaFragment selectUidFragment = new FmSelectMemberaFragment(new FmSelectMemberaFragment.SelectFinishLisener() {
				@Override
				public void selectFinish(Friend select) {
					mCardName = select.name;
					mCardAvatar = select.avatar;
					Log.e("dingdang",String.valueOf(mCardAvatar));
					initChat(select.uid + "", null, 0, null, 4, 0, 1);
				}
			});
			mMainActivity.showFragment(selectUidFragment);
			break;
		default:
			break;
		}
	}

	public void hideChatingMore() {
		_chatingFrame.removeAllViews();
		_chatingFrame.setVisibility(View.GONE);

	}

	private void initVoiceChat(String voiceUrl, int recordTime) {
		// For type 3, initChat reads only voiceUrl and recordTime, not the text argument.
		initChat("语音", voiceUrl, recordTime, "", 3, 0,1);
	}

	private void initPicChat(String imgUrl) {
		initChat("", "", 0, imgUrl, 2,0,1);
	}
	
	private void initTxtChat(String txt) {
		initChat(txt, null, 0, null, 1,0,1);
	}
	
	/**
	 * @param text 文本内容
	 * @param voiceUrl 语音内容
	 * @param recordTime 语音时间长
	 * @param imgUrl 图片地址
	 * @param msgType 信息类型  1--文本,2--图片,3--语音,4--名片
	 * @param iscardme 是否是自己的名片  0--他人名片,1--自己的名片
	 * @param isme 是否是自己  1--自己,0--对方
	 */
	private void initChat(String text,String voiceUrl,int recordTime,String imgUrl,int msgType,int iscardme,int isme){
		// The message time is kept in seconds. chatid below is the millisecond clock as a string.
		long msgSendTime = System.currentTimeMillis()/1000;
		Chat chat = new Chat();
		ChatSendMessageData sendMessage = null;
		// Voice and picture messages keep the local path in msgUrl. Text messages keep the text,
		// and cards keep "uid|name|avatar" in msgContent.
		if (msgType == 3) {// 记录录音
			sendMessage  =  ChatSendMessageData.getGroupMessageVoc(mGid, voiceUrl, recordTime);
			chat.setMsgUrl(voiceUrl);
		}else if(msgType == 1){
			sendMessage  = ChatSendMessageData.getGroupMessageText(mGid,text);
			chat.setMsgContent(text);
		}else if(msgType  == 2){
			sendMessage  = ChatSendMessageData.getGroupMessagePic(mGid, imgUrl);
			chat.setMsgUrl(imgUrl);
		}else if(msgType  == 4){
			if (iscardme == 1) {
				sendMessage = ChatSendMessageData.getMessageGroupCard(mGid,mMainActivity.mCurrentUid);
				chat.setMsgContent(mMainActivity.mCurrentUid+"|"+mMainActivity.getLoginUserName()+"|"+mMainActivity.getLoginUserAvatar());
			}else{
				// For another user's card, text holds that user's uid. Integer.valueOf throws
				// NumberFormatException if text is not a number.
				sendMessage = ChatSendMessageData.getMessageGroupCard(mGid,Integer.valueOf(text));
				chat.setMsgContent(text+"|"+mCardName+"|"+mCardAvatar);
			}
		}
		// The request is posted before the local row is saved. onSuccess and onError match the row
		// by the uuid copied from this request below.
		Client.getInstance().post(sendMessage, this);
		chat.setChatid(System.currentTimeMillis()+"");
		chat.setMsgTime(msgSendTime);
		chat.setMsgType(msgType);
		chat.setAvatar(mAvatar);
		chat.setFromName(mName);
		chat.setRecorderTime(recordTime);
		// 2 marks the message as sending. onSuccess sets it to 1, onError to 3, and doResend back
		// to 2.
		chat.setIssend(2);//发送状态
		chat.setIsread(1);
		chat.setFromUid(mMainActivity.mCurrentUid);
		chat.setGid(sendMessage.getGid());
		chat.setUuid(sendMessage.uuid);
		chat.setIsMe(1);
		// Saved and appended so the message shows at once, then the last row is selected.
		saveToDB(chat);
		chatList.add(chat);
		mAdapter.notifyDataSetChanged();
		id_chat_listview.setSelection(mAdapter.getCount()-1);
	}
	
	
	private void saveToDB(Chat chat){
		ChatDBM chatDBM = DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM();
		chatDBM.createOrUpdate(chat);
	}

	@Override
	public void onFinishedRecord(String audioPath, int recordTime) {
		initVoiceChat(audioPath, recordTime);
	}

	@Override
	public void onCanceledRecord() {
	}

	@Override
	public void onStartRecord() {

	}


	@Override
	public void doResend(int position, Chat chat) {
		// The position must fall inside chatList. The row goes back to sending, and the stored
		// chat is rebuilt by fromDBChat and posted. The reply reaches onSuccess or onError.
		if(chat!=null&&chatList!=null&&position<=chatList.size()-1&&chatList.get(position)!=null){
			chatList.get(position).setIssend(2);//状态归为发送中
			mAdapter.notifyDataSetChanged();
			ChatSendMessageData sendMessageData = ChatSendMessageData.fromDBChat(chat);
			Client.getInstance().post(sendMessageData, this);
		}
		
	}

	@Override
	public void playVoice(int position) {
		if (position < 0 || position >= chatList.size())
			return;
		Chat chat = chatList.get(position);
		// The voice address is read from msgContent, which onSuccess sets to the server URL after
		// a send succeeds. An empty value plays nothing.
		String voiceUrl = chat.getMsgContent();
		if (TextUtils.isEmpty(voiceUrl))
			return;
		// 改变状态
		if (chat.getIsread() == 0) {
			chat.setIsread(1);  //标记为已读
			saveToDB(chat);
		}
		// Tapping while a voice plays stops it instead of starting the tapped one. For example,
		// playing row 3 and then tapping row 5 only stops row 3.
		if (!isPlay) {
			isPlay = true;
			mNowPlayPostion = position;

			changePlayState(mNowPlayPostion, true);

			MediaUtils.getInstance().playAudio(voiceUrl,
					new MediaUtils.MediaListener() {

						@Override
						public void onStop(int position, Object data) {
							// Clears the flag and resets the stored position to 0. It then clears
							// the playing mark using the position MediaUtils reports.
							isPlay = false;
							mNowPlayPostion = 0;
							changePlayState(position, false);

						}

						@Override
						public void onPrepare(int position, Object data) {

						}

						@Override
						public void onPlaying(int position, Object data) {

						}

						@Override
						public void onError(int position, Object data) {

						}
					}, new Object());

		} else {
			isPlay = false;
			MediaUtils.getInstance().stopAudio();
			changePlayState(mNowPlayPostion, false);
		}
	}

	// 更改正在播放状态
	private void changePlayState(int position, boolean isplay) {
		// Only the row at position takes the given flag, and every other row is set to not
		// playing, so at most one row shows as playing.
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


	
	private boolean onBack(){
		// Refreshes the friend list fragment if the fragment manager holds one under the
		// FmFriendFragment class name. It always returns true.
		BaseFragment fragment = (FmFriendFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmFriendFragment.class.getName());
		if (fragment instanceof FmFriendFragment) {
			FmFriendFragment fmFriendFragment = (FmFriendFragment) fragment;
			fmFriendFragment.refreshData(true);
		}
		return true;
	}
	
	
	public void onEventMainThread(MessageEvent event) {
		Log.e("dingdang", "有新消息来了！！！");
		// Only "new_msg_group" events are handled. The query uses the newest shown message's time,
		// and its rows are appended only when the event id equals mGid.
		if (event != null&&event.getMsg().equals("new_msg_group")) {
			long time = 0;
			if (!chatList.isEmpty())
				time = chatList.get(chatList.size()-1).getMsgTime(); // 最后一条记录的时间,从这个时间继续加载
			List<Chat> temp=	DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM().getGroupChatList(mGid, time);
			if(event.getId()==mGid){
				chatList.addAll(temp);
				mAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 matches the take-photos request, and -1 is Activity.RESULT_OK. The captured file
		// is compressed, its path is added to Bimp.drr, and it is sent as a picture message.
		if (requestCode == 2) {
			if (resultCode == -1) {
				File file = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT,PictureTakenUtils.localTempImageFileName);
				Log.e("dingdang", PictureTakenUtils.FILE_PIC_SCREENSHOT+ "   " + PictureTakenUtils.localTempImageFileName);
				ToastUtil.showToast(PictureTakenUtils.FILE_PIC_SCREENSHOT+ "   " + PictureTakenUtils.localTempImageFileName, Toast.LENGTH_LONG);
				
				 picPath = PictureTakenUtils.compressImage(mMainActivity,file.getAbsolutePath());
				Bimp.drr.add(picPath);
				initPicChat(picPath);
			}
		}
	}

	public void onEventMainThread(PictureSelectEvent pictureSelectEvent){
		// Takes the last path in Bimp.drr as the picture to send, so that path must already be in
		// the list when the event is posted.
		int size = Bimp.drr.size();
		picPath = Bimp.drr.get(size - 1);
		initPicChat(picPath);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {

		if(basedata instanceof ChatSendMessageData){
			ChatSendMessageData msg  = (ChatSendMessageData) basedata;
			Log.e("dingdang", "发送成功"+msg.getUrl());
			// Starts from the last row, then searches backward for the row whose uuid matches the
			// reply. String.valueOf turns a null uuid into "null", so the comparison cannot throw.
			int size = chatList.size();
			Chat chat = chatList.get(size - 1);
			// 按uuid找到对应的消息
			for(int i= size-1 ;i>-1;i--){
				if(String.valueOf(chatList.get(i).getUuid()).equalsIgnoreCase(msg.uuid)){
					chat = chatList.get(i);
					break;
				}
			}
			// When the reply carries a URL, the local file at msgUrl is deleted and msgContent is
			// set to the server URL. This happens whether or not the URL ends in .png.
			if(!TextUtils.isEmpty(msg.getUrl())){
				if(msg.getUrl().endsWith(".png")){ //如果是图片
					Utils.deleteFile(chat.getMsgUrl(), false, false);
					chat.setMsgContent(msg.getUrl());
				}else{
					Utils.deleteFile(chat.getMsgUrl(), false, false);
					chat.setMsgContent(msg.getUrl());
				}
			}
			// 1 marks the row as sent before it is saved and redrawn.
			chat.setIssend(1);
			saveToDB(chat);
			mAdapter.notifyDataSetChanged();	
		}else if(basedata instanceof GroupInfoData){
			mGroupInfo =(GroupInfoData) basedata;
			id_tv_title_center.setText(mGroupInfo.getName());
		}

	}

	@Override
	public void onError(BaseData basedata) {
		if(basedata instanceof ChatSendMessageData){
			ChatSendMessageData msg  = (ChatSendMessageData) basedata;
			// The toast names the failed type for data types 1, 2 and 3. Other types get no toast,
			// but their row is still marked failed below.
			if(msg.getData_type()==3){
				toast("语音发送失败");	
			}else if(msg.getData_type()==1){
				toast("文本发送失败");	
			}else if(msg.getData_type()==2){
				toast("图片发送失败");
			}
			int size = chatList.size();
			// Searches from the newest row for the matching uuid. At the first match it sets the
			// row to 3, saves it, redraws and returns.
			for(int i= size-1 ;i>-1;i--){
				Chat chat = chatList.get(i);
				if(String.valueOf(chat.getUuid()).equalsIgnoreCase(msg.uuid)){
					chat.setIssend(3);
					saveToDB(chat);
					mAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			// Only touches on a ListView clear focus and close the keyboard and panel. Returning
			// false lets the touch go on to the view, while an exception consumes it.
			if (v instanceof ListView) {
				edittext_content.clearFocus();
				hideSoftInput();
				hideChatingMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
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
	protected void onClickListenerBack() {
		if(onBack()){
			super.onClickListenerBack();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       // onBack always returns true, so this refreshes the friend list and then returns false.
	       return !onBack();
	}
	
	public void onEventMainThread(FmGroupManagerFragment.ChangeGroupInfoEvent changeGroupInfoEvent){
		// A group info change sends a fresh GroupInfoData request. Its reply updates mGroupInfo
		// and the title in onSuccess.
		GroupInfoData groupInfoData = new GroupInfoData(mGid);
		Client.getInstance().post(groupInfoData, this);

	}
}
