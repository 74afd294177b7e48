/*
 * User search by keyword: only keyword is sent, the constructor appends "searchuser" to xurl, and
 * results are read as SearchUser entries through getList.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SearchUserData extends BaseData {

    @Expose
    private String keyword;

    private List<SearchUser> list;

    public SearchUserData(String keyword) {
        this.keyword = keyword;
        xurl += "searchuser";
    }

    public List<SearchUser> getList() {
        return list;
    }

    public static class SearchUser {

        private int uid;

        private String name;

        private String avatar;

        private int relation;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }
    }

}
