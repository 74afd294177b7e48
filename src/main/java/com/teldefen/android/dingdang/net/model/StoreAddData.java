/*
 * Request that adds a store: name, address, area, year and the photo URL list are all sent as
 * @Expose fields, and the constructor appends "storeadd" to xurl; id is not sent and is read
 * through getId.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class StoreAddData extends BaseData {

    @Expose
    private String name;

    @Expose
    private String address;

    /**
     * 经营面积, square metres
     */
    @Expose
    private int area;

    /**
     * 经营年限
     */
    @Expose
    private int year;

    /**
     * Photo URLs.
     */
    @Expose
    private List<String> photos;

    /**
     * The new store's id, from the reply.
     */
    private String id;

    public StoreAddData(String name, String address, int area, int year, List<String> photos) {
        this.name = name;
        this.address = address;
        this.area = area;
        this.year = year;
        // Stored by reference, not copied, so changes the caller makes to its list before the JSON
        // is built change what is sent.
        this.photos = photos;
        xurl += "storeadd";
    }

    public String getId() {
        return id;
    }

}
