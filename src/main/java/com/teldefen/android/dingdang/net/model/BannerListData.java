/*
 * Fetches banners from "bannerlist". The request has no @Expose fields of its own, and the answer
 * fills list with BannerImage entries.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.List;

public class BannerListData extends BaseData {

    private List<BannerImage> list;

    public BannerListData() {
        xurl += "bannerlist";
    }

    /**
     * Returns null if the answer had no list, since the field has no default.
     */
    public List<BannerImage> getList() {
        return list;
    }

    /**
     * Has only getters, so type, link and img come from parsing alone.
     */
    public static class BannerImage {

        /**
         * 1 opens link in the web view.
         */
        private int type;

        private String link;

        private String img;

        public int getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public String getImg() {
            return img;
        }
    }

}
