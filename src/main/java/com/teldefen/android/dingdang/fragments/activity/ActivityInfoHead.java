/*
 * Builds and fills the header view of an activity detail page. getActivityHeadView must be called
 * first: it inflates the layout and binds the fields. It also sizes the cover area to a 375:210
 * width-to-height ratio. It then attaches one shared click handler to the approval and comment
 * counters. That handler flips mType between 0 and 1, recolors the two counters and notifies an
 * optional TypeChangeListener. init fills every text, the cover image and the photo strip from an
 * ActivityInfoData. setApproval_num and setComment_num later update single counters in the same
 * text format.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.PictureShowAdapter;
import com.teldefen.android.dingdang.net.model.ActivityInfoData;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;

@SuppressLint("ResourceAsColor")
public class ActivityInfoHead {
	@InjectView(R.id.tv_activity_pre_title) TextView tv_activity_pre_title;
	@InjectView(R.id.tv_avtivity_pre_location) TextView tv_avtivity_pre_location;
	@InjectView(R.id.iv_activity_pre_bg) SimpleDraweeView iv_activity_pre_bg;
	@InjectView(R.id.tv_activity_pre_content) TextView tv_activity_pre_content;
	@InjectView(R.id.tv_avtivity_pre_date_s) TextView tv_avtivity_pre_date_s;
	@InjectView(R.id.tv_avtivity_pre_date) TextView tv_avtivity_pre_date;
	@InjectView(R.id.tv_avtivity_pre_num) TextView tv_avtivity_pre_num;
	@InjectView(R.id.tv_activity_pre_applytime) TextView tv_activity_pre_applytime;
	@InjectView(R.id.topicinfo_approval_num) TextView topicinfo_approval_num;
	@InjectView(R.id.tv_activity_creator) TextView tv_activity_creator;
	@InjectView(R.id.topicinfo_repost_num) TextView topicinfo_repost_num;
	@InjectView(R.id.topicinfo_comment_num) TextView topicinfo_comment_num;
	@InjectView(R.id.rl_activity_pre_bg) RelativeLayout rl_activity_pre_bg;
	@InjectView(R.id.id_lv_activity_pre_pic) HorizontalListView id_lv_activity_pre_pic;
	@SuppressWarnings("unused")
	private ActivityInfoData mActivityInfo;
	/**
	 * Optional; when it is null, a counter click only recolors the counters.
	 */
	private TypeChangeListener listener;
	/**
	 * Starts at 0 and is changed only by counter clicks. Until the first click the counters keep
	 * the colors from the layout, because nothing else calls changeTextColor.
	 */
	private int mType;
	/**
	 * Used for the screen width and for the photo adapter; the inflation itself uses the
	 * application instance.
	 */
	private Context mContext;
	public ActivityInfoHead(Context context) {
		mContext = context;
	}
	public View getActivityHeadView() {
		View head = LayoutInflater.from(DDApplication.getInstance()).inflate(R.layout.activityinfo_head, null);
		ButterKnife.inject(this, head);
		ViewGroup.LayoutParams lpa = rl_activity_pre_bg.getLayoutParams();
		// The multiplication comes before the division, so integer truncation happens only once.
		// For example, a width of 1080 gives 1080*210/375 = 226800/375 = 604 pixels.
		lpa.height = Utils.getScreenWidth(mContext)*210/375;
		rl_activity_pre_bg.setLayoutParams(lpa);
		ViewGroup.LayoutParams lp = iv_activity_pre_bg.getLayoutParams();
		// The image gets the same height as its container, so the cover fills it.
		lp.height = Utils.getScreenWidth(mContext)*210/375;
		iv_activity_pre_bg.setLayoutParams(lp);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping either counter flips the type, even a tap on the counter that is already
				// highlighted.
				mType=mType==0?1:0;
				// The recolor happens before the listener runs, so the colors already match the
				// new type when the listener reacts.
				changeTextColor();
				if(listener!= null)
					listener.ontypeChange();
			}
		};
		// Both counters share one handler, which does not check which view was tapped.
		topicinfo_approval_num.setOnClickListener(click);
		topicinfo_comment_num.setOnClickListener(click);
		return head;
	}
	
	public void init(ActivityInfoData mActivityInfo) {
		// A null argument leaves every view unchanged.
		if(mActivityInfo!=null){
			topicinfo_repost_num.setText("转发："+mActivityInfo.getRepost_num());
			topicinfo_approval_num.setText("赞："+mActivityInfo.getApproval_num());
			// Unlike the approval counter, the comment label has no colon; setComment_num uses the
			// same format.
			topicinfo_comment_num.setText("评论"+mActivityInfo.getComment_num());
			tv_activity_pre_title.setText(mActivityInfo.getTitle());
			// Shows the applicant count with the maximum in brackets. For example, 12 applicants
			// and a maximum of 30 give "12人(30人)".
			tv_avtivity_pre_num.setText(mActivityInfo.getApplynum()+"人"+"("+mActivityInfo.getMaxperson()+"人)");
			tv_avtivity_pre_location.setText(mActivityInfo.getLocation());
			Utils.LoadSimpleDraweeViewByUrl(iv_activity_pre_bg, mActivityInfo.getCover());
			// The short dates are joined by a dash, while the line below shows the full dates
			// joined by "至".
			tv_avtivity_pre_date.setText(Utils.getStringDateSimple(mActivityInfo.getBegintime())+"-"+Utils.getStringDateSimple(mActivityInfo.getEndtime()));
			tv_avtivity_pre_date_s.setText(Utils.getStringDate(mActivityInfo.getBegintime())+"至"+Utils.getStringDate(mActivityInfo.getEndtime()));
			tv_activity_pre_applytime.setText(Utils.getStringDate(mActivityInfo.getDeadline())+"截止");
			tv_activity_pre_content.setText(mActivityInfo.getContent());
			// An empty list hides the strip; a later call with photos shows it again.
			if(mActivityInfo.getPhoto().size() > 0){
			    id_lv_activity_pre_pic.setVisibility(View.VISIBLE);
			    // A new adapter is built on each call, replacing any strip shown before.
			    PictureShowAdapter picAdapter = new PictureShowAdapter(mContext, mActivityInfo.getPhoto());
			    id_lv_activity_pre_pic.setAdapter(picAdapter);
			}else{
				id_lv_activity_pre_pic.setVisibility(View.GONE);
			}
			tv_activity_creator.setText("组织者："+mActivityInfo.getCreator());
		}
	}
	
	/**
	 * Uses the same prefix as init, so the label looks the same after an update.
	 */
	public void setApproval_num(int total_digg) {
		topicinfo_approval_num.setText("赞："+total_digg);
	}
	
	public void setComment_num(int comment_num) {
		topicinfo_comment_num.setText("评论"+comment_num);
	}
	
	/**
	 * mType 1 lights the comment counter and darkens the approval counter; any other value does
	 * the reverse.
	 */
	public void changeTextColor() {
		if(mType==1){
			Utils.setTextColor(topicinfo_comment_num, R.color.collect_light_blue);
			Utils.setTextColor(topicinfo_approval_num, R.color.collect_dark_blue);
		}else{
			Utils.setTextColor(topicinfo_approval_num, R.color.collect_light_blue);
			Utils.setTextColor(topicinfo_comment_num, R.color.collect_dark_blue);
		}
	}
	
	/**
	 * The callback carries no argument, and this class exposes no getter for the new type.
	 */
	public interface TypeChangeListener{
		public void ontypeChange();
	}
	/**
	 * Replaces any earlier listener; passing null turns notifications off.
	 */
	public void setTypeChangeListener(TypeChangeListener listener){
		this.listener = listener;
	}
}
