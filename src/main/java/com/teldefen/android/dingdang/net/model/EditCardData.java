/*
 * Changes only the card cover by sending its URL to the "editcard" action.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class EditCardData extends BaseData {

    /**
     * URL of the uploaded cover picture.
     */
    @Expose
    private String cover;

    public EditCardData(String cover) {
        this.cover = cover;
        xurl += "editcard";
    }

}
