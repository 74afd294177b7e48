/*
 * Request model for posting a topic. The constructor fills nine @Expose fields and appends
 * "addtopic" to xurl, and the answer is read from the BaseData fields of the same object.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AddTopicData extends BaseData {

    @Expose
    private String content;
    @Expose
    private List<String> photo;
    @Expose
    private int syncsquare;
    /**
     * 0 公开，1 匿名
     */
    @Expose
    private int isprivate;
    /**
     * lng and lat are boxed Float, unlike AddActivityData's doubles, so passing null leaves the
     * location out instead of sending 0.
     */
    @Expose
    private Float lng;
    @Expose
    private Float lat;
    /**
     * MD5 of voice; both are null when no voice is attached.
     */
    @Expose
    private String verifystr;
    @Expose
    private String voice;
    /**
     * Primitive int, so it is sent even with no voice, as 0.
     */
    @Expose
    private int length;

    public AddTopicData(String content, List<String> photo, int syncsquare, int isprivate, Float lng,
            Float lat, String verifystr, String voice, int length) {
        this.content = content;
        this.photo = photo;
        this.syncsquare = syncsquare;
        this.isprivate = isprivate;
        this.lng = lng;
        this.lat = lat;
        this.verifystr = verifystr;
        this.voice = voice;
        this.length = length;
        xurl += "addtopic";
    }

}
