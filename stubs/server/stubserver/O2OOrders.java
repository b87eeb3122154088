// Part of the stand-in for the shop server: the O2O community services, second half: order and booking
// confirm, paying a store online and its records, the customer's orders and bookings, comments with photos,
// the shopper's orders and bookings, the courier's grab list, orders and income.
// Order states: 10 unpaid, 20 paid, 21 confirmed and waiting for a courier, 22 refused, 30 on its way,
// 40 received, 0 cancelled. Bookings: 1 waiting, 2 confirmed, 3 refused.
package stubserver;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class O2OOrders {
	/** The key O2OCommentActivity hashes each photo upload with (transKey = md5(key + transTime + data_flows)). */
	static final String TRANS_KEY = "YOUR_TRANS_SECRET_KEY";
	private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";

	static void register() {
		// ShopDetailOrderConfirmActivity, order step 1: cart_id "goods_id|n,...", consume_type consm_hm (home) or consm_st (in store)
		ShopServer.on("member_o2o_payment/buy_step1", r -> {
			Map<String, Object> m = r.member();
			Map<String, Object> s = O2O.store(r.db, r.p("store_id"));
			double freight = "1".equals(consumeType(s, r.p("consume_type"))) ? Goods.num(s.get("freight")) : 0, total = 0;
			int n = 0;
			List<Object> gl = new ArrayList<Object>();
			for (Object[] l : lines(r.db, s, r.p("cart_id"))) {
				Map<String, Object> g = (Map<String, Object>) l[0];
				int k = (Integer) l[1];
				total += k * Goods.num(g.get("goods_price"));
				n += k;
				String pic = ShopServer.img(((List<Object>) g.get("goods_pic")).get(0));
				gl.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
						"goods_num", String.valueOf(k), "goods_total", Goods.money(k * Goods.num(g.get("goods_price"))),
						"goods_image", pic, "goods_image_url", pic, "goods_storage", String.valueOf(O2O.stock(g)),
						"store_id", s.get("store_id"), "store_name", O2O.storeName(r.db, s), "state", "1", "storage_state", "1"));
			}
			return Json.obj("cart_id", r.p("cart_id"), "store_address", s.get("address"), "store_phone", s.get("telephone"),
					"all_goods_nums", String.valueOf(n), "business_time", s.get("business_hour_start") + "--" + s.get("business_hour_end"),
					"consume_type", r.p("consume_type"), "address_info", address(r.db, m),
					"store_cart_list", Json.obj((String) s.get("store_id"), Json.obj("store_name", O2O.storeName(r.db, s),
							"freight", Goods.money(freight), "store_goods_total", Goods.money(total), "price_all", Goods.money(total + freight),
							"goods_list", gl)));
		});
		// order step 2: an unpaid order with its pay_sn; the stock is taken at once
		ShopServer.on("member_o2o_payment/buy_step2", r -> {
			Map<String, Object> m = r.member();
			Map<String, Object> s = O2O.store(r.db, r.p("store_id"));
			String type = consumeType(s, r.p("consume_type"));
			contact(r.p("rec_name"), r.p("rec_mobile"), r.p("appointment_time"));
			if (r.p("rec_address").trim().isEmpty()) throw new Req.Fail("请输入您的地址");
			List<Object[]> lines = lines(r.db, s, r.p("cart_id"));
			String id = r.db.newId();
			double total = 0;
			List<Object> gl = new ArrayList<Object>();
			for (Object[] l : lines) {
				Map<String, Object> g = (Map<String, Object>) l[0];
				int k = (Integer) l[1];
				total += k * Goods.num(g.get("goods_price"));
				gl.add(Json.obj("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
						"goods_num", (long) k, "goods_pic", ((List<Object>) g.get("goods_pic")).get(0)));
				g.put("goods_storage", (long) (O2O.stock(g) - k));
			}
			double freight = "1".equals(type) ? Goods.num(s.get("freight")) : 0;
			Map<String, Object> o = Json.obj("order_id", id, "order_sn", String.valueOf(9000000000000000L + Long.parseLong(id)),
					"pay_sn", String.valueOf(600000000000000000L + Long.parseLong(id)), "buyer_id", m.get("member_id"),
					"store_id", s.get("store_id"), "add_time", ShopServer.now(), "state", "10", "evaluation_state", "0",
					"consume_type", type, "dis_type", "", "courier_id", "", "logistics_status", "0", "shipping_fee", "0.00",
					"user_shipping", Goods.money(freight), "order_amount", Goods.money(total + freight),
					"reciver_name", r.p("rec_name").trim(), "reciver_mobile", r.p("rec_mobile").trim(),
					"reciver_address", r.p("rec_address").trim(), "appoint_time", r.p("appointment_time").trim(),
					"buy_remarks", r.p("memo").trim(), "store_remarks", "", "goods", gl);
			r.db.o2oOrders.add(o);
			return Json.obj("pay_sn", o.get("pay_sn"), "order_id", id, "goods_price", o.get("order_amount"),
					"goods_name", ((Map<String, Object>) gl.get(0)).get("goods_name") + (gl.size() > 1 ? " 等" : ""));
		});
		// booking: the service, the store and the member's default contact
		ShopServer.on("community_varia/is_bespeak", r -> {
			Map<String, Object> m = r.member(), g = O2O.goods(r.db, r.p("goods_id")), s = bookable(r.db, g), a = address(r.db, m);
			return Json.obj("lists", Json.obj("member_name", m.get("member_name"), "contact", a.get("true_name"),
					"member_mobile", a.get("mob_phone"), "member_address", a.get("area_info"),
					"goods_pic", ShopServer.img(((List<Object>) g.get("goods_pic")).get(0)), "goods_name", g.get("goods_name"),
					"goods_price", g.get("goods_price"), "store_name", O2O.storeName(r.db, s), "store_address", s.get("address"),
					"store_telephone", s.get("telephone"), "business_hour_start", s.get("business_hour_start"),
					"business_hour_end", s.get("business_hour_end"), "store_logo", ShopServer.img(s.get("logo")),
					"village_name", village(r.db, s)));
		});
		ShopServer.on("community_varia/affirm_bespeak", r -> {
			Map<String, Object> m = r.member(), g = O2O.goods(r.db, r.p("goods_id")), s = bookable(r.db, g);
			contact(r.p("member_name"), r.p("member_tel"), r.p("appoint_time"));
			String id = r.db.newId();
			r.db.o2oBookings.add(Json.obj("appoint_id", id, "appointment_sn", String.valueOf(7000000000000000L + Long.parseLong(id)),
					"store_id", s.get("store_id"), "goods_id", g.get("goods_id"), "goods_num", "1", "goods_price", g.get("goods_price"),
					"member_id", m.get("member_id"), "contact", r.p("member_name").trim(), "mobile", r.p("member_tel").trim(),
					"address", r.p("member_address").trim(), "appoint_time", r.p("appoint_time").trim(),
					"customer_remarks", r.p("customer_remarks").trim(), "store_remarks", "", "status", "1", "add_time", ShopServer.now()));
			return Json.obj("success", "预约成功，请等待商家确认");
		});

		// O2OPayOnlineActivity: an unpaid payment to the store (the payment itself never completes here)
		ShopServer.on("community_varia/pay_online", r -> {
			Map<String, Object> m = r.member(), s = O2O.store(r.db, r.p("merchant_id"));
			if (!((List<Object>) s.get("buy_type")).contains("2")) throw new Req.Fail("该商家暂不支持在线买单");
			double price = Goods.num(r.p("price"));
			if (!(price >= 0.01)) throw new Req.Fail("请输入金额");
			String id = r.db.newId();
			Map<String, Object> p = Json.obj("order_id", id, "order_sn", String.valueOf(9100000000000000L + Long.parseLong(id)),
					"pay_sn", String.valueOf(610000000000000000L + Long.parseLong(id)), "member_id", m.get("member_id"),
					"store_id", s.get("store_id"), "order_amount", Goods.money(price), "state", "0", "add_time", ShopServer.now(),
					"payment_time", "");
			r.db.o2oPayments.add(p);
			return Json.obj("success", Json.obj("order_id", id, "price", p.get("order_amount"), "pay_sn", p.get("pay_sn")));
		});
		// CheckOnlineRecordActivity: the member's payments to stores, newest first
		ShopServer.on("member_o2o_corder/getolorder", r -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> p : r.page(newest(Db.all(r.db.o2oPayments, "member_id", r.memberId())), 10)) {
				Map<String, Object> s = O2O.store(r.db, p.get("store_id"));
				l.add(Json.obj("order_id", p.get("order_id"), "order_sn", p.get("order_sn"), "order_amount", p.get("order_amount"),
						"payment_time", p.get("payment_time"), "shipping_fee", "0.00", "state", p.get("state"),
						"store_name", O2O.storeName(r.db, s), "store_id", s.get("store_id"), "telephone", s.get("telephone"),
						"address", s.get("address")));
			}
			return Json.obj("lists", l);
		});

		// O2OCutomerOrderListLeftActivity: the customer's orders (order_status is the state code), cancelled ones left out
		ShopServer.on("community_varia/order_list", r -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : newest(Db.all(r.db.o2oOrders, "buyer_id", r.memberId())))
				if (!"0".equals(o.get("state"))) all.add(o);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> o : r.page(all, 10)) {
				Map<String, Object> s = O2O.store(r.db, o.get("store_id")), b = r.db.member((String) o.get("buyer_id"));
				l.add(Json.obj("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "pay_sn", o.get("pay_sn"),
						"member_id", b.get("member_id"), "member_name", b.get("member_name"), "store_id", s.get("store_id"),
						"store_name", O2O.storeName(r.db, s), "add_time", o.get("add_time"), "order_amount", o.get("order_amount"),
						"evaluation_state", o.get("evaluation_state"), "payment_time", Goods.str(o.get("payment_time")),
						"shipping_fee", o.get("user_shipping"), "payment_code", payment(o), "state", o.get("state"),
						"order_status", o.get("state"), "distribution_type", o.get("dis_type"), "logistics_status", logistics(o),
						"distribute_id", o.get("courier_id"), "remarks", o.get("buy_remarks"), "store_remarks", o.get("store_remarks"),
						"abandon_remarks", Goods.str(o.get("abandon_remarks")), "appoint_time", o.get("appoint_time"),
						"arrival_time", O2O.date(o.get("arrival_time")), "is_payonline", "1", "finish_time", O2O.date(o.get("finish_time")),
						"seller_confirm", confirmed(o), "consume_type", o.get("consume_type"), "member_mobile", o.get("reciver_mobile"),
						"member_areainfo", o.get("reciver_address"), "logo", ShopServer.img(s.get("logo")), "goods", goods(r.db, o)));
			}
			return Json.obj("lists", l);
		});
		ShopServer.on("member_o2o_corder/cancelorder", flagged(r -> {
			Map<String, Object> o = buyerOrder(r);
			if (!"10".equals(o.get("state"))) throw new Req.Fail("只有待付款的订单可以取消");
			o.put("state", "0");
			restock(r.db, o);
			return flags("succ", "订单已取消");
		}));
		ShopServer.on("member_o2o_corder/confirm_recgoods", flagged(r -> {
			Map<String, Object> o = buyerOrder(r);
			if (!"30".equals(o.get("state"))) throw new Req.Fail("订单还未送出，不能确认收货");
			o.put("state", "40");
			o.put("finish_time", ShopServer.now());
			o.put("arrival_time", ShopServer.now());
			if (!Goods.str(o.get("courier_id")).isEmpty()) {
				o.put("logistics_status", "2");
				int n = 0;
				for (Object g : (List<Object>) o.get("goods")) n += (int) Goods.num(((Map<String, Object>) g).get("goods_num"));
				r.db.o2oIncomes.add(Json.obj("income_id", r.db.newId(), "member_id", o.get("courier_id"), "order_id", o.get("order_id"),
						"store_id", o.get("store_id"), "money", o.get("shipping_fee"), "add_time", ShopServer.now(),
						"appoint_time", o.get("appoint_time"), "goods_sum", String.valueOf(n), "reciver_address", o.get("reciver_address")));
			}
			return flags("succ", "确认收货成功");
		}));
		// O2OOrderDetialActivity: customer and courier (datas.lists), shopper (datas is the order)
		ShopServer.on("community_varia/order_detail", r -> Json.obj("lists", detail(r.db, buyerOrder(r))));
		ShopServer.on("community_varia/lorder_detail", r -> {
			Map<String, Object> c = courier(r), o = order(r);
			if (!c.get("member_id").equals(o.get("courier_id"))) throw new Req.Fail("订单不存在");
			return Json.obj("lists", detail(r.db, o));
		});
		ShopServer.on("member_o2o_order/order_detail", r -> {
			Map<String, Object> o = shopOrder(r), s = O2O.store(r.db, o.get("store_id"));
			return Json.obj("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "store_name", O2O.storeName(r.db, s),
					"store_address", s.get("address"), "store_telephone", s.get("telephone"), "user_shipping", o.get("user_shipping"),
					"order_amount", o.get("order_amount"), "order_status", stateText(o), "state", o.get("state"), "is_payonline", "1",
					"payment_code", payment(o), "appoint_time", o.get("appoint_time"), "remarks", o.get("buy_remarks"),
					"add_time", O2O.date(o.get("add_time")), "arrival_time", O2O.date(o.get("arrival_time")),
					"store_remarks", "22".equals(o.get("state")) ? o.get("abandon_remarks") : o.get("store_remarks"),
					"buy_remarks", o.get("buy_remarks"), "logistics_status", logistics(o), "consume_type", o.get("consume_type"),
					"order_common", common(o), "order_goods", goods(r.db, o));
		});

		// O2OCutomerOrderListRightActivity, O2OCustomerBookDetialAcitivity: the customer's bookings
		ShopServer.on("community_varia/bespeak", r -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> b : r.page(newest(Db.all(r.db.o2oBookings, "member_id", r.memberId())), 10)) l.add(booking(r.db, b));
			return Json.obj("lists", l);
		});
		ShopServer.on("community_varia/bespeak_detail", r -> {
			Map<String, Object> b = Db.find(r.db.o2oBookings, "appoint_id", r.p("appoint_id"));
			if (b == null || !b.get("member_id").equals(r.memberId())) throw new Req.Fail("预约不存在");
			return Json.obj("lists", bookingDetail(r.db, b));
		});

		// O2OCommentActivity: one photo (data_flows is the URL-encoded base64 of the picture) -> {zt, path}
		ShopServer.on("o2o_img_upload/img_up", r -> {
			r.member();
			String data = r.p("data_flows");
			if (!PinBi.md5(TRANS_KEY + r.p("transTime") + data).equalsIgnoreCase(r.p("transKey"))) throw new Req.Fail("图片校验失败");
			try {
				if (Base64.getMimeDecoder().decode(URLDecoder.decode(data, "UTF-8")).length == 0) throw new IllegalArgumentException();
			} catch (IllegalArgumentException e) {
				throw new Req.Fail("图片数据错误");
			}
			String format = r.p("format").matches("jpg|jpeg|png|gif") ? r.p("format") : "jpg";
			return Json.obj("zt", r.p("zt"), "path", ShopServer.IMG + "o2o/comment_" + r.db.newId() + "." + format);
		});
		// the comment of a received order: merchant rating, and the courier's when status is 1
		ShopServer.on("community_varia/evaluate", r -> {
			Map<String, Object> o = buyerOrder(r);
			if (!"40".equals(o.get("state")) || !"0".equals(o.get("evaluation_state"))) throw new Req.Fail("该订单不能评价");
			if (Goods.num(r.p("merchant_score")) < 1) throw new Req.Fail("请先为商家服务评分");
			boolean courier = "1".equals(r.p("status"));
			if (courier && Goods.num(r.p("logistics_score")) < 1) throw new Req.Fail("请先为物流服务评分");
			r.db.o2oComments.add(Json.obj("comment_id", r.db.newId(), "store_id", o.get("store_id"), "order_id", o.get("order_id"),
					"member_id", o.get("buyer_id"), "amount_score", String.valueOf((int) Goods.num(r.p("merchant_score"))),
					"comment", r.p("merchant_comment").trim(), "photos", paths(r.p("photo")),
					"logistics_score", courier ? String.valueOf((int) Goods.num(r.p("logistics_score"))) : "",
					"logistics_comment", courier ? r.p("logistics_comment").trim() : "",
					"logistic_photos", courier ? paths(r.p("logistic_photo")) : List.of(), "add_time", ShopServer.now()));
			o.put("evaluation_state", "1");
			return Json.obj("flags", "succ");
		});

		// O2OShopperOrderListActivity: the shop's orders by filter ("312" on its way, "400"/"401" received without/with comment)
		ShopServer.on("member_o2o_order/order_list", r -> {
			String f = r.p("order_state");
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : newest(Db.all(r.db.o2oOrders, "store_id", shopStore(r).get("store_id")))) {
				String st = (String) o.get("state");
				if ("0".equals(st)) continue;
				if (f.isEmpty() || f.equals(st) || "312".equals(f) && "30".equals(st)
						|| f.length() == 3 && f.startsWith("40") && "40".equals(st) && f.endsWith((String) o.get("evaluation_state")))
					all.add(o);
			}
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> o : r.page(all, 10)) {
				Map<String, Object> item = listOrder(r.db, o);
				item.put("order_status", stateText(o));
				item.put("order_common", common(o));
				item.put("order_goods", goods(r.db, o));
				l.add(item);
			}
			return Json.obj("lists", l);
		});
		// O2ORejuctOrderReasonActivity: reasons of type order_refuse or appoint_refuse
		ShopServer.on("member_o2o_order/getreason", r -> {
			r.member();
			return Json.obj("reason", Db.all((List<Map<String, Object>>) r.db.o2o.get("reasons"), "reason_type", r.p("type")));
		});
		// OTOConfirmOrderActivity: dis_type 1 the shop delivers, 2 express (both on their way at once), 3 a courier
		// grabs it for the fee shipping_fee
		ShopServer.on("member_o2o_order/confirm_order", flagged(r -> {
			Map<String, Object> o = shopOrder(r);
			if (!"20".equals(o.get("state"))) throw new Req.Fail("只有已付款的订单可以确认");
			if (r.p("content").trim().isEmpty()) throw new Req.Fail("请输入备注");
			String dis = "1".equals(o.get("consume_type")) ? r.p("dis_type") : "";
			if ("1".equals(o.get("consume_type")) && !dis.matches("[123]")) throw new Req.Fail("请选择配送方式");
			if ("3".equals(dis)) {
				double fee = Goods.num(r.p("shipping_fee"));
				if (!(fee > 0)) throw new Req.Fail("请填写配送报酬");
				if (fee > Goods.num(o.get("order_amount"))) throw new Req.Fail("配送报酬不得多于" + o.get("order_amount") + "元");
				o.put("shipping_fee", Goods.money(fee));
			}
			o.put("dis_type", dis);
			o.put("store_remarks", r.p("content").trim());
			o.put("state", "3".equals(dis) ? "21" : "30");
			return flags("succ", "3".equals(dis) ? "订单已确认，等待配送员抢单" : "订单已确认");
		}));
		ShopServer.on("member_o2o_order/abandon_order", flagged(r -> {
			Map<String, Object> o = shopOrder(r);
			if (!"20".equals(o.get("state"))) throw new Req.Fail("只有待确认的订单可以拒绝");
			if (r.p("reason").trim().isEmpty()) throw new Req.Fail("请选择拒绝原因");
			o.put("state", "22");
			o.put("abandon_remarks", r.p("reason").trim());
			restock(r.db, o);
			return flags("succ", "已拒绝该订单");
		}));
		// O2OShopperBookOrderListActivity, O2OShopperBookDetialActivity: the shop's bookings
		ShopServer.on("member_o2o_order/appointment_list", r -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : newest(Db.all(r.db.o2oBookings, "store_id", shopStore(r).get("store_id"))))
				if (r.p("appoint_status").isEmpty() || r.p("appoint_status").equals(b.get("status"))) all.add(b);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> b : r.page(all, 10)) l.add(booking(r.db, b));
			return Json.obj("lists", l);
		});
		// O2OShopperBookDetialActivity formats appoint_time itself (NormalUtil.getDate): seconds here
		ShopServer.on("member_o2o_order/store_bespeak_detail", r -> {
			Map<String, Object> d = bookingDetail(r.db, shopBooking(r, "appoint_id"));
			d.put("appoint_time", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse((String) d.get("appoint_time")).getTime() / 1000));
			return Json.obj("lists", d);
		});
		ShopServer.on("member_o2o_order/confirm_appointment", flagged(r -> {
			Map<String, Object> b = shopBooking(r, "appmntid");
			if (!"1".equals(b.get("status"))) throw new Req.Fail("该预约已处理");
			b.put("status", "2");
			return flags("succ", "已确认预约");
		}));
		ShopServer.on("member_o2o_order/refuse_appointment", flagged(r -> {
			Map<String, Object> b = shopBooking(r, "appmntid");
			if (!"1".equals(b.get("status"))) throw new Req.Fail("该预约已处理");
			if (r.p("content").trim().isEmpty()) throw new Req.Fail("请选择拒绝原因");
			b.put("status", "3");
			b.put("store_remarks", r.p("content").trim());
			return flags("succ", "已拒绝预约");
		}));

		// LogistCheckActivity: orders waiting for a courier; grab one
		ShopServer.on("community_varia/grab_list", r -> {
			courier(r);
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : newest(Db.all(r.db.o2oOrders, "state", "21"))) if (grabbable(o)) all.add(o);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> o : r.page(all, 10)) {
				Map<String, Object> item = listOrder(r.db, o);
				int n = 0;
				for (Object g : (List<Object>) o.get("goods")) n += (int) Goods.num(((Map<String, Object>) g).get("goods_num"));
				item.put("logo", ShopServer.img(O2O.store(r.db, o.get("store_id")).get("logo")));
				item.put("goods_num", String.valueOf(n));
				item.put("goods", goods(r.db, o));
				l.add(item);
			}
			return Json.obj("lists", l);
		});
		ShopServer.on("community_varia/grab", r -> {
			Map<String, Object> c = courier(r), o = order(r);
			if (!grabbable(o)) throw new Req.Fail("该订单已被抢或不能抢");
			o.put("courier_id", c.get("member_id"));
			o.put("logistics_status", "1");
			o.put("state", "30");
			return Json.obj("success", "抢单成功，请尽快取货配送");
		});
		// O2OExpressOrderListActivity: the courier's orders, logistics_status "" all, 1 on its way, 2 delivered
		ShopServer.on("community_varia/lcustomer", r -> {
			Map<String, Object> c = courier(r);
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : newest(Db.all(r.db.o2oOrders, "courier_id", c.get("member_id"))))
				if (r.p("logistics_status").isEmpty() || r.p("logistics_status").equals(o.get("logistics_status"))) all.add(o);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> o : r.page(all, 10)) {
				Map<String, Object> item = listOrder(r.db, o);
				item.put("logistics_status", "2".equals(o.get("logistics_status")) ? "已送达" : "配送中");
				item.put("goods", goods(r.db, o));
				l.add(item);
			}
			return Json.obj("lists", l);
		});
		// LogistIncomeRecordActivity: the courier's fees of delivered orders
		ShopServer.on("community_varia/logistics", r -> {
			Map<String, Object> c = courier(r);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> e : r.page(newest(Db.all(r.db.o2oIncomes, "member_id", c.get("member_id"))), 10)) {
				Map<String, Object> s = O2O.store(r.db, e.get("store_id"));
				l.add(Json.obj("member_id", e.get("member_id"), "member_name", r.db.member((String) e.get("member_id")).get("member_name"),
						"merchant_id", s.get("store_id"), "store_name", O2O.storeName(r.db, s), "logo", ShopServer.img(s.get("logo")),
						"appont_time", e.get("appoint_time"), "order_id", e.get("order_id"), "money", e.get("money"),
						"add_time", O2O.date(e.get("add_time")), "goods_sum", e.get("goods_sum"), "reciver_address", e.get("reciver_address")));
			}
			return Json.obj("lists", l);
		});
	}

	/** Answers a Req.Fail as {flags:"error", message} for the screens that read flags and message. */
	static ShopServer.Handler flagged(ShopServer.Handler h) {
		return r -> {
			try {
				return h.handle(r);
			} catch (Req.Fail e) {
				return flags("error", e.getMessage());
			}
		};
	}

	static Map<String, Object> flags(String flags, String message) {
		return Json.obj("flags", flags, "message", message);
	}

	/** 1 (home delivery) for consm_hm, 2 (in the store) for consm_st, when the merchant offers it. */
	static String consumeType(Map<String, Object> s, String type) {
		String t = "consm_hm".equals(type) ? "1" : "consm_st".equals(type) ? "3" : "";
		if (!((List<Object>) s.get("buy_type")).contains(t)) throw new Req.Fail("该商家不支持此消费方式");
		return "1".equals(t) ? "1" : "2";
	}

	/** The goods and counts of cart_id "goods_id|n,..." (repeats added up), each within the store's stock. */
	static List<Object[]> lines(Db db, Map<String, Object> s, String cartId) {
		Map<String, Object[]> byId = new LinkedHashMap<String, Object[]>();
		for (String part : cartId.split(",")) {
			String[] gn = part.split("\\|");
			Map<String, Object> g = Db.find(db.o2oGoods, "goods_id", gn[0].trim());
			if (g == null || !g.get("store_id").equals(s.get("store_id"))) throw new Req.Fail("商品不存在");
			int n;
			try {
				n = Integer.parseInt(gn[1].trim());
			} catch (RuntimeException e) {
				n = 0;
			}
			if (n <= 0) throw new Req.Fail("商品数量不正确");
			Object[] l = byId.computeIfAbsent((String) g.get("goods_id"), k -> new Object[] { g, 0 });
			l[1] = (Integer) l[1] + n;
			if ((Integer) l[1] > O2O.stock(g)) throw new Req.Fail(g.get("goods_name") + " 库存不足（剩余" + O2O.stock(g) + "）");
		}
		return new ArrayList<Object[]>(byId.values());
	}

	/** The store of a service that can be booked. */
	static Map<String, Object> bookable(Db db, Map<String, Object> g) {
		Map<String, Object> s = O2O.store(db, g.get("store_id"));
		if (!((List<Object>) s.get("buy_type")).contains("4")) throw new Req.Fail("该商家暂不提供预约服务");
		return s;
	}

	/** Name, mobile and time "yyyy-MM-dd HH:mm" of an order or a booking are required. */
	static void contact(String name, String mobile, String time) {
		if (name.trim().isEmpty()) throw new Req.Fail("请输入您的名字");
		if (!mobile.trim().matches("1\\d{10}")) throw new Req.Fail("请输入正确的电话号码");
		if (!time.trim().matches(TIME)) throw new Req.Fail("请选择时间");
	}

	/** The member's default (or first) address as address_info; area_info holds the whole address. */
	static Map<String, Object> address(Db db, Map<String, Object> m) {
		Map<String, Object> a = null;
		for (Map<String, Object> e : Db.all(db.addresses, "member_id", m.get("member_id"))) if (a == null || "1".equals(e.get("is_default"))) a = e;
		if (a == null)
			return Json.obj("address_id", "", "member_id", m.get("member_id"), "true_name", m.get("member_truename"), "area_info", "",
					"address", "", "mob_phone", m.get("member_mobile"), "tel_phone", "", "is_default", "0", "postal_code", "");
		return Json.obj("address_id", a.get("address_id"), "member_id", a.get("member_id"), "true_name", a.get("true_name"),
				"area_id", a.get("area_id"), "city_id", a.get("city_id"), "area_info", a.get("area_info") + " " + a.get("address"),
				"address", a.get("address"), "mob_phone", a.get("mob_phone"), "tel_phone", "", "is_default", a.get("is_default"),
				"postal_code", a.get("postal_code"));
	}

	static String village(Db db, Map<String, Object> s) {
		List<Object> v = (List<Object>) s.get("villages");
		Map<String, Object> c = v.isEmpty() ? null : Db.find(db.communities, "village_id", v.get(0));
		return c == null ? "" : (String) c.get("village_name");
	}

	static Map<String, Object> order(Req r) {
		Map<String, Object> o = Db.find(r.db.o2oOrders, "order_id", r.p("order_id"));
		if (o == null) throw new Req.Fail("订单不存在");
		return o;
	}

	static Map<String, Object> buyerOrder(Req r) {
		String me = r.memberId();
		Map<String, Object> o = order(r);
		if (!me.equals(o.get("buyer_id"))) throw new Req.Fail("订单不存在");
		return o;
	}

	/** The O2O store of the logged-in shopper (seed o2o.shoppers: member_id -> store_id). */
	static Map<String, Object> shopStore(Req r) {
		Object id = ((Map<String, Object>) r.db.o2o.get("shoppers")).get(r.memberId());
		if (id == null) throw new Req.Fail("您还不是社区商家");
		return O2O.store(r.db, id);
	}

	static Map<String, Object> shopOrder(Req r) {
		Object store = shopStore(r).get("store_id");
		Map<String, Object> o = order(r);
		if (!store.equals(o.get("store_id"))) throw new Req.Fail("订单不存在");
		return o;
	}

	static Map<String, Object> shopBooking(Req r, String param) {
		Object store = shopStore(r).get("store_id");
		Map<String, Object> b = Db.find(r.db.o2oBookings, "appoint_id", r.p(param));
		if (b == null || !store.equals(b.get("store_id"))) throw new Req.Fail("预约不存在");
		return b;
	}

	/** The logged-in courier's entry of seed o2o.couriers {member_id, mobile}. */
	static Map<String, Object> courier(Req r) {
		Map<String, Object> c = Db.find((List<Map<String, Object>>) (List<?>) r.db.o2o.get("couriers"), "member_id", r.memberId());
		if (c == null) throw new Req.Fail("您还不是社区配送员");
		return c;
	}

	static boolean grabbable(Map<String, Object> o) {
		return "21".equals(o.get("state")) && "3".equals(o.get("dis_type")) && Goods.str(o.get("courier_id")).isEmpty();
	}

	static void restock(Db db, Map<String, Object> o) {
		for (Object e : (List<Object>) o.get("goods")) {
			Map<String, Object> l = (Map<String, Object>) e, g = Db.find(db.o2oGoods, "goods_id", l.get("goods_id"));
			if (g != null) g.put("goods_storage", (long) (O2O.stock(g) + Goods.num(l.get("goods_num"))));
		}
	}

	static List<Map<String, Object>> newest(List<Map<String, Object>> l) {
		l.sort(Comparator.comparingDouble((Map<String, Object> o) -> Goods.num(o.get("add_time"))).reversed());
		return l;
	}

	static String stateText(Map<String, Object> o) {
		switch ((String) o.get("state")) {
		case "10": return "待付款";
		case "20": return "待确认";
		case "21": return "待配送";
		case "22": return "已拒绝";
		case "30": return "待收货";
		case "40": return "0".equals(o.get("evaluation_state")) ? "待评价" : "已完成";
		default: return "已取消";
		}
	}

	/** The courier state for the customer: -1 without a courier, else 0 waiting, 1 on its way, 2 delivered. */
	static String logistics(Map<String, Object> o) {
		return "3".equals(o.get("dis_type")) ? (String) o.get("logistics_status") : "-1";
	}

	static String payment(Map<String, Object> o) {
		return Goods.str(o.get("payment_time")).isEmpty() ? "未支付" : "在线支付";
	}

	static String confirmed(Map<String, Object> o) {
		return List.of("21", "30", "40").contains(o.get("state")) ? "1" : "0";
	}

	static Map<String, Object> common(Map<String, Object> o) {
		return Json.obj("reciver_name", o.get("reciver_name"), "reciver_mobile", o.get("reciver_mobile"),
				"reciver_address", o.get("reciver_address"), "reciver_info", o.get("reciver_name") + " " + o.get("reciver_mobile"));
	}

	/** The order's goods as every order answer gives them. */
	static List<Object> goods(Db db, Map<String, Object> o) {
		List<Object> l = new ArrayList<Object>();
		for (Object e : (List<Object>) o.get("goods")) {
			Map<String, Object> g = (Map<String, Object>) e;
			String pic = ShopServer.img(g.get("goods_pic"));
			l.add(Json.obj("order_id", o.get("order_id"), "goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
					"goods_image", pic, "goods_image_url", pic, "goods_price", g.get("goods_price"),
					"goods_num", String.valueOf((long) Goods.num(g.get("goods_num"))),
					"goods_sum", Goods.money(Goods.num(g.get("goods_num")) * Goods.num(g.get("goods_price")))));
		}
		return l;
	}

	/** The fields of the shopper's and the courier's order lists and of the grab list. */
	static Map<String, Object> listOrder(Db db, Map<String, Object> o) {
		Map<String, Object> s = O2O.store(db, o.get("store_id")), b = db.member((String) o.get("buyer_id"));
		return Json.obj("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "order_amount", o.get("order_amount"),
				"member_id", b.get("member_id"), "member_name", o.get("reciver_name"), "member_mobile", o.get("reciver_mobile"),
				"member_areainfo", o.get("reciver_address"), "store_id", s.get("store_id"), "store_name", O2O.storeName(db, s),
				"store_remarks", o.get("store_remarks"), "state", o.get("state"), "shipping_fee", o.get("shipping_fee"),
				"seller_confirm", confirmed(o), "appoint_time", o.get("appoint_time"), "is_payonline", "1",
				"user_shipping", o.get("user_shipping"), "consume_type", o.get("consume_type"),
				"reciver_info", o.get("reciver_name") + " " + o.get("reciver_mobile"));
	}

	/** The order detail of the customer and the courier (datas.lists). */
	static Map<String, Object> detail(Db db, Map<String, Object> o) {
		Map<String, Object> s = O2O.store(db, o.get("store_id"));
		Map<String, Object> c = Db.find((List<Map<String, Object>>) (List<?>) db.o2o.get("couriers"), "member_id", o.get("courier_id"));
		Map<String, Object> consignee = common(o);
		consignee.put("order_id", o.get("order_id"));
		return Json.obj("store_name", O2O.storeName(db, s), "telephone", s.get("telephone"), "address", s.get("address"),
				"user_shipping", o.get("user_shipping"), "payment_code", payment(o), "store_remarks", o.get("store_remarks"),
				"buy_remarks", "22".equals(o.get("state")) ? o.get("abandon_remarks") : o.get("buy_remarks"),
				"appoint_time", o.get("appoint_time"), "add_time", O2O.date(o.get("add_time")), "arrival_time", O2O.date(o.get("arrival_time")),
				"order_sn", o.get("order_sn"), "pay_sn", o.get("pay_sn"), "order_status", stateText(o), "state", o.get("state"),
				"goods_total_fee", o.get("order_amount"), "evaluation_state", o.get("evaluation_state"), "logistics_status", logistics(o),
				"logstic_mobile", c == null ? "" : c.get("mobile"), "consume_type", o.get("consume_type"),
				"distribution_type", o.get("dis_type"), "consignee", consignee, "goods_info", goods(db, o));
	}

	static String[] STATUS = { "", "预约中", "已确认", "已拒绝" };

	/** A booking in the customer's and the shop's lists. */
	static Map<String, Object> booking(Db db, Map<String, Object> b) {
		Map<String, Object> g = O2O.goods(db, b.get("goods_id")), m = db.member((String) b.get("member_id"));
		String st = (String) b.get("status");
		return Json.obj("appoint_id", b.get("appoint_id"), "appointment_sn", b.get("appointment_sn"), "store_id", b.get("store_id"),
				"store_name", db.store((String) b.get("store_id")).get("store_name"), "goods_id", g.get("goods_id"),
				"goods_num", b.get("goods_num"), "goods_price", b.get("goods_price"), "goods_name", g.get("goods_name"),
				"goods_pic", ShopServer.img(((List<Object>) g.get("goods_pic")).get(0)), "appoint_time", b.get("appoint_time"),
				"mobile", b.get("mobile"), "member_id", m.get("member_id"), "member_name", m.get("member_name"),
				"contact", b.get("contact"), "customer_remarks", b.get("customer_remarks"), "store_remarks", b.get("store_remarks"),
				"add_time", O2O.date(b.get("add_time")), "address", b.get("address"), "appoint_status", STATUS[Integer.parseInt(st)],
				"appoint_state", STATUS[Integer.parseInt(st)], "appoint_status_int", st, "is_confirmed", "2".equals(st) ? "1" : "0",
				"cancel_remarks", "");
	}

	static Map<String, Object> bookingDetail(Db db, Map<String, Object> b) {
		Map<String, Object> item = booking(db, b), s = O2O.store(db, b.get("store_id")), m = db.member((String) b.get("member_id"));
		return Json.obj("goods", Json.obj("goods_name", item.get("goods_name"), "goods_price", b.get("goods_price"),
				"goods_pic", item.get("goods_pic"), "total_fee", Goods.money(Goods.num(b.get("goods_price")) * Goods.num(b.get("goods_num")))),
				"store_name", item.get("store_name"), "address", s.get("address"), "telephone", s.get("telephone"),
				"mobile", b.get("mobile"), "contact", b.get("contact"), "address_appoint", b.get("address"),
				"buy_remarks", b.get("customer_remarks"), "store_remarks", b.get("store_remarks"), "village_name", village(db, s),
				"appoint_status", item.get("appoint_status"), "appoint_status_int", b.get("status"), "appoint_time", b.get("appoint_time"),
				"appointment_sn", b.get("appointment_sn"),
				"member_info", Json.obj("member_name", m.get("member_name"), "member_areainfo", b.get("address"),
						"member_mobile", m.get("member_mobile"), "member_avatar", ShopServer.img(m.get("member_avatar"))),
				"memo", Json.obj("customer_remarks", b.get("customer_remarks"), "store_remarks", b.get("store_remarks")));
	}

	/** The photo paths of "a,b" (empty parts left out). */
	static List<Object> paths(String s) {
		List<Object> l = new ArrayList<Object>();
		for (String p : s.split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
		return l;
	}
}
