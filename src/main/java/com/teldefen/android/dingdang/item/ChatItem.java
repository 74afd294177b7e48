package com.teldefen.android.dingdang.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.teldefen.android.dingdang.db.chat.Chat;

/**
 * A row of the chat list; lastItemTime is the time of the row above, to decide whether the time
 * label shows.
 */
public abstract class ChatItem extends RelativeLayout {
	protected ResendListener resendListener;

	public ChatItem(Context context) {
		super(context);
	}

	public ChatItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResendListener(ResendListener resendListener) {
		this.resendListener = resendListener;
	}

	public abstract void setData(Chat chat, long lastItemTime, int position);

	public abstract void reset();

	public interface ResendListener {
		void doResend(int position, Chat chat);

		void playVoice(int position);
	}
}
