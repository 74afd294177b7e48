package com.teldefen.android.dingdang.db.chat;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.teldefen.android.dingdang.db.AbstractDBM;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chat rows. A one-to-one conversation is every row without gid sent by or to the peer; a group
 * conversation is every row of its gid. Lists come back oldest first.
 */
public class ChatDBM extends AbstractDBM<Chat, String> {
	private static final int PAGE_SIZE = 20;

	public ChatDBM(Dao<Chat, String> dao) {
		super(dao);
	}

	/** Rows with uid newer than time. */
	public List<Chat> getChatList(int uid, long time) {
		return query(uid, 0, time, true);
	}

	/** The page of rows with uid just older than time. */
	public List<Chat> getHistoryChatList(int uid, long time) {
		return query(uid, 0, time, false);
	}

	public List<Chat> getGroupChatList(int gid, long time) {
		return query(0, gid, time, true);
	}

	public List<Chat> getGroupHistoryChatList(int gid, long time) {
		return query(0, gid, time, false);
	}

	public void deleteALLById(String uid) {
		delete(Integer.parseInt(uid), 0);
	}

	public void deleteALLByGId(String gid) {
		delete(0, Integer.parseInt(gid));
	}

	private void where(Where<Chat, String> where, int uid, int gid) throws SQLException {
		if (gid != 0) {
			where.eq("gid", gid);
		} else {
			where.and(where.eq("gid", 0), where.or(where.eq("fromUid", uid), where.eq("toUid", uid)));
		}
	}

	private List<Chat> query(int uid, int gid, long time, boolean newer) {
		List<Chat> list = new ArrayList<Chat>();
		try {
			QueryBuilder<Chat, String> builder = dao.queryBuilder();
			Where<Chat, String> where = builder.where();
			where(where, uid, gid);
			if (newer) {
				where.and().gt("msgTime", time);
				builder.orderBy("msgTime", true);
			} else {
				where.and().lt("msgTime", time);
				builder.orderBy("msgTime", false).limit((long) PAGE_SIZE);
			}
			list = builder.query();
			if (!newer) {
				Collections.reverse(list);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	private void delete(int uid, int gid) {
		try {
			DeleteBuilder<Chat, String> deleter = dao.deleteBuilder();
			where(deleter.where(), uid, gid);
			deleter.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
