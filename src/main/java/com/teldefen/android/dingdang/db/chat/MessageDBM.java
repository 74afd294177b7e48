/*
 * Wraps the ORMLite DAO for chat Message rows: it lists them for display, checks and clears unread
 * counts, saves an edited row and deletes a group's rows. Each method catches SQLException and
 * prints it, so a failed query gives null or false instead of throwing.
 */
package com.teldefen.android.dingdang.db.chat;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.teldefen.android.dingdang.db.AbstractDBM;

import java.sql.SQLException;
import java.util.List;

public class MessageDBM extends AbstractDBM<Message, String> {

	public MessageDBM(Dao<Message, String> dao) {
		super(dao);
	}

	/** Pinned rows first, then newest first. */
	public List<Message> getAllByTimeDesc() {
		QueryBuilder<Message, String> builder = dao.queryBuilder();
		List<Message> list = null;
		try {
			// Both orderBy calls pass false, which sorts descending.
			builder.orderBy(Message.FIELD_TOP, false).orderBy(Message.FIELD_MSGTIME, false);
			// On SQLException the list stays null, so callers must handle a null result.
			list = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public boolean hasUnread() {
		long count = 0;
		try {
			// Counts the rows with unread number above zero, so a single such row is enough; a
			// failed count leaves 0 and returns false.
			count = dao.queryBuilder().where().gt(Message.FIELD_UNREADNUM, 0).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count > 0;
	}

	public void setMessageRead(String id) {
		UpdateBuilder<Message, String> updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.where().idEq(id);
			// Only the unread column is written. A missing id matches no row and changes nothing.
			updateBuilder.updateColumnValue(Message.FIELD_UNREADNUM, 0);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void updateOne(Message message) {
		try {
			dao.update(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteByGId(String gid) {
		DeleteBuilder<Message, String> deleter = dao.deleteBuilder();
		try {
			// Deletes every message carrying this group id.
			deleter.where().eq(Message.FIELD_GID, gid);
			deleter.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
