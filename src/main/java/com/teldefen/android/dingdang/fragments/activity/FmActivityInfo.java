/*
 * Shows one activity's details above a list that holds either its comments or its approvals. From
 * here the user can comment, toggle approval, register, share or, as creator, delete the activity.
 * Every server call goes through Client.post with this fragment as listener, and onSuccess
 * dispatches on the response type. List responses refill their own backing list and re-render,
 * while write responses trigger a refetch or a state update. The details arrive through initData,
 * and init then builds the menu, the state tip and the registration dialog, so those stay null
 * until that response.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.CommentAdapter;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmAddTopicFragment;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.ActivityApplyData;
import com.teldefen.android.dingdang.net.model.ActivityInfoData;
import com.teldefen.android.dingdang.net.model.AddcommentData;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FeedApprovalData;
import com.teldefen.android.dingdang.net.model.FeedApprovalListData;
import com.teldefen.android.dingdang.net.model.FeedCommentListData;
import com.teldefen.android.dingdang.net.model.FeedDeleteData;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.FormatMark;
import com.teldefen.android.dingdang.tools.MyURLSpan;
import com.teldefen.android.dingdang.tools.ShareUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.ATEditText;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FmActivityInfo extends BaseFragment implements Client.HttpLisener,
		View.OnClickListener, ActivityInfoHead.TypeChangeListener {

	private View mRootView;

	@InjectView(R.id.iv_activity_repost)
	ImageView iv_activity_repost;

	@InjectView(R.id.ll_activity_manager)
	LinearLayout ll_activity_manager;

	@InjectView(R.id.iv_activity_approval)
	ImageView iv_activity_approval;

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;

	@InjectView(R.id.tv_activity_state_tips)
	TextView tv_activity_state_tips;

	@InjectView(R.id.et_topic_comment_pub)
	ATEditText et_topic_comment_pub;
	@InjectView(R.id.ll_activity_comment)
	LinearLayout ll_activity_comment;
	@InjectView(R.id.iv_activity_comment)
	ImageView iv_activity_comment;
	private ActivityInfoHead head;
	private MPopMenu mDPopMenu;
	private CommentAdapter adapter;
	private String mCommentContent;
	private int mAid;
	/**
	 * mCommentList and mApprovalList keep the last fetched lists. mAdapterList is the list the
	 * adapter draws, and updateListView refills it from one of the other two.
	 */
	private ArrayList<FeedCommentListData.Comment> mCommentList = new ArrayList<FeedCommentListData.Comment>();
	private ArrayList<FeedCommentListData.Comment> mApprovalList = new ArrayList<FeedCommentListData.Comment>();
	private ArrayList<FeedCommentListData.Comment> mAdapterList = new ArrayList<FeedCommentListData.Comment>();
	/**
	 * 0 shows comments and 1 shows approvals; ontypeChange flips it.
	 */
	private int type = 0;
	/**
	 * Read by updateBottomState; values -1, 0, 1 and 2 pick clickability and colour.
	 */
	private int mState;
	private DialogUtils mRegisterDialog;
	private ActivityInfoData mActivityInfo;
	/**
	 * 1 when the current user has approved, otherwise 0. onClick flips it before the request, and
	 * the approval response paints the icon from it.
	 */
	private int mhas_approval=0;
	public FmActivityInfo(int mAid) {
		// Sent as the id in every request of this fragment: comments, approvals, details, apply,
		// approval and delete.
		this.mAid = mAid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container,
				savedInstanceState);
		mRootView = contentView;
		setContentView(inflater, contentView, R.layout.fragment_activity_info);
		contentView.setOnTouchListener(this);
		initView(contentView);
		return contentView;
	}

	@SuppressLint("NewApi")
	private void initView(View contentView) {
		ButterKnife.inject(this, contentView);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		id_tv_title_center.setText("活动详情");
		// ADJUST_RESIZE shrinks the window for the keyboard so the comment box stays visible;
		// STATE_HIDDEN keeps the keyboard closed on entry.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The adapter keeps this list object, so updateListView must clear and refill it in place
		// rather than assign a new list.
		adapter = new CommentAdapter(getActivity(), mAdapterList);
		pull_refresh_list.setAdapter(adapter);
		ListView lv = pull_refresh_list.getRefreshableView();

		head = new ActivityInfoHead(mMainActivity);
		head.setTypeChangeListener(this);
		lv.addHeaderView(head.getActivityHeadView());

		// Both lists are requested now, ahead of the details. Each response re-renders on its own,
		// and the adapter already exists to draw it.
		FeedCommentListData getCommentList = new FeedCommentListData(mAid);
		Client.getInstance().post(getCommentList, this);

		FeedApprovalListData getApprovalList = new FeedApprovalListData(mAid);
		Client.getInstance().post(getApprovalList, this);

		// 输入框中@成员 回调函数
		et_topic_comment_pub.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The last count characters are the text just inserted, so this matches only a
				// single typed "@". For example, typing "hi@" gives substring(2) = "@", while
				// pasting "a@" or deleting a character (count 0) does not match.
				if ("@".equals(s.toString().substring(s.length() - count))) {
					mMainActivity
							.showFragment(new FmSelectMemberaFragment(
									new FmSelectMemberaFragment.SelectFinishLisener() {
										@Override
										public void selectFinish(
												Friend member) {
											// The picked member's link takes the place of the
											// typed "@"; the text around it stays.
											Editable text = et_topic_comment_pub.getText();
											Spanned value = (Spanned) TextUtils.concat(text.subSequence(0, start),
													Html.fromHtml(Friend.getAtString(member)), text.subSequence(start + 1, text.length()));
											et_topic_comment_pub.setText(value);
											MyURLSpan.parseLinkText(
													et_topic_comment_pub, value);
										}
									}));

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	public void init() {
		// Needs mActivityInfo, so it runs only from the details response.
		mhas_approval = mActivityInfo.getHas_approval();
		
		if(mhas_approval==1){
			iv_activity_approval.setBackgroundResource(R.drawable.activity_thumb_up_blue);
		}else{
			iv_activity_approval.setBackgroundResource(R.drawable.activity_thumb_up);
		}
		id_tv_title_rightl.setVisibility(View.VISIBLE);
		id_tv_title_rightl.setText("分享");
		// Only the creator gets the right title text shown and the delete menu built; for anyone
		// else mDPopMenu stays null.
		if (mActivityInfo.getCreator_uid() == mMainActivity.mCurrentUid) {
			id_tv_title_right.setVisibility(View.VISIBLE);
			Utils.setTextBackgroud(id_tv_title_right, R.drawable.icon_chat_right);
			mDPopMenu = Utils.getMPopMenu(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the single menu entry; its response is handled in onSuccess,
					// which leaves the screen.
					if (position == 0) {
						FeedDeleteData feedDelete = new FeedDeleteData(mAid);
						Client.getInstance().post(feedDelete,
								FmActivityInfo.this);
					}
				}
			}, 1, new String[]{"删除活动"});
		}

		
		
		mState = mActivityInfo.getState();
		tv_activity_state_tips.setText(mActivityInfo.getState_tips());
		tv_activity_state_tips.setOnClickListener(this);
		updateBottomState();
		// Built again on every details response from the activity's applyform. Its confirm posts
		// an ActivityApplyData request.
		mRegisterDialog = DialogUtils.getActivityRegisterDialog(mActivityInfo.getApplyform(),
				mMainActivity, new DialogUtils.DialogUtilSureListener() {

					@Override
					public void confirmClick(Bundle content) {
						List<ActivityApplyData.Register> registerlist = new ArrayList<ActivityApplyData.Register>();
						
						String nameString = content.getString("name");
						String phoneString = content.getString("phone");
						String companyString = content.getString("company");
						String positionString = content.getString("position");
						
						// Each field is added only when non-empty. For example, filling only name
						// and phone gives two entries, and all-empty input still posts an empty
						// list.
						if (!TextUtils.isEmpty(nameString))
							registerlist.add(new ActivityApplyData.Register("姓名", nameString));

						if (!TextUtils.isEmpty(phoneString))
							registerlist.add(new ActivityApplyData.Register("手机", phoneString));

						if (!TextUtils.isEmpty(companyString))
							registerlist.add(new ActivityApplyData.Register("公司", companyString));

						if (!TextUtils.isEmpty(positionString))
							registerlist.add(new ActivityApplyData.Register("职位", positionString));

						ActivityApplyData apply = new ActivityApplyData(mAid,
								registerlist);
						Client.getInstance().post(apply, FmActivityInfo.this);
					}
				}, new DialogUtils.OnDialogSelectId() {

					@Override
					public void onClick(int which) {
						mRegisterDialog.dismiss();
					}
				});
	}

	@Override
	protected void initData() {
		// The response lands in onSuccess, which fills the header and then calls init.
		ActivityInfoData getActivity = new ActivityInfoData(mAid);
		Client.getInstance().post(getActivity, this);
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof FeedCommentListData) {
			FeedCommentListData commentList = (FeedCommentListData) basedata;
			List<FeedCommentListData.Comment> list = commentList.getList();
			// Cleared before filling, so a refetch replaces the list rather than appending
			// duplicates. The header count comes from the new size.
			mCommentList.clear();
			mCommentList.addAll(list);
			head.setComment_num(list.size());
			updateListView();
		} else if (basedata instanceof FeedApprovalListData) {
			FeedApprovalListData approvalList = (FeedApprovalListData) basedata;
			List<FeedCommentListData.Comment> list = approvalList.getList();
			mApprovalList.clear();
			mApprovalList.addAll(list);
			head.setApproval_num(list.size());
			updateListView();
		} else if (basedata instanceof AddcommentData) {
			// After a comment is added, the whole list is fetched again instead of the new comment
			// being appended locally.
			FeedCommentListData getCommentList = new FeedCommentListData(mAid);
			Client.getInstance().post(getCommentList, this);
		} else if (basedata instanceof ActivityInfoData) {
			mActivityInfo = (ActivityInfoData) basedata;
			head.init((ActivityInfoData) basedata);
			init();
		} else if (basedata instanceof ActivityApplyData) {
			ActivityApplyData apply = (ActivityApplyData) basedata;
			// The state is copied into both places because updateBottomState reads the tip text
			// from mActivityInfo and the case from mState.
			mActivityInfo.setState(apply.getState());
			mState = apply.getState();
			mActivityInfo.setState_tips(apply.getState_tips());
			updateBottomState();
		} else if (basedata instanceof FeedApprovalData) {
			// mhas_approval was already flipped in onClick, so this paints the new choice. The
			// approval list is then refetched to refresh its rows and count.
			if(mhas_approval==1){
				iv_activity_approval.setBackgroundResource(R.drawable.activity_thumb_up_blue);
			}else{
				iv_activity_approval.setBackgroundResource(R.drawable.activity_thumb_up);
			}
			FeedApprovalListData getApprovalList = new FeedApprovalListData(mAid);
			Client.getInstance().post(getApprovalList, this);
		} else if (basedata instanceof FeedDeleteData) {
			ToastUtil.showToast("删除成功");
			// Posting the event lets other subscribers on the default EventBus refresh before this
			// screen closes.
			EventBus.getDefault().post(new FmAddTopicFragment.AddTopicEvent());
			onClickListenerBack();
		}
	}

	protected void updateListView() {
		// Returns early while initView has not yet created the adapter.
		if (adapter == null) {
			return;
		}
		mAdapterList.clear();
		if (type == 0) {
			mAdapterList.addAll(mCommentList);
		} else if (type == 1) {
			mAdapterList.addAll(mApprovalList);
		}
		// Each refill jumps the list back to the top, even when the list not shown is the one that
		// changed.
		pull_refresh_list.getRefreshableView().setSelection(0);
		adapter.notifyDataSetChanged();
	}

	public void updateBottomState() {
		// States -1 and 2 are clickable and blue, 0 and 1 are gray
		tv_activity_state_tips.setText(mActivityInfo.getState_tips());
		// For any other state value, the previous clickability and colour are left unchanged.
		switch (mState) {
		case -1:
			tv_activity_state_tips.setClickable(true);
			tv_activity_state_tips.setBackgroundResource(R.color.blue);
			break;
		case 0:
			tv_activity_state_tips.setClickable(false);
			tv_activity_state_tips.setBackgroundResource(R.color.gray);
			break;
		case 1:
			tv_activity_state_tips.setClickable(false);
			tv_activity_state_tips.setBackgroundResource(R.color.gray);
			break;
		case 2:
			tv_activity_state_tips.setClickable(true);
			tv_activity_state_tips.setBackgroundResource(R.color.blue);
			break;
		default:
			break;
		}

	}

	@Override
	@OnClick({ R.id.iv_topic_comment_send, R.id.id_tv_title_right,
			R.id.iv_activity_comment, R.id.iv_activity_approval,
			R.id.id_btn_title_left,R.id.id_tv_title_rightl })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topic_comment_send:
			// The comment bar closes and the manager bar returns right after sending, without
			// waiting for the response.
			String content = FormatMark.getFormatText(et_topic_comment_pub
					.getText());
			AddcommentData addcomment = new AddcommentData(mAid, content);
			Client.getInstance().post(addcomment, this);
			ll_activity_comment.setVisibility(View.GONE);
			ll_activity_manager.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_activity_state_tips:
			// With no applyform, registration is sent at once with a null list and mState is set
			// to 0 before the server answers. Otherwise the dialog collects the fields first.
			if(TextUtils.isEmpty(mActivityInfo.getApplyform())){
				ActivityApplyData apply = new ActivityApplyData(mAid, null);
				Client.getInstance().post(apply, this);
				mState = 0;
			}else{
				mRegisterDialog.show();
			}
			if (mState == -1) {
			} else if (mState == 0) {

			} else if (mState == 1) {

			} else {

			}
			break;
		case R.id.id_btn_title_left:
			onClickListenerBack();
			break;
		case R.id.id_tv_title_right:
			// mDPopMenu is built only for the creator in init.
			mDPopMenu.showAsDropDown(mRootView);
			break;
		case R.id.iv_activity_comment:
			ll_activity_comment.setVisibility(View.VISIBLE);
			ll_activity_manager.setVisibility(View.GONE);
			break;
		case R.id.iv_activity_approval:
			// The value is flipped before the request, so the type sent is the new one: 0 becomes
			// 1 and 1 becomes 0.
			mhas_approval = mhas_approval==0?1:0;
			approval();
			break;
		case R.id.id_tv_title_rightl:
			// Needs mActivityInfo; the share title, body, cover and tid all come from the details
			// response.
			ShareUtils.shareActivity(mMainActivity, mActivityInfo.getCreator()+"发布的活动", "活动主题："+mActivityInfo.getTitle()+"\n活动地址："+mActivityInfo.getAddress(), mActivityInfo.getCover(),mActivityInfo.getTid());
			break;
		}
	}

	public void approval() {
		FeedApprovalData approval = new FeedApprovalData();
		approval.setTid(mAid);
		// Sends mAid as tid, with type set to the value just chosen in onClick.
		approval.setType(mhas_approval);
		Client.getInstance().post(approval, this);
	}

	@Override
	public void ontypeChange() {
		if (type == 1) {
			type = 0;
		} else {
			type = 1;
		}
		// The adapter is told before the list is refilled, so it draws the new rows in the new
		// mode.
		adapter.changeType();
		updateListView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the injected view fields once the fragment is destroyed.
		ButterKnife.reset(this);
	}

}
