// Part of the stand-in for the shop server: the member's records — the points log (and points(), with
// which points are added or deducted), exchanging points goods for points and the exchange orders,
// recommend records (a friend's registration rewards the first recommender) and the daily shake draws.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class Records {
	static void register() {
		// ScoreRecordActivity: the points log, datas[] pl_*, the newest first (pagesize, curpage)
		ShopServer.on("register/registersearch", r -> {
			Map<String, Object> m = r.member();
			settleRecommends(r.db);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : Db.all(r.db.pointsLog, "pl_memberid", m.get("member_id"))) {
				Map<String, Object> x = new LinkedHashMap<String, Object>(e);
				long p = (long) Goods.num(e.get("pl_points"));
				x.put("pl_points", (p > 0 ? "+" : "") + p);
				x.put("pl_addtime", date(e.get("pl_addtime")));
				l.add(0, x);
			}
			return r.page(l, r.pi("pagesize", 10));
		});
		// BuyRecordActivity: the member's exchange orders, datas[] point_*, the newest first
		ShopServer.on("register/registerexchange", r -> {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : Db.all(r.db.pointOrders, "point_buyerid", r.memberId()))
				l.add(0, Json.obj("point_orderid", o.get("point_orderid"), "point_ordersn", o.get("point_ordersn"),
						"point_buyerid", o.get("point_buyerid"), "point_buyername", o.get("point_buyername"),
						"point_addtime", date(o.get("point_addtime")), "point_allpoint", o.get("point_allpoint"),
						"point_orderstate", stateText(o), "point_orderamount", o.get("point_shippingfee"), "point_recid", o.get("point_orderid"),
						"point_goodsid", o.get("point_goodsid"), "point_goodsname", o.get("point_goodsname"),
						"point_goodspoints", o.get("point_goodspoints"), "point_goodsnum", o.get("point_goodsnum"),
						"point_goodsimage", ShopServer.img(o.get("point_goodsimage"))));
			return r.page(l, 10);
		});

		// ExchangeDetail: a points goods (an integral goods) and, with a key, the member's points
		ShopServer.on("register/pinfo", r -> {
			Map<String, Object> g = pointsGoods(r.db, r.p("id"));
			String mid = r.db.keys.get(r.p("key"));
			settleRecommends(r.db);
			String img = ShopServer.img(g.get("goods_image"));
			return Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_price", g.get("goods_marketprice"),
					"goods_img_url", img + "," + img.replace(".png", "_2.png"), "goods_storage", String.valueOf(g.get("goods_storage")),
					"goods_serial", "", "goods_points", g.get("goods_integrate"),
					"goods_url", ShopServer.HOST + "/appmobile6/index.php?act=goods_detail&op=goods_detail&goods_id=" + g.get("goods_id"),
					"member_points", mid == null ? "0" : r.db.member(mid).get("member_points"),
					"is_freight", Goods.num(g.get("goods_freight")) > 0 ? "1" : "0");
		});
		// ExchangeSure: datas{freight_hash, goods{pointprod_list[0], pgoods_freightall}, address (the default one)}
		ShopServer.on("exchange/step1", r -> {
			Map<String, Object> m = r.member();
			Map<String, Object> g = pointsGoods(r.db, r.p("goodsid"));
			if (Goods.num(g.get("goods_storage")) < 1) throw new Req.Fail("库存不足");
			Map<String, Object> a = null;
			for (Map<String, Object> x : Db.all(r.db.addresses, "member_id", m.get("member_id")))
				if (a == null || "1".equals(x.get("is_default"))) a = x;
			Map<String, Object> d = Json.obj("freight_hash", Base64.getEncoder().encodeToString(((String) g.get("goods_id")).getBytes(StandardCharsets.UTF_8)),
					"goods", Json.obj("pointprod_list", List.of(Json.obj("pgoods_id", g.get("goods_id"), "pgoods_name", g.get("goods_name"),
							"pgoods_points", g.get("goods_integrate"), "pgoods_price", g.get("goods_marketprice"),
							"pgoods_image", ShopServer.img(g.get("goods_image")), "quantity", "1")), "pgoods_freightall", Goods.freight(g, a == null ? null : a.get("city_id"))));
			if (a != null) d.put("address", a);
			return d;
		});
		// the freight to a newly picked address (by its city, as Goods.freight): datas.content."1"
		ShopServer.on("exchange/change_address", r -> {
			r.member();
			Map<String, Object> g;
			try {
				g = pointsGoods(r.db, new String(Base64.getDecoder().decode(r.p("freight_hash")), StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				throw new Req.Fail("参数错误");
			}
			if (Db.find(r.db.areas, "area_id", r.p("area_id")) == null) throw new Req.Fail("请选择收货地区");
			return Json.obj("state", "success", "content", Json.obj("1", Goods.freight(g, r.p("city_id"))));
		});
		// submit: deducts the points; with a freight the order waits for its payment (pay_sn, order_id, total_money)
		ShopServer.on("exchange/step2", r -> {
			Map<String, Object> m = r.member();
			settleRecommends(r.db);
			Map<String, Object> g = pointsGoods(r.db, r.p("goodsid"));
			Map<String, Object> a = Db.find(r.db.addresses, "address_id", r.p("address_options"));
			if (a == null || !a.get("member_id").equals(m.get("member_id"))) throw new Req.Fail("请选择收货地址");
			if (Goods.num(g.get("goods_storage")) < 1) throw new Req.Fail("库存不足");
			long pts = (long) Goods.num(g.get("goods_integrate"));
			if (pts > Goods.num(m.get("member_points"))) throw new Req.Fail("您的" + r.db.settings.get("trans_money_name") + "不足");
			g.put("goods_storage", (long) (Goods.num(g.get("goods_storage")) - 1));
			String id = r.db.newId();
			double fee = Goods.num(Goods.freight(g, a.get("city_id")));
			Map<String, Object> o = Json.obj("point_orderid", id, "point_ordersn", String.valueOf(7000000000000000L + Long.parseLong(id)),
					"point_paysn", String.valueOf(600000000000000000L + Long.parseLong(id)), "point_buyerid", m.get("member_id"),
					"point_buyername", m.get("member_name"), "point_addtime", ShopServer.now(), "point_allpoint", String.valueOf(pts),
					"point_shippingfee", Goods.money(fee), "point_orderstate", fee > 0 ? "10" : "20", "point_shippingname", "",
					"point_shippingcode", "", "point_goodsid", g.get("goods_id"), "point_goodsname", g.get("goods_name"),
					"point_goodspoints", String.valueOf(pts), "point_goodsnum", "1", "point_goodsimage", g.get("goods_image"),
					"pgoods_price", g.get("goods_marketprice"), "point_truename", a.get("true_name"), "point_areainfo", a.get("area_info"),
					"point_address", a.get("address"), "point_mobphone", a.get("mob_phone"), "point_zipcode", a.get("postal_code"));
			r.db.pointOrders.add(o);
			points(r.db, m, -pts, "兑换商品 " + g.get("goods_name"), "pointorder");
			if (fee <= 0) return Json.obj("success", "兑换成功", "order_id", id);
			return Json.obj("pay_sn", o.get("point_paysn"), "order_id", id, "total_money", Goods.money(fee));
		});
		// OrderDetialForIntergralActivity: datas{order, address, goods}; unpaid (10) offers paying the freight by point_paysn
		ShopServer.on("exchange/exchange_details", r -> {
			String mid = r.memberId();
			Map<String, Object> o = Db.find(r.db.pointOrders, "point_orderid", r.p("order_id"));
			if (o == null || !o.get("point_buyerid").equals(mid)) throw new Req.Fail("订单不存在");
			return Json.obj("order", Json.obj("point_orderid", o.get("point_orderid"), "point_ordersn", o.get("point_ordersn"),
					"point_paysn", o.get("point_paysn"), "point_orderstate_num", o.get("point_orderstate"), "point_orderstate", stateText(o),
					"point_shippingfee", o.get("point_shippingfee"), "point_shippingname", o.get("point_shippingname"),
					"point_shippingcode", o.get("point_shippingcode"), "point_addtime", date(o.get("point_addtime")),
					"point_allpoint", o.get("point_allpoint")),
					"address", Json.obj("point_truename", o.get("point_truename"), "point_areainfo", o.get("point_areainfo"),
							"point_address", o.get("point_address"), "point_mobphone", o.get("point_mobphone"), "point_zipcode", o.get("point_zipcode")),
					"goods", Json.obj("point_goodsid", o.get("point_goodsid"), "point_goodsname", o.get("point_goodsname"),
							"point_goodspoints", o.get("point_goodspoints"), "point_goodsnum", o.get("point_goodsnum"),
							"point_goodsimage", ShopServer.img(o.get("point_goodsimage")), "pgoods_price", o.get("pgoods_price")));
		});

		// AllRecommendActivity: status "all" or "score" (rewarded only), pages/pagesize; datas{lists[], hasmore, message...}
		ShopServer.on("recommendReg/getLogList", r -> {
			Map<String, Object> m = r.member();
			settleRecommends(r.db);
			// a recommendation stays open setting("recommend").time seconds (RecommendSuccessActivity counts them down)
			long now = Long.parseLong(ShopServer.now()), valid = (long) Goods.num(r.db.setting("recommend").get("time"));
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : Db.all(r.db.recommends, "member_id", m.get("member_id"))) {
				long t = (long) Goods.num(e.get("time")), left = t + valid - now;
				String st = e.get("reg_status") != null ? (String) e.get("reg_status") : left > 0 ? "0" : "5";
				if ("score".equals(r.p("status")) && !"3".equals(st)) continue;
				l.add(0, Json.obj("phone_num", e.get("mobile"), "time", date(t), "reg_status", st, "remain_time", String.valueOf(Math.max(0, left)),
						"valid_time", date(t + valid), "score", Goods.str(e.get("score")),
						"reg_operate_time", date(e.get("reg_status") != null ? e.get("reg_time") : t + valid),
						"share_url", ShopServer.HOST + "/appmobile6/apphtml/recommend.html?member_id=" + m.get("member_id")));
			}
			int size = Math.max(1, r.pi("pagesize", 10)), cur = Math.max(1, r.pi("pages", 1));
			int pages = Math.max(1, (l.size() + size - 1) / size), from = Math.min(l.size(), (cur - 1) * size);
			return Json.obj("flag", 1, "hasmore", cur < pages, "maxpages", pages, "current_page", cur, "message", "",
					"lists", l.subList(from, Math.min(l.size(), from + size)));
		});

		// ShakeActivity: today's draws left (db.shake "times", plus "continue_add" after "continue_days" days in a row)
		ShopServer.on("shake/shake_number", r -> {
			Map<String, Object> m = r.member();
			return Json.obj("shake_statistics_number", String.valueOf(Db.all(r.db.shakes, "member_id", m.get("member_id")).size()),
					"today_remaining_times", String.valueOf(remaining(r.db, m)), "shake_day", String.valueOf(r.db.shake.get("continue_days")),
					"shake_step", String.valueOf(r.db.shake.get("continue_add")));
		});
		// a draw (ShakeDialog): the kind by the member's n-th draw in db.shake "sequence" (top-level status 1 goods
		// at its shake price, 2 points added to the member, 3 a joke), the prize by the draws of that kind so far
		ShopServer.on("shake/shake_result", r -> {
			Map<String, Object> m = r.member();
			if (remaining(r.db, m) <= 0) throw new Req.Fail("今天的机会已用完，明天再来吧");
			int n = Db.all(r.db.shakes, "member_id", m.get("member_id")).size();
			String kind = String.valueOf(pick(r.db, "sequence", n));
			Map<String, Object> s = Json.obj("shake_id", r.db.newId(), "member_id", m.get("member_id"), "day", LocalDate.now().toString(),
					"time", ShopServer.now(), "kind", kind);
			n = Db.all(Db.all(r.db.shakes, "member_id", m.get("member_id")), "kind", kind).size();
			r.db.shakes.add(s);
			r.env.put("status", kind);
			if ("1".equals(kind)) {
				Map<String, Object> p = (Map<String, Object>) pick(r.db, "goods", n);
				Map<String, Object> g = r.db.goods((String) p.get("goods_id"));
				s.put("goods_id", g.get("goods_id"));
				s.put("shake_price", p.get("shake_price"));
				String img = ShopServer.img(g.get("goods_image"));
				return Json.obj("goods_id", g.get("goods_id"), "goods_commonid", g.get("goods_commonid"), "goods_name", g.get("goods_name"),
						"goods_image", img, "goods_image_url", img, "shake_price", p.get("shake_price"), "goods_price", g.get("goods_price"));
			}
			if ("2".equals(kind)) {
				long pts = (long) Goods.num(pick(r.db, "points", n));
				s.put("points", pts);
				// score_total is the total before the draw: ShakeDialog counts it up by score_shake
				Object before = m.get("member_points");
				points(r.db, m, pts, "摇一摇", "shake");
				return Json.obj("score_shake", String.valueOf(pts), "score_total", before, "score_plus", "+" + pts);
			}
			return Json.obj("joke_contents", pick(r.db, "jokes", n));
		});
	}

	/** Adds delta points to the member (negative deducts) and logs it in db.pointsLog (ScoreRecordActivity). */
	static void points(Db db, Map<String, Object> m, long delta, String desc, String stage) {
		m.put("member_points", String.valueOf((long) Goods.num(m.get("member_points")) + delta));
		db.pointsLog.add(Json.obj("pl_id", db.newId(), "pl_memberid", m.get("member_id"), "pl_membername", m.get("member_name"),
				"pl_points", String.valueOf(delta), "pl_addtime", ShopServer.now(), "pl_desc", desc, "pl_stage", stage));
	}

	/**
	 * A recommended phone that has since registered: its first recommendation (reg_status 3) gives the
	 * recommender db.setting("recommend").score points, the others become 9 (registered through someone else).
	 */
	static void settleRecommends(Db db) {
		for (Map<String, Object> e : db.recommends) {
			if (e.get("reg_status") != null || Db.find(db.members, "member_mobile", e.get("mobile")) == null) continue;
			boolean first = true;
			for (Map<String, Object> o : db.recommends) if (o != e && o.get("mobile").equals(e.get("mobile")) && "3".equals(o.get("reg_status"))) first = false;
			e.put("reg_time", ShopServer.now());
			e.put("reg_status", first ? "3" : "9");
			if (!first) continue;
			long score = (long) Goods.num(db.setting("recommend").get("score"));
			e.put("score", String.valueOf(score));
			points(db, db.member((String) e.get("member_id")), score, "推荐好友 " + e.get("mobile") + " 注册", "recommend");
		}
	}

	/**
	 * The member's unused shake win of the goods ({goods_id, shake_price, ...}), or null: the price a shake
	 * order (shake_buy_step1's shake_price, buy_step2 with app_shake=1) charges; put "used" "1" once ordered.
	 */
	static Map<String, Object> shakeWin(Db db, String memberId, String goodsId) {
		for (Map<String, Object> s : Db.all(db.shakes, "member_id", memberId))
			if (goodsId.equals(s.get("goods_id")) && !"1".equals(s.get("used"))) return s;
		return null;
	}

	private static int remaining(Db db, Map<String, Object> m) {
		Set<String> days = new HashSet<String>();
		int today = 0;
		for (Map<String, Object> s : Db.all(db.shakes, "member_id", m.get("member_id"))) {
			days.add((String) s.get("day"));
			if (LocalDate.now().toString().equals(s.get("day"))) today++;
		}
		int streak = 0;
		for (LocalDate d = LocalDate.now().minusDays(1); days.contains(d.toString()); d = d.minusDays(1)) streak++;
		long n = (long) Goods.num(db.shake.get("times"));
		if (streak >= Goods.num(db.shake.get("continue_days"))) n += (long) Goods.num(db.shake.get("continue_add"));
		return (int) Math.max(0, n - today);
	}

	private static Object pick(Db db, String list, int n) {
		List<Object> l = (List<Object>) db.shake.get(list);
		return l.get(n % l.size());
	}

	/** A goods that is exchanged for points: an integral goods. */
	private static Map<String, Object> pointsGoods(Db db, String id) {
		Map<String, Object> g = db.goods(id);
		if (g == null || !"1".equals(g.get("is_integrate_goods"))) throw new Req.Fail("兑换商品不存在");
		return g;
	}

	/** An exchange order's state: 10 unpaid freight, 20 to ship, 30 shipped, 40 done. */
	private static String stateText(Map<String, Object> o) {
		switch ((String) o.get("point_orderstate")) {
		case "10": return "未付款";
		case "20": return "待发货";
		case "30": return "已发货";
		default: return "已完成";
		}
	}

	/** Seconds since 1970 as "yyyy-MM-dd HH:mm:ss" ("" for none). */
	static String date(Object secs) {
		String s = Goods.str(secs);
		return s.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) Goods.num(s) * 1000));
	}
}
