/*
 * Opens a separate database file per signed-in user, holding chat, message, friend, square,
 * friend-verify and circle-push tables. The file name is fixed at construction from
 * DDApplication's userId, so switching users means closing this helper through changeUid and
 * building a new one, as DBDingDangHelper.changeUser does. Table creation and version upgrades
 * follow the same rename, recreate and copy-shared-columns scheme as DBDingDangHelper, and each
 * table's DBM wrapper is built lazily on first request.
 */
package com.teldefen.android.dingdang.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.db.chat.Chat;
import com.teldefen.android.dingdang.db.chat.ChatDBM;
import com.teldefen.android.dingdang.db.chat.CirclePush;
import com.teldefen.android.dingdang.db.chat.CirclePushDBM;
import com.teldefen.android.dingdang.db.chat.Message;
import com.teldefen.android.dingdang.db.chat.MessageDBM;
import com.teldefen.android.dingdang.db.chat.SquareResultDBM;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.db.friend.FriendDBM;
import com.teldefen.android.dingdang.db.friend.FriendVerify;
import com.teldefen.android.dingdang.db.friend.FriendVerifyDBM;
import com.teldefen.android.dingdang.net.model.SquareResult;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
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
 * 按用户区分的数据库
 */
public class UserInfoDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static String _DB_NAME = "dingdang";

	private ChatDBM chatMessagesDBM;
	private MessageDBM messageListDBM;
	private FriendDBM friendDBM;
	private SquareResultDBM squareListDBM;
	private FriendVerifyDBM friendverifyDBM;
	private CirclePushDBM circlePushDBM;

	/**
	 * Drives both onCreate and updateTables; every entity stored per user must appear here.
	 */
	Class[] tableClassArr = new Class[] { Chat.class, Message.class, Friend.class, SquareResult.class, FriendVerify.class, CirclePush.class };


	/**
	 * Lets callers pick any file name and version; the one-argument constructor derives both.
	 */
	public UserInfoDatabaseHelper(Context context, String dName, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dName, factory, version);
	}

	/**
	 * @param context
	 */
	public UserInfoDatabaseHelper(Context context) {
		// User id 42 gives dingdang42.db and user id 0 gives dingdangdemo.db; the version is
		// shared with DBDingDangHelper so one bump upgrades both.
		this(context, _DB_NAME + (DDApplication.getInstance().userId == 0 ? "demo" : DDApplication.getInstance().userId) + ".db", null, DBDingDangHelper._DB_VERSION);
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
			for (Class<?> clz : tableClassArr) {
				TableUtils.createTableIfNotExists(connectionSource, clz);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 数据库更新时执行
	 * 
	 * @param sqliteDatabase
	 * @param connectionSource
	 * @param arg2
	 * @param arg3
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int arg2, int arg3) {
		updateTables(sqliteDatabase);
	}

	@TargetApi(11)
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrades reuse the upgrade rebuild rather than SQLiteOpenHelper's default of throwing.
		onUpgrade(db, oldVersion, newVersion);
	}

	public void changeUid() {
		if (this.isOpen()) {
			// ORMLite's DAO cache is process-wide, so this also drops cached DAOs built for the
			// shared database; they are recreated on the next getDao.
			DaoManager.clearDaoCache();
			close();
		}
	}

	public ChatDBM getChatDBM() {
		try {
			// Created on first use; if getDao throws, null is returned and a later call retries.
			if (chatMessagesDBM == null) {
				chatMessagesDBM = new ChatDBM(getDao(Chat.class));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return chatMessagesDBM;
	}

	public MessageDBM getMessageDBM() {
		try {
			if (messageListDBM == null) {
				messageListDBM = new MessageDBM(getDao(Message.class));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return messageListDBM;
	}


	public SquareResultDBM getSquareResultDBM() {
		try {
			if (squareListDBM == null) {
				// SquareResult comes from the net model package but is still stored as a per-user
				// table.
				squareListDBM = new SquareResultDBM(getDao(SquareResult.class));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return squareListDBM;
	}


	public FriendDBM getFriendDBM() {
		try {
			if (friendDBM == null) {
				friendDBM = new FriendDBM(getDao(Friend.class));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return friendDBM;
	}

	public FriendVerifyDBM getFriendVerifyDBM() {
		try {
			if (friendverifyDBM == null) {
				friendverifyDBM = new FriendVerifyDBM(getDao(FriendVerify.class));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return friendverifyDBM;
	}

	public CirclePushDBM getCirclePushDBM() {
		try {
			if (circlePushDBM == null) {
				circlePushDBM = new CirclePushDBM(getDao(CirclePush.class));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return circlePushDBM;
	}

	private void updateTables(SQLiteDatabase sqliteDatabase) {
		for (Class<?> clz : tableClassArr) {
			String sql = null;
			try {
				String old_table_name = DatabaseTableConfigUtil.fromClass(connectionSource, clz).getTableName();
				// Per table: absent tables are created outright, existing ones are renamed to tmp_
				// plus the name before the new schema is created.
				boolean isExist = tableIsExist(sqliteDatabase, old_table_name);
				if (isExist) {
					String temp_table_name = "tmp_" + old_table_name; // 临时备份

					String _sql = "ALTER TABLE " + old_table_name + " RENAME TO " + temp_table_name;
					sqliteDatabase.execSQL(_sql);

					TableUtils.createTable(connectionSource, clz);

					String newFs = getColumnByClass(clz);

					String oldColumes = getColumnsByTableName(sqliteDatabase, temp_table_name, newFs);

					// Because oldColumes only keeps names also in newFs, in matching sorted order,
					// the shorter string equals the intersection; e.g. old a,b,c and new a,b,d
					// give a,b on both sides.
					String difCulumns = oldColumes.length() < newFs.length() ? oldColumes : newFs;

					String sql_ = "INSERT INTO " + old_table_name + " (" + difCulumns + ") " + " SELECT " + oldColumes + " FROM " + temp_table_name;
					sql = "DROP TABLE IF EXISTS " + temp_table_name;
					// An empty intersection would produce an INSERT with an empty column list, so
					// the copy is skipped and only the temp table is dropped.
					if (!TextUtils.isEmpty(oldColumes)) {
						sqliteDatabase.execSQL(sql_);
					}
					sqliteDatabase.execSQL(sql);
				} else {
					TableUtils.createTable(connectionSource, clz);
				}

			} catch (Exception ex) {
				// The fallback discards the table's data by dropping and recreating it; the temp
				// table is dropped only if the failure happened after its DROP statement was
				// prepared.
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
		// Parameter binding keeps the table name out of the SQL text; any sqlite_master row of
		// type table with that name counts.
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
		// Queries every row only to read column names, which the cursor exposes even for an empty
		// table.
		Cursor cursor = sqliteDatabase.query(tableName, null, null, null, null, null, null);
		StringBuilder sb = new StringBuilder();

		List<String> columnNames = Arrays.asList(cursor.getColumnNames());

		List<String> newFiedls = Arrays.asList(newFs.split(","));

		// Both lists are sorted so the kept columns come out alphabetically, lining up with
		// getColumnByClass output column for column.
		Collections.sort(columnNames);

		Collections.sort(newFiedls);

		Iterator<String> sIterator = columnNames.iterator();
		while (sIterator.hasNext()) {
			Object next = sIterator.next();
			// Exact string match, so a column renamed in the entity is not carried over.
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
		// Reflection sees only fields declared directly on clz, not inherited ones.
		Field[] fields = clz.getDeclaredFields();
		List<String> temp = new ArrayList<String>();
		if (fields != null) {
			for (Field field : fields) {
				field.setAccessible(true);
				DatabaseField df = field.getAnnotation(DatabaseField.class);
				if (df != null) {
					String columeName = field.getName();
					// A non-empty columnName on the annotation replaces the Java field name.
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

		// No annotated fields gives an empty string, which splits into a single empty name and so
		// matches no old column.
		if (colums.equals("")) {
			return "";
		} else {
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

}
