/*
 * Builds the request for one kind of notice list. The constructor stores the type code and appends
 * "noticelist" to the inherited xurl, and only the @Expose type goes into the request JSON. The
 * NoticeItem list has no @Expose and no setter.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NoticeListData extends BaseData {

    /**
     * 1 关注我, 2 推荐我, 3 邀请我, 4 提到我, 5 赞, 6 评论, 7 活动报名, 8 访客, 9 好友印象, 10 印象赞,
     * 11 行业标签赞
     */
    @Expose
    private int type;

    /**
     * The constructor never sets this, so it holds a value only after something outside this class
     * fills it.
     */
    private List<NoticeItem> list;

    public NoticeListData(int type) {
        this.type = type;
        xurl += "noticelist";
    }

    public List<NoticeItem> getList() {
        return list;
    }

    public static class NoticeItem {

        private String avatar;

        private String name;

        private String tip;

        /**
         * In seconds.
         */
        private int time;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getTip() {
            return tip;
        }

        public int getTime() {
            return time;
        }
    }

}
