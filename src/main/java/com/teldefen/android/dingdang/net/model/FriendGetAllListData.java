/*
 * Requests the friend list for uid. The constructor replaces xurl with "friendlist" instead of
 * appending to it.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.db.friend.Friend;

import java.util.ArrayList;

public class FriendGetAllListData extends BaseData{
    
    public int uid;
    
    public ArrayList<Friend> friend;
    
    public FriendGetAllListData(int uid){
        this.uid = uid;
        xurl = "friendlist";
    }
    
}
