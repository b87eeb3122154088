/*
 * Stores browsed goods in the Footprint table, newest first. insert deletes any row with the same
 * goods_id, then writes all twelve columns with relytime set to the current time in epoch
 * milliseconds. getFootprintList reads them back ordered by relytime, descending, and delete or
 * cleanRecord remove one goods or every row. Each method opens and closes the database around its
 * own statement.
 */
package com.callano.gaoyipinapp.dbhelper;

import android.content.Context;
import android.database.Cursor;

import com.callano.gaoyipinapp.model.FootprintModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 足迹数据库操作类
 */
public class FootprintDBHelper extends BaseDBHelper {

	public FootprintDBHelper(Context context) {
		super(context);
	}

	/**
	 * 插入一条足迹记录 已有此记录就执行删除
	 * @param f
	 * @return
	 */
	public boolean insert(FootprintModel f) {
		// delete runs first, with its own open and close, so a goods viewed again keeps a single
		// row carrying a fresh relytime.
		delete(f.getGoods_id());
		String sql = "insert into Footprint(goods_id,goods_name,goods_price,goods_image,store_id,evaluation_count,goods_salenum,fav_id,goods_image_url,relytime,is_integrate_goods,is_distribute) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm");
			// Values must follow the column order of the insert; goods_id and goods_price are
			// turned into strings with + "" before binding.
			String[] arrParm = new String[] {
					f.getGoods_id() + "", f.getGoods_name(),
					f.getGoods_price() + "", f.getGoods_image(),
					f.getStore_id(), f.getEvaluation_count(),
					f.getGoods_salenum(), f.getFav_id(),
					f.getGoods_image_url(),
					System.currentTimeMillis() + "",
					f.getIs_integrate_goods(),
					f.getIs_distribute()};
			open();
			getSqliteDB().execSQL(sql, arrParm);
			close();
			return true;
		} catch (Exception e) {
			close();
			e.printStackTrace();
			return false;
		}
	}
/**
 * 取得所有足迹
 * @return
 */
	public List<FootprintModel> getFootprintList() {
		String sql = "select goods_id,goods_name,goods_price,goods_image,store_id,evaluation_count,goods_salenum,fav_id,goods_image_url,relytime,is_integrate_goods,is_distribute from Footprint order by relytime desc";
		List<FootprintModel> list = new ArrayList<FootprintModel>();
		String[] arrParm = {};
		Cursor c = null;
		try {
			open();
			c = getSqliteDB().rawQuery(sql, arrParm);
			if (!(null == c)) {
				while (c.moveToNext()) {
					FootprintModel f = new FootprintModel();
					// Indexes 0 to 11 follow the select list, not the table layout, because the id
					// column is not selected.
					f.setGoods_id(c.getString(0));
					f.setGoods_name(c.getString(1));
					f.setGoods_price(c.getString(2));
					f.setGoods_image(c.getString(3));
					f.setStore_id(c.getString(4));
					f.setEvaluation_count(c.getString(5));
					f.setGoods_salenum(c.getString(6));
					f.setFav_id(c.getString(7));
					f.setGoods_image_url(c.getString(8));
					f.setRelytime(c.getString(9));
					f.setIs_integrate_goods(c.getString(10));
					f.setIs_distribute(c.getString(11));
					list.add(f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally, so it is released even when reading a row throws.
			if (c != null) {
				c.close();
			}
			close();
		}
		return list;
	}
/**
 * 删除更一条足迹
 * @param goodsid
 * @return
 */
	public boolean delete(String goodsid) {
		String sql = "delete from Footprint where goods_id=?";
		try {
			open();
			// The goods id is bound as a parameter, so it matches the text goods_id column
			// exactly.
			getSqliteDB().execSQL(sql, new Object[] { goodsid });
			close();
			return true;
		} catch (Exception e) {
			close();
			e.printStackTrace();
			return false;
		}
	}
/**
 * 清空所有足迹
 * @return
 */
	public boolean cleanRecord() {
		try {
			open();
			getSqliteDB().execSQL("delete from Footprint");
			close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
