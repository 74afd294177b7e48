package com.teldefen.android.dingdang.widget;

import android.content.Context;

/**
 * The plain confirm dialog of tools.DialogUtils, under the name the older screens import.
 */
public class DialogUtils extends com.teldefen.android.dingdang.tools.DialogUtils {

	public interface OnDialogSelectId extends com.teldefen.android.dingdang.tools.DialogUtils.OnDialogSelectId {
	}

	public DialogUtils(Context context, String title, String message, OnDialogSelectId l, int type) {
		super(context, title, message, l, type);
	}

	public DialogUtils(Context context, String message, OnDialogSelectId l, int type) {
		super(context, message, l, type);
	}
}
