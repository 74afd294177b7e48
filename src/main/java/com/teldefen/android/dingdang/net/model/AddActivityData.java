/*
 * Request model for creating an activity. The constructor copies all sixteen arguments into
 * @Expose fields, which BaseData marks as the request body, and appends "addactivity" to the
 * inherited xurl. The server's reply lands in the BaseData fields of this same object, so the
 * caller checks getSuccess() == 1 on it while the sent values stay readable.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AddActivityData extends BaseData {

    @Expose
    private String title;
    @Expose
    private String address;
    /**
     * lat and lng are primitive doubles, so a position is always sent; it is 0.0 when the caller
     * has none.
     */
    @Expose
    private double lat;
    @Expose
    private double lng;
    /**
     * begintime, endtime and deadline are int seconds, so no value above Integer.MAX_VALUE
     * (2147483647) can be passed.
     */
    @Expose
    private int begintime;
    @Expose
    private int endtime;
    @Expose
    private int deadline;
    @Expose
    private int needapply;
    @Expose
    private int maxperson;
    @Expose
    private String cover;
    @Expose
    private String applyform;
    @Expose
    private String content;
    /**
     * Declared as ArrayList rather than List, so callers must pass that concrete type.
     */
    @Expose
    private ArrayList<Integer> gids;
    @Expose
    private int showincircle;
    @Expose
    private int showinsquare;
    @Expose
    private List<String> photo;

    /**
     * Times are in seconds; gids may be null when the activity is not shared to groups.
     */
    public AddActivityData(String title, String address, double lat, double lng, int begintime,
            int endtime, int deadline, int needapply, int maxperson, String cover, String applyform,
            String content, ArrayList<Integer> gids, int showincircle, int showinsquare,
            List<String> photo) {
        this.title = title;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.begintime = begintime;
        this.endtime = endtime;
        this.deadline = deadline;
        this.needapply = needapply;
        this.maxperson = maxperson;
        this.cover = cover;
        this.applyform = applyform;
        this.content = content;
        this.gids = gids;
        this.showincircle = showincircle;
        this.showinsquare = showinsquare;
        this.photo = photo;
        // += keeps whatever BaseData put in xurl, an empty string by default, in front of the
        // action.
        xurl += "addactivity";
    }

}
