/*
 * Fetches the friend list from "friendlist"; the answer's list is parsed straight into Friend
 * objects of the db.friend package.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.db.friend.Friend;

import java.util.List;

public class FriendListData extends BaseData {

    private List<Friend> list;

    public FriendListData() {
        xurl += "friendlist";
    }

    public List<Friend> getList() {
        return list;
    }

}
