package com.teldefen.android.dingdang.tools;

import static org.junit.Assert.assertEquals;

import android.text.Html;
import android.text.Spanned;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.db.chat.ChatDBM;
import com.teldefen.android.dingdang.db.friend.Friend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @After
    public void shutDownFresco() {
        Fresco.shutDown();
    }

    private static Chat chat(String id, String content) {
        Chat chat = new Chat();
        chat.setChatid(id);
        chat.setMsgContent(content);
        return chat;
    }

    @Test
    public void aChatRowStoredTwiceIsOneRow() {
        DDApplication.getInstance().userId = 100;
        DDApplication.getInstance().getDBDingdangUserHelper().changeUid();
        ChatDBM chats = DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM();
        chats.createOrUpdate(chat("uuid-1", "你好"));
        chats.createOrUpdate(chat("uuid-1", "你好"));
        chats.createOrUpdate(chat("uuid-2", "在吗"));
        assertEquals(2, chats.getAll().size());
    }

    @Test
    public void theFriendListSortsByPinyinWithHashLast() {
        assertEquals("zs", CharacterParser.getInstance().getSelling("张三"));
        List<Friend> friends = new ArrayList<Friend>();
        for (String name : new String[]{"张三", "123", "李四", "Bob", "阿杰", "王五"}) {
            friends.add(new Friend(name, "", "", ""));
        }
        Collections.sort(friends, new MemPinyinComparator());
        List<String> letters = new ArrayList<String>();
        for (Friend f : friends) letters.add(f.getSortLetters());
        assertEquals(Arrays.asList("A", "B", "L", "W", "Z", "#"), letters);
    }

    @Test
    public void thePerUserDatabaseFollowsTheUserWhoLogsIn() {
        DDApplication app = DDApplication.getInstance();
        app.userId = 101;
        app.getDBDingdangUserHelper().changeUid();
        app.getDBDingdangUserHelper().getChatDBM().createOrUpdate(chat("a", "用户101的消息"));
        app.userId = 102;
        app.getDBDingdangUserHelper().changeUid();
        assertEquals("dingdang102.db", app.getDBDingdangUserHelper().getDatabaseName());
        assertEquals(0, app.getDBDingdangUserHelper().getChatDBM().getAll().size());
        app.userId = 101;
        app.getDBDingdangUserHelper().changeUid();
        assertEquals("用户101的消息", app.getDBDingdangUserHelper().getChatDBM().getAll().get(0).getMsgContent());
    }

    @Test
    public void aMentionedNameWithMarkupShowsAndIsSentAsWritten() {
        Friend friend = new Friend();
        friend.name = "<b>李</b>&'";
        friend.uid = 7;
        Spanned shown = Html.fromHtml(Friend.getAtString(friend));
        assertEquals("@<b>李</b>&'", shown.toString());
        assertEquals("[[[<b>李</b>&'|7]]]", FormatMark.getFormatText(shown));
    }
}
