/*
 * ArrayAdapter of Message rows whose views are built in code by Holder and reused through the view
 * tag. getView picks group or personal fields by type, where 2 means group, and prefers a
 * non-empty remark over the nickname for a person. It maps msgType to a placeholder text, turns
 * msgTime from seconds into milliseconds for the date formatter, and caps the unread badge at
 * "99+". The two view types keep pinned and unpinned rows in separate recycle pools.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldefen.android.dingdang.db.chat.Message;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.List;

/**
 * Conversation list: picture, name, last message and time, unread count. Pinned conversations
 * (top == 1) are view type 1 and have a grey background; the others are type 0.
 */
public class MessageAdapter extends ArrayAdapter<Message> {

	public MessageAdapter(Context context, int resource, List<Message> objects) {
		super(context, resource, objects);
	}

	@Override
	public int getItemViewType(int position) {
		// Types must stay within 0 to getViewTypeCount() - 1; any top value other than 1 falls
		// into type 0.
		return getItem(position).getTop() == 1 ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse relies on Holder having put itself in its root's tag; every view returned here is
		// holder.root.
		Holder holder = convertView == null ? new Holder(getContext()) : (Holder) convertView.getTag();
		Message message = getItem(position);
		// A group row shows the group logo and title; any other row shows the sender's portrait
		// and nickname.
		boolean group = message.getType() == 2;
		Utils.LoadSimpleDraweeViewByUrl(holder.picture, group ? message.getLogo() : message.getPortrait(), 48, 48);
		String name = group ? message.getTitle() : message.getNickname();
		if (!group && !TextUtils.isEmpty(message.getRemark())) {
			name = message.getRemark();
		}
		holder.name.setText(name);
		holder.content.setText(getContentText(message));
		// msgTime is in seconds; for example, 1500000000 becomes 1500000000000 ms before
		// formatting.
		holder.time.setText(Utils.formatDateForMsgBox(getContext(), message.getMsgTime() * 1000L));
		// The badge hides at zero or below; 5 shows "5", and 120 shows "99+".
		holder.unread.setVisibility(message.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
		holder.unread.setText(message.getUnreadNum() > 99 ? "99+" : String.valueOf(message.getUnreadNum()));
		// Set in both cases so a reused row never keeps another row's colour.
		holder.root.setBackgroundColor(message.getTop() == 1 ? Color.parseColor("#f0f0f0") : Color.WHITE);
		return holder.root;
	}

	/** Last message text by msgType: 1 text, 2 picture, 3 voice, 4 card. */
	private static String getContentText(Message message) {
		switch (message.getMsgType()) {
		case 2:
			return "[图片]";
		case 3:
			return "[语音]";
		case 4:
			return "[名片]";
		default:
			// msgType 1 and any value not listed show the stored text.
			return message.getMsgContent();
		}
	}

	private static class Holder {
		final LinearLayout root;
		final SimpleDraweeView picture;
		final TextView name;
		final TextView time;
		final TextView content;
		final TextView unread;

		/**
		 * The row is horizontal: picture, then a text column holding name and time on top and
		 * content below, then the unread badge. Width 0 with weight 1 lets the text column, and
		 * the name inside it, take the leftover width. setTag(this) is what getView reads back on
		 * reuse.
		 */
		Holder(Context context) {
			int pad = Utils.dip2px(context, 10);
			root = new LinearLayout(context);
			root.setGravity(Gravity.CENTER_VERTICAL);
			root.setPadding(pad, pad, pad, pad);
			picture = new SimpleDraweeView(context);
			int size = Utils.dip2px(context, 48);
			root.addView(picture, new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, pad, 0);
			LinearLayout top = new LinearLayout(context);
			name = new TextView(context);
			name.setTextColor(Color.BLACK);
			name.setTextSize(16);
			name.setSingleLine(true);
			top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			time = new TextView(context);
			time.setTextColor(Color.GRAY);
			time.setTextSize(12);
			top.addView(time);
			texts.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			content = new TextView(context);
			content.setTextColor(Color.GRAY);
			content.setSingleLine(true);
			content.setEllipsize(TextUtils.TruncateAt.END);
			texts.addView(content);
			root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			unread = new TextView(context);
			unread.setTextColor(Color.WHITE);
			unread.setTextSize(11);
			unread.setGravity(Gravity.CENTER);
			unread.setMinWidth(Utils.dip2px(context, 18));
			unread.setBackgroundColor(Color.RED);
			root.addView(unread);
			root.setTag(this);
		}
	}
}
