/*
 * Shows phone contacts as rows grouped under section header rows, using the list, inflater and
 * activity held by PinnedHeaderAdapter. Contact rows show the name and an invite button that opens
 * an SMS composer addressed to that contact. Header rows show only the entry's name.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.widget.MCircleImageView;
import com.teldefen.android.dingdang.widget.listfilter.PinnedHeaderAdapter;

import java.util.ArrayList;

/**
 * Description: 通迅录Adapter
 */
public class ContactAdapter extends PinnedHeaderAdapter {

	/**
	 * Reassigned on every getView call; it only carries the holder of the row being bound.
	 */
	private ViewHolder holder; //视图持有器
	
	/**
	 * 构造函数
	 * @param activity 窗口活动
	 * @param listItems 列表
	 * @param listSectionPos 分组位置列表
	 */
	public ContactAdapter(MainActivity activity, ArrayList<Friend> listItems,
			ArrayList<Integer> listSectionPos) {
		super(activity, listItems, listSectionPos);
	}

	/**
	 * 获得view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// View type 0 is a contact row and 1 is a section header, each with its own layout.
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				//加载view
				convertView = mLayoutInflater.inflate(
						R.layout.fragment_phone_constacts_item, null);
				break;

			case 1:convertView = mLayoutInflater.inflate(
						R.layout.section_row_view, null);
				break;
			}
			//初始化视图
			holder.textView = (TextView) convertView.findViewById(R.id.row_title);
			holder.imageView = (MCircleImageView) convertView
					.findViewById(R.id.id_iv_friend_pic);
			holder.follow = (ImageView) convertView.findViewById(R.id.iv_is_common_follow);
			holder.photo = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title_contact);
			holder.bt_invite = (Button) convertView.findViewById(R.id.invite);
			holder.bt_invited = (Button) convertView.findViewById(R.id.invited);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Friend friend = mListItems.get(position);

		if (getItemViewType(position) == 0) {
			holder.tvTitle.setText((friend).name.toString());//设置名字
			// The button's first label is saved in its tag and restored on every bind, so a
			// recycled button that showed 已邀请 returns to its original label.
			if (holder.bt_invite.getTag() == null) {
				holder.bt_invite.setTag(holder.bt_invite.getText());
			}
			holder.bt_invite.setText((CharSequence) holder.bt_invite.getTag());
			// The listener is replaced on every bind and captures the position, so the SMS screen
			// opens addressed to this row's number.
			holder.bt_invite.setOnClickListener(new View.OnClickListener() {//触发邀请，调起短信模块发送邀请内容
				@Override
				public void onClick(View v) {
					// The 已邀请 label set after starting the composer is not kept per contact, so
					// the restore step above resets it when the row is rebound.
					Uri smsToUri = Uri.parse("smsto:"+(mListItems.get(position)).mobile);
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "你的好友邀请你加入车友圈，点击下载http://www.app-download.example");
					mActivity.startActivity(intent);
					((Button) v).setText("已邀请");
				}
			});
		} else {
			holder.textView.setText((friend).name.toString());
		}

		return convertView;
	}

	/**
	 * 定义视图持有器
	 *
	 */
	public static class ViewHolder {
		public ImageView follow; //关注
		public MCircleImageView imageView; //名片头像
		public TextView textView; 
		public TextView tvTitle;
		public ImageView photo;
		public Button bt_invite; //邀请
		public Button bt_invited; //被邀请
	}
}
