/*
 * Opens the shared app database holding the DBCityModel and User tables, handed out as a process
 * singleton through ORMLite's OpenHelperManager. onCreate creates each listed table; onUpgrade and
 * onDowngrade rebuild each one by renaming it aside, recreating it from its annotations and
 * copying over the columns both layouts share. It also owns the per-user UserInfoDatabaseHelper,
 * which changeUser replaces, and lazily builds cached DBM wrappers around its DAOs.
 */
package com.teldefen.android.dingdang.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 公共数据库
 */
public class DBDingDangHelper extends OrmLiteSqliteOpenHelper {

	private static String _DB_NAME = "dingdang.db";
	/**
	 * Public because UserInfoDatabaseHelper reuses it, so raising it triggers upgrades in both
	 * databases.
	 */
	public static int _DB_VERSION = 2;

	private UserInfoDatabaseHelper userHelper;
	private DBCityModelDBM modelDBM;
	private UserDBM userDBM;

	private static DBDingDangHelper mInstance;
	private static Context context;
	/**
	 * Drives both onCreate and updateTables; a new entity class must be added here to get a table.
	 */
	@SuppressWarnings("rawtypes")
	private Class[] tables = new Class[] { DBCityModel.class, User.class };

	private Dao<DBCityModel, Void> daoDBCityModel;

	/**
	 * Returns null when no instance exists yet and the context is null; the application context is
	 * used so no activity is retained.
	 */
	public static DBDingDangHelper getInstance(Context mContext) {
		if (mInstance == null) {
			if (mContext != null)
				mInstance = OpenHelperManager.getHelper(mContext.getApplicationContext(), DBDingDangHelper.class);
		}

		return mInstance;
	}

	public DBDingDangHelper(Context context) {
		super(context, _DB_NAME, null, _DB_VERSION);
		// Kept statically so changeUser can open a fresh per-user helper later.
		DBDingDangHelper.context = context;
		userHelper = new UserInfoDatabaseHelper(context);

	}

	/**
	 * 创建数据库
	 * 
	 * @param db
	 * @param connectionSource
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			for (Class<?> clz : tables) {
				TableUtils.createTableIfNotExists(connectionSource, clz);
			}
		} catch (SQLException e) {
			Log.e(DBDingDangHelper.class.getName(), "创建数据库失败", e);
			e.printStackTrace();
		}

	}

	/**
	 * 数据库更新时执行
	 * 
	 * @param sqliteDatabase
	 * @param connectionSource
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		updateTables(sqliteDatabase);

	}

	@TargetApi(11)
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Routes a downgrade into the rebuild used for upgrades, instead of the default
		// SQLiteOpenHelper behavior of throwing.
		onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void close() {
		super.close();
	}

	/**
	 * Closes the current per-user database and opens one named from the current user id, so call
	 * this after the user id changes.
	 */
	public void changeUser() {
		userHelper.changeUid();
		userHelper = new UserInfoDatabaseHelper(context);
	}

	public UserInfoDatabaseHelper getUserHelper() {
		return userHelper;
	}


