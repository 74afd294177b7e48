package com.teldefen.android.dingdang.item;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.chat.Chat;

/**
 * Voice message row: the text row showing the clip length, a red dot while a received clip is
 * unheard, and "播放中" while it plays; a tap on the bubble plays it.
 */
public class ChatVioceItem extends ChatTextItem {
	private TextView textContent;
	private int mPosition;

	public ChatVioceItem(Context context) {
		super(context);
		textContent = (TextView) findViewById(R.id.item_chat_content);
		findViewById(R.id.layout_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != resendListener) {
					resendListener.playVoice(mPosition);
				}
			}
		});
	}

	@Override
	public void setData(Chat chat, long lastItemTime, int position) {
		super.setData(chat, lastItemTime, position);
		if (null != chat) {
			mPosition = position;
			String text = (chat.isPlaying ? "播放中 " : "") + chat.getRecorderTime() + "''";
			if (chat.getIsMe() != 1 && chat.getIsread() == 0) {
				text += " <font color=\"#FF0000\">●</font>";
			}
			textContent.setText(Html.fromHtml(text));
		}
	}
}
