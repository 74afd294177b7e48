/*
 * Binds the generic DAO wrapper to DBCityModel rows keyed by String.
 */
package com.teldefen.android.dingdang.db;

import com.j256.ormlite.dao.Dao;

public class DBCityModelDBM extends AbstractDBM<DBCityModel, String> {

	public DBCityModelDBM(Dao<DBCityModel, String> dao) {
		super(dao);
	}

}
