/*
 * Requests the approval list of a feed item, tid, from the "feedapprovallist" route. The
 * one-argument constructor leaves limit and skip at 0; the three-argument one takes limit before
 * skip. list is not @Expose and reuses the Comment type from FeedCommentListData.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FeedApprovalListData extends BaseData {

    @Expose
    private int tid;
    
    @Expose
    private int limit;
    
    @Expose
    private int skip;
    
    private List<FeedCommentListData.Comment> list;
    
    public FeedApprovalListData(int tid) {
        this.tid = tid;
        xurl += "feedapprovallist";
    }
    
    /**
     * The argument order is tid, limit, skip. For example, (7, 20, 40) sends tid 7, limit 20 and
     * skip 40 unchanged.
     */
    public FeedApprovalListData(int tid,int limit,int skip) {
        this.tid = tid;
        this.limit = limit;
        this.skip = skip;
        xurl += "feedapprovallist";
    }
    
    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public List<FeedCommentListData.Comment> getList() {
        return list;
    }

    public void setList(List<FeedCommentListData.Comment> list) {
        this.list = list;
    }

}
