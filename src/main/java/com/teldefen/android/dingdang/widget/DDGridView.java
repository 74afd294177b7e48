/*
 * A GridView whose onInterceptTouchEvent always returns false, so it never takes a touch gesture
 * away from its child views, and they receive every event of it.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DDGridView extends GridView {
    public DDGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DDGridView(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
