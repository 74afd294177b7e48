/*
 * Builds the body of a chat send request for the "pub" route. Each static factory starts from the
 * no-argument constructor, which sets the route and a fresh uuid, and then fills in the fields
 * through setters. A factory sets ruid with type 1 for point-to-point, or gid with type 2 for a
 * group. data_type is 1 for text, 2 for a picture, 3 for voice and 4 for a card. verifystr is
 * always the MD5 of whatever ends up in data, so it is computed last. fromDBChat rebuilds the same
 * request from a stored Chat.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.tools.MD5;
import com.teldefen.android.dingdang.tools.UUID;
import com.teldefen.android.dingdang.tools.Utils;
import com.google.gson.annotations.Expose;

public class ChatSendMessageData extends BaseData{
    
    @Expose
    private int ruid;
    
    @Expose
    private String data;
    
    @Expose
    private String verifystr;
    
    @Expose
    private int type;
    
    @Expose
    private int data_type;
    
    public String uuid;
    
    /**
     * Stays 0 unless the voice factories, the five-argument constructor or fromDBChat set it.
     */
    @Expose
    private int length = 0;
    
    /**
     * Stays 0 for the point-to-point factories, so a request carries either a real ruid or a real
     * gid.
     */
    @Expose
    private int gid = 0;
    
    private String url;
    
    /**
     * Sets the endpoint and a fresh uuid; the factory methods fill in the rest through setters.
     */
    public ChatSendMessageData(){
        xurl+="pub";
        this.uuid = UUID.uuid2();
    }
    
    /**
     * ruid is never set here and stays 0. The data argument is a file path. Its content is read
     * first, and the digest is taken over that content, not over the path, so the order of these
     * two lines matters.
     */
    public ChatSendMessageData(int gid,int type,int data_type , int length ,String data){
        this.type = type;
        this.data_type = data_type;
        this.length = length;
        this.gid = gid;
        this.xurl+="pub";
        this.data = Utils.getFileData(data);
        verifystr = MD5.getMD5(this.data);
        this.uuid = UUID.uuid2();
    }
    
    /**
     * 文本消息，点对点
     */
    public static ChatSendMessageData getPointMessageText(int ruid , String context){
        ChatSendMessageData sendMessageData = new ChatSendMessageData();
        sendMessageData.setRuid(ruid);
        sendMessageData.setData(context);
        sendMessageData.setType(1);
        sendMessageData.setData_type(1);
        // Hashing context gives the same result as hashing data, because data was just set to
        // context.
        sendMessageData.setVerifystr(MD5.getMD5(context));
        return sendMessageData;
    }
    
    /**
     * 图片消息，点对点
     */
    public static ChatSendMessageData getPointMessagePic(int ruid , String pic){
        ChatSendMessageData sendMessageData = new ChatSendMessageData();
        sendMessageData.setRuid(ruid);
        sendMessageData.setData(Utils.getFileData(pic));
        sendMessageData.setType(1);
        sendMessageData.setData_type(2);
        // The digest reads back the file data through getData, so it must come after setData;
        // hashing pic would hash the path instead.
        sendMessageData.setVerifystr(MD5.getMD5(sendMessageData.getData()));
        return sendMessageData;
    }
    
    /**
     * 语音消息，点对点
     */
    public static ChatSendMessageData getPointMessageVoc(int ruid , String file , int length){
        ChatSendMessageData sendMessageData = new ChatSendMessageData();
        sendMessageData.setRuid(ruid);
        sendMessageData.setData(Utils.getFileData(file));
        // Only the voice factories set length; picture and text requests keep 0.
        sendMessageData.setLength(length);
        sendMessageData.setType(1);
        sendMessageData.setData_type(3);
        sendMessageData.setVerifystr(MD5.getMD5(sendMessageData.getData()));
        return sendMessageData;
    }
    
    /**
     * 文本消息 ，群组
     */
    public static ChatSendMessageData getGroupMessageText(int gid,String context){
        ChatSendMessageData sendMessageData = new ChatSendMessageData();
        sendMessageData.setGid(gid);
        sendMessageData.setData(context);
        sendMessageData.setType(2);
        sendMessageData.setData_type(1);
        sendMessageData.setVerifystr(MD5.getMD5(context));
        return sendMessageData;
    }
    
    /**
     * 群组聊天图片消息
     */
    public static ChatSendMessageData getGroupMessagePic(int gid,String pic){
        ChatSendMessageData sendMessageData = new ChatSendMessageData();
        sendMessageData.setGid(gid);
        sendMessageData.setData(Utils.getFileData(pic));
        sendMessageData.setType(2);
        sendMessageData.setData_type(2);
        sendMessageData.setVerifystr(MD5.getMD5(sendMessageData.getData()));
        return sendMessageData;
    }
    
    /**
     * 群组语音消息
     */
    public static ChatSendMessageData getGroupMessageVoc(int gid , String file , int length){
        ChatSendMessageData sendMessageData = new ChatSendMessageData();
        sendMessageData.setGid(gid);
        sendMessageData.setData(Utils.getFileData(file));
        sendMessageData.setLength(length);
        sendMessageData.setType(2);
        sendMessageData.setData_type(3);
        sendMessageData.setVerifystr(MD5.getMD5(sendMessageData.getData()));
        return sendMessageData;
    }
    
    /**
     * 群组 ，发送名片
     */
    public static ChatSendMessageData getMessageGroupCard(int gid , int id){
        // A card sends only the id as a decimal string. For example, id 42 gives data "42" and
        // verifystr MD5("42").
        ChatSendMessageData sendMessageData = new ChatSendMessageData();
        sendMessageData.setGid(gid);
        sendMessageData.setData(String.valueOf(id));
        sendMessageData.setType(2);
        sendMessageData.setData_type(4);
        sendMessageData.setVerifystr(MD5.getMD5(sendMessageData.getData()));
        return sendMessageData;
    }
    
    /**
     * 点对点 ，发送名片
     */
    public static ChatSendMessageData getMessagePointCard(int rid , int id){
        ChatSendMessageData sendMessageData = new ChatSendMessageData();
        sendMessageData.setRuid(rid);
        sendMessageData.setData(String.valueOf(id));
        sendMessageData.setType(1);
        sendMessageData.setData_type(4);
        sendMessageData.setVerifystr(MD5.getMD5(sendMessageData.getData()));
        return sendMessageData;
    }
    
    public int getRuid() {
        return ruid;
    }
    public void setRuid(int ruid) {
        this.ruid = ruid;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public String getVerifystr() {
        return verifystr;
    }
    public void setVerifystr(String verifystr) {
        this.verifystr = verifystr;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getData_type() {
        return data_type;
    }
    public void setData_type(int data_type) {
        this.data_type = data_type;
    }
    public int getLength() {
        return length;
    }
    public void setLength(int length) {
        this.length = length;
    }
    public int getGid() {
        return gid;
    }
    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Rebuilds a send request from a stored Chat: a picture or voice goes out as the data of its
     * file at msgUrl, a card as its id. The stored uuid is reused instead of a new one.
     */
    public static ChatSendMessageData fromDBChat(Chat chat){
        ChatSendMessageData messageData = new ChatSendMessageData();
        // Both ruid and gid are copied whatever the type, so the unused one carries whatever the
        // Chat holds.
        messageData.setRuid(chat.getToUid());
        int t = chat.getMsgType();
        // Types 2 and 3 send the data of the file at msgUrl. Type 4 sends the part before the
        // first "|", so "42|card" gives "42", and content with no "|" is sent whole. Every other
        // type sends msgContent unchanged. The pipe is escaped because split takes a regular
        // expression, where a bare "|" would match the empty string.
        messageData.setData(t == 2 || t == 3 ? Utils.getFileData(chat.getMsgUrl()) : t == 4 ? chat.getMsgContent().split("\\|")[0] : chat.getMsgContent());
        messageData.setVerifystr(MD5.getMD5(messageData.getData()));
        messageData.setType(chat.getType());
        messageData.setData_type(chat.getMsgType());
        // recorderTime goes into length for every message type, not only voice.
        messageData.setLength(chat.getRecorderTime());
        messageData.setGid(chat.getGid());
        messageData.uuid = chat.getUuid();
        return messageData;
    }
    
}
