/*
 * Loading dialog with static factories that build a centred dialog from a layout resource using
 * the customProgressDialog theme; touching outside it never closes it. The three-argument factory
 * keeps the inflated view for getCustomContentView and lets isShow decide whether the back key
 * cancels. Both factories hide the soft keyboard and set adjustPan, and dismiss and cancel set
 * adjustPan again after closing. Neither factory shows the dialog; callers call show().
 */
package com.teldefen.android.dingdang.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.teldefen.android.dingdang.R;

/**
 * 得到加载框的自定义
 */
public class MProgressDialog extends Dialog {
	/**
	 * Not assigned; each createDialog builds its own dialog in a local variable and returns it.
	 */
	private static MProgressDialog mCustomProgressDialog = null;
	/**
	 * Set only by the three-argument createDialog; null for dialogs from the other factory or the
	 * constructors.
	 */
	private View contentView = null;
	
	public MProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * 保存自定义的内容视图
	 */
	public void setCustomContentView(View view) {
		contentView = view;
	}
	
	public View getCustomContentView() {
		return contentView;
	}
	
	public MProgressDialog(Context context) {
		super(context);
	}
	
	@Override
	public void dismiss() {
		// The base dismiss runs first, then the window's soft input mode is set again.
		super.dismiss();	
		//关闭后把软键盘模式设为 adjustPan
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void cancel() {
		super.cancel();
		//取消后把软键盘模式设为 adjustPan
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Returns a new dialog on each call and does not show it.
	 */
	public static MProgressDialog createDialog(Context context, int customView,boolean isShow){
		//isShow 决定返回键能否取消加载框
		MProgressDialog mCustomProgressDialog = new MProgressDialog(context, R.style.customProgressDialog);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);//点击出外部，半透明灰色背景区域，不消失。
		mCustomProgressDialog.setCancelable(isShow);
		
		//将自定义布局 customView 作为对话框的内容视图 
        View contentView = mCustomProgressDialog.getLayoutInflater().inflate(customView, null);
		// The same view instance is stored and then used as the content, so getCustomContentView
		// returns the view that is displayed.
		mCustomProgressDialog.setCustomContentView(contentView);
		// Wrap-content in both directions keeps the dialog only as large as its layout.
		mCustomProgressDialog.setContentView(contentView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		//Get the Window object for this dialog,Get the object for this window,Gravity that specifies where the window is placed
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Both flags are OR-ed together: the keyboard starts hidden and the window pans instead of
		// resizing.
		mCustomProgressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return mCustomProgressDialog;
	}
	
	/**
	 * Always cancelable with the back key; the layout is set by resource id and not kept, so
	 * getCustomContentView returns null for this dialog.
	 */
	public static MProgressDialog createDialog(Context context,int progressView){
		MProgressDialog mCustomProgressDialog = new MProgressDialog(context, R.style.customProgressDialog);
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		mCustomProgressDialog.setCancelable(true);	
		mCustomProgressDialog.setContentView(progressView);
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mCustomProgressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return mCustomProgressDialog;
	}
	
}
