/*
 * Runs a one-to-one chat screen for the partner muid, loading stored chats into a pull-to-refresh
 * list backed by a ChatAdapter. The user can send text, voice, pictures and contact cards, and the
 * local chat and conversation tables are kept in step. Each send goes through initChat, which
 * posts a ChatSendMessageData via Client, appends a pending Chat row and saves it; onSuccess or
 * onError later find that row by uuid and mark it sent or failed. The card-info reply sets
 * mRelation, which gates voice input and the extras panel. Focus changes, touches on the list and
 * clicks all share the keyboard and the extras panel state held in _chatingFrame.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.ChatAdapter;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.db.chat.ChatDBM;
import com.teldefen.android.dingdang.db.chat.Message;
import com.teldefen.android.dingdang.db.chat.MessageDBM;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.event.MessageEvent;
import com.teldefen.android.dingdang.event.PictureSelectEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmPictureSelectFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.item.ChatItem;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.net.model.ChatSendMessageData;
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

/**
 * ValidFragment is suppressed because the fragment takes constructor arguments; the no-argument
 * constructor leaves muid at 0 and the names null.
 */
@SuppressLint("ValidFragment")
public class FmChatPiontFragment extends BaseFragment implements View.OnClickListener,
		VoiceRecordLayout.OnRecordStateListener, ChatItem.ResendListener, Client.HttpLisener {

	/**
	 * Replaced by the current user's id in initData; it is the sender id used for the user's own
	 * card.
	 */
	private int myid = 283;
	private String myAvatar = "http://b.hiphotos.baidu.com/image/pic/item/fc1f4134970a304e9ce8639bd6c8a786c8175c8d.jpg";
	private String myName = "我的名字";
	private String mAvatar;

	private PullToRefreshListView id_chat_pull_refresh_list;
	private ListView id_chat_listview;

	private View layout_input_text;
	private View layout_input_voice;
	private View button_change_text;
	private View button_change_voice;
	private EditText edittext_content;
	@InjectView(R.id.button_send)
	TextView button_send;
	@InjectView(R.id.button_send_more)
	ImageView button_send_more;
	private VoiceRecordLayout view_voice_input;

	/**
	 * Id of the chat partner; it keys the chat queries, the conversation row, the read marker and
	 * every outgoing message.
	 */
	private int muid;

	private String mName;
	private String company;
	private String idenity;
	private boolean isFriend = false;
	/**
	 * Relation from the CardInfoData reply; only 2 unlocks voice input and the extras panel, and
	 * it stays 0 until that reply arrives.
	 */
	private int mRelation;
	private ChatAdapter mAdapter;
	/**
	 * History is inserted at index 0 and new entries are appended, so the order of this list is
	 * the order the adapter shows.
	 */
	private List<Chat> chatList = new ArrayList<Chat>();
	private TextView tv_chat_idenify;

	@InjectView(R.id.ll_chating_frame)
	ViewGroup _chatingFrame;
	/**
	 * Extras panel, inflated once in initView and attached to _chatingFrame each time the panel
	 * opens.
	 */
	protected ViewGroup _addSomething;
	public ListView _listView;

	/**
	 * Stores the partner's id, name and avatar, then overrides the placeholder own avatar and name
	 * with the logged-in user's values from the base class.
	 */
	public FmChatPiontFragment(int muid, String name, String avatar) {
		this.muid = muid;
		this.mName = name;
		this.mAvatar = avatar;

		myAvatar = getLoginUserAvatar();
		myName = getLoginUserName();
	}

	public FmChatPiontFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(inflater, contentView,
				R.layout.fragment_chat_message);
		contentView.setOnTouchListener(this);
		// initView must run after setContentView because it looks up views inside the chat layout.
		initView(contentView);
		return contentView;
	}

	@Override
	public void onDestroy() {
		// Tells other screens this chat has closed and stops any group voice playback before the
		// base teardown.
		EventBus.getDefault().post(new MessageEvent("return_chat_msg"));
		GroupVoiceCache.getInstance().stopPlay();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initView(View v) {
		// Injection must come first, because button_send, button_send_more and _chatingFrame are
		// used by the listeners set up below.
		ButterKnife.inject(this, v);
		// 设置为已读
		DDApplication
				.getInstance()
				.getDBDingdangUserHelper()
				.getMessageDBM()
				.setMessageRead(String.valueOf(muid));

		// Keeps the keyboard hidden on entry and resizes the window so the input bar stays above
		// the keyboard when it opens.
		mMainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		LayoutInflater flater = (LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		id_btn_title_left.setOnClickListener(this);
		id_ib_title_right.setVisibility(View.VISIBLE);
		id_ib_title_right.setImageResource(R.drawable.chat_title_more);
		id_ib_title_right.setOnClickListener(this);
		id_tv_title_center.setText(mName);

		tv_chat_idenify = (TextView) v.findViewById(R.id.id_chat_user_idenify);

		id_chat_pull_refresh_list = (PullToRefreshListView) v
				.findViewById(R.id.id_chat_pull_refresh_list);
		id_chat_pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header with the current time, then loads history after a
						// fixed 2000 ms delay on mHandler.
						String label = DateUtils.formatDateTime(mMainActivity
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel(label);
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// With an empty list the query uses time 0; otherwise the first
								// entry's time is the bound passed to getHistoryChatList.
								long time = 0l;
								if (!chatList.isEmpty()) {
									time = chatList.get(0).getMsgTime();
								}
								ChatDBM chatDBM = DDApplication.getInstance()
										.getDBDingdangUserHelper().getChatDBM();
								List<Chat> temp = chatDBM
										.getHistoryChatList(muid, time);
								// History goes in front, so existing rows shift down;
								// onRefreshComplete must follow to retract the header.
								chatList.addAll(0, temp);
								mAdapter.notifyDataSetChanged();
								id_chat_pull_refresh_list.onRefreshComplete();
							}
						}, 2000);
					}
				});
		id_chat_listview = id_chat_pull_refresh_list.getRefreshableView();
		// setOverScrollMode exists from API level 9, hence the version check on the legacy SDK
		// string.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			id_chat_listview
					.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		// 输入文字相关控件
		layout_input_text = v.findViewById(R.id.layout_input_text);
		button_change_voice = v.findViewById(R.id.button_change_voice);
		edittext_content = (EditText) v.findViewById(R.id.edittext_content);
		edittext_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus opens the keyboard and closes the extras panel, so the two never
				// show together.
				if (hasFocus) {
					((InputMethodManager) mMainActivity
							.getSystemService(Activity.INPUT_METHOD_SERVICE))
							.showSoftInput(edittext_content, 1);
					hideChatingMore();
				}
			}
		});
		edittext_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Swaps the trailing button: typing one letter shows send, and deleting it brings
				// the extras button back.
				if (s.toString().length() > 0) {
					button_send_more.setVisibility(View.GONE);
					button_send.setVisibility(View.VISIBLE);
				} else {
					button_send_more.setVisibility(View.VISIBLE);
					button_send.setVisibility(View.GONE);
				}
			}
		});
		button_send = (TextView) v.findViewById(R.id.button_send);

		layout_input_voice = v.findViewById(R.id.layout_input_voice);
		button_change_text = v.findViewById(R.id.button_change_text);
		view_voice_input = (VoiceRecordLayout) v
				.findViewById(R.id.view_voice_input);

		View promptView = v.findViewById(R.id.incluce_chat_voice_promptview);
		view_voice_input.setPromptView(promptView);

		view_voice_input.setCountDown(1);

		view_voice_input.setOnRecordListener(this);

		// 设置监听
		button_change_voice.setOnClickListener(this);
		button_send.setOnClickListener(this);
		button_change_text.setOnClickListener(this);

		// Same ListView as id_chat_listview; it gets the touch listener so that touching the list
		// dismisses the keyboard and the panel.
		_listView = id_chat_pull_refresh_list.getRefreshableView();
		// Inflated without a parent so it can be attached to _chatingFrame later.
		_addSomething = (ViewGroup) flater.inflate(
				R.layout.message_chat_sendmessage, null);
		_listView.setOnTouchListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// Replaces the default myid with the logged-in user before any message is built.
		myid = mMainActivity.mCurrentUid;
		ChatDBM chatDBM = DDApplication.getInstance()
				.getDBDingdangUserHelper().getChatDBM();
		long time = 0l;
		// The first load passes time 0. The adapter is built on this list, and later code edits
		// chatList in place and then calls notifyDataSetChanged.
		chatList = chatDBM.getChatList(muid, time);
		mAdapter = new ChatAdapter(mMainActivity, chatList);
		mAdapter.setResender(this);
		id_chat_listview.setAdapter(mAdapter);
		// Scrolls to the last entry, or to 0 when there are none.
		id_chat_listview.setSelection(chatList.size() > 0 ? chatList.size() - 1
				: 0);
		// 需要判断是否是好友
		requestByTask(new CardInfoData(muid), "", false);
	}

	@Override
	public void refreshData(boolean forceNet) {
	}

	/**
	 * 修改聊天窗口菜单
	 */
	private void changeFriendState() {
		// isFriend picks between voice-first input with the company line shown, and text-only
		// input with a prompt to add the friend.
		if (isFriend) {
			layout_input_text.setVisibility(View.GONE);
			layout_input_voice.setVisibility(View.VISIBLE);
			button_change_voice.setEnabled(true);
			tv_chat_idenify.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(company)) {
				String iden = "";
				String content;
				if (iden.equals("")) {
					content = company;
				} else {
					content = company + " - " + iden;
				}
				tv_chat_idenify.setText(content);
			} else {
				tv_chat_idenify.setVisibility(View.GONE);
			}
		} else {
			layout_input_text.setVisibility(View.VISIBLE);
			layout_input_voice.setVisibility(View.GONE);
			button_change_voice.setEnabled(false);
			tv_chat_idenify.setVisibility(View.VISIBLE);
			tv_chat_idenify.setText("添加好友发送语音");
		}
	}

	@Override
	@OnClick({ R.id.id_chat_pull_refresh_list, R.id.button_send_more })
	public void onClick(View v) {
		// Handles clicks from the title bar, the input bar and the extras panel; the list and the
		// extras button arrive through the ViewInjector binding, the rest through
		// setOnClickListener(this).
		switch (v.getId()) {
		case R.id.id_btn_title_left: // 返回
			hideSoftInput();
			onClickListenerBack();
			break;
		case R.id.id_ib_title_right: // 三个点按钮
			mMainActivity.showFragment(new FmChatConfigFragment(muid));
			break;
		case R.id.id_chat_pull_refresh_list: // listview, 隐藏软键盘
			hideSoftInput();
			hideChatingMore();
			break;
		case R.id.button_change_voice: // 切换到语音界面
			// Voice needs mRelation 2; before the card-info reply mRelation is 0, so this also
			// refuses.
			if (mRelation != 2) {
				toast("不是相互关注，只能发送文字哦  ");
				return;
			}
			layout_input_text.setVisibility(View.GONE);
			layout_input_voice.setVisibility(View.VISIBLE);
			hideSoftInput();
			break;
		case R.id.button_send: // 文字发送
			// Trimmed text is sent, so input of only spaces counts as empty; the box is cleared
			// only after a send.
			String text = edittext_content.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				ToastUtil.showToast(mMainActivity, "请输入要发送的内容",
						3000);
				return;
			}
			initTxtChat(text);
			edittext_content.setText("");
			break;
		case R.id.button_send_more: // 扩展按钮
			if (mRelation != 2) {
				ToastUtil.showToast("不是相互关注，只能发送文字哦");
				return;
			}

			// Keeps the list pinned to its last row while the panel changes the available height.
			_listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

			hideSoftInput();
			edittext_content.clearFocus();
			// The panel toggles on GONE: when hidden it is rebuilt and shown, otherwise it is
			// emptied and hidden.
			if (_chatingFrame.getVisibility() == View.GONE) {
				// Clearing first matters because _addSomething is reused, and a view that still
				// has a parent cannot be added again.
				_chatingFrame.removeAllViews();
				_chatingFrame.addView(_addSomething);
				ViewGroup.LayoutParams layoutParams = _chatingFrame.getLayoutParams();
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				_chatingFrame.setLayoutParams(layoutParams);
				// Listeners are set on each open; the panel's four items route back into this
				// onClick.
				TextView take_photos = ((TextView) _addSomething
						.findViewById(R.id.tv_take_photos));
				take_photos.setOnClickListener(this);
				TextView pic_gallery = ((TextView) _addSomething
						.findViewById(R.id.tv_choose_pic_gallery));
				pic_gallery.setOnClickListener(this);
				TextView send_recommend = ((TextView) _addSomething
						.findViewById(R.id.tv_send_recommend));
				send_recommend.setOnClickListener(this);
				TextView send_contact = ((TextView) _addSomething
						.findViewById(R.id.tv_send_contact));
				send_contact.setOnClickListener(this);
				showView(_chatingFrame);

			} else {
				_chatingFrame.removeAllViews();
				hideView(_chatingFrame);
			}
			break;
		case R.id.button_change_text: // 切换到文字界面
			layout_input_text.setVisibility(View.VISIBLE);
			layout_input_voice.setVisibility(View.GONE);

			// Requesting focus triggers the focus listener, which opens the keyboard and hides the
			// panel.
			edittext_content.setFocusable(true);
			edittext_content.setFocusableInTouchMode(true);
			edittext_content.requestFocus();
			break;
		case R.id.tv_take_photos:
			hideChatingMore();
			// Request code 2 is matched in onActivityResult, where the captured photo is sent.
			PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
			break;
		case R.id.tv_choose_pic_gallery:
			hideChatingMore();
			// Chosen pictures come back through the PictureSelectEvent handler.
			mMainActivity.showFragment(new FmPictureSelectFragment(3));
			break;
		case R.id.tv_send_contact:
			hideChatingMore();
			// Sends the user's own card: content is myid and ismycard is 1.
			initChat(String.valueOf(myid), null, 0, null, 4,
					1, 1);
			break;
		case R.id.tv_send_recommend:
			hideChatingMore();
			mMainActivity.showFragment(new FmSelectMemberaFragment(
					new FmSelectMemberaFragment.SelectFinishLisener() {

						@Override
						public void selectFinish(Friend select) {
							// The chosen friend's name and avatar are kept in fields because
							// initChat reads them when building the card text; the uid goes as
							// content with ismycard 0.
							mCardName = select.name;
							Log.e("dingdang", mCardName);
							mCardAvatar = select.avatar;
							initChat(
									String.valueOf(select.uid),
									null,
									0,
									null,
									4,
									0,
									1);
						}
					}));
			break;
		}
	}

	/**
	 * 隐藏menu的更多
	 */
	public void hideChatingMore() {
		// Empties the frame as well as hiding it, so the reused panel view is detached for the
		// next open.
		_chatingFrame.removeAllViews();
		_chatingFrame.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onBack returns true in every path, so after refreshing the friend list this returns
		// false.
		return !onBack();
	}

	/**
	 * msgType 3: the content is the fixed voice label and the local recording path goes as vocurl.
	 */
	private void initVoiceChat(String vocurl, int recorderTime) {
		initChat("语音", vocurl, recorderTime, "", 3, 0, 1);
	}

	/**
	 * msgType 2, carrying the local picture path.
	 */
	private void initPicChat(String piurl) {
		initChat("", "", 0, piurl, 2, 0, 1);
	}

	private void initTxtChat(String text) {
		initChat(text, null, 0, null, 1, 0, 1);
	}

	/**
	 * Builds the request and the local row for one outgoing message; msgType selects the payload:
	 * 1 text, 2 picture, 3 voice, 4 card. Callers here pass only these four values, which keeps
	 * sendMessage non-null for the uuid read below.
	 */
	private void initChat(String content, String vocurl, int recorderTime,
			String piurl, int msgType, int ismycard, int isme) {
		// Message time is stored in seconds, so 12,345 ms becomes 12; the chat id set below uses
		// raw milliseconds.
		long msgSendTime = System.currentTimeMillis() / 1000;
		Chat chat = new Chat();
		ChatSendMessageData sendMessage = null;
		if (msgType == 3) {
			// 语音消息
			// 音频
			sendMessage = ChatSendMessageData.getPointMessageVoc(muid, vocurl,
					recorderTime);
			chat.setMsgUrl(vocurl);
		} else if (msgType == 1) {
			// 文本消息
			sendMessage = ChatSendMessageData
					.getPointMessageText(muid, content);
			chat.setMsgContent(content);
		} else if (msgType == 2) {
			// 图片
			sendMessage = ChatSendMessageData.getPointMessagePic(muid, piurl);
			chat.setMsgUrl(piurl);
		} else if (msgType == 4) {
			if (ismycard == 1) {// 自己名片
				sendMessage = ChatSendMessageData.getMessagePointCard(muid,
						myid);
				// Card text is id|name|avatar; for the own card that is myid with the user's own
				// name and avatar.
				chat.setMsgContent(myid + "|" + myName + "|" + myAvatar);
			} else {// 别人名片
				// content must hold a numeric uid here, since Integer.valueOf throws
				// NumberFormatException otherwise.
				int id = Integer.valueOf(content);
				sendMessage = ChatSendMessageData
						.getMessagePointCard(muid, id);
				chat.setMsgContent(content + "|" + mCardName + "|"
						+ mCardAvatar);
			}
		}
		// The request is posted before the row is saved; the uuid copied below is what onSuccess
		// and onError use to find this row again.
		Client.getInstance().post(sendMessage, this);
		chat.setChatid(System.currentTimeMillis() + "");
		chat.setMsgTime(msgSendTime);
		chat.setMsgType(msgType);
		chat.setRecorderTime(recorderTime);
		// Every caller here passes isme 1, so the own avatar is used; the username is myName
		// either way.
		if (1 != isme) {
			chat.setAvatar(mAvatar);
			chat.setUsername(myName);
		} else {
			chat.setAvatar(myAvatar);
			chat.setUsername(myName);
		}
		chat.setFromName(myName);
		// 2 marks the row as in flight; onSuccess later sets 1 and onError sets 3.
		chat.setIssend(2);
		chat.setIsread(1);
		chat.setFromUid(mMainActivity.mCurrentUid);
		chat.setToUid(muid);
		chat.setUuid(sendMessage.uuid);
		chat.setIsMe(1);

		// The row is saved and appended, then the list jumps to the new last row.
		saveToDB(chat);
		chatList.add(chat);
		mAdapter.notifyDataSetChanged();
		id_chat_listview.setSelection(mAdapter.getCount() - 1);
	}

	/**
	 * Upserts the chat row, then upserts the conversation row for muid with this chat's content,
	 * time and type and zero unread; a missing conversation row is created fresh.
	 */
	private void saveToDB(Chat chat) {
		ChatDBM chatDBM = DDApplication.getInstance()
				.getDBDingdangUserHelper().getChatDBM();
		chatDBM.createOrUpdate(chat);
		// 更新Message表
		MessageDBM messageDBM = DDApplication.getInstance()
				.getDBDingdangUserHelper().getMessageDBM();
		Message message = messageDBM.getOneById(String.valueOf(muid));
		if (null == message) {
			message = new Message();
		}
		message.setType(1);
		message.setFromuid(muid);
		message.setLogo(chat.getLogo());
		message.setTitle(chat.getTitle());
		message.setMsgTime(chat.getMsgTime());
		message.setPortrait(mAvatar);
		message.setUnreadNum(0);
		message.setMsgContent(chat.getMsgContent());
		message.setNickname(mName);
		message.setGid(chat.getGid());
		message.setMsgType(chat.getMsgType());
		messageDBM.createOrUpdate(message);

	}

	@Override
	public void onFinishedRecord(String audioPath, int recordTime) {
		// A finished recording is sent at once as a voice message with its length.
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
		// Acts only when position is within the list: the shown row goes back to in flight and a
		// new request is built from the passed chat, with the same handlers.
		if (chat != null && null != chatList && position <= chatList.size() - 1
				&& null != chatList.get(position)) {
			chatList.get(position).setIssend(2);
			mAdapter.notifyDataSetChanged();
			ChatSendMessageData sendMessageData = ChatSendMessageData
					.fromDBChat(chat);
			Client.getInstance().post(sendMessageData, FmChatPiontFragment.this);
		}

	}

	/**
	 * isPlay and mNowPlayPostion track the single voice message that is playing.
	 */
	private boolean isPlay;

	private int mNowPlayPostion;// 当前播放的音频位置

	@Override
	public void playVoice(int position) {
		// A tap toggles: when nothing plays it starts this entry, and when something plays it
		// stops that one, so tapping entry 5 while entry 2 plays only stops entry 2.
		if (position < 0 || position >= chatList.size()) {
			return;
		}
		Chat chat = chatList.get(position);
		// The audio source is read from msgContent, where onSuccess stores the server URL.
		String voiceUrl = chat.getMsgContent();
		if (TextUtils.isEmpty(voiceUrl)) {
			return;
		}
		// Playing marks an unread entry as read and persists it.
		if (chat.getIsread() == 0) {
			chat.setIsread(1);
			DDApplication.getInstance().getDBDingdangUserHelper()
					.getChatDBM().createOrUpdate(chat);
		}
		if (!isPlay) {
			isPlay = true;
			mNowPlayPostion = position;
			changePlayState(mNowPlayPostion, true);
			MediaUtils.getInstance().playAudio(voiceUrl,
					new MediaUtils.MediaListener() {
						@Override
						public void onStop(int position, Object data) {
							// The stop callback clears the flag and the playing icon for the
							// position MediaUtils reports.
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

			// 改为false
			changePlayState(mNowPlayPostion, false);
		}
	}

	/**
	 * Sets isPlaying on the given position and clears it on every other entry, so at most one
	 * entry shows as playing; an out-of-range position clears all.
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
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	private boolean onBack() {
		// Refreshes the friend list if that fragment is held under its class-name tag; this method
		// returns true in every path.
		FmFriendFragment fragment = (FmFriendFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmFriendFragment.class.getName());
		if(fragment != null){
			fragment.refreshData(true);
		}
		return true;
	}

	@Override
	protected void onClickListenerBack() {
		// Since onBack returns true, the base back handling always runs after the refresh.
		if (onBack()) {
			super.onClickListenerBack();
		}
	}

	/**
	 * EventBus method delivered on the main thread; only new_msg is handled, so the
	 * return_chat_msg posted in onDestroy is ignored here.
	 */
	public void onEventMainThread(MessageEvent event) {
		Log.e("dingdang", "有新消息来了！！！");

		if (event != null && event.getMsg().equals("new_msg")) {
			// Queries from the last entry's time, or 0 when empty, appends the result and marks
			// the conversation read again since it is on screen.
			long time = 0l;
			if (!chatList.isEmpty()) {
				time = chatList.get(chatList.size() - 1).getMsgTime();
			}
			ChatDBM chatDBM = DDApplication.getInstance()
					.getDBDingdangUserHelper().getChatDBM();
			List<Chat> temp = chatDBM.getChatList(muid, time);
			chatList.addAll(temp);
			mAdapter.notifyDataSetChanged();
			DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM().setMessageRead(String.valueOf(muid));
		}
	}

	private String picPath;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the camera result for request 2 with RESULT_OK; the photo is read from the
		// fixed temp location in PictureTakenUtils.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			File file = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT,
					PictureTakenUtils.localTempImageFileName);
			Log.e("dingdang", PictureTakenUtils.FILE_PIC_SCREENSHOT + "   "
					+ PictureTakenUtils.localTempImageFileName);
			ToastUtil.showToast(PictureTakenUtils.FILE_PIC_SCREENSHOT + "   "
					+ PictureTakenUtils.localTempImageFileName,
					1);
			// The compressed path is recorded in Bimp.drr and sent as a picture.
			picPath = PictureTakenUtils.compressImage(mMainActivity,
					file.getAbsolutePath());
			Bimp.drr.add(picPath);
			initPicChat(picPath);
		}
	}

	public void onEventMainThread(PictureSelectEvent pictureSelectEvent) {
		// Sends the most recent path in Bimp.drr; the list must be non-empty, as index size - 1
		// would be -1 otherwise.
		int size = Bimp.drr.size();
		picPath = Bimp.drr.get(size - 1);
		initPicChat(picPath);
	}

	/**
	 * Name and avatar of the friend chosen for a card, set just before initChat reads them.
	 */
	private String mCardName;
	private String mCardAvatar;

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Send replies are matched to rows by uuid, newest first and ignoring case; String.valueOf
		// turns a null uuid into the text null.
		if (basedata instanceof ChatSendMessageData) {
			ChatSendMessageData msg = (ChatSendMessageData) basedata;
			Log.e("dingdang", "发送成功" + msg.getUrl());
			// 按uuid找到发送成功的那条消息
			Chat chat = null;
			for (int i = chatList.size() - 1; i > -1; i--) {
				if (String.valueOf(chatList.get(i).getUuid()).equalsIgnoreCase(
						msg.uuid)) {
					chat = chatList.get(i);
					break;
				}
			}
			if (chat == null) {
				return;
			}
			// When the server returns a URL, the local file at msgUrl is deleted and the URL is
			// stored as the content.
			if (!TextUtils.isEmpty(msg.getUrl())) {
				if (msg.getUrl().endsWith(".png")) {
					Utils.deleteFile(chat.getMsgUrl(), false, false);
					chat.setMsgContent(msg.getUrl());
				} else {
					Utils.deleteFile(chat.getMsgUrl(), false, false);
					chat.setMsgContent(msg.getUrl());
				}
			}
			// Marked sent, saved and shown; saving also refreshes the conversation row.
			chat.setIssend(1);
			saveToDB(chat);
			mAdapter.notifyDataSetChanged();
		} else if (basedata instanceof CardInfoData) {
			// Stores the relation that gates voice input and the extras panel.
			mRelation = ((CardInfoData) basedata).getRelation();
		}
	}

	@Override
	public void onError(BaseData basedata) {
		Log.e("dingdang", "发送失败");
		if (basedata instanceof ChatSendMessageData) {
			ChatSendMessageData msg = (ChatSendMessageData) basedata;
			// Toasts by data type, using the same 1–4 codes as msgType, then marks only the newest
			// row with that uuid as failed (3) and saves it.
			if (msg.getData_type() == 3)
				toast("语音发送失败");
			else if (msg.getData_type() == 1)
				toast("文本发送失败");
			else if (msg.getData_type() == 2)
				toast("图片发送失败");
			else if (msg.getData_type() == 4)
				toast("名片发送失败");
			int size = chatList.size();
			for (int i = size - 1; i > -1; i--) {
				Chat chat = chatList.get(i);
				if (String.valueOf(chat.getUuid()).equalsIgnoreCase(
						msg.uuid)) {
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
		// Touching the list clears focus and hides the keyboard and the panel. Returning false
		// leaves the event unconsumed so the list still scrolls; an exception makes it report
		// true.
		boolean result = false;
		try {
			if (v instanceof ListView) {
				edittext_content.clearFocus();
				hideSoftInput();
				hideChatingMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = true;
		}
		return result;
	}
}
