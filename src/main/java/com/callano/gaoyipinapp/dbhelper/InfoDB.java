/*
 * SQLiteOpenHelper that defines the five tables the helpers use. onCreate builds Footprint,
 * SearchRecord, PushMessage, CateUpdate and O2OCities, each with create if not exists. onUpgrade
 * runs when BaseDBHelper's VERSION is higher than the stored version; it drops all five tables and
 * rebuilds them, so every stored row is lost on an upgrade.
 */
package com.callano.gaoyipinapp.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库建表与升级
 */
public class InfoDB extends SQLiteOpenHelper {

	public InfoDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only O2OCities has a space before addtime; SQLite ignores it, and the column is still
		// named addtime.
		String sql = "create table if not exists Footprint(id INTEGER PRIMARY KEY AUTOINCREMENT,goods_id text,goods_name text,goods_price text,goods_image text,store_id text,evaluation_count text,goods_salenum text,fav_id text,goods_image_url text,relytime text,is_integrate_goods text,is_distribute text)";
		db.execSQL(sql);
		db.execSQL("create table if not exists SearchRecord(searchtitle text,searchtime text)");
		db.execSQL("create table if not exists PushMessage(id INTEGER PRIMARY KEY AUTOINCREMENT,title text,message text,pushtime text,username text)");
		db.execSQL("create table if not exists CateUpdate(id INTEGER PRIMARY KEY AUTOINCREMENT,time text)");
		db.execSQL("create table if not exists O2OCities(id INTEGER PRIMARY KEY AUTOINCREMENT,cityid text,cityname text,citypys text, addtime text)");
	}

	/**
	 * 在这方法中对要添加 的字段和类型进行对当前数据库升级操作 否则在原来的数据库的基础上添加字段会出错
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each drop sits in its own try so that a missing table does not stop the drops after it.
		try {
			db.execSQL("drop table Footprint");
		} catch (Exception e) {

		}
		try {
			db.execSQL("drop table SearchRecord");
		} catch (Exception e) {

		}
		try {
			db.execSQL("drop table PushMessage");
		} catch (Exception e) {

		}
		try {
			db.execSQL("drop table CateUpdate");
		} catch (Exception e) {

		}
		try {
			db.execSQL("drop table  O2OCities");
		} catch (Exception e) {

		}
		// Rebuilds every table empty, with the current column lists.
		onCreate(db);
	}

}
