/*
 * Sends a store's address, name, area, years in business and photo list to the "editcard" route,
 * the same route EditCardWork uses. Every field is @Expose.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.LinkedList;

public class ServiceStoreData extends BaseData {

    @Expose
    private String storeAddress;
    @Expose
    private String storeName;
    @Expose
    private int manageArea;
    @Expose
    private int manageYear;
    @Expose
    private LinkedList<String> photos;

    /**
     * Parameters come in the order address, name, area, year, photos, but manageYear is assigned
     * after photos. The list is stored by reference, so later changes the caller makes to
     * mPicDataPaths show up in this request. photos has no getter or setter.
     */
    public ServiceStoreData(String storeAddress, String storeName, int manageArea, int manageYear,
            LinkedList<String> mPicDataPaths) {
        this.storeAddress = storeAddress;
        this.storeName = storeName;
        this.manageArea = manageArea;
        this.photos = mPicDataPaths;
        this.manageYear = manageYear;
        xurl += "editcard";
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getManageArea() {
        return manageArea;
    }

    public void setManageArea(int manageArea) {
        this.manageArea = manageArea;
    }

    public int getManageYear() {
        return manageYear;
    }

    public void setManageYear(int manageYear) {
        this.manageYear = manageYear;
    }
}
