package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class EditCardContact extends BaseData {

    @Expose
    private String address;

    @Expose
    private String tel;

    @Expose
    private String email;

    public EditCardContact(String address, String tel, String email) {
        this.address = address;
        this.tel = tel;
        this.email = email;
        // Same editcard endpoint as EditCardWork; the body fields tell them apart.
        xurl += "editcard";
    }

}
