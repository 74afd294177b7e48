/*
 * Shows a topic with its comments and likes. The constructor keeps the Feed. initView binds the
 * views, adds a TopicInfoHead as the list header and posts requests for the comment list and the
 * like list. onSuccess stores each reply in mCommentList or mApprovalList. updateListView copies
 * the list chosen by type into mAdapterList, which the CommentAdapter shows. The header calls
 * ontypeChange to switch between the two lists. A comment is sent from the edit box by the
 * keyboard send action or by the send icon. The title icons share the topic or toggle its saved
 * state.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.CommentAdapter;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.AddcommentData;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CollectData;
import com.teldefen.android.dingdang.net.model.Feed;
import com.teldefen.android.dingdang.net.model.FeedApprovalListData;
import com.teldefen.android.dingdang.net.model.FeedCommentListData;
import com.teldefen.android.dingdang.tools.FormatMark;
import com.teldefen.android.dingdang.tools.MyURLSpan;
import com.teldefen.android.dingdang.tools.ShareUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.widget.ATEditText;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 详情界面
 *
 */
public class FmTopicInfoFragment extends BaseFragment implements Client.HttpLisener, View.OnClickListener, TopicInfoHead.TypeChangeListener{

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    private CommentAdapter adapter;
    @InjectView(R.id.et_topic_comment_pub)
    ATEditText et_topic_comment_pub;
    /**
     * 评论信息列表
     */
    private List<FeedCommentListData.Comment> mCommentList = new ArrayList<FeedCommentListData.Comment>();
    /**
     * 点赞列表
     */
    private List<FeedCommentListData.Comment> mApprovalList = new ArrayList<FeedCommentListData.Comment>();
    /**
     * adapter数据源
     */
    private List<FeedCommentListData.Comment> mAdapterList = new ArrayList<FeedCommentListData.Comment>();
    /**
     * 话题id
     */
    private int mTid;
    private Feed mFeed;
    /**
     * A type of 0 shows comments and 1 shows likes. ontypeChange flips it, and updateListView
     * reads it.
     */
    private int type = 0;//dafault 0 嘟嘟谈
    private boolean hasMeasured = false;
    private TopicInfoHead mhead;

