/*
 * Uploads a file to the "fileupload" route as its data plus the MD5 of that data in verifystr. The
 * constructor sets the route and the type before reading the file, so an unreadable path makes the
 * constructor itself throw. setData and setVerifystr are independent: setting data alone leaves
 * verifystr holding the digest of the earlier data.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.tools.MD5;
import com.teldefen.android.dingdang.tools.Utils;
import com.google.gson.annotations.Expose;

public class FileUploadData extends BaseData{

    @Expose
    private String data;
    
    @Expose
    private String verifystr;
    
    @Expose
    private int type;
    
    public FileUploadData(String filePath,int type){
        xurl += "fileupload";
        this.type = type;
        setFileData(filePath);
    }
    
    /**
     * If getFileData throws, it is rethrown as an IllegalArgumentException and
     * data and verifystr keep their previous values.
     */
    public void setFileData(String picPath){
        try {
            data = Utils.getFileData(picPath);
            
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read file: " + picPath, e);
        }
        // This line runs only after a successful read, so verifystr always matches the data just
        // loaded.
        verifystr = MD5.getMD5(data);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVerifystr() {
        return verifystr;
    }

    public void setVerifystr(String verifystr) {
        this.verifystr = verifystr;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
