/*
 * Fetches a product's details, its first comments, its favourite status, its freight cost and adds
 * it to the cart, each through BaseNetwork.commonRequest, and turns the JSON replies into models
 * or status strings. getModel copies datas.goods_info into a ProductInfoModel field by field and
 * parses each optional section inside its own try block, so a bad section only logs and leaves
 * that part unset. isCollecGoods, addCollect and delCollect share collectHandle, where a type code
 * of 1, 2 or 3 picks the endpoint and how the reply's datas value is read. All methods are static
 * and keep no shared state; each call builds its own BaseNetwork.
 */
package com.callano.gaoyipinapp.network;

import android.util.Log;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.model.CommentModel;
import com.callano.gaoyipinapp.model.ProductInfoModel;
import com.callano.gaoyipinapp.model.goods_commend;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情网络访问层
 */
public class ProductInfoNetWork {

	/**
	 * Returns null when the reply is null or empty, or when it lacks datas or goods_info;
	 * otherwise returns a model that may be only partly filled, because each later section that
	 * fails is skipped after a log line.
	 */
	public static ProductInfoModel getModel(String gid) {
		BaseNetwork network = new BaseNetwork();
		String url = UrlManager.productsInfoUrl + "&goods_id=" + gid;
		Log.i("Application", "商品详情地址：" + url);
		String result = network.commonRequest(url, null);
		ProductInfoModel p = null;
		if (result != null && result.length() != 0) {
			try {
				// Only this lookup and the goods_info lookup below can reach the outer catch, and
				// both run before p is created, so a failure here yields null rather than a
				// half-built model.
				JSONObject job = new JSONObject(result)
						.getJSONObject("datas");
				JSONObject jo = job.getJSONObject("goods_info");
				p = new ProductInfoModel();
				// optString yields "" for an absent key, so these fields come back empty rather
				// than null when the server omits them.
				p.setGoods_name(jo.optString("goods_name"));
				p.setGoods_fromurl(jo.optString("goods_fromurl"));
				p.setGoods_jingle(jo.optString("goods_jingle"));
				p.setGc_id_1(jo.optString("gc_id_1"));
				p.setGc_id_2(jo.optString("gc_id_2"));
				p.setGc_id_3(jo.optString("gc_id_3"));
				p.setStore_id(jo.optString("store_id"));
				p.setStore_name(jo.optString("store_name"));
				p.setGoods_price(jo.optString("goods_price"));
				p.setGoods_marketprice(jo.optString("goods_marketprice"));
				p.setGoods_costprice(jo.optString("goods_costprice"));
				p.setGoods_discount(jo.optString("goods_discount"));
				p.setGoods_serial(jo.optString("goods_serial"));
				p.setGoods_storage_alarm(jo.optString("goods_storage_alarm"));
				p.setTransport_id(jo.optString("transport_id"));
				p.setTransport_title(jo.optString("transport_title"));
				p.setGoods_freight(jo.optString("goods_freight"));
				p.setGoods_vat(jo.optString("goods_vat"));
				p.setAreaid_1(jo.optString("areaid_1"));
				p.setAreaid_2(jo.optString("areaid_2"));
				p.setGoods_stcids(jo.optString("goods_stcids"));
				p.setPlateid_top(jo.optString("plateid_top"));
				p.setPlateid_bottom(jo.optString("plateid_bottom"));
				p.setIs_gv(jo.optString("is_gv"));
				p.setG_vindate(jo.optString("g_vindate"));
				p.setG_vlimit(jo.optString("g_vlimit"));
				p.setG_vinvalidrefund(jo.optString("g_vinvalidrefund"));
				p.setGoods_id(jo.optString("goods_id"));
				p.setGoods_click(jo.optString("goods_click"));
				p.setGoods_salenum(jo.optString("goods_salenum"));
				p.setGoods_collect(jo.optString("goods_collect"));
				p.setGoods_storage(jo.optString("goods_storage"));
				p.setColor_id(jo.optString("color_id"));
				p.setEvaluation_good_star(jo.optString("evaluation_good_star"));
				p.setEvaluation_count(jo.optString("evaluation_count"));

				// These three values sit directly under datas, not under goods_info.
				p.setStore_label(job.optString("store_label"));
                p.setCompany_address(job.optString("company_address"));
				p.setGoods_evaluate_info(job.optString("goods_evaluate_info"));
				try {
					// names() returns null for an empty object, so an empty or missing goods_spec
					// throws before the map is set and goods_spec keeps the model's default.
					JSONArray goodsSpecNames = jo.getJSONObject("goods_spec")
							.names();
					p.setGoods_spec(new HashMap<String, String>());
					for (int i = 0; i < goodsSpecNames.length(); i++) {
						p.getGoods_spec().put(
								goodsSpecNames.getString(i),
								jo.getJSONObject("goods_spec").getString(
										goodsSpecNames.getString(i)));
					}
				} catch (Exception e) {
					Log.e("Application", "解析goods_spec失败");
				}
				try {
					// The array order is fixed: description credit, then service credit, then
					// delivery credit.
					p.setStore_credit(new String[3]);
					p.getStore_credit()[0] = job.optString("store_desccredit");
					p.getStore_credit()[1] = job
							.optString("store_servicecredit");
					p.getStore_credit()[2] = job
							.optString("store_deliverycredit");
				} catch (Exception e) {
					Log.e("Application", "解析商铺评分失败");
				}

				try {
					// The key count only sizes the arrays; label i is found through the id held in
					// spec_nameid{i+1}. With ids spec_nameid1="1" and spec_nameid2="15",
					// spec_name[0] is the label stored under "1", and spec_nameMap maps that label
					// back to "1". A missing spec_nameidN looks up "" and stores "".
					JSONArray joar = jo.getJSONObject("spec_name").names();
					p.setSpec_name(new String[joar.length()]);
					p.setSpec_nameMap(new HashMap<String, String>());
					for (int i = 0; i < joar.length(); i++) {
						p.getSpec_name()[i] = jo.getJSONObject("spec_name")
								.optString(jo.optString("spec_nameid" + (i + 1)));
						p.getSpec_nameMap().put(p.getSpec_name()[i],
								jo.optString("spec_nameid" + (i + 1)));

					}
				} catch (Exception e) {
					Log.e("Application", "解析spec_name失败");
				}

				try {

					// Depends on the arrays built by the spec_name block; if that block failed,
					// this one throws and only logs.
					JSONObject jospv = jo.getJSONObject("spec_value");
					p.setSpec_valueNameList(new ArrayList[p.getSpec_name().length]);
					p.setSpec_value(new HashMap<>());
					// Counts by the map size, which is smaller than spec_name's length when two
					// ids share one label, so the trailing slots of spec_valueNameList stay null
					// in that case.
					for (int i = 0; i < p.getSpec_nameMap().size(); i++) {
						// Under spec_value, each spec id holds an object that maps value id to
						// value name. The names are collected in names() order, and the inverted
						// map gives spec_value[label][valueName] = valueId.
						JSONObject jjv = jospv.getJSONObject(p.getSpec_nameMap().get(
								p.getSpec_name()[i]));
						JSONArray jarrv = jjv.names();

						HashMap<String, String> map = new HashMap<String, String>();
						p.getSpec_valueNameList()[i] = new ArrayList<String>();
						for (int j = 0; j < jarrv.length(); j++) {
							p.getSpec_valueNameList()[i].add(jjv.optString(jarrv
									.getString(j)));
							map.put(jjv.optString(jarrv.getString(j)),
									jarrv.getString(j));
						}

						p.getSpec_value().put(p.getSpec_name()[i], map);

					}
				} catch (Exception e) {
					Log.e("Application", "解析spec_value失败");
				}
				try {
					p.setGoods_attr(new HashMap<String, String>());
					JSONObject joattr = jo.getJSONObject("goods_attr");
					JSONArray joArrAttr = joattr.names();
					// Each attribute entry is itself an object; when it has at least two keys, the
					// value under the second name becomes the map key and the value under the
					// first name becomes the map value, in the order names() reports them. Entries
					// with fewer keys are skipped.
					for (int i = 0; i < joArrAttr.length(); i++) {
						JSONObject jjv = joattr.getJSONObject(joArrAttr
								.getString(i));
						JSONArray jarrv = jjv.names();
						if (jarrv.length() > 1)
							p.getGoods_attr().put(
									jjv.getString(jarrv.getString(1)),
									jjv.getString(jarrv.getString(0)));
					}

				} catch (Exception e) {
					Log.e("Application", "解析goods_attr失败");
				}

				p.setGoods_image(job.optString("goods_image"));
				try {
					// Copies spec_list as-is, each key mapped to its string value.
					JSONArray jsparr = job.getJSONObject("spec_list").names();
					p.setSpec_list(new HashMap<String, String>());

					for (int i = 0; i < jsparr.length(); i++) {
						p.getSpec_list().put(jsparr.getString(i),
								job.getJSONObject("spec_list").getString(
										jsparr.getString(i)));
					}

				} catch (Exception e) {
					Log.e("Application", "解析spec_list失败");
				}

				try {
					// getString throws on any missing field, which ends the loop; items already
					// added to the list stay there.
					JSONArray jocomarr = job.getJSONArray("goods_spec_list");
					for (int i = 0; i < jocomarr.length(); i++) {
						JSONObject jtt = jocomarr.getJSONObject(i);

						goods_commend g = new goods_commend();
						g.setGoods_id(jtt.getString("goods_id"));
						g.setGoods_image_url(jtt.getString("goods_image_url"));
						g.setGoods_name(jtt.getString("goods_name"));
						g.setGoods_price(jtt.getString("goods_price"));
						g.setGoods_storage(jtt.getString("goods_storage"));
						p.getList().add(g);
					}
				} catch (Exception e) {
					Log.e("Application", "解析goods_commend_list失败");
				}
				try {
					// Only the first element is kept; an empty array throws and is logged.
					JSONArray spec_imagearr = job.getJSONArray("spec_image");
					p.setSpec_image(spec_imagearr.getString(0));
				} catch (Exception e) {
					Log.e("Application", "解析spec_image失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return p;
	}
	


	/**
	 * Never returns null: a blank gid, an empty reply or a parse failure gives an empty list, and
	 * at most three comments are returned. A failure part way through the array keeps the items
	 * added so far.
	 */
	public static List<CommentModel> getComment(String gid) {
		List<CommentModel> list = new ArrayList<CommentModel>();
		if (gid == null || gid.trim().length() == 0)
			return list;
		String url = UrlManager.goodsCommentList + "&goods_id=" + gid;
		BaseNetwork network = new BaseNetwork();
		String result = network.commonRequest(url, null);
		if (!NormalUtil.isEmpty(result)) {
			try {
				JSONObject jo = new JSONObject(result);
				JSONObject job = jo.getJSONObject("datas");
				JSONArray joarr = job.getJSONArray("goodsevallist");
				for (int i = 0; i < joarr.length(); i++) {
					JSONObject jj = joarr.getJSONObject(i);
					CommentModel c = new CommentModel();
					c.setGeval_addtime(jj.optString("geval_addtime"));
					c.setGeval_id(jj.optString("geval_id"));
					c.setGeval_orderid(jj.optString("geval_orderid"));
					c.setGeval_orderno(jj.optString("geval_orderno"));
					c.setGeval_ordergoodsid(jj.optString("geval_ordergoodsid"));
					c.setGeval_goodsid(jj.optString("geval_goodsid"));
					c.setGeval_goodsname(jj.optString("geval_goodsname"));
					c.setGeval_goodsprice(jj.optString("geval_goodsprice"));
					c.setGeval_goodsimage(jj.optString("geval_goodsimage"));
					c.setGeval_scores(jj.optString("geval_scores"));
					c.setGeval_content(jj.optString("geval_content"));
					c.setGeval_isanonymous(jj.optString("geval_isanonymous"));
					c.setGeval_storeid(jj.optString("geval_storeid"));
					c.setGeval_storename(jj.optString("geval_storename"));
					c.setGeval_frommemberid(jj.optString("geval_frommemberid"));
					c.setGeval_frommembername(jj
							.optString("geval_frommembername"));
					c.setGoods_spec(jj.optString("goods_spec"));
					// The check comes before add, so the fourth item is built and then dropped,
					// which caps the list at three.
					if (list.size() >= 3)
						break;
					list.add(c);
				}

			} catch (JSONException e) {
				Log.e("Application", "json解析失败");
				e.printStackTrace();

			}
		}
		return list;

	}

	/**
	 * 判断商品是否已收藏
	 * 
	 * @param gid
	 * @param key
	 * @return {@code 取到fav_id} {@code 取fav_id失败}
	 */

	public static String isCollecGoods(String gid, String key) {
		// Returns fav_id when datas is "2" or "4", "-1" for any other datas or unparsable JSON,
		// and null for an empty gid or a null reply.
		return collectHandle(gid, key, 1);
	}

	public static String addCollect(String gid, String key) {
		// Returns gid itself when datas is "1", otherwise "-1".
		return collectHandle(gid, key, 2);
	}

	/**
	 * Types 1 and 2 send gid as goods_id, while type 3 sends it as fav_id. A null result means
	 * nothing was sent or no reply came back, which is kept apart from "-1", meaning a reply was
	 * read but did not report success.
	 */
	private static String collectHandle(String gid, String key, int type) {
		String result = null;
		if (gid == null || gid.length() == 0) {
			result = null;
		} else {
			String url = null;
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			switch (type) {
			case 1:
				url = UrlManager.isCollection;
				list.add(new BasicNameValuePair("goods_id", gid));
				list.add(new BasicNameValuePair("key", key));
				break;
			case 2:
				url = UrlManager.addCollection;
				list.add(new BasicNameValuePair("goods_id", gid));
				list.add(new BasicNameValuePair("key", key));
				break;
			case 3:
				url = UrlManager.delCollection;
				list.add(new BasicNameValuePair("fav_id", gid));
				list.add(new BasicNameValuePair("key", key));
				break;

			}

			BaseNetwork b = new BaseNetwork();
			String r = b.commonRequest(url, list);
			// An empty but non-null reply is not valid JSON, so it ends in the catch below and
			// gives "-1".
			if (r == null) {
				result = null;
			} else {
				try {
					JSONObject job = new JSONObject(r);
					String datas = job.optString("datas");
					if (type == 1) {
						if ("2".equals(datas) || "4".equals(datas)) {
							result = job.optString("fav_id");
						} else {
							result = "-1";
						}
					} else if (type == 2) {
						if ("1".equals(datas)) {
							result = gid;
						} else {
							result = "-1";
						}

					} else {

						// Type 3 reports a successful removal as "-100".
						if ("1".equals(datas)) {
							result = "-100";
						} else {
							result = "-1";
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
					result = "-1";
				}

			}
		}
		return result;

	}

	public static String delCollect(String gid, String key) {
		// Here gid must be a favourite id, such as the one isCollecGoods returns, not a goods id.
		return collectHandle(gid, key, 3);

	}

	/**
	 * 获取运费
	 * 
	 * @param province
	 * @param city
	 * @param gid
	 * @return{@code -1为解析错误}
	 */

	public static String getEight(String province, String city, String gid) {
		// Returns null when province or city is empty or the reply is empty, "-1" when the reply
		// is not JSON, and otherwise datas as a string ("" if absent). gid is sent without a
		// check.
		String result = null;
		if (NormalUtil.isEmpty(province) || NormalUtil.isEmpty(city)) {
			return null;
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("goods_id", gid));
		list.add(new BasicNameValuePair("province", province));
		list.add(new BasicNameValuePair("city", city));

		BaseNetwork b = new BaseNetwork();
		String r = b.commonRequest(UrlManager.frengit, list);
		if (!NormalUtil.isEmpty(r)) {
			Log.i("Application", "请求运费：" + r);
			JSONObject jo;
			try {
				jo = new JSONObject(r);
				result = jo.optString("datas");
			} catch (JSONException e) {
				e.printStackTrace();
				result = "-1";
			}

		}

		return result;

	}

	/**
	 * 添加到购物车
	 * 
	 * @param c
	 * @param key
	 * @return{@code -1为请求失败}
	 */
	public static String addCart(goods_commend c, String key) {
		// Returns null only for a null c; an empty reply or bad JSON gives "-1", otherwise datas
		// as a string. The quantity is taken from c.getQuantity().
		String result = null;
		if (c == null) {
			return null;
	}	
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("goods_id", c.getGoods_id()));
		list.add(new BasicNameValuePair("quantity", c.getQuantity()));
		list.add(new BasicNameValuePair("key", key));
		
		BaseNetwork b = new BaseNetwork();
		String r = b.commonRequest(UrlManager.addCartUrl, list);
		if (!NormalUtil.isEmpty(r)) {
			JSONObject jo;
			try {
				jo = new JSONObject(r);
				result = jo.optString("datas");
			} catch (JSONException e) {
				e.printStackTrace();
				result = "-1";
			}
		}else{
			result="-1";
		}
		return result;
	}

}
