/*
 * Parses responses for the logistics side's order queries. paraseData routes flag 1000 to getList,
 * which builds order models with their goods, and flag 1001 to checkOrder, which reads a
 * grab-order result. Paging state from getList is kept in private fields with getters, so callers
 * read them after a 1000 parse.
 */
package com.callano.gaoyipinapp.network;

import android.content.ContentValues;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.LogistCheckModel;
import com.callano.gaoyipinapp.model.MerchantCateItemListModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/************************* 物流端查询订单的网络访问 **************************************/
public class LogistCheckNetWork extends VolleyBaseNetWork {

    /**
     * Written only by getList; checkOrder leaves code, hasmore and page_total untouched.
     */
    private String code;

    private boolean hasmore;

    private int page_total;

    public String getCode() {
        return code;
    }

    public boolean getHasmore() {
        return hasmore;
    }

    public int getPage_total() {
        return page_total;
    }

    @Override
    public Object paraseData(int flag, String date) {

        // Any other flag, or an empty response, gives null.
        if (!NormalUtil.isEmpty(date)) {
            switch (flag) {
                case 1000:
                    return getList(date);
                case 1001:
                    return checkOrder(date);
            }
        }
        return null;
    }

    /**
     * 返回从网络端获取的订单列表
     */
	public ArrayList<LogistCheckModel> getList(String date) {
		ArrayList<LogistCheckModel> list = new ArrayList<LogistCheckModel>();
		try {

			JSONObject jsonObject = new JSONObject(date);
			// The three paging fields are set before lists is read, so they hold this response's
			// values even if the order list fails to parse.
			code = jsonObject.optString("code");
			hasmore = jsonObject.optBoolean("hasmore");
			page_total = jsonObject.optInt("page_total");
			JSONArray listsJSONArray = jsonObject.getJSONObject("datas").getJSONArray("lists");
			for (int i = 0; i < listsJSONArray.length(); i++) {

				LogistCheckModel logistCheckModel = new LogistCheckModel();

				logistCheckModel.setOrder_id(listsJSONArray.optJSONObject(i).optString("order_id"));
				logistCheckModel.setStore_id(listsJSONArray.optJSONObject(i).optString("store_id"));
				logistCheckModel.setStore_name(listsJSONArray.optJSONObject(i).optString("store_name"));
				logistCheckModel.setShipping_fee(listsJSONArray.optJSONObject(i).optString("shipping_fee"));
				logistCheckModel.setMember_id(listsJSONArray.optJSONObject(i).optString("member_id"));
				logistCheckModel.setMember_name(listsJSONArray.optJSONObject(i).optString("member_name"));
				logistCheckModel.setAppoint_time(listsJSONArray.optJSONObject(i).optString("appoint_time"));
				logistCheckModel.setMember_mobile(listsJSONArray.optJSONObject(i).optString("member_mobile"));
				logistCheckModel.setMember_areainfo(listsJSONArray.optJSONObject(i).optString("member_areainfo"));
				logistCheckModel.setLogo(listsJSONArray.optJSONObject(i).optString("logo"));
				logistCheckModel.setGoods_num(listsJSONArray.optJSONObject(i).optString("goods_num"));
				// goods is required: a missing goods array throws, this order is not added, and
				// the loop stops, returning only the orders built before it.
				JSONArray goodsJSONArray = listsJSONArray.optJSONObject(i).getJSONArray("goods");
				for (int j =0; j < goodsJSONArray.length(); j++) {
					MerchantCateItemListModel mModel = new MerchantCateItemListModel();
					mModel.setGoods_name(goodsJSONArray.getJSONObject(j).optString("goods_name"));
					mModel.setGoods_price(goodsJSONArray.getJSONObject(j).optString("goods_price"));
					mModel.setGoods_num(goodsJSONArray.getJSONObject(j).optString("goods_num"));
					mModel.setGoods_image(goodsJSONArray.getJSONObject(j).optString("goods_image"));
					logistCheckModel.getGoodsList().add(mModel);
				}

				list.add(logistCheckModel);

			}
		} catch (Exception e) {
			// Any exception, including a non-object entry in lists making optJSONObject return
			// null, ends parsing and the partial list is returned.
			System.out.println("");
		}
		
		return list;

	}

	/**
	 * 检测订单--抢单
	 */
	public ContentValues checkOrder(String date) {

		// Null for an empty response; an empty ContentValues when the text is not JSON or lacks a
		// datas object.
		ContentValues cv = null;

		if (!NormalUtil.isEmpty(date)) {
			cv = new ContentValues();

			try {
				cv = new ContentValues();
				JSONObject datasJSONObject = new JSONObject(date).getJSONObject("datas");

				// optString stores an empty string for a missing success or error, so both keys
				// are always present once datas is parsed.
				cv.put("success", datasJSONObject.optString("success"));
				cv.put("error", datasJSONObject.optString("error"));
			} catch (Exception e) {
			}
		}

		return cv;
	}
}
