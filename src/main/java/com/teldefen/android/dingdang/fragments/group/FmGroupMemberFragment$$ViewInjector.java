/*
 * Binds FmGroupMemberFragment's list field to the swipe-menu list view by id, and reset clears it
 * again.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.view.View;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmGroupMemberFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.group.FmGroupMemberFragment target, Object source) {
			View view;
		// The description names mListView, which appears in ButterKnife's error if the id is
		// missing.
		view = finder.findRequiredView(source, R.id.id_group_member_listview, "field 'mListView'");
		target.mListView = (com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuListView) view;
	}
	public static void reset(com.teldefen.android.dingdang.fragments.group.FmGroupMemberFragment target) {
		target.mListView = null;
	}
}
