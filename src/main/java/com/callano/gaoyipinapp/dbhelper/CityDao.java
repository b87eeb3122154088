/*
 * Keeps a short list of recently visited cities in O2OCities, newest addtime first. insert removes
 * any row with the same cityid, trims the oldest row when more than eight remain, and adds the new
 * one. After that it deletes the row with cityid 2147483647 once at least two rows exist. Every
 * method opens and closes the shared database itself, so calls can nest through the shared helper.
 */
package com.callano.gaoyipinapp.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.callano.gaoyipinapp.model.O2OCityModel;

import java.util.ArrayList;
import java.util.List;

/***
 * 操作数据库sql 类
 * 
 * 
 */
public class CityDao extends BaseDBHelper {

	public CityDao(Context context) {
		super(context);
	}

	/**
	 * 判断表里面是否有数据;已有返回true，没有返回false
	 * 
	 * @param id
	 * @return
	 */
	public boolean isHave(String id) {
		boolean ishave = false;
		String sql = "select count(*) from O2OCities where cityid=?";
		open();
		Cursor cur = getSqliteDB().rawQuery(sql, new String[] { String.valueOf(id) });
		int num = 0;
		if (null != cur) {
			// count(*) yields one row, so num ends as the number of matching cities.
			while (cur.moveToNext()) {
				num = cur.getInt(0);
			}
			cur.close();
		}
		ishave = num > 0 ? true : false;// 判断表里查出的数据条数是否为0；返回false
		close();
		return ishave;
	}

	/**
	 * 插入数据；如果存在就更新（删除更新否则最近访问时间就不是最新的时间了）
	 * 
	 * @param p
	 * @return
	 */
	public boolean insert(O2OCityModel p) {
		if (p != null) {
			// Removing the existing row first means a revisited city is stored once, with its new
			// addtime, rather than twice.
			if (isHave(p.getId())) {
				delete(p.getId());
			}
		}

		List<O2OCityModel> tempList = getList();
		// getList is sorted newest first, so the last element is the oldest; with 9 stored rows it
		// is deleted, 8 remain, and the insert brings the count back to 9.
		if (tempList.size() > 8) {
			delete(tempList.get(tempList.size() - 1).getId());
		}

		String sql = "insert into O2OCities(cityid, cityname, citypys, addtime) values(?,?,?,?)";
		try {
			String[] arrParm = new String[] { p.getId(), p.getName(), p.getPys(), p.getAddTime() };
			open();
			getSqliteDB().execSQL(sql, arrParm);
			Log.i("Application", "最近访问城市添加成功");
			// getList and delete open and close the database themselves, so the database opened
			// above is already closed here and the close() below does nothing, since it checks
			// isOpen.
			if (getList().size() >= 2) {
				// 有两条以上记录时删除 cityid 为 2147483647 的记录
				delete("2147483647");
			}
			close();
			return true;
		} catch (Exception e) {
			close();
			Log.i("Application", "最近访问城市添加失败");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 取得数据
	 * 
	 * @return
	 */
	public List<O2OCityModel> getList() {
		String sql = "select cityid, cityname, citypys, addtime from O2OCities order by addtime desc";
		List<O2OCityModel> list = new ArrayList<O2OCityModel>();
		String[] arrParm = {};
		try {
			open();
			Cursor c = getSqliteDB().rawQuery(sql, arrParm);
			if (!(null == c)) {
				while (c.moveToNext()) {
					O2OCityModel p = new O2OCityModel();
					// cityid is stored as text but read with getInt, so it comes back in its
					// integer form; addtime is not copied into the model.
					p.setId(c.getInt(0) + "");
					p.setName(c.getString(1));
					p.setPys(c.getString(2));
					list.add(p);
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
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
	public boolean delete(String id) {
		String sql = "delete from O2OCities where cityid=?";
		try {
			open();
			// The id is bound as a parameter, so any text value is matched exactly against cityid.
			getSqliteDB().execSQL(sql, new Object[] { id });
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
		// Deletes every row but keeps the table.
		String sql = "delete from O2OCities ";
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
