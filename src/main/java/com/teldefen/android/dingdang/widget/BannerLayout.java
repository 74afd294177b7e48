/*
 * Shows a swipeable row of images, one page per url, with a row of dots marking the current page.
 * setViewUrls rebuilds the dots and the adapter and restarts a handler loop that moves to the next
 * page every INTERVAL ms, wrapping to the first. Page changes, by swipe or by timer, repaint the
 * dots, and taps on a page go to the listener with that page's position. The loop is cancelled
 * when the view leaves the window.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per url, a dot per page, moves to the next page every few seconds and
 * reports a tap on a page with its position.
 */
public class BannerLayout extends FrameLayout {
	/**
	 * Auto-advance delay in milliseconds.
	 */
	private static final long INTERVAL = 4000;

	public interface OnBannerItemClickListener {
		void onItemClick(int position);
	}

	private final ViewPager mPager;
	private final LinearLayout mDots;
	private List<String> mUrls = new ArrayList<String>();
	private OnBannerItemClickListener mListener;
	private final Handler mHandler = new Handler();
	private final Runnable mAutoScroll = new Runnable() {
		@Override
		public void run() {
			// With one page or none, the loop stops instead of rescheduling itself.
			if (mUrls.size() > 1) {
				// Modulo wraps from the last page back to the first: with 3 pages, page 2 goes to
				// 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
				mHandler.postDelayed(this, INTERVAL);
			}
		}
	};

	public BannerLayout(Context context) {
		this(context, null);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// dp truncates rather than rounds, so 8 dp at density 1.5 gives 12 px.
		lp.bottomMargin = dp(8);
		addView(mDots, lp);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
		mListener = listener;
	}

	public void setViewUrls(List<String> urls) {
		// The list itself is kept, not copied, and the adapter reads its size and items live.
		mUrls = urls;
		mDots.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			mDots.addView(dot, lp);
		}
		// A new adapter resets the pager to page 0, matching the dot shown on the next line.
		mPager.setAdapter(new BannerAdapter());
		showDot(0);
		// Removing first keeps only one auto-advance loop running when the urls are set again.
		mHandler.removeCallbacks(mAutoScroll);
		mHandler.postDelayed(mAutoScroll, INTERVAL);
	}

	private void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// A new oval on each call: solid white for the current page, translucent white for the
			// others.
			d.setColor(i == position ? Color.WHITE : 0x88ffffff);
			mDots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the pending advance so the handler no longer runs it once the view is off the
		// window.
		mHandler.removeCallbacks(mAutoScroll);
		super.onDetachedFromWindow();
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's view is its own key, so identity is the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			SimpleDraweeView image = new SimpleDraweeView(getContext());
			Utils.LoadSimpleDraweeViewByUrl(image, mUrls.get(position));
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is fixed when the page is created, so the tap reports that page's
					// index in the url list.
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
