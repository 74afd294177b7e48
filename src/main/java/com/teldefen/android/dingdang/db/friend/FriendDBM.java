package com.teldefen.android.dingdang.db.friend;

import com.teldefen.android.dingdang.db.AbstractDBM;
import com.j256.ormlite.dao.Dao;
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

}
