/*
 * Fills a comment row's ViewHolder with its four TextViews looked up in source, and reset sets all
 * four back to null. findRequiredView fails for any id that is absent, so every row layout handed
 * to getViewHolder must contain all four ids.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmCommentListFragment$ViewHolder$$ViewInjector {
    /**
     * source is the row view that getViewHolder passes to ButterKnife.inject along with the new
     * holder.
     */
    public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.circle.FmCommentListFragment.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_comment_thumb, "field 'tv_comment_thumb'");
        target.tv_comment_thumb = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_comment_name, "field 'tv_comment_name'");
        target.tv_comment_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tv_comment_content'");
        target.tv_comment_content = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_comment_date, "field 'tv_comment_date'");
        target.tv_comment_date = (TextView) view;
    }

    public static void reset(com.teldefen.android.dingdang.fragments.circle.FmCommentListFragment.ViewHolder target) {
        target.tv_comment_thumb = null;
        target.tv_comment_name = null;
        target.tv_comment_content = null;
        target.tv_comment_date = null;
    }
}
