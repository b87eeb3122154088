// Part of the stand-in for the shop server: its in-memory state, loaded from seed.json by ShopServer.reset().
// Records are plain maps with the server's field names, so tests can read and change them directly.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("unchecked")
public class Db {
	public final Map<String, Object> settings;
	public final List<Map<String, Object>> members, areas, cities, communities, categories, stores, commons, goods,
			evaluations, addresses, carts, orders;
	/** Goods favourites {fav_id, member_id, goods_id, fav_time} and store favourites {fav_id, member_id, store_id, fav_time}. */
	public final List<Map<String, Object>> favorites = new ArrayList<Map<String, Object>>(),
			storeFavorites = new ArrayList<Map<String, Object>>();
	/** Friends recommended by phone {member_id, mobile, time}. */
	public final List<Map<String, Object>> recommends = new ArrayList<Map<String, Object>>();
	/** O2O (O2O.java, O2OOrders.java): seed section "o2o" and its lists; applications to open a community. */
	public final Map<String, Object> o2o;
	public final List<Map<String, Object>> o2oStores, o2oGoods, o2oOrders, o2oBookings, o2oComments, o2oPayments, o2oIncomes,
			o2oApplies = new ArrayList<Map<String, Object>>();
	/** After-sale and records (Aftersale.java, Records.java): refunds, the points log, exchange orders, shake draws;
	 *  seed sections "points_log", "express" (companies) and "shake" (draws a day and prizes). */
	public final List<Map<String, Object>> refunds = new ArrayList<Map<String, Object>>(), pointsLog, express,
			pointOrders = new ArrayList<Map<String, Object>>(), shakes = new ArrayList<Map<String, Object>>();
	public final Map<String, Object> shake;
	/** Distributor shop and PinBi (Distribution.java, PinBi.java): seed sections "distributors", "fx_goods", "fx_incomes",
	 *  "fx_cashes", "pb_logs", "pb_cashes" ("fx_orders" join orders); merchant gifts' claim codes. */
	public final List<Map<String, Object>> distributors, fxGoods, fxIncomes, fxCashes, pbLogs, pbCashes,
			pbGifts = new ArrayList<Map<String, Object>>();
	/** Login keys: key -> member_id. */
	public final Map<String, String> keys = new HashMap<String, String>();
	/** The last SMS code sent to each phone number. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	private int nextId = 1000;

	Db(Map<String, Object> seed) {
		settings = (Map<String, Object>) seed.get("settings");
		members = list(seed, "members");
		cities = list(seed, "cities");
		communities = list(seed, "communities");
		categories = list(seed, "categories");
		stores = list(seed, "stores");
		commons = list(seed, "goods");
		evaluations = list(seed, "evaluations");
		addresses = list(seed, "addresses");
		carts = list(seed, "carts");
		orders = list(seed, "orders");
		distributors = list(seed, "distributors");
		fxGoods = list(seed, "fx_goods");
		fxIncomes = list(seed, "fx_incomes");
		fxCashes = list(seed, "fx_cashes");
		pbLogs = list(seed, "pb_logs");
		pbCashes = list(seed, "pb_cashes");
		orders.addAll(list(seed, "fx_orders"));
		pointsLog = list(seed, "points_log");
		express = list(seed, "express");
		shake = (Map<String, Object>) seed.get("shake");
		o2o = (Map<String, Object>) seed.get("o2o");
		o2oStores = list(o2o, "stores");
		o2oGoods = list(o2o, "goods");
		o2oOrders = list(o2o, "orders");
		o2oBookings = list(o2o, "bookings");
		o2oComments = list(o2o, "comments");
		o2oPayments = list(o2o, "payments");
		o2oIncomes = list(o2o, "incomes");
		O2O.roles(this);
		areas = new ArrayList<Map<String, Object>>();
		for (Object o : (List<Object>) seed.get("areas")) {
			List<Object> a = (List<Object>) o;
			areas.add(Json.obj("area_id", a.get(0), "area_name", a.get(1), "area_parent_id", a.get(2)));
		}
		// one record per sku: the common's fields, then the sku's own
		goods = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : commons) {
			for (Object o : (List<Object>) c.get("skus")) {
				Map<String, Object> g = new LinkedHashMap<String, Object>(c);
				g.remove("skus");
				g.putAll((Map<String, Object>) o);
				g.put("goods_common_name", c.get("goods_name"));
				g.put("goods_name", c.get("goods_name") + specText(g, " "));
				goods.add(g);
			}
		}
	}

	private static List<Map<String, Object>> list(Map<String, Object> seed, String name) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		Object o = seed.get(name);
		if (o != null) for (Object e : (List<Object>) o) l.add((Map<String, Object>) e);
		return l;
	}

	/** The sku's spec values, e.g. " 红色 M" (prefix before each), or "" without specs. */
	public static String specText(Map<String, Object> g, String prefix) {
		Map<String, Object> spec = (Map<String, Object>) g.get("spec");
		Map<String, Object> values = (Map<String, Object>) g.get("spec_value");
		StringBuilder b = new StringBuilder();
		if (spec != null) for (Map.Entry<String, Object> e : spec.entrySet())
			b.append(prefix).append(((Map<String, Object>) values.get(e.getKey())).get(e.getValue()));
		return b.toString();
	}

	/** A new id, unique within this state. */
	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** Issues a login key for the member. */
	public String login(String memberName) {
		Map<String, Object> m = find(members, "member_name", memberName);
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, (String) m.get("member_id"));
		return key;
	}

	public static Map<String, Object> find(List<Map<String, Object>> l, String field, Object value) {
		if (value == null) return null;
		for (Map<String, Object> m : l) if (value.toString().equals(String.valueOf(m.get(field)))) return m;
		return null;
	}

	public static List<Map<String, Object>> all(List<Map<String, Object>> l, String field, Object value) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : l) if (String.valueOf(value).equals(String.valueOf(m.get(field)))) r.add(m);
		return r;
	}

	public Map<String, Object> member(String memberId) {
		return find(members, "member_id", memberId);
	}

	public Map<String, Object> goods(String goodsId) {
		return find(goods, "goods_id", goodsId);
	}

	public Map<String, Object> store(String storeId) {
		return find(stores, "store_id", storeId);
	}

	public Map<String, Object> order(String orderId) {
		return find(orders, "order_id", orderId);
	}

	public Map<String, Object> setting(String name) {
		return (Map<String, Object>) settings.get(name);
	}
}
