/*
 * Checks FriendVerifyDBM against an in-memory SQLite database whose FriendVerify table ORMLite
 * creates here. The DBM gets only the DAO built in the test, so nothing of the app's own database
 * helpers is involved.
 */
package com.teldefen.android.dingdang.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;
import com.teldefen.android.dingdang.db.friend.FriendVerify;
import com.teldefen.android.dingdang.db.friend.FriendVerifyDBM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Runs under the plain Application class instead of the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendVerifyDBMTest {

    private static FriendVerify verify(String id, long time, int isnew) {
        FriendVerify v = new FriendVerify();
        v.friend_id = id;
        v.time = time;
        v.isnew = isnew;
        return v;
    }

    @Test
    public void unreadRequestsAreCountedUntilReadAndListedNewestFirst() throws Exception {
        AndroidConnectionSource source = new AndroidConnectionSource(SQLiteDatabase.create(null));
        TableUtils.createTable(source, FriendVerify.class);
        Dao<FriendVerify, String> dao = DaoManager.createDao(source, FriendVerify.class);
        FriendVerifyDBM dbm = new FriendVerifyDBM(dao);
        dbm.createOrUpdate(verify("7", 100, 1));
        dbm.createOrUpdate(verify("8", 300, 1));
        // The second record for friend "7" has the same id, so createOrUpdate replaces the first:
        // two rows remain, both unread.
        dbm.createOrUpdate(verify("7", 200, 1));

        assertEquals(2, dbm.getUnreadNum());
        List<FriendVerify> list = dbm.getFriendVerifies();
        // Newest first by time: "8" at 300, then "7" with its replaced time of 200 rather than
        // 100.
        assertEquals("8", list.get(0).friend_id);
        assertEquals(200, list.get(1).time);

        // updateVerify sets the verify field of "8", then setRead clears every unread mark; the
        // stored verify value must survive that.
        dbm.updateVerify("8", FriendVerify.SYSTEM_NOTICE_TYPE_REFUSE);
        dbm.setRead();
        assertEquals(0, dbm.getUnreadNum());
        assertEquals(FriendVerify.SYSTEM_NOTICE_TYPE_REFUSE, dao.queryForId("8").verify);
    }
}
