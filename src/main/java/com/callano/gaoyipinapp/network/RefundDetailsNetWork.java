/*
 * Network calls for the refund and return flow: fetching one refund's details, paging the refund
 * or return list, submitting a return's courier number, checking that submission and asking for a
 * delay. Every method is static and creates a BaseNetwork per request. The list call also writes
 * the shared UrlManager.hasMore and UrlManager.totalPage paging fields, and the two submit-style
 * calls reduce the datas reply to "1" on success or to an extracted message.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.RefundDetailsModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：退款退货列表详情数据获取
 * 
 */
public class RefundDetailsNetWork extends BaseNetwork {

	/**
	 * Builds a RefundDetailsModel from datas, using placeholder defaults for display fields and
	 * empty strings for state, times and express ids. When refund_type is "2", goods_num and the
	 * courier list under express are also read; a missing express array throws after the other
	 * fields are set, so the partly filled model is still returned. The model is created only
	 * after datas is found, so an empty reply or one without datas gives null.
	 */
	public static RefundDetailsModel getRefundData(String key, String refund_id,
			String refund_type) {
		String urlString = UrlManager.refundDetailsUrl;
		RefundDetailsModel data = null;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("key", key));
		paramList.add(new BasicNameValuePair("refund_id", refund_id));
		paramList.add(new BasicNameValuePair("refund_type", refund_type));
		String jsonData = new BaseNetwork().commonRequest(urlString, paramList);
		if (!NormalUtil.isEmpty(jsonData)) {
			JSONObject jsonDataObject;
			try {
				jsonDataObject = new JSONObject(jsonData).getJSONObject("datas");
				data = new RefundDetailsModel();
				data.setSeller_message(
						jsonDataObject.optString("seller_message", ""));
				data.setRefund_amount(
						jsonDataObject.optString("refund_amount", "暂无数据"));
				data.setRefund_sn(
						jsonDataObject.optString("refund_sn", "暂无数据"));
				data.setStore_name(
						jsonDataObject.optString("store_name", "暂无数据"));
				data.setCompany_phone(
						jsonDataObject.optString("company_phone", "暂无数据"));
				data.setContacts_phone(
						jsonDataObject.optString("contacts_phone", "暂无数据"));
				data.setReturn_type(
						jsonDataObject.optString("return_type", "暂无数据"));
				data.setReceive_message(
						jsonDataObject.optString("receive_message", "暂无数据"));
				data.setBuyer_message(
						jsonDataObject.optString("buyer_message", "-"));

				data.setState(jsonDataObject.optString("state"));
				data.setAdd_time(jsonDataObject.optString("add_time"));
				data.setInvoice_no(jsonDataObject.optString("invoice_no"));
				data.setExpress_id(jsonDataObject.optString("express_id"));
				
				if ("2".equals(refund_type)) {
					data.setGoods_num(
							jsonDataObject.optString("goods_num", "暂无数据"));
					JSONArray array = jsonDataObject.getJSONArray("express");
					List<RefundDetailsModel.Express> expressArray = new ArrayList<RefundDetailsModel.Express>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject eObject = array.getJSONObject(i);
						// Express is an inner class, so each entry is created through the
						// enclosing model instance.
						RefundDetailsModel.Express expressModel = data.new Express();
						expressModel.setExpressID(eObject.optString("id"));
						expressModel.setExpressName(eObject.optString("e_name"));
						expressModel.setExpressUrl(eObject.optString("e_url"));
						expressModel.setExpressLetter(eObject.optString("e_letter"));
						expressArray.add(expressModel);
						Log.i("Application", "expressID-->" + expressModel.getExpressID());
					}
					data.setExpressData(expressArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return data;
	}

	/**
	 * @param type
	 *            1 退款/退单 2 退货列表
	 * @return
	 */
	public static List<RefundDetailsModel> getRefundListData(String key,
			int curPage, String type) {
		String urlString = "";
		// Type "1" selects the refund list; any other value, including null, selects the
		// goods-return list.
		if ("1".equals(type)) {
			urlString = UrlManager.refundMoneyListUrl;
		} else {
			urlString = UrlManager.refundGoodsListUrl;
		}
		List<RefundDetailsModel> data = null;

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("key", key));
		paramList.add(new BasicNameValuePair("curpage", curPage + ""));

		String jsonData = new BaseNetwork().commonRequest(urlString, paramList);
		if (!CommonUtils.IsEmpty(jsonData)) {

			try {
				// The static shared paging state is updated before the items are parsed, so it
				// changes even if parsing the datas array then fails and null is returned.
				UrlManager.hasMore = new JSONObject(jsonData)
						.getBoolean("hasmore");
				UrlManager.totalPage = new JSONObject(jsonData)
						.getInt("page_total");

				JSONArray arrayData = new JSONObject(jsonData)
						.getJSONArray("datas");
				data = new ArrayList<RefundDetailsModel>();
				for (int i = 0; i < arrayData.length(); i++) {
					JSONObject itemObject = arrayData.getJSONObject(i);
					RefundDetailsModel model = new RefundDetailsModel();
					model.setOrder_id(itemObject.optString("order_id", ""));
					// Missing order_sn and store_name fall back to a placeholder text; the other
					// string fields fall back to empty strings.
					model.setOrder_sn(itemObject.optString("order_sn", "数据拉取失败!"));
					model.setStore_name(itemObject.optString("store_name", "数据拉取失败!"));
					model.setGoods_name(itemObject.optString("goods_name", ""));
					model.setGoods_num(itemObject.optString("goods_num", ""));

					model.setRefund_amount(itemObject.optString("refund_amount",
							""));
					model.setIs_all(itemObject.optString("is_all"));
					model.setState(itemObject.optString("state"));

					model.setRefund_type(itemObject.optString("refund_type"));
					model.setGoods_image(itemObject.optString("goods_image",
							""));
					model.setRefund_id(itemObject.optString("refund_id"));

					data.add(model);
				}
				return data;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return data;
	}
	
	/**
	 * 提交物流信息
	 * @param key
	 * @param typeID
	 * @param expressID
	 * @param invoiceNO
	 * @return
	 */
	public static String submitRefundGoodsExpress(String key, String typeID, String expressID, String invoiceNO) {
		String remark = null;
		String urlString = UrlManager.applyExpressCode;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("key", key));
		paramList.add(new BasicNameValuePair("refund_id", typeID));
		paramList.add(new BasicNameValuePair("express_id", expressID));
		paramList.add(new BasicNameValuePair("invoice_no", invoiceNO));
		String jsonData = new BaseNetwork().commonRequest(urlString, paramList);
		if (!CommonUtils.IsEmpty(jsonData)) {
			try {
				// datas is read as text, so an object reply becomes its JSON string.
				String dataObject = new JSONObject(jsonData).getString("datas");
				if ("1".equals(dataObject)) {// 1 提交成功，其他返回错误信息
					remark = "1";
				} else if (dataObject.contains(":")) {
					// Takes everything after the first colon and drops the last character: for
					// datas {"error":"bad"} it yields "bad" with the quotes kept. A reply that is
					// neither "1" nor contains a colon leaves remark null.
					remark = dataObject.substring(dataObject.indexOf(":") + 1, dataObject.length() - 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return remark;
	}
	
	/**
	 * 查询物流信息提交后的结果
	 * @param key
	 * @param orderID
	 * @return
	 */
	public static String checkRefundGoodsExpress(String key, String orderID) {
		String remark = null;
		String urlString = UrlManager.checkRefundExpress;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("key", key));
		paramList.add(new BasicNameValuePair("refund_id", orderID));
		String jsonData = new BaseNetwork().commonRequest(urlString, paramList);
		if (!CommonUtils.IsEmpty(jsonData)) {
			// Returns the raw response body unparsed; the caller interprets it.
			remark = jsonData;
		}
		return remark;
	}
	
	/**
	 * 买家延迟执行
	 * @param refundID
	 * @param key
	 * @return
	 */
	public static String buyerApplyDelay(String refundID, String key) {
		String remark = null;
		String urlString = UrlManager.buyerApplyDelay;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("refund_id", refundID));
		paramList.add(new BasicNameValuePair("key", key));
		String jsonData = new BaseNetwork().commonRequest(urlString, paramList);
		if (!CommonUtils.IsEmpty(jsonData)) {
			try {
				String dataObject = new JSONObject(jsonData).getString("datas");
				// Unlike submitRefundGoodsExpress, remark starts as the raw datas text, so a reply
				// with no colon is returned as-is instead of null.
				remark = dataObject;
				if ("1".equals(dataObject)) {// 1 提交成功，其他返回错误信息
					remark = "1";
				} else if (dataObject.contains(":")) {
					remark = dataObject.substring(dataObject.indexOf(":") + 1, dataObject.length() - 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return remark;
	}
}
