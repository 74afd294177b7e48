/*
 * Asks for unread chat messages for a uid through an urlSuffix route rather than xurl. The chat
 * list and timeline are public fields with no @Expose.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.db.chat.Message;

import java.util.List;

public class ChatUnReadMessage extends BaseData {

    public List<Message> chat;
    
    public String uid;
    
    public String timeline;
    
    /**
     * A non-static inner class, so an instance can only be created with an enclosing
     * ChatUnReadMessage.
     */
    public class UnreadChat{
        public String friend_id;
        
        public String send_messages;
        
        public long created_time;
        
        public String message_type;
        
        public String message_duration;
        
    }
    
    public ChatUnReadMessage(String uid) {
        this.uid = uid;
        // An old API request: the route goes in urlSuffix.
        urlSuffix = "c=chat&m=getChat";
        Double.valueOf("2.13131");
    }
    
}