    /**
     * 收藏
     */
    private int mHasCollect;
    /**
     * The topic id is taken from the Feed once, here. A null feed would throw at this call.
     */
    public FmTopicInfoFragment(Feed feed) {
        mTid = feed.getTid();
        mFeed = feed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, view, R.layout.fragment_topic_info);
        view.setOnTouchListener(this);
        initView(view);
        return view;
    }

    @SuppressLint("NewApi")
	private void initView(View view) {
        ButterKnife.inject(this, view);
        
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the comment box stays
        // visible. STATE_HIDDEN keeps the keyboard closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // The adapter is given mAdapterList, which updateListView refills before it calls
        // notifyDataSetChanged.
        adapter = new CommentAdapter(getActivity(), mAdapterList);
        pull_refresh_list.setAdapter(adapter);
        ListView lv = pull_refresh_list.getRefreshableView();
        mhead = new TopicInfoHead(mMainActivity);
        mhead.setTypeChangeListener(this);
        // The header is built from the Feed and added before any reply arrives. onSuccess later
        // sets its comment count.
        lv.addHeaderView(mhead.getTopicInfoHeadView(mFeed));

        //请求嘟嘟谈
        FeedCommentListData commentList = new FeedCommentListData(mTid);
        // Both requests go out together with this fragment as the listener. Their replies can come
        // back in either order, and onSuccess tells them apart by type.
        Client.getInstance().post(commentList, this);
        //请求赞
        FeedApprovalListData approvalList = new FeedApprovalListData(
                mTid);
        Client.getInstance().post(approvalList, this);
        // The saved flag starts from the Feed, so the icon matches the stored state.
        mHasCollect = mFeed.getHas_collect();
		initCollect();
        id_iv_title_right.setVisibility(View.VISIBLE);
        
        et_topic_comment_pub.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Compares the count characters just inserted at start with "@". For example,
				// typing "@" after "hi" gives start 2 and count 1, so substring(2, 3) is "@". A
				// deletion has count 0 and yields "", so it never matches.
				if ("@".equals(s.toString().substring(start, start + count))){
					mMainActivity.showFragment(new FmSelectMemberaFragment(
							new FmSelectMemberaFragment.SelectFinishLisener() {
								@Override
								public void selectFinish(Friend friend) {
									
									//选着@一人后拼接进输入框
									// The mention takes the place of the typed "@"; the text around it stays.
									Editable text = et_topic_comment_pub.getText();
									// start is captured when the @ was typed. For example, with
									// the text "hi@" and start 2, the result is "hi" + mention +
									// subSequence(3, 3), which is empty.
									Spanned span = (Spanned) TextUtils.concat(text.subSequence(0, start), Html.fromHtml(Friend.getAtString(friend)),
											text.subSequence(start + 1, text.length()));
									et_topic_comment_pub.setText(span);
									MyURLSpan.parseLinkText(et_topic_comment_pub, span);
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
        
        // Single-line text input with the send action makes the keyboard show a send key instead
        // of a new-line key.
        et_topic_comment_pub.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_topic_comment_pub.setInputType(InputType.TYPE_CLASS_TEXT);
        et_topic_comment_pub.setSingleLine(true);
        et_topic_comment_pub.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					hideSoftInput();
			        // An empty box sends nothing. Otherwise the text is formatted, the box is
			        // cleared, and an AddcommentData is posted with this fragment as the listener.
			        if (et_topic_comment_pub.getText().length() >= 1) {
					    String fContent = FormatMark.getFormatText(et_topic_comment_pub.getText());
					    et_topic_comment_pub.setText("");
			            AddcommentData addcommentData = new AddcommentData(
			                    mFeed.getTid(), fContent);
			            Client.getInstance().post(addcommentData, FmTopicInfoFragment.this);
			        }
				}
				
				// Returning false reports the action as not handled, even after a comment was
				// sent.
				return false;
			}
		});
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
            // Each reply replaces mCommentList, and the header count is taken from its size.
            mCommentList.clear();
            mCommentList.addAll(list);
            //动态里面的评论数
            mhead.setComment_num(mCommentList.size());
            updateListView();
        } else if (basedata instanceof FeedApprovalListData) {
            // Like replies are appended to mApprovalList. They are not shown until updateListView
            // runs, for instance after ontypeChange.
            FeedApprovalListData approvalList = (FeedApprovalListData) basedata;
            List<FeedCommentListData.Comment> list = approvalList.getList();
            mApprovalList.addAll(list);
        }else if(basedata instanceof AddcommentData){
            //提交成功请求新数据
            FeedCommentListData commentList = new FeedCommentListData(mTid);
            // A successful comment triggers a new request for the comment list. Its reply then
            // refreshes the header count and the list.
            Client.getInstance().post(commentList, this);
        }
    }

    /**
     * 刷新列表
     */
    protected void updateListView() {
        // The guard covers calls made before initView has created the adapter.
        if (adapter != null) {
            mAdapterList.clear();
            // A type of 0 copies the comments and 1 copies the likes. Any other value leaves the
            // shown list empty.
            if (type == 0) {
                mAdapterList.addAll(mCommentList);
            } else if (type == 1) {
                mAdapterList.addAll(mApprovalList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}

	@OnClick({R.id.iv_topic_comment_send, R.id.id_btn_title_left, R.id.id_iv_title_right ,R.id.id_iv_title_rightl})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topic_comment_send:
            	hideSoftInput();
			    // Unlike the keyboard send, this path has no length check; the server refuses an
			    // empty comment. Like it, the field is cleared before the request is posted.
			    String fContent = FormatMark.getFormatText(et_topic_comment_pub.getText());
			    et_topic_comment_pub.setText("");
                AddcommentData addcommentData = new AddcommentData(
                        mFeed.getTid(), fContent);
                Client.getInstance().post(addcommentData, this);
                break;

            case R.id.id_btn_title_left:
                onClickListenerBack();
                break;

            case R.id.id_iv_title_right:
                String path;
                // When getType() is 3 and the Feed has a parent, the image comes from the parent's
                // photos; otherwise it comes from this Feed's photos.
                if(mFeed.getType() -1 == 2 && mFeed.getParent() != null){
                	path = setShareImg(mFeed.getParent().getPhoto());
                }else{
                	path = setShareImg(mFeed.getPhoto());
                }
                // isEmpty catches the null that setShareImg returns for an empty photo array. In
                // that case the avatar is shared instead.
                if(TextUtils.isEmpty(path)){
                	path = mFeed.getAvatar();
                }
                ShareUtils.shareCircle(mMainActivity,
                		mFeed.getName(), mFeed.getContent(), path,
						mFeed.getTid(),mFeed.getCreator_uid());
                break;
                
            case R.id.id_iv_title_rightl:
                changeCollect();
                break;

            default:
                break;
        }

    }
    
    
    /**
     * 评论和点赞切换
     */
    @Override
    public void ontypeChange() {
        // Any value other than 1 becomes 1. From the starting 0, the first change shows likes and
        // the next one returns to comments. The adapter is told before the list is refilled.
        type = (type == 1) ? 0 : 1;
        adapter.changeType();
        updateListView();
    }
    
    /**
     * 初始化收藏图标
     */
    public void initCollect(){
    	// The icon is shown in both states. A flag other than 0 or 1 leaves its background
    	// unchanged.
    	id_iv_title_rightl.setVisibility(View.VISIBLE);
		if(mHasCollect == 1){
			id_iv_title_rightl.setBackgroundDrawable(mMainActivity.getResources().getDrawable(R.drawable.favorites_yellow));
		}else if(mHasCollect == 0){
			id_iv_title_rightl.setBackgroundDrawable(mMainActivity.getResources().getDrawable(R.drawable.favorites));
		}
	}

    /**
     * 切换收藏状态并提交
     */
    public void changeCollect(){
    	// Flips 1 to 0 or 0 to 1, updating the icon and the toast together. Any other value is
    	// posted unchanged. The request carries the new value and has no listener, so its reply is
    	// not handled here. The Feed is updated to match.
    	if(mHasCollect == 1){
    		mHasCollect = 0;
    		id_iv_title_rightl.setBackgroundDrawable(mMainActivity.getResources().getDrawable(R.drawable.favorites));
    		ToastUtil.showToastImg(mMainActivity,"取消收藏", R.drawable.cancel_collect);
    	}else if(mHasCollect == 0){
    		mHasCollect = 1;
    		id_iv_title_rightl.setBackgroundDrawable(mMainActivity.getResources().getDrawable(R.drawable.favorites_yellow));
    		ToastUtil.showToastImg(mMainActivity,"添加收藏", R.drawable.add_collect);
    	}
    	CollectData collectData = new CollectData(mFeed.getTid(), mHasCollect);
    	Client.getInstance().post(collectData, null);
    	mFeed.setHas_collect(mHasCollect);
    }
    
    /**
     * Returns the first entry of data, or null when the array is empty. For example, {"a.jpg",
     * "b.jpg"} gives "a.jpg".
     */
    public String setShareImg(String[] data) {
		String path = null;
		if (data.length < 1) {
			return null;
		}else {
			path = data[0];
		}
		return path;
	}
}
