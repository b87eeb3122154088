/*
 * Stores search keywords with their search times in the SearchRecord table, and reads, checks and
 * clears them. Each method opens the database from BaseDBHelper, works through getSqliteDB() and
 * closes it before returning, so no connection stays open between calls. getValue maps a
 * SearchModel to the searchtitle and searchtime columns that insert writes and the list methods
 * read back. Most methods catch errors and return false or an empty list instead; isHave lets
 * query exceptions propagate after closing.
 */
package com.callano.gaoyipinapp.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.callano.gaoyipinapp.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordDBHelper extends BaseDBHelper{
	/**
	 * Table name used by insert, isHave and the no-argument list method; the keyword search and
	 * cleanSearchRecord spell the name out in their SQL.
	 */
	private String table= "SearchRecord";
	public SearchRecordDBHelper(Context context){
		super(context);
	}
 
	public ContentValues getValue(SearchModel s){ 
		ContentValues values = new ContentValues();
		
		values.put("searchtitle", s.getSearchTitle());
		values.put("searchtime", s.getSearchTime());
		
		return values;
	}

	/**
	 * Returns true when open, insert and close all finish without an exception; the close in the
	 * catch keeps a failed insert from leaving the database open.
	 */
	public boolean insert(SearchModel s){
		boolean flag = false;
		try {
			open();
			getSqliteDB().insert(table, null, getValue(s));
			close();
			flag = true;
		} catch (Exception e) {
			close();
			e.printStackTrace();
		} 
		return flag;
	}
	/**
	 * 判断所查关键字的信息记录是否存在
	 */
	public boolean isHave(String keywords) {
		// Counts exact matches of searchtitle, so a caller can learn whether a keyword is already
		// stored before inserting it again.
		boolean isHave = false;
		
		String sql = "select count(*) from "+ table +" where searchtitle=?";
		open();
		Cursor cursor = null;
		int count = 0;
		try {
			// String.valueOf turns a null keyword into the text "null", so it binds as that string
			// rather than as a null argument.
			cursor = getSqliteDB().rawQuery(sql, new String[]{String.valueOf(keywords)});
			if(cursor!=null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		if(count > 0)
			isHave = true;
		return isHave;
	}
	public List<SearchModel> getSearchRecordList(String key)
			 {

		String sql = "select * from SearchRecord where searchtitle like ? order by searchtime desc";
		List<SearchModel> mList = new ArrayList<SearchModel>();
		try {
			open();
			// The key is wrapped in % on both sides, so it matches anywhere in the title; for
			// example, key "tea" matches "green tea cup".
			Cursor mCursor = getSqliteDB().rawQuery(sql, new String[]{"%"+key+"%"});
			if (mCursor !=null){
				while(mCursor.moveToNext()){
					SearchModel searchModel = new SearchModel();
					// Reads by position, taking column 0 as the title and column 1 as the time
					// from select *.
					searchModel.setSearchTitle(mCursor.getString(0));
					searchModel.setSearchTime(mCursor.getString(1));  
					mList.add(searchModel);
				}
				mCursor.close();
			}
 
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			close();
		}
		return mList;
	}

	public List<SearchModel> getSearchRecordList()
	{
		List<SearchModel> list = new ArrayList<SearchModel>();
		try {
			String columns[] = new String[]{"searchtitle","searchtime"};
			open();
			// Sorting by searchtime descending puts the latest search first; columns are looked up
			// by name here, not by position.
			Cursor cursor = getSqliteDB().query(table, columns, null, null, null, null, "searchtime desc");

			if (cursor != null) {
				while (cursor.moveToNext()) {
					SearchModel s = new SearchModel();
					s.setSearchTitle(cursor.getString(cursor.getColumnIndex("searchtitle")));
					s.setSearchTime(cursor.getString(cursor.getColumnIndex("searchtime")));

					list.add(s);

				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			close();
		}
		return list;
	}

	public boolean cleanSearchRecord(){
		boolean flag = false;
		try {
			open();
			// Deletes every row; true only if no exception occurred, and any exception is dropped
			// without a log.
			getSqliteDB().execSQL("delete from SearchRecord");
			close();
			flag=true;

		} catch (Exception e) {
		}
		return flag;
	}
}
