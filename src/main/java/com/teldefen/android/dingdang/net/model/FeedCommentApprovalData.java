/*
 * Approves one comment or withdraws the approval through "feedcommentapproval", identified by
 * comment_id and set through setters.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class FeedCommentApprovalData extends BaseData {

    /**
     * Takes the value from FeedCommentListData.Comment.getId().
     */
    @Expose
    private int comment_id;

    /**
     * 1 赞, 0 取消赞
     */
    @Expose
    private int type;

    public FeedCommentApprovalData() {
        xurl += "feedcommentapproval";
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setType(int type) {
        this.type = type;
    }

}
