// Part of the stand-in for the shop server: the O2O community services, first half: cities and communities,
// community merchants, merchant detail and comments, store goods (O2OOrders has orders, bookings, payments,
// and the shopper's and courier's screens). State: the lists of seed section "o2o" (Db.o2o*).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class O2O {
	/** Buy types of a merchant: 1 送货到家, 2 在线买单, 3 到店消费, 4 预约服务. */
	static final String[] BUY_TYPES = { "", "送货到家", "在线买单", "到店消费", "预约服务" };

	static void register() {
		// O2OAllLocationListActivity: hot_city[{area_id, area_name}], area_all[[{area_id, area_name, first_letter}] per letter]
		ShopServer.on("location/City", r -> {
			List<Object> hot = new ArrayList<Object>();
			for (Object id : (List<Object>) r.db.o2o.get("hot_cities")) {
				Map<String, Object> c = Db.find(r.db.cities, "city_id", id);
				if (c != null) hot.add(Json.obj("area_id", c.get("city_id"), "area_name", c.get("city_name")));
			}
			Map<String, List<Object>> byLetter = new java.util.TreeMap<String, List<Object>>();
			List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>(r.db.cities);
			cities.sort(Comparator.comparing((Map<String, Object> c) -> (String) c.get("pinyin")));
			for (Map<String, Object> c : cities) {
				String letter = ((String) c.get("pinyin")).substring(0, 1).toUpperCase();
				byLetter.computeIfAbsent(letter, k -> new ArrayList<Object>())
						.add(Json.obj("area_id", c.get("city_id"), "area_name", c.get("city_name"), "first_letter", letter));
			}
			return Json.obj("hot_city", hot, "area_all", new ArrayList<Object>(byLetter.values()));
		});
		// search_name: part of the name or the start of the pinyin -> area_res[{area_id, area_name}]
		ShopServer.on("location/searchCity", r -> {
			String s = r.p("search_name").trim().toLowerCase();
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> c : r.db.cities)
				if (!s.isEmpty() && (((String) c.get("city_name")).contains(s) || ((String) c.get("pinyin")).startsWith(s)))
					l.add(Json.obj("area_id", c.get("city_id"), "area_name", c.get("city_name")));
			return Json.obj("area_res", l);
		});
		// O2OEnterLocationActivity: communities of the city (or district) city_name by name or pinyin;
		// color[] holds the start of the matched name part and size its length (pinyin matches colour nothing)
		ShopServer.on("community/village_search", r -> {
			String s = r.p("village_name").trim();
			String cityId = cityId(r.db, r.p("city_name").trim());
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> v : r.db.communities) {
				if (s.isEmpty() || cityId != null && !cityId.equals(v.get("city_id"))) continue;
				String name = (String) v.get("village_name");
				int at = name.indexOf(s);
				if (at < 0 && !Goods.str(v.get("pinyin")).contains(s.toLowerCase())) continue;
				Map<String, Object> c = Db.find(r.db.cities, "city_id", v.get("city_id"));
				l.add(Json.obj("city_id", v.get("city_id"), "city_name", c == null ? "" : c.get("city_name"),
						"village_id", v.get("village_id"), "village_name", name, "contacts", "", "village_pic", "",
						"village_status", "1", "longitude", "", "create_time", "", "address_info", v.get("address"),
						"size", at < 0 ? 0 : s.length(), "color", at < 0 ? List.of() : List.of(at)));
			}
			return Json.obj("lists", l);
		});
		// O2OAddSelfCommunityAddressActivity: an application to open a community (kept in Db.o2oApplies)
		ShopServer.on("community/add_villege", r -> {
			Map<String, Object> m = r.member();
			String name = r.p("village_name").trim(), city = r.p("city_name").trim();
			if (name.isEmpty()) throw new Req.Fail("请输入小区名称");
			String cityId = cityId(r.db, city);
			for (Map<String, Object> v : Db.all(r.db.communities, "village_name", name))
				if (cityId == null || cityId.equals(v.get("city_id"))) throw new Req.Fail("该小区已开通，请直接搜索");
			for (Map<String, Object> a : Db.all(r.db.o2oApplies, "village_name", name))
				if (city.equals(a.get("city_name"))) throw new Req.Fail("该小区已有人申请，请耐心等待");
			r.db.o2oApplies.add(Json.obj("apply_id", r.db.newId(), "member_id", m.get("member_id"), "village_name", name,
					"city_name", city, "city_id", cityId == null ? "" : cityId, "add_time", ShopServer.now()));
			return "1";
		});

		// CommunityMerchantActivity: merchants of class_id serving village_id, store_name part, paged
		ShopServer.on("community/storelist", r -> {
			String name = r.p("store_name").trim();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : r.db.o2oStores) {
				if (!r.p("class_id").isEmpty() && !r.p("class_id").equals(s.get("class_id"))) continue;
				if (!r.p("village_id").isEmpty() && !((List<Object>) s.get("villages")).contains(r.p("village_id"))) continue;
				if (!name.isEmpty() && !storeName(r.db, s).contains(name)) continue;
				l.add(s);
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> s : r.page(l, 10)) out.add(storeItem(r.db, s));
			return Json.obj("store_list", out);
		});
		// MerchantDetailActivity: store_info with the newest "page" comments and the buy types
		ShopServer.on("community/store_detail", r -> {
			Map<String, Object> s = store(r.db, r.p("store_id"));
			List<Map<String, Object>> cs = comments(r.db, s);
			List<Object> ev = new ArrayList<Object>();
			for (Map<String, Object> c : cs.subList(0, Math.min(cs.size(), Math.max(0, r.pi("page", 3))))) ev.add(comment(r.db, c));
			List<Object> types = new ArrayList<Object>();
			for (Object t : (List<Object>) s.get("buy_type")) types.add(Json.obj("id", t, "name", BUY_TYPES[Integer.parseInt((String) t)]));
			Map<String, Object> info = storeItem(r.db, s);
			info.putAll(Json.obj("description", s.get("description"), "service", s.get("service"), "longitude", s.get("longitude"),
					"latitude", s.get("latitude"), "comment_count", String.valueOf(cs.size()), "evaluate_info", ev, "buyType", types));
			return Json.obj("store_info", info);
		});
		// MerChantCommentActivity: all comments of the store, paged
		ShopServer.on("community/getComment", r -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> c : r.page(comments(r.db, store(r.db, r.p("store_id"))), 10)) l.add(comment(r.db, c));
			return Json.obj("evaluate_list", l);
		});

		// StoreAndHomeActivity, ReservationServiceActivity: classes ("全部" first, class_id 0) and the first page of all goods
		ShopServer.on("community/classify", r -> {
			Map<String, Object> s = store(r.db, r.p("store_id"));
			List<Object> cl = new ArrayList<Object>();
			cl.add(Json.obj("class_id", "0", "class_name", "全部"));
			cl.addAll((List<Object>) s.get("classes"));
			return Json.obj("lists", Json.obj("class", cl, "goods", goodsItems(r, s, "0")));
		});
		ShopServer.on("community/goods", r -> Json.obj("lists", goodsItems(r, store(r.db, r.p("store_id")), r.p("class_id"))));
		// O2OShopProDetialActivity: lists{..., goods_pic[]}
		ShopServer.on("community/goods_info", r -> {
			Map<String, Object> g = goods(r.db, r.p("goods_id"));
			Map<String, Object> item = goodsItem(r.db, g);
			List<Object> pics = new ArrayList<Object>();
			for (Object p : (List<Object>) g.get("goods_pic")) pics.add(ShopServer.img(p));
			item.put("goods_pic", pics);
			return Json.obj("lists", item);
		});
		O2OOrders.register();
	}

	/** Sets the role flags the personal centre reads on the members named in seed section "o2o". */
	static void roles(Db db) {
		for (Object id : ((Map<String, Object>) db.o2o.get("shoppers")).keySet()) db.member((String) id).put("is_store", "1");
		for (Object c : (List<Object>) db.o2o.get("couriers"))
			db.member((String) ((Map<String, Object>) c).get("member_id")).put("is_dis_member", "1");
	}

	/** The city id of a city or district name ("北京", "北京市", "东城区"), or null when unknown. */
	static String cityId(Db db, String name) {
		if (name.isEmpty()) return null;
		for (Map<String, Object> c : db.cities)
			if (((String) c.get("city_name")).startsWith(name) || name.equals(c.get("district"))) return (String) c.get("city_id");
		Map<String, Object> a = Db.find(db.areas, "area_name", name);
		if (a != null && Db.find(db.cities, "city_id", a.get("area_parent_id")) != null) return (String) a.get("area_parent_id");
		return a != null && Db.find(db.cities, "city_id", a.get("area_id")) != null ? (String) a.get("area_id") : null;
	}

	/** The O2O merchant record of store_id. */
	static Map<String, Object> store(Db db, Object storeId) {
		Map<String, Object> s = Db.find(db.o2oStores, "store_id", storeId);
		if (s == null) throw new Req.Fail("商家不存在");
		return s;
	}

	static String storeName(Db db, Map<String, Object> s) {
		return (String) db.store((String) s.get("store_id")).get("store_name");
	}

	/** The O2O goods record of goods_id. */
	static Map<String, Object> goods(Db db, Object goodsId) {
		Map<String, Object> g = Db.find(db.o2oGoods, "goods_id", goodsId);
		if (g == null) throw new Req.Fail("商品不存在");
		return g;
	}

	/** The merchant fields of the list and of the detail. */
	static Map<String, Object> storeItem(Db db, Map<String, Object> s) {
		Map<String, Object> base = db.store((String) s.get("store_id"));
		Map<String, Object> owner = db.member((String) base.get("member_id"));
		Map<String, Object> cls = Db.find((List<Map<String, Object>>) db.o2o.get("classes"), "class_id", s.get("class_id"));
		return Json.obj("store_id", s.get("store_id"), "store_name", base.get("store_name"), "account", base.get("member_name"),
				"member_name", base.get("member_name"), "avatar", ShopServer.img(owner == null ? "" : owner.get("member_avatar")),
				"logo", ShopServer.img(s.get("logo")), "address", s.get("address"), "telephone", s.get("telephone"),
				"business_hour_start", s.get("business_hour_start"), "business_hour_end", s.get("business_hour_end"),
				"add_time", s.get("add_time"), "store_score", score(db, s), "store_recommend", s.get("store_recommend"),
				"class_name", cls == null ? "" : cls.get("class_name"));
	}

	/** The average merchant rating of the store's comments (the seed's score without comments). */
	static String score(Db db, Map<String, Object> s) {
		List<Map<String, Object>> cs = Db.all(db.o2oComments, "store_id", s.get("store_id"));
		if (cs.isEmpty()) return Goods.str(s.get("store_score"));
		double sum = 0;
		for (Map<String, Object> c : cs) sum += Goods.num(c.get("amount_score"));
		return String.format("%.1f", sum / cs.size());
	}

	/** The store's comments, newest first. */
	static List<Map<String, Object>> comments(Db db, Map<String, Object> s) {
		List<Map<String, Object>> l = Db.all(db.o2oComments, "store_id", s.get("store_id"));
		l.sort(Comparator.comparingDouble((Map<String, Object> c) -> Goods.num(c.get("add_time"))).reversed());
		return l;
	}

	static Map<String, Object> comment(Db db, Map<String, Object> c) {
		Map<String, Object> m = db.member((String) c.get("member_id"));
		List<Object> photos = new ArrayList<Object>();
		for (Object p : (List<Object>) c.get("photos")) photos.add(ShopServer.img(p));
		return Json.obj("comment_id", c.get("comment_id"), "member_name", m.get("member_name"), "comment", c.get("comment"),
				"amount_score", c.get("amount_score"), "photo", photos.isEmpty() ? "" : photos.get(0),
				"add_time", date(c.get("add_time")), "member_avatar", ShopServer.img(m.get("member_avatar")),
				"photo_num", String.valueOf(photos.size()), "photoArr", photos);
	}

	/** One page (params page, curpage) of the store's goods of class_id ("0": all). */
	static List<Object> goodsItems(Req r, Map<String, Object> s, String classId) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : Db.all(r.db.o2oGoods, "store_id", s.get("store_id")))
			if ("0".equals(classId) || classId.equals(g.get("class_id"))) l.add(g);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : r.page(l, 10)) out.add(goodsItem(r.db, g));
		return out;
	}

	static Map<String, Object> goodsItem(Db db, Map<String, Object> g) {
		List<Object> pics = (List<Object>) g.get("goods_pic");
		return Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
				"class_id", g.get("class_id"), "goods_price", g.get("goods_price"), "goods_pic", ShopServer.img(pics.get(0)),
				"goods_content", g.get("goods_content"), "add_time", g.get("add_time"), "store_id", g.get("store_id"),
				"store_name", db.store((String) g.get("store_id")).get("store_name"),
				"goods_storage", String.valueOf(stock(g)), "goods_state", "1");
	}

	static int stock(Map<String, Object> g) {
		return (int) Goods.num(g.get("goods_storage"));
	}

	/** Seconds as "yyyy-MM-dd HH:mm:ss" ("" stays ""). */
	static String date(Object secs) {
		String s = Goods.str(secs);
		return s.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(s) * 1000));
	}
}
