/*
 * Renders one chat row whose body encodes a linked card or activity as pipe-separated fields. The
 * row is mirrored to the right for the user's own messages and to the left otherwise. setData()
 * binds a Chat and uses its send status to choose the side and the spinner or retry button. It
 * then calls change(), which parses the body, fills the visible card half and wires the tap that
 * opens the matching fragment. reset() clears per-row state before reuse.
 */
package com.teldefen.android.dingdang.item;

import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.fragments.activity.FmActivityInfo;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatCardItem extends ChatItem implements View.OnClickListener {
	private TextView textTime;
	private TextView textContent;
	private SimpleDraweeView imageviewUpic;
	private Button buttonSendFailed;
	private ProgressBar progressSending;
	private LinearLayout right_card_item,left_card_item;
	private SimpleDraweeView litem_card_rv_activity_pic;
	private TextView ltv_activity_title;
	private SimpleDraweeView rv_activity_pic;
	private TextView tv_activity_title;
	private View layoutContent;
	/**
	 * Position and message from the latest setData call; the tap and resend listeners read these
	 * fields when clicked, not when created.
	 */
	private int mPosition;
	private Chat chat;
	private MainActivity mMainActivity;

	/**
	 * Only stores the activity: no layout is inflated and no child views are looked up, unlike the
	 * one-argument constructor.
	 */
	public ChatCardItem(MainActivity context, AttributeSet attrs) {
		super(context, attrs);
		mMainActivity = context;
	}

	public ChatCardItem(MainActivity context) {
		super(context);
		mMainActivity = context;
		// Inflating with attachToRoot true makes this view the parent, so findViews can resolve
		// the children on itself.
		LayoutInflater.from(context).inflate(R.layout.view_chat_card_item, this, true);
		findViews();
	}

	private void findViews() {
		textTime = (TextView) findViewById(R.id.item_chat_time);
		imageviewUpic = (SimpleDraweeView) findViewById(R.id.item_chat_upic);
		layoutContent = findViewById(R.id.layout_content);
		textContent = (TextView) findViewById(R.id.item_chat_content);
		progressSending = (ProgressBar) findViewById(R.id.progress_sending);
		buttonSendFailed = (Button) findViewById(R.id.button_send_failed);
		//right
		right_card_item = (LinearLayout) findViewById(R.id.right_card_item);
		rv_activity_pic = (SimpleDraweeView) findViewById(R.id.item_card_rv_activity_pic);
		tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
		//left
		left_card_item = (LinearLayout) findViewById(R.id.left_card_item);
		litem_card_rv_activity_pic = (SimpleDraweeView) findViewById(R.id.litem_card_rv_activity_pic);
		ltv_activity_title = (TextView) findViewById(R.id.ltv_activity_title);
	
	}

	/**
	 * Needs chat set first, since it parses chat's body. Example: body "12|Picnic" gives id 12,
	 * title "Picnic" and an empty pic. A body without a pipe leaves title and pic empty. A
	 * non-numeric first field makes Integer.valueOf throw NumberFormatException.
	 */
	public void change(boolean isme){
		// The avatar's current width and height are reused so that swapping its layout params
		// changes its alignment but keeps its size.
		RelativeLayout.LayoutParams oprams = (RelativeLayout.LayoutParams)imageviewUpic.getLayoutParams();
		//其他数据 (id|title|pic)
		String [] split = chat.getMsgContent().split("\\|");
		final int id = Integer.valueOf(split[0]);
		String title = "";
		if(split.length >1){
			title = split[1];
		}
		String pic = "";
		if(split.length >2){
			pic = split[2];
		}
		//跳转处理
		layoutContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chat.getMsgType() == 4){
					mMainActivity.showFragment(new FmShowCardFragment(id));
				}else if(chat.getMsgType() == 5){
					mMainActivity.showFragment(new FmActivityInfo(id));
				}else if(chat.getMsgType()==2){
				}
			}
		});
		//左右判定
		if(isme){
			// Own message: the avatar is aligned with the right marker view and the bubble sits to
			// its left with the own-side background.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oprams.width, oprams.height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_chat_item_content);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.right_brick);
			imageviewUpic.setLayoutParams(params);
			RelativeLayout.LayoutParams ntp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ntp.addRule(RelativeLayout.LEFT_OF,R.id.right_brick);
			ntp.addRule(RelativeLayout.ALIGN_TOP,R.id.right_brick);
			ntp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			layoutContent.setLayoutParams(ntp);
			layoutContent.setBackgroundResource(R.drawable.chat_bg_me);
			//加载图片
			left_card_item.setVisibility(View.GONE);
			right_card_item.setVisibility(View.VISIBLE);
			Utils.LoadSimpleDraweeViewByUrl(rv_activity_pic, pic, 40, 40);
			tv_activity_title.setText(title);
		}else{
			// Other party: the mirror image, aligned with the left marker, with the bubble to its
			// right.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oprams.width, oprams.height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_chat_item_content);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.left_brick);
			imageviewUpic.setLayoutParams(params);
			RelativeLayout.LayoutParams ntp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ntp.addRule(RelativeLayout.RIGHT_OF,R.id.left_brick);
			ntp.addRule(RelativeLayout.ALIGN_TOP,R.id.left_brick);
			ntp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			layoutContent.setLayoutParams(ntp);
			layoutContent.setBackgroundResource(R.drawable.chat_bg_other);
			left_card_item.setVisibility(View.VISIBLE);
			right_card_item.setVisibility(View.GONE);
			Utils.LoadSimpleDraweeViewByUrl(litem_card_rv_activity_pic, pic, 40, 40);
			ltv_activity_title.setText(title);
		}
		
	}
	
	public void showProgress() {
		progressSending.setVisibility(View.VISIBLE);
		buttonSendFailed.setVisibility(View.GONE);
	}

	public void showFailImage() {
		progressSending.setVisibility(View.GONE);
		buttonSendFailed.setVisibility(View.VISIBLE);
	}

	public void hideFailed() {
		progressSending.setVisibility(View.GONE);
		buttonSendFailed.setVisibility(View.GONE);
	}
	
	@Override
	public void setData(Chat chat, long lastItemTime, int position) {
		if (null != chat) {
			this.chat = chat;
			this.mPosition = position;

			switch (chat.getIssend()) {
			case 0:
				change(false);
				break;
			case 1:
				hideFailed();
				change(true);
				break;
			case 2:
				showProgress();
				change(true);
				break;
			case 3:
				showFailImage();
				change(true);
				// The retry click is wired only when a resend listener is already set at bind
				// time.
				if (null != resendListener) {
					doResend();
				}
				break;
			}

			// Times are in seconds, hence the 1000 multiplier for milliseconds. The stamp is shown
			// only when more than 30 * 60 = 1800 seconds have passed since the previous row: 5000
			// after 3000 shows it, 4000 after 3000 hides it.
			if (0 != chat.getMsgTime() && !TextUtils.isEmpty(chat.getMsgTime() + "")) {
				if (chat.getMsgTime() - lastItemTime > 30 * 60) {
					textTime.setVisibility(View.VISIBLE);
				} else {
					textTime.setVisibility(View.GONE);
				}
				textTime.setText(Utils.formatDateForMsgBox(mMainActivity, chat.getMsgTime() * 1000L));
			} else {
				// With no time, only the text is replaced; the visibility set by an earlier
				// binding is kept.
				textTime.setText("历史消息");
			}

			// Sender uid 1 gets a built-in avatar. Others load their avatar URL at 40 by 40 or
			// fall back to the default portrait.
			if (chat.getFromUid() == 1) {
				imageviewUpic.setImageResource(R.drawable.img_friend_dingdang);
			} else {
				if (!TextUtils.isEmpty(chat.getAvatar())) {
					Utils.LoadSimpleDraweeViewByUrl(imageviewUpic,chat.getAvatar(), 40, 40);
				} else {
					imageviewUpic.setImageResource(R.drawable.img_mine_default_portrait);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void reset() {
		textContent.setText("");
		resendListener = null;
		imageviewUpic.setImageResource(R.drawable.img_mine_default_portrait);
		hideFailed();
	}

	/**
	 * The listener reads resendListener, mPosition and chat at click time. It therefore does
	 * nothing once reset() clears the listener, and it follows later rebinding.
	 */
	public void doResend() {
		buttonSendFailed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != resendListener) {
					resendListener.doResend(mPosition, chat);
				}
			}
		});
	}

}
