/*
 * Shows the comments for one id, mTid, in a pull-to-refresh list. initData posts a
 * FeedCommentListData request for mTid through the Client singleton, with this fragment as
 * listener. onSuccess appends the returned comments to mCommentList, ends the refresh state and
 * tells CommentAdapter to redraw. The adapter reads mCommentList directly, and ViewHolder keeps
 * each row's views in that row's tag.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FeedCommentListData;
import com.teldefen.android.dingdang.tools.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FmCommentListFragment extends BaseFragment implements Client.HttpLisener {
    /**
     * The constructor overwrites this initial value before any request is built.
     */
    private int mTid = 79;
    /**
     * Only ever appended to, so a second response adds its comments after those of the first.
     */
    private List<FeedCommentListData.Comment> mCommentList = new ArrayList<FeedCommentListData.Comment>();

    private PullToRefreshListView comment_refresh_list;
    private CommentAdapter commentAdapter;

    public FmCommentListFragment(int tid) {
        mTid = tid;
        Log.e(TAG, "mTid" + mTid);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_listview, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        // The adapter is attached now while the list is still empty; rows appear only after
        // onSuccess calls notifyDataSetChanged.
        commentAdapter = new CommentAdapter();

        comment_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        comment_refresh_list.setAdapter(commentAdapter);
    }

    @Override
    protected void initData() {
        // The request carries mTid, and its answer comes back through onSuccess as BaseData.
        FeedCommentListData commentList = new FeedCommentListData(mTid);
        Client.getInstance().post(commentList, this);
        super.initData();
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
    public void onSuccess(int code, Header[] headers, BaseData basedata) {
        // Responses of any other BaseData type are ignored, and the refresh state is left
        // unchanged for them.
        if (basedata instanceof FeedCommentListData) {
            FeedCommentListData commentList = (FeedCommentListData) basedata;
            List<FeedCommentListData.Comment> list = commentList.getList();
            // An empty list leaves the count as it is, but the refresh is still marked complete.
            mCommentList.addAll(list);
            Log.e(TAG, "asd" + mCommentList.size());
            comment_refresh_list.onRefreshComplete();
            commentAdapter.notifyDataSetChanged();

        }
    }

    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCommentList.size();
        }

        @Override
        public FeedCommentListData.Comment getItem(int position) {

            return mCommentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            // Recycled rows are reused, and the row layout is inflated only for a new row.
            if (converView == null) {
                converView = mMainActivity.getLayoutInflater().inflate(R.layout.item_topic_comment, null);
            }
            // On a reused row the holder comes from its tag, so injection runs once per row view.
            ViewHolder holder = ViewHolder.getViewHolder(converView);
            FeedCommentListData.Comment comment = getItem(position);
            holder.tv_comment_content.setText(comment.getContent());
            holder.tv_comment_name.setText(comment.getName());
            // The thumb view gets the fixed text "100" whatever the comment holds.
            holder.tv_comment_thumb.setText("100");
            // The comment time is formatted by Utils.getSimpleLongTime before display.
            holder.tv_comment_date.setText(Utils.getSimpleLongTime(comment.getTime()));

            return converView;
        }
    }

    /**
     * Its four fields are filled by FmCommentListFragment$ViewHolder$$ViewInjector.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_comment_thumb)
        TextView tv_comment_thumb;
        @InjectView(R.id.tv_comment_name)
        TextView tv_comment_name;
        @InjectView(R.id.tv_comment_content)
        TextView tv_comment_content;
        @InjectView(R.id.tv_comment_date)
        TextView tv_comment_date;



        /**
         * The first call on a new row finds no tag, creates a holder, injects it and tags the
         * view. Later calls on the same recycled view return that stored holder.
         */
        public static ViewHolder getViewHolder(View convertView){
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if(holder == null){
                holder = new ViewHolder();
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            }

            return holder;
        }
    }
}
