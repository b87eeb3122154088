/*
 * Base for the table helpers: open() obtains a writable database through InfoDB and keeps it in
 * sqliteDB, close() closes it, and subclasses wrap each statement in that pair.
 */
package com.callano.gaoyipinapp.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作基类
 */
public class BaseDBHelper {
	private static final int VERSION = 6;
	private static final String DB_NAME = "Info_DB";
	private SQLiteDatabase sqliteDB;
	private Context context;

	public BaseDBHelper(Context context) {
		this.context = context;
	}

	// 打开数据库
	protected void open() {
		InfoDB clientsDB = new InfoDB(context, DB_NAME, null, VERSION);
		// A new InfoDB is built on every call, but the database is only reopened when none is
		// open.
		if (null == sqliteDB || !sqliteDB.isOpen()) {
			sqliteDB = clientsDB.getWritableDatabase();
		}
	}

	protected void close() {
		if (null != sqliteDB && sqliteDB.isOpen()) {
			sqliteDB.close();
		}
	}
	// 获取打开的数据库
	public SQLiteDatabase getSqliteDB() {
		return sqliteDB;
	}
}
