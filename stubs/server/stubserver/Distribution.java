// Part of the stand-in for the shop server: the distributor shop (dashboard, income and balance, cash
// withdrawal, goods manager and picking from the catalogue, purchase and checkout, distribution orders,
// sub-distributors, recommending, profile).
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
import java.util.TimeZone;

@SuppressWarnings("unchecked")
public class Distribution {
	/** Cash withdrawal minimum (yuan), the packing fee per goods line on delivery, the keys of the checkouts' attach_info. */
	static final int MIN_CASH = 10;
	static final double WRAP = 2;
	static final String STEP1_KEY = "ATTACH_INFO_KEY_PLACEHOLDER", STEP2_KEY = "ATTACH_INFO_ENCRYPT_KEY", SHARE_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
	static final long DAY = 86400;

	static void register() {
		// MyShopActivity: fx_detail and the 90-day income chart (index 89 is today)
		ShopServer.on("distribute_member/myfxdetail", r -> {
			Map<String, Object> d = fx(r), m = r.member();
			String id = (String) m.get("member_id");
			double sum = 0, tomorrow = 0, d7 = 0, d30 = 0;
			double[] days = new double[90];
			long today = dayOf(Long.parseLong(ShopServer.now()));
			for (Map<String, Object> i : incomes(r.db, id)) {
				double v = Goods.num(i.get("income_money"));
				sum += v;
				long ago = today - dayOf((long) Goods.num(i.get("add_time")));
				if (ago >= 0 && ago < 90) days[89 - (int) ago] += v;
				if ("0".equals(i.get("state"))) {
					if (dayOf(settle(i)) == today + 1) tomorrow += v;
					if ("7".equals(i.get("back_days"))) d7 += v;
					else d30 += v;
				}
			}
			List<Object> chart = new ArrayList<Object>();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			for (int k = 0; k < 90; k++) chart.add(Json.obj("time", f.format(new Date((today - 89 + k) * DAY * 1000)), "num", days[k]));
			Map<String, Object> info = Json.obj("member_id", id, "member_name", m.get("member_name"), "icon", ShopServer.img(m.get("member_avatar")),
					"distribute_level", d.get("distribute_level"), "level_id", d.get("level_id"), "level_name", d.get("level_name"),
					"distribute_addtime", d.get("distribute_addtime"), "parent_member", d.get("parent_member"),
					"sum_income", sum, "tomorrow_num", Goods.money(tomorrow), "count_7daynum", d7, "count_30daynum", d30,
					"available_predeposit", m.get("available_predeposit"), "pb_amount", m.get("pb_amount"),
					"fxnum", String.valueOf(Db.all(myGoods(r.db, id), "status", "1").size()), "distribute_num", String.valueOf(quota(r.db, d)),
					"cld_num", String.valueOf(children(r.db, id).size()), "cldcld_num", String.valueOf(grandChildren(r.db, id, "").size()),
					"order_num", String.valueOf(myOrders(r.db, id).size()), "is_valid", "1",
					"share_address", page("fx_shop", "member_id=" + id), "preview_address", page("fx_shop", "member_id=" + id + "&preview=1"));
			return Json.obj("fx_detail", info, "chart", chart);
		});
		// income detail: type 1 income (all, yesterday, today; the app sends "all" for its tomorrow row), type 2 pending (7, 30, all)
		ShopServer.on("distribute_member/income_detail", r -> {
			fx(r);
			String s = r.p("situation");
			long today = dayOf(Long.parseLong(ShopServer.now()));
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> i : incomes(r.db, r.memberId())) {
				long day = dayOf((long) Goods.num(i.get("add_time")));
				boolean in = "2".equals(r.p("type")) ? "0".equals(i.get("state")) && ("all".equals(s) || s.equals(i.get("back_days")))
						: "yesterday".equals(s) ? day == today - 1 : "today".equals(s) ? day == today : true;
				if (!in) continue;
				Map<String, Object> o = new LinkedHashMap<String, Object>(i);
				o.put("add_time", PinBi.date(i.get("add_time")));
				l.add(o);
			}
			return Json.obj("fxInfo", r.page(l, 10));
		});
		// DistributionBalanceDetailListActivity: settled income and withdrawals, newest first
		ShopServer.on("pd_cash/mymoney", r -> {
			String id = r.memberId();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : incomes(r.db, id))
				if ("1".equals(i.get("state"))) l.add(Json.obj("type", "收入", "goods_name", i.get("goods_name"), "money", i.get("income_money"),
						"stype", i.get("mtype"), "time", settle(i)));
			for (Map<String, Object> c : Db.all(r.db.fxCashes, "pdc_member_id", id))
				l.add(Json.obj("type", "提现", "pdc_payment_state", c.get("pdc_payment_state"), "money", c.get("pdc_amount"),
						"stype", "提现至" + c.get("pdc_bank_name"), "time", (long) Goods.num(c.get("pdc_add_time"))));
			l.sort(Comparator.comparingLong((Map<String, Object> o) -> (Long) o.get("time")).reversed());
			for (Map<String, Object> o : l) o.put("add_time", PinBi.date(o.remove("time")));
			return Json.obj("data", r.page(l, 10));
		});
		// WithDrawActivity: balance, minimum and the records (pagesize 6)
		ShopServer.on("pd_cash/pd_cash_list", r -> {
			Map<String, Object> m = r.member();
			incomes(r.db, (String) m.get("member_id"));
			List<Map<String, Object>> l = Db.all(r.db.fxCashes, "pdc_member_id", m.get("member_id"));
			l.sort(Comparator.comparingDouble((Map<String, Object> c) -> Goods.num(c.get("pdc_add_time"))).reversed());
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : PinBi.page(r, l, 6)) {
				Map<String, Object> o = new LinkedHashMap<String, Object>(c);
				o.put("pdc_add_time", PinBi.date(c.get("pdc_add_time")));
				o.put("pdc_payment_time", Records.date(c.get("pdc_payment_time")));
				out.add(o);
			}
			return Json.obj("balance", Goods.num(m.get("available_predeposit")), "min_cash", MIN_CASH, "records", out);
		});
		// the banks of both withdrawal screens
		ShopServer.on("pd_cash/getBank", r -> {
			r.member();
			List<Object> l = new ArrayList<Object>();
			for (String b : new String[] { "中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行", "支付宝" }) l.add(Json.obj("name", b));
			return l;
		});
		ShopServer.on("pd_cash/pd_cash_add", r -> {
			Map<String, Object> m = r.member();
			incomes(r.db, (String) m.get("member_id"));
			double a = Goods.num(r.p("pdc_amount").trim()), balance = Goods.num(m.get("available_predeposit"));
			if (a <= 0) throw new Req.Fail("请输入提现金额");
			if (a > balance + 0.001) throw new Req.Fail("提现金额不能超过可提现余额！");
			if (a < MIN_CASH) throw new Req.Fail("最小提现金额为：" + MIN_CASH + "元");
			if (r.p("pdc_bank_name").isEmpty() || r.p("pdc_bank_no").isEmpty() || r.p("pdc_bank_user").isEmpty()) throw new Req.Fail("请填写完整的收款信息");
			m.put("available_predeposit", Goods.money(balance - a));
			String id = r.db.newId();
			r.db.fxCashes.add(Json.obj("pdc_id", id, "pdc_sn", "PD" + id, "pdc_member_id", m.get("member_id"), "pdc_member_name", m.get("member_name"),
					"pdc_amount", Goods.money(a), "pdc_bank_name", r.p("pdc_bank_name"), "pdc_bank_no", r.p("pdc_bank_no"),
					"pdc_bank_user", r.p("pdc_bank_user"), "pdc_add_time", ShopServer.now(), "pdc_payment_time", "",
					"pdc_payment_state", "审核中", "pdc_payment_admin", ""));
			return "1";
		});

		// goods manager: status 1 on sale, 2 off shelf
		ShopServer.on("fx_relation/myfxgoods_list", r -> {
			Map<String, Object> d = fx(r);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> s : Db.all(myGoods(r.db, (String) d.get("member_id")), "status", r.p("status").isEmpty() ? "1" : r.p("status")))
				l.add(row(r.db, d, common(r.db, s.get("goods_commonid"))));
			return Json.obj("fxgoods_list", PinBi.page(r, l, 10));
		});
		ShopServer.on("fx_relation/myfxgoods_onOroffLine", r -> {
			List<Map<String, Object>> l = selected(r);
			for (Map<String, Object> s : l) s.put("status", "1".equals(r.p("status")) ? "1" : "2");
			return "1";
		});
		ShopServer.on("fx_relation/myfxgoods_del", r -> {
			r.db.fxGoods.removeAll(selected(r));
			return "1";
		});
		// the goods' page in the manager and when picking (SelectGoodsInfoActivity)
		ShopServer.on("fx_relation/goods_detail", r -> {
			Map<String, Object> d = fx(r), c = common(r.db, r.p("goods_commonid"));
			Map<String, Object> s = r.db.store((String) c.get("store_id"));
			Map<String, Object> o = row(r.db, d, c);
			List<String> path = Goods.categoryPath(r.db, (String) c.get("gc_id"));
			for (int i = 0; i < path.size(); i++) o.put("gc_id_" + (i + 1), path.get(i));
			Map<String, Object> attr = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) c.get("goods_attr")).entrySet())
				attr.put(String.valueOf(attr.size() + 1), Json.obj("value", e.getValue(), "name", e.getKey()));
			String img = ShopServer.img(c.get("goods_image"));
			o.putAll(Json.obj("goods_jingle", c.get("goods_jingle"), "store_id", s.get("store_id"), "store_name", s.get("store_name"),
					"store_tel", s.get("store_tel"), "store_label", ShopServer.img(s.get("store_label")), "company_address", s.get("company_address"),
					"store_desccredit", s.get("store_desccredit"), "store_servicecredit", s.get("store_servicecredit"),
					"store_deliverycredit", s.get("store_deliverycredit"), "goods_freight", c.get("goods_freight"), "goods_salenum", c.get("goods_salenum"),
					"is_distribute", "1", "goods_attr", attr, "goods_image", img + "," + img.replace(".png", "_2.png"),
					"pic_detail", ShopServer.HOST + "/appmobile6/index.php?act=goods_detail&op=goods_detail&goods_id=" + o.get("goods_id")));
			return o;
		});
		// picking from the catalogue: the goods not yet in my shop, by category and keyword; myfx_num = quota left
		ShopServer.on("fx_relation/fxgoods_list", r -> {
			Map<String, Object> d = fx(r);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> c : r.db.commons) {
				if (Db.find(myGoods(r.db, (String) d.get("member_id")), "goods_commonid", c.get("goods_commonid")) != null) continue;
				if (!r.p("gc_id").isEmpty() && !Goods.inCategory(r.db, (String) c.get("gc_id"), r.p("gc_id"))) continue;
				if (!(c.get("goods_name") + " " + c.get("goods_jingle")).contains(r.p("keyword").trim())) continue;
				l.add(row(r.db, d, c));
			}
			return Json.obj("myfx_num", quota(r.db, d), "goods_list", PinBi.page(r, l, 10));
		});
		// adds goods_common_id (csv) within the quota; datas = the quota left
		ShopServer.on("fx_relation/myfxgoods_add", r -> {
			Map<String, Object> d = fx(r);
			List<Map<String, Object>> add = new ArrayList<Map<String, Object>>();
			for (String id : r.p("goods_common_id").split(",")) {
				if (common(r.db, id) == null) continue;
				if (Db.find(myGoods(r.db, (String) d.get("member_id")), "goods_commonid", id) != null) throw new Req.Fail("该商品已在您的小店中");
				add.add(Json.obj("member_id", d.get("member_id"), "goods_commonid", id, "status", "1", "add_time", ShopServer.now()));
			}
			if (add.isEmpty()) throw new Req.Fail("亲，请选择要分销的商品！");
			if (add.size() > quota(r.db, d)) throw new Req.Fail("您现在最多能添加" + quota(r.db, d) + "件商品");
			r.db.fxGoods.addAll(add);
			return String.valueOf(quota(r.db, d));
		});
		// PurchaseActivity: spec_info and product_info{"v1|v2": sku}, priced at the distribution price
		ShopServer.on("fx_relation/goods_spec_info", r -> {
			r.member();
			Map<String, Object> c = common(r.db, r.p("goods_commonid"));
			Map<String, Object> names = (Map<String, Object>) c.get("spec_name");
			Map<String, Object> info = Json.obj("num", names == null ? 0 : names.size());
			List<Object> text = new ArrayList<Object>();
			if (names != null) for (Map.Entry<String, Object> n : names.entrySet()) {
				text.add(n.getValue());
				Map<String, Object> vals = (Map<String, Object>) ((Map<String, Object>) c.get("spec_value")).get(n.getKey());
				info.put("name_" + text.size(), new ArrayList<Object>(vals.values()));
				info.put("value_" + text.size(), new ArrayList<Object>(vals.keySet()));
			}
			info.put("text", text);
			Map<String, Object> products = new LinkedHashMap<String, Object>();
			for (Map<String, Object> g : Db.all(r.db.goods, "goods_commonid", c.get("goods_commonid"))) {
				Map<String, Object> spec = (Map<String, Object>) g.get("spec");
				products.put(spec == null ? String.valueOf(g.get("goods_id")) : String.join("|", (List<String>) (List<?>) new ArrayList<Object>(spec.values())),
						Json.obj("goods_id", g.get("goods_id"), "goods_commonid", c.get("goods_commonid"), "goods_name", g.get("goods_name"),
								"goods_price", price(c), "goods_marketprice", c.get("goods_marketprice"),
								"goods_storage", String.valueOf(g.get("goods_storage")), "goods_image", ShopServer.img(g.get("goods_image"))));
			}
			return Json.obj("spec_info", info, "product_info", products);
		});

		// checkout: cart_id "goods_id|num", type 11 (pick up) or 12 (delivery: freight and packing per line)
		ShopServer.on("member_buy/distiribute_buy_step1", r -> {
			Map<String, Object> m = r.member();
			Map<String, Object> stores = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, List<Object[]>> e : lines(r).entrySet()) {
				List<Object> gl = new ArrayList<Object>();
				double total = 0;
				boolean freight = false;
				for (Object[] l : e.getValue()) {
					Map<String, Object> g = (Map<String, Object>) l[0];
					int n = (Integer) l[1];
					double p = Goods.num(price(common(r.db, g.get("goods_commonid"))));
					total += n * p;
					freight |= Goods.num(g.get("goods_freight")) > 0;
					String img = ShopServer.img(g.get("goods_image"));
					gl.add(Json.obj("cart_id", "", "bl_id", "0", "goods_id", g.get("goods_id"), "goods_commonid", g.get("goods_commonid"),
							"gc_id", g.get("gc_id"), "store_id", e.getKey(), "store_name", r.db.store(e.getKey()).get("store_name"),
							"goods_name", g.get("goods_name"), "goods_price", Goods.money(p), "goods_num", String.valueOf(n), "goods_image", img,
							"goods_image_url", img, "goods_freight", g.get("goods_freight"), "transport_id", "0", "goods_vat", "0", "is_gv", "0",
							"goods_storage", String.valueOf(g.get("goods_storage")), "goods_spec", Db.specText(g, " ").trim(), "state", true,
							"storage_state", true, "goods_total", Goods.money(n * p), "type", r.p("type"),
							"postage_info", Json.obj("postage", Goods.money(Goods.num(g.get("goods_freight"))), "wrap", Goods.money(WRAP))));
				}
				stores.put(e.getKey(), Json.obj("store_name", r.db.store(e.getKey()).get("store_name"), "store_goods_total", Goods.money(total),
						"freight", freight ? "1" : "0", "store_mansong_rule_list", "", "goods_list", gl));
			}
			Map<String, Object> d = Json.obj("store_cart_list", stores, "freight_hash",
					Base64.getEncoder().encodeToString((r.p("cart_id") + "#0").getBytes(StandardCharsets.UTF_8)),
					"vat_hash", "vat", "offpay_hash", "offpay", "inv_info", Json.obj("content", "不需要发票"), "is_share", "0",
					"available_predeposit", m.get("available_predeposit"),
					"attach_info", PinBi.encode(Json.write(Json.obj("no_pass_setting", String.valueOf(PinBi.limit(m)), "pb_nums", String.valueOf(PinBi.pb(m)),
							"is_open_idealpay", "1", "paypass_issetting", Goods.str(m.get("pay_password")).isEmpty() ? "0" : "1")), STEP1_KEY));
			for (Map<String, Object> a : Db.all(r.db.addresses, "member_id", m.get("member_id")))
				if (d.get("address_info") == null || "1".equals(a.get("is_default"))) d.put("address_info", a);
			return d;
		});
		// one distribution order per store; PinBi (10 = 1 yuan) from attach_info; unpaid unless PinBi pays all.
		// Also the share-buy of NewSubmitOrderActivity (type 12, maybe ifcart, attach_info under its own key).
		ShopServer.on("member_buy/distiribute_buy_step2", r -> {
			Map<String, Object> m = r.member();
			Map<String, List<Object[]>> byStore = lines(r);
			Map<String, Object> addr = Db.find(r.db.addresses, "address_id", r.p("address_id"));
			if (addr == null || !addr.get("member_id").equals(m.get("member_id"))) throw new Req.Fail("请选择收货地址");
			String type = "11".equals(r.p("type")) ? "11" : "12", attach = PinBi.decode(r.p("attach_info"), STEP2_KEY);
			if (!attach.contains("is_ideal")) attach = PinBi.decode(r.p("attach_info"), SHARE_KEY);
			long pb = "is_ideal".equals(PinBi.field(attach, "is_ideal")) ? (long) Goods.num(PinBi.field(attach, "ideal_money")) : 0;
			if (pb > 0) PinBi.checkPay(r, m, pb, PinBi.field(attach, "ideal_password"));
			Map<String, Object> notes = new LinkedHashMap<String, Object>();
			try {
				notes = (Map<String, Object>) Json.parse(URLDecoder.decode(r.p("pay_message"), "UTF-8"));
			} catch (Exception e) {
				// no notes
			}
			String paySn = String.valueOf(500000000000000000L + Long.parseLong(r.db.newId()));
			List<Object> ids = new ArrayList<Object>();
			double toPay = 0;
			long pbLeft = pb;
			for (Map.Entry<String, List<Object[]>> e : byStore.entrySet()) {
				String id = r.db.newId();
				double goods = 0, fee = 0;
				List<Object> gl = new ArrayList<Object>();
				for (Object[] l : e.getValue()) {
					Map<String, Object> g = (Map<String, Object>) l[0];
					int n = (Integer) l[1];
					double p = Goods.num(price(common(r.db, g.get("goods_commonid"))));
					goods += n * p;
					if (type.equals("12")) fee += Goods.num(g.get("goods_freight")) + WRAP;
					gl.add(Json.obj("goods_id", g.get("goods_id"), "goods_num", (long) n, "goods_price", Goods.money(p)));
					g.put("goods_storage", (long) (Goods.num(g.get("goods_storage")) - n));
					g.put("goods_salenum", String.valueOf((long) Goods.num(g.get("goods_salenum")) + n));
					r.db.carts.remove(l[2]);
				}
				double amount = goods + fee;
				long use = Math.min(pbLeft, (long) Math.ceil(amount * 10 - 1e-6));
				pbLeft -= use;
				double rest = Math.max(0, amount - use / 10.0);
				toPay += rest;
				Map<String, Object> o = Json.obj("order_id", id, "order_sn", String.valueOf(8000000000000000L + Long.parseLong(id)),
						"pay_sn", paySn, "buyer_id", m.get("member_id"), "store_id", e.getKey(), "add_time", ShopServer.now(),
						"order_state", rest < 0.005 ? "20" : "10", "evaluation_state", "0", "refund_state", "0", "shipping_fee", Goods.money(fee),
						"goods_amount", Goods.money(goods), "order_amount", Goods.money(amount), "pb_amount", String.valueOf(use),
						"distribute_type", type, "reciver_name", addr.get("true_name"), "reciver_phone", addr.get("mob_phone"),
						"reciver_address", addr.get("area_info") + " " + addr.get("address"), "reciver_postal_code", addr.get("postal_code"),
						"pay_message", Goods.str(notes.get(e.getKey())), "goods", gl);
				if (rest < 0.005) o.put("payment_time", ShopServer.now());
				r.db.orders.add(o);
				ids.add(id);
			}
			PinBi.addPb(m, -(pb - pbLeft));
			return Json.obj("pay_sn", Json.obj("pay_sn", paySn), "order_id", ids, "total_money", Goods.money(toPay),
					"order_state", toPay < 0.005 ? "1" : "0", "share_address", "");
		});
		// DistributeOrderListNetWork (GET): groups by pay_sn, page = orders per page; cancel/receive/logistics are member_order's
		ShopServer.on("distribute_detail/order_list", r -> {
			Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<String, List<Map<String, Object>>>();
			for (Map<String, Object> o : myOrders(r.db, r.memberId()))
				if (r.p("order_state").isEmpty() || r.p("order_state").equals(o.get("order_state")))
					groups.computeIfAbsent((String) o.get("pay_sn"), k -> new ArrayList<Map<String, Object>>()).add(o);
			List<Object> out = new ArrayList<Object>();
			for (List<Map<String, Object>> g : r.page(new ArrayList<List<Map<String, Object>>>(groups.values()), 5)) {
				List<Object> l = new ArrayList<Object>();
				double pay = 0;
				for (Map<String, Object> o : g) {
					l.add(order(r.db, o));
					if ("10".equals(o.get("order_state"))) pay += Goods.num(o.get("order_amount")) - Goods.num(o.get("pb_amount")) / 10;
				}
				out.add(Json.obj("pay_sn", g.get(0).get("pay_sn"), "add_time", g.get(0).get("add_time"), "pay_amount", Goods.money(pay), "order_list", l));
			}
			return Json.obj("order_group_list", out);
		});
		ShopServer.on("distribute_detail/order_detail", r -> {
			Map<String, Object> o = r.db.order(r.p("order_id"));
			if (o == null || !o.get("buyer_id").equals(r.memberId()) || Goods.str(o.get("distribute_type")).isEmpty()) throw new Req.Fail("订单不存在");
			Map<String, Object> s = r.db.store((String) o.get("store_id")), d = order(r.db, o);
			double pbMoney = Goods.num(o.get("pb_amount")) / 10;
			d.putAll(Json.obj("stroe_label", ShopServer.img(s.get("store_label")), "strore_tel", s.get("store_tel"),
					"reciver_name", o.get("reciver_name"), "reciver_phone", o.get("reciver_phone"), "reciver_address", o.get("reciver_address"),
					"reciver_postal_code", o.get("reciver_postal_code"), "addtime", Records.date(o.get("add_time")), "shipping_time", Records.date(o.get("shipping_time")),
					"payment_time", Records.date(o.get("payment_time")), "finnshed_time", Records.date(o.get("finnshed_time")),
					"is_all_status", "0", "process_status", "1", "refund_id", "", "refund_type", "", "distribute_type", o.get("distribute_type"),
					"share_address", "", "order_others", Goods.str(o.get("pay_message")), "pb_pay_amount", Goods.money(pbMoney),
					"act_pay_amount", Goods.money(Goods.num(o.get("order_amount")) - pbMoney), "goods", d.remove("extend_order_goods")));
			return d;
		});

		// sub-distributors (cond: name or phone) and theirs (parentid, or all of them)
		ShopServer.on("distribute_member/get_cld_distribute", r -> Json.obj("data",
				r.page(people(r.db, children(r.db, (String) fx(r).get("member_id")), r.p("cond")), 10)));
		ShopServer.on("distribute_member/get_cldcld_distribute", r -> Json.obj("data",
				r.page(people(r.db, grandChildren(r.db, (String) fx(r).get("member_id"), r.p("parentid")), r.p("cond")), 10)));
		// recommending: the invitation link, an SMS code to a phone, the records (the distributors I brought in)
		ShopServer.on("fxregister/getShare", r -> page("fenxiao/register", "parent=" + fx(r).get("member_id")));
		ShopServer.on("fxregister/getIdentyCode", r -> {
			fx(r);
			String phone = r.p("mobphone").trim();
			if (!phone.matches("1\\d{10}")) return Json.obj("flag", "error", "error", "手机号码格式不正确");
			for (Map<String, Object> d : r.db.distributors)
				if (phone.equals(person(r.db, d).get("member_mobile"))) return Json.obj("flag", "error", "error", "该手机号已是分销商");
			Member.sendCode(r.db, phone);
			return Json.obj("flag", "succ", "message", "短信已发送");
		});
		ShopServer.on("distribute_member/recommendLog", r -> {
			List<Map<String, Object>> l = children(r.db, (String) fx(r).get("member_id"));
			l.sort(Comparator.comparingDouble((Map<String, Object> d) -> Goods.num(d.get("distribute_addtime"))).reversed());
			return Json.obj("result", r.page(people(r.db, l, ""), 10));
		});
		// profile and shop rename
		ShopServer.on("distribute_member/getInfo", r -> {
			Map<String, Object> d = fx(r);
			return Json.obj("store_name", d.get("store_name"), "distribute_level", d.get("level_name"));
		});
		ShopServer.on("distribute_member/editStore", r -> {
			Map<String, Object> d = fx(r);
			String name = r.p("store_name").trim();
			if (name.isEmpty()) return Json.obj("status", 0, "message", "店铺名称不能为空");
			d.put("store_name", name);
			return Json.obj("status", 1, "message", "修改成功");
		});
	}

	/** The member's distributor record; refused to others. */
	private static Map<String, Object> fx(Req r) {
		Map<String, Object> d = Db.find(r.db.distributors, "member_id", r.memberId());
		if (d == null) throw new Req.Fail("您还不是分销商");
		return d;
	}

	private static List<Map<String, Object>> children(Db db, String id) {
		return Db.all(db.distributors, "parent_member", id);
	}

	private static List<Map<String, Object>> grandChildren(Db db, String id, String parent) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : children(db, id))
			if (parent.isEmpty() || parent.equals(c.get("member_id"))) l.addAll(children(db, (String) c.get("member_id")));
		return l;
	}

	/** A distributor as listed: name fields from the member, or from the record itself (a member elsewhere). */
	private static Map<String, Object> person(Db db, Map<String, Object> d) {
		Map<String, Object> m = db.member((String) d.get("member_id"));
		Map<String, Object> s = m != null ? m : d;
		return Json.obj("id", d.get("member_id"), "member_id", d.get("member_id"), "member_name", s.get("member_name"),
				"member_truename", s.get("member_truename"), "member_mobile", s.get("member_mobile"),
				"member_avatar", ShopServer.img(s.get("member_avatar")), "store_name", d.get("store_name"),
				"distribute_level", d.get("distribute_level"), "distribute_addtime", PinBi.date(d.get("distribute_addtime")),
				"parent_member", d.get("parent_member"), "is_valid", "1", "memo", "");
	}

	private static List<Map<String, Object>> people(Db db, List<Map<String, Object>> l, String cond) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : l) {
			Map<String, Object> p = person(db, d);
			if ((p.get("member_name") + " " + p.get("member_truename") + " " + p.get("member_mobile")).contains(cond.trim())) out.add(p);
		}
		return out;
	}

	private static List<Map<String, Object>> myGoods(Db db, String id) {
		return Db.all(db.fxGoods, "member_id", id);
	}

	private static int quota(Db db, Map<String, Object> d) {
		return Math.max(0, (int) Goods.num(d.get("goods_limit")) - myGoods(db, (String) d.get("member_id")).size());
	}

	/** My goods named by goods_common_id (csv); refused when none. */
	private static List<Map<String, Object>> selected(Req r) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(), mine = myGoods(r.db, (String) fx(r).get("member_id"));
		for (String id : r.p("goods_common_id").split(","))
			for (Map<String, Object> s : mine) if (id.equals(s.get("goods_commonid"))) l.add(s);
		if (l.isEmpty()) throw new Req.Fail("请选择物品");
		return l;
	}

	private static Map<String, Object> common(Db db, Object id) {
		Map<String, Object> c = Db.find(db.commons, "goods_commonid", id);
		if (c == null) throw new Req.Fail("商品不存在");
		return c;
	}

	/** The distribution price: the goods' own, else 80% of the shop price. */
	private static String price(Map<String, Object> c) {
		return c.get("distribute_price") != null ? (String) c.get("distribute_price") : Goods.money(Goods.num(c.get("goods_price")) * 0.8);
	}

	/** A goods row of the manager and the catalogue. */
	private static Map<String, Object> row(Db db, Map<String, Object> d, Map<String, Object> c) {
		List<Map<String, Object>> skus = Db.all(db.goods, "goods_commonid", c.get("goods_commonid"));
		long storage = 0;
		for (Map<String, Object> g : skus) storage += (long) Goods.num(g.get("goods_storage"));
		String img = ShopServer.img(c.get("goods_image"));
		return Json.obj("goods_id", skus.get(0).get("goods_id"), "goods_commonid", c.get("goods_commonid"), "goods_name", c.get("goods_name"),
				"goods_price", c.get("goods_price"), "goods_marketprice", c.get("goods_marketprice"), "distribute_price", price(c),
				"profit", Goods.money(Goods.num(c.get("goods_price")) - Goods.num(price(c))), "goods_image", img, "goods_image_url", img,
				"gc_id", c.get("gc_id"), "goods_storage", String.valueOf(storage), "goods_commend", "0", "goods_click", c.get("goods_click"),
				"distribute_level", d.get("distribute_level"), "nc_distinct", "0",
				"share_address", page("fx_goods", "goods_commonid=" + c.get("goods_commonid") + "&member_id=" + d.get("member_id")));
	}

	private static String page(String name, String query) {
		return ShopServer.HOST + "/appmobile6/apphtml/" + name + ".html?" + query;
	}

	/** The lines of cart_id ("goods_id|num,...", or "cart_id|num,..." with ifcart) by store: {goods, num, cart row}; stock checked. */
	private static Map<String, List<Object[]>> lines(Req r) {
		Map<String, List<Object[]>> m = new LinkedHashMap<String, List<Object[]>>();
		boolean ifcart = "1".equals(r.p("ifcart"));
		for (String part : r.p("cart_id").split(",")) {
			String[] a = part.split("\\|");
			Map<String, Object> c = ifcart && a.length > 1 ? Db.find(r.db.carts, "cart_id", a[0]) : null;
			Map<String, Object> g = a.length < 2 ? null : !ifcart ? r.db.goods(a[0])
					: c != null && c.get("buyer_id").equals(r.memberId()) ? r.db.goods((String) c.get("goods_id")) : null;
			int n = a.length < 2 ? 0 : (int) Goods.num(a[1]);
			if (g == null || n < 1) throw new Req.Fail("商品不存在");
			if (n > Goods.num(g.get("goods_storage"))) throw new Req.Fail(g.get("goods_name") + " 库存不足");
			m.computeIfAbsent((String) g.get("store_id"), k -> new ArrayList<Object[]>()).add(new Object[] { g, n, c });
		}
		return m;
	}

	/** My distribution orders, newest first (cancelled ones stay out of the app's list by their state). */
	private static List<Map<String, Object>> myOrders(Db db, String id) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : Db.all(db.orders, "buyer_id", id)) if (!Goods.str(o.get("distribute_type")).matches("0?")) l.add(o);
		l.sort(Comparator.comparingDouble((Map<String, Object> o) -> Goods.num(o.get("add_time"))).reversed());
		return l;
	}

	private static Map<String, Object> order(Db db, Map<String, Object> o) {
		String st = (String) o.get("order_state");
		Map<String, Object> buyer = db.member((String) o.get("buyer_id"));
		List<Object> gl = new ArrayList<Object>();
		for (Map<String, Object> l : (List<Map<String, Object>>) o.get("goods")) {
			Map<String, Object> g = db.goods((String) l.get("goods_id"));
			Map<String, Object> spec = new LinkedHashMap<String, Object>(), sp = (Map<String, Object>) g.get("spec");
			if (sp != null) for (Map.Entry<String, Object> e : sp.entrySet())
				spec.put((String) ((Map<String, Object>) g.get("spec_name")).get(e.getKey()),
						((Map<String, Object>) ((Map<String, Object>) g.get("spec_value")).get(e.getKey())).get(e.getValue()));
			String img = ShopServer.img(g.get("goods_image"));
			gl.add(Json.obj("rec_id", o.get("order_id") + "_" + g.get("goods_id"), "order_id", o.get("order_id"), "goods_id", g.get("goods_id"),
					"goods_name", g.get("goods_name"), "goods_price", l.get("goods_price"), "goods_num", String.valueOf(l.get("goods_num")),
					"goods_image", img, "goods_image_url", img, "goods_pay_price", Goods.money(Goods.num(l.get("goods_price")) * Goods.num(l.get("goods_num"))),
					"store_id", o.get("store_id"), "buyer_id", o.get("buyer_id"), "goods_type", "1", "promotions_id", "0", "commis_rate", "0",
					"goods_spec", spec, "spec", Db.specText(g, " ").trim(), "refund_id", "", "refund_type", "", "process_status", "1",
					"distribute_price_range", g.get("distribute_price_range") != null ? g.get("distribute_price_range") : price(g)));
		}
		return Json.obj("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "pay_sn", o.get("pay_sn"), "order_type", o.get("distribute_type"),
				"fenxiao_id", o.get("buyer_id"), "ord_postage", o.get("shipping_fee"), "store_id", o.get("store_id"),
				"store_name", db.store((String) o.get("store_id")).get("store_name"), "buyer_id", o.get("buyer_id"),
				"buyer_name", buyer.get("member_name"), "buyer_email", buyer.get("member_email"), "add_time", o.get("add_time"),
				"payment_code", "online", "payment_time", Goods.str(o.get("payment_time")), "finnshed_time", Goods.str(o.get("finnshed_time")),
				"goods_amount", o.get("goods_amount"), "order_amount", o.get("order_amount"), "pd_amount", "0.00",
				"shipping_fee", o.get("shipping_fee"), "evaluation_state", o.get("evaluation_state"), "order_state", st,
				"refund_state", o.get("refund_state"), "lock_state", "0", "refund_amount", "0.00", "delay_time", "0", "order_from", "2",
				"shipping_code", Goods.str(o.get("shipping_code")), "state_desc", "", "payment_name", "在线付款",
				"if_cancel", "10".equals(st), "if_deliver", "30".equals(st), "if_receive", "30".equals(st), "if_lock", false, "extend_order_goods", gl);
	}

	/**
	 * The member's income records, newest first. Seed records dated "days_ago" get their time now;
	 * pending income (state "0") whose 7 or 30 days have passed is settled into the balance.
	 */
	private static List<Map<String, Object>> incomes(Db db, String id) {
		List<Map<String, Object>> l = Db.all(db.fxIncomes, "member_id", id);
		Map<String, Object> m = db.member(id);
		long now = Long.parseLong(ShopServer.now());
		for (Map<String, Object> i : l) {
			if (i.containsKey("days_ago")) i.put("add_time", String.valueOf(now - (long) Goods.num(i.remove("days_ago")) * DAY));
			if ("0".equals(i.get("state")) && settle(i) <= now) {
				i.put("state", "1");
				m.put("available_predeposit", Goods.money(Goods.num(m.get("available_predeposit")) + Goods.num(i.get("income_money"))));
			}
		}
		l.sort(Comparator.comparingDouble((Map<String, Object> i) -> Goods.num(i.get("add_time"))).reversed());
		return l;
	}

	private static long settle(Map<String, Object> i) {
		return (long) Goods.num(i.get("add_time")) + (long) Goods.num(i.get("back_days")) * DAY;
	}

	/** The local day number of a unix time. */
	private static long dayOf(long unix) {
		return Math.floorDiv(unix + TimeZone.getDefault().getOffset(unix * 1000) / 1000, DAY);
	}
}
