package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.O2OShopProDetialModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class O2OProDetailNetWork extends VolleyBaseNetWork {

	@Override
	public Object paraseData(int flag, String response) {
		O2OShopProDetialModel o2oShopProDetialModel = null;
			if(!NormalUtil.isEmpty(response)){
				try {
					// The model is created before parsing starts. A failure part-way discards it,
					// so null comes back for an empty response or one that cannot be parsed.
					o2oShopProDetialModel = new O2OShopProDetialModel();
					JSONObject jso = new JSONObject(response).getJSONObject("datas").getJSONObject("lists");
					o2oShopProDetialModel.setGoods_id(jso.optString("goods_id"));
					o2oShopProDetialModel.setGoods_name(jso.optString("goods_name"));
					o2oShopProDetialModel.setClass_id(jso.optString("class_id"));
					o2oShopProDetialModel.setGoods_price(jso.optString("goods_price"));
					o2oShopProDetialModel.setGoods_content(jso.optString("goods_content"));
					o2oShopProDetialModel.setAdd_time(jso.optString("add_time"));
					o2oShopProDetialModel.setStore_id(jso.optString("store_id"));
					o2oShopProDetialModel.setStore_name(jso.optString("store_name"));
					o2oShopProDetialModel.setGoods_storage(jso.optString("goods_storage"));
					o2oShopProDetialModel.setGoods_state(jso.optString("goods_state"));
					// getJSONArray throws instead of returning null when goods_pic is missing. The
					// exception is caught below and the partly filled model is discarded.
					JSONArray jsonArray  = jso.getJSONArray("goods_pic");
					if(jsonArray != null){
						String[] goodsPic = new String[jsonArray.length()];
						for(int i=0;i<jsonArray.length();i++){
							goodsPic[i] = jsonArray.getString(i);
						}
						o2oShopProDetialModel.setGoods_pic(goodsPic);
					}
				} catch (Exception e) {
					e.printStackTrace();
					o2oShopProDetialModel = null;
				}
			}
		
		return o2oShopProDetialModel;
	}

}
