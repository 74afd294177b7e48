/*
 * Turns a list of Chat messages into list rows, picking a ChatItem subclass from each message's
 * type and recycling rows of the same type. Each bind passes the row the message, the previous
 * message's time and the position. For picture messages it also records the picture source in the
 * static picList, keyed by position.
 */
package com.teldefen.android.dingdang.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.item.ChatCardItem;
import com.teldefen.android.dingdang.item.ChatItem;
import com.teldefen.android.dingdang.item.ChatNotifyItem;
import com.teldefen.android.dingdang.item.ChatPicItem;
import com.teldefen.android.dingdang.item.ChatTextItem;
import com.teldefen.android.dingdang.item.ChatVioceItem;

import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Description: 聊天列表Adapter
 */
public class ChatAdapter extends BaseAdapter {

	private List<Chat> mList; //聊天列表
	private MainActivity mActivity;  //窗口活动
	/**
	 * Shared by all instances and ordered by ascending position; getView only adds or overwrites
	 * entries here.
	 */
	public static TreeMap<Integer,String> picList = new TreeMap<Integer,String>(new Comparator<Integer>() {

		@Override
		public int compare(Integer o1, Integer o2) {
			return o1.compareTo(o2);
		}
	});
	private ChatItem.ResendListener resender; //重发器
	
	/**
	 * @return the resender 
	 */
	public ChatItem.ResendListener getResender() {
		return resender;
	}

	/**
	 * @param resender 设置重发器
	 */
	public void setResender(ChatItem.ResendListener resender) {
		this.resender = resender;
	}

	/**
	 * 构造函数
	 * @param activity
	 * @param list
	 */
	public ChatAdapter(MainActivity activity, List<Chat> list) {
		mList = list;
		mActivity = activity;
	}

	/**
	 * 获得viewType，即消息类型减1
	 * @arg position 位置
	 * @return 
	 */
	@Override
	public int getItemViewType(int position) {
		// msgType runs from 1 to 7 to match getViewTypeCount, giving view types 0 to 6; for
		// example msgType 3 is view type 2 and gets a ChatVioceItem.
		return getItem(position).getMsgType() - 1;
	}

	/**
	 * 获得聊天对话数目
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * 返回位于第position个聊天对话
	 */
	@Override
	public Chat getItem(int position) {
		return mList.get(position);
	}

	/**
	 * 获得第position个聊天对象id
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 返回视图类型数目
	 */
	@Override
	public int getViewTypeCount() {
		return 7;
	}

	/**
	 * 获得聊天条目view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItem item = null;
		// Adding 1 back recovers msgType. Types 4, 5 and 6 all use ChatCardItem, and only types 1
		// to 4 receive the resender. They receive it only when the row is first created, so a
		// resender set later does not reach rows already built.
		switch (getItemViewType(position) + 1) {
		case 1:
			if (convertView == null) {
				item = new ChatTextItem(mActivity);
				item.setResendListener(resender);
			} else {
				item = (ChatTextItem) convertView;
			}
			break;
		case 2:
			if (convertView == null) {
				item = new ChatPicItem(mActivity);
				item.setResendListener(resender);
			} else {
				item = (ChatPicItem) convertView;
			}
			break;
		case 3:
			if (convertView == null) {
				item = new ChatVioceItem(mActivity);
				item.setResendListener(resender);
			} else {
				item = (ChatVioceItem) convertView;
			}
			break;
		case 4:
			if (convertView == null) {
				item = new ChatCardItem(mActivity);
				item.setResendListener(resender);
			} else {
				item = (ChatCardItem) convertView;
			}
			break;
		case 5:
			if (convertView == null) {
				item = new ChatCardItem(mActivity);
			} else {
				 item = (ChatCardItem) convertView;
			}
			break;
		case 6:
			if (convertView == null) {
				item = new ChatCardItem(mActivity);
			} else {
				item = (ChatCardItem) convertView;
			}
			break;
		case 7:
			if (convertView == null) {
				item = new ChatNotifyItem(mActivity);
			} else {
				item = (ChatNotifyItem) convertView;
			}
			break;
		}
		
		Chat npm = getItem(position);
		long lastItemTime = 0;
		// The first row has no predecessor and passes 0 as the previous time.
		if (position > 0) {
			lastItemTime = getItem(position - 1).getMsgTime();//获取上一条消息时间
		}
		item.setData(npm, lastItemTime, position);//设置数据、上一条时间和位置
		if (npm.getMsgType() == 2) {//图片消息
			String pic;
			// An empty msgUrl falls back to msgContent as the picture source.
			if (TextUtils.isEmpty(npm.getMsgUrl())) {
				pic = npm.getMsgContent();
			} else {
				pic = npm.getMsgUrl();
			}
			picList.put(position,pic);
 
		}
		return item;
	}
}
