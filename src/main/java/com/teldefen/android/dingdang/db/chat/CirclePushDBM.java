/*
 * Wraps the CirclePush DAO. getCount returns the number of stored notices, or 0 after printing the
 * stack trace when the count query throws.
 */
package com.teldefen.android.dingdang.db.chat;

import com.j256.ormlite.dao.Dao;
import com.teldefen.android.dingdang.db.AbstractDBM;

import java.sql.SQLException;

public class CirclePushDBM extends AbstractDBM<CirclePush, Integer> {

	public CirclePushDBM(Dao<CirclePush, Integer> dao) {
		super(dao);
	}

	public long getCount() {
		long count = 0;
		try {
			count = dao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
}
