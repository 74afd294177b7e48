/*
 * Shows a one-to-one chat with the peer muid, loading stored Chat rows into chatList and showing
 * them through a ChatAdapter. It sends text, picture, voice and card messages through initChat.
 * initChat posts a ChatSendMessageData to Client, then saves and appends a Chat marked sending
 * that carries the request's uuid. onSuccess and onError later find that row by uuid and mark it
 * sent or failed. chatList is the list the adapter draws from, so each change to it is followed by
 * notifyDataSetChanged. mRelation comes from a CardInfoData reply requested in initData and gates
 * the voice input and the more panel.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 聊天界面
 */
@SuppressLint("ValidFragment")
public class FmChatTextFragment extends BaseFragment implements View.OnClickListener,
        VoiceRecordLayout.OnRecordStateListener, ChatItem.ResendListener, Client.HttpLisener {
    /**
     * 聊天相关
     */
    private ListView id_chat_listview;// listview
    /**
     * Wraps the message list. initView stores its inner ListView from getRefreshableView in both
     * id_chat_listview and _listView, so both fields name the same view.
     */
    private PullToRefreshListView id_chat_pull_refresh_list;

    private String idenity; // 身份标识
    private String company;
    private ChatAdapter mAdapter;

    private TextView tv_chat_idenify;

    /**
     * 自己的名片信息
     */
    private int myid = 283;
    /**
     * The three-argument constructor replaces this with the logged-in user's avatar. It is the
     * avatar on own messages and in own card content.
     */
    private String myAvatar = "http://b.hiphotos.baidu.com/image/pic/item/fc1f4134970a304e9ce8639bd6c8a786c8175c8d.jpg";
    private String myName = "我的名字";
    /**
     * The peer's uid, set only by the three-argument constructor. It keys the database queries and
     * every outgoing request, and uid 1 and 2 get fixed titles.
     */
    private int muid;
    private String mName;
    private String mAvatar;

    /**
     * 聊天界面
     */
    private View layout_input_text;
    private View button_change_text;

    private View layout_input_voice;
    private View button_change_voice;

    private EditText edittext_content;
    /**
     * Bound by ButterKnife.inject in initView. initView then assigns button_send again from the
     * same id.
     */
    @InjectView(R.id.button_send)
    TextView button_send;
    @InjectView(R.id.button_send_more)
    ImageView button_send_more;
    @InjectView(R.id.ll_chating_frame)
    ViewGroup _chatingFrame;
    private VoiceRecordLayout view_voice_input;
    /**
     * Chooses which input layout changeFriendState shows.
     */
    private boolean isFriend = false;

    public ListView _listView;
    protected ViewGroup _addSomething;

    /**
     * The adapter's backing list. History is prepended and new messages appended, so index 0 is
     * the oldest loaded row and the last index the newest. initData replaces this object before
     * the adapter is built.
     */
    private List<Chat> chatList = new ArrayList<Chat>();

    /**
     * Index in chatList of the playing voice row. It is reset to 0 when the player reports stop.
     */
    private int mNowPlayPostion; // 保存当前正在播放的条目位置索引
    /**
     * True from the start of playback in playVoice until a second tap or the player's onStop.
     */
    private boolean isPlay;

    /**
     * 发送名片
     */
    private String mCardName;
    /**
     * Set from the picked member in the recommend flow, just before initChat builds the forwarded
     * card content from it.
     */
    private String mCardAvatar;
    private String picPath;

    /**
     * Stays 0 until the CardInfoData reply arrives, so voice and the more panel are refused until
     * then.
     */
    private int mRelation;// 相互关注标识 =2

    public FmChatTextFragment() {
		super();
	}

	/**
	 * Takes the peer's uid, name and avatar, and fills the own name and avatar from the login
	 * helpers.
	 */
	public FmChatTextFragment(int muid,String mName, String mAvatar) {
        super();
        this.muid = muid;
        this.mName = mName;
        this.mAvatar = mAvatar;
        myAvatar =  getLoginUserAvatar();
        myName = getLoginUserName();
    }

    /**
     * BaseFragment builds the root first, and the chat layout is put into it. initView runs last,
     * because it looks up views inside that layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, rootView, R.layout.fragment_chat_message);
        rootView.setOnTouchListener(this);
        initView(rootView);
        return rootView;
    }

    /**
     * Posts a return_chat_msg MessageEvent on the default bus and stops group voice playback
     * before the base teardown.
     */
    @Override
    public void onDestroy() {
        // Dispatch the event
    	EventBus.getDefault().post(new MessageEvent("return_chat_msg"));
        // Stop the player
        GroupVoiceCache.getInstance().stopPlay();
        super.onDestroy();
    }

    /**
     * Injection runs first because button_send_more and _chatingFrame are used further down. The
     * peer's messages are then marked read, and the method wires pull-to-load history, the text
     * and voice inputs and the more panel.
     */
    @SuppressLint("NewApi")
    private void initView(View rootView) {
        ButterKnife.inject(this, rootView);
        //设置消息为已读
        DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM().setMessageRead(String.valueOf(muid));

        // ADJUST_RESIZE shrinks the layout above the soft keyboard instead of covering the input.
        // STATE_HIDDEN keeps the keyboard closed on entry.
        mMainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        LayoutInflater inflate = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        id_btn_title_left.setOnClickListener(this);
        // Other peers keep the title already on the bar.
        if (muid == 1) {
            id_tv_title_center.setText("小叮当");
        } else if (muid == 2) {
            id_tv_title_center.setText("意见反馈");
        }

        tv_chat_idenify = (TextView) rootView.findViewById(R.id.id_chat_user_idenify);
        //聊天记录
        id_chat_pull_refresh_list = (PullToRefreshListView) rootView.findViewById(R.id.id_chat_pull_refresh_list);
        // Pulling down loads older history. After a 2000 ms delay on mHandler, the oldest loaded
        // msgTime goes to getHistoryChatList and the result is put at the top.
        id_chat_pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mMainActivity.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // fetch more data
                        long time = 0;
                        // With an empty list, time stays 0 and is passed on unchanged.
                        if (!chatList.isEmpty()) {
                            time = chatList.get(0).getMsgTime();
                        }
                        // Prepending keeps chatList ordered oldest first. onRefreshComplete must
                        // follow, or the pull header keeps showing.
                        ChatDBM chatDBM = DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM();
                        // 取出更早的聊天记录
                        List<Chat> temp = chatDBM.getHistoryChatList(muid, time);
                        // 将聊天记录保存到集合中
                        chatList.addAll(0, temp);
                        // 通知适配器更新
                        mAdapter.notifyDataSetChanged();
                        // 通知pull更新
                        id_chat_pull_refresh_list.onRefreshComplete();
                    }
                }, 2000);
            }
        });

        id_chat_listview = id_chat_pull_refresh_list.getRefreshableView();
        // Build.VERSION.SDK holds the API level as a string. From level 9 on, over-scroll effects
        // on the list are turned off.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            id_chat_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        //输入内容
        layout_input_text = rootView.findViewById(R.id.layout_input_text);
        button_change_voice = rootView.findViewById(R.id.button_change_voice);

        edittext_content = (EditText) rootView.findViewById(R.id.edittext_content);
        // Gaining focus shows the keyboard and closes the more panel, so the two are not shown
        // together.
        edittext_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edittext_content,
                            InputMethodManager.SHOW_IMPLICIT);
                    hideChatingMore();
                }
            }
        });

        button_send = (TextView) rootView.findViewById(R.id.button_send);

        // The more button starts hidden and the send button shown.
        button_send_more.setVisibility(View.GONE);
        button_send.setVisibility(View.VISIBLE);

        layout_input_voice = rootView.findViewById(R.id.layout_input_voice);
        button_change_text = rootView.findViewById(R.id.button_change_text);
        view_voice_input = (VoiceRecordLayout) rootView.findViewById(R.id.view_voice_input);
        View promptView = rootView.findViewById(R.id.incluce_chat_voice_promptview);
        view_voice_input.setPromptView(promptView);
        view_voice_input.setCountDown(1);
        // This fragment receives onStartRecord, onFinishedRecord and onCanceledRecord from the
        // voice recorder.
        view_voice_input.setOnRecordListener(this);
        //录制语音--切换语音文本
        button_change_voice.setOnClickListener(this);
        button_change_voice.setVisibility(View.GONE);
        //发送消息
        button_send.setOnClickListener(this);
        button_change_text.setOnClickListener(this);
        _listView = id_chat_pull_refresh_list.getRefreshableView();
        // 更多面板
        _addSomething = (ViewGroup) inflate.inflate(R.layout.message_chat_sendmessage, null);
        // Touches on the list reach onTouch, which clears focus, hides the keyboard and closes the
        // panel.
        _listView.setOnTouchListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        //设置自己uid
        myid = mMainActivity.mCurrentUid;

        ChatDBM chatDBM = DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM();
        long time = 0;
        chatList = chatDBM.getChatList(muid, time);

        mAdapter = new ChatAdapter(mMainActivity, chatList);
        mAdapter.setResender(this);
        // The adapter must be built after chatList is replaced, or it would hold the old list.
        id_chat_listview.setAdapter(mAdapter);
        // 滚到最下面
        id_chat_listview.setSelection(chatList.size() > 0 ? chatList.size() - 1 : 0);

        // 请求半永久名片，看看是否相互关注
        requestByTask(new CardInfoData(muid), "", false);
    }

    @Override
    public void refreshData(boolean needNet) {
    }

    /*
     * 不同状态下的UI 相互关注 非相互关注
     */
    private void changeFriendState() {
        if (isFriend) {
            layout_input_text.setVisibility(View.GONE);
            layout_input_voice.setVisibility(View.VISIBLE);

            button_change_voice.setEnabled(true);

            // 显示身份标识
            tv_chat_idenify.setVisibility(View.VISIBLE);
            // 有公司
            if (!TextUtils.isEmpty(company)) {
                // 处理身份标识及公司名
                String iden = "";
                String content;
                // iden is empty here, so the label is the company name alone.
                if (iden.equals("")) {
                    content = company;
                } else {
                    content = company + " - " + iden;
                }
                tv_chat_idenify.setText(content);
            }
            // 无公司，无身份
            else {
                tv_chat_idenify.setVisibility(View.GONE);
            }
        }
        // 非好友、非相互关注
        else {
            layout_input_text.setVisibility(View.VISIBLE);
            layout_input_voice.setVisibility(View.GONE);

            button_change_voice.setEnabled(false);

            tv_chat_idenify.setVisibility(View.VISIBLE);
            tv_chat_idenify.setText("添加好友发送语音");
        }
    }

    @Override
    @OnClick({R.id.button_send_more, R.id.id_chat_pull_refresh_list })
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_chat_pull_refresh_list: {
                hideSoftInput();
                hideChatingMore();
            }
            break;
            case R.id.id_ib_title_right: {
                mMainActivity.showFragment(new FmChatConfigFragment(muid));
            }
            break;
            case R.id.button_send: {
                // The text is trimmed, so whitespace-only input counts as empty and only shows a
                // toast. The field is cleared after initTxtChat has queued the message.
                String string = edittext_content.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    ToastUtil.showToast(mMainActivity, "请输入要发送的内容", 3000);
                    return;
                }
                initTxtChat(string);
                edittext_content.setText("");
            }
            break;
            // 录制语音
            case R.id.button_change_voice: {
                // Only relation 2 opens the voice input. Any other value, including 0 before the
                // card reply, shows a toast.
                if (mRelation != 2) {
                    toast("不是相互关注，只能发送文字哦  ");
                } else {
                    layout_input_text.setVisibility(View.GONE);
                    layout_input_voice.setVisibility(View.VISIBLE);
                    hideSoftInput();
                }
            }
            break;
            case R.id.button_send_more: {
                // 如果和对方不是相互关注,就只能输入文本
                if (mRelation != 2) {
                    ToastUtil.showToast("不是相互关注，只能发送文字哦");
                } else {
                    // 更多
                    _listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    hideSoftInput();
                    edittext_content.clearFocus();
                    // A GONE frame gets the panel and is shown. Otherwise it is emptied and
                    // hidden, so repeated taps toggle the panel.
                    if (_chatingFrame.getVisibility() == View.GONE) {
                        // 清空移除所有数据
                        _chatingFrame.removeAllViews();
                        // 添加更多面板
                        _chatingFrame.addView(_addSomething);

                        // WRAP_CONTENT lets the frame take the panel's own height.
                        ViewGroup.LayoutParams layoutParams = _chatingFrame.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        _chatingFrame.setLayoutParams(layoutParams);

                        // 初始化按钮控件
                        TextView take_photos = (TextView) _addSomething.findViewById(R.id.tv_take_photos);
                        // Listeners are set again on each opening, on the same reused panel views.
                        take_photos.setOnClickListener(this);
                        TextView pic_gallery = (TextView) _addSomething.findViewById(R.id.tv_choose_pic_gallery);
                        pic_gallery.setOnClickListener(this);
                        TextView send_recommend = (TextView) _addSomething.findViewById(R.id.tv_send_recommend);
                        send_recommend.setOnClickListener(this);
                        TextView send_contact =  (TextView)_addSomething.findViewById(R.id.tv_send_contact);
                        send_contact.setOnClickListener(this);
                        // 显示
                        showView(_chatingFrame);
                    } else {
                        // 清空移除所有数据
                        _chatingFrame.removeAllViews();
                        // 隐藏
                        hideView(_chatingFrame);

                    }
                }
            }
            break;
            case R.id.button_change_text: {
                layout_input_text.setVisibility(View.VISIBLE);
                layout_input_voice.setVisibility(View.GONE);

                // Requesting focus fires the focus listener, which shows the keyboard and closes
                // the panel.
                edittext_content.setFocusable(true);
                edittext_content.setFocusableInTouchMode(true);
                edittext_content.requestFocus();
            }
            break;
            case R.id.id_btn_title_left: {
                hideSoftInput();
                onClickListenerBack();
            }
            break;
            // 拍照
            case R.id.tv_take_photos: {
                hideChatingMore();
                // Request code 2 comes back through onActivityResult, which sends the photo.
                PictureTakenUtils.takenPhoto(mMainActivity, 2, FmChatTextFragment.this);
    		}
            break;
            // 从相册选择图片
            case R.id.tv_choose_pic_gallery: {
                hideChatingMore();
                // A picked picture is sent when a PictureSelectEvent arrives, using the last path
                // in Bimp.drr.
                mMainActivity.showFragment(new FmPictureSelectFragment(3));
            }
            break;
            //发送名片
            case R.id.tv_send_contact:{
            	hideChatingMore();
            	// ismycard 1 makes initChat send myid and build the content from the own name and
            	// avatar.
            	initChat(myid + "", null, 0, null, 4, 1, 1);
            }
            break;
            case R.id.tv_send_recommend:{
            	hideChatingMore();
            	mMainActivity.showFragment(new FmSelectMemberaFragment(new FmSelectMemberaFragment.SelectFinishLisener() {
					
					@Override
					public void selectFinish(Friend select) {
						// The name and avatar must be stored before initChat, which reads them for
						// the forwarded card content. The picked uid goes in as text.
						mCardName = select.name;
						Log.e("dingdang", mCardName);
						mCardAvatar = select.avatar;
						initChat(select.uid+"",null, 0, null, 4, 0, 1);
					}
				}));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Empties and hides the frame. The next opening re-adds the panel.
     */
    public void hideChatingMore() {
        _chatingFrame.removeAllViews();
        // 隐藏
        _chatingFrame.setVisibility(View.GONE);
    }

    /**
     * 发送语音聊天
     */
    private void initVoiceChat(String voiceUrl, int recordTime) {
        // msgType 3 sends the recorded file path and duration as an own message.
        initChat("语音", voiceUrl, recordTime, "", 3, 0, 1);
    }

    /**
     * 发送图片聊天
     */
    private void initPicChat(String imgUrl) {
        // msgType 2 sends the image path as an own message.
        initChat("", "", 0, imgUrl, 2, 0, 1);
    }

    /**
     * 发送文本聊天
     */
    private void initTxtChat(String txt) {
        // msgType 1 sends the text as an own message.
        initChat(txt, null, 0, null, 1, 0, 1);
    }

    /**
     * 发送聊天数据处理 封装消息实体Chat 保存到数据库
     * 
     * @param msgType
     *            1.文本 2.图片 3.语音 4.名片
     * @param ismycard
     *            1 发送自己的名片
     * @param isme
     *            1 自己发送的消息
     */
    private void initChat(String text, String voiceUrl, int recordTime, String imgUrl, int msgType, int ismycard, int isme) {
        // Whole seconds: 12,345 ms gives 12.
        long msgSendTime = System.currentTimeMillis() / 1000;

        Chat chat = new Chat();
        ChatSendMessageData sendMessage = null;
        // 最后发送的实体
        if (msgType == 3) {
            // 语音
            sendMessage = ChatSendMessageData.getPointMessageVoc(muid, voiceUrl, recordTime);
            chat.setMsgUrl(voiceUrl);
        } else if (msgType == 1) {
            // 文本
            sendMessage = ChatSendMessageData.getPointMessageText(muid, text);
            chat.setMsgContent(text);
        } else if (msgType == 2) {
            // 图片
            sendMessage = ChatSendMessageData.getPointMessagePic(muid, imgUrl);
            chat.setMsgUrl(imgUrl);
        } else if(msgType == 4){
        	//名片类型的消息
        	if(ismycard == 1){
        		//发自己的名片信息
        		sendMessage = ChatSendMessageData.getMessagePointCard(muid, myid);
        		// Card content is uid, name and avatar joined by "|", for example 7|name|a.png.
        		chat.setMsgContent(myid+"|"+myName+"|"+myAvatar);
        	}else{
        		//转发名片信息
        		sendMessage = ChatSendMessageData.getMessagePointCard(muid, Integer.valueOf(text));
        		chat.setMsgContent(text+"|"+mCardName+"|"+mCardAvatar);
        	}
        }
        // 提交服务器
        Client.getInstance().post(sendMessage,this);

        // 聊天模型实体中初始化数据
        chat.setChatid(System.currentTimeMillis() + "");
        chat.setMsgTime(msgSendTime);
        chat.setMsgType(msgType);
        chat.setRecorderTime(recordTime);
        // 自己发送的消息
        if (isme == 1) {
            // 自己的头像
            chat.setAvatar(myAvatar);
            chat.setUsername(myName);
        } else {
            // 对方的头像
            chat.setAvatar(mAvatar);
            chat.setUsername(myName);
        }
        // 发送中
        chat.setIssend(2);
        chat.setIsread(1);

        chat.setFromUid(mMainActivity.mCurrentUid);
        chat.setToUid(muid);
        // 设置uuid
        chat.setUuid(sendMessage.uuid);

        // 1说明为你自己发送的数据
        chat.setIsMe(1);
        // 保存到数据库
        saveToDB(chat);
        // 添加到集合
        chatList.add(chat);
        mAdapter.notifyDataSetChanged();
        // 滚动到最后一条
        id_chat_listview.setSelection(mAdapter.getCount() - 1);
    }

    /**
     * 保存聊天记录到数据库
     * 
     * @param chat
     */
    private void saveToDB(Chat chat) {

        // 最后保存到数据库
        ChatDBM chatDBM = DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM();
        chatDBM.createOrUpdate(chat);

        // 更新到消息列表
        MessageDBM messageDBM = DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
        Message message = messageDBM.getOneById(String.valueOf(chat.getFromUid()));
        if (message == null) {
            message = new Message();
        }

        message.setType(1);
        message.setFromuid(chat.getToUid());
        message.setLogo(chat.getLogo());
        message.setTitle(chat.getTitle());
        message.setMsgTime(chat.getMsgTime());
        message.setPortrait(chat.getAvatar());
        message.setUnreadNum(0);
        message.setMsgContent(chat.getMsgContent());
        message.setNickname(chat.getFromName());
        message.setGid(chat.getGid());

        message.setMsgType(chat.getMsgType());
        // 保存到数据库
        messageDBM.createOrUpdate(message);
    }

    /*
     * 语音录制监听
     */
    @Override
    public void onFinishedRecord(String audioPath, int recordTime) {
        // 发送语音
        initVoiceChat(audioPath, recordTime);
    }

    @Override
    public void onCanceledRecord() {
    }

    @Override
    public void onStartRecord() {
    }

    /**
     * 消息重发监听
     */
    @Override
    public void doResend(int position, Chat chat) {
        if (chat == null) {
            return;
        }
        if (chatList == null || position > chatList.size() - 1 || chatList.get(position) == null) {
            return;
        }

        Chat temp = chatList.get(position);
        // 重置为发送中
        temp.setIssend(2);
        mAdapter.notifyDataSetChanged();

        ChatSendMessageData sendMessageData = ChatSendMessageData.fromDBChat(chat);
        // 重新提交网络请求
        Client.getInstance().post(sendMessageData, this);
    }

    /*
     * 语音播放监听
     */
    @Override
    public void playVoice(int position) {
        if (position < 0 || position >= chatList.size()) {
            return;
        }

        // 数据实体
        Chat chat = chatList.get(position);
        // The URL is read from msgContent, which onSuccess sets to the server URL. A row with
        // empty content returns without playing.
        String voiceUrl = chat.getMsgContent();
        if (TextUtils.isEmpty(voiceUrl)) {
            return;
        }

        // 让播放按钮取消红色小点
        if (chat.getIsread() == 0) {
            chat.setIsread(1);
            // 保存到数据库
            DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM().createOrUpdate(chat);
        }
        // 播放状态
        if (!isPlay) {
            /*
             * 开启播放
             */
            isPlay = true;
            mNowPlayPostion = position;
            // 改变条目开启播放状态
            changePlayState(mNowPlayPostion, true);

            MediaUtils.getInstance().playAudio(voiceUrl, new MediaUtils.MediaListener() {

                @Override
                public void onStop(int i, Object item) {
                    // changePlayState with false clears every row, so no row shows as playing
                    // afterwards.
                    isPlay = false;
                    mNowPlayPostion = 0;
                    // 改变条目播放状态
                    changePlayState(i, false);
                }

                @Override
                public void onPrepare(int i, Object item) {

                }

                @Override
                public void onPlaying(int i, Object item) {

                }

                @Override
                public void onError(int i, Object item) {
                }
            }, new Object());
        } else {
            /*
             * 停止播放
             */
            isPlay = false;
            MediaUtils.getInstance().stopAudio();
            // 改变条目播放状态
            changePlayState(mNowPlayPostion, false);
        }
    }

    // 播放或者停止播放后，改变条目播放状态
    private void changePlayState(int position, boolean isplay) {
        for (int i = 0; i < chatList.size(); i++) {
            Chat chat = chatList.get(i);
            // 播放条目
            if (i == position) {
                chat.isPlaying = isplay;
            } else {// 未播放条目
                chat.isPlaying = false;
            }
        }
        // 通知适配器刷新,此时就会显示UI效果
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

    /**
     * Refreshes the friend list fragment, found by its class name tag, if it is present. Always
     * returns true.
     */
    private boolean onBack() {
        FmFriendFragment fragment = (FmFriendFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(
                FmFriendFragment.class.getName());
        if (null != fragment) {
            fragment.refreshData(true);
        }
        return true;
    }

    @Override
    protected void onClickListenerBack() {
        // onBack returns true, so the base back handling always runs after the refresh.
        if (onBack()) {
            super.onClickListenerBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return !onBack();
    }

    /*
     * EventBus订阅
     */
    public void onEventMainThread(MessageEvent event) {
    	Log.e("dingdang", "有新消息来了！！！");
        if (event == null) {
            return;
        }
        // 有新消息来了
        else if (event.getMsg().equals("new_msg")) {
            long time = 0;
            if (!chatList.isEmpty()) {
                time = chatList.get(chatList.size() - 1).getMsgTime();
            }
            ChatDBM chatDBM = DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM();
            // 取出更新的聊天记录
            List<Chat> temp = chatDBM.getChatList(muid, time);
            // 将聊天记录保存到集合中
            chatList.addAll(temp);
            // 通知适配器更新
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拍照
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
    		File localTempImageFileName = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT, PictureTakenUtils.localTempImageFileName);
    		Log.e("dingdang", PictureTakenUtils.FILE_PIC_SCREENSHOT +"   " +PictureTakenUtils.localTempImageFileName);
    		ToastUtil.showToast(PictureTakenUtils.FILE_PIC_SCREENSHOT +"   " +PictureTakenUtils.localTempImageFileName, Toast.LENGTH_LONG);
    		picPath = PictureTakenUtils.compressImage(mMainActivity,
    				localTempImageFileName.getAbsolutePath());
    		Bimp.drr.add(picPath);
			initPicChat(picPath);
    	}
    }
    /**
     * 相册选择
     */
    public void onEventMainThread(PictureSelectEvent pictureSelectEvent) {
		int size = Bimp.drr.size();
		picPath = Bimp.drr.get(size - 1);
		initPicChat(picPath);
	}
    /**
     * 网络请求
     */
    @Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof ChatSendMessageData) {
			// 发送成功-更新界面状态图片
			ChatSendMessageData msg = (ChatSendMessageData) basedata;
			Log.e("dingdang", "发送成功" + msg.getUrl());
			// Finds the confirmed message by its uuid, searching from the newest row.
			Chat chat = null;
			// Searches from the newest row and stops at the first uuid match, ignoring case.
			// String.valueOf turns a null uuid into "null".
			for (int i = chatList.size() - 1; i > -1 && chat == null; i--) {
				if (String.valueOf(chatList.get(i).getUuid()).equalsIgnoreCase(msg.uuid)) {
					chat = chatList.get(i);
				}
			}
			if (chat == null) {
				return;
			}
			// When a URL comes back, the local file at msgUrl is deleted and the content becomes
			// the server URL, for .png and other URLs alike.
			if (!TextUtils.isEmpty(msg.getUrl())) {
				if (msg.getUrl().endsWith(".png")) {
					Utils.deleteFile(chat.getMsgUrl(), false, false);
					chat.setMsgContent(msg.getUrl());
				}
				else {
					Utils.deleteFile(chat.getMsgUrl(), false, false);
					chat.setMsgContent(msg.getUrl());
				}
			} 
			// 设置成已发送
			chat.setIssend(1);
			// 保存到数据库
			saveToDB(chat);
			mAdapter.notifyDataSetChanged();
		} else if (basedata instanceof CardInfoData) {
			mRelation = ((CardInfoData) basedata).getRelation();
		} 
		
	}

	@Override
	public void onError(BaseData basedata) {
		 // 发送失败
		Log.e("dingdang", "发送失败");
		if (basedata instanceof ChatSendMessageData) {
			ChatSendMessageData msg = (ChatSendMessageData) basedata;
			if (msg.getData_type() == 3) {
				toast("语音发送失败");
			} else if (msg.getData_type() == 1) {
				toast("文本发送失败");
			} else if (msg.getData_type() == 2) {
				toast("图片发送失败");
			} else if (msg.getData_type() == 4) {
				toast("名片发送失败");
			}
			int size = chatList.size();
			for (int i = size - 1; i > -1; i--) {
				Chat chat = chatList.get(i);
				if (String.valueOf(chat.getUuid()).equalsIgnoreCase(msg.uuid)) {
					chat.setIssend(3);
					saveToDB(chat);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			if (v instanceof ListView) {
				edittext_content.clearFocus();
				// 关闭软键盘
				hideSoftInput();
				// 更多为隐藏状态
				hideChatingMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}
	
}
