/*
 * Builds a dialog in code. The full constructor stacks an optional inflated layout, a title, a
 * message, a hidden EditText and a button row in one vertical LinearLayout; the shorter
 * constructors pass defaults to it. getActivityRegisterDialog adds one input per form item it
 * finds in the applyform text. A confirm click hands the input line's text and then the register
 * inputs as a Bundle to their listeners before reporting 1 to the select listener; any other click
 * only reports 0. onClick itself never dismisses the dialog.
 */
package com.teldefen.android.dingdang.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirm dialog: optional title and message, an optional input line, and the buttons
 * cancel (onClick(0)) and confirm (onClick(1)); type 2 shows only confirm.
 */
public class DialogUtils extends Dialog implements View.OnClickListener {
	/**
	 * REGISTER_ITEMS and REGISTER_KEYS are parallel: the item at index i is searched for in
	 * applyform and shown as the hint, and the key at i names that input's value in the Bundle.
	 */
	private static final String[] REGISTER_ITEMS = { "姓名", "手机", "公司", "职位" };
	private static final String[] REGISTER_KEYS = { "name", "phone", "company", "position" };

	private OnDialogSelectId mSelectListener;
	private DialogUtilConfirmListener mConfirmListener;
	private DialogUtilSureListener mSureListener;
	private LinearLayout mContent;
	private TextView mTitle;
	private EditText mEditText;
	private Button mCancel;
	private Button mConfirm;
	/**
	 * Filled only by getActivityRegisterDialog, keyed by REGISTER_KEYS; mSureListener is set only
	 * there too.
	 */
	private final Map<String, EditText> mRegisterInputs = new HashMap<String, EditText>();

	public DialogUtils(Context context, String title, String message, OnDialogSelectId l, int type) {
		// Width 0 and layoutRes 0 keep the default window width and add no extra layout, and no
		// cancel listener is set.
		this(context, 0, 0, 0, title, message, null, l, type, "取消", "确定");
	}

	public DialogUtils(Context context, String message, OnDialogSelectId l, int type) {
		this(context, null, message, l, type);
	}

	public DialogUtils(Context context, int width, int height, int layoutRes, String title, String message,
			DialogInterface.OnCancelListener cancelListener, OnDialogSelectId l, int type, String btn0Text, String btn1Text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSelectListener = l;
		// 16 dp of padding, turned into pixels for this context by Utils.dip2px.
		int pad = Utils.dip2px(context, 16);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setPadding(pad, pad, pad, pad);
		// Inflated with mContent as the parent for its layout params but not attached, so the
		// addView call places it as the first child.
		if (layoutRes != 0) {
			mContent.addView(LayoutInflater.from(context).inflate(layoutRes, mContent, false));
		}
		// The order of the addView calls sets the order on screen, and getActivityRegisterDialog
		// relies on the button row being added last.
		mTitle = addText(title, 18);
		addText(message, 15);
		// Stays hidden until setDialogUtilConfirmListener shows it.
		mEditText = new EditText(context);
		mEditText.setVisibility(View.GONE);
		mContent.addView(mEditText);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		mCancel = new Button(context);
		mCancel.setText(btn0Text);
		mCancel.setOnClickListener(this);
		mConfirm = new Button(context);
		mConfirm.setText(btn1Text);
		mConfirm.setOnClickListener(this);
		// Only type 2 leaves the cancel button out; width 0 with weight 1 splits the row evenly
		// among the buttons added.
		if (type != 2) {
			buttons.addView(mCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mContent.addView(buttons);
		setContentView(mContent);
		// width is in dp; 0 or less keeps the window's default width.
		if (width > 0) {
			getWindow().setLayout(Utils.dip2px(context, width), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (cancelListener != null) {
			setOnCancelListener(cancelListener);
		}
	}

	private TextView addText(String text, int sp) {
		TextView tv = new TextView(getContext());
		tv.setTextSize(sp);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		// Null or empty text hides the view, so a missing title or message leaves no blank line.
		tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		mContent.addView(tv);
		return tv;
	}

	/** Sign-up form of an activity: one input per item of applyform ("姓名 手机 公司 职位"). */
	public static DialogUtils getActivityRegisterDialog(String applyform, Context context, DialogUtilSureListener sure,
			OnDialogSelectId l) {
		DialogUtils dialog = new DialogUtils(context, "报名信息", "", l, 0);
		dialog.mSureListener = sure;
		// Index of the button row, the last child; each input is put at this index and it then
		// moves up by one, so the inputs sit above the buttons in item order.
		int at = dialog.mContent.getChildCount() - 1;
		for (int i = 0; i < REGISTER_ITEMS.length; i++) {
			// Matched by substring: e.g. applyform "姓名 手机" adds only the name and phone inputs,
			// and a null applyform adds none.
			if (applyform != null && applyform.contains(REGISTER_ITEMS[i])) {
				EditText input = new EditText(context);
				input.setHint(REGISTER_ITEMS[i]);
				dialog.mContent.addView(input, at++);
				dialog.mRegisterInputs.put(REGISTER_KEYS[i], input);
			}
		}
		return dialog;
	}

	public void setConfirmText(String text) {
		mConfirm.setText(text);
	}

	public void setDialogTitle(String title) {
		mTitle.setText(title);
		// Shows the title even if the constructor hid it because it was empty.
		mTitle.setVisibility(View.VISIBLE);
	}

	public void clearDialogEdittext() {
		mEditText.setText("");
	}

	public void setDialogUtilConfirmListener(DialogUtilConfirmListener l) {
		mConfirmListener = l;
		// Setting this listener is what makes the input line visible.
		mEditText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == mConfirm) {
			// Either listener may be null; when both are set, both run.
			if (mConfirmListener != null) {
				mConfirmListener.confirmClick(mEditText.getText().toString());
			}
			if (mSureListener != null) {
				Bundle inputs = new Bundle();
				for (Map.Entry<String, EditText> e : mRegisterInputs.entrySet()) {
					inputs.putString(e.getKey(), e.getValue().getText().toString());
				}
				mSureListener.confirmClick(inputs);
			}
		}
		if (mSelectListener != null) {
			// Any view other than mConfirm counts as cancel and gives 0.
			mSelectListener.onClick(v == mConfirm ? 1 : 0);
		}
	}

	public interface OnDialogSelectId {
		void onClick(int whichButton);
	}

	public interface DialogUtilSureListener {
		void confirmClick(Bundle content);
	}

	public interface DialogUtilConfirmListener {
		void confirmClick(String content);
	}
}
