/*
 * Shows a single square post with its comments. After creation it fetches the post detail and
 * renders the post text as a non-clickable header row above a plain text list of comments. Further
 * comments are requested after the last loaded comment's insert_time. Clicks on praise, delete,
 * add-friend, send and avatar views go out through requestByTask. onSuccess and onFail pick a
 * branch by the returned model's class, update the shared circleDetail and mCommentResults,
 * refresh the adapter and toast. Praise, comment and delete changes are broadcast as
 * CircleDetailEvent on the EventBus.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.message.CircleDetailEvent;
import com.teldefen.android.dingdang.fragments.mine.FmBusinessCardFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CircleComment;
import com.teldefen.android.dingdang.net.model.CircleDelete;
import com.teldefen.android.dingdang.net.model.CircleDetail;
import com.teldefen.android.dingdang.net.model.CommentReq;
import com.teldefen.android.dingdang.net.model.FriendAdd;
import com.teldefen.android.dingdang.net.model.Praise;
import com.teldefen.android.dingdang.net.model.SquareResult;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.DialogUtils;
import com.teldefen.android.dingdang.widget.MKeyboardLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 广场详情
 */
public class FmDetailFragment extends BaseFragment implements View.OnClickListener, MKeyboardLayout.IOnKeyboardStateChangedListener, AdapterView.OnItemClickListener {

    private MKeyboardLayout id_kl_detail;
    private ListView id_lv_detail;
    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout id_ll_detail_comment;
    private EditText id_et_detail_comment;
    private TextView id_et_detail_send;

    /**
     * Both ids come from the constructor; circle_uid is only used in the detail request, while
     * circle_id also keys every comment page request.
     */
    private String circle_id;
    private String circle_uid;

    /**
     * Set by loadData from the detail response; the praise, comment, delete and friend branches
     * read circleDetail.circle from it, so they expect a detail response to have been loaded
     * first.
     */
    private CircleDetail circleDetail;
    private UserDBM userDBM;

    /**
     * Backs mCommentAdapter directly, so addAll followed by notifyDataSetChanged is enough to show
     * new rows; nothing in this class clears it, so every page is appended.
     */
    private ArrayList<SquareResult.Comment> mCommentResults;
    private ArrayAdapter<SquareResult.Comment> mCommentAdapter;

    private boolean isComment = true;

    /**
     * Null means the send button comments on the post itself; onItemClick sets it to the tapped
     * comment, and it stays set until another comment is tapped.
     */
    private SquareResult.Comment mComment;
    /**
     * Only stores the ids; nothing is requested until initView schedules refreshData.
     */
    public FmDetailFragment(String circle_uid, String circle_id) {
        super();
        this.circle_id = circle_id;
        this.circle_uid = circle_uid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment builds the outer view with its title bar, setContentView inflates
        // fragment_detail into it, and initView must come after because its findViewById calls
        // need that inflated layout.
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, mView, R.layout.fragment_detail);
        initView(mView);

