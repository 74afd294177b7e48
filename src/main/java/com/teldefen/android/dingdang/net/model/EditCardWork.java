/*
 * Sends the card's job history to the "editcard" route, together with the current company and
 * post. The constructor sets only companys.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class EditCardWork extends BaseData {

    @Expose
    public ArrayList<Companys> companys;

    /** The current job, shown at the top of the card. */
    @Expose
    public String company;

    @Expose
    public String post;
    
    public EditCardWork(List<Companys> mList){
        // The cast requires mList to be an ArrayList; any other List throws ClassCastException.
        // The list is stored without being copied.
        companys = (ArrayList<Companys>) mList ;
        xurl += "editcard";
    }
    
    public ArrayList<Companys> getCompanys() {
        return companys;
    }

    public void setCompanys(ArrayList<Companys> companys) {
        this.companys = companys;
    }
    
}
