/*
 * Fetches a list of people from "commonconcernlist". The class sends nothing of its own, and the
 * answer fills list with CommonConcern rows, each read only through getters.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.List;

public class CommonConcernListData extends BaseData {

    private List<CommonConcern> list;

    public CommonConcernListData() {
        xurl += "commonconcernlist";
    }

    /**
     * Returns null until an answer with a list has been parsed.
     */
    public List<CommonConcern> getList() {
        return list;
    }

    /**
     * One person row; also the list item of InterestlistData and NearbyData.
     */
    public static class CommonConcern {

        private int uid;

        private String avatar;

        private String name;

        private String post;

        private String company;

        /**
         * In metres.
         */
        private double distance;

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

        public String getCompany() {
            return company;
        }

        /**
         * A plain double of metres. For example, 1500.0 shows as 1.5 km only if the caller divides
         * by 1000.
         */
        public double getDistance() {
            return distance;
        }

        public String getTip() {
            return tip;
        }
    }

}
