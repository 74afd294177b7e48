/*
 * Renders one image message row, aligned right for the user's own messages and left otherwise,
 * with the picture drawn under a bubble-shaped overlay. setData() binds a Chat, sets the
 * send-state indicators and calls change(). change() positions the avatar and picture, loads the
 * picture from a remote address or a local file, and tags it for the preview click. Tapping the
 * picture finds its index in the adapter's shared picture map and opens the preview gallery there.
 * The failure button reports back through the inherited resend listener.
 */
package com.teldefen.android.dingdang.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.ChatAdapter;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.tools.PictureUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Iterator;
import java.util.Map;

public class ChatPicItem extends ChatItem implements View.OnClickListener {
	private TextView textTime;
	private SimpleDraweeView imageviewUpic;
	private SimpleDraweeView iv_image_center_overlay;
	private ImageView iv_bg_overlay;
	private Button buttonSendFailed;
	private ProgressBar progressSending;
	private RelativeLayout layout_content;
	private int mPosition;
	private Chat chat;
	private Context context;

	/**
	 * Stores the context only; no layout is inflated and no child views are looked up here.
	 */
	public ChatPicItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChatPicItem(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_chat_pic_item, this,
				true);
		findViews();
	}

	private void findViews() {
		textTime = (TextView) findViewById(R.id.item_chat_time);
		imageviewUpic = (SimpleDraweeView) findViewById(R.id.item_chat_upic);
		iv_image_center_overlay = (SimpleDraweeView) findViewById(R.id.iv_image_center_overlay);
		iv_bg_overlay = (ImageView) findViewById(R.id.iv_bg_overlay);
		layout_content = (RelativeLayout) findViewById(R.id.layout_content);
		progressSending = (ProgressBar) findViewById(R.id.progress_sending);
		buttonSendFailed = (Button) findViewById(R.id.button_send_failed);
	}

	/**
	 * Needs chat set by setData. For message type 2, the tag holds the stored local path when
	 * present, otherwise the body, so the click handler can match it against the picture map.
	 */
	public void change(boolean isme) {
		RelativeLayout.LayoutParams oprams = (RelativeLayout.LayoutParams) imageviewUpic
				.getLayoutParams();
		if(chat.getMsgType() == 2){
			String pic = "";
			if(TextUtils.isEmpty(chat.getMsgUrl())){
				pic = chat.getMsgContent();
			}else{
				pic = chat.getMsgUrl();
			}
			iv_image_center_overlay.setTag(pic);
			iv_image_center_overlay.setOnClickListener(click);
		}
		// Own message: the avatar is aligned with the right marker and the picture sits to its
		// left under the own-side overlay.
		if (isme) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					oprams.width, oprams.height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					R.id.rl_chat_item_content);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.right_brick);
			imageviewUpic.setLayoutParams(params);
			RelativeLayout.LayoutParams ntp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ntp.addRule(RelativeLayout.LEFT_OF, R.id.right_brick);
			ntp.addRule(RelativeLayout.ALIGN_TOP, R.id.right_brick);
			ntp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			layout_content.setLayoutParams(ntp);
			Drawable drawable = Utils.getDrawable(R.drawable.chat_bg_me_pic);
			iv_bg_overlay.setBackgroundDrawable(drawable);
		} else {
			// Other party: the mirror image, aligned with the left marker, with the picture to its
			// right and the other-side overlay.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					oprams.width, oprams.height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					R.id.rl_chat_item_content);
			params.addRule(RelativeLayout.ALIGN_LEFT, R.id.left_brick);
			imageviewUpic.setLayoutParams(params);
			RelativeLayout.LayoutParams ntp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ntp.addRule(RelativeLayout.RIGHT_OF, R.id.left_brick);
			ntp.addRule(RelativeLayout.ALIGN_TOP, R.id.left_brick);
			ntp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			layout_content.setLayoutParams(ntp);
			Drawable bg_drawable = Utils
					.getDrawable(R.drawable.chat_bg_pic_other);
			iv_bg_overlay.setBackgroundDrawable(bg_drawable);
		}
		// a local path means the picture has not been uploaded yet
		if(TextUtils.isEmpty(chat.getMsgUrl())){
			Utils.LoadSimpleDraweeViewByUrl(iv_image_center_overlay, chat.getMsgContent(), 100, 100);
		}else{
			// A stored path becomes a file URI by prefixing the scheme; both branches request a
			// 100 by 100 image.
			Utils.LoadSimpleDraweeViewByUrl(iv_image_center_overlay, "file://"+chat.getMsgUrl(), 100, 100);
		}
	}

	/**
	 * Shared handler for picture taps; it depends on the tag set in change().
	 */
	OnClickListener click = new OnClickListener() {

		@SuppressWarnings("rawtypes")
		@Override
		public void onClick(View v) {
			// Counts entries in the map's iteration order until a value equals the tag, so the
			// result is a position, not a map key. Example: values a, b, c with tag b give 1; with
			// no match the index ends equal to the map size.
			String pic = (String) v.getTag();
			Iterator<Map.Entry<Integer, String>> iterator = ChatAdapter.picList
					.entrySet().iterator();
			int position = 0;
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String p = (String) entry.getValue();
				if (p.equals(pic)) {
					break;
				}
				position++;
			}

			// The whole map is handed to the preview with the computed start index.
			PictureUtils.showPreIMG(context, ChatAdapter.picList, position);
		}
	};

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
			if (0 != chat.getMsgTime()
					&& !TextUtils.isEmpty(chat.getMsgTime() + "")) {
				if (chat.getMsgTime() - lastItemTime > 30 * 60) {
					textTime.setVisibility(View.VISIBLE);
				} else {
					textTime.setVisibility(View.GONE);
				}
				textTime.setText(Utils.formatDateForMsgBox(context, chat
						.getMsgTime() * 1000L));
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
					imageviewUpic
							.setImageResource(R.drawable.img_mine_default_portrait);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void reset() {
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
