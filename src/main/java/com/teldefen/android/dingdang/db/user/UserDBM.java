/*
 * User data access keyed by String ids. The int overloads turn uid into its decimal String and
 * delegate to the String versions.
 */
package com.teldefen.android.dingdang.db.user;

import com.teldefen.android.dingdang.db.AbstractDBM;
import com.j256.ormlite.dao.Dao;

public class UserDBM extends AbstractDBM<User, String> {

	public UserDBM(Dao<User, String> dao) {
		super(dao);
	}

	public User getOneById(int uid) {
		return getOneById(String.valueOf(uid));
	}

	public void updateFriendCount(int uid, boolean isAdd) {
		updateFriendCount(String.valueOf(uid), isAdd);
	}

	public void updateFriendCount(String uid, boolean isAdd) {
		// A uid with no row does nothing; a found user is written back with createOrUpdate.
		User user = getOneById(uid);
		if (user != null) {
			int count = 0;
			if(isAdd){
				count++;
			}else{
				count--;
			}
			createOrUpdate(user);
		}
	}

}
