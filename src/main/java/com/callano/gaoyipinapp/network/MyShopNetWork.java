/*
 * Loads shop summary data and maps it onto a MyShopInfo. getMyShopInfo posts the caller's
 * parameters through the inherited commonRequest and reads the "datas" object. It then copies the
 * fields of the "fx_detail" object and the "chart" array, and finally reads the "error" string.
 * Parsing failures are caught in stages, so a non-empty response can yield a model whose fields
 * are only partly filled.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.MyShopInfo;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShopNetWork extends BaseNetwork{
	/**
	 * Returns null only when the response is empty per NormalUtil.isEmpty. The declared type is
	 * Object, but any non-null result is a MyShopInfo.
	 */
	public  Object getMyShopInfo(List<NameValuePair> params){
		String result = commonRequest(UrlManager.myShopInfo, params);
		Object object =null;
		if(!NormalUtil.isEmpty(result)){
			try {
				// The model is created before parsing, so a body that is not JSON or that lacks
				// "datas" still returns an empty MyShopInfo once the exception is caught below.
				object = new MyShopInfo();
				JSONObject datasJsonObject = new JSONObject(result).getJSONObject("datas");
				// optDouble gives NaN for a missing or non-numeric sum_income, son_income,
				// count_7daynum or count_30daynum.
				try {
					// If fx_detail is missing, this throws and the empty catch skips every
					// fx_detail field. Any exception midway leaves the later fields unset. The
					// error string is still read afterwards.
					JSONObject fx_detailJSONObject = datasJsonObject.getJSONObject("fx_detail");
					((MyShopInfo)object).setFxnum(fx_detailJSONObject.optString("fxnum"));
					((MyShopInfo)object).setOrder_num(fx_detailJSONObject.optString("order_num"));
					((MyShopInfo)object).setFirst_income(fx_detailJSONObject.optString("first_income"));
					((MyShopInfo)object).setSum_income(fx_detailJSONObject.optDouble("sum_income"));
					((MyShopInfo)object).setSon_income(fx_detailJSONObject.optDouble("son_income"));
					((MyShopInfo)object).setMember_id(fx_detailJSONObject.optString("member_id"));
					((MyShopInfo)object).setMember_name(fx_detailJSONObject.optString("member_name"));
					((MyShopInfo)object).setDistribute_level(fx_detailJSONObject.optString("distribute_level"));
					((MyShopInfo)object).setDistribute_addtime(fx_detailJSONObject.optString("distribute_addtime"));
					((MyShopInfo)object).setParent_member(fx_detailJSONObject.optString("parent_member"));
					((MyShopInfo)object).setGrandparent_member(fx_detailJSONObject.optString("grandparent_member"));
					((MyShopInfo)object).setIcon(fx_detailJSONObject.optString("icon"));
					((MyShopInfo)object).setLevel_id(fx_detailJSONObject.optString("level_id"));
					((MyShopInfo)object).setLevel_name(fx_detailJSONObject.optString("level_name"));
					((MyShopInfo)object).setDistribute_num(fx_detailJSONObject.optString("distribute_num"));
					((MyShopInfo)object).setDistribute_rate(fx_detailJSONObject.optString("distribute_rate"));
					((MyShopInfo)object).setDeposit(fx_detailJSONObject.optString("deposit"));
					((MyShopInfo)object).setLevel_up_consume(fx_detailJSONObject.optString("level_up_consume"));
					((MyShopInfo)object).setLevel_up_member(fx_detailJSONObject.optString("level_up_member"));
					((MyShopInfo)object).setGrade(fx_detailJSONObject.optString("grade"));
					((MyShopInfo)object).setMemo(fx_detailJSONObject.optString("memo"));
					((MyShopInfo)object).setIs_valid(fx_detailJSONObject.optString("is_valid"));
					((MyShopInfo)object).setLower_income(fx_detailJSONObject.optString("lower_income"));
					((MyShopInfo)object).setThird_lower_income(fx_detailJSONObject.optString("third_lower_income"));
					((MyShopInfo)object).setShare_address(fx_detailJSONObject.optString("share_address"));
					((MyShopInfo)object).setPreview_address(fx_detailJSONObject.optString("preview_address"));
					((MyShopInfo)object).setJsonArray(datasJsonObject.optJSONArray("chart"));
					((MyShopInfo)object).setCount_7daynum(fx_detailJSONObject.optDouble("count_7daynum"));
					((MyShopInfo)object).setCount_30daynum(fx_detailJSONObject.optDouble("count_30daynum"));

					((MyShopInfo)object).setCld_num(fx_detailJSONObject.optString("cld_num"));
					((MyShopInfo)object).setCldcld_num(fx_detailJSONObject.optString("cldcld_num"));


					// A tomorrow_num that comes back as an empty string is stored as "0.00"
					// instead.
					if("".equals(JSONObjectUtil.optString_JX(fx_detailJSONObject, "tomorrow_num", "0.00"))){
						((MyShopInfo)object).setTomorrow_num("0.00");
					}else{
						((MyShopInfo) object).setTomorrow_num(JSONObjectUtil.optString_JX(fx_detailJSONObject,"tomorrow_num", "0.00"));
					}
					((MyShopInfo)object).setPb_amount(fx_detailJSONObject.optString("pb_amount"));
					// optString returns the "0.00" default only when the key is absent. A value
					// that is present but empty comes back as "", and this branch replaces it with
					// "0.00".
					if("".equals(fx_detailJSONObject.optString("available_predeposit","0.00"))){
						((MyShopInfo)object).setAvailable_predeposit("0.00");
					}else{
						((MyShopInfo)object).setAvailable_predeposit(fx_detailJSONObject.optString("available_predeposit","0.00"));
					}


				} catch (Exception e) {

				}
				// This is kept in its own try so that the server's error text is recorded even
				// when fx_detail failed to parse; a missing key gives "".
				try {
					((MyShopInfo)object).setError(datasJsonObject.optString("error"));
				}catch (Exception e){

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
}
