/*
 * Binds the chat fragment's views from an inflated root. It finds each required view by id, stores
 * it in the fragment's field, and sends clicks on the more button and on the chat list to the
 * fragment's onClick. reset clears the stored fields.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

/**
 * View injector for FmChatTextFragment
 */
public class FmChatTextFragment$$ViewInjector {

	public static void inject(final ButterKnife.Finder f, final FmChatTextFragment target,
			Object source) {

		// 更多按钮
		View view = f.findRequiredView(source, R.id.button_send_more,
				"field 'button_send_more' and method 'onClick'");
		// One lookup serves both the field and the click listener, so the more button is bound
		// once.
		target.button_send_more = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				target.onClick(v);
			}
		});

		target._chatingFrame = (ViewGroup) f.findRequiredView(source,
				R.id.ll_chating_frame, "field '_chatingFrame'");
		target.button_send = (TextView) f.findRequiredView(source, R.id.button_send,
				"field 'button_send'");

		// 聊天列表点击
		f.findRequiredView(source, R.id.id_chat_pull_refresh_list,
				"method 'onClick'").setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						target.onClick(v);
					}
				});
	}

	/**
	 * Nulls only the three fields set in inject. The click listeners stay attached to their views.
	 */
	public static void reset(FmChatTextFragment target) {
		target.button_send_more = null;
		target._chatingFrame = null;
		target.button_send = null;
	}
}
