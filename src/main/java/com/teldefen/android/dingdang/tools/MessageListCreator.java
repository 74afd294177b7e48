/*
 * Builds the swipe menu for a message row. View type 0 gets a pin item and a delete item, type 1
 * gets an unpin item and a delete item, and other types get no items. The items use the same
 * colour resources and width call as the member list menus, but with a title size of 25.
 */
package com.teldefen.android.dingdang.tools;

import android.content.Context;
import android.graphics.Color;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenu;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuCreator;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuItem;

/**
 * 侧滑菜单
 */
public class MessageListCreator implements SwipeMenuCreator {
	/**
	 * Needed by every SwipeMenuItem constructor and by Utils.dip2px, and set once in the
	 * constructor.
	 */
	private Context context;

	public MessageListCreator(Context context) {
		this.context = context;
	}

	@Override
	public void create(SwipeMenu menu) {

		// Unlike the member list creator, numbering starts at 0 here, so a type of 2 or more
		// yields an empty menu.
		switch (menu.getViewType()) {

		case 0:
			createMenu1(menu);
			break;
		case 1:
			createMenu2(menu);
			break;
		default:
			break;

		}
	}

	/**
	 * 置顶子菜单
	 * 
	 * @param menu
	 */
	private void createMenu1(SwipeMenu menu) {
		// Pin and unpin share one background colour resource, so only the title string tells the
		// two variants apart.
		SwipeMenuItem zding = new SwipeMenuItem(context);
		zding.setBackground(R.color.message_list_zding_or_cancle_zding);
		// set item width
		zding.setWidth(Utils.dip2px(context, 90f));
		// set item title
		zding.setTitle(R.string.message_top);
		// set item title fontsize
		zding.setTitleSize(25);
		// set item title font color
		zding.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(zding);

		SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		deleteItem.setBackground(R.color.message_list_delete);

		deleteItem.setWidth(Utils.dip2px(context, 90f));
		deleteItem.setTitle(R.string.message_delete);
		deleteItem.setTitleSize(25);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * 取消置顶子菜单
	 * 
	 * @param menu
	 */
	private void createMenu2(SwipeMenu menu) {
		SwipeMenuItem zding = new SwipeMenuItem(context);
		zding.setBackground(R.color.message_list_zding_or_cancle_zding);
		// set item width
		zding.setWidth(Utils.dip2px(context, 90f));
		// set item title
		zding.setTitle(R.string.message_canceltop);
		// set item title fontsize
		zding.setTitleSize(25);
		// set item title font color
		zding.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(zding);

		SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		deleteItem.setBackground(R.color.message_list_delete);

		deleteItem.setWidth(Utils.dip2px(context, 90f));
		deleteItem.setTitle(R.string.message_delete);
		deleteItem.setTitleSize(25);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
}
