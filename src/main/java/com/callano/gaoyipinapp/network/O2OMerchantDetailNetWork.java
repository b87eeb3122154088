/*
 * Parses a store detail reply into one O2OMerchantDetailModel. The store_info fields are read
 * first, then the evaluate_info comments and buyType entries are added to the model's two lists.
 * Comments and buy types sit in separate inner try blocks, so a fault in either one is logged and
 * leaves the other list and the store fields intact. code is read before datas, so getCode
 * reflects the reply even when the result is null.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.O2OEvaluetionModel;
import com.callano.gaoyipinapp.model.O2OMerchantDetailModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店详情网络类
 */
public class O2OMerchantDetailNetWork extends VolleyBaseNetWork {

	private String code;

	public String getCode() {
		return code;
	}

	@Override
	public Object paraseData(int flag, String json) {
		// The model is created before parsing. The result is null for empty text, and a
		// failure reading datas or store_info also returns null.
		O2OMerchantDetailModel o2oMerchantDetailModel = null;
		if(!NormalUtil.isEmpty(json)) {
			
			try{
				o2oMerchantDetailModel = new O2OMerchantDetailModel();
				JSONObject all = new JSONObject(json);
				code = all.optString("code");
				
				JSONObject datas = all.getJSONObject("datas");
				
				JSONObject store_infoJSONObject = datas.getJSONObject("store_info");
				o2oMerchantDetailModel.setBusiness_hour_start(store_infoJSONObject.optString("business_hour_start"));
				o2oMerchantDetailModel.setBusiness_hour_end(store_infoJSONObject.optString("business_hour_end"));
				o2oMerchantDetailModel.setLogo(store_infoJSONObject.optString("logo"));
				o2oMerchantDetailModel.setAccount(store_infoJSONObject.optString("account"));
				o2oMerchantDetailModel.setStore_name(store_infoJSONObject.optString("store_name"));
				o2oMerchantDetailModel.setAddress(store_infoJSONObject.optString("address"));
				o2oMerchantDetailModel.setDescription(store_infoJSONObject.optString("description"));
				o2oMerchantDetailModel.setTelephone(store_infoJSONObject.optString("telephone"));
				o2oMerchantDetailModel.setComment_count(store_infoJSONObject.optString("comment_count"));
				o2oMerchantDetailModel.setStore_id(store_infoJSONObject.optString("store_id"));
				o2oMerchantDetailModel.setStore_score(store_infoJSONObject.optString("store_score"));
				o2oMerchantDetailModel.setService(store_infoJSONObject.optString("service"));
				o2oMerchantDetailModel.setLongitude(store_infoJSONObject.optString("longitude"));
				o2oMerchantDetailModel.setLatitude(store_infoJSONObject.optString("latitude"));
				
				// Comments are optional here. A missing evaluate_info, or an entry that is not an
				// object, logs once and stops the loop while keeping the comments already added.
				// For example, if the third of five entries is not an object, the list holds two.
				try{
					JSONArray evaluate_infoJSONArray = store_infoJSONObject.getJSONArray("evaluate_info");
					for (int i = 0; i < evaluate_infoJSONArray.length(); i++) {
						O2OEvaluetionModel o2oEvaluetionModel = new O2OEvaluetionModel();
						o2oEvaluetionModel.setComment_id(evaluate_infoJSONArray.getJSONObject(i).optString("comment_id"));
						o2oEvaluetionModel.setMember_name(evaluate_infoJSONArray.getJSONObject(i).optString("member_name"));
						o2oEvaluetionModel.setComment(evaluate_infoJSONArray.getJSONObject(i).optString("comment"));
						o2oEvaluetionModel.setAmount_score(evaluate_infoJSONArray.getJSONObject(i).optString("amount_score"));
						o2oEvaluetionModel.setPhoto(evaluate_infoJSONArray.getJSONObject(i).optString("photo"));
						o2oEvaluetionModel.setAdd_time(evaluate_infoJSONArray.getJSONObject(i).optString("add_time"));
						o2oEvaluetionModel.setMember_avatar(evaluate_infoJSONArray.getJSONObject(i).optString("member_avatar"));
						o2oEvaluetionModel.setPhoto_num(evaluate_infoJSONArray.getJSONObject(i).optString("photo_num"));
						// A missing or malformed photoArr is swallowed at this level, so that
						// comment is still added to the list, only without photos.
						try {
							JSONArray photoArrJsonArray = evaluate_infoJSONArray.getJSONObject(i).getJSONArray("photoArr");
							String[] phontoArr = new String[photoArrJsonArray.length()];
							for (int j = 0; j < photoArrJsonArray.length(); j++) {
								phontoArr[j] = photoArrJsonArray.getString(j);
							}
							o2oEvaluetionModel.setPhotoArr(phontoArr);
						} catch (Exception e) {
						}
						o2oMerchantDetailModel.getO2oEvaluetionList().add(o2oEvaluetionModel);
					}
				}catch (Exception e){
					Log.i("Application", "获取评价失败");
				}
				
				try{
					JSONArray buyTypeJSONArray = store_infoJSONObject.getJSONArray("buyType");
					for (int i = 0; i < buyTypeJSONArray.length(); i++) {
						// O2OMerchantDetailBuyTypeModel is an inner class, so each instance is
						// created through this model with .new and belongs to it.
						O2OMerchantDetailModel.O2OMerchantDetailBuyTypeModel o2oMerchantDetailBuyTypeModel = o2oMerchantDetailModel.new O2OMerchantDetailBuyTypeModel();
						o2oMerchantDetailBuyTypeModel.setName(buyTypeJSONArray.getJSONObject(i).optString("name"));
						o2oMerchantDetailBuyTypeModel.setId(buyTypeJSONArray.getJSONObject(i).optString("id"));
						o2oMerchantDetailModel.getO2oBuyTypeList().add(o2oMerchantDetailBuyTypeModel);
					}
					
				}catch (Exception e){
					Log.i("Application", "获取类型失败");
				}
			}catch (Exception e){
				// Setting null here means a half-filled model never reaches the caller when
				// store_info itself cannot be read.
				o2oMerchantDetailModel = null;
			}
		}
		return o2oMerchantDetailModel;
	}

}
