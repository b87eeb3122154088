// Part of the stand-in for the shop server: cart, order steps 1 and 2 (with freight, addresses and PinBi),
// orders list/detail/cancel/receive, points (sign-in, receive reward, points goods) and recommending.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the app's cart, order, points and recommend calls from the in-memory lists in r.db, with
 * each path bound to a handler by register(). Handlers throw Req.Fail with a message when input is
 * bad, and otherwise return Json maps or lists. The cart calls and step 1 check goods_storage.
 * Step 1 groups lines by store and returns cart_id plus ifcart as a Base64 freight_hash, which
 * change_address decodes. Step 2 makes one order per store under one pay_sn, spends PinBi across
 * those orders in store order, lowers storage and removes the cart rows it used. Cancel gives back
 * stock, PinBi and points, and the order lists group orders by pay_sn before paging.
 */
@SuppressWarnings("unchecked")
public class Orders {
	/** The keys the app decrypts step 1's attach_info with (buyStepOne / the older step 1s) and encrypts its own with. */
	static final String STEP1_KEY = "YOUR_ATTACH_INFO_DECRYPT_KEY", OLD_STEP1_KEY = "ATTACH_INFO_KEY_PLACEHOLDER",
			SUBMIT_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

	static void register() {
		// CartListNetWork: datas{cart_list[...], sum}
		ShopServer.on("member_cart/cart_list", r -> {
			List<Object> l = new ArrayList<Object>();
			double sum = 0;
			for (Map<String, Object> c : Db.all(r.db.carts, "buyer_id", r.memberId())) {
				Map<String, Object> g = r.db.goods((String) c.get("goods_id"));
				int n = (int) Goods.num(c.get("goods_num"));
				sum += n * Goods.num(g.get("goods_price"));
				l.add(Json.obj("cart_id", c.get("cart_id"), "buyer_id", c.get("buyer_id"), "bl_id", c.get("bl_id"),
						"goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_num", String.valueOf(n),
						"goods_price", g.get("goods_price"), "goods_sum", Goods.money(n * Goods.num(g.get("goods_price"))),
						"goods_image", ShopServer.img(g.get("goods_image")), "goods_image_url", ShopServer.img(g.get("goods_image")),
						"store_id", g.get("store_id"), "store_name", r.db.store((String) g.get("store_id")).get("store_name"),
						"goods_storage", String.valueOf(g.get("goods_storage")), "goods_state", "1"));
			}
			return Json.obj("cart_list", l, "sum", Goods.money(sum));
		});
		// NewProSpacNetWork / ProductInfoNetWork.addCart: "1" on success
		ShopServer.on("member_cart/cart_add", r -> {
			String mid = r.memberId();
			Map<String, Object> g = r.db.goods(r.p("goods_id"));
			if (g == null) throw new Req.Fail("商品不存在");
			int q = Math.max(1, r.pi("quantity", 1));
			Map<String, Object> c = null;
			for (Map<String, Object> o : Db.all(r.db.carts, "buyer_id", mid)) if (g.get("goods_id").equals(o.get("goods_id"))) c = o;
			int have = c == null ? 0 : (int) Goods.num(c.get("goods_num"));
			if (have + q > Goods.num(g.get("goods_storage"))) throw new Req.Fail("库存不足");
			if (c == null) r.db.carts.add(Json.obj("cart_id", r.db.newId(), "buyer_id", mid, "goods_id", g.get("goods_id"), "goods_num", (long) q, "bl_id", "0"));
			else c.put("goods_num", (long) (have + q));
			return "1";
		});
		// datas{quantity, goods_price} (unit price)
		ShopServer.on("member_cart/cart_edit_quantity", r -> {
			Map<String, Object> c = cart(r, r.p("cart_id"));
			Map<String, Object> g = r.db.goods((String) c.get("goods_id"));
			int q = r.pi("quantity", 0);
			if (q < 1) throw new Req.Fail("数量错误");
			if (q > Goods.num(g.get("goods_storage"))) throw new Req.Fail("库存不足");
			c.put("goods_num", (long) q);
			return Json.obj("quantity", String.valueOf(q), "goods_price", g.get("goods_price"), "total_price", Goods.money(q * Goods.num(g.get("goods_price"))));
		});
		// cart_ids "id|id"
		ShopServer.on("member_cart/cart_numdel", r -> {
			List<Map<String, Object>> del = new ArrayList<Map<String, Object>>();
			for (String id : r.p("cart_ids").split("\\|")) if (!id.isEmpty()) del.add(cart(r, id));
			r.db.carts.removeAll(del);
			return "1";
		});

		// order step 1: NewSubmitOrderActivity (buyStepOne), SubmitOrderNetWork (buy_step1, shake_buy_step1, integration_buy_step1)
		ShopServer.on("member_common_buy/buyStepOne", r -> step1(r, STEP1_KEY));
		ShopServer.on("member_buy/buy_step1", r -> step1(r, OLD_STEP1_KEY));
		ShopServer.on("member_buy/shake_buy_step1", r -> step1(r, OLD_STEP1_KEY));
		ShopServer.on("member_buy/integration_buy_step1", r -> step1(r, OLD_STEP1_KEY));
		// datas{state, content{store_id: freight}, offpay_hash}
		ShopServer.on("member_buy/change_address", r -> {
			r.member();
			String[] h = new String(Base64.getDecoder().decode(r.p("freight_hash")), StandardCharsets.UTF_8).split("#", -1);
			Map<String, Object> content = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, List<Object[]>> e : byStore(lines(r, h[0], "1".equals(h[1]))).entrySet())
				content.put(e.getKey(), Goods.money(freight(e.getValue(), r.p("city_id"))));
			return Json.obj("state", "success", "content", content, "offpay_hash", "offpay");
		});
		// order step 2: datas{pay_sn{pay_sn}, order_id[], total_money, order_state ("1": paid in full), share_address, attach_info}
		ShopServer.on("member_buy/buy_step2", r -> step2(r, false));
		// a gift (NewSubmitOrderActivity, "buy for a friend"): no address yet, state 5 until one is given (share_address)
		ShopServer.on("member_buy_give/buy_step2", r -> step2(r, false));
		ShopServer.on("member_buy/integration_buy_step2", r -> step2(r, true));

