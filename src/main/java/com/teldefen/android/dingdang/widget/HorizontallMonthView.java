/*
 * A horizontally scrolling strip of twelve month items from MineWalletMonthAdapter, one of which
 * is highlighted as current. setViews builds the items and sizes the layout to their total width.
 * A Scroller does the scrolling, and computeScroll applies its offsets to the view's own scroll
 * position. Drags scroll the strip between 0 and getWidth() minus the window width. A tap picks
 * the item under the finger, highlights it and scrolls it to the window's center. setViews must
 * run before setSelectStyle, setCurrent or a tap, because they rely on mViews and mItemWidth.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.MineWalletMonthAdapter;
import com.teldefen.android.dingdang.tools.DateUtils;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.Arrays;

public class HorizontallMonthView extends LinearLayout implements View.OnClickListener {


    private float downX;

    private float downY;

    private float moveX;
    /**
     * Finger x at the previous event; each ACTION_MOVE scrolls by the change since then.
     */
    private float fmoveX;

    private int differenceX;

    private View[] mViews;

    /**
     * Width of item 11, used as the width of every item when mapping taps and centering.
     */
    private int mItemWidth;
    private Scroller mScroller;
    private Context mContext;
    private int mCurrent;

    public HorizontallMonthView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mContext = context;
    }

    public HorizontallMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public HorizontallMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mContext = context;
    }

    /**
     * Needs existing layout params, because their width is set to the summed item widths. It also
     * needs at least twelve month strings, because twelve items are stored into mViews.
     */
    public void setViews() {
        String[] strMonths = DateUtils.getStrMonths();
        MineWalletMonthAdapter mMonthAdapter = new MineWalletMonthAdapter(DDApplication.getInstance(), Arrays.asList(strMonths), 3);
        View temp = mMonthAdapter.getView(11, null, null);
        temp.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mItemWidth = temp.getMeasuredWidth();
        int sumWidth = 0;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (mViews == null) {
            mViews = new View[strMonths.length];
        }
        for (int i = 0; i < 12; i++) {
            View view = mMonthAdapter.getView(i, null, null);
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sumWidth += view.getMeasuredWidth();
            view.setTag(i);
            addView(view);
            mViews[i] = view;

        }
        layoutParams.width = sumWidth;
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 视图滚动到指定的位置
     */
    public void smoothScrollTo(int fx, int fy) {
        // Distances are measured from the Scroller's final x and y, so a call during a running
        // scroll starts from where that scroll would end. Example: final x 100 and fx 88 give dx
        // -12.
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    /**
     * 视图开始滚动
     *
     * @param dx 移动的距离
     * @param dy 移动的距离
     */
    public void smoothScrollBy(int dx, int dy) {
        //设置mScroller的滚动偏移量
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();//这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
    }

    /**
     * 调用此方法滚动到目标位置
     */
    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current offset and posts another redraw until
        // computeScrollOffset reports that the scroll is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            //通过重绘来不停地调用computeScroll
            postInvalidate();
        }
        super.computeScroll();
    }


    public void setSelectStyle() {
        for (int i = 0; i < mViews.length; i++) {
            TextView tv = (TextView) mViews[i].findViewById(R.id.tv_label_item);
            if (mCurrent != i) {
                tv.setTextColor(Utils.getTextColor(R.color.activity_text));
            } else {
                tv.setTextColor(Utils.getTextColor(R.color.colorLightBlue));
            }
        }
    }

    /**
     * 设置当前的位置
     */
    public void setCurrent(int position) {
        this.mCurrent = position;
        setSelectStyle();
        // Example: with mItemWidth 128, position 3 and a window 720 wide, the target is 384 + 64
        // - 360 = 88.
        int move = (int) (mItemWidth * position + 0.5 * mItemWidth - Utils.getWindowWidth(mContext) / 2);
        smoothScrollTo(move, 0);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                fmoveX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Movement under 10 px on both axes counts as a tap.
                if (Math.abs(downX - event.getX()) < 10 && Math.abs(downY - event.getY()) < 10) {
                    // The tap position plus the scroll offset is divided by mItemWidth. For
                    // example, with mItemWidth 128, currX 200 and downX 56 give item 2.
                    int pos = (int) ((mScroller.getCurrX() + downX) / (float) mItemWidth);
                    setCurrent(pos);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                // Positive when the finger moves left, which scrolls the content further right.
                differenceX = (int) (fmoveX - moveX);
                // Keeps the scroll x between 0 and getWidth() minus the window width. Example:
                // with getWidth() 1536, window 720, currX 800 and difference 30, the move would
                // pass the limit 816, so the strip scrolls by only 16.
                if (mScroller.getCurrX() + differenceX >= 0 && mScroller.getCurrX() + Utils.getWindowWidth(mContext) + differenceX <= getWidth()) {
                    smoothScrollBy(differenceX, 0);
                } else if (mScroller.getCurrX() + Utils.getWindowWidth(mContext) + differenceX > getWidth()) {
                    smoothScrollBy(getWidth() - (mScroller.getCurrX() + Utils.getWindowWidth(mContext)), 0);
                } else {
                    smoothScrollBy(0 - mScroller.getCurrX(), 0);
                }
                fmoveX = moveX;
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the later MOVE and UP events coming
        // here.
        return true;
    }
}
