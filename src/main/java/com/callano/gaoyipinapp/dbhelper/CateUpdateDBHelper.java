/*
 * Keeps a single stored time in the CateUpdate table: updateTime clears every row and then inserts
 * the new value, and gettime reads it back.
 */
package com.callano.gaoyipinapp.dbhelper;

import android.content.Context;
import android.database.Cursor;

/**
 * 主页分类更新时间操作类
 */
public class CateUpdateDBHelper extends BaseDBHelper {

	public CateUpdateDBHelper(Context context) {
		super(context);
	}
/**
 * 更新时间 
 * @param time
 */
	public void updateTime(String time) {
		// delete() opens and closes the database by itself, so it has finished before the open()
		// below.
		delete();
		String sql = "insert into CateUpdate(time) values(?)";
		try {
			String[] arrParm = { time };
			open();
			getSqliteDB().execSQL(sql, arrParm);
			close();
		} catch (Exception e) {
			close();
			e.printStackTrace();
		}
	}
/**
 * 删除时间
 * @return
 */
	// 删除所有
	private boolean delete() {
		String sql = "delete from CateUpdate";
		try {
			open();
			getSqliteDB().execSQL(sql);
			close();
			return true;
		} catch (Exception e) {
			close();
			e.printStackTrace();
			return false;
		}
	}
/**
 * 取得更新时间
 * @return
 */
	public String gettime() {
		String time = null;
		String sql = "select time from CateUpdate";
		try {
			String[] arrParm = {};
			open();
			Cursor c = getSqliteDB().rawQuery(sql, arrParm);
			if (!(null == c)) {
				// Only the first row is read; time stays null when the table is empty or the query
				// throws.
				if (c.moveToNext()) {
					time = c.getString(0);
				}
				c.close();
			}
			close();
		} catch (Exception e) {
			close();
			e.printStackTrace();
		}
		return time;
	}
}