		// OrderListNetWork: datas.order_group_list[{pay_sn, add_time, pay_amount, order_list[...]}], paged by group
		ShopServer.on("member_order/orderCommonList", r -> orderList(r, false));
		ShopServer.on("integrate_order/get_int_order", r -> orderList(r, true));
		// OrderDetailActivity: the tracking steps, datas[{time, context}]
		ShopServer.on("member_order/see_ogistics", r -> {
			Map<String, Object> o = order(r);
			List<Object> l = new ArrayList<Object>();
			if (o.get("shipping_time") != null) {
				l.add(Json.obj("time", date(o.get("shipping_time")), "context", "卖家已发货，运单号 " + Goods.str(o.get("shipping_code"))));
				l.add(Json.obj("time", date(o.get("shipping_time")), "context", "快件已揽收"));
			}
			if (o.get("finnshed_time") != null) l.add(0, Json.obj("time", date(o.get("finnshed_time")), "context", "已签收"));
			return l;
		});
		ShopServer.on("member_order/order_detail", r -> detail(r.db, order(r)));
		ShopServer.on("member_order/order_cancel", r -> {
			Map<String, Object> o = order(r);
			String st = (String) o.get("order_state");
			if (!"10".equals(st) && !"5".equals(st) && !"20".equals(st)) throw new Req.Fail("该订单不能取消");
			o.put("order_state", "0");
			for (Map<String, Object> l : (List<Map<String, Object>>) o.get("goods")) {
				Map<String, Object> g = r.db.goods((String) l.get("goods_id"));
				g.put("goods_storage", (long) (Goods.num(g.get("goods_storage")) + Goods.num(l.get("goods_num"))));
			}
			Map<String, Object> m = r.member();
			m.put("pb_amount", String.valueOf((long) (Goods.num(m.get("pb_amount")) + Goods.num(o.get("pb_amount")))));
			// a paid order that is not shipped yet: what was paid goes back to the member's balance
			if ("20".equals(st)) m.put("available_predeposit", String.format("%.2f", Goods.num(m.get("available_predeposit")) + Goods.num(o.get("order_amount")) - Goods.num(o.get("pb_amount")) / 10));
			if (Goods.num(o.get("points_amount")) > 0) Records.points(r.db, m, (long) Goods.num(o.get("points_amount")), "取消订单退还", "order");
			return "1";
		});
		ShopServer.on("member_order/order_receive", r -> {
			Map<String, Object> o = order(r);
			if (!"30".equals(o.get("order_state"))) throw new Req.Fail("该订单不能确认收货");
			o.put("order_state", "40");
			o.put("finnshed_time", ShopServer.now());
			return "1";
		});
		// OrderCommentActivity: evaluateData {order_id, goods{goods_id:{score, comment}}, anony, store_*credit}
		ShopServer.on("member_evaluate/evaluate_save", r -> {
			Map<String, Object> m = r.member();
			Map<String, Object> d = (Map<String, Object>) Json.parse(r.p("evaluateData"));
			Map<String, Object> o = r.db.order(Goods.str(d.get("order_id")));
			if (o == null || !m.get("member_id").equals(o.get("buyer_id"))) throw new Req.Fail("订单不存在");
			if (!"40".equals(o.get("order_state")) || !"0".equals(o.get("evaluation_state"))) throw new Req.Fail("该订单不能评价");
			for (Map.Entry<String, Object> e : ((Map<String, Object>) d.get("goods")).entrySet()) {
				Map<String, Object> c = (Map<String, Object>) e.getValue();
				r.db.evaluations.add(Json.obj("geval_id", r.db.newId(), "geval_goodsid", e.getKey(), "geval_orderid", o.get("order_id"),
						"geval_scores", Goods.str(c.get("score")), "geval_content", Goods.str(c.get("comment")),
						"geval_frommemberid", m.get("member_id"), "geval_frommembername", m.get("member_name"),
						"geval_addtime", ShopServer.now(), "geval_isanonymous", "1".equals(d.get("anony")) ? "1" : "0"));
			}
			o.put("evaluation_state", "1");
			return "1";
		});
		// ConfirmReceiveActivity: datas.register = the points given for this received order (once)
		ShopServer.on("register/registerget", r -> {
			Map<String, Object> m = r.member();
			Map<String, Object> o = r.db.order(r.p("orderid"));
			int pts = 0;
			if (o != null && m.get("member_id").equals(o.get("buyer_id")) && "40".equals(o.get("order_state")) && o.get("receive_points") == null) {
				pts = (int) Goods.num(r.db.settings.get("receive_points"));
				o.put("receive_points", (long) pts);
				Records.points(r.db, m, pts, "确认收货奖励", "order");
			}
			return Json.obj("register", pts);
		});

