/*
 * Deletes the store whose id is sent; the constructor appends "storedelete" to xurl.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class StoreDeleteData extends BaseData {

    @Expose
    private String id;

    public StoreDeleteData(String id) {
        this.id = id;
        xurl += "storedelete";
    }

}
