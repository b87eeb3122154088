// Part of the stand-in for the shop server: categories, goods list and search, goods detail and spec,
// freight, comments, goods and store favourites, store info.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Goods {
	static void register() {
		// CateListNetWork: children of gc_id (top level without it)
		ShopServer.on("goods_class/index", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : Db.all(r.db.categories, "gc_parent_id", r.p("gc_id").isEmpty() ? "0" : r.p("gc_id")))
				l.add(Json.obj("gc_id", c.get("gc_id"), "gc_name", c.get("gc_name"), "image", ShopServer.img(c.get("img")), "text", ""));
			return Json.obj("class_list", l);
		});
		ShopServer.on("goods_class/getTime", r -> r.db.settings.get("cate_time"));
		// CategryActivity: {id:{gc_id, gc_name, img, two_child[{gc_id, gc_name, child[{gc_id, gc_name}]}]}}
		ShopServer.on("goods_class/getall_goods_list", r -> {
			Map<String, Object> all = new LinkedHashMap<String, Object>();
			for (Map<String, Object> c1 : Db.all(r.db.categories, "gc_parent_id", "0")) {
				List<Object> two = new ArrayList<Object>();
				for (Map<String, Object> c2 : Db.all(r.db.categories, "gc_parent_id", c1.get("gc_id"))) {
					List<Object> three = new ArrayList<Object>();
					for (Map<String, Object> c3 : Db.all(r.db.categories, "gc_parent_id", c2.get("gc_id")))
						three.add(Json.obj("gc_id", c3.get("gc_id"), "gc_name", c3.get("gc_name")));
					two.add(Json.obj("gc_id", c2.get("gc_id"), "gc_name", c2.get("gc_name"), "child", three));
				}
				all.put((String) c1.get("gc_id"), Json.obj("gc_id", c1.get("gc_id"), "gc_name", c1.get("gc_name"),
						"img", ShopServer.img(c1.get("img")), "two_child", two));
			}
			return all;
		});
		// ProductsListNetWork: key = sort (1 sales, 2 popularity, 3 price, 4 new), order 1 asc / 2 desc
		ShopServer.on("goods/goods_list", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : r.db.commons) {
				Map<String, Object> g = r.db.goods((String) ((List<Map<String, Object>>) c.get("skus")).get(0).get("goods_id"));
				if (!r.p("gc_id").isEmpty() && !inCategory(r.db, (String) c.get("gc_id"), r.p("gc_id"))) continue;
				if (!r.p("store_id").isEmpty() && !r.p("store_id").equals(c.get("store_id"))) continue;
				if (!r.p("keyword").isEmpty() && !(c.get("goods_name") + " " + c.get("goods_jingle")).contains(r.p("keyword").trim())) continue;
				l.add(g);
			}
			String sort = new String[] { "goods_addtime", "goods_salenum", "goods_click", "goods_price", "goods_addtime" }[Math.max(0, Math.min(4, r.pi("key", 0)))];
			Comparator<Map<String, Object>> cmp = Comparator.comparingDouble(g -> num(g.get(sort)));
			l.sort("1".equals(r.p("order")) ? cmp : cmp.reversed());
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> g : r.page(l, 10)) out.add(listItem(r.db, g));
			return Json.obj("goods_list", out);
		});
		// ProductInfoActivity (FastJson model and org.json), ProductInfoNetWork.getModel
		ShopServer.on("goods/goods_detail", r -> {
			Map<String, Object> g = r.db.goods(r.p("goods_id"));
			if (g == null && !r.p("goods_common_id").isEmpty()) {
				Map<String, Object> c = Db.find(r.db.commons, "goods_commonid", r.p("goods_common_id"));
				if (c != null) g = r.db.goods((String) ((List<Map<String, Object>>) c.get("skus")).get(0).get("goods_id"));
			}
			if (g == null) throw new Req.Fail("商品不存在");
			return detail(r.db, g);
		});
		// NewProSpacActivity: spec_info{num, text, name_i, value_i}, product_info{"v1|v2":{...}}, goods_common_info
		ShopServer.on("goods/goods_spec_info", r -> {
			Map<String, Object> g = r.db.goods(r.p("goods_id"));
			if (g == null) throw new Req.Fail("商品不存在");
			Map<String, Object> names = (Map<String, Object>) g.get("spec_name");
			Map<String, Object> info = Json.obj("num", names == null ? 0 : names.size());
			List<Object> text = new ArrayList<Object>();
			int i = 0;
			if (names != null) for (Map.Entry<String, Object> n : names.entrySet()) {
				i++;
				text.add(n.getValue());
				Map<String, Object> vals = (Map<String, Object>) ((Map<String, Object>) g.get("spec_value")).get(n.getKey());
				info.put("name_" + i, new ArrayList<Object>(vals.values()));
				info.put("value_" + i, new ArrayList<Object>(vals.keySet()));
			}
			info.put("text", text);
			Map<String, Object> products = new LinkedHashMap<String, Object>();
			for (Map<String, Object> s : Db.all(r.db.goods, "goods_commonid", g.get("goods_commonid"))) {
				Map<String, Object> spec = (Map<String, Object>) s.get("spec");
				String k = spec == null ? String.valueOf(s.get("goods_id")) : String.join("|", (List<String>) (List<?>) new ArrayList<Object>(spec.values()));
				products.put(k, Json.obj("goods_id", s.get("goods_id"), "goods_name", s.get("goods_name"),
						"goods_price", s.get("goods_price"), "goods_storage", String.valueOf(s.get("goods_storage")),
						"goods_image", ShopServer.img(s.get("goods_image")), "integrate_price", str(s.get("integrate_price")),
						"goods_integrate", str(s.get("goods_integrate")), "distribute_price", str(s.get("distribute_price"))));
			}
			return Json.obj("spec_info", info, "product_info", products, "goods_common_info",
					Json.obj("goods_commonid", g.get("goods_commonid"), "is_integrate_goods", g.get("is_integrate_goods"),
							"is_distribute", g.get("is_distribute")));
		});
		// CommentListNetWork, ProductInfoNetWork.getComment: the comments of the goods' common
		ShopServer.on("goods/evaluate_all_list", r -> {
			Map<String, Object> g = r.db.goods(r.p("goods_id"));
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : r.db.evaluations) {
				Map<String, Object> eg = r.db.goods((String) e.get("geval_goodsid"));
				if (g != null && eg != null && eg.get("goods_commonid").equals(g.get("goods_commonid"))) l.add(comment(r.db, e));
			}
			l.sort(Comparator.comparing((Map<String, Object> e) -> (String) e.get("geval_addtime")).reversed());
			return Json.obj("goodsevallist", r.page(l, 10));
		});
		// ProductInfoActivity's picture tab (a web page)
		ShopServer.on("goods_detail/goods_detail", r -> {
			Map<String, Object> g = r.db.goods(r.p("goods_id"));
			String name = g == null ? "商品不存在" : (String) g.get("goods_name");
			return ShopServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>"
					+ name + "</h3>" + (g == null ? "" : "<p>" + g.get("goods_jingle") + "</p><img src=\"" + ShopServer.img(g.get("goods_image"))
							+ "\" width=\"100%\">") + "</body></html>");
		});
		// ProductInfoNetWork.getEight: datas is the freight to the city (by name)
		ShopServer.on("map/freight", r -> {
			Map<String, Object> g = r.db.goods(r.p("goods_id"));
			if (g == null) throw new Req.Fail("商品不存在");
			Map<String, Object> city = null;
			for (Map<String, Object> c : r.db.cities)
				if (!r.p("city").isEmpty() && ((String) c.get("city_name")).startsWith(r.p("city").replace("市", ""))) city = c;
			return freight(g, city == null ? null : city.get("city_id"));
		});

		// goods favourites: fav_id is the goods_id (the app sends either)
		ShopServer.on("cart_favorites/check", r -> {
			String mid = r.memberId();
			Map<String, Object> f = fav(r.db.favorites, mid, "goods_id", r.p("goods_id"));
			if (f != null) r.env.put("fav_id", f.get("fav_id"));
			return f == null ? "1" : "2";
		});
		ShopServer.on("member_favorites/favorites_add", r -> {
			String mid = r.memberId();
			Map<String, Object> g = r.db.goods(r.p("goods_id"));
			if (g == null) throw new Req.Fail("商品不存在");
			if (fav(r.db.favorites, mid, "goods_id", r.p("goods_id")) != null) throw new Req.Fail("您已经收藏了该商品");
			r.db.favorites.add(Json.obj("fav_id", g.get("goods_id"), "member_id", mid, "goods_id", g.get("goods_id"),
					"fav_type", "goods", "fav_time", ShopServer.now()));
			return "1";
		});
		ShopServer.on("member_favorites/favorites_del", r -> {
			Map<String, Object> f = fav(r.db.favorites, r.memberId(), "fav_id", r.p("fav_id"));
			if (f == null) throw new Req.Fail("收藏不存在");
			r.db.favorites.remove(f);
			return "1";
		});
		ShopServer.on("member_favorites/favorites_list", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : Db.all(r.db.favorites, "member_id", r.memberId())) {
				Map<String, Object> item = listItem(r.db, r.db.goods((String) f.get("goods_id")));
				item.put("fav_id", f.get("fav_id"));
				l.add(item);
			}
			return Json.obj("favorites_list", r.page(l, 10));
		});
		// store favourites (ShopNerwork, CollectShopListNetWork): fav_id is the store_id
		ShopServer.on("cart_favorites/is_fav", r -> fav(r.db.storeFavorites, r.memberId(), "store_id", r.p("store_id")) == null ? "1" : "2");
		ShopServer.on("store_member/favoritesstore", r -> {
			String mid = r.memberId();
			Map<String, Object> s = r.db.store(r.p("store_id"));
			if (s == null) throw new Req.Fail("店铺不存在");
			if (fav(r.db.storeFavorites, mid, "store_id", r.p("store_id")) != null) throw new Req.Fail("您已经收藏了该店铺");
			r.db.storeFavorites.add(Json.obj("fav_id", s.get("store_id"), "member_id", mid, "store_id", s.get("store_id"),
					"fav_type", "store", "fav_time", ShopServer.now()));
			return "1";
		});
		ShopServer.on("store_member/favoritesstore_del", r -> {
			Map<String, Object> f = fav(r.db.storeFavorites, r.memberId(), "fav_id", r.p("fav_id"));
			if (f == null) throw new Req.Fail("收藏不存在");
			r.db.storeFavorites.remove(f);
			return "1";
		});
		ShopServer.on("store_member/favoritesstore_list", r -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> f : Db.all(r.db.storeFavorites, "member_id", r.memberId())) {
				Map<String, Object> s = r.db.store((String) f.get("store_id"));
				Map<String, Object> item = new LinkedHashMap<String, Object>(f);
				item.put("store", Json.obj("store_id", s.get("store_id"), "store_name", s.get("store_name"),
						"store_label", ShopServer.img(s.get("store_label")), "area_info", s.get("area_info"),
						"store_qq", s.get("store_qq"), "store_collect", s.get("store_collect")));
				l.add(item);
			}
			return Json.obj("favorites_list", l);
		});
		// ShopDetailNetWork: datas.store_info (every field is read with getString)
		ShopServer.on("store/store_info", r -> {
			Map<String, Object> s = r.db.store(r.p("store_id"));
			if (s == null) throw new Req.Fail("店铺不存在");
			Map<String, Object> i = new LinkedHashMap<String, Object>();
			for (String f : ("store_id store_name store_auth name_auth grade_id member_id member_name seller_name store_owner_card sc_id "
					+ "store_company_name area_id area_info store_address store_zip store_tel store_image store_image1 store_state "
					+ "store_close_info store_sort store_time store_end_time store_label store_banner store_keywords store_description "
					+ "store_qq store_ww description store_zy store_domain store_domain_times store_recommend store_theme praise_rate "
					+ "store_collect store_slide store_slide_url store_stamp store_printdesc store_sales store_presales store_aftersales "
					+ "store_workingtime store_free_price store_storage_alarm allow_licence goods_count store_credit_average "
					+ "store_credit_percent").split(" "))
				i.put(f, str(s.get(f)));
			i.put("store_label", ShopServer.img(s.get("store_label")));
			i.put("store_state", "1");
			i.put("goods_count", String.valueOf(Db.all(r.db.commons, "store_id", s.get("store_id")).size()));
			i.put("store_credit", Json.obj("store_desccredit", Json.obj("credit", s.get("store_desccredit")),
					"store_servicecredit", Json.obj("credit", s.get("store_servicecredit")),
					"store_deliverycredit", Json.obj("credit", s.get("store_deliverycredit"))));
			return Json.obj("store_info", i);
		});
		ShopServer.on("store/store_logo", r -> {
			Map<String, Object> s = r.db.store(r.p("store_id"));
			if (s == null) throw new Req.Fail("店铺不存在");
			return ShopServer.img(s.get("store_label"));
		});
	}

	static double num(Object o) {
		try {
			return Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The goods' freight to a city: its area_freight for that city, else goods_freight. */
	static String freight(Map<String, Object> g, Object cityId) {
		Map<String, Object> area = (Map<String, Object>) g.get("area_freight");
		return area != null && area.get(cityId) != null ? (String) area.get(cityId) : (String) g.get("goods_freight");
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	private static Map<String, Object> fav(List<Map<String, Object>> l, String mid, String field, String value) {
		for (Map<String, Object> f : Db.all(l, "member_id", mid)) if (value.equals(f.get(field))) return f;
		return null;
	}

	/** Whether category gc (a leaf) is cat or below it. */
	static boolean inCategory(Db db, String gc, String cat) {
		for (String c = gc; c != null && !"0".equals(c); ) {
			if (c.equals(cat)) return true;
			Map<String, Object> m = Db.find(db.categories, "gc_id", c);
			c = m == null ? null : (String) m.get("gc_parent_id");
		}
		return false;
	}

	/** The category path of a leaf, top first. */
	static List<String> categoryPath(Db db, String gc) {
		List<String> l = new ArrayList<String>();
		for (String c = gc; c != null && !"0".equals(c); ) {
			l.add(0, c);
			Map<String, Object> m = Db.find(db.categories, "gc_id", c);
			c = m == null ? null : (String) m.get("gc_parent_id");
		}
		return l;
	}

	/** The fields of a goods row (ProductsListNetWork, favourites). */
	static Map<String, Object> listItem(Db db, Map<String, Object> g) {
		String[] ev = evaluation(db, g);
		return Json.obj("goods_id", g.get("goods_id"), "goods_commonid", g.get("goods_commonid"), "store_id", g.get("store_id"),
				"goods_name", g.get("goods_name"), "goods_common_name", g.get("goods_common_name"), "goods_price", g.get("goods_price"),
				"goods_marketprice", g.get("goods_marketprice"), "goods_image", ShopServer.img(g.get("goods_image")),
				"goods_image_url", ShopServer.img(g.get("goods_image")), "goods_salenum", g.get("goods_salenum"),
				"evaluation_good_star", ev[0], "evaluation_count", ev[1], "store_name", db.store((String) g.get("store_id")).get("store_name"),
				"group_flag", false, "xianshi_flag", false, "is_integrate_goods", g.get("is_integrate_goods"),
				"is_distribute", g.get("is_distribute"), "distribute_price_range", str(g.get("distribute_price_range")));
	}

	/** {average stars, count} over the common's comments. */
	static String[] evaluation(Db db, Map<String, Object> g) {
		int n = 0;
		double sum = 0;
		for (Map<String, Object> e : db.evaluations) {
			Map<String, Object> eg = db.goods((String) e.get("geval_goodsid"));
			if (eg != null && eg.get("goods_commonid").equals(g.get("goods_commonid"))) {
				n++;
				sum += num(e.get("geval_scores"));
			}
		}
		return new String[] { n == 0 ? "5" : String.valueOf(Math.round(sum / n)), String.valueOf(n) };
	}

	static Map<String, Object> comment(Db db, Map<String, Object> e) {
		Map<String, Object> c = new LinkedHashMap<String, Object>(e);
		Map<String, Object> g = db.goods((String) e.get("geval_goodsid"));
		Map<String, Object> s = db.store((String) g.get("store_id"));
		c.put("geval_goodsname", g.get("goods_name"));
		c.put("geval_goodsprice", g.get("goods_price"));
		c.put("geval_goodsimage", ShopServer.img(g.get("goods_image")));
		c.put("geval_storeid", s.get("store_id"));
		c.put("geval_storename", s.get("store_name"));
		c.put("geval_orderno", e.get("geval_orderid"));
		c.put("geval_ordergoodsid", e.get("geval_goodsid"));
		c.put("goods_spec", Db.specText(g, " ").trim());
		c.put("geval_addtime", Records.date(e.get("geval_addtime")));
		if ("1".equals(e.get("geval_isanonymous"))) c.put("geval_frommembername", "匿名");
		return c;
	}

	/** The goods detail: datas{goods_info{...}, goods_image "a,b", spec_list, store fields}. */
	static Map<String, Object> detail(Db db, Map<String, Object> g) {
		Map<String, Object> s = db.store((String) g.get("store_id"));
		String[] ev = evaluation(db, g);
		Map<String, Object> info = Json.obj("goods_id", g.get("goods_id"), "goods_commonid", g.get("goods_commonid"),
				"goods_name", g.get("goods_name"), "goods_common_name", g.get("goods_common_name"), "goods_jingle", g.get("goods_jingle"),
				"store_id", s.get("store_id"), "store_name", s.get("store_name"), "goods_price", g.get("goods_price"),
				"goods_marketprice", g.get("goods_marketprice"), "goods_freight", g.get("goods_freight"),
				"goods_storage", String.valueOf(g.get("goods_storage")), "goods_salenum", g.get("goods_salenum"),
				"goods_click", g.get("goods_click"), "goods_collect", String.valueOf(Db.all(db.favorites, "goods_id", g.get("goods_id")).size()),
				"evaluation_good_star", ev[0], "evaluation_count", ev[1], "goods_fromurl", "", "goods_serial", "",
				"is_integrate_goods", g.get("is_integrate_goods"), "goods_integrate", str(g.get("goods_integrate")),
				"integrate_price", str(g.get("integrate_price")), "is_distribute", g.get("is_distribute"),
				"goods_price_range", str(g.get("distribute_price_range")), "xianshi_flag", false, "group_flag", false,
				"transport_id", "0", "goods_vat", "0", "is_gv", "0");
		List<String> path = categoryPath(db, (String) g.get("gc_id"));
		for (int i = 0; i < path.size(); i++) info.put("gc_id_" + (i + 1), path.get(i));
		// spec_name {id: name} with spec_nameidN, spec_value {id: {vid: name}}, goods_spec {vid: name}
		Map<String, Object> names = (Map<String, Object>) g.get("spec_name");
		Map<String, Object> goodsSpec = new LinkedHashMap<String, Object>();
		Map<String, Object> specList = new LinkedHashMap<String, Object>();
		if (names != null) {
			info.put("spec_name", names);
			info.put("spec_value", g.get("spec_value"));
			int i = 0;
			for (String id : names.keySet()) info.put("spec_nameid" + (++i), id);
			Map<String, Object> spec = (Map<String, Object>) g.get("spec");
			for (Map.Entry<String, Object> e : spec.entrySet())
				goodsSpec.put((String) e.getValue(), ((Map<String, Object>) ((Map<String, Object>) g.get("spec_value")).get(e.getKey())).get(e.getValue()));
			for (Map<String, Object> o : Db.all(db.goods, "goods_commonid", g.get("goods_commonid")))
				specList.put(String.join("|", (List<String>) (List<?>) new ArrayList<Object>(((Map<String, Object>) o.get("spec")).values())), o.get("goods_id"));
		}
		info.put("goods_spec", goodsSpec);
		// goods_attr {n: {value, name}}: the app takes the second field as the name
		Map<String, Object> attr = new LinkedHashMap<String, Object>();
		int n = 0;
		for (Map.Entry<String, Object> e : ((Map<String, Object>) g.get("goods_attr")).entrySet())
			attr.put(String.valueOf(++n), Json.obj("value", e.getValue(), "name", e.getKey()));
		info.put("goods_attr", attr);
		String img = ShopServer.img(g.get("goods_image"));
		return Json.obj("goods_info", info, "goods_image", img + "," + img.replace(".png", "_2.png"), "spec_list", specList,
				"spec_image", new ArrayList<Object>(), "store_label", ShopServer.img(s.get("store_label")),
				"company_address", s.get("company_address"), "store_desccredit", s.get("store_desccredit"),
				"store_servicecredit", s.get("store_servicecredit"), "store_deliverycredit", s.get("store_deliverycredit"),
				"goods_evaluate_info", ev[1].equals("0") ? "100" : String.valueOf(Math.round(100.0 * Integer.parseInt(ev[0]) / 5)));
	}
}
