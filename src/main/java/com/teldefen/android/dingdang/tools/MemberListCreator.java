/*
 * Fills a swipe menu for a member row according to the row's view type. Type 1 gives a
 * cancel-administrator item plus a delete item, type 2 gives a set-administrator item plus a
 * delete item, type 3 gives delete alone, and any other type leaves the menu untouched. Every item
 * is built on the stored Context with a width from Utils.dip2px(context, 90f), title size 15 and
 * white text.
 */
package com.teldefen.android.dingdang.tools;

import android.content.Context;
import android.graphics.Color;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenu;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuCreator;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuItem;

public class MemberListCreator implements SwipeMenuCreator {
	/**
	 * Kept from construction and passed to every SwipeMenuItem and to Utils.dip2px, so it must be
	 * non-null before create is called.
	 */
	private Context context;

	public MemberListCreator(Context context) {
		this.context = context;
	}

	@Override
	public void create(SwipeMenu menu) {

		// Types start at 1 here, so a row reporting 0 gets no items at all.
		switch (menu.getViewType()) {

		case 1:
			createMenu1(menu);
			break;
		case 2:
			createMenu2(menu);
			break;
		case 3:
			createMenu3(menu);
			break;
		default:
			break;

		}
	}

	/**
	 * 设为管理员和删除子菜单
	 * 
	 * @param menu
	 */
	private void createMenu2(SwipeMenu menu) {
		// The administrator item is added before the delete item, the same order as in
		// createMenu1. Both two-item variants therefore keep administrator first and delete
		// second.
		SwipeMenuItem zding = new SwipeMenuItem(context);
		zding.setBackground(R.color.message_list_zding_or_cancle_zding);
		// set item width
		zding.setWidth(Utils.dip2px(context, 90f));
		// set item title
		zding.setTitle(R.string.group_administrator);
		// set item title fontsize
		zding.setTitleSize(15);
		// set item title font color
		zding.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(zding);

		SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		deleteItem.setBackground(R.color.message_list_delete);

		deleteItem.setWidth(Utils.dip2px(context, 90f));
		deleteItem.setTitle(R.string.message_delete);
		deleteItem.setTitleSize(15);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * 取消管理员和删除子菜单
	 * 
	 * @param menu
	 */
	private void createMenu1(SwipeMenu menu) {
		SwipeMenuItem zding = new SwipeMenuItem(context);
		zding.setBackground(R.color.message_list_zding_or_cancle_zding);
		// set item width
		zding.setWidth(Utils.dip2px(context, 90f));
		// set item title
		zding.setTitle(R.string.group_administrator_cancle);
		// set item title fontsize
		zding.setTitleSize(15);
		// set item title font color
		zding.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(zding);

		SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		deleteItem.setBackground(R.color.message_list_delete);

		deleteItem.setWidth(Utils.dip2px(context, 90f));
		deleteItem.setTitle(R.string.message_delete);
		deleteItem.setTitleSize(15);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * 删除子菜单
	 * 
	 * @param menu
	 */
	private void createMenu3(SwipeMenu menu) {

		// Only the delete item, with the same background, width and text settings as in the
		// two-item menus.
		SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		deleteItem.setBackground(R.color.message_list_delete);

		deleteItem.setWidth(Utils.dip2px(context, 90f));
		deleteItem.setTitle(R.string.message_delete);
		deleteItem.setTitleSize(15);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
}
