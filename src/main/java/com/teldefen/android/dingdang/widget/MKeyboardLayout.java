/*
 * Infers whether the soft keyboard is open by comparing the window's visible display frame with
 * the display height on every global layout pass, and tells a registered listener when that state
 * flips. Every constructor calls init, which registers one global layout listener; that listener
 * caches the display height and keeps lastStatus, so a callback fires only on a change. The host
 * context must be an Activity, because the listener casts getContext() to Activity to reach the
 * window decor view. Touch interception simply defers to RelativeLayout.
 */
package com.teldefen.android.dingdang.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 自定义键盘的布局
 */
public class MKeyboardLayout extends RelativeLayout {
    @SuppressWarnings("unused")
	private static final String TAG = MKeyboardLayout.class.getSimpleName();
    /**
     * May be null; each callback checks for null before calling it.
     */
    private IOnKeyboardStateChangedListener  onKeyboardStateChangedListener;
    public static final byte KEYBOARD_STATE_INIT = -1;//键盘的初始化状态
    /**
     * Only HIDE and SHOW are passed to the listener, as the int values -2 and -3.
     */
    public static final byte KEYBOARD_STATE_HIDE = -2;//隐藏键盘的回调码
    public static final byte KEYBOARD_STATE_SHOW = -3;//显示键盘的回调码
    
    //存储当前键盘隐藏或显示的状态
    private boolean lastStatus = true;
    //由 setInterceptTouchEvent 设置的触摸拦截标志
    private boolean result = true;
    /**interface:IOnkeyboardStateChangedListener 键盘状态改变接口；
     * 定义键盘隐藏和显示时的回调方法
     */
    public interface IOnKeyboardStateChangedListener {
        public void onKeyboardStateChanged(int state);
    }

    public MKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MKeyboardLayout(Context context) {
        super(context);
        init();
    }
    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
        this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
    }

    //一加载这个布局就开始调用
    public void init(){
    	//视图树状态的变化时被执行
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			// Zero means the display height has not been read yet.
			private int screenheight = 0;
			// Reads the display height once and returns the cached value afterwards; inside
			// onGlobalLayout the call getHeight() resolves to this method of the anonymous
			// listener, not to the layout's own View.getHeight().
			public int getHeight(){
                if (screenheight > 0) {
                    return screenheight;
                }
                //获取屏幕的高度
                WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
                screenheight = windowManager.getDefaultDisplay().getHeight();
                return screenheight;
            }
			
			/**布局发生改变时会得到通知
			 * 在视图树状态发生改变，在视图树中的视图可见性发生改变时被调用
			 */
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				// r will be populated with the coordinates of your view that area still visible
				
				/**getWindow():return the Window for this Activity视图
				 *  getDecorView(): Retrieve the top-level window decor view container for this activity:最顶层的视图
				 *  getWindowVisibleDisplayFrame():这个区域代表的是窗口在屏幕上所占的大小，
				 *  getDecorView():顶层布局能完整的代表你的视图窗口
				 *  实际屏幕的大小还包括系统状态值的高度
				 *  把当前可视区域放到 Rect 对象里面
				 */
				((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				
				//得到屏幕的高度
				int screenHeight = getHeight();
				/**求出可视区域高度与屏幕高度之间的差值，大于三分之一就是键盘出来了
				 */
				int heightDifference = screenHeight - (r.bottom - r.top);
                Log.d("dingdang Size", "Size: " + heightDifference);
                // Example: a 1920 px display with a visible frame 1080 px tall gives a difference
                // of 840, above 640, so visible is true; a frame 1850 px tall gives 70 and false.
                boolean visible = Math.abs(heightDifference) > screenHeight / 3;

                // Because lastStatus starts true, a first layout pass without a keyboard fires
                // HIDE, while a first pass with the keyboard open fires nothing.
                if (lastStatus != visible) {
                    lastStatus = visible;
                    Log.d("dingdang", "Keyboard " + (visible ? "opened" : "closed"));
                    //隐藏和显示键盘的时候做回调
                    if(visible == false&&onKeyboardStateChangedListener!=null)
                        onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
                    if(visible == true&&onKeyboardStateChangedListener!=null)
                        onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
                }
			}
		});
    }
    public void setInterceptTouchEvent(boolean result){
    	this.result = result;
    }
    
    /**
     * Implement this method to intercept all touch screen motion events
     * 实现这种方法来拦截所有的触摸屏运动事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Defers to RelativeLayout, so children receive touch events as usual.
    	return super.onInterceptTouchEvent(ev);
    }
}
