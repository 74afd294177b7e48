/*
 * Draws the drawable as a circle sized to the smaller view dimension. A bitmap is taken from the
 * drawable or rendered from it, scaled to cover the view through a BitmapShader matrix and painted
 * as a circle. A stroked ring of mBorderWidth, white by default, is drawn inside the same outer
 * radius when the width is positive.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image cropped to a circle, with an optional border ring.
 */
public class MCircleImageView extends ImageView {
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public MCircleImageView(Context context) {
		this(context, null);
	}

	public MCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(0xffffffff);
	}

	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
		invalidate();
	}

	public void setBorderWidth(int width) {
		mBorderWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		if (d == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap;
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			bitmap = ((BitmapDrawable) d).getBitmap();
		} else {
			// Other drawables are rendered into a view-sized bitmap on each draw, and their
			// previous bounds are restored afterwards.
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Rect old = d.copyBounds();
			d.setBounds(0, 0, w, h);
			d.draw(new Canvas(bitmap));
			d.setBounds(old);
		}
		float cx = w / 2f, cy = h / 2f, radius = Math.min(cx, cy);
		// Centre-crop the bitmap into the view.
		float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// The larger ratio makes the bitmap cover the view, and the translate centres it. Example:
		// a 200x100 bitmap in a 100x100 view scales by max(0.5, 1.0) = 1 and shifts x by -50, so
		// the middle 100 px show.
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		mBitmapPaint.setShader(shader);
		// The image circle shrinks by the full border width, while the ring's stroke is centred
		// half a width in, so its outer edge lies on the radius. Example: radius 50 and border 4
		// give an image of radius 46 and a ring from 46 to 50.
		canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
