/*
 * Searches by keyword for uid. Like the friend list, it replaces xurl instead of appending to it.
 */
package com.teldefen.android.dingdang.net.model;

public class FriendSearchByKeywordData extends BaseData{
    
    public int uid;
    public String keyword;
    
    public FriendSearchByKeywordData(int uid ,String keyword){
      this.uid = uid;
      this.keyword = keyword;
      xurl = "search";
    }

}
