/*
 * Fetches exchange records one page at a time and parses each entry of datas into a
 * BuyRecordModel. commitData posts parms to getBuyRecordUrl and stores the reply's code, hasmore
 * and page_total in public fields. It then returns the list typed as Object, null when the reply
 * is empty.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.ThreadBaseListNetWork;
import com.callano.gaoyipinapp.model.BuyRecordModel;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取兑换列表

public class BuyRecordListNetWork extends ThreadBaseListNetWork{
	/**
	 * Paging state from the latest parsed reply; read it only after commitData returns. An empty
	 * reply leaves the previous values untouched.
	 */
	public int code;
	public boolean hasmore;
	public int page_total;
	@Override
	public Object commitData(List<NameValuePair> parms) {
		String result = commonRequest(UrlManager.getBuyRecordUrl, parms);
		ArrayList<BuyRecordModel> list = null;
		if (!NormalUtil.isEmpty(result)) {
			list = new ArrayList<BuyRecordModel>();
			try {
				JSONObject obj = new JSONObject(result);
				// Missing keys fall back to 200, false and 1, so a reply without paging info reads
				// as a single final page.
				code = obj.optInt("code",200);
				hasmore = obj.optBoolean("hasmore",false);
				page_total = obj.optInt("page_total",1);
				// datas must be an array. Otherwise the exception leaves an empty list, and a bad
				// entry partway through leaves the records parsed before it.
				JSONArray array = obj.getJSONArray("datas");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					BuyRecordModel buyRecordModel = new BuyRecordModel();
					buyRecordModel.setPoint_orderid(jsonObject.optString("point_orderid",""));
					buyRecordModel.setPoint_buyerid(jsonObject.optString("point_buyerid",""));
					buyRecordModel.setPoint_buyername(jsonObject.optString("point_buyername",""));
					buyRecordModel.setPoint_addtime(jsonObject.optString("point_addtime",""));
					buyRecordModel.setPoint_allpoint(jsonObject.optString("point_allpoint",""));
					buyRecordModel.setPoint_orderstate(jsonObject.optString("point_orderstate",""));
					// Only this field goes through optString_JX, with "99999" as its fallback
					// argument; the rest use optString with "".
					buyRecordModel.setPoint_orderamount(JSONObjectUtil.optString_JX(jsonObject,"point_orderamount","99999"));
					buyRecordModel.setPoint_recid(jsonObject.optString("point_recid",""));
					buyRecordModel.setPoint_goodsid(jsonObject.optString("point_goodsid",""));
					buyRecordModel.setPoint_goodsname(jsonObject.optString("point_goodsname",""));
					buyRecordModel.setPoint_goodspoints(jsonObject.optString("point_goodspoints",""));
					buyRecordModel.setPoint_goodsnum(jsonObject.optString("point_goodsnum",""));
					buyRecordModel.setPoint_goodsimage(jsonObject.optString("point_goodsimage",""));

					list.add(buyRecordModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return  (Object)list;
	}
}
