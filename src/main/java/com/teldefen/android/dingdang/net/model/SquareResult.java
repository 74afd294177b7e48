/*
 * Maps one square or circle post to an ORMLite table for local storage. Each plain field is a
 * String column, including counts such as comment_num and praise_num, so callers parse them
 * themselves. The comment, circle_image and praise lists are stored with DataType.SERIALIZABLE,
 * which writes each list as one serialized value. That is why their element classes implement
 * Serializable. The class declares no constructor, so the default no-argument constructor that
 * ORMLite needs is present.
 */
package com.teldefen.android.dingdang.net.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable
public class SquareResult{

    @DatabaseField
    public String circle_square_db_type;
    
    @DatabaseField
    public String uid;
    
    @DatabaseField
    public String friend_remark;
    
    @DatabaseField
    public String real_name;
    
    @DatabaseField
    public String portrait;
    
    @DatabaseField
    public String company; // 公司名称

    @DatabaseField
    public String identity; // 职位
    
    @DatabaseField
    public String circle_type; // 消息分类

    @DatabaseField
    public String city; // 城市

    @DatabaseField
    public String circle_id;
    
    @DatabaseField
    public String comment_num;
    
    @DatabaseField
    public String praise_num; // 被赞次数
    
    /**
     * Saved as a single serialized value, not as rows in another table, so single comments cannot
     * be queried on their own.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<Comment> comment;
    
    @DatabaseField
    public String circle_message;
    
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<Image> circle_image;
    
    @DatabaseField
    public String nickname; //昵称
    
    @DatabaseField
    public String gender; // 性别
    
    @DatabaseField
    public String created_time; // 创建时间
    
    @DatabaseField
    public String fromuid;
    
    @DatabaseField
    public String friend_status;
    
    @DatabaseField
    public String praise_status;
    
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<Praise> praise;
    
    /**
     * One user who praised the post. It is a non-static inner class, so each instance is tied to
     * an enclosing SquareResult.
     */
    public class Praise implements Serializable{
        
        public String fromuid;
        
        public String nickname;
        
        public String friend_remark;
        
        public String portrait;
        
        public String company;
        
        public String identity;
        
        public String gender;
        
        public String friend_status;
        
    } 
    
    public class Comment implements Serializable{
        
        public String from_username;
        public String from_username_nickname;
        public String from_username_portrait;
        public String circle_comment;
        public String to_username;
        public String to_gender;
        public String to_username_nickname;
        public String to_username_portrait;
        public String from_gender;
        public String insert_time;

        /**
         * Joins the nickname and the text with ": ". For example, nickname "A" and comment "nice"
         * give "A: nice", and a null field prints as "null".
         */
        @Override
        public String toString() {
            return from_username_nickname + ": " + circle_comment;
        }
        
    } 
    
    public class Image implements Serializable{
        public String image;
    }
    
}