		// IntergralAreaActivity: sign-in state and points
		ShopServer.on("register/registerlook", r -> signInfo(r.db, r.member()));
		ShopServer.on("register/registermove", r -> {
			Map<String, Object> m = r.member();
			if (!today().equals(m.get("sign_last"))) {
				m.put("sign_last", today());
				m.put("sign_times", String.valueOf((long) Goods.num(m.get("sign_times")) + 1));
				Records.points(r.db, m, (long) Goods.num(r.db.setting("sign").get("day_points")), "每日签到", "sign");
			}
			return signInfo(r.db, m);
		});
		ShopServer.on("register/mb_ad_list", r -> {
			List<Object> l = new ArrayList<Object>();
			for (Object o : (List<Object>) r.db.settings.get("integral_ads")) {
				Map<String, Object> a = new LinkedHashMap<String, Object>((Map<String, Object>) o);
				a.put("link_pic_url", ShopServer.img(a.get("link_pic_url")));
				l.add(a);
			}
			return l;
		});
		// points goods: datas[] (both field sets the app reads), hasmore
		ShopServer.on("integration/integration_goods_list", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : Db.all(r.db.goods, "is_integrate_goods", "1")) {
				String img = ShopServer.img(g.get("goods_image"));
				l.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_image", img,
						"goods_storage", String.valueOf(g.get("goods_storage")), "goods_integrate", g.get("goods_integrate"),
						"goods_marketprice", g.get("goods_marketprice"), "integrate_price", g.get("integrate_price"),
						"pgoods_id", g.get("goods_id"), "pgoods_name", g.get("goods_name"), "pgoods_image", img,
						"pgoods_storage", String.valueOf(g.get("goods_storage")), "pgoods_points", g.get("goods_integrate"),
						"pgoods_price", g.get("goods_marketprice")));
			}
			return r.page(l, 10);
		});
		// RecomendActivity: how long a recommendation stays valid (time, seconds) and the points per friend
		ShopServer.on("recommendReg/loadSetting", r -> r.db.setting("recommend"));
		// flag "10": recommended (opens the share screen with returl)
		ShopServer.on("recommendReg/recommendMob", r -> {
			Map<String, Object> m = r.member();
			String phone = r.p("mobphone").replace(" ", "");
			if (!phone.matches("1\\d{10}")) return Json.obj("flag", "2", "message", "手机号码格式不正确");
			if (Db.find(r.db.members, "member_mobile", phone) != null) return Json.obj("flag", "3", "message", "该手机号已注册");
			int today = 0;
			for (Map<String, Object> e : Db.all(r.db.recommends, "member_id", m.get("member_id"))) if (today().equals(e.get("day"))) today++;
			if (today >= Goods.num(r.db.setting("recommend").get("times"))) return Json.obj("flag", "4", "message", "今天的推荐次数已用完");
			r.db.recommends.add(Json.obj("member_id", m.get("member_id"), "mobile", phone, "day", today(), "time", ShopServer.now()));
			return Json.obj("flag", "10", "message", "推荐成功", "returl", ShopServer.HOST + "/appmobile6/apphtml/recommend.html?member_id=" + m.get("member_id"));
		});
	}

	private static Object orderList(Req r, boolean integrate) {
		String st = r.p("order_state");
		Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<String, List<Map<String, Object>>>();
		List<Map<String, Object>> mine = Db.all(r.db.orders, "buyer_id", r.memberId());
		mine.sort(Comparator.comparingDouble((Map<String, Object> o) -> Goods.num(o.get("add_time"))).reversed());
		for (Map<String, Object> o : mine) {
			if ("distribute_ord".equals(r.p("order_category")) == Goods.str(o.get("distribute_type")).matches("0?")) continue;
			if (integrate && !"1".equals(o.get("integrate_type"))) continue;
			boolean gifts = "1".equals(r.p("is_share")); // the gift orders, in any state
			if (gifts && !"1".equals(o.get("is_share"))) continue;
			if (!gifts && !st.isEmpty() && !"00".equals(st) && !"001".equals(st) && !"002".equals(st) && !st.equals(o.get("order_state"))) continue;
			groups.computeIfAbsent((String) o.get("pay_sn"), k -> new ArrayList<Map<String, Object>>()).add(o);
		}
		List<Object> out = new ArrayList<Object>();
		for (List<Map<String, Object>> g : r.page(new ArrayList<List<Map<String, Object>>>(groups.values()), 5)) {
			List<Object> l = new ArrayList<Object>();
			double pay = 0;
			for (Map<String, Object> o : g) {
				l.add(listOrder(r.db, o));
				pay += Goods.num(amount(o, "order_amount")) - Goods.num(o.get("pb_amount")) / 10;
			}
			out.add(Json.obj("pay_sn", g.get(0).get("pay_sn"), "add_time", g.get(0).get("add_time"), "pay_amount", Goods.money(pay), "order_list", l));
		}
		return Json.obj("order_group_list", out);
	}

	private static String date(Object epoch) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) Goods.num(epoch) * 1000));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static Map<String, Object> signInfo(Db db, Map<String, Object> m) {
		Map<String, Object> s = db.setting("sign");
		return Json.obj("flag", today().equals(m.get("sign_last")) ? "1" : "0", "integral", m.get("member_points"),
				"times", m.get("sign_times"), "continuemaxday", s.get("continuemaxday"), "daymaxrate", s.get("daymaxrate"));
	}

	private static Map<String, Object> cart(Req r, String id) {
		Map<String, Object> c = Db.find(r.db.carts, "cart_id", id);
		if (c == null || !c.get("buyer_id").equals(r.memberId())) throw new Req.Fail("购物车信息错误");
		return c;
	}

	private static Map<String, Object> order(Req r) {
		Map<String, Object> o = r.db.order(r.p("order_id"));
		if (o == null || !o.get("buyer_id").equals(r.memberId())) throw new Req.Fail("订单不存在");
		return o;
	}

	/** The lines of cart_id: {goods, num, cart_id}; "cid|num,..." from the cart, else "gid|num". */
	private static List<Object[]> lines(Req r, String cartId, boolean ifcart) {
		List<Object[]> l = new ArrayList<Object[]>();
		for (String part : cartId.split(",")) {
			String[] a = part.split("\\|");
			if (a.length < 2) throw new Req.Fail("参数错误");
			Map<String, Object> g;
			String cid = "";
			if (ifcart) {
				Map<String, Object> c = cart(r, a[0]);
				g = r.db.goods((String) c.get("goods_id"));
				cid = a[0];
			} else {
				g = r.db.goods(a[0]);
			}
			int n = (int) Goods.num(a[1]);
			if (g == null || n < 1) throw new Req.Fail("商品不存在");
			l.add(new Object[] { g, n, cid });
		}
		return l;
	}

	private static Map<String, List<Object[]>> byStore(List<Object[]> lines) {
		Map<String, List<Object[]>> m = new LinkedHashMap<String, List<Object[]>>();
		for (Object[] l : lines)
			m.computeIfAbsent((String) ((Map<String, Object>) l[0]).get("store_id"), k -> new ArrayList<Object[]>()).add(l);
		return m;
	}

	/** A store's freight to the city: its first line's goods freight there (as the app sums it). */
	private static double freight(List<Object[]> lines, Object cityId) {
		return Goods.num(Goods.freight((Map<String, Object>) lines.get(0)[0], cityId));
	}

	/** The member's default address (else the first), or null. */
	private static Map<String, Object> defaultAddress(Db db, Object memberId) {
		Map<String, Object> addr = null;
		for (Map<String, Object> a : Db.all(db.addresses, "member_id", memberId))
			if (addr == null || "1".equals(a.get("is_default"))) addr = a;
		return addr;
	}

	private static Object step1(Req r, String attachKey) throws Exception {
		Map<String, Object> m = r.member();
		boolean ifcart = "1".equals(r.p("ifcart"));
		List<Object[]> lines = lines(r, r.p("cart_id"), ifcart);
		Map<String, Object> addr = defaultAddress(r.db, m.get("member_id"));
		boolean allIntegrate = true;
		Map<String, Object> stores = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, List<Object[]>> e : byStore(lines).entrySet()) {
			Map<String, Object> s = r.db.store(e.getKey());
			List<Object> gl = new ArrayList<Object>();
			double total = 0;
			for (Object[] l : e.getValue()) {
				Map<String, Object> g = (Map<String, Object>) l[0];
				int n = (Integer) l[1];
				if (n > Goods.num(g.get("goods_storage"))) throw new Req.Fail(g.get("goods_name") + " 库存不足");
				allIntegrate &= "1".equals(g.get("is_integrate_goods"));
				total += n * Goods.num(g.get("goods_price"));
				String img = ShopServer.img(g.get("goods_image"));
				Map<String, Object> win = "shake_buy_step1".equals(r.op) ? Records.shakeWin(r.db, (String) m.get("member_id"), (String) g.get("goods_id")) : null;
				if ("shake_buy_step1".equals(r.op) && win == null) throw new Req.Fail("没有该商品的摇一摇优惠");
				gl.add(Json.obj("cart_id", l[2], "bl_id", "0", "shake_price", win == null ? "" : win.get("shake_price"), "goods_id", g.get("goods_id"), "goods_commonid", g.get("goods_commonid"),
						"gc_id", g.get("gc_id"), "store_id", g.get("store_id"), "store_name", s.get("store_name"),
						"goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"), "goods_num", String.valueOf(n),
						"goods_image", img, "goods_image_url", img, "goods_freight", Goods.freight(g, addr == null ? null : addr.get("city_id")), "transport_id", "0",
						"goods_vat", "0", "is_gv", "0", "goods_storage", String.valueOf(g.get("goods_storage")),
						"goods_spec", Db.specText(g, " ").trim(), "state", true, "storage_state", true,
						"goods_total", Goods.money(n * Goods.num(g.get("goods_price"))), "is_distribute", g.get("is_distribute"),
						// points per item, and the money part when paid with points
						"goods_integration_sum", String.valueOf((long) Goods.num(g.get("goods_integrate"))),
						"goods_integration_total", Goods.money(n * Goods.num(g.get("1".equals(g.get("is_integrate_goods")) ? "integrate_price" : "goods_price"))),
						"integrate_price", Goods.str(g.get("integrate_price"))));
			}
			stores.put(e.getKey(), Json.obj("store_name", s.get("store_name"), "store_goods_total", Goods.money(total),
					"freight", "1", "store_mansong_rule_list", "", "goods_list", gl));
		}
		Map<String, Object> d = Json.obj("store_cart_list", stores);
		if (addr != null) d.put("address_info", addr);
		String hash = Base64.getEncoder().encodeToString((r.p("cart_id") + "#" + (ifcart ? "1" : "0")).getBytes(StandardCharsets.UTF_8));
		d.put("freight_hash", hash);
		d.put("normal_freight_hash", hash);
		d.put("int_freight_hash", hash);
		d.put("dis_freight_hash", hash);
		d.put("vat_hash", "vat");
		d.put("offpay_hash", "offpay");
		d.put("inv_info", Json.obj("content", "不需要发票"));
		d.put("is_share", "buyStepOne".equals(r.op) || "buy_step1".equals(r.op) ? "1" : "0");
		d.put("can_buy_goods", allIntegrate ? "yes" : "no");
		d.put("available_predeposit", m.get("available_predeposit"));
		String pass = Goods.str(m.get("pay_password"));
		d.put("attach_info", PinBi.encode(Json.write(Json.obj("no_pass_setting", "0", "pb_nums", m.get("pb_amount"),
				"is_open_idealpay", "1", "paypass_issetting", pass.isEmpty() ? "0" : "1", "member_points", m.get("member_points"),
				"is_distributer", m.get("is_fx"), "level_id", "0")), attachKey));
		return d;
	}

	/** Makes one order per store; PinBi from attach_info (10 PinBi = 1 yuan) or points (integral goods). */
	private static Object step2(Req r, boolean byPoints) throws Exception {
		Map<String, Object> m = r.member();
		boolean ifcart = "1".equals(r.p("ifcart"));
		List<Object[]> lines = lines(r, r.p("cart_id"), ifcart);
		boolean gift = "member_buy_give".equals(r.act);
		Map<String, Object> addr = gift ? Json.obj("true_name", "", "mob_phone", "", "area_info", "", "address", "", "postal_code", "")
				: Db.find(r.db.addresses, "address_id", r.p("address_id"));
		if (!gift && (addr == null || !addr.get("member_id").equals(m.get("member_id")))) throw new Req.Fail("请选择收货地址");
		// a shake order (app_shake=1) charges the member's unused win of the goods
		Map<String, Object> win = "1".equals(r.p("app_shake")) ? Records.shakeWin(r.db, (String) m.get("member_id"),
				(String) ((Map<String, Object>) lines.get(0)[0]).get("goods_id")) : null;
		if ("1".equals(r.p("app_shake")) && win == null) throw new Req.Fail("没有该商品的摇一摇优惠");
		long points = 0;
		for (Object[] l : lines) {
			Map<String, Object> g = (Map<String, Object>) l[0];
			if ((Integer) l[1] > Goods.num(g.get("goods_storage"))) throw new Req.Fail(g.get("goods_name") + " 库存不足");
			if (byPoints && !"1".equals(g.get("is_integrate_goods"))) throw new Req.Fail("该商品不能使用" + r.db.settings.get("trans_money_name") + "购买");
			points += (long) ((Integer) l[1] * Goods.num(g.get("goods_integrate")));
		}
		if (byPoints && points > Goods.num(m.get("member_points"))) throw new Req.Fail(r.db.settings.get("trans_money_name") + "不足");
		long pb = 0;
		Map<String, Object> attach = null;
		try {
			attach = (Map<String, Object>) Json.parse(PinBi.decode(r.p("attach_info"), SUBMIT_KEY));
		} catch (Exception e) {
			// no PinBi part
		}
		if (!byPoints && attach != null && "is_ideal".equals(attach.get("is_ideal"))) {
			pb = (long) Goods.num(attach.get("ideal_money"));
			String pw = Goods.str(attach.get("ideal_password"));
			if (pb > Goods.num(m.get("pb_amount"))) throw new Req.Fail(r.db.settings.get("pay_money_name") + "不足");
			if (pb > 0 && !pw.isEmpty() && !pw.equals(m.get("pay_password"))) throw new Req.Fail("支付密码错误");
		}
		String paySn = String.valueOf(500000000000000000L + Long.parseLong(r.db.newId()));
		List<Object> ids = new ArrayList<Object>();
		double toPay = 0;
		long pbLeft = pb;
		boolean allPaid = true;
		String share = "";
		for (Map.Entry<String, List<Object[]>> e : byStore(lines).entrySet()) {
			String id = r.db.newId();
			double goodsAmount = 0;
			long orderPoints = 0;
			List<Object> gl = new ArrayList<Object>();
			for (Object[] l : e.getValue()) {
				Map<String, Object> g = (Map<String, Object>) l[0];
				int n = (Integer) l[1];
				double price = Goods.num(win != null ? win.get("shake_price") : byPoints ? g.get("integrate_price") : g.get("goods_price"));
				goodsAmount += n * price;
				orderPoints += (long) (n * Goods.num(g.get("goods_integrate")));
				gl.add(Json.obj("goods_id", g.get("goods_id"), "goods_num", (long) n, "goods_price", Goods.money(price)));
				g.put("goods_storage", (long) (Goods.num(g.get("goods_storage")) - n));
				g.put("goods_salenum", String.valueOf((long) Goods.num(g.get("goods_salenum")) + n));
				if (ifcart) r.db.carts.remove(Db.find(r.db.carts, "cart_id", l[2]));
			}
			double fee = gift ? 0 : freight(e.getValue(), addr.get("city_id")), amount = goodsAmount + fee;
			long usePb = Math.min(pbLeft, (long) Math.ceil(amount * 10));
			pbLeft -= usePb;
			double rest = Math.max(0, amount - usePb / 10.0);
			toPay += rest;
			allPaid &= rest < 0.005;
			Map<String, Object> o = Json.obj("order_id", id, "order_sn", String.valueOf(8000000000000000L + Long.parseLong(id)),
					"pay_sn", paySn, "buyer_id", m.get("member_id"), "store_id", e.getKey(), "add_time", ShopServer.now(),
					"order_state", gift ? "5" : rest < 0.005 ? "20" : "10", "evaluation_state", "0", "refund_state", "0",
					"shipping_fee", Goods.money(fee), "goods_amount", Goods.money(goodsAmount),
					"order_amount", Goods.money(amount), "pb_amount", String.valueOf(usePb),
					"points_amount", byPoints ? String.valueOf(orderPoints) : "0", "integrate_type", byPoints ? "1" : "0",
					"reciver_name", addr.get("true_name"), "reciver_phone", addr.get("mob_phone"),
					"reciver_address", (addr.get("area_info") + " " + addr.get("address")).trim(), "reciver_postal_code", addr.get("postal_code"),
					"pay_message", remark(r.p("pay_message"), e.getKey()), "goods", gl);
			if (gift) o.putAll(Json.obj("is_share", "1", "order_others", "1",
					"share_address", share = ShopServer.HOST + "/appmobile6/apphtml/gift.html?order_sn=" + o.get("order_sn")));
			else if (rest < 0.005) o.put("payment_time", ShopServer.now());
			r.db.orders.add(o);
			ids.add(id);
		}
		m.put("pb_amount", String.valueOf((long) Goods.num(m.get("pb_amount")) - (pb - pbLeft)));
		if (win != null) win.put("used", "1");
		if (byPoints) Records.points(r.db, m, -points, "购物消费", "order");
		return Json.obj("pay_sn", Json.obj("pay_sn", paySn), "order_id", ids, "total_money", Goods.money(toPay),
				"order_state", allPaid && !gift ? "1" : "0", "share_address", share, "attach_info", "");
	}

	/** The store's remark from pay_message: URL-encoded JSON {store_id: remark} (NewSubmitOrderActivity), else plain text. */
	private static String remark(String payMessage, String storeId) throws Exception {
		String s = URLDecoder.decode(payMessage, "UTF-8");
		return s.startsWith("{") ? Goods.str(((Map<String, Object>) Json.parse(s)).get(storeId)) : s;
	}

	private static String stateDesc(String st) {
		switch (st) {
		case "0": return "已取消";
		case "10": return "待付款";
		case "20": return "待发货";
		case "30": return "待收货";
		default: return "交易完成";
		}
	}

	private static Map<String, Object> orderGoods(Db db, Map<String, Object> o, Map<String, Object> l) {
		Map<String, Object> g = db.goods((String) l.get("goods_id"));
		String img = ShopServer.img(g.get("goods_image"));
		Map<String, Object> spec = new LinkedHashMap<String, Object>();
		Map<String, Object> sp = (Map<String, Object>) g.get("spec");
		if (sp != null) for (Map.Entry<String, Object> e : sp.entrySet())
			spec.put((String) ((Map<String, Object>) g.get("spec_name")).get(e.getKey()),
					((Map<String, Object>) ((Map<String, Object>) g.get("spec_value")).get(e.getKey())).get(e.getValue()));
		Map<String, Object> x = Json.obj("rec_id", o.get("order_id") + "_" + g.get("goods_id"), "order_id", o.get("order_id"), "goods_id", g.get("goods_id"),
				"goods_name", g.get("goods_name"), "goods_price", l.get("goods_price"), "goods_num", String.valueOf(l.get("goods_num")),
				"goods_image", img, "goods_image_url", img, "goods_pay_price", Goods.money(Goods.num(l.get("goods_price")) * Goods.num(l.get("goods_num"))),
				"store_id", o.get("store_id"), "buyer_id", o.get("buyer_id"), "goods_type", "1", "promotions_id", "0", "commis_rate", "0",
				"goods_spec", spec, "spec", Db.specText(g, " ").trim(),
				"distribute_price_range", Goods.str(g.get("distribute_price_range")),
				"integrate_amount", "1".equals(o.get("integrate_type")) ? Goods.str(g.get("goods_integrate")) : "0");
		x.putAll(Aftersale.lineRefundInfo(db, o, g.get("goods_id")));
		return x;
	}

	private static Map<String, Object> listOrder(Db db, Map<String, Object> o) {
		String st = (String) o.get("order_state");
		Map<String, Object> buyer = db.member((String) o.get("buyer_id"));
		List<Object> gl = new ArrayList<Object>();
		for (Map<String, Object> l : (List<Map<String, Object>>) o.get("goods")) gl.add(orderGoods(db, o, l));
		return Json.obj("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "pay_sn", o.get("pay_sn"),
				"store_id", o.get("store_id"), "store_name", db.store((String) o.get("store_id")).get("store_name"),
				"buyer_id", o.get("buyer_id"), "buyer_name", buyer.get("member_name"), "buyer_email", buyer.get("member_email"),
				"add_time", o.get("add_time"), "payment_code", "online", "payment_time", Goods.str(o.get("payment_time")),
				"finnshed_time", Goods.str(o.get("finnshed_time")), "goods_amount", amount(o, "goods_amount"),
				"order_amount", amount(o, "order_amount"), "pd_amount", "0.00", "shipping_fee", o.get("shipping_fee"),
				"evaluation_state", o.get("evaluation_state"), "order_state", st, "refund_state", o.get("refund_state"),
				"lock_state", Goods.str(o.get("lock_state")).isEmpty() ? "0" : o.get("lock_state"), "refund_amount", "0.00", "delay_time", "0", "order_from", "2", "shipping_code", Goods.str(o.get("shipping_code")),
				"state_desc", stateDesc(st), "payment_name", "在线付款", "order_type", "1".equals(o.get("integrate_type")) ? "2" : "1",
				"if_cancel", "10".equals(st), "if_deliver", "30".equals(st), "if_receive", "30".equals(st), "if_lock", false,
				"extend_order_goods", gl);
	}

	/** Seed orders hold only their goods lines: goods_amount and order_amount are computed when absent. */
	private static String amount(Map<String, Object> o, String field) {
		if (o.get(field) != null) return (String) o.get(field);
		double a = 0;
		for (Map<String, Object> l : (List<Map<String, Object>>) o.get("goods")) a += Goods.num(l.get("goods_price")) * Goods.num(l.get("goods_num"));
		return Goods.money(field.equals("order_amount") ? a + Goods.num(o.get("shipping_fee")) : a);
	}

	private static Map<String, Object> detail(Db db, Map<String, Object> o) {
		Map<String, Object> s = db.store((String) o.get("store_id"));
		List<Object> gl = new ArrayList<Object>();
		for (Map<String, Object> l : (List<Map<String, Object>>) o.get("goods")) gl.add(orderGoods(db, o, l));
		double pbMoney = Goods.num(o.get("pb_amount")) / 10;
		Map<String, Object> d = Json.obj("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "pay_sn", o.get("pay_sn"),
				"store_name", s.get("store_name"), "stroe_label", ShopServer.img(s.get("store_label")), "strore_tel", s.get("store_tel"),
				"reciver_name", o.get("reciver_name"), "reciver_phone", o.get("reciver_phone"), "reciver_address", o.get("reciver_address"),
				"reciver_postal_code", o.get("reciver_postal_code"), "addtime", Records.date(o.get("add_time")), "payment_time", Records.date(o.get("payment_time")),
				"shipping_time", Records.date(o.get("shipping_time")), "finnshed_time", Records.date(o.get("finnshed_time")),
				"order_amount", amount(o, "order_amount"), "shipping_fee", o.get("shipping_fee"), "order_state", o.get("order_state"),
				"evaluation_state", o.get("evaluation_state"),
				"distribute_type", Goods.str(o.get("distribute_type")).isEmpty() ? "0" : o.get("distribute_type"),
				"share_address", Goods.str(o.get("share_address")), "order_others", o.get("order_others") != null ? o.get("order_others") : "0", "pb_pay_amount", Goods.money(pbMoney),
				"act_pay_amount", Goods.money(Goods.num(amount(o, "order_amount")) - pbMoney),
				"integrate_type", Goods.str(o.get("integrate_type")).isEmpty() ? "0" : o.get("integrate_type"), "goods", gl);
		d.putAll(Aftersale.refundInfo(db, o));
		return d;
	}
}
