/*
 * Shows image file paths in a grid, with a check mark on each cell, and lets the user toggle
 * selection up to maxSize. Selected paths live in the static mSelectedImage list, which every
 * instance shares. selectTotal counts them for this adapter and is seeded from that list's size at
 * construction. Each change of the count is reported through TextCallback. A tap on an unselected
 * image once the limit is reached posts message 0 to the handler instead.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.teldefen.android.dingdang.R;

import java.util.LinkedList;
import java.util.List;

public class PicSelectAdapter extends
		CommonAdapter<String> {
	private TextCallback	textcallback	= null;	
	private Handler handler;
	private int	maxSize = 3;
	private int selectTotal;
	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	public interface TextCallback {
	
		public void onListen(int count);
	};
	/**
	 * Either argument may be null, because each use checks for null first.
	 */
	public void setTextCallback(Handler handler,TextCallback listener) {
		textcallback = listener;
		this.handler = handler;
	}

	public PicSelectAdapter(Context context, List<String> mDatas,
			int itemLayoutId,int maxSize) {
		super(context, mDatas, itemLayoutId);
		this.maxSize = maxSize;
		selectTotal = mSelectedImage.size();
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		// Cells are recycled, so the placeholder, the unchecked mark and the cleared filter wipe
		// the previous item's state before this item's image and selection are applied.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		helper.setImageResource(R.id.id_item_select,
				R.drawable.checked_false);
		// The item is a bare path, so the file scheme is prefixed to form a URL.
		helper.setImageByUrl(R.id.id_item_image, "file://"+item);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		mImageView.setColorFilter(null);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below the limit a tap toggles the item; at or above it, a tap can only deselect.
				// For example, with maxSize 3 and three images picked, tapping a fourth leaves the
				// count at 3 and sends the handler message.
				if(selectTotal<maxSize){
					// 已经选择过该图片
					if (mSelectedImage.contains(item)) {
						mSelectedImage.remove(item);
						mSelect.setImageResource(
								R.drawable.checked_false);
						mImageView.setColorFilter(null);
						selectTotal--;
						if(textcallback != null){
							textcallback.onListen(selectTotal);
						}						
					} else {
						// 未选择该图片
						selectTotal++;
						if(textcallback != null){
							textcallback.onListen(selectTotal);
						}						
						mSelectedImage.add(item);
						mSelect.setImageResource(
								R.drawable.checked_true);
						mImageView.setColorFilter(Color
								.parseColor("#77000000"));
					}
				}else{
					if(selectTotal >= maxSize){
						if (mSelectedImage.contains(item)) {
							mSelectedImage.remove(item);
							mSelect.setImageResource(
									R.drawable.checked_false);
							mImageView.setColorFilter(null);	
							selectTotal--;
							if(textcallback != null){
								textcallback.onListen(selectTotal);
							}						
						}else{
							if(handler != null){
								Message msg = Message.obtain(handler, 0);
								msg.sendToTarget();
							}
						}
					}
				}
			}
		});
	
		// Restores the checked look for items already in the shared list, including ones added
		// before this adapter was built.
		if (mSelectedImage.contains(item)) {
			mSelect.setImageResource(R.drawable.checked_true);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}
}
