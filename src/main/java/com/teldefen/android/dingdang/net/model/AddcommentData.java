/*
 * Sends a comment's text for topic tid to the "addcomment" action; both fields are request body,
 * and the result is read from BaseData.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class AddcommentData extends BaseData {

    @Expose
    private int tid;

    @Expose
    private String content;

    public AddcommentData(int tid, String content) {
        this.tid = tid;
        this.content = content;
        xurl += "addcomment";
    }

}
