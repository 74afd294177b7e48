/*
 * Binds FmGroupManagerFragment's seven view fields to their views by resource id and routes clicks
 * on four of them to the fragment's single onClick. inject has to run before the fragment touches
 * any of these fields. reset sets all seven back to null, and they stay unusable until the next
 * inject.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmGroupManagerFragment$$ViewInjector {
	/**
	 * Each findRequiredView call carries a description naming the field, which ButterKnife puts in
	 * its error when the id is missing. The cast after it then fixes the view type.
	 */
	public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.group.FmGroupManagerFragment target, Object source) {
			View view;
		view = finder.findRequiredView(source, R.id.et_fragment_group_desc, "field 'et_fragment_group_desc'");
		target.et_fragment_group_desc = (android.widget.EditText) view;
		view = finder.findRequiredView(source, R.id.tv_group_manager_apply_power, "field 'tv_group_manager_apply_power' and method 'onClick'");
		target.tv_group_manager_apply_power = (android.widget.TextView) view;
		// Every listener forwards to the same target.onClick, which tells the views apart by their
		// id.
		view.setOnClickListener(
	new View.OnClickListener() {
		@Override public void onClick(View view) {
			target.onClick(view);
		}
	});
		view = finder.findRequiredView(source, R.id.iv_group_pic_cancel, "field 'iv_group_pic_cancel' and method 'onClick'");
		target.iv_group_pic_cancel = (android.widget.ImageView) view;
		view.setOnClickListener(
	new View.OnClickListener() {
		@Override public void onClick(View view) {
			target.onClick(view);
		}
	});
		view = finder.findRequiredView(source, R.id.tv_group_manager_apply, "field 'tv_group_manager_apply' and method 'onClick'");
		target.tv_group_manager_apply = (android.widget.TextView) view;
		view.setOnClickListener(
	new View.OnClickListener() {
		@Override public void onClick(View view) {
			target.onClick(view);
		}
	});
		view = finder.findRequiredView(source, R.id.et_fragment_group_name, "field 'et_fragment_group_name'");
		target.et_fragment_group_name = (android.widget.EditText) view;
		view = finder.findRequiredView(source, R.id.iv_group_pic, "field 'iv_group_pic' and method 'onClick'");
		target.iv_group_pic = (com.facebook.drawee.view.SimpleDraweeView) view;
		view.setOnClickListener(
	new View.OnClickListener() {
		@Override public void onClick(View view) {
			target.onClick(view);
		}
	});
		view = finder.findRequiredView(source, R.id.tv_group_manager_join_num, "field 'tv_group_manager_join_num'");
		target.tv_group_manager_join_num = (android.widget.TextView) view;
	}
	/**
	 * Only the fields are cleared here; the click listeners set in inject stay on the views
	 * themselves.
	 */
	public static void reset(com.teldefen.android.dingdang.fragments.group.FmGroupManagerFragment target) {
		target.et_fragment_group_desc = null;
		target.tv_group_manager_apply_power = null;
		target.iv_group_pic_cancel = null;
		target.tv_group_manager_apply = null;
		target.et_fragment_group_name = null;
		target.iv_group_pic = null;
		target.tv_group_manager_join_num = null;
	}
}
