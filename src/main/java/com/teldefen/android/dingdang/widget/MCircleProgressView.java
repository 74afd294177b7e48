/*
 * Draws a circular progress indicator: a filled white disc centred in the view, then a blue
 * stroked arc that starts at the top and sweeps clockwise in proportion to mCircleProgress, then
 * the value followed by "%" in the centre. setProgress stores the value and invalidates the view,
 * so the next onDraw paints the new state. All constructors chain to the three-argument one, which
 * converts the stroke width and text size from dp to pixels once.
 */
package com.teldefen.android.dingdang.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.tools.Utils;

@SuppressLint("DrawAllocation") 
public class MCircleProgressView extends View {
	/**
	 * Static and mutable, so one assignment changes the radius scale of every instance; at the
	 * default 480 the factor SCREEN_WIDTH / 480 is 1.
	 */
	public static int SCREEN_WIDTH = 480;
	/**
	 * Read as a percentage on every draw, both for the arc sweep and for the printed number.
	 */
	public int mCircleProgress = 80;
	private float lineWidth = 1;
	private float textFont = 18;
	
	public MCircleProgressView(Context context) {
		this(context, null);
	}

	public MCircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MCircleProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Clears the skip-drawing flag so onDraw is called for this view.
		setWillNotDraw(false);
		
		lineWidth = Utils.dip2px(getContext(), 0.5f);
		textFont = Utils.dip2px(getContext(), 9);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		// getWidth() / 2 is integer division done before the float conversion, so a width of 201
		// gives a centre of 100, not 100.5.
		float circleX = getWidth() / 2;
		float circleY = getHeight() / 2;
		
		// Computed in int arithmetic, keeping a 5 px margin inside the half-width; e.g. width 200
		// with SCREEN_WIDTH 480 gives (100 - 5) * 480 / 480 = 95.
		float radius_green = (getWidth() / 2 - 5) * SCREEN_WIDTH / 480;//默认背景圆的半径
		
		paint.setAntiAlias(true);
		paint.setColor(getContext().getResources().getColor(R.color.white));
		//根据前两个参数得到圆心坐标，第三个参数radius_green是半径，第四个是画笔
		canvas.drawCircle(circleX, circleY, radius_green, paint);// 大圆
		
		paint.setColor(getContext().getResources().getColor(R.color.color_00a2f2));//蓝色画笔
		paint.setStrokeWidth(lineWidth); //画笔宽度
        //定义画出的是空心圆
		paint.setStyle(Paint.Style.STROKE); //空心的  
        RectF oval = new RectF(circleX - radius_green, circleY - radius_green, circleX + radius_green, circleY  + radius_green);  // 用于定义的圆弧的形状和大小情况的界限
        // 根据 mCircleProgress 画据应的圆弧
        canvas.drawArc(oval, -90, (float) (mCircleProgress * 3.6),false, paint);	// true：实心扇形  false：空心扇形
		
        //百分号字体
        Paint paint2=new Paint();
        paint2.setColor(getContext().getResources().getColor(R.color.color_00a2f2));
        paint2.setTextSize(textFont);
        paint2.setAntiAlias(true);
        paint2.setTextAlign(Paint.Align.CENTER );
        float font_height=paint2.getFontMetrics().bottom-paint2.getFontMetrics().top;
        // The baseline is moved down by a quarter of the full font height (bottom minus top) so
        // the centred text sits roughly in the middle vertically.
        canvas.drawText(mCircleProgress+"%", circleX,circleY+font_height/4, paint2);
	}
	
	/**
	 * Uses invalidate, so it must be called on the UI thread.
	 */
	public void setProgress(int progress) {
		mCircleProgress = progress;
		invalidate(); //刷新圆形进度条
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
