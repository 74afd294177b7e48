/*
 * Renders one text message row: a bubble whose side, background and text colour depend on whether
 * the message is the user's own, plus avatar, time stamp and send-state indicators. setData()
 * binds a Chat and uses its send status to pick the side through change() and to show the spinner
 * or retry button. It then fills the time, avatar and text. reset() clears per-row state before
 * reuse, and the retry button calls the inherited resend listener.
 */
package com.teldefen.android.dingdang.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatTextItem extends ChatItem implements View.OnClickListener {
	private TextView textTime;
	private TextView textContent;
	private SimpleDraweeView imageviewUpic;
	private Button buttonSendFailed;
	private ProgressBar progressSending;
	private View layoutContent,text_item_bg;
	private int mPosition;
	private Chat chat;
	private Context context;
	/**
	 * Stores the context only; no layout is inflated and no child views are looked up here.
	 */
	public ChatTextItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChatTextItem(Context context) {
		super(context);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.view_chat_txt_item, this, true);
		findViews();
	}

	private void findViews() {
		textTime = (TextView) findViewById(R.id.item_chat_time);
		imageviewUpic = (SimpleDraweeView) findViewById(R.id.item_chat_upic);
		layoutContent = findViewById(R.id.layout_content);
		text_item_bg = findViewById(R.id.item_chat_bg);
		textContent = (TextView) findViewById(R.id.item_chat_content);
		progressSending = (ProgressBar) findViewById(R.id.progress_sending);
		buttonSendFailed = (Button) findViewById(R.id.button_send_failed);
	}

	/**
	 * Sets layout, background and text colour only; setData fills the text after this call. Each
	 * branch sets the colour, so a reused row never keeps the other side's colour.
	 */
	public void change(boolean isme){
		RelativeLayout.LayoutParams oprams = (RelativeLayout.LayoutParams)imageviewUpic.getLayoutParams();
		// Own message: black text on the own-side bubble, placed left of the right marker.
		if(isme){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oprams.width, oprams.height);
			params.addRule(RelativeLayout.ALIGN_TOP,R.id.right_brick);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.right_brick);
			imageviewUpic.setLayoutParams(params);
			RelativeLayout.LayoutParams ntp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ntp.addRule(RelativeLayout.LEFT_OF,R.id.right_brick);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.rl_chat_item_content);
			
			ntp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			layoutContent.setLayoutParams(ntp);
			text_item_bg.setBackgroundResource(R.drawable.chat_bg_me);
			textContent.setTextColor(Color.BLACK);
		}else{
			// Other party: white text on the other-side bubble, to the right of the left marker,
			// with the avatar at the bottom of the row.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oprams.width, oprams.height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.rl_chat_item_content);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.left_brick);
			imageviewUpic.setLayoutParams(params);
			RelativeLayout.LayoutParams ntp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ntp.addRule(RelativeLayout.RIGHT_OF,R.id.left_brick);
			ntp.addRule(RelativeLayout.ALIGN_TOP,R.id.left_brick);
			ntp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			layoutContent.setLayoutParams(ntp);
			text_item_bg.setBackgroundResource(R.drawable.chat_bg_other);
			textContent.setTextColor(Color.WHITE);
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
				// The retry click is wired only when a resend listener is already set.
				if (null != resendListener) {
					doResend();
				}
				break;
			}

			// Seconds are multiplied by 1000 for formatting. The stamp is shown only after a gap
			// of more than 1800 seconds from the previous row; with no time, the label is set and
			// the earlier visibility is kept.
			if (0 != chat.getMsgTime() && !TextUtils.isEmpty(chat.getMsgTime() + "")) {
				if (chat.getMsgTime() - lastItemTime > 30 * 60) {
					textTime.setVisibility(View.VISIBLE);
				} else {
					textTime.setVisibility(View.GONE);
				}
				textTime.setText(Utils.formatDateForMsgBox(context, chat.getMsgTime() * 1000L));
			} else {
				textTime.setText("历史消息");
			}

			// Sender uid 1 gets the built-in avatar; others use their avatar URL or the default
			// portrait.
			if (chat.getFromUid() == 1) {
				imageviewUpic.setImageResource(R.drawable.img_friend_dingdang);
			} else {
				if (!TextUtils.isEmpty(chat.getAvatar())) {
					Utils.LoadSimpleDraweeViewByUrl(imageviewUpic,chat.getAvatar(), 40, 40);
				} else {
					imageviewUpic.setImageResource(R.drawable.img_mine_default_portrait);
				}
			}
			
			textContent.setVisibility(View.VISIBLE);
			textContent.setText(chat.getMsgContent());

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
	 * The listener reads resendListener, mPosition and chat when clicked, so it follows rebinding
	 * and does nothing after reset().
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
