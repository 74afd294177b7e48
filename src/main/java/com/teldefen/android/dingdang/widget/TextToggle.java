/*
 * A row with a title and a ToggleButton, where both the text and the initial state come from
 * custom XML attributes. The button's change callback copies each new state into currentState, so
 * getToggleState reflects both user drags and calls to setToggleState.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.tools.ToastUtil;

/**
 * 带有文本的ToggleButton
 * 
 *
 */
public class TextToggle extends LinearLayout {
	private ToggleButton toggleButton;
	private boolean currentState;

	public TextToggle(Context context) {
		this(context, null);
	}

	public TextToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both custom attributes are read from the app namespace; with no attrs the state defaults
		// to false and the text id to -1.
		String namespace = "http://schemas.android.com/apk/res/com.teldefen.android.dingdang";
		currentState = attrs != null && attrs.getAttributeBooleanValue(namespace, "toggleState",
				false);
		int text = attrs == null ? -1 : attrs.getAttributeResourceValue(namespace, "toggletext", -1);
		// The layout is inflated without a parent, so width and height params are set explicitly
		// before addView attaches it.
		View view = LayoutInflater.from(context).inflate(R.layout.view_texttoggle, null);
		LinearLayout view_ll_texttoggle = (LinearLayout)  view.findViewById(R.id.view_ll_texttoggle);
		LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT);
		view_ll_texttoggle.setLayoutParams(params);
		TextView title = (TextView) view.findViewById(R.id.view_txt_title);
		toggleButton = (ToggleButton) view.findViewById(R.id.view_toggleButton);
		if (attrs != null) {
			title.setText(context.getString(text));
		}
		toggleButton.setToggleState(currentState);
		toggleButton
				.setOnStateChangeListener(new ToggleButton.onStateChangedListener() {

					// Every user change shows the new state as a toast and stores it for
					// getToggleState.
					@Override
					public void onStateUpdate(boolean currentState) {
						ToastUtil.showToast(currentState + "", Toast.LENGTH_LONG);
						TextToggle.this.currentState = currentState;
					}
				});
		this.addView(view);
	}

	/**
	 * This path updates the button directly and does not go through the change listener.
	 */
	public void setToggleState(boolean currentState) {
		this.currentState = currentState;
		toggleButton.setToggleState(currentState);
	}

	public boolean getToggleState() {
		return currentState;
	}

}
