/*
 * Parses a customer list reply into CursstomerModel entries taken from datas.kh_list, and stores
 * the reply's hasmore flag in the public field for callers to read.
 */
package com.callano.gaoyipinapp.network;

import com.callano.gaoyipinapp.base.net.VolleyBaseNetWork;
import com.callano.gaoyipinapp.model.CursstomerModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CursstomerNetWork extends VolleyBaseNetWork {
	public boolean hasmore=false;
	public CursstomerNetWork() {
	}
	@Override
	public Object paraseData(int tag,String response) {
		ArrayList<CursstomerModel> params = null;
		if (!NormalUtil.isEmpty(response)){
			try {
				params = new ArrayList<CursstomerModel>();
				JSONObject jo = new JSONObject(response);
			      // hasmore is set before the array is read, so it updates even when the list
			      // fails to parse; a failure returns the list as filled so far, and null comes
			      // back only when the response check rejects the reply.
			      hasmore=jo.optBoolean("hasmore");
				JSONArray arr=jo.getJSONObject("datas").getJSONArray("kh_list");
				for (int i=0;i<arr.length();i++){
					JSONObject joo = arr.getJSONObject(i);
					CursstomerModel g = new CursstomerModel();
					g.setMember_id(joo.optString("member_id"));
					g.setMember_mobile(joo.optString("member_mobile"));
					g.setMember_name(joo.optString("member_name"));
					params.add(g);
				}
				return params;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
