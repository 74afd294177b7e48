/*
 * Edit request for an existing store: it carries the fields of StoreAddData plus the store id, all
 * of them sent, and the constructor appends "storeedit" to xurl.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class StoreEditData extends BaseData {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String address;

    @Expose
    private int area;

    @Expose
    private int year;

    @Expose
    private List<String> photos;

    public StoreEditData(String id, String name, String address, int area, int year,
            List<String> photos) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.area = area;
        this.year = year;
        // Kept by reference, not copied.
        this.photos = photos;
        xurl += "storeedit";
    }

}
