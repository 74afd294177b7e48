/*
 * Lists recommended users with avatar, name and post, plus a tip line, and handles taps on each
 * row's avatar and add button. The adapter itself is both the click listener and the HTTP
 * listener. getView stores the row position in each clickable view's tag, and onClick reads it
 * back to find the user's uid. The follow request's result comes back through onSuccess or onError
 * as a toast.
 */
package com.teldefen.android.dingdang.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.AttentionData;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FeedListData;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Description: 可能感兴趣/推荐用户Adapter
 */
public class CircleInterestedAdapter extends BaseAdapter implements
		View.OnClickListener, Client.HttpLisener {

	private ArrayList<FeedListData.Interested> mInteresteds; //可能感兴趣用户列表
	private MainActivity mMainActivity; //窗口活动
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param data 用户数据
	 */
	public CircleInterestedAdapter(MainActivity context,
			ArrayList<FeedListData.Interested> data) {
		super();
		mMainActivity = context;
		mInteresteds = data;
	}

	/*获得可能感兴趣用户数目*/
	@Override
	public int getCount() {
		return mInteresteds.size();
	}
 
	/*获得第position个可能感兴趣用户*/
	@Override
	public Object getItem(int position) {
		return mInteresteds.get(position);
	}

	/*获得第position个可能感兴趣用户id*/
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获得view，即可能感兴趣用户
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedListData.Interested card = mInteresteds.get(position); //获得第position个可能感兴趣用户
		ViewHolder holder;

		if (convertView == null) {
			// 布局加载
			convertView = LayoutInflater.from(mMainActivity).inflate(
					R.layout.item_circle_intereste, null);
			// getViewHolder injects here because a freshly inflated view has no tag yet; it does
			// not store the holder, so the tag is set on the next line.
			holder = (new ViewHolder()).getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_circle_intereste_pic.setTag(position);
		holder.item_circle_intereste_pic.setOnClickListener(this);

		holder.item_circle_intereste_pic.setBackgroundColor(Color.WHITE);
		String path = card.getAvatar(); //获取头像路径
		String name = card.getName(); 
		// An empty or null post leaves the bare name; name N with post P gives "N · P".
		if (!TextUtils.isEmpty(card.getPost())) {
			name += " · " + card.getPost();//用户名字和职务
		}
		holder.item_circle_intereste_name.setText(name);
		holder.item_circle_intereste_common.setText(card.getTip());//设置共同关注文本
		holder.item_circle_intereste_pic.setTag(position);
		holder.item_circle_intereste_add.setTag(position);
		holder.item_circle_intereste_add.setOnClickListener(this);

		if (!path.startsWith("http")) {//设置头像
			path = "file://" + path;
		}
		Utils.LoadSimpleDraweeViewByUrl(holder.item_circle_intereste_pic, path, 160,
				160);

		return convertView;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_circle_intereste_pic:
			// The tag holds the position set in getView, so it must still index the same user in
			// mInteresteds when the tap arrives.
			int pposition = (Integer) v.getTag();//第pposition个可能感兴趣用户头像
			int puid = mInteresteds.get(pposition).getUid();
			mMainActivity.showFragment(new FmShowCardFragment(puid));//展示名片碎片
			break;

		case R.id.item_circle_intereste_add:
			int position = (Integer) v.getTag();//第position个可能感兴趣用户添加按钮
			int uid = mInteresteds.get(position).getUid();//获得第position个可能感兴趣用户uid
			// Posts a follow request for this uid with type 1; the reply goes to this adapter and
			// the row itself is not changed.
			AttentionData attentionData = new AttentionData(uid, 1);
			Client.getInstance().post(attentionData, this);//提交网络
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Only AttentionData responses produce a toast; any other response is ignored.
		if (basedata instanceof AttentionData) {//请求反馈结果为用户关注
			ToastUtil.showToast("关注成功！");
		}
	}

	@Override
	public void onError(BaseData basedata) {
		if (basedata instanceof AttentionData) {//请求反馈结果错误
			ToastUtil.showToast("关注失败！");
		}
	}

	class ViewHolder {

		@InjectView(R.id.item_circle_intereste_name)
		TextView item_circle_intereste_name;

		@InjectView(R.id.item_circle_intereste_pic)
		SimpleDraweeView item_circle_intereste_pic;

		@InjectView(R.id.item_circle_intereste_add)
		ImageView item_circle_intereste_add;

		@InjectView(R.id.item_circle_intereste_common)
		TextView item_circle_intereste_common;

		/**
		 * Returns the holder already tagged on view, or a new one injected from view.
		 */
		public ViewHolder getViewHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				ButterKnife.inject(holder, view);
			}
			return holder;

		}
	}

}
