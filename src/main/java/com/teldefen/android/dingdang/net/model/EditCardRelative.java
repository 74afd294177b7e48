/*
 * Edits the card's sign, interest and industry through "editcard", sending all three strings as
 * given.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class EditCardRelative extends BaseData {

    @Expose
    private String sign;

    /**
     * Labels separated by spaces, like industry.
     */
    @Expose
    private String interest;

    /**
     * A single string, while CardInfoData returns industry as a list of labels.
     */
    @Expose
    private String industry;

    public EditCardRelative(String sign, String interest, String industry) {
        this.sign = sign;
        this.interest = interest;
        this.industry = industry;
        xurl += "editcard";
    }

}