        return mView;
    }

    private void initView(View view) {
        id_tv_title_center.setText("详情");
        // Used only when a praise succeeds, to build the current user's own praise entry from the
        // local user record.
        userDBM = DDApplication.getInstance().getDBDingdangHelper().getUserDBM();

        id_ll_detail_comment = (LinearLayout) view.findViewById(R.id.id_ll_detail_comment);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.id_lv_detail);
        // Pulling down does nothing here; only pulling up loads more comments.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(mMainActivity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                // Loads the next page after a 500 ms delay, using the last comment's insert_time
                // as the anchor, or "0" when no comment is loaded yet; for example, with three
                // comments loaded the anchor is the third one's insert_time.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCommentResults != null && !mCommentResults.isEmpty()) {
                            SquareResult.Comment comment = mCommentResults.get(mCommentResults.size() - 1);
                            if (comment != null) {
                                requestByTask(new CommentReq(circle_id, comment.insert_time, "1", "10"), "", false);
                            }
                        } else {
                            requestByTask(new CommentReq(circle_id, "0", "1", "10"), "", false);
                        }
                    }
                }, 500);
            }
        });

        id_lv_detail = mPullRefreshListView.getRefreshableView();
        id_et_detail_comment = (EditText) view.findViewById(R.id.id_et_detail_comment);
        id_et_detail_send = (TextView) view.findViewById(R.id.id_et_detail_send);
        id_et_detail_send.setOnClickListener(this);

        id_kl_detail = (MKeyboardLayout) view.findViewById(R.id.id_kl_detail);
        id_kl_detail.setInterceptTouchEvent(false);
        id_kl_detail.setOnKeyboardStateChangedListener(this);

        id_lv_detail.setOnItemClickListener(this);

        mCommentResults = new ArrayList<>();
        // Each row shows the comment's toString() in a single-line system layout; the adapter is
        // attached to the list only in loadData.
        mCommentAdapter = new ArrayAdapter<SquareResult.Comment>(mMainActivity, android.R.layout.simple_list_item_1, mCommentResults);

        // The first detail request is posted 200 ms after the views are wired up.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData(true);
            }
        }, 200);
    }

    /**
     * Uses the detail response as the fragment's state; a null response or a missing circle toasts
     * an error and leaves the screen.
     */
    private void loadData(CircleDetail result) {
        if (result == null) {
            toast("请求详情错误");
            onClickListenerBack();
        } else {
            circleDetail = result;
            SquareResult squareResult = result.circle;
            if (squareResult == null) {
                toast("请求详情错误");
                onClickListenerBack();
            } else {
                // The adapter is attached here, after the detail exists, so the header row can be
                // added in the step that follows.
                mPullRefreshListView.setAdapter(mCommentAdapter);
                // The list's own pull header comes first; the post's row is added once after it,
                // and a tap on it is no reply to a comment.
                if (id_lv_detail.getHeaderViewsCount() == 1) {
                    TextView circleRow = new TextView(mMainActivity);
                    circleRow.setText(squareResult.circle_message);
                    id_lv_detail.addHeaderView(circleRow, null, false);
                }
                // Comments bundled with the detail become the first page, and their last
                // insert_time anchors the next pull-up request.
                if (squareResult.comment != null && !squareResult.comment.isEmpty()) {
                    mCommentResults.addAll(squareResult.comment);
                    mCommentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void refreshData(boolean isRequestNet) {
        super.refreshData(isRequestNet);
        if (isRequestNet) {
            requestByTask(new CircleDetail(String.valueOf(mMainActivity.mCurrentUid), circle_uid, circle_id));
        }
    }

    @Override
    public void onSuccess(BaseData result) {
        if (result != null) {
            if (result instanceof CommentReq) {
                CommentReq comment = (CommentReq) result;
                if (comment.comment != null && !comment.comment.isEmpty()) {
                    mCommentResults.addAll(comment.comment);
                    mCommentAdapter.notifyDataSetChanged();
                }
                // Ends the pull-up indicator whether or not the page brought any comments.
                mPullRefreshListView.onRefreshComplete();
                mCommentAdapter.notifyDataSetChanged();
            } else if (result instanceof Praise) {
                if ("200".equals(result.ret)) {
                    User user = userDBM.getOneById(mMainActivity.mCurrentUid);
                    if (user != null) {
                        SquareResult squareResult = new SquareResult();
                        SquareResult.Praise item = squareResult.new Praise();
                        item.nickname = user.getNickname();
                        item.fromuid = String.valueOf(user.getUid());
                        item.portrait = user.getPortrait();
                        item.gender = user.getGender();
                        // A status of "1" before the request means the user had praised, so this
                        // success was an unpraise: the count drops by one but is clamped at zero,
                        // for example "5" becomes "4" and "0" stays "0", and the status flips to
                        // "0".
                        if ("1".equals(circleDetail.circle.praise_status)) {
                            int num = Utils.string2Int(circleDetail.circle.praise_num) - 1;
                            if (num < 0) {
                                circleDetail.circle.praise_num = "0";
                            } else {
                                circleDetail.circle.praise_num = (Utils.string2Int(circleDetail.circle.praise_num) - 1) + "";
                            }
                            circleDetail.circle.praise_status = "0";

                            // Removes only the first entry whose fromuid matches the current uid;
                            // the break stops iteration right after the list is modified.
                            for (int i = 0; circleDetail.circle.praise != null && i < circleDetail.circle.praise.size(); i++) {
                                SquareResult.Praise praise = circleDetail.circle.praise.get(i);
                                if (String.valueOf(mMainActivity.mCurrentUid).equals(praise.fromuid)) {
                                    circleDetail.circle.praise.remove(praise);
                                    break;
                                }
                            }
                            mCommentAdapter.notifyDataSetChanged();
                        } else {
                            // Otherwise the praise was added: "5" becomes "6", the status becomes
                            // "1", and the user's entry built above is appended.
                            circleDetail.circle.praise_num = (Utils.string2Int(circleDetail.circle.praise_num) + 1) + "";
                            circleDetail.circle.praise_status = "1";
                            circleDetail.circle.praise.add(item);
                            mCommentAdapter.notifyDataSetChanged();
                        }
                        // Lets other screens showing this post update their praise state; both
                        // flags are false because the post was neither deleted nor otherwise
                        // removed.
                        EventBus.getDefault().post(new CircleDetailEvent(circleDetail.circle, circle_id, false, false));
                    }
                } else {
                    // The status is unchanged on failure, so it still tells which operation was
                    // attempted and picks the matching message.
                    if ("1".equals(circleDetail.circle.praise_status)) {
                        toast("取消赞操作失败");
                    } else {
                        toast("点赞操作失败");
                    }
                }
            } else if (result instanceof CircleComment) {
                if ("200".equals(result.ret)) {
                    // Bumps the local comment count, for example "7" becomes "8", so the event
                    // below carries the new total.
                    circleDetail.circle.comment_num = (Utils.string2Int(circleDetail.circle.comment_num) + 1) + "";

                    String label = DateUtils.formatDateTime(mMainActivity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // Refetches comments after the last loaded one in the same way a pull-up does,
                    // which appends the new comment to the list without reloading the ones already
                    // shown.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCommentResults != null && !mCommentResults.isEmpty()) {
                                SquareResult.Comment comment = mCommentResults.get(mCommentResults.size() - 1);
                                if (comment != null) {
                                    requestByTask(new CommentReq(circle_id, comment.insert_time, "1", "10"), "", false);
                                }
                            } else {
                                requestByTask(new CommentReq(circle_id, "0", "1", "10"), "", false);
                            }
                        }
                    }, 500);
                    EventBus.getDefault().post(new CircleDetailEvent(circleDetail.circle, circle_id, false, false));
                    toast("评论成功");
                } else {
                    toast("评论失败");
                }
            } else if (result instanceof CircleDelete) {
                if ("200".equals(result.ret)) {
                    // Leaves the screen first, then posts the event with the delete flag set so
                    // listeners can drop the post.
                    onClickListenerBack();
                    EventBus.getDefault().post(new CircleDetailEvent(circleDetail.circle, circle_id, true, false));
                    toast("删除成功");
                } else {
                    toast("删除失败");
                }

            } else if (result instanceof CircleDetail) {
                CircleDetail temp = (CircleDetail) result;
                loadData(temp);
            }else if(result instanceof  FriendAdd){
                if ("200".equals(result.getRet())) {
                    // Records the new friend_status as "3" on the shared post and refreshes the
                    // list.
                    circleDetail.circle.friend_status="3";
                    mCommentAdapter.notifyDataSetChanged();
                    toast("添加请求已发送");
                } else {
                    toast("添加请求发送失败");
                }
            }
        }
    }

    @Override
    public void onFail(BaseData result) {
        if (result != null) {
            if (result instanceof CommentReq) {
                toast("获取评论失败");
                mPullRefreshListView.onRefreshComplete();
            } else if (result instanceof Praise) {
                if ("1".equals(circleDetail.circle.praise_status)) {
                    toast("取消赞操作失败");
                } else {
                    toast("点赞操作失败");
                }
            } else if (result instanceof CircleComment) {
                toast("评论失败");
            } else if (result instanceof CircleDelete) {
                toast("删除失败");
            } else if (result instanceof CircleDetail) {
                toast("请求详情失败");
            }else if(result instanceof  FriendAdd){
                toast("添加请求发送失败");
            }
        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_detail_pic:
                hideSoftInput();
                if (circleDetail.circle != null) {
                    // The business card opens only for posts whose circle_type is not "1".
                    if (!String.valueOf(1).equalsIgnoreCase(circleDetail.circle.circle_type)) {
                        mMainActivity.showFragment(new FmBusinessCardFragment(circleDetail.circle.fromuid,getFragmentTag()));
                    }
                }
                break;
            case R.id.id_tv_detail_state:
                hideSoftInput();
                if (loginDingdang()) {
                    requestByTask(new FriendAdd(String.valueOf(mMainActivity.mCurrentUid),circleDetail.circle.uid));
                }
                break;
            case R.id.id_tv_detail_del:
                hideSoftInput();
                if (loginDingdang()) {
                    if (circleDetail.circle !=null) {
                        deleteSquareResult(circleDetail.circle);
                    }
                }
                break;
            case R.id.id_ll_detail_praise:
                hideSoftInput();
                if (loginDingdang()) {
                    if (circleDetail.circle != null) {
                        // Sends the current praise_status with the request; onSuccess reads the
                        // same field afterwards to decide whether to add or remove the user's
                        // praise.
                        requestByTask(new Praise(String.valueOf(mMainActivity.mCurrentUid), circleDetail.circle.circle_id, circleDetail.circle.fromuid, circleDetail.circle.praise_status), "正在加载中", true);
                    }
                }
                break;
            case R.id.id_ll_detail_message:
                if (loginDingdang()) {
                    // The bottom include is hidden before the keyboard opens, leaving room for the
                    // comment bar.
                    if (include_bottom != null && include_bottom.isShown()) {
                        include_bottom.setVisibility(View.GONE);
                    }
                    showSoftInput(id_et_detail_comment);
                }
                break;
            case R.id.id_iv_comment_pic:
                hideSoftInput();
                Object object = v.getTag();
                // The avatar view carries its comment as a tag; the card opens by that comment's
                // from_username.
                if (object != null && object instanceof SquareResult.Comment) {
                    SquareResult.Comment temp = (SquareResult.Comment) object;
                    if (temp != null && temp.from_username != null) {
                        mMainActivity.showFragment(new FmBusinessCardFragment(temp.from_username,getFragmentTag()));
                    }
                }
                break;

            case R.id.id_et_detail_send:
                // With no comment selected the reply target is the post owner, otherwise it is the
                // selected comment's author; the post owner's fromuid is passed as the fourth
                // argument in both cases.
                if (circleDetail.circle != null) {
                    if (mComment == null) {
                        requestByTask(new CircleComment(String.valueOf(mMainActivity.mCurrentUid), circleDetail.circle.fromuid, circleDetail.circle.circle_id,circleDetail.circle.fromuid, id_et_detail_comment.getText().toString()), "正在加载中", true);
                    } else {
                        requestByTask(new CircleComment(String.valueOf(mMainActivity.mCurrentUid), mComment.from_username, circleDetail.circle.circle_id, circleDetail.circle.fromuid,id_et_detail_comment.getText().toString()), "正在加载中", true);
                    }
                }
                // The keyboard closes after the send button is pressed, even when no request was
                // sent.
                hideSoftInput();
                break;
            case R.id.id_mgv_detail_num_praise:
                // Opens a list of the users who praised the post, built from the post's praise
                // list.
                mMainActivity.showFragment(new FmSquarePersonFragment(circleDetail.circle.praise));
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            // keyboard shown
            case -3:
                id_ll_detail_comment.setVisibility(View.VISIBLE);
                break;
            // keyboard hidden
            case -2:
                id_ll_detail_comment.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts the header rows shown ahead of the comments.
        mComment = mCommentResults.get(position - id_lv_detail.getHeaderViewsCount());
        // Example: with the pull header and the post row counted as two header views, a tap at
        // position 2 selects comment index 0, which then becomes the reply target shown in the
        // hint.
        setDetailComment_to_name(mComment.from_username_nickname);
        showSoftInput(id_et_detail_comment);
    }
    /**
     * Holds the one open delete confirmation; a new request dismisses any earlier dialog first.
     */
    private DialogUtils dialogUtils;

    private void deleteSquareResult(final SquareResult squareResult) {
        if (squareResult != null) {
            if (dialogUtils != null) {
                dialogUtils.dismiss();
                dialogUtils = null;
            }
            // Button 0 cancels and button 1 sends the delete request for this post; either button
            // dismisses the dialog and clears the field, and the result is handled in onSuccess.
            dialogUtils = new DialogUtils(mMainActivity, "", "确定要删除吗？",new DialogUtils.OnDialogSelectId() {
                @Override
                public void  onClick(int whichButton) {
                    if (whichButton == 0) {
                        dialogUtils.dismiss();
                        dialogUtils=null;
                    } else if (whichButton == 1) {
                        requestByTask(new CircleDelete(squareResult, String.valueOf(mMainActivity.mCurrentUid), squareResult.circle_id));
                        dialogUtils.dismiss();
                        dialogUtils=null;
                    }
                }
            }, 0);
            dialogUtils.setConfirmText("确定");
            dialogUtils.show();

        }
    }

    public void setDetailComment_to_name(String toname) {
        // Only changes the hint; any text already typed stays in the field.
        id_et_detail_comment.setHint(" 回复：" + toname);
    }
}
