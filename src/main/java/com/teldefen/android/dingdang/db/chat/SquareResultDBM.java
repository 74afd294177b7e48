/*
 * Reads and clears the cached square feed rows, picked out by a fixed value in one column.
 * Failures are printed, and querySquares then returns null.
 */
package com.teldefen.android.dingdang.db.chat;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.teldefen.android.dingdang.db.AbstractDBM;
import com.teldefen.android.dingdang.net.model.SquareResult;

import java.sql.SQLException;
import java.util.List;

/**
 * Square feed cache: the rows tagged circle_square_db_type "2".
 */
public class SquareResultDBM extends AbstractDBM<SquareResult, String> {
	/**
	 * The query and the delete must filter on the same column and value, so deleteSquares removes
	 * exactly the rows that querySquares returns.
	 */
	private static final String FIELD_DB_TYPE = "circle_square_db_type";

	public SquareResultDBM(Dao<SquareResult, String> dao) {
		super(dao);
	}

	public List<SquareResult> querySquares() {
		List<SquareResult> list = null;
		try {
			list = dao.queryBuilder().where().eq(FIELD_DB_TYPE, "2").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void deleteSquares() {
		DeleteBuilder<SquareResult, String> deleter = dao.deleteBuilder();
		try {
			deleter.where().eq(FIELD_DB_TYPE, "2");
			deleter.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
