/*
 * Lists the join requests of group gid: only gid is sent, and the constructor appends
 * "joingrouplist" to xurl. Each JMember carries the request id that GroupInviteauditData sends
 * back with its answer.
 */
package com.teldefen.android.dingdang.net.model.group;

import com.teldefen.android.dingdang.net.model.BaseData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class JoinGroupListData extends BaseData {

    @Expose
    private int gid;

    private List<JMember> list;

    public JoinGroupListData(int gid) {
        this.gid = gid;
        xurl += "joingrouplist";
    }

    public List<JMember> getList() {
        return list;
    }

    /**
     * One join request.
     */
    public static class JMember {

        private String id;

        private String name;

        private String avatar;

        /**
         * 0 pending, 1 agreed, 2 refused
         */
        private int status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Changes only this object, e.g. from 0 to 1 once a request is agreed; nothing here sends
         * it.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }

}