	public DBCityModelDBM getDbCityModelDBM() {
		try {
			// Built once; if getDao throws, null is returned and the next call tries again.
			if (modelDBM == null) {
				modelDBM = new DBCityModelDBM(getDao(DBCityModel.class));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return modelDBM;
	}

	public UserDBM getUserDBM() {
		try {
			if (userDBM == null) {
				userDBM = new UserDBM(getDao(User.class));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userDBM;
	}


	public Dao<DBCityModel, Void> getDaoCityList() throws SQLException {
		if (daoDBCityModel == null) {
			daoDBCityModel = getDao(DBCityModel.class);
		}
		return daoDBCityModel;
	}


	private void updateTables(SQLiteDatabase sqliteDatabase) {
		for (Class<?> clz : tables) {
			String sql = null;
			try {
				String old_table_name = DatabaseTableConfigUtil.fromClass(connectionSource, clz).getTableName();
				// A missing table is simply created; an existing one is renamed aside so its rows
				// can be copied into the new layout.
				boolean isExist = tableIsExist(sqliteDatabase, old_table_name);
				if (isExist) {
					String temp_table_name = "tmp_" + old_table_name; // 临时备份

					String _sql = "ALTER TABLE " + old_table_name + " RENAME TO " + temp_table_name;
					sqliteDatabase.execSQL(_sql);

					TableUtils.createTable(connectionSource, clz);

					String newFs = getColumnByClass(clz);

					String oldColumes = getColumnsByTableName(sqliteDatabase, temp_table_name, newFs);

					// oldColumes is a subset of newFs in the same sorted order, so the shorter
					// string is the shared list; e.g. old id,name,age and new id,name,phone give
					// id,name for both the INSERT and SELECT sides.
					String difCulumns = oldColumes.length() < newFs.length() ? oldColumes : newFs;

					String sql_ = "INSERT INTO " + old_table_name + " (" + difCulumns + ") " + " SELECT " + oldColumes + " FROM " + temp_table_name;
					sql = "DROP TABLE IF EXISTS " + temp_table_name;
					// With no shared columns the copy is skipped, but the temp table is still
					// dropped.
					if (!TextUtils.isEmpty(oldColumes)) {
						sqliteDatabase.execSQL(sql_);
					}
					sqliteDatabase.execSQL(sql);

				} else {
					TableUtils.createTable(connectionSource, clz);
				}

			} catch (Exception ex) {
				// On any failure the table is dropped and recreated empty, losing its rows; sql is
				// non-null only once the drop statement was built, so the temp copy is removed
				// here only if the failure came after that point.
				try {
					TableUtils.dropTable(connectionSource, clz, true);
					TableUtils.createTable(connectionSource, clz);
					if (sql != null) {
						sqliteDatabase.execSQL(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	private boolean tableIsExist(SQLiteDatabase sqliteDatabase, String tableName) {
		String sql = "SELECT * FROM sqlite_master WHERE type='table' and name=?";
		Cursor coursor = sqliteDatabase.rawQuery(sql, new String[] { tableName });
		boolean isExist = false;
		int count = coursor.getCount();
		coursor.close();
		if (count != 0) {
			isExist = true;
		}
		return isExist;
	}

	private String getColumnsByTableName(SQLiteDatabase sqliteDatabase, String tableName, String newFs) {
		Cursor cursor = sqliteDatabase.query(tableName, null, null, null, null, null, null);
		StringBuilder sb = new StringBuilder();

		// Column names come from an unfiltered query's cursor, which reports them even when the
		// table has no rows.
		List<String> columnNames = Arrays.asList(cursor.getColumnNames());

		List<String> newFiedls = Arrays.asList(newFs.split(","));

		// Sorting both lists makes the output follow the same alphabetical order as
		// getColumnByClass, which the INSERT relies on.
		Collections.sort(columnNames);

		Collections.sort(newFiedls);

		Iterator<String> sIterator = columnNames.iterator();
		while (sIterator.hasNext()) {
			Object next = sIterator.next();
			if (newFiedls.contains(next)) {
				sb.append(next);
				sb.append(",");
			}
		}
		String colums = sb.toString();

		if (colums.equals("")) {
			cursor.close();
			return "";
		} else {
			sb.deleteCharAt(sb.length() - 1);
		}
		cursor.close();
		String df = sb.toString();
		return df;
	}

	private String getColumnByClass(Class<?> clz) {
		StringBuilder sb = new StringBuilder();
		// Only fields declared on the class itself count; inherited annotated fields are not
		// listed.
		Field[] fields = clz.getDeclaredFields();
		List<String> temp = new ArrayList<String>();
		if (fields != null) {
			for (Field field : fields) {
				field.setAccessible(true);
				DatabaseField df = field.getAnnotation(DatabaseField.class);
				if (df != null) {
					String columeName = field.getName();
					// An explicit columnName in the annotation overrides the field name, matching
					// the column ORMLite creates.
					if (!TextUtils.isEmpty(df.columnName())) {
						columeName = df.columnName();
					}
					temp.add(columeName);
				}
			}
		}

		Collections.sort(temp);

		for (String column : temp) {
			sb.append(column);
			sb.append(",");
		}
		String colums = sb.toString();

		if (colums.equals("")) {
			return "";
		} else {
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

}
