/*
 * Lists group members, each row showing avatar, name and role label, backed by the list handed to
 * ArrayAdapter. Role 0 is labelled 群主 and role 1 管理员; any other role gets an empty label.
 * getItemViewType sorts rows into four types by role, and role 2 becomes type 2 or 3 depending on
 * the size last passed to setAniSize. getViewTypeCount must stay at 4 so that types 0 to 3 are all
 * covered.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.model.group.GroupInfoData;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MemberAdapter extends ArrayAdapter<GroupInfoData.Members> {
	/**
	 * Threshold input for getItemViewType; it is 0 until setAniSize is called, so role 2 rows
	 * start as type 2.
	 */
	private int mSize;
	public MemberAdapter(Context context, int resource, List<GroupInfoData.Members> objects) {
		super(context, resource, objects);
	}
	
	public void setAniSize(int size){
		this.mSize = size;
	}

	@Override
	public int getItemViewType(int position) {
		// Roles other than 0, 1 and 2 keep type 0.
		int mtype = 0;
		switch (getItem(position).getRole()) {
		case 0:
			mtype = 0;
			break;
		case 1:
			mtype = 1;
			break;
		case 2:
			// A size of 5 or more gives type 3; a size of 4 gives type 2.
			if (mSize >= 5) {
				mtype = 3;
			} else {
				mtype = 2;
			}
			break;
		}
		return mtype;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(DDApplication.getInstance())
					.inflate(R.layout.item_group_member, null);
		}
		// The holder comes from the view's tag if present; otherwise its three views are looked up
		// by id.
		final MemberHolder holder = MemberHolder.getMeMberHolder(convertView);
		final GroupInfoData.Members member = getItem(position);

		Utils.LoadSimpleDraweeViewByUrl(holder.avator, member.getAvatar(),48, 48);
		holder.item_member_name.setText(member.getName());
		// Starting empty means roles without a label clear any text left on a recycled row.
		String role = "";
		switch (member.getRole()) {
		case 0:
			role = "群主";
		    break;
		case 1:
			role = "管理员";
		    break;
		}
		holder.item_member_role.setText(role);
		return convertView;
	}

	static class MemberHolder {
		public SimpleDraweeView avator;
		public TextView item_member_name;// 姓名
		public TextView item_member_role;// 角色

		public static MemberHolder getMeMberHolder(View view) {
			MemberHolder mholder = (MemberHolder) view.getTag();
			if (mholder == null) {
				mholder = new MemberHolder();
				mholder.avator = (SimpleDraweeView) view
						.findViewById(R.id.item_member_avator);
				mholder.item_member_name= (TextView) view
						.findViewById(R.id.item_member_name);
				mholder.item_member_role=  (TextView) view
						.findViewById(R.id.item_member_role);
			}
			return mholder;
		}
	}

}
