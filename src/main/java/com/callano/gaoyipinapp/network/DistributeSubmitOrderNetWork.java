/*
 * Runs a two-step order checkout against the server, with optional shake and distribution modes,
 * and refreshes freight after the delivery address changes. getInfo posts cart ids and the key to
 * step one and turns the returned datas object into an OrderSubmitModel that holds the address,
 * decoded attach info and per-store goods lists with summed freight, postage and wrap costs.
 * submitOrder posts fields of the same kind from a buy_step (vat_hash, offpay_hash, attach_info,
 * address_id) to step two and returns the payment and order identifiers. changeArea re-posts
 * freight_hash with new city and area ids. Each method returns null when the response is empty.
 */
package com.callano.gaoyipinapp.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.model.OrderSubmitModel;
import com.callano.gaoyipinapp.model.OrderSubmitShopModel;
import com.callano.gaoyipinapp.model.buy_step;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributeSubmitOrderNetWork {
	/**
	 * Returns null when the response is empty or has no datas object; otherwise returns a model
	 * that may be only partly filled, because the address, attach info and store list are each
	 * parsed in their own try block and a failure in one does not stop the others.
	 */
	public static OrderSubmitModel getInfo(String cart_id,String key,
			boolean ifcart,boolean appShake ,boolean isDistribute,String distributeSyle){
		Log.i("Application", "购买的商品："+cart_id);
		List<NameValuePair>params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cart_id", cart_id));
		params.add(new BasicNameValuePair("key", key));
		if(ifcart){
			params.add(new BasicNameValuePair("ifcart", "1"));
		}
		BaseNetwork bn=new BaseNetwork();
		OrderSubmitModel osm=null;
		String url = UrlManager.orderSubmit1;
		// Endpoint choice: the distribution URL wins over the shake URL, which wins over the
		// default, because later assignments overwrite earlier ones. Only distribution mode adds
		// the type parameter.
		if(appShake){
			url = UrlManager.orderSubmit1FormShake;
		}
		if(isDistribute){
			url = UrlManager.distiribute_buy_step1_Url;
			params.add(new BasicNameValuePair("type", distributeSyle));
		}
		String result=bn.commonRequest(url, params);
		Log.i("Application", "购买第一步："+result);
		if(!NormalUtil.isEmpty(result)){
			JSONObject jodata;
			try {
				jodata = new JSONObject(result).getJSONObject("datas");
				osm=new OrderSubmitModel();
				osm.setFreight_hash(jodata.optString("freight_hash"));
				osm.setAvailable_predeposit(jodata.optString("available_predeposit"));
				osm.setIfshow_offpay(false);
				osm.setVat_hash(jodata.optString("vat_hash"));
				osm.setOffpay_hash(jodata.optString("offpay_hash"));
				osm.setInv_info(jodata.optString("inv_info"));
				// The share flag defaults to "0" when the field is absent, unlike the other
				// fields, which default to an empty string.
				osm.setIs_share(jodata.optString("is_share", "0"));
				try {
					JSONObject joaddress=jodata.getJSONObject("address_info");
					AddressModel address=new AddressModel();
					address.setAddress(joaddress.optString("address"));
					address.setAddressArea(joaddress.optString("area_info"));
					address.setPostcode(joaddress.optString("postal_code"));
					address.setConsignee(joaddress.optString("true_name"));
					address.setConsigneePhone(joaddress.optString("mob_phone"));
					address.setCid(joaddress.optString("city_id"));
					address.setAid(joaddress.optString("area_id"));
					// Default-address flag is true only for the exact text "1".
					address.setDefault(joaddress.optString("is_default").equals("1"));
					address.setAddressId(joaddress.optString("address_id"));
					osm.setAddress_info(address);
				} catch (Exception e) {
					Log.e("Application", "地址解析错误："+e.getMessage());
				}
				
				//---------------------------附加信息--------------------------------
				try {
					osm.setAttach_info(jodata.optString("attach_info"));
					// attach_info is kept in its raw form for later submission and also decrypted
					// here; the decrypted text is parsed as JSON only when it is non-empty.
					String attach_info_Code=GYP_Encrypt.decryptCode(jodata.optString("attach_info"), "ATTACH_INFO_KEY_PLACEHOLDER");
					if(!NormalUtil.isEmpty(attach_info_Code)){
						JSONObject attach_infoJo=new JSONObject(attach_info_Code);
						osm.setNo_pass_setting(JSONObjectUtil.optString_JX(attach_infoJo, "no_pass_setting"));
						osm.setPb_nums(JSONObjectUtil.optString_JX(attach_infoJo, "pb_nums"));
						osm.setIs_open_idealpay(JSONObjectUtil.optString_JX(attach_infoJo, "is_open_idealpay"));
						osm.setPaypass_issetting(JSONObjectUtil.optString_JX(attach_infoJo, "paypass_issetting"));
					}
				} catch (Exception e) {
					Log.e("Application", "Attach_info解析失败："+e.getMessage());
				}
				
				try {
					HashMap<String, OrderSubmitShopModel>map=new HashMap<String, OrderSubmitShopModel>();
					JSONObject jo=jodata.getJSONObject("store_cart_list");
					// names() is null for an empty object, so an empty array is substituted to let
					// the loop run zero times.
					JSONArray joarr=jo.names()!=null?jo.names():new JSONArray();
					for (int i = 0; i < joarr.length(); i++) {
						// Each key of store_cart_list is a store id; it is used both as the shop's
						// store_id and as the map key. The HashMap does not keep the server's
						// store order.
						JSONObject jsm=jo.getJSONObject(joarr.getString(i));
						OrderSubmitShopModel shopModel=new OrderSubmitShopModel();
						shopModel.setStore_mansong_rule_list(jsm.optString("store_mansong_rule_list"));
						shopModel.setFreight(jsm.optString("freight"));
						shopModel.setStore_name(jsm.optString("store_name"));
						shopModel.setStore_goods_total(jsm.optString("store_goods_total"));
						shopModel.setStore_id(joarr.getString(i));
						JSONArray jglArr=jsm.getJSONArray("goods_list");
						List<OrderSubmitGoodsModel>ogmList=new ArrayList<OrderSubmitGoodsModel>();
						// Money is summed as integer cents to avoid accumulating floating-point
						// error across items.
						int tempMoney=0;
						int tempWapMoney=0;
						int tempPostage=0;
						int num=0;
						for (int j = 0; j < jglArr.length(); j++) {
							JSONObject jgl=jglArr.getJSONObject(j);
							OrderSubmitGoodsModel ogm=new OrderSubmitGoodsModel();
							ogm.setGoods_storage(jgl.optString("goods_storage"));
							ogm.setGoods_num(jgl.optString("goods_num"));
							ogm.setGoods_id(jgl.optString("goods_id"));
							ogm.setGoods_commonid(jgl.optString("goods_commonid"));
							ogm.setGc_id(jgl.optString("gc_id"));
							ogm.setStore_id(jgl.optString("store_id"));
							ogm.setGoods_name(jgl.optString("goods_name"));
							ogm.setGoods_price(jgl.optString("goods_price"));
							ogm.setStore_name(jgl.optString("store_name"));
							ogm.setGoods_image(jgl.optString("goods_image"));
							ogm.setTransport_id(jgl.optString("transport_id"));
							ogm.setGoods_freight(jgl.optString("goods_freight"));
							ogm.setGoods_vat(jgl.optString("goods_vat"));
							ogm.setGoods_storage(jgl.optString("goods_storage"));
							ogm.setIs_gv(jgl.optString("is_gv"));
							ogm.setG_vlimit(jgl.optString("g_vlimit"));
							ogm.setG_vindate(jgl.optString("g_vindate"));
							ogm.setGoods_spec(jgl.optString("goods_spec",""));
							ogm.setG_vinvalidrefund(jgl.optString("g_vinvalidrefund"));
							ogm.setState(jgl.optString("state"));
							ogm.setStorage_state(jgl.optString("storage_state"));
							ogm.setCart_id(jgl.optString("cart_id"));
							ogm.setBl_id(jgl.optString("bl_id"));
							ogm.setGoods_total(jgl.optString("goods_total"));
							ogm.setGoods_image_url(jgl.optString("goods_image_url"));
							ogm.setShake_price(jgl.optString("shake_price"));
							// If postage_info is missing, optJSONObject yields null and the
							// exception is swallowed, leaving postage and wrap unset for that item
							// so their cent sums below skip it.
							try {
								ogm.setType(jgl.optString("type"));
								
								
								JSONObject postage_infoJSONObject = jgl.optJSONObject("postage_info");
								
								ogm.setPostage(postage_infoJSONObject.optString("postage"));
								ogm.setWrap(postage_infoJSONObject.optString("wrap"));
							} catch (Exception e) {
							}
							ogmList.add(ogm);
							try {
								// Freight text is converted to rounded cents, e.g. "8.5" becomes
								// 850 and "3.25" becomes 325, giving 1175. The item count is added
								// only after the freight parses.
								int t=(int) Math.round(Double.parseDouble(ogm.getGoods_freight())*100);
								tempMoney+=t;
								num=num+Integer.parseInt(ogm.getGoods_num());
							} catch (Exception e) {
								Log.e("Application", "获取价格失败"+e.getMessage());
							}
							
							try {
								int t=(int) Math.round(Double.parseDouble(ogm.getPostage())*100);
								tempPostage+=t;
							} catch (Exception e) {
								Log.e("Application", "获取价格失败"+e.getMessage());
							}
							
							try {
								int t=(int) Math.round(Double.parseDouble(ogm.getWrap())*100);
								tempWapMoney+=t;
							} catch (Exception e) {
								Log.e("Application", "获取价格失败"+e.getMessage());
							}
						}
						// Cents convert back to a two-decimal string, e.g. 1175 becomes "11.75"; a
						// store with no parsable freight gets "0.00".
						double tep=tempMoney/100.0;
						shopModel.setFrMoney(String.format("%.2f",tep));
						
						try {
							double tepPostage = tempPostage/100.0;
							shopModel.setPostage(String.format("%.2f",tepPostage));
							
							double tepWapMoney = tempWapMoney/100.0;
							shopModel.setWapMoney(String.format("%.2f",tepWapMoney));
						} catch (Exception e) {
						}
						
						// Store goods count is the sum of goods_num over items whose freight and
						// quantity both parsed.
						shopModel.setStore_goods_num(String.valueOf(num));
						shopModel.setGoods_list(ogmList);
						map.put(joarr.getString(i), shopModel);
					}
					osm.setStore_cart_list(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return osm;
	}
	
	/**
	 * Returns null when the response is empty; otherwise a five-element array of pay_sn,
	 * total_money, order_id, share address and order_state, where any element can be null if
	 * parsing stopped before it was set.
	 */
	public static String[] submitOrder(buy_step buy,String key,boolean ifCart,boolean appShake,Context context,final String isShare,final int buyForFriendsPayType,boolean isDistribute,String distributeSyle){
		List<NameValuePair>params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		if(ifCart){
			params.add(new BasicNameValuePair("ifcart", "1"));
		}
		params.add(new BasicNameValuePair("cart_id", buy.getCart_id()));
		params.add(new BasicNameValuePair("address_id", buy.getAddress_id()));
		params.add(new BasicNameValuePair("vat_hash", buy.getVat_hash()));
		params.add(new BasicNameValuePair("offpay_hash", buy.getOffpay_hash()));
		params.add(new BasicNameValuePair("pay_name", buy.getPay_name()));
		params.add(new BasicNameValuePair("invoice_id", buy.getInvoice_id()));
		params.add(new BasicNameValuePair("pd_pay", buy.getPd_pay()));
		params.add(new BasicNameValuePair("app_shake", (appShake ? "1" : "0")));
		if (!NormalUtil.isEmpty(buy.getAttach_info())) {
			params.add(new BasicNameValuePair("attach_info", buy.getAttach_info()));
		}
		// Pay message is serialised to JSON text and URL-encoded as UTF-8 before it is added as a
		// form value; if the encoding is unsupported, the raw JSON is sent.
		String jsonMsg = new JSONObject(buy.getPay_message()).toString();
		try {
		    jsonMsg = URLEncoder.encode(jsonMsg,"utf-8");
		    
		} catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		}
		Log.i("Application","jsonMsg:"+jsonMsg);
		params.add(new BasicNameValuePair("pay_message", jsonMsg));
		String url=UrlManager.orderSubmit2;
		String s[]=null;
		BaseNetwork bn=new BaseNetwork();
		// Endpoint priority: shake mode first, then a shared order with pay type 2, which also
		// sends channel, client and machine-code fields, and distribution mode last with its type
		// field.
		if(appShake){
			url=UrlManager.orderSubmit2FormShake;
		} else if ("1".equals(isShare) && 2 == buyForFriendsPayType) {
			url = UrlManager.buyForFriendsStep2;
			params.add(new BasicNameValuePair("channelid", Util.getBaiduChannelId(context)));
			params.add(new BasicNameValuePair("client", "android"));
			params.add(new BasicNameValuePair("machine_code", Util.getBaiduUserId(context)));
		} else if(isDistribute) {
			url = UrlManager.distiribute_buy_step2_Url;
			params.add(new BasicNameValuePair("type", distributeSyle));
		}
		String result=bn.commonRequest(url, params);
		Log.i("Application", "提交订单返回的参数："+result);
		if(!NormalUtil.isEmpty(result)){
			String pay_sn = null;
			String total_money = null;
			String order_id = null;
			String shareOrderUrl = null;
			String order_state = null;
			try {
				JSONObject job=new JSONObject(result).getJSONObject("datas");
				// Fields are read in order, so a missing order_id array leaves pay_sn set while
				// total_money, share address and order_state stay null.
				JSONObject jo=job.getJSONObject("pay_sn");
				pay_sn = jo.optString("pay_sn");
				JSONArray order_idJo = job.getJSONArray("order_id");
				order_id = order_idJo.getString(0);
				total_money = job.optString("total_money");
				shareOrderUrl = job.optString("share_address");
				order_state = job.optString("order_state");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Response is parsed again on its own so that a server error message is still
			// broadcast to listeners of the suborder action even when the first parse failed.
			try {
				JSONObject job=new JSONObject(result).getJSONObject("datas");
				String error = job.optString("error");
				if(!NormalUtil.isEmpty(error)){
					Intent errorIntent=new Intent();
					errorIntent.setAction("com.callano.gaoyipinapp.suborderaction");
					errorIntent.putExtra("error", error);
					context.sendBroadcast(errorIntent);
				}
			} catch (Exception e) {
			}
			s=new String[5];
			s[0] = pay_sn;
			s[1] = total_money;
			s[2] = order_id;
			s[3] = shareOrderUrl;
			s[4] = order_state;
		}
		return s;
	}
	
	/**
	 * change_area
	 * 更换地址,刷新运费
	 */
	public static String changeArea(String key, String freight_hash, String city_id, String area_id){
		List<NameValuePair>params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("freight_hash", freight_hash));
		params.add(new BasicNameValuePair("city_id", city_id));
		params.add(new BasicNameValuePair("area_id", area_id));
		BaseNetwork bn=new BaseNetwork();
		String result=bn.commonRequest(UrlManager.change_area, params);
		String datas = null;
		if(!CommonUtils.IsEmpty(result)){
			JSONObject job;
			try {
				job = new JSONObject(result).getJSONObject("datas");
				String state = job.optString("state");
				if ("success".equals(state)) {
					// Result is unused; the call only checks that content exists, since
					// getJSONObject throws when it is absent and datas then stays null.
					job.getJSONObject("content");
					datas = job.toString();
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datas;
	}
	
}
