/*
 * Queries and updates for FriendVerify rows keyed by friend_id. getUnreadNum and setRead share the
 * isnew flag, and getFriendVerifies lists entries newest first by time. Each method prints and
 * swallows SQL errors, so a failed query returns 0 or null.
 */
package com.teldefen.android.dingdang.db.friend;

import com.teldefen.android.dingdang.db.AbstractDBM;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class FriendVerifyDBM extends AbstractDBM<FriendVerify, String> {

	public FriendVerifyDBM(Dao<FriendVerify, String> dao) {
		super(dao);
	}

	public void updateVerify(String id, int verify) {
		UpdateBuilder<FriendVerify, String> updateBuilder = dao
				.updateBuilder();
		try {
			updateBuilder.where().idEq(id);
			updateBuilder.updateColumnValue(FriendVerify.FIELD_VERIFY,
					verify);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setRead() {
		UpdateBuilder<FriendVerify, String> updateBuilder = dao
				.updateBuilder();
		try {
			// There is no where clause, so every row, read or not, gets isnew 0.
			updateBuilder.updateColumnValue(FriendVerify.FIELD_ISNEW, 0);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public long getUnreadNum() {
		QueryBuilder<FriendVerify, String> builder = dao.queryBuilder();
		long count = 0;
		try {
			// Only rows whose isnew is exactly 1 are counted; the count stays 0 if the query
			// fails.
			builder.where().eq(FriendVerify.FIELD_ISNEW, 1);
			count = builder.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	public List<FriendVerify> getFriendVerifies() {
		QueryBuilder<FriendVerify, String> builder = dao.queryBuilder();
		List<FriendVerify> friendVerifies = null;
		try {
			builder.orderBy(FriendVerify.FIELD_TIME, false);
			// Returns null, not an empty list, if the query throws.
			friendVerifies = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return friendVerifies;
	}
}
