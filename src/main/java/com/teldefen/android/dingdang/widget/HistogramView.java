/*
 * Draws one vertical bar made of stacked segments, one for each value given to setData, with an
 * image above the bar and the sum of the values as text over the image. Values are pixel heights,
 * laid bottom-up from the view's measured height. The first segment uses the first configured
 * color, the second segment the second, and every later segment the third. Nothing is drawn until
 * setData has supplied at least one value.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.teldefen.android.dingdang.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义直方图
 */
public class HistogramView extends View {

    public HashMap<Integer, Integer> mColors;

    public ArrayList<Float> mData;

    public float mHistogramWidth;
    public float mSum;

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mColors = new HashMap<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HistogramView);
        // Styleable indices 1 to 3 give the three segment colors, each black when unset.
        mColors.put(1, typedArray.getColor(1, Color.BLACK));
        mColors.put(2, typedArray.getColor(2, Color.BLACK));
        mColors.put(3, typedArray.getColor(3, Color.BLACK));
        typedArray.recycle();

    }

    public float mDataHeightMax;
    public float mLayoutHeightMax;

    public float mProportion;

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData != null && mData.size() > 0) {
            Paint mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL);
            float drawHeight = getMeasuredHeight();
            int drawWidth = getMeasuredWidth();
            // Centers a bar of width mHistogramWidth, and with 0 the bar spans the full width.
            // Example: view width 400 and mHistogramWidth 100 give a bar from 150 to 250.
            float mViewStart = mHistogramWidth == 0 ? 0 : (drawWidth - mHistogramWidth) / 2;
            for (int i = 0; i < mData.size(); i++) {
                if (i == 0) {
                    mPaint.setColor(mColors.get(1));
                } else if (i == 1) {
                    mPaint.setColor(mColors.get(2));
                } else {
                    mPaint.setColor(mColors.get(3));
                }
                canvas.drawRect(mViewStart, drawHeight - mData.get(i), drawWidth - mViewStart, drawHeight, mPaint);
                // drawHeight moves up to the top of the stack. Example: height 300 with values 50
                // and 30 draws 250..300 and then 220..250, leaving 220.
                drawHeight -= mData.get(i);
            }
            //画廊头
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wallet_allincome);
            // The image sits directly on the stack at x 0. The text is centered on the image's
            // width, with its baseline 20 px below the image top.
            drawHeight -= bitmap.getHeight();
            canvas.drawBitmap(bitmap, 0, drawHeight, mPaint);
            //画中间值
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(20);
            float textWidth = getSumWidth(mPaint);
            float textStartWidht = (bitmap.getWidth() - textWidth) / 2;
            canvas.drawText(String.valueOf(mSum), textStartWidht, drawHeight + 20, mPaint);
        }
    }

    /**
     * @param data 总额的比例
     */
    public void setData(float... data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mSum = 0;
        for (int i = 0; i < data.length; i++) {
            mSum += data[i];
            mData.add(data[i]);
        }
        invalidate();
    }

    /**
     * 设置直方图宽度从中间算
     */
    public void setHistogramWidth(float width) {
        // There is no invalidate here, so the new width is used on the next draw.
        this.mHistogramWidth = width;
    }

    /**
     * 得到总值的宽度
     */
    public float getSumWidth(Paint paint) {
        return getWidth(paint, String.valueOf(mSum));

    }

    public float getWidth(Paint paint, String text) {
        Rect tbounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), tbounds);
        return tbounds.width();
    }
}
