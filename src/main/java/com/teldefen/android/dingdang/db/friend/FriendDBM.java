/*
 * Data access for Friend rows on top of AbstractDBM, with the id passed as a String. updateRemark
 * writes only the friend_remark column of the row whose id equals uid. SQL errors are printed and
 * swallowed.
 */
package com.teldefen.android.dingdang.db.friend;

import com.teldefen.android.dingdang.db.AbstractDBM;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class FriendDBM extends AbstractDBM<Friend, String> {

	public FriendDBM(Dao<Friend, String> dao) {
		super(dao);
	}

	public void updateRemark(String uid, String remark) {
		UpdateBuilder<Friend, String> updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.where().idEq(uid);
			updateBuilder.updateColumnValue(Friend.FIELD_FRIEND_REMARK, remark);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** Deletes where the int id equals the uid given (Dao.deleteById can't take a String for it). */
	@Override
	public int deleteById(String uid) {
		DeleteBuilder<Friend, String> deleter = dao.deleteBuilder();
		try {
			deleter.where().idEq(uid);
			// Returns the number of rows removed, or -1 when the delete throws.
			return deleter.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

}
