// Part of the stand-in for the shop server: the member's after-sale — logistics of an order, refunds and
// returns (whole order or one goods line) with their list, detail, return shipment and delay, and the
// address of a gift order. Records.java holds points, exchange, recommend and shake.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Aftersale {
	/*
	 * A refund's "state" is the one RefundDetailsActivity shows: 1 refused, 2 refunded, 3 waiting for the
	 * seller, 4 refunding, 6 return agreed (the buyer sends the goods back), 7 seller received the goods,
	 * 8 seller abandoned the goods, 9 seller awaiting the goods, 10 seller has not received them (the buyer
	 * may ask for a delay). The app only moves 6 -> 9 (ship) and 10 -> 9 (delay); the seller's side is not
	 * in the app, so tests set it in db().refunds.
	 */
	static void register() {
		// LookFlowActivity: a web page with the order's express and trace
		ShopServer.on("logistic/logistic", r -> {
			Map<String, Object> o = order(r, r.p("order_id"));
			return ShopServer.Raw.html(html("物流信息", Goods.str(o.get("shipping_code")).isEmpty() ? "<p>暂无物流信息</p>"
					: "<p>" + express(r.db, o.get("express_id")).get("e_name") + " 运单号：" + o.get("shipping_code") + "</p>" + lines(trace(r.db, o))));
		});

		// ApplyRefundActivity: the whole order while paid and not shipped; without submit datas.order.order_amount
		ShopServer.on("member_refund/add_refund_all", r -> {
			Map<String, Object> o = order(r, r.p("order_id"));
			if (!"20".equals(o.get("order_state"))) throw new Req.Fail("该订单不能申请退款");
			if (open(r.db, o, null) != null) throw new Req.Fail("该订单已申请退款");
			String amount = orderAmount(o);
			if (!"1".equals(r.p("submit")))
				return Json.obj("order", Json.obj("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "order_amount", amount));
			if (r.p("buyer_message").trim().isEmpty()) throw new Req.Fail("请填写退款原因");
			long n = 0;
			for (Map<String, Object> l : (List<Map<String, Object>>) o.get("goods")) n += (long) Goods.num(l.get("goods_num"));
			addRefund(r, o, null, "1", amount, n);
			return "1";
		});
		// ReturnGoodsOrRefundActivity: one goods line (goods_id is the line's rec_id) once shipped;
		// without submit the maxima datas{goods_pay_price, goods_num}; refund_type 1 refund only, 2 return goods
		ShopServer.on("member_refund/add_refund", r -> {
			Map<String, Object> o = order(r, r.p("order_id"));
			if (!"30".equals(o.get("order_state")) && !"40".equals(o.get("order_state"))) throw new Req.Fail("该订单不能申请退款退货");
			Map<String, Object> l = line(o, r.p("goods_id"));
			long max = (long) Goods.num(l.get("goods_num"));
			double maxAmount = max * Goods.num(l.get("goods_price"));
			if (!"1".equals(r.p("submit"))) return Json.obj("goods_pay_price", Goods.money(maxAmount), "goods_num", String.valueOf(max));
			if (open(r.db, o, recId(o, l)) != null) throw new Req.Fail("该商品已申请退款");
			String type = r.p("refund_type");
			if (!"1".equals(type) && !"2".equals(type)) throw new Req.Fail("请选择退款或退货");
			double amount = Goods.num(r.p("refund_amount").trim());
			if (amount <= 0 || amount > maxAmount + 0.001) throw new Req.Fail("退款金额应在0到" + Goods.money(maxAmount) + "元之间");
			long n = max;
			if ("2".equals(type)) {
				n = (long) Goods.num(r.p("goods_num").trim());
				if (n < 1 || n > max || n != Goods.num(r.p("goods_num").trim())) throw new Req.Fail("退货数量应在1到" + max + "之间");
			}
			if (r.p("buyer_message").trim().isEmpty()) throw new Req.Fail("请填写退款原因");
			addRefund(r, o, l, type, Goods.money(amount), n);
			return "1";
		});
		// RefundAndAfterSaleActivity: refunds (tab 1) and returns (tab 2), datas[], state 1 in progress, 2 done, 3 refused
		ShopServer.on("member_refund/getRefundList", r -> refundList(r, "1"));
		ShopServer.on("member_refund/getReturnList", r -> refundList(r, "2"));
		// RefundDetailsActivity: the refund with its store's phones and, for returns, the express companies
		ShopServer.on("member_refund/refundDetail", r -> {
			Map<String, Object> f = refund(r);
			Map<String, Object> s = r.db.store((String) f.get("store_id"));
			Map<String, Object> seller = r.db.member((String) s.get("member_id"));
			List<Object> ex = new ArrayList<Object>();
			for (Map<String, Object> e : r.db.express)
				ex.add(Json.obj("id", e.get("id"), "e_name", e.get("e_name"), "e_url", e.get("e_url"), "e_letter", e.get("e_letter")));
			return Json.obj("refund_id", f.get("refund_id"), "refund_sn", f.get("refund_sn"), "state", f.get("state"),
					"refund_type", f.get("refund_type"), "return_type", f.get("refund_type"), "refund_amount", f.get("refund_amount"),
					"goods_num", String.valueOf(f.get("goods_num")), "store_name", s.get("store_name"), "company_phone", s.get("store_tel"),
					"contacts_phone", seller == null ? "" : seller.get("member_mobile"), "buyer_message", f.get("buyer_message"),
					"seller_message", f.get("seller_message"), "receive_message", f.get("receive_message"),
					"add_time", Records.date(f.get("add_time")), "express_id", f.get("express_id"), "invoice_no", f.get("invoice_no"),
					"express", ex);
		});
		// the buyer's return shipment: only after the seller agreed to the return (state 6)
		ShopServer.on("member_refund/ship", r -> {
			Map<String, Object> f = refund(r);
			if (r.p("invoice_no").trim().isEmpty()) throw new Req.Fail("请填写快递单号");
			if (Db.find(r.db.express, "id", r.p("express_id")) == null) throw new Req.Fail("请选择快递公司");
			if (!"2".equals(f.get("refund_type")) || !"6".equals(f.get("state"))) throw new Req.Fail("当前状态不能填写快递单号");
			f.put("express_id", r.p("express_id"));
			f.put("invoice_no", r.p("invoice_no").trim());
			f.put("ship_time", ShopServer.now());
			f.put("state", "9");
			return "1";
		});
		// the return's express as a web page (LookFlowActivity shows the body as it is)
		ShopServer.on("member_refund/logistic", r -> {
			Map<String, Object> f = refund(r);
			if (Goods.str(f.get("invoice_no")).isEmpty()) return ShopServer.Raw.html(html("物流信息", "<p>暂无物流信息</p>"));
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			l.add(step(f.get("ship_time"), "买家已发货，运单号 " + f.get("invoice_no")));
			if ("7".equals(f.get("state")) || "2".equals(f.get("state")))
				l.add(0, step(Goods.str(f.get("receive_time")).isEmpty() ? ShopServer.now() : f.get("receive_time"), "卖家已签收"));
			return ShopServer.Raw.html(html("物流信息", "<p>" + express(r.db, f.get("express_id")).get("e_name") + " 运单号："
					+ f.get("invoice_no") + "</p>" + lines(l)));
		});
		// the seller has not received the return (state 10): the buyer asks for more time, back to waiting (9)
		ShopServer.on("member_refund/delaytime", r -> {
			Map<String, Object> f = refund(r);
			if (!"10".equals(f.get("state"))) throw new Req.Fail("当前状态不能申请延时");
			f.put("state", "9");
			f.put("delay_time", ShopServer.now());
			return "1";
		});

		// OrderDetailActivity, gift order (state 5, waiting for an address): the buyer's own address (no key is sent);
		// the order then waits for its payment with the freight to that address (order_others "2": the giver's address)
		ShopServer.on("receive_gift/own_address", r -> {
			Map<String, Object> o = r.db.order(r.p("order_id"));
			if (o == null || !o.get("order_sn").equals(r.p("order_sn"))) throw new Req.Fail("订单不存在");
			if (!"5".equals(o.get("order_state"))) throw new Req.Fail("该礼品订单已填写地址");
			Map<String, Object> a = Db.find(r.db.addresses, "address_id", r.p("address_id"));
			if (a == null || !a.get("member_id").equals(o.get("buyer_id"))) throw new Req.Fail("地址不存在");
			o.put("reciver_name", a.get("true_name"));
			o.put("reciver_phone", a.get("mob_phone"));
			o.put("reciver_address", a.get("area_info") + " " + a.get("address"));
			o.put("reciver_postal_code", a.get("postal_code"));
			double fee = Goods.num(Goods.freight(r.db.goods((String) ((List<Map<String, Object>>) o.get("goods")).get(0).get("goods_id")), a.get("city_id")));
			o.put("shipping_fee", Goods.money(fee));
			o.put("order_amount", Goods.money(Goods.num(o.get("goods_amount")) + fee));
			o.put("order_others", "2");
			o.put("order_state", "10");
			return "1";
		});
	}

	/**
	 * The refund fields of an order's detail (OrderDetailActivity): is_all_status "1" (whole-order refund: paid,
	 * not shipped), "2" (per goods line: shipped or finished) or "0"; process_status for a whole-order refund
	 * (1 may apply, 2 in progress, 3 refunded; "0" otherwise); lock_state "1" while a refund is open.
	 */
	static Map<String, Object> refundInfo(Db db, Map<String, Object> o) {
		String st = Goods.str(o.get("order_state"));
		Map<String, Object> whole = latest(db, o, "");
		String all = whole != null || "20".equals(st) ? "1" : "30".equals(st) || "40".equals(st) ? "2" : "0";
		return Json.obj("is_all_status", all, "process_status", "1".equals(all) ? process(whole) : "0",
				"lock_state", open(db, o, null) != null ? "1" : "0", "refund_state", Goods.str(o.get("refund_state")).isEmpty() ? "0" : o.get("refund_state"),
				"refund_id", whole == null ? "" : whole.get("refund_id"), "refund_type", whole == null ? "" : whole.get("refund_type"));
	}

	/** The refund fields of one goods line of an order (OrderDetailGoodsList_Adapter): refund_id, refund_type, process_status. */
	static Map<String, Object> lineRefundInfo(Db db, Map<String, Object> o, Object goodsId) {
		Map<String, Object> f = latest(db, o, o.get("order_id") + "_" + goodsId);
		return Json.obj("refund_id", f == null ? "" : f.get("refund_id"), "refund_type", f == null ? "" : f.get("refund_type"),
				"process_status", process(f));
	}

	private static String process(Map<String, Object> f) {
		return f == null || "1".equals(f.get("state")) ? "1" : "2".equals(f.get("state")) ? "3" : "2";
	}

	/** The last refund of the order's line rec_id ("" for the whole order). */
	private static Map<String, Object> latest(Db db, Map<String, Object> o, String recId) {
		Map<String, Object> last = null;
		for (Map<String, Object> f : Db.all(db.refunds, "order_id", o.get("order_id"))) if (recId.equals(f.get("rec_id"))) last = f;
		return last;
	}

	/** A refund of the order not refused by the seller: of line recId or of the whole order (any line with null). */
	private static Map<String, Object> open(Db db, Map<String, Object> o, String recId) {
		for (Map<String, Object> f : Db.all(db.refunds, "order_id", o.get("order_id")))
			if (!"1".equals(f.get("state")) && (recId == null || recId.equals(f.get("rec_id")) || "1".equals(f.get("is_all")))) return f;
		return null;
	}

	private static void addRefund(Req r, Map<String, Object> o, Map<String, Object> l, String type, String amount, long n) {
		String id = r.db.newId();
		r.db.refunds.add(Json.obj("refund_id", id, "refund_sn", String.valueOf(300000000000000L + Long.parseLong(id)),
				"order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "buyer_id", o.get("buyer_id"), "store_id", o.get("store_id"),
				"rec_id", l == null ? "" : recId(o, l), "goods_id", l == null ? "" : l.get("goods_id"), "is_all", l == null ? "1" : "2",
				"refund_type", type, "refund_amount", amount, "goods_num", n, "buyer_message", r.p("buyer_message").trim(),
				"seller_message", "", "receive_message", "", "state", "3", "add_time", ShopServer.now(), "express_id", "", "invoice_no", ""));
		o.put("lock_state", "1");
		o.put("refund_state", l == null ? "2" : "1");
	}

	private static Object refundList(Req r, String type) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : Db.all(r.db.refunds, "buyer_id", r.memberId())) {
			if (!type.equals(f.get("refund_type"))) continue;
			Map<String, Object> o = r.db.order((String) f.get("order_id"));
			List<Map<String, Object>> lines = (List<Map<String, Object>>) o.get("goods");
			Map<String, Object> g = r.db.goods((String) ("1".equals(f.get("is_all")) ? lines.get(0).get("goods_id") : f.get("goods_id")));
			String st = (String) f.get("state");
			l.add(0, Json.obj("refund_id", f.get("refund_id"), "refund_type", type, "is_all", f.get("is_all"), "order_id", o.get("order_id"),
					"order_sn", o.get("order_sn"), "store_name", r.db.store((String) o.get("store_id")).get("store_name"),
					"goods_name", g.get("goods_name") + ("1".equals(f.get("is_all")) && lines.size() > 1 ? " 等" + lines.size() + "种商品" : ""),
					"goods_image", ShopServer.img(g.get("goods_image")), "goods_num", String.valueOf(f.get("goods_num")),
					"refund_amount", f.get("refund_amount"), "state", "1".equals(st) ? "3" : "2".equals(st) ? "2" : "1"));
		}
		return r.page(l, 10);
	}

	private static Map<String, Object> refund(Req r) {
		Map<String, Object> f = Db.find(r.db.refunds, "refund_id", r.p("refund_id"));
		if (f == null || !f.get("buyer_id").equals(r.memberId())) throw new Req.Fail("退款记录不存在");
		return f;
	}

	/** The member's order (param order_id). */
	private static Map<String, Object> order(Req r, String id) {
		Map<String, Object> o = r.db.order(id);
		if (o == null || !o.get("buyer_id").equals(r.memberId())) throw new Req.Fail("订单不存在");
		return o;
	}

	/** The order's goods line of a rec_id ("orderid_goodsid", as the order answers give it) or of a goods_id. */
	private static Map<String, Object> line(Map<String, Object> o, String id) {
		String gid = id.substring(id.lastIndexOf('_') + 1);
		Map<String, Object> l = Db.find((List<Map<String, Object>>) o.get("goods"), "goods_id", gid);
		if (l == null) throw new Req.Fail("订单商品不存在");
		return l;
	}

	private static String recId(Map<String, Object> o, Map<String, Object> l) {
		return o.get("order_id") + "_" + l.get("goods_id");
	}

	/** The order's amount: its order_amount, or (seed orders) its goods plus freight. */
	private static String orderAmount(Map<String, Object> o) {
		if (o.get("order_amount") != null) return Goods.str(o.get("order_amount"));
		double a = Goods.num(o.get("shipping_fee"));
		for (Map<String, Object> l : (List<Map<String, Object>>) o.get("goods")) a += Goods.num(l.get("goods_price")) * Goods.num(l.get("goods_num"));
		return Goods.money(a);
	}

	private static Map<String, Object> express(Db db, Object id) {
		Map<String, Object> e = Db.find(db.express, "id", id);
		return e != null ? e : db.express.get(0);
	}

	/** The order's trace once shipped, the newest first: sent, left the store's city, out for delivery, signed. */
	private static List<Map<String, Object>> trace(Db db, Map<String, Object> o) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		if (Goods.str(o.get("shipping_time")).isEmpty()) return l;
		long t = (long) Goods.num(o.get("shipping_time"));
		boolean done = "40".equals(o.get("order_state"));
		long end = (long) Goods.num(done ? o.get("finnshed_time") : ShopServer.now());
		String from = city(db.store((String) o.get("store_id")).get("area_info")), to = city(o.get("reciver_address"));
		l.add(0, step(t, "卖家已发货，运单号 " + o.get("shipping_code")));
		if (t + 4 * 3600 < end) l.add(0, step(t + 4 * 3600, "快件已从【" + from + "】发出，下一站【" + to + "】"));
		if (t + 24 * 3600 < end) l.add(0, step(t + 24 * 3600, "快件已到达【" + to + "】，正在派送"));
		if (done) l.add(0, step(end, "已签收，签收人：" + o.get("reciver_name")));
		return l;
	}

	/** The city of an address "省 市 区 ...". */
	private static String city(Object address) {
		String[] a = Goods.str(address).split(" ");
		return a.length > 1 ? a[1] : a[0];
	}

	private static Map<String, Object> step(Object time, String context) {
		return Json.obj("time", Records.date(time), "context", context);
	}

	private static String lines(List<Map<String, Object>> l) {
		StringBuilder b = new StringBuilder("<ul>");
		for (Map<String, Object> s : l) b.append("<li>").append(s.get("time")).append(" ").append(s.get("context")).append("</li>");
		return b.append("</ul>").toString();
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}
}
