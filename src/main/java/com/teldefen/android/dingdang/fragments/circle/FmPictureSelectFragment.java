package com.teldefen.android.dingdang.fragments.circle;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.PicSelectAdapter;
import com.teldefen.android.dingdang.event.PictureSelectEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.tools.Bimp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's pictures, newest first; up to mMax can be ticked. "完成" hands the ticked
 * paths over in Bimp.drr, posts a PictureSelectEvent and goes back.
 */
public class FmPictureSelectFragment extends BaseFragment implements View.OnClickListener {
	private int mMax;
	private List<String> mPaths = new ArrayList<String>();
	private PicSelectAdapter mAdapter;

	public FmPictureSelectFragment(int max) {
		mMax = max;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_new_picture_select);
		id_tv_title_center.setText("选择图片");
		id_tv_title_right.setVisibility(View.VISIBLE);
		id_tv_title_right.setText("完成(" + PicSelectAdapter.mSelectedImage.size() + "/" + mMax + ")");
		id_tv_title_right.setOnClickListener(this);
		mAdapter = new PicSelectAdapter(mMainActivity, mPaths, R.layout.fragment_new_picture_select_item, mMax);
		// Message 0 comes when a pick goes beyond the limit.
		mAdapter.setTextCallback(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					toast("最多选择" + mMax + "张图片");
				}
			}
		}, new PicSelectAdapter.TextCallback() {
			@Override
			public void onListen(int count) {
				id_tv_title_right.setText("完成(" + count + "/" + mMax + ")");
			}
		});
		((GridView) view.findViewById(R.id.gv_new_picture_select)).setAdapter(mAdapter);
		return view;
	}

	@Override
	protected void initData() {
		Cursor c = mMainActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				mPaths.add(c.getString(0));
			}
			c.close();
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_tv_title_right) {
			Bimp.drr.clear();
			Bimp.drr.addAll(PicSelectAdapter.mSelectedImage);
			PicSelectAdapter.mSelectedImage.clear();
			// The chat screens read the last path, so nothing is posted for an empty pick.
			if (!Bimp.drr.isEmpty()) {
				EventBus.getDefault().post(new PictureSelectEvent());
			}
			onClickListenerBack();
		}
	}

	@Override
	public void onDestroy() {
		// Leaving without "完成" drops the ticks, so the next selection starts empty.
		PicSelectAdapter.mSelectedImage.clear();
		super.onDestroy();
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}
}
