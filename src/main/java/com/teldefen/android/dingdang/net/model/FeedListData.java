/*
 * Loads a feed list from "feedlist". type picks the list and tid is sent with it; the answer fills
 * list with Feed rows, whose type 50 entries hold Interested people.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FeedListData extends BaseData {

    /**
     * hot, square or circle
     */
    @Expose
    private String type;

    /**
     * 0 asks for the first page.
     */
    @Expose
    private int tid;

    private List<Feed> list;

    /**
     * type stays null until setType is called, and tid is sent as 0 unless setTid is called.
     */
    public FeedListData() {
        xurl += "feedlist";
    }

    public FeedListData(String type) {
        this.type = type;
        xurl += "feedlist";
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    /**
     * null until an answer is parsed.
     */
    public List<Feed> getList() {
        return list;
    }

    /**
     * A person in the "people you may know" strip (Feed type 50).
     */
    public static class Interested {

        /**
         * A smaller person row than CommonConcernListData.CommonConcern, with no company or
         * distance.
         */
        private int uid;

        private String avatar;

        private String name;

        private String post;

        private String tip;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getPost() {
            return post;
        }

        public String getTip() {
            return tip;
        }
    }

}
