/*
 * A request with no fields that only appends "logout" to xurl.
 */
package com.teldefen.android.dingdang.net.model;

public class LogOutData extends BaseData{
    
    public LogOutData() {
        xurl += "logout";
    }

}
