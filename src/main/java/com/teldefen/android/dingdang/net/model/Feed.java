/*
 * Row model for the feed lists, filled by parsing and read through getters. Topic, activity and
 * repost rows share the one class: activity rows use cover, title, begintime, endtime and address,
 * reposts nest the original in parent, and type 50 rows carry people in list. Four fields have
 * setters, so a row's counts and flags can be updated in place.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.ArrayList;

/**
 * One row of the feed lists. type 1 topic, 2 activity, 3 repost (see parent), 50 "people you may
 * know" strip (see list). Times are in seconds.
 */
public class Feed {

    private int tid;

    private int uid;

    private int creator_uid;

    private int type;

    /**
     * Same class as the row itself, so a parent is parsed with the same fields and could hold a
     * parent of its own; null when absent.
     */
    private Feed parent;

    private String name;

    private String post;

    private String avatar;

    private String company;

    private String content;

    /**
     * Seconds in an int, like the other times here; for example, 86400 is one day.
     */
    private int addtime;

    private int approval_num;

    private int has_approval;

    private int has_collect;

    private int relation;

    private int repost_num;

    private int comment_num;

    /**
     * An array, unlike the List<String> photo that AddTopicData sends.
     */
    private String[] photo;

    private String location;

    private String voice;

    /**
     * Voice length in seconds.
     */
    private int length;

    /**
     * Its elements are FeedListData.Interested, so this class depends on FeedListData.
     */
    private ArrayList<FeedListData.Interested> list;

    private String cover;

    private String title;

    private int begintime;

    private int endtime;

    private String address;

    public int getTid() {
        return tid;
    }

    public int getUid() {
        return uid;
    }

    public int getCreator_uid() {
        return creator_uid;
    }

    public int getType() {
        return type;
    }

    public Feed getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public String getPost() {
        return post;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public String getContent() {
        return content;
    }

    public int getAddtime() {
        return addtime;
    }

    public int getApproval_num() {
        return approval_num;
    }

    /**
     * Only approval_num, has_approval, has_collect and relation have setters; every other field
     * keeps its parsed value.
     */
    public void setApproval_num(int approval_num) {
        this.approval_num = approval_num;
    }

    public int getHas_approval() {
        return has_approval;
    }

    public void setHas_approval(int has_approval) {
        this.has_approval = has_approval;
    }

    public int getHas_collect() {
        return has_collect;
    }

    public void setHas_collect(int has_collect) {
        this.has_collect = has_collect;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getRepost_num() {
        return repost_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    /**
     * Returns the array itself, so writes to it change this row.
     */
    public String[] getPhoto() {
        return photo;
    }

    public String getLocation() {
        return location;
    }

    public String getVoice() {
        return voice;
    }

    public int getLength() {
        return length;
    }

    public ArrayList<FeedListData.Interested> getList() {
        return list;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public int getBegintime() {
        return begintime;
    }

    public int getEndtime() {
        return endtime;
    }

    public String getAddress() {
        return address;
    }

}
