/*
 * Shows one category of notices, chosen by the integer type given to the constructor. initView
 * picks the title from the type, and initData requests NoticeListData for that type. onSuccess
 * wraps the returned list in a new NoticeItemAdapter and sets it on the ListView. Each row shows
 * the sender's avatar, name, notice text and a relative time.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.NoticeListData;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FmNoticeItemFragment extends BaseFragment implements Client.HttpLisener {
	@InjectView(R.id.lv_listview)
	ListView lv_listview;

	/**
	 * Category code sent in the request and used to pick the title. For example,
	 * FmSystemFriendMessage passes 1, 2 or 3, and FmSystemCardMessage passes 8 to 11.
	 */
	private int mType;

	public FmNoticeItemFragment(int type) {
		mType = type;
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.listview);
		initView(view);
		return view;
	}

	private void initView(View view) {
		ButterKnife.inject(this, view);
		// Stays empty when mType matches none of the cases below, as the switch has no default.
		String title = "";
		switch (mType) {
		case 1:
			title = "关注了我";
			break;
		case 2:
			title = "推荐了我";
			break;
		case 3:
			title = "邀请了我";
			break;
		case 4:
			title = "提到了我";
			break;
		case 5:
			title = "赞了我";
			break;
		case 6:
			title = "评论了我";
			break;
		case 7:
			title = "活动报名";
			break;
		case 8:
			title = "访客";
			break;
		case 9:
			title = "好友印象";
			break;
		case 10:
			title = "好友印象赞";
			break;
		case 11:
			title = "行业标签赞";
			break;

		}
		this.id_btn_title_left.setVisibility(View.VISIBLE);
		id_tv_title_center.setText(title);
	}

	@Override
	protected void initData() {
		// Asks only for notices of this fragment's type; the result reaches onSuccess.
		requestByTask(new NoticeListData(mType), "", false);

	}

	@Override
	public void onSuccess(int statusCode, org.apache.http.Header[] headers,
			BaseData basedata) {
		if (basedata instanceof NoticeListData) {
			NoticeListData data = (NoticeListData) basedata;
			List<NoticeListData.NoticeItem> list = data.getList();
			// A new adapter is built for each reply instead of updating one, so every reply
			// replaces the whole list shown.
			NoticeItemAdapter adapter = new NoticeItemAdapter(list);
			lv_listview.setAdapter(adapter);
		}

	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	public class NoticeItemAdapter extends BaseAdapter {

		/**
		 * This initial list is replaced by the constructor argument, and getCount calls size on
		 * that argument, so the list passed in must not be null.
		 */
		private List<NoticeListData.NoticeItem> mNoticeItemList = new ArrayList<NoticeListData.NoticeItem>();

		public NoticeItemAdapter(List<NoticeListData.NoticeItem> list) {
			super();
			this.mNoticeItemList = list;
		}

		@Override
		public int getCount() {
			return mNoticeItemList.size();
		}

		@Override
		public NoticeListData.NoticeItem getItem(int position) {
			return mNoticeItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = mMainActivity.getLayoutInflater().inflate(
						R.layout.item_notice, null);
			}
			ViewHolder holder = ViewHolder.getViewHolder(convertView);
			Utils.LoadSimpleDraweeViewByUrl(
					holder.item_notice_upic,
					mNoticeItemList.get(position)
							.getAvatar());
			holder.item_notice_nickname
					.setText(mNoticeItemList.get(position).getName());
			holder.item_notice_content
					.setTopicText(mNoticeItemList.get(position).getTip());
			
			// Even if getTime yields an int, the 1000L operand makes the product long. For
			// example, 2000000000 seconds becomes 2000000000000 ms instead of wrapping, and
			// friendly_time then formats that value.
			long time = mNoticeItemList.get(position).getTime() * 1000L;// seconds to milliseconds
			holder.item_notice_time.setText(Utils.friendly_time(time));

			return convertView;
		}
	}

	static class ViewHolder {
		@InjectView(R.id.item_notice_time)
		TextView item_notice_time;// 时间

		@InjectView(R.id.item_notice_upic)
		SimpleDraweeView item_notice_upic;

		@InjectView(R.id.item_notice_content)
		TopicTextView item_notice_content;

		@InjectView(R.id.item_notice_nickname)
		TextView item_notice_nickname;

		/**
		 * Uses a holder already stored in the view's tag. On first use it builds one, injects its
		 * four fields and stores it as the tag, so a recycled row skips the four lookups.
		 */
		public static ViewHolder getViewHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				ButterKnife.inject(holder, view);
				view.setTag(holder);
			}
			return holder;
		}
	}

}
