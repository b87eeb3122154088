/*
 * Wraps the distribution order detail request and the refund and address calls that go with it.
 * commitData builds the detail URL from an order id and key, maps the datas object to an
 * OrderDetailModel, and adds each goods entry as a GoodsModel to its goods list. The static
 * helpers each post name-value pairs through a new BaseNetwork. Two share the refundApply URL, one
 * reading the order amount and one submitting with submit=1, and two share the refundGoods URL in
 * the same way. The last posts an address change and returns the raw datas text.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.model.OrderDetailModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributeOrderDetailNetWork extends BaseNetwork
{
	public OrderDetailModel commitData(List<NameValuePair> paramList)
	{
		// Index 0 of paramList must be the order id and index 1 the key; both go into the query
		// string, so the request itself carries no parameters.
		String url = UrlManager.distributeOrderDetailUrl + "&" + "order_id=" + paramList.get(0).getValue()
		             + "&" + "key=" + paramList.get(1).getValue();
		String response = commonRequest(url, null);
		OrderDetailModel params = null;
		if (!NormalUtil.isEmpty(response))
		{
			try
			{
				// The model is created before parsing, so a JSON failure returns a partly filled
				// model; null comes back only when the response check rejects the reply.
				params = new OrderDetailModel();
				JSONObject json = new JSONObject(response);

				JSONObject jobj = json.getJSONObject("datas");
				
				params.setStore_name(jobj.optString("store_name"));
				params.setStroe_label(jobj.optString("stroe_label"));
				
				params.setOrder_id(jobj.optString("order_id"));

				params.setStrore_tel(jobj.optString("strore_tel"));

				params.setReciver_address(jobj.optString("reciver_address"));

				params.setReciver_phone(jobj.optString("reciver_phone"));

				params.setReciver_postal_code(jobj.optString("reciver_postal_code"));

				params.setReciver_name(jobj.optString("reciver_name"));

				params.setAddtime(jobj.optString("addtime"));

				params.setPayment_time(jobj.optString("payment_time"));

				params.setShipping_time(jobj.optString("shipping_time"));

				params.setFinnshed_time(jobj.optString("finnshed_time"));

				params.setOrder_sn(jobj.optString("order_sn"));

				params.setOrder_amount(jobj.optString("order_amount"));

				params.setOrder_state(jobj.optString("order_state"));

				params.setEvaluation_state(jobj.optString("evaluation_state"));

				params.setIs_all_status(jobj.optString("is_all_status"));

				params.setLock_state(jobj.optString("lock_state"));
				// distribute_type falls back to "0" and share_address to an empty string when
				// absent; every other field falls back to optString's empty string.
				params.setDistribute_type(jobj.optString("distribute_type", "0"));

				params.setProcess_status(jobj.optString("process_status"));

				params.setRefund_id(jobj.optString("refund_id"));

				params.setRefund_type(jobj.optString("refund_type"));

				params.setRefund_state(jobj.optString("refund_state"));

				params.setPay_sn(jobj.optString("pay_sn"));
				
				params.setShare_address(jobj.optString("share_address",""));
				
				params.setShipping_fee(jobj.optString("shipping_fee"));
				
				params.setOrder_others(jobj.optString("order_others"));
				
				params.setPb_pay_amount(jobj.optString("pb_pay_amount"));
				params.setAct_pay_amount(jobj.optString("act_pay_amount"));
				
				// A missing goods array throws here, leaving the header fields set and the goods
				// list empty.
				JSONArray array = jobj.getJSONArray("goods");
				for (int i = 0; i < array.length(); i++)
				{
					GoodsModel g2 = new GoodsModel();
					JSONObject jobjj = array.getJSONObject(i);
					g2.setRec_id(jobjj.optString("rec_id"));

					g2.setOrder_id(jobjj.optString("order_id"));

					g2.setGoods_id(jobjj.optString("goods_id"));

					g2.setGoods_name(jobjj.optString("goods_name"));

					g2.setGoods_price(jobjj.optString("goods_price"));

					g2.setGoods_num(jobjj.optString("goods_num"));

					g2.setGoods_image(jobjj.optString("goods_image"));

					g2.setGoods_image_url(jobjj.optString("goods_image_url"));

					g2.setGoods_pay_price(jobjj.optString("goods_pay_price"));

					g2.setStore_id(jobjj.optString("store_id"));

					g2.setBuyer_id(jobjj.optString("buyer_id"));

					g2.setGoods_type(jobjj.optString("goods_type"));

					g2.setPromotions_id(jobjj.optString("promotions_id"));

					g2.setCommis_rate(jobjj.optString("commis_rate"));

					g2.setSpec(jobjj.optString("spec"));

					g2.setRefund_id(jobjj.optString("refund_id"));
					
					g2.setRefund_type(jobjj.optString("refund_type"));

					g2.setProcess_status(jobjj.optString("process_status"));

					g2.setDistribute_price_range(jobjj.optString("distribute_price_range"));

					// Each goods entry is appended to the model's own goods list in array order.
					params.getGoodsList().add(g2);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return params;

	}

	/**
	 * Asks the refundApply URL about the order without submit and returns
	 * datas.order.order_amount, or null when the reply is rejected or lacks datas or order.
	 */
	public static String getRefundMoney(String orderid, String key)
	{
		String refund_amount = null;
		String url = UrlManager.refundApply;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id", orderid));
		params.add(new BasicNameValuePair("key", key));
		BaseNetwork mBaseNetwork = new BaseNetwork();
		String jsonData = mBaseNetwork.commonRequest(url, params);
		// CommonUtils.IsEmpty decides whether the reply is parsed at all; when it rejects the
		// reply the method returns null.
		if (!CommonUtils.IsEmpty(jsonData))
		{
			try
			{
				JSONObject jobj = new JSONObject(jsonData);
				JSONObject job = jobj.getJSONObject("datas");
				job = job.getJSONObject("order");
				refund_amount = job.optString("order_amount");
				Log.i("Application", "refund_amount" + refund_amount);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return refund_amount;
	}

	/**
	 * Submits a whole-order refund to the same URL as getRefundMoney, with the reason as
	 * buyer_message and submit set to 1.
	 */
	public static String submitRefundApply(String orderid, String reasonRefund, String key)
	{
		String url = UrlManager.refundApply;
		String result = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id", orderid));
		params.add(new BasicNameValuePair("buyer_message", reasonRefund));
		params.add(new BasicNameValuePair("key", key));
		// submit=1 is what sets this submission apart from the amount lookup in getRefundMoney,
		// which posts only order_id and key.
		params.add(new BasicNameValuePair("submit", "1"));
		BaseNetwork mBaseNetwork = new BaseNetwork();
		String jsonData = mBaseNetwork.commonRequest(url, params);
		if (!CommonUtils.IsEmpty(jsonData))
		{
			try
			{
				JSONObject jobj = new JSONObject(jsonData);
				String message = jobj.getString("datas");
				// datas is read as text. "1" means success and returns "1". Text containing a
				// colon returns what follows the first colon minus the final character, so
				// "err:bad}" gives "bad". Anything else returns null.
				if ("1".equals(message))
				{
					result = "1";
				}
				else if (message.contains(":"))
				{
					result = message.substring(message.indexOf(":") + 1, message.length() - 1);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads the refundable pay price and quantity for one goods item, defaulting to "0.00" and "0"
	 * when absent; a parse failure returns an empty GoodsModel, and a rejected reply returns null.
	 */
	public static GoodsModel getRefundGoodsJson(String orderid, String goodsid, String key)
	{
		String url = UrlManager.refundGoods;
		GoodsModel data = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id", orderid));
		params.add(new BasicNameValuePair("goods_id", goodsid));
		params.add(new BasicNameValuePair("key", key));
		BaseNetwork mBaseNetwork = new BaseNetwork();
		String jsonData = mBaseNetwork.commonRequest(url, params);
		if (!CommonUtils.IsEmpty(jsonData))
		{
			try
			{
				data = new GoodsModel();
				JSONObject jobj = new JSONObject(jsonData);
				JSONObject object = jobj.getJSONObject("datas");
				data.setGoods_pay_price(object.optString("goods_pay_price", "0.00"));
				data.setGoods_num(object.optString("goods_num", "0"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Submits a single-goods refund to the refundGoods URL and decodes the reply the same way as
	 * submitRefundApply.
	 */
	public static String submitGoodsRefundApply(String orderid, String goodsId, String refund_amount, String goods_num,

	String refund_type, String buyer_message, String key)
	{
		String url = UrlManager.refundGoods;
		String result = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id", orderid));
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("buyer_message", buyer_message));
		params.add(new BasicNameValuePair("refund_type", refund_type));
		params.add(new BasicNameValuePair("refund_amount", refund_amount));
		params.add(new BasicNameValuePair("goods_id", goodsId));
		// goods_num is sent only when refund_type is "2"; for other types its value is ignored.
		if ("2".equals(refund_type))
		{
			params.add(new BasicNameValuePair("goods_num", goods_num));
		}
		params.add(new BasicNameValuePair("submit", "1"));
		BaseNetwork mBaseNetwork = new BaseNetwork();
		String jsonData = mBaseNetwork.commonRequest(url, params);
		if (!CommonUtils.IsEmpty(jsonData))
		{
			try
			{
				JSONObject jobj = new JSONObject(jsonData);
				String message = jobj.getString("datas");
				if ("1".equals(message))
				{
					result = "1";
				}
				else if (message.contains(":"))
				{
					result = message.substring(message.indexOf(":") + 1, message.length() - 1);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Posts the chosen address with the order id, order sn and ifcart flag to
	 * UrlManager.giveOrderDetailUrl and returns datas as raw text, leaving parsing to the caller;
	 * it returns null when the reply is rejected or has no datas.
	 */
	public static String refreshAddress(String address_id, String order_id, String order_sn, String ifcart)
	{
		String url = UrlManager.giveOrderDetailUrl;
		String response = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("address_id", address_id));
		list.add(new BasicNameValuePair("order_id", order_id));
		list.add(new BasicNameValuePair("order_sn", order_sn));
		list.add(new BasicNameValuePair("ifcart", ifcart));
		String jsonData = new BaseNetwork().commonRequest(url, list);
		if (!NormalUtil.isEmpty(jsonData))
		{
			try
			{
				JSONObject jobj = new JSONObject(jsonData);
				response = jobj.getString("datas");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return response;
	}
}
