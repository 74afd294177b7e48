/*
 * Request and reply model for one activity. Only tid, marked @Expose, goes out, and the
 * constructor appends "activityinfo" to xurl to choose the endpoint. The reply fills the other
 * fields by name. state and state_tips have setters, so callers can change them after the reply.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ActivityInfoData extends BaseData {

    /**
     * The only field sent; Client's expose-only Gson leaves out every other field.
     */
    @Expose
    private int tid;

    private String title;

    private String cover;

    private String content;

    private String address;

    private String location;

    /**
     * 组织者名字
     */
    private String creator;

    private int creator_uid;

    /**
     * Times are in seconds.
     */
    private int begintime;

    private int endtime;

    private int deadline;

    private int applynum;

    private int maxperson;

    /**
     * Starts as an empty list, which stays when the reply has no photo key.
     */
    private ArrayList<String> photo = new ArrayList<String>();

    /**
     * Form labels separated by spaces; empty when no form is needed.
     */
    private String applyform;

    private int state;

    private String state_tips;

    private int has_approval;

    private int repost_num;

    private int approval_num;

    private int comment_num;

    /**
     * Appends to the xurl value that BaseData sets up, which newApiUrl later puts after "action=".
     */
    public ActivityInfoData(int tid) {
        this.tid = tid;
        xurl += "activityinfo";
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getCreator() {
        return creator;
    }

    public int getCreator_uid() {
        return creator_uid;
    }

    public int getBegintime() {
        return begintime;
    }

    public int getEndtime() {
        return endtime;
    }

    public int getDeadline() {
        return deadline;
    }

    public int getApplynum() {
        return applynum;
    }

    public int getMaxperson() {
        return maxperson;
    }

    public ArrayList<String> getPhoto() {
        return photo;
    }

    public String getApplyform() {
        return applyform;
    }

    public int getState() {
        return state;
    }

    /**
     * Lets a caller change the state locally after the reply.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getState_tips() {
        return state_tips;
    }

    public void setState_tips(String state_tips) {
        this.state_tips = state_tips;
    }

    public int getHas_approval() {
        return has_approval;
    }

    public int getRepost_num() {
        return repost_num;
    }

    public int getApproval_num() {
        return approval_num;
    }

    public int getComment_num() {
        return comment_num;
    }

}
