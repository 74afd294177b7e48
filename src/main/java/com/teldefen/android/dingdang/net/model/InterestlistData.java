/*
 * Fetches people from "interestlist"; it sends no fields of its own and parses the answer into
 * CommonConcern rows.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.List;

public class InterestlistData extends BaseData {

    private List<CommonConcernListData.CommonConcern> list;

    public InterestlistData() {
        xurl += "interestlist";
    }

    public List<CommonConcernListData.CommonConcern> getList() {
        return list;
    }

}
