/*
 * Fetches people from "nearby"; it sends nothing of its own and parses the answer into
 * CommonConcern rows.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.List;

public class NearbyData extends BaseData {

    private List<CommonConcernListData.CommonConcern> list;

    public NearbyData() {
        xurl += "nearby";
    }

    public List<CommonConcernListData.CommonConcern> getList() {
        return list;
    }

}
