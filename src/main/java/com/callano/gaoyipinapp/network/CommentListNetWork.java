/*
 * Loads one page of goods comments. The page number and goods id from the parameter list are
 * appended to the comment URL, the reply is fetched without extra parameters, and each
 * goodsevallist entry becomes a CommentModel. The code, hasmore and page_total of the last reply
 * are kept on the instance for the getters. The static instance is repointed at whichever object
 * last ran getData.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.callano.gaoyipinapp.base.net.AsyBaseNetWork;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.CommentModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListNetWork extends AsyBaseNetWork {
	private static CommentListNetWork collectProductsListNetWork;
	private String code;
	private String goodsId;
	private String hasmore;
	private String page_total;

	private String page;
	public static CommentListNetWork getInstance() {
		if (collectProductsListNetWork == null) {
			collectProductsListNetWork = new CommentListNetWork();
		}
		return collectProductsListNetWork;
	}

	@Override
	public Object getData(List<NameValuePair> paramList) {
		List<CommentModel> params = new ArrayList<CommentModel>();
		// After this, getInstance returns this object until another instance runs getData.
		collectProductsListNetWork=this;
		// Expects at least two entries: index 0 supplies curpage and index 1 goods_id, with page
		// fixed at 10; for curpage 2 and goods id 100 the URL ends in
		// &page=10&curpage=2&goods_id=100.
		String url = UrlManager.goodsCommentList + "&page=" + "10" + "&curpage="
				+ paramList.get(0).getValue()+"&goods_id="
				+ paramList.get(1).getValue();

		Log.i("Application", url);

		String response = new BaseNetwork().commonRequest(url, null);

		if (!NormalUtil.isEmpty(response)) {
			try {
				JSONObject jObject = new JSONObject(response);
				code=jObject.optString("code");
				JSONObject dataJobject = jObject
						.getJSONObject("datas");
				// hasmore and page_total are read from the top-level object, not from datas.
				hasmore=jObject.optString("hasmore");
				page_total=jObject.optString("page_total");
				JSONArray dataArr = dataJobject
						.getJSONArray("goodsevallist");
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject jo = dataArr.getJSONObject(i);
					CommentModel c = new CommentModel();
					c.setGeval_addtime(jo.optString("geval_addtime"));
					c.setGeval_id(jo.optString("geval_id"));
					c.setGeval_orderid(jo.optString("geval_orderid"));
					c.setGeval_orderno(jo.optString("geval_orderno"));
					c.setGeval_ordergoodsid(jo.optString("geval_ordergoodsid"));
					c.setGeval_goodsid(jo.optString("geval_goodsid"));
					c.setGeval_goodsname(jo.optString("geval_goodsname"));
					c.setGeval_goodsprice(jo.optString("geval_goodsprice"));
					c.setGeval_goodsimage(jo.optString("geval_goodsimage"));
					c.setGeval_scores(jo.optString("geval_scores"));
					c.setGeval_content(jo.optString("geval_content"));
					c.setGeval_isanonymous(jo.optString("geval_isanonymous"));
					
					c.setGeval_storeid(jo.optString("geval_storeid"));
					
					c.setGeval_storename(jo.optString("geval_storename"));
					c.setGeval_frommemberid(jo.optString("geval_frommemberid"));
					c.setGeval_frommembername(jo
							.optString("geval_frommembername"));
					c.setGoods_spec(jo.optString("goods_spec"));
					params.add(c);
				}

			} catch (JSONException je) {
				Log.e("Application", "json解析失败");
				je.printStackTrace();
			}
		}
		// The list is never null: a rejected response or a failure before any entry gives an empty
		// list, while a failure mid-array keeps the entries already added.
		return params;
	}

	public String getCode() {
		return code;
	}

	public String getHasmore() {
		return hasmore;
	}

	public String getPage_total() {
		return page_total;
	}

}
