/*
 * Lists the activities of group gid: only gid is sent, and the constructor appends
 * "groupactivitylist" to xurl. Each GActivityInfo in the list can be sorted by end time through
 * compareTo.
 */
package com.teldefen.android.dingdang.net.model.group;

import com.teldefen.android.dingdang.net.model.BaseData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GroupActivityListData extends BaseData {

    @Expose
    private int gid;

    private List<GActivityInfo> list;

    public GroupActivityListData(int gid) {
        this.gid = gid;
        xurl += "groupactivitylist";
    }

    public List<GActivityInfo> getList() {
        return list;
    }

    /**
     * Ordered by end time, so a reversed sort puts running activities first. Times are in seconds.
     */
    public static class GActivityInfo implements Comparable<GActivityInfo> {

        private int tid;

        private String title;

        private String cover;

        private String address;

        /**
         * Boxed, so unlike the int fields it can hold null.
         */
        private Integer begintime;

        private Integer endtime;

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getAddress() {
            return address;
        }

        public Integer getBegintime() {
            return begintime;
        }

        public Integer getEndtime() {
            return endtime;
        }

        @Override
        public int compareTo(GActivityInfo another) {
            // Both endtime values must be non-null, since this dereferences endtime and
            // Integer.compareTo unboxes the argument; e.g. 1000 against 2000 gives a negative
            // result, so the earlier end sorts first in ascending order.
            return endtime.compareTo(another.endtime);
        }
    }

}
