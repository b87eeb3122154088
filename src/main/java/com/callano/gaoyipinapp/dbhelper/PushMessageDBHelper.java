/*
 * Stores push messages per account in PushMessage. insert deletes any row whose id equals the
 * model's id, then adds the message under the given user name. getList returns one user's
 * messages, newest pushtime first; delete removes one row by id and clearTable removes them all.
 * Each method opens and closes the database itself.
 */
package com.callano.gaoyipinapp.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.callano.gaoyipinapp.model.PushModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息操作类
 */
public class PushMessageDBHelper extends BaseDBHelper {

	public PushMessageDBHelper(Context context) {
		super(context);
	}

	/**
	 * 插入一条推送消息记录，包括当前登录账号
	 * 
	 * @param p
	 * @return
	 */
	public boolean insert(PushModel p, String userName) {
		delete(p.getId());
		// id is left out of the insert, so the row gets a new autoincrement id rather than
		// p.getId(); the deleted row and the inserted one need not share an id.
		String sql = "insert into PushMessage(title,message,pushtime,username) values(?,?,?,?)";
		try {
			String[] arrParm = new String[] { p.getTitle(), p.getMessage(),
					p.getTime(), userName };
			open();
			getSqliteDB().execSQL(sql, arrParm);
			close();
			Log.i("Application", "推送添加成功");
			return true;
		} catch (Exception e) {
			close();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 取得该账号下的消息记录
	 * 
	 * @return
	 */
	public List<PushModel> getList(String userName) {
		// select * returns columns in table order (id, title, message, pushtime, username), and
		// the cursor indexes below depend on that order.
		String sql = "select * from PushMessage where username=? order by pushtime desc";
		List<PushModel> list = new ArrayList<PushModel>();
		Cursor c = null;
		try {
			open();
			// String.valueOf turns a null user name into the text "null", and rows match only when
			// username equals that text.
			c = getSqliteDB().rawQuery(sql, new String[] { String.valueOf(userName) });
			if (!(null == c)) {
				while (c.moveToNext()) {
					PushModel p = new PushModel();
					// username, at index 4, is not copied into the model.
					p.setId(c.getInt(0));
					p.setTitle(c.getString(1));
					p.setMessage(c.getString(2));
					p.setTime(c.getString(3));
					list.add(p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			close();
		}
		return list;
	}

	/**
	 * 删除一条记录
	 * 
	 * @param id
	 * @return
	 */
	public boolean delete(int id) {
		// id is an int, so concatenating it always gives a numeric literal, e.g. delete from
		// PushMessage where id=5.
		String sql = "delete from PushMessage where id=" + id;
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
	 * 清空表
	 * 
	 * @return
	 */
	public boolean clearTable() {
		// Removes every user's messages, not just the current account's.
		String sql = "delete from PushMessage ";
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
}
