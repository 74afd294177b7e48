// Stand-in for the EaseUI chat page: a title bar whose menu offers the page's actions to the click listener.
package com.easemob.easeui.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a title bar and nothing else: Back finishes the activity, the title shows the stored
 * title or else the "userId" argument, and More reports the chosen menuItems entry to the
 * listener. A title set before the view exists is kept and applied when the view is built.
 */
public class EaseChatFragment extends Fragment {
	/** Menu entry i is reported as type i + 1. */
	protected String[] menuItems = { "添加好友", "查看名片", "修改备注", "举报" };
	private EaseChatOnClickLisener listener;
	private String title;
	private TextView titleView;

	public void setEaseChatOnClickLisener(EaseChatOnClickLisener listener) {
		this.listener = listener;
	}

	public void setTitleBarTatle(String title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/** Leaves the chat page. */
	public void onBackPressed() {
		getActivity().finish();
	}

	/** The title defaults to the peer id given as argument "userId". */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final String uid = getArguments().getString("userId");
		final Context context = getActivity();
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		Button back = new Button(context);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(title != null ? title : uid);
		Button menu = new Button(context);
		menu.setText("更多");
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setItems(menuItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.ChatClickLisenner(which + 1, uid);
					}
				}).show();
			}
		});
		bar.addView(back);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(menu);
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(bar);
		return page;
	}

	public interface EaseChatOnClickLisener {
		void ChatClickLisenner(int type, String uid);
	}
}
