/*
 * Builds two popup menus from the same two-row layout, one for chat actions and one for posting,
 * and measures text through a TextView's paint. Both menus send clicks on either row to the
 * DDPoplisetener given at construction, passing the clicked view's id; the id, not the label,
 * tells the rows apart. Each factory call returns a new PopupWindow sized in dp that a touch
 * outside it dismisses.
 */
package com.teldefen.android.dingdang.tools;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDPopupWindow {
	public Context mContext;
	/**
	 * Replaced by a new two-entry list on every factory call; labels sit under "share_key" in
	 * display order.
	 */
	private List<Map<String, String>> moreList;
	/**
	 * May be null, in which case clicks are ignored.
	 */
	private DDPoplisetener lisener;

	/**
	 * 
	 * 创建Popupwindow
	 * 
	 * @param liPoplisetener
	 *            点击事件
	 */
	public DDPopupWindow(Context context, DDPoplisetener liPoplisetener) {
		mContext = context;
		lisener = liPoplisetener;
	}

	public PopupWindow getMessagePopupWindow() {
		PopupWindow pwMyPopWindow;
		moreList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", "创建群聊");
		moreList.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", "添加朋友");
		moreList.add(map);

		// Both rows share this listener, so callers branch on R.id.topic_pub or R.id.activity_pub;
		// both menus use the same ids, so the caller must know which menu it showed.
		android.view.View.OnClickListener lisetener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lisener != null) {
					lisener.onClicklisetener(v.getId());
				}
			}
		};
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout params are not applied; the window size
		// comes from the setters below.
		View layout = inflater.inflate(R.layout.circle_popwindow, null);
		TextView pop_topic = (TextView) layout.findViewById(R.id.topic_pub);
		pop_topic.setOnClickListener(lisetener);
		pop_topic.setText("创建群聊");
		Utils.setTextViewLeftDraw(pop_topic, R.drawable.charlist_add_talk);
		TextView pop_activity = (TextView) layout
				.findViewById(R.id.activity_pub);
		pop_activity.setOnClickListener(lisetener);
		pop_activity.setText("添加朋友");
		Utils.setTextViewLeftDraw(pop_activity, R.drawable.charlist_follow);
		pwMyPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pwMyPopWindow.setFocusable(true);

		// Width is 140 dp, and height is twice the pixel value of 64 dp; the doubling follows the
		// int conversion, so the height is always even.
		int pWidth = Utils.dip2px(mContext, 70 * 2);
		int pHeight = Utils.dip2px(mContext, 32 * 2) * 2;
		// 设置显示宽度
		pwMyPopWindow.setWidth(pWidth);
		// These setters replace the WRAP_CONTENT size passed to the constructor.
		pwMyPopWindow.setHeight(pHeight);
		pwMyPopWindow.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.dbg_popupwindow));
		// Together with the background drawable and focus, this lets a touch outside the window
		// dismiss it.
		pwMyPopWindow.setOutsideTouchable(true);

		return pwMyPopWindow;

	}

	/**
	 * 获取Text文字转换成Bitmap后的高度
	 */
	public int getTextHeight(TextView tv, String text) {
		// Measures the tight glyph bounds of text with the TextView's current paint (size,
		// typeface), not its line height; an empty string gives 0, and a null one throws on
		// length().
		Rect bounds = new Rect();
		TextPaint paint;
		paint = tv.getPaint();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}

	/**
	 * 获取Text文字转换成Bitmap后的宽度
	 */
	public int getTextWidth(TextView tv, String text) {
		// Same measurement as getTextHeight but returns the bounds width, which can differ from
		// the advance width the TextView lays out.
		Rect bounds = new Rect();
		TextPaint paint;
		paint = tv.getPaint();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}

	public PopupWindow getCirclePopupWindow() {
		PopupWindow pwMyPopWindow;
		moreList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", "发布圈子");
		moreList.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", "发布活动");
		moreList.add(map);

		android.view.View.OnClickListener lisetener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lisener != null) {
					lisener.onClicklisetener(v.getId());
				}
			}
		};
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.circle_popwindow, null);
		TextView pop_topic = (TextView) layout.findViewById(R.id.topic_pub);
		pop_topic.setOnClickListener(lisetener);
		pop_topic.setText("发布圈子");
		Utils.setTextViewLeftDraw(pop_topic, R.drawable.pop_messgae);
		TextView pop_activity = (TextView) layout
				.findViewById(R.id.activity_pub);
		pop_activity.setOnClickListener(lisetener);
		pop_activity.setText("发布活动");
		Utils.setTextViewLeftDraw(pop_activity, R.drawable.pop_flag);
		// Built without size arguments; the explicit width and height below give it the same size
		// as the message menu.
		pwMyPopWindow = new PopupWindow(layout);
		pwMyPopWindow.setFocusable(true);

		int pWidth = Utils.dip2px(mContext, 70 * 2);
		int pHeight = Utils.dip2px(mContext, 32 * 2) * 2;
		// 设置显示宽度
		pwMyPopWindow.setWidth(pWidth);
		pwMyPopWindow.setHeight(pHeight);
		pwMyPopWindow.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.dbg_popupwindow));
		pwMyPopWindow.setOutsideTouchable(true);

		return pwMyPopWindow;
	}

	/**
	 * Click callback for both menus; vId is the id of the clicked row view.
	 */
	public interface DDPoplisetener {
		void onClicklisetener(int vId);
	}
}
