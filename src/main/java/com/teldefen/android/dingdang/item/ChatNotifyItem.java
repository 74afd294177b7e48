/*
 * Shows a system notice row: the message body as text with an optional time stamp, and no avatar,
 * side or send status.
 */
package com.teldefen.android.dingdang.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.tools.Utils;

public class ChatNotifyItem extends ChatItem implements View.OnClickListener {
	private TextView textTime;
	private TextView textContent;
	private int mPosition;
	private Chat chat;
	private Context context;
	/**
	 * Stores the context only; no layout is inflated here, so the text views stay unset.
	 */
	public ChatNotifyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChatNotifyItem(Context context) {
		super(context);
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.view_chat_notify_item, this, true);
		findViews();
	}

	private void findViews() {
		textTime = (TextView) findViewById(R.id.item_chat_time);
		textContent = (TextView) findViewById(R.id.item_chat_content);
	}
	
	public void change(boolean isme){
		
	}
	
	
	@Override
	public void setData(Chat chat, long lastItemTime, int position) {
		if (null != chat) {
			this.chat = chat;
			this.mPosition = position;

			
			if (0 != chat.getMsgTime() && !TextUtils.isEmpty(chat.getMsgTime() + "")) {
				if (chat.getMsgTime() - lastItemTime > 30 * 60) {
					textTime.setVisibility(View.VISIBLE);
				} else {
					textTime.setVisibility(View.GONE);
				}
				textTime.setText(Utils.formatDateForMsgBox(context, chat.getMsgTime() * 1000L));
			} else {
				// With no time, the label replaces the text but the earlier visibility is kept.
				textTime.setText("历史消息");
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
	}

}
