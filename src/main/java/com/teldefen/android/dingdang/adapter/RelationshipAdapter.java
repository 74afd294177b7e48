/*
 * Lists CommonConcern entries as rows showing an avatar, the name with its post, the company and
 * one type-dependent line: a distance for TYPE_NEARLY, a tip for TYPE_COMMON and nothing extra for
 * TYPE_INTEREST. Tapping a row opens that user's card fragment through MainActivity.mMainActivity.
 * Tapping the add icon posts an AttentionData request through the Client singleton, with this
 * adapter as the listener. onSuccess shows a toast when the reply carries AttentionData, and
 * onError does nothing.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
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
import com.teldefen.android.dingdang.net.model.CommonConcernListData;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.apache.http.Header;

public class RelationshipAdapter extends BaseAdapter implements Client.HttpLisener{

	public static final int TYPE_NEARLY = 1;
	public static final int TYPE_INTEREST = 2;
	public static final int TYPE_COMMON = 3;
	
	/**
	 * Holds one of the three TYPE_ constants, fixed at construction; it picks which extra line
	 * getView fills.
	 */
	private int mType = TYPE_NEARLY; 
	
	private Context mContext;
	private List<CommonConcernListData.CommonConcern> mData;
	
	public RelationshipAdapter(int type,Context context,List<CommonConcernListData.CommonConcern> data){
		mType = type;
		mData = data;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommonConcernListData.CommonConcern commonConcern = mData.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_relationship_view, null);
		}
		// Finds a holder on the view's tag, or binds a new one to the inflated row.
		RelationshipHolder holder = RelationshipHolder.getRelationshipHolder(convertView);
		Utils.LoadSimpleDraweeViewByUrl(holder.item_relationship_avatar, commonConcern.getAvatar(), 60, 60);
		String name = commonConcern.getName();
		// The post is joined with a middle dot only when it is present: name "Name" and post
		// "Manager" give "Name · Manager".
		if(!TextUtils.isEmpty(commonConcern.getPost())){
			name += " · "+commonConcern.getPost();
		}		
		holder.item_relationship_name.setText(name);
		holder.item_relationship_post.setText(commonConcern.getCompany());
		if(mType == TYPE_NEARLY){
			// The distance text is Utils' conversion of the raw distance with a fixed suffix
			// appended.
			String ditance = Utils.transformationDistance(commonConcern.getDistance())+"以内";
			holder.item_relationship_distance.setText(ditance);
		}else if(mType == TYPE_INTEREST){
			
		}else if(mType == TYPE_COMMON){
			holder.item_relationship_comment.setTopicText(commonConcern.getTip());
		}
		
		// Listeners are recreated on every bind so that they capture this position's
		// commonConcern, and a recycled row never acts on its previous entry.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.mMainActivity.showFragment(new FmShowCardFragment(commonConcern.getUid()));
			}
		});
		
		holder.item_relationship_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AttentionData attentionData = new AttentionData(commonConcern.getUid(), 1);
				// The reply comes back to onSuccess or onError on this adapter, with no record of
				// which row sent it.
				Client.getInstance().post(attentionData, RelationshipAdapter.this);
			}
		});
		
		return convertView;
	}
	
	static class RelationshipHolder{
		@InjectView(R.id.item_relationship_distance)TextView item_relationship_distance;
		@InjectView(R.id.item_relationship_name)TextView item_relationship_name;
		@InjectView(R.id.item_relationship_post)TextView item_relationship_post;
		@InjectView(R.id.item_relationship_avatar)SimpleDraweeView item_relationship_avatar;
		@InjectView(R.id.item_relationship_add)ImageView item_relationship_add;
		@InjectView(R.id.item_relationship_comment)TopicTextView item_relationship_comment;
		
		/**
		 * Reads the holder from the view's tag, and binds a fresh one when the tag is null.
		 */
		public static RelationshipHolder getRelationshipHolder(View view){
			RelationshipHolder holder = (RelationshipHolder)view.getTag();
			if(holder == null){
				holder = new RelationshipHolder();
				ButterKnife.inject(holder, view);
			}
			return holder;
		}
	}

	@Override
	public void onSuccess(int what, Header[] headers, BaseData data) {
		// Only AttentionData replies produce the toast; other reply types are ignored.
		if(data instanceof AttentionData){
			ToastUtil.showToast("关注成功");
		}
	}

	@Override
	public void onError(BaseData data) {	

	}
	
}
