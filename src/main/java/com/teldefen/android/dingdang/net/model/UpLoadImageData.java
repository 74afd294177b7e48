package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.tools.MD5;
import com.teldefen.android.dingdang.tools.Utils;
import com.google.gson.annotations.Expose;

/**
 * Uploads one picture; the answer's url is where the server keeps it.
 */
public class UpLoadImageData extends BaseData {

    @Expose
    private String data;

    @Expose
    private String verifystr;

    @Expose
    private int source;

    private String url;

    public UpLoadImageData(String picPath) {
        xurl += "uploadimage";
        data = Utils.getFileData(picPath);
        verifystr = MD5.getMD5(data);
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * The uploaded picture's URL, not a request address.
     */
    @Override
    public String getUrl() {
        return url;
    }

}
