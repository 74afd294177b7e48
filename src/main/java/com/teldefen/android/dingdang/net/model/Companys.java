/*
 * Holds one work history entry as five @Expose strings fixed by the constructor. It has no getters
 * and no BaseData parent, so it has no action of its own, and its values leave through
 * serialization.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

/**
 * One work history entry sent inside EditCardWork.
 */
public class Companys {

    @Expose
    private String start;

    @Expose
    private String end;

    @Expose
    private String company;

    @Expose
    private String post;

    @Expose
    private String intro;

    /**
     * The argument order is start, end, company, post, intro; because all five are Strings,
     * swapping two of them still compiles.
     */
    public Companys(String start, String end, String company, String post, String intro) {
        this.start = start;
        this.end = end;
        this.company = company;
        this.post = post;
        this.intro = intro;
    }

}
