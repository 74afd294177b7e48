/*
 * Shows short messages in a custom bottom toast built from R.layout.toast, and image-plus-text
 * messages in a centred toast from R.layout.view_toast. Both are built lazily on first use and
 * cached in static fields. Later calls only change the text, duration or image and show the same
 * Toast again.
 */
package com.teldefen.android.dingdang.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;

/**
 * Toast显示工具类 定义了Toast的自定义实现
 * 
 */
public class ToastUtil {
	
	/**
	 * The cached image toast and its two child views, all set together on the first showToastImg
	 * call.
	 */
	private static Toast toastImg;
	private static TextView tv;
	private static ImageView iv;

	/**
	 * The cached text toast, its layout and TextView, shared by both text overloads. Whichever
	 * overload runs first decides the context it is built with.
	 */
	private static Toast toast;
	private static View toastView;
	private static TextView toastMsgView;
	
	/**
	 * 取消和显示Toast
	 * @param t
	 */
	public static void cancelAndShowToast(Toast t){
		// Cancels t and then shows it again; null does nothing.
		if(t != null){
			t.cancel();
			t.show();
		}
	}

    /**
     * 取消Toast
     * @param t
     */
    public static void cancelToast(Toast t){
        if(t != null){
            t.cancel();
        }
    }
	/**
	 * 提示网路错误
	 */
	public static void showToastNetError(){
		showToast("请检查网络", Toast.LENGTH_LONG);
	}
	
	/**
	 * 字符串信息显示
	 * @param msg
	 */
	public static void showToast(String msg) {
		showToast(msg, Toast.LENGTH_LONG);
	}

    public static void showToast(String msg, int duration){
        //show
        if (!TextUtils.isEmpty(msg)) {
            // The toast is rebuilt only if either cached reference is missing. Otherwise the
            // existing toast is updated, so rapid messages replace each other instead of stacking.
            if (toast == null || toastMsgView == null) {
                toastView = LayoutInflater.from(DDApplication.getInstance()).inflate(R.layout.toast, null);
                toastMsgView = (TextView) toastView.findViewById(R.id.toast_text);
                toast = new Toast(DDApplication.getInstance());
                toast.setView(toastView);
            }
            toastMsgView.setText(msg);
            toast.setDuration(duration);
            // Placed at the bottom with a 150-pixel vertical offset, set again on every call.
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.show();
        }
    }

    /**
     * 传入对应的context参数
     * @param context
     * @param msg
     * @param duration
     */
    public static void showToast(Context context, String msg, int duration){
        if(context == null)
            return;
        if (!TextUtils.isEmpty(msg)) {
            if (toast == null || toastMsgView == null) {
                toastView = LayoutInflater.from(context).inflate(R.layout.toast, null);
                toastMsgView = (TextView) toastView.findViewById(R.id.toast_text);
                toast = new Toast(context);
                toast.setView(toastView);
            }
            toastMsgView.setText(msg);
            toast.setDuration(duration);
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.show();
        }
    }
	
	/**
	 * int值消息显示
	 * @param context
	 * @param msgId
	 * @param lengthLong
	 */
	public static void showToast(Context context, int msgId, int lengthLong) {
		// A null context skips the lookup. Otherwise the id is resolved to a string, and the text
		// overload applies its empty check.
		if(context != null)
		showToast(context, context.getString(msgId), lengthLong);
	}
	
	/**
	 * 自定义图片和字符串显示
	 * @param context
	 * @param text
	 * @param drawable
	 */
	public static void showToastImg(Context context ,String text, int drawable){
		if (toastImg == null) {
			toastImg = Toast.makeText(context, text, Toast.LENGTH_LONG);
			View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);   
			tv = (TextView) view.findViewById(R.id.tv_toast_view);   
			iv = (ImageView) view.findViewById(R.id.iv_toast_view);   
			toastImg.setView(view); 
		}
		toastImg.setGravity(Gravity.CENTER, 0, 0);
		// With drawable 0, the image view keeps whatever image an earlier call set.
		if (drawable !=0) {
			iv.setImageResource(drawable);
		}
		tv.setText(text);
		toastImg.show();
	}

}
