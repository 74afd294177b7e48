package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

/**
 * Acknowledges the polled messages with these uuids, so the server drops them from the queue.
 */
public class MessageCallBackData extends BaseData {

    @Expose
    private String[] uuids;

    /**
     * 1 point, 2 group, 3 system
     */
    @Expose
    private int type;

    public MessageCallBackData() {
        xurl += "messagecallback";
    }

    public void setUuids(String[] uuids) {
        this.uuids = uuids;
    }

    public void setType(int type) {
        this.type = type;
    }

}
