/*
 * Shows a pull-to-refresh feed of circle posts, first filled from rows cached in the local
 * database and then refreshed from the network in pages of PAGE_SIZE. The list mSquareResult is
 * shared by the adapter, the request callbacks and the event handlers, and changes to it are
 * followed by operateData, which rewrites the cache with its first PAGE_SIZE entries, and by
 * notifyDataSetChanged. Views tagged with a SquareResult or a position start like, comment,
 * delete, business card and detail actions. Their replies come back through onSuccess, which
 * updates the matching post in place and forwards it as a CircleDetailEvent to the circle fragment
 * found by tag. A comment can only be sent after a message tap has stored its target post in
 * squareResult and opened the keyboard, whose state callbacks swap the comment bar with the bottom
 * tab.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.SquareAdapter;
import com.teldefen.android.dingdang.db.chat.SquareResultDBM;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.teldefen.android.dingdang.event.BaseEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.message.CircleDetailEvent;
import com.teldefen.android.dingdang.fragments.message.CircleSquareEvent;
import com.teldefen.android.dingdang.fragments.message.LoginEvent;
import com.teldefen.android.dingdang.fragments.mine.FmBusinessCardFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CircleComment;
import com.teldefen.android.dingdang.net.model.CircleDelete;
import com.teldefen.android.dingdang.net.model.CircleDetail;
import com.teldefen.android.dingdang.net.model.CircleInfoPublish;
import com.teldefen.android.dingdang.net.model.Praise;
import com.teldefen.android.dingdang.net.model.Square;
import com.teldefen.android.dingdang.net.model.SquareResult;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.DialogUtils;
import com.teldefen.android.dingdang.widget.MKeyboardLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class FmSquareFragment extends BaseFragment implements View.OnClickListener,
        MKeyboardLayout.IOnKeyboardStateChangedListener, AdapterView.OnItemClickListener {

    /**
     * Comment input bar. It is shown on keyboard state -3 and hidden on -2, and onItemClick
     * ignores row taps while it is visible.
     */
    private LinearLayout id_ll_square_comment;

    private EditText id_et_square_comment;
    private TextView id_et_square_send;
    private TextView id_tv_square_num_message;
    /*自定义键盘布局*/
    private MKeyboardLayout id_kl_square;
    private PullToRefreshListView mPullRefreshListView;

    private SquareAdapter mSquareAdapter;

    /**
     * Working list of posts. The adapter is given this same instance, so it must be changed in
     * place and then followed by notifyDataSetChanged.
     */
    private ArrayList<SquareResult> mSquareResult;

    /*获取当前用户db*/
    private UserDBM userDBM;

    /*获取点击的评论*/
    private SquareResult squareResult;

    /**
     * At most one confirm dialog at a time: any old one is dismissed before a new one is built,
     * and the field is set back to null whenever the dialog closes.
     */
    private DialogUtils dialogUtils;

    /*底部tab*/
    private View include_bottom;

    private FmMineFragment fmMineFragment;

    /**
     * Used both as the page size sent with each feed request and as the number of leading posts
     * kept in the local cache.
     */
    private static int PAGE_SIZE = 10;
    /**
     * Cap on local appends to a post's praise and comment lists: a new entry is added only while
     * the list has fewer than 5 items, though the counters still change.
     */
    private static int MAX_SIZE = 5;

    /*listview*/
    private ListView actualListView;

    /**
     * The bottom tab view is hidden while the comment keyboard is open and shown again on keyboard
     * state -2. Both uses check it for null.
     */
    public FmSquareFragment(View include_bottom) {
        this.include_bottom = include_bottom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_fragment_dingdang_square, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Starts empty so that later clear/add calls never meet a null list, even when the cache
        // helper or its query gives nothing.
        mSquareResult = new ArrayList<SquareResult>();
        userDBM = DDApplication.getInstance().getDBDingdangHelper().getUserDBM();

        SquareResultDBM squareResultDBM = DDApplication.getInstance().getDBDingdangUserHelper().
                getSquareResultDBM();

        // Cached rows, when present, become the working list, so the feed shows content before the
        // first network reply.
        if (null != squareResultDBM) {
            List<SquareResult> squareResultList = squareResultDBM.querySquares();
            if (null != squareResultList) {
                mSquareResult = (ArrayList<SquareResult>) squareResultList;
            }
        }

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        /*布局初始化*/
        id_ll_square_comment = (LinearLayout) view.findViewById(R.id.id_ll_square_comment);
        id_et_square_comment = (EditText) view.findViewById(R.id.id_et_square_comment);
        id_et_square_send = (TextView) view.findViewById(R.id.id_et_square_send);

        id_tv_square_num_message = (TextView) view.findViewById(R.id.id_tv_square_num_message);
        /*发送按钮*/
        id_et_square_send.setOnClickListener(this);
        /*消息中心*/
        id_tv_square_num_message.setOnClickListener(this);

        id_kl_square = (MKeyboardLayout) view.findViewById(R.id.id_kl_square);
        id_kl_square.setInterceptTouchEvent(false);
        // Keyboard open/close changes arrive in onKeyboardStateChanged.
        id_kl_square.setOnKeyboardStateChangedListener(this);

        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request is sent 500 ms after the pull gesture, not at once.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Pull-down asks for the first page with "0" in place of a cursor. A reply
                        // whose _key is "0" clears the list in onSuccess.
                        requestByTask(new Square(2, "0", String.valueOf(mMainActivity.mCurrentUid), "0", PAGE_SIZE + ""), "", false);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Cursor for the next page: the created_time of the last loaded post. With
                        // an empty list, or a last post without a created_time, it stays "0", the
                        // same value as a pull-down.
                        String circleIdService = "0";
                        if (mSquareResult != null && !mSquareResult.isEmpty()) {
                            SquareResult dingdangFragmentCircle = mSquareResult.get(mSquareResult.size() - 1);
                            if (dingdangFragmentCircle != null && !Utils.isNull(dingdangFragmentCircle.created_time)) {
                                circleIdService = dingdangFragmentCircle.created_time;
                            }
                        }

                        requestByTask(new Square(2, circleIdService, String.valueOf(mMainActivity.mCurrentUid), circleIdService, PAGE_SIZE + ""), "", false);
                    }
                }, 500);
            }
        });

        /*设置listview*/
        actualListView = mPullRefreshListView.getRefreshableView();
        // With these flags the image loader keeps loading during normal scrolling and pauses only
        // while the list is flinging.
        actualListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        /*圈子广场列表*/
        mSquareAdapter = new SquareAdapter(mMainActivity, this);

        // Sends the first network request and binds the adapter, which at this point shows only
        // the cached rows.
        refreshData(true);
    }

    @Override
    public void refreshData(boolean needNet) {
        super.refreshData(needNet);
        // With needNet false, as from a LoginEvent, this override adds nothing beyond the super
        // call.
        if (needNet) {
            requestByTask(new Square(2, "0", String.valueOf(mMainActivity.mCurrentUid), "0", PAGE_SIZE + ""), "", false);
            // The adapter receives the current list instance. The reply to the request above lands
            // later and changes this same list.
            mSquareAdapter.setData(mSquareResult);
            actualListView.setAdapter(mSquareAdapter);
            mPullRefreshListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(BaseData model) {
        if (model != null) {
            if (model instanceof Square) {
                Square mSquare = (Square) model;
                // A "0" key replaces the feed, and any other key appends to it. For example, a
                // pull-up reply appends its 10 posts after the existing ones.
                if ("0".equals(mSquare._key)) {
                    mSquareResult.clear();
                }

                // A null circle list adds nothing, but the cache write and refresh-complete below
                // still run.
                for (int i = 0; mSquare.circle != null && i < mSquare.circle.size(); i++) {
                    mSquareResult.add(mSquare.circle.get(i));
                }

                if (mSquareResult != null && !mSquareResult.isEmpty()) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                }
                operateData();
                // Ends the pull-to-refresh spinner started by either gesture.
                mPullRefreshListView.onRefreshComplete();
                mSquareAdapter.notifyDataSetChanged();
            } else if (model instanceof Praise){
                // Only ret "200" changes the post. Any other result shows a failure toast and
                // leaves the post unchanged.
                if("200".equals(model.ret)){
                    // The affected post is read back from the reply's _key. Anything other than a
                    // SquareResult skips the whole update.
                    Object circleComment = model._key;
                    if (null != circleComment && circleComment instanceof SquareResult){
                        SquareResult squareResult = (SquareResult) circleComment;

                        // If the current user is not in the user table, the post's status and
                        // count are left unchanged, but the event below is still sent and the
                        // cache rewritten.
                        User currentUser = userDBM.getOneById(mMainActivity.mCurrentUid);
                        if (null != currentUser){
                            SquareResult squareResultTemp = new SquareResult();
                            //点赞人信息
                            SquareResult.Praise praise = squareResultTemp.new Praise();
                            praise.nickname = currentUser.getNickname();
                            praise.fromuid = String.valueOf(currentUser.getUid());

                            // Toggles the like. Status "1" becomes "0" with one less in the count,
                            // and any other status becomes "1" with one more.
                            if ("1".equals(squareResult.praise_status)){
                                //已点赞
                                if (Utils.string2Int(squareResult.praise_num) - 1 < 0){
                                    squareResult.praise_num = "0";
                                }else {
                                    squareResult.praise_num = (Utils.string2Int(squareResult.praise_num) - 1) + "";
                                }
                                squareResult.praise_status = "0";

                                ArrayList<SquareResult.Praise> praises = squareResult.praise;
                                // Removes only the first entry whose fromuid is the current user.
                                // The break stops the loop right after that removal.
                                for (int i = 0; null != praises && i < praises.size();i ++){
                                    SquareResult.Praise praiseTemp = praises.get(i);
                                    if (String.valueOf(mMainActivity.mCurrentUid).equals(praiseTemp.fromuid)){
                                        praises.remove(praiseTemp);
                                        break;
                                    }
                                }
                            }else {
                                //未点赞
                                squareResult.praise_num = (Utils.string2Int(squareResult.praise_num) + 1) + "";
                                squareResult.praise_status = "1";

                                ArrayList<SquareResult.Praise> praises = squareResult.praise;
                                // A null praise list gets no entry, and a full one (5 items) keeps
                                // its entries while praise_num still rises.
                                if (null != praises && praises.size() < MAX_SIZE) {
                                    //保持list大小
                                    praises.add(praise);
                                }
                            }
                        }

                        // The circle fragment is looked up by its class name as tag. If it is
                        // absent, only this list is updated.
                        FmDingdangCircleFragment fmDingdangCircleFragment =
                                (FmDingdangCircleFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmDingdangCircleFragment.class.getName());
                        if (null != fmDingdangCircleFragment && null != fmDingdangCircleFragment.getCircleFragment()){
                            fmDingdangCircleFragment.getCircleFragment().onEventMainThread(
                                    new CircleDetailEvent(squareResult, squareResult.circle_id, false, false));
                        }

                        operateData();
                        mSquareAdapter.notifyDataSetChanged();
                    }
                }else {
                    Object circleComment = model._key;
                    if (null != circleComment && circleComment instanceof SquareResult){
                        SquareResult squareResult = (SquareResult) circleComment;
                        // The failure message depends on the unchanged status: "1" means an unlike
                        // was tried, anything else a like.
                        if ("1".equals(squareResult.praise_status)){
                            toast("取消赞操作失败");

                        }else {
                            toast("点赞操作失败");
                        }
                    }
                }
            } else if (model instanceof CircleComment){
                if ("200".equals(model.ret)){
                    Object circleComment = model._key;
                    if (null != circleComment && circleComment instanceof SquareResult){
                        SquareResult squareResult = (SquareResult) circleComment;
                        // The count rises before the user lookup, so it changes even when the
                        // current user is not found.
                        squareResult.comment_num = (Utils.string2Int(squareResult.comment_num) + 1) + "";

                        User currentUser = userDBM.getOneById(mMainActivity.mCurrentUid);
                        if (null != currentUser){
                            SquareResult squareResultTemp = new SquareResult();
                            //评论人相关信息
                            SquareResult.Comment comment = squareResultTemp.new Comment();
                            comment.from_username_nickname = currentUser.getNickname();
                            comment.from_username_portrait = currentUser.getPortrait();
                            comment.from_username = String.valueOf(currentUser.getUid());
                            comment.insert_time = System.currentTimeMillis() + "";
                            comment.from_gender = currentUser.getGender();
                            // The comment text is read from the input box when the reply arrives,
                            // not when the request was sent.
                            comment.circle_comment = id_et_square_comment.getText().toString();
                            /*设置框清空*/
                            id_et_square_comment.setText("");
                            ArrayList<SquareResult.Comment> comments = squareResult.comment;
                            // Same rule as praises: a null list or one already holding 5 comments
                            // gets no new entry, though comment_num has risen.
                            if (null != comments && comments.size() < MAX_SIZE){
                                //保持list大小
                                comments.add(comment);
                            }

                            FmDingdangCircleFragment fmDingdangCircleFragment =
                                    (FmDingdangCircleFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmDingdangCircleFragment.class.getName());
                            if (null != fmDingdangCircleFragment && null != fmDingdangCircleFragment.getCircleFragment()){
                                fmDingdangCircleFragment.getCircleFragment().onEventMainThread(
                                        new CircleDetailEvent(squareResult, squareResult.circle_id, false, false));
                            }
                        }

                        operateData();
                        mSquareAdapter.notifyDataSetChanged();
                    }
                    // Shown for any "200" reply, even when _key is not a SquareResult and nothing
                    // was updated.
                    toast("评论成功");
                }else {
                    toast("评论失败");
                }
            } else if(model instanceof CircleDelete) {
                if ("200".equals(model.ret)) {
                    Object circleDelete = model._key;
                    if (null != circleDelete && circleDelete instanceof SquareResult) {
                        SquareResult squareResult = (SquareResult) circleDelete;
                        // Acts only when the post is still in this list (matched by contains).
                        // Otherwise only the toast follows.
                        if (null != mSquareResult && mSquareResult.contains(squareResult)) {
                            FmDingdangCircleFragment fmDingdangCircleFragment =
                                    (FmDingdangCircleFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmDingdangCircleFragment.class.getName());
                            if (null != fmDingdangCircleFragment && null != fmDingdangCircleFragment.getCircleFragment()) {
                                // Passes true as the third flag, where the like and comment paths
                                // pass false. The other fragment is told before the local removal.
                                fmDingdangCircleFragment.getCircleFragment().onEventMainThread(
                                        new CircleDetailEvent(squareResult, squareResult.circle_id, true, false));
                            }

                            mSquareResult.remove(squareResult);
                            operateData();
                            mSquareAdapter.notifyDataSetChanged();
                        }
                    }
                    toast("删除成功");
                } else {
                    toast("删除失败");
                }
            } else if (model instanceof CircleDetail){
                // Reply to the CircleDetail request sent from
                // onEventMainThread(CircleSquareEvent), carrying one freshly published post.
                SquareResult resultData = ((CircleDetail) model).circle;
                if (null != resultData){
                    FmDingdangCircleFragment fmDingdangCircleFragment =
                            (FmDingdangCircleFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmDingdangCircleFragment.class.getName());
                    // Posts whose circle_type is "1" are not forwarded to the circle fragment but
                    // are still added here.
                    if (null != fmDingdangCircleFragment && null != fmDingdangCircleFragment.getCircleFragment() &&
                            !String.valueOf(1).equalsIgnoreCase(resultData.circle_type)) {

                        fmDingdangCircleFragment.getCircleFragment().onEventMainThread(
                                new CircleDetailEvent(resultData, resultData.circle_id, false, true));
                    }

                    // The new post goes to the top. After this, operateData caches the first 10
                    // entries, so the oldest cached post can drop out.
                    mSquareResult.add(0, resultData);
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    operateData();
                    mSquareAdapter.notifyDataSetChanged();
                }
            }
        } else {
            toast("请求失败");
        }
    }

    @Override
    public void onFail(BaseData model) {
        // Only feed and delete failures are handled. Like, comment and detail failures pass here
        // silently.
        if (model != null) {
            if (model instanceof Square) {
                // Stops the refresh spinner so the list can be pulled again.
                mPullRefreshListView.onRefreshComplete();
            }else if(model instanceof CircleDelete) {
                toast("删除失败");
            }
        }
    }

    @Override
    protected boolean enableTitleBar() {
        return false;
    }

    @Override
    protected boolean enableBottomBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_tv_square_num_message:
                mMainActivity.showFragment(new FmCircleMessageFragment());
                break;
            case R.id.id_et_square_send:
                // squareResult is null until a message tap has chosen a post. Without it nothing
                // is sent, but the keyboard is still hidden.
                if (null != squareResult) {
                    //发表评论
                    requestByTask(new CircleComment(squareResult,String.valueOf(mMainActivity.mCurrentUid),
                            squareResult.fromuid, squareResult.circle_id, squareResult.fromuid,
                            id_et_square_comment.getText().toString()), "正在加载中", true);
                }
                hideSoftInput();
                break;
            case R.id.id_iv_square_pic:
                hideSoftInput();
                if (null != v.getTag() && v.getTag() instanceof SquareResult) {
                    SquareResult squareResult = (SquareResult) v.getTag();
                    // Posts with circle_type "1" open no business card.
                    if (null != squareResult &&
                            !String.valueOf(1).equalsIgnoreCase(squareResult.circle_type)) {
                        /*展示名片*/
                        mMainActivity.showFragment(new FmBusinessCardFragment(squareResult.fromuid, getFragmentTag()));
                    }
                }
                break;
            case R.id.id_tv_square_del:
                hideSoftInput();
                if (null != v.getTag() && v.getTag() instanceof SquareResult) {
                    // Deletion asks for confirmation first, and only when loginDingdang() returns
                    // true.
                    if (loginDingdang()) {
                        deleteSquareResult((SquareResult) v.getTag());
                    }
                }
                break;
            case R.id.id_ll_square_praise:
                hideSoftInput();
                if (null != v.getTag() && v.getTag() instanceof SquareResult){
                    SquareResult squareResult = (SquareResult) v.getTag();
                    // The post's current praise_status goes with the request. onSuccess later
                    // flips it on a "200" reply.
                    if (loginDingdang() && null != squareResult) {
                        //点赞请求
                        requestByTask(new Praise(squareResult, String.valueOf(mMainActivity.mCurrentUid),
                                squareResult.circle_id, squareResult.fromuid,
                                squareResult.praise_status), "正在加载中", true);
                    }
                }
                break;
            case R.id.id_ll_square_message:
                if (null != v.getTag() && v.getTag() instanceof SquareResult){
                    if (loginDingdang()) {
                        // Stores the target post that a later send tap will comment on.
                        squareResult = (SquareResult) v.getTag();
                        // The bottom tab is hidden so the comment bar can take its place above the
                        // keyboard.
                        if (null != include_bottom && include_bottom.isShown()) {
                            include_bottom.setVisibility(View.GONE);/*隐藏*/
                        }
                        showSoftInput(id_et_square_comment);
                    }
                }
                break;
            // Here the tag is an Integer index used directly on mSquareResult, with no header
            // offset, unlike onItemClick.
            case R.id.id_tv_square_all_comment:
                hideSoftInput();
                //查看详情
                int position = (Integer)v.getTag();
                /*圈子详情*/
                mMainActivity.showFragment(new FmDetailFragment(mSquareResult.get(position).uid,
                        mSquareResult.get(position).circle_id));
                break;
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // Only -3 and -2 are handled. -3 shows the comment bar, -2 hides it and brings the bottom
        // tab back, and other values are ignored.
        switch (state){
            case -3:
                id_ll_square_comment.setVisibility(View.VISIBLE);
                break;
            case -2:
                if(null != include_bottom && !include_bottom.isShown()) {
                    include_bottom.setVisibility(View.VISIBLE);/*显示*/
                }
                id_ll_square_comment.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps open the detail page only while the comment bar is hidden. The list position
        // counts one leading row, so position 1 reads the first post at index 0.
        if(null == id_ll_square_comment || !id_ll_square_comment.isShown()) {
            hideSoftInput();
            id_et_square_comment.setText("");
            /*圈子详情*/
            mMainActivity.showFragment(new FmDetailFragment(mSquareResult.get(position - 1).uid,
                    mSquareResult.get(position - 1).circle_id));
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Handles a LoginEvent, which can trigger a refresh, and a CircleDetailEvent, which
        // updates or removes a post. Other event types only reach the super call.
        if (null != event){
            if (event instanceof LoginEvent) {
                LoginEvent loginEvent = (LoginEvent)event;
                if (loginEvent.isReflash()){
                    // refreshData(false) sends no request here. It only runs the super refresh.
                    refreshData(false);
                }
            } else if (event instanceof CircleDetailEvent){
                CircleDetailEvent circleDetailEvent = (CircleDetailEvent)event;
                String circleID = circleDetailEvent.getCircleID();
                // Events without a circle id are ignored.
                if (Utils.isNull(circleID)){
                    return;
                }

                for (int i = 0; null != mSquareResult && i < mSquareResult.size(); i ++){
                    SquareResult dingdangDevice = mSquareResult.get(i);
                    // Matches by circle_id, and only the first match is handled.
                    if (circleID.equals(dingdangDevice.circle_id)) {
                        if (circleDetailEvent.isDel()) {
                            // A deletion event drops the post. Otherwise the post is replaced by
                            // the event's copy at the same index, so its place in the feed is
                            // kept.
                            mSquareResult.remove(i);
                        } else {
                            mSquareResult.remove(i);
                            mSquareResult.add(i, circleDetailEvent.getSquareResult());
                        }
                        operateData();
                        mSquareAdapter.notifyDataSetChanged();

                        // Stops after one match, which also avoids walking the list after its
                        // indexes have shifted.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds a confirm dialog for one post. Nothing is sent until the user picks the confirm
     * choice.
     */
    private void deleteSquareResult(final SquareResult squareResult) {
        if (null != squareResult) {
            // Any dialog still open is closed first, so two confirm dialogs are never stacked.
            if (null != dialogUtils) {
                dialogUtils.dismiss();
                dialogUtils = null;
            }
            dialogUtils = new DialogUtils(mMainActivity, "", "确定要删除吗？",
                    new DialogUtils.OnDialogSelectId() {
                        @Override
                        public void onClick(int id) {
                            // Choice 0 just closes the dialog. Choice 1 sends the delete request,
                            // whose reply is handled in onSuccess and onFail, and then closes it.
                            switch (id) {
                                case 0:
                                    dialogUtils.dismiss();
                                    dialogUtils = null;
                                    break;
                                case 1:
                                    requestByTask(new CircleDelete(squareResult, String.valueOf(mMainActivity.mCurrentUid),
                                            squareResult.circle_id));
                                    dialogUtils.dismiss();
                                    dialogUtils = null;
                                    break;
                            }
                        }
                    }, 0);
            dialogUtils.setConfirmText("确定");
            dialogUtils.show();
        }
    }

    /**
     * Replaces the whole cached feed with the given posts. A null or empty list returns early and
     * leaves the existing rows in place.
     */
    public void saveDb(ArrayList<SquareResult> squareResults){
        if (null == squareResults || squareResults.isEmpty()){
            return;
        }
        SquareResultDBM squareResultDBM = DDApplication.getInstance().getDBDingdangUserHelper().
                getSquareResultDBM();

        if (null != squareResultDBM) {
            // Old rows are deleted before the new ones are written, so the cache holds only the
            // posts passed in.
            squareResultDBM.deleteSquares();

            for (SquareResult squareResult : squareResults) {
                if (null != squareResult) {
                    // Each saved row is marked with db type "2" before it is written.
                    squareResult.circle_square_db_type = "2";
                    squareResultDBM.createOrUpdate(squareResult);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the cache in step with the first page of the feed. An empty list writes nothing.
     */
    private void operateData(){
        if (null == mSquareResult || mSquareResult.isEmpty()){
            return;
        }
        ArrayList<SquareResult> pages = new ArrayList<>();

        // With 23 posts, only entries 0 to 9 are copied and saved. With 7 posts, the list itself
        // is passed on whole.
        if (mSquareResult.size() > PAGE_SIZE){
            List<SquareResult> pageTemp = mSquareResult.subList(0, PAGE_SIZE);
            pages.addAll(pageTemp);
        }else {
            pages = mSquareResult;
        }

        saveDb(pages);
    }

    /**
     * Reacts to a newly published post by requesting its full detail. onSuccess then puts it at
     * the top of the feed.
     */
    public void onEventMainThread(CircleSquareEvent event) {
        if (null != event){
            CircleInfoPublish circleInfoPublish = event.getCircleInfoPublish();
            // A blank circle_id sends no request.
            if (!Utils.isNull(circleInfoPublish.circle_id)){
                /*圈子详情*/
                requestByTask(new CircleDetail(String.valueOf(mMainActivity.mCurrentUid),
                        String.valueOf(mMainActivity.mCurrentUid), circleInfoPublish.circle_id), "", false);
            }
        }
    }
}
