/*
 * Shows a post's comments with avatar, name, content, date and like count, and lets the user
 * toggle a like on each comment. Every bind builds a click listener that updates the Comment
 * object and the row at once, then posts the change without a reply listener. A mode flag switched
 * by changeType turns every row into a fixed liked-this-post line with the like count hidden.
 */
package com.teldefen.android.dingdang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.FeedCommentApprovalData;
import com.teldefen.android.dingdang.net.model.FeedCommentListData;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 圈子详情界面评论适配器
 */
public class CommentAdapter extends BaseAdapter {
	private List<FeedCommentListData.Comment> mCommentList = new ArrayList<FeedCommentListData.Comment>();//评论列表
	private Activity mContext;//活动
	/**
	 * A value of 1 shows comments normally and 0 shows every row as a like entry; changeType flips
	 * it, and rows change on their next bind.
	 */
	private int mType = 1;//动态隐性标识
	
	/**
	 * 构造函数
	 * @param context 活动
	 * @param list 评论列表
	 */
	public CommentAdapter(Activity context,List<FeedCommentListData.Comment> list){
		mCommentList = list;
		mContext = context;
	}
	
	/**
	 * 改变评论隐性标识
	 */
	public void changeType(){
		mType = mType==1? 0 : 1;
	}

	/**
	 * 获得评论数目
	 */
	@Override
	public int getCount() {
		return mCommentList.size();
	}

	/**
	 * 获得第position个评论
	 */
	@Override
	public FeedCommentListData.Comment getItem(int position) {
		return mCommentList.get(position);
	}

	/**
	 * 获得评论id
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 获得第position个评论view
	 */
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		if(converView == null){
			converView = mContext.getLayoutInflater().inflate(R.layout.item_topic_comment, null);//加载评论布局
		}
		// getViewHolder stores the holder in the tag itself, so a recycled view skips injection.
		final ViewHolder holder = ViewHolder.getViewHolder(converView);//初始化item holder
		final FeedCommentListData.Comment comment = getItem(position); //获取评论
		
		// A new listener on every bind captures this position's comment and holder, so a tap acts
		// on the comment the row currently shows.
		View.OnClickListener clickLisetener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.tv_comment_thumb://响应评论赞按钮操作
					FeedCommentApprovalData camendData = new FeedCommentApprovalData();//提交网络请求处理评论赞数目
					camendData.setComment_id(comment.getId());
					// The request type is the opposite of the current state: an unliked comment
					// (0) sends 1 and a liked one sends 0.
					camendData.setType(comment.getHas_approval()==0? 1 : 0);
					// The count and icon change before the request is sent; with 5 likes and no
					// like yet, a tap shows 6 with the blue icon and sets has_approval to 1.
					if(comment.getHas_approval() == 1){//已有评论赞
						holder.tv_comment_thumb.setText(""+(comment.getApproval_num()-1));//评论赞数目减少1
						Utils.setTextViewLeftDraw(holder.tv_comment_thumb, R.drawable.thumb);
						comment.setApproval_num(comment.getApproval_num()-1);
					}else{//没有评论赞
						holder.tv_comment_thumb.setText(""+(comment.getApproval_num()+1));//评论赞数目增加1
						Utils.setTextViewLeftDraw(holder.tv_comment_thumb, R.drawable.thumb_up_blue);
						comment.setApproval_num(comment.getApproval_num()+1);
					}
					comment.setHas_approval(comment.getHas_approval() == 0? 1 : 0);
					// With a null listener the reply is not handled, so the local change stays
					// whatever the server answers.
					Client.getInstance().post(camendData, null);
					break;

				default:
					break;
				}
			}
		};
		
		holder.tv_comment_content.setTopicText(comment.getContent());//设置评论内容
		holder.tv_comment_name.setText(comment.getName());//设置评论用户名字
		holder.tv_comment_thumb.setText(""+comment.getApproval_num());//设置评论赞
		holder.tv_comment_thumb.setOnClickListener(clickLisetener);//设置评论赞点击监听
		
		// The icon is set on every bind because a recycled row may show the other state.
		if(comment.getHas_approval() == 1){
			Utils.setTextViewLeftDraw(holder.tv_comment_thumb, R.drawable.thumb_up_blue);
		}else{
			Utils.setTextViewLeftDraw(holder.tv_comment_thumb, R.drawable.thumb);
		}
		Utils.LoadSimpleDraweeViewByUrl(holder.iv_topic_avatar,comment.getAvatar());//设置评论头像
		holder.tv_comment_date.setText(Utils.getSimpleLongTime(comment.getTime()));//设置评论日期
		// This runs after the content is set so the fixed text replaces it; visibility is set in
		// both branches for recycled rows.
		if(mType == 0){//动态隐性设置动态为赞了此条动态
			holder.tv_comment_content.setText("赞了此条动态");
			holder.tv_comment_thumb.setVisibility(View.GONE);
		}else{
			holder.tv_comment_thumb.setVisibility(View.VISIBLE);
		}
		return converView;
	}
	
	static class ViewHolder{
		@InjectView(R.id.iv_topic_avatar) SimpleDraweeView iv_topic_avatar;
		@InjectView(R.id.tv_comment_name) TextView tv_comment_name;
		@InjectView(R.id.tv_comment_content) TopicTextView tv_comment_content;
		@InjectView(R.id.tv_comment_thumb) TextView tv_comment_thumb;
		@InjectView(R.id.tv_comment_date) TextView tv_comment_date;
		
		public static ViewHolder getViewHolder(View view){
			ViewHolder holder = (ViewHolder)view.getTag();
			if(holder==null){
				holder = new ViewHolder();
				ButterKnife.inject(holder, view);
				view.setTag(holder);
			}
			return holder;
			
		}
	}
	
}
