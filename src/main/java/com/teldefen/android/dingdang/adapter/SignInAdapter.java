/*
 * Lists sign-in tasks, each with a name, a point value and a button whose label, color, background
 * and enabled state follow the task status. The caller supplies one click listener that every
 * button shares. Each button's tag holds its row's data, so the listener can tell the rows apart.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.model.SignIn;

import java.util.List;

public class SignInAdapter extends ArrayAdapter<SignIn.SignInResult> {
	private View.OnClickListener mOnClickListener;

	/**
	 * The listener may be null, in which case the buttons get no click handler and no data tag.
	 */
	public SignInAdapter(Context context, int textViewResourceId,
			List<SignIn.SignInResult> objects,View.OnClickListener onClickListener) {
		super(context, textViewResourceId, objects);
		mOnClickListener = onClickListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.layout_sign_in_listview_item, null);
			holder = new ViewHolder();
			// The tag is set before the holder fields are filled, but it stores the same holder
			// object, so the later assignments are still seen.
			convertView.setTag(holder);

			holder.id_tv_sign_in_name = (TextView) convertView
					.findViewById(R.id.id_tv_sign_in_name);
			holder.id_tv_sign_in_num = (TextView) convertView
					.findViewById(R.id.id_tv_sign_in_num);
			holder.id_btn_sign_in = (Button) convertView
					.findViewById(R.id.id_btn_sign_in);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignIn.SignInResult data = getItem(position);
		holder.id_tv_sign_in_name.setText(data.name);
		holder.id_tv_sign_in_num.setText(data.point);

		// Re-enabled on every bind because a recycled row may have been disabled for status 1 or
		// 3.
		holder.id_btn_sign_in.setEnabled(true);

		if (mOnClickListener != null) {
			holder.id_btn_sign_in.setTag(data);
			holder.id_btn_sign_in.setOnClickListener(mOnClickListener);
		}
		// 1: 未完成, 2: 可领取, 3: 已领取
		if (1 == data.status) {
			holder.id_btn_sign_in.setText("未完成");
			holder.id_btn_sign_in.setEnabled(false);
			holder.id_btn_sign_in.setTextColor(0xFF999999);
			holder.id_btn_sign_in.setBackgroundResource(R.drawable.bg_dingdang_btn_press);

		} else if (2 == data.status) {
			holder.id_btn_sign_in.setText("领取");
			holder.id_btn_sign_in.setTextColor(0xFF00A2F2);
			holder.id_btn_sign_in.setBackgroundResource(R.drawable.bg_dingdang_btn_normal);

		} else if (3 == data.status) {
			holder.id_btn_sign_in.setText("已领取");
			holder.id_btn_sign_in.setEnabled(false);
			holder.id_btn_sign_in.setTextColor(0xFF999999);
			holder.id_btn_sign_in.setBackgroundResource(R.drawable.bg_dingdang_btn_default);

		}
		// Any status other than 1, 2 or 3 keeps the label and colors the recycled row already had,
		// with the button enabled.
		return convertView;
	}

	private final class ViewHolder {
		TextView id_tv_sign_in_name, id_tv_sign_in_num;
		Button id_btn_sign_in;
	}
}
