/*
 * Parses a store's comment list reply into O2OEvaluetionModel objects and ignores the flag. It
 * stores code and hasmore for the caller to read after parsing; page_total changes only through
 * its setter.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.O2OEvaluetionModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店评价网络类
  */
public class O2OMerchantCommentNetWork extends VolleyBaseNetWork{

	private boolean hasmore;
	private int page_total;
	private String code;

	public boolean isHasmore() {
		return hasmore;
	}

	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	@Override
	public Object paraseData(int flag, String json) {
		ArrayList<O2OEvaluetionModel> list = null;
		if(!NormalUtil.isEmpty(json)) {
			
			
			try{
				// Any exception after this point is swallowed and the entries added so far are
				// returned. A missing datas or evaluate_list therefore gives an empty list, while
				// empty text gives null.
				list = new ArrayList<O2OEvaluetionModel>();
				JSONObject all = new JSONObject(json);
				code = all.optString("code");
				setHasmore(all.optBoolean("hasmore"));
				JSONObject datas = all.getJSONObject("datas");
				
				JSONArray evaluate_infoJSONArray = datas.getJSONArray("evaluate_list");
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
					// photoArr is optional for each comment: if it is missing or is not an array,
					// the comment is still added, only without setPhotoArr being called. For
					// example, a comment whose photoArr is a plain string keeps its text and score
					// but has no photos.
					try {
						JSONArray photoArrJsonArray = evaluate_infoJSONArray.getJSONObject(i).getJSONArray("photoArr");
						String[] phontoArr = new String[photoArrJsonArray.length()];
						for (int j = 0; j < photoArrJsonArray.length(); j++) {
							phontoArr[j] = photoArrJsonArray.getString(j);
						}
						o2oEvaluetionModel.setPhotoArr(phontoArr);
					} catch (Exception e) {
					}
					list.add(o2oEvaluetionModel);
				}
				return list;
			} catch (Exception e){
			}
			System.out.println("");
		}
		
		return list;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
