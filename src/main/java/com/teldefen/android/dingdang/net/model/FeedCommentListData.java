/*
 * Loads the comments of topic tid from "feedcommentlist". tid is the only request field, and the
 * answer fills list with Comment rows. Comment keeps approval_num and has_approval writable, so a
 * row can be updated in place after an approval change.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FeedCommentListData extends BaseData {

    @Expose
    private int tid;

    private List<Comment> list;

    public FeedCommentListData(int tid) {
        this.tid = tid;
        xurl += "feedcommentlist";
    }

    public List<Comment> getList() {
        return list;
    }

    /**
     * One comment; FeedApprovalListData reuses it for approvals (name, avatar, time only).
     */
    public static class Comment {

        /**
         * The value that FeedCommentApprovalData needs as comment_id.
         */
        private int id;

        private String name;

        private String avatar;

        private String content;

        /**
         * In seconds.
         */
        private int time;

        /**
         * A count kept beside has_approval; both can be rewritten through the setters below.
         */
        private int approval_num;

        private int has_approval;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public int getTime() {
            return time;
        }

        public int getApproval_num() {
            return approval_num;
        }

        /**
         * The only setters of Comment; its other fields keep their parsed values.
         */
        public void setApproval_num(int approval_num) {
            this.approval_num = approval_num;
        }

        public int getHas_approval() {
            return has_approval;
        }

        public void setHas_approval(int has_approval) {
            this.has_approval = has_approval;
        }
    }

}
