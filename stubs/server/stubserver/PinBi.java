// Part of the stand-in for the shop server: PinBi, the store currency (balances and frozen amounts,
// bill, friends and transfers, scan-pay to a friend or a store, receive codes, merchant gifts and their
// claim, PinBi withdrawal, the pay password and its password-free limit, store customers), and the
// app's encoding of some PinBi fields (util/GYP_Encrypt).
package stubserver;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinBi {
	/** The keys each request uses: scan-pay codes and payments, a friend's transfer, gift codes, the pay password. */
	static final String PAY_KEY = "YOUR_ENCRYPTION_KEY", TRANSFER_KEY = "ENCRYPT_KEY_PLACEHOLDER",
			GIFT_KEY = "YOUR_DECRYPT_KEY", PASSWORD_KEY = "PAY_PASSWORD_ENCRYPT_KEY_PLACEHOLDER";
	/** Password-free limit (when switched on), PinBi withdrawal minimum and PinBi per yuan. */
	static final long NOPASS = 100, MIN_CASH = 100, RATE = 10;

	static void register() {
		// PinBiChangeActivity: balance, frozen amount and the member's role
		ShopServer.on("member_pb/getpbinfo", r -> {
			Map<String, Object> m = r.member();
			return Json.obj("pb_amount", String.valueOf(pb(m)), "freeze_pb", String.valueOf(freeze(m)), "people_type", m.get("people_type"));
		});
		// bill: type 1 received, 2 sent, "" all
		ShopServer.on("member_pb/pb_trade", r -> {
			String me = r.memberId();
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> g : page(r, logs(r.db, me, null, r.p("type")), 10)) {
				boolean out = me.equals(g.get("send_member_id"));
				Map<String, Object> o = r.db.member((String) g.get(out ? "accept_member_id" : "send_member_id"));
				l.add(Json.obj("member_avatar", ShopServer.img(o.get("member_avatar")), "member_truename", o.get("member_truename"),
						"accept_member_name", r.db.member((String) g.get("accept_member_id")).get("member_name"),
						"send_member_name", r.db.member((String) g.get("send_member_id")).get("member_name"),
						"amount", g.get("amount"), "status", out ? "打赏成功" : "上缴成功", "accept_time", date(g.get("add_time"))));
			}
			return Json.obj("pbtrade_list", l);
		});
		// friends: the members one has traded PinBi with, searched by kw
		ShopServer.on("member_pb/getpartner", r -> {
			String me = r.memberId(), kw = r.p("kw").trim();
			Map<String, Map<String, Object>> friends = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> g : logs(r.db, me, null, "")) {
				String id = (String) g.get(me.equals(g.get("send_member_id")) ? "accept_member_id" : "send_member_id");
				Map<String, Object> o = r.db.member(id);
				if (friends.containsKey(id) || !(o.get("member_name") + " " + o.get("member_truename") + " " + o.get("member_mobile")).contains(kw)) continue;
				friends.put(id, Json.obj("member_id", id, "member_name", o.get("member_name"), "member_truename", o.get("member_truename"),
						"member_mobile", o.get("member_mobile"), "member_avatar", ShopServer.img(o.get("member_avatar")),
						"send_member_id", g.get("send_member_id"), "accept_member_id", g.get("accept_member_id")));
			}
			return Json.obj("partner_list", page(r, new ArrayList<Map<String, Object>>(friends.values()), 10));
		});
		// PinBiPaySuccessActivity: the history with a friend, newest page first, each page oldest first
		ShopServer.on("member_pb/getlog", r -> {
			Map<String, Object> m = r.member();
			Map<String, Object> f = friend(r);
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> g : page(r, logs(r.db, (String) m.get("member_id"), (String) f.get("member_id"), ""), 10))
				l.add(0, Json.obj("send_member_id", g.get("send_member_id"), "accept_member_id", g.get("accept_member_id"),
						"amount", g.get("amount"), "member_avatar", ShopServer.img(f.get("member_avatar")),
						"status", f.get("member_id").equals(g.get("send_member_id")) ? "accept" : "send"));
			return Json.obj("is_paypwd", Goods.str(m.get("pay_password")).isEmpty() ? 0 : 1, "ideal_nopass_setting", String.valueOf(limit(m)), "pblog_list", l);
		});
		// marks the friend's transfers to me read: "1" when there were new ones
		ShopServer.on("member_pb/update_status", r -> {
			String me = r.memberId(), news = "0";
			for (Map<String, Object> g : logs(r.db, me, (String) friend(r).get("member_id"), "1"))
				if (!"1".equals(g.put("is_read", "1"))) news = "1";
			return news;
		});
		ShopServer.on("member_pb/getmemInfo", r -> {
			Map<String, Object> m = r.member();
			return Json.obj("member_paypwd", Goods.str(m.get("pay_password")).isEmpty() ? "0" : "1", "ideal_nopass_setting", String.valueOf(limit(m)));
		});
		// transfers: to a friend from his page, to a friend's or a store's receive code; datas "1"
		ShopServer.on("member_pb/partner_transferPb", r -> pay(r, decode(r.p("info"), TRANSFER_KEY), "friend"));
		ShopServer.on("member_pb/partner_getpb", r -> pay(r, decode(r.p("info"), PAY_KEY), "friend"));
		ShopServer.on("member_pb/getPayment", r -> pay(r, decode(r.p("info"), PAY_KEY), "store"));
		// receive codes: the URLs the scanner hands to PinBiPayActivity
		ShopServer.on("member_pb/partnerCode", r -> {
			Map<String, Object> m = r.member();
			return code("partner_getpb", PAY_KEY, Json.obj("acc_memberid", m.get("member_id"), "acc_membername", m.get("member_name"),
					"member_truename", m.get("member_truename"), "member_mobile", m.get("member_mobile"),
					"member_avatar", ShopServer.img(m.get("member_avatar"))));
		});
		ShopServer.on("member_pb/getPayment_code", r -> {
			Map<String, Object> m = r.member(), s = Db.find(r.db.stores, "member_id", m.get("member_id"));
			if (s == null) throw new Req.Fail("您还没有店铺");
			return code("getPayment", PAY_KEY, Json.obj("acc_memberid", m.get("member_id"), "acc_membername", s.get("store_name"),
					"member_truename", "", "member_mobile", m.get("member_mobile"), "member_avatar", ShopServer.img(s.get("store_label")),
					"store_id", s.get("store_id")));
		});
		// merchant gifts: a claim code shown as QR (a new code replaces the last unclaimed one) or sent by SMS
		ShopServer.on("member_pb/get_paymentCode", r -> {
			Map<String, Object> m = r.member();
			List<Map<String, Object>> old = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : Db.all(r.db.pbGifts, "member_id", m.get("member_id")))
				if ("0".equals(g.get("used")) && "".equals(g.get("mobile"))) {
					old.add(g);
					g.put("used", "2");
					move(m, -(long) Goods.num(g.get("amount")));
				}
			try {
				return gift(r, m, "");
			} catch (Req.Fail e) { // a refused code leaves the last one in force
				for (Map<String, Object> g : old) {
					g.put("used", "0");
					move(m, (long) Goods.num(g.get("amount")));
				}
				throw e;
			}
		});
		ShopServer.on("member_pb/getCode", r -> {
			if (!r.p("mobphone").trim().matches("1\\d{10}")) throw new Req.Fail("手机号码格式不正确");
			gift(r, r.member(), r.p("mobphone").trim());
			return Json.obj("message", "短信发送成功");
		});
		// ConfirmGetPinBiActivity: a claim code is used once; its PinBi leave the giver's frozen amount
		ShopServer.on("member_pb/app_getpb", r -> {
			Map<String, Object> m = r.member(), g = Db.find(r.db.pbGifts, "gift_id", field(decode(r.p("info"), GIFT_KEY), "gift_id"));
			if (g == null) throw new Req.Fail("领取信息错误");
			if (!"0".equals(g.get("used"))) throw new Req.Fail("1".equals(g.get("used")) ? "该" + coin(r) + "已被领取" : "该领取码已失效");
			long n = (long) Goods.num(g.get("amount"));
			Map<String, Object> giver = r.db.member((String) g.get("member_id"));
			g.put("used", "1");
			g.put("claim_member_id", m.get("member_id"));
			giver.put("freeze_pb", String.valueOf(freeze(giver) - n));
			addPb(m, n);
			log(r.db, giver, m, n, "gift");
			return "1";
		});
		// PinBi withdrawal: history (paged), then a request that freezes the PinBi
		ShopServer.on("member_pb/pb_reflect_select", r -> {
			Map<String, Object> m = r.member();
			List<Map<String, Object>> l = Db.all(r.db.pbCashes, "pb_member_id", m.get("member_id"));
			l.sort(Comparator.comparingDouble((Map<String, Object> c) -> Goods.num(c.get("pb_add_time"))).reversed());
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : page(r, l, 6)) {
				Map<String, Object> o = new LinkedHashMap<String, Object>(c);
				o.put("pb_add_time", date(c.get("pb_add_time")));
				out.add(o);
			}
			return Json.obj("pb_amount", String.valueOf(pb(m)), "exchange_rate", RATE, "min_cash", MIN_CASH, "cash_list", out);
		});
		ShopServer.on("member_pb/pb_reflect", r -> {
			Map<String, Object> m = r.member();
			long n = (long) Goods.num(r.p("num").trim());
			if (n <= 0) throw new Req.Fail("请输入提现金额");
			if (n > pb(m)) throw new Req.Fail("提现金额不能超过可提现余额！");
			if (n < MIN_CASH) throw new Req.Fail("最小提现金额为：" + MIN_CASH);
			if (r.p("bank_name").isEmpty() || r.p("bank_no").isEmpty() || r.p("bank_user").isEmpty()) throw new Req.Fail("请填写完整的收款信息");
			move(m, n);
			String id = r.db.newId();
			r.db.pbCashes.add(Json.obj("pb_id", id, "pb_sn", "PB" + id, "pb_member_id", m.get("member_id"), "pb_member_name", m.get("member_name"),
					"pb_amount", String.valueOf(n), "pb_money", Goods.money((double) n / RATE), "pb_bank_name", r.p("bank_name"),
					"pb_bank_no", r.p("bank_no"), "pb_bank_user", r.p("bank_user"), "pb_add_time", ShopServer.now(), "pb_payment_time", "",
					"pb_payment_state", "审核中", "pb_payment_admin", "", "memo", r.p("memo")));
			return Json.obj("data", "提现申请已提交");
		});
		// pay password: state, SMS code (to the bound phone), set or change, the password-free switch
		ShopServer.on("member_pb/get_paypassphone", r -> {
			Map<String, Object> m = r.member();
			return Json.obj("is_pay_pass", Goods.str(m.get("pay_password")).isEmpty() ? 0 : 1, "member_mobile", m.get("member_mobile"),
					"ideal_nopass_stutas", "1".equals(m.get("nopass_stutas")) ? 1 : 0, "ideal_nopass_setting", NOPASS);
		});
		ShopServer.on("member_pb/get_peyyzm", r -> {
			Map<String, Object> m = r.member();
			if (Goods.str(m.get("member_mobile")).isEmpty() || !m.get("member_mobile").equals(r.p("phone"))) throw new Req.Fail("请先绑定手机");
			Member.sendCode(r.db, r.p("phone"));
			return Json.obj("message", "验证码已发送");
		});
		ShopServer.on("member_pb/update_paypasswd", r -> {
			Map<String, Object> m = r.member();
			Member.checkCode(r.db, Goods.str(m.get("member_mobile")), r.p("yzm"));
			String pw = decode(r.p("paypasswd"), PASSWORD_KEY);
			if (!pw.matches("\\d{6}")) throw new Req.Fail("支付密码为6位数字");
			if ("1".equals(r.p("stutas")) && !decode(r.p("oldpaypasswd"), PASSWORD_KEY).equals(m.get("pay_password"))) throw new Req.Fail("旧密码错误");
			m.put("pay_password", pw);
			r.db.smsCodes.remove(m.get("member_mobile"));
			return Json.obj("message", "设置成功");
		});
		ShopServer.on("member_pb/updata_nopass_stutas", r -> {
			Map<String, Object> m = r.member();
			if (Goods.str(m.get("pay_password")).isEmpty()) throw new Req.Fail("亲~您还没设置支付密码！");
			boolean on = "1".equals(r.p("stutas"));
			m.put("nopass_stutas", on ? "1" : "0");
			return on ? "免密支付已开启" : "免密支付已关闭";
		});
		// CustomerListActivity: who bought at or paid my store, searched by condition
		ShopServer.on("member_pb/customList", r -> {
			String me = r.memberId(), kw = r.p("condition").trim();
			Map<String, Object> seen = new LinkedHashMap<String, Object>();
			List<String> ids = new ArrayList<String>();
			for (Map<String, Object> s : Db.all(r.db.stores, "member_id", me))
				for (Map<String, Object> o : Db.all(r.db.orders, "store_id", s.get("store_id"))) ids.add((String) o.get("buyer_id"));
			for (Map<String, Object> g : logs(r.db, me, null, "1")) if ("store".equals(g.get("type"))) ids.add((String) g.get("send_member_id"));
			for (String id : ids) {
				Map<String, Object> c = r.db.member(id);
				if (c != null && !id.equals(me) && (c.get("member_name") + " " + c.get("member_mobile")).contains(kw))
					seen.put(id, Json.obj("member_id", id, "member_name", c.get("member_name"), "member_mobile", c.get("member_mobile")));
			}
			return Json.obj("kh_list", page(r, new ArrayList<Object>(seen.values()), 10));
		});
	}

	static String coin(Req r) {
		return String.valueOf(r.db.settings.get("pay_money_name"));
	}

	static long pb(Map<String, Object> m) {
		return (long) Goods.num(m.get("pb_amount"));
	}

	static long freeze(Map<String, Object> m) {
		return (long) Goods.num(m.get("freeze_pb"));
	}

	static void addPb(Map<String, Object> m, long d) {
		m.put("pb_amount", String.valueOf(pb(m) + d));
	}

	/** Moves n PinBi from the balance to the frozen amount (negative: back). */
	static void move(Map<String, Object> m, long n) {
		addPb(m, -n);
		m.put("freeze_pb", String.valueOf(freeze(m) + n));
	}

	/** The password-free limit in force: 0 while the switch is off. */
	static long limit(Map<String, Object> m) {
		return "1".equals(m.get("nopass_stutas")) ? NOPASS : 0;
	}

	/** A payment's checks: a pay password must be set, is needed above the limit and must match when given; never below zero. */
	static void checkPay(Req r, Map<String, Object> m, long n, String pw) {
		if (n <= 0) throw new Req.Fail("请输入" + coin(r) + "数量");
		if (Goods.str(m.get("pay_password")).isEmpty()) throw new Req.Fail("请先设置支付密码");
		boolean given = !pw.isEmpty() && !"null".equals(pw);
		if ((n > limit(m) || given) && !pw.equals(m.get("pay_password"))) throw new Req.Fail("支付密码错误");
		if (n > pb(m)) throw new Req.Fail(coin(r) + "余额不足");
	}

	private static Object pay(Req r, String info, String type) {
		Map<String, Object> m = r.member(), to = r.db.member(field(info, "acc_memberid"));
		if (to == null || to == m) throw new Req.Fail("收款人信息错误");
		long n = (long) Goods.num(field(info, "pb_num"));
		checkPay(r, m, n, field(info, "pay_password"));
		addPb(m, -n);
		addPb(to, n);
		log(r.db, m, to, n, type).put("store_id", field(info, "store_id"));
		return "1";
	}

	private static Map<String, Object> log(Db db, Map<String, Object> from, Map<String, Object> to, long n, String type) {
		Map<String, Object> g = Json.obj("log_id", db.newId(), "send_member_id", from.get("member_id"), "accept_member_id", to.get("member_id"),
				"amount", String.valueOf(n), "type", type, "add_time", ShopServer.now(), "is_read", "0");
		db.pbLogs.add(g);
		return g;
	}

	/** The member's logs, newest first: with one other member (or all), dir "1" received, "2" sent, "" both. */
	private static List<Map<String, Object>> logs(Db db, String me, String other, String dir) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : db.pbLogs) {
			boolean in = me.equals(g.get("accept_member_id")), out = me.equals(g.get("send_member_id"));
			if (other != null && !other.equals(g.get(in ? "send_member_id" : "accept_member_id"))) continue;
			if (dir.equals("1") ? in : dir.equals("2") ? out : in || out) l.add(g);
		}
		l.sort(Comparator.comparingDouble((Map<String, Object> g) -> Goods.num(g.get("add_time"))).reversed());
		return l;
	}

	private static Map<String, Object> friend(Req r) {
		Map<String, Object> f = r.db.member(r.p("member_id"));
		if (f == null) throw new Req.Fail("会员不存在");
		return f;
	}

	/** Freezes n PinBi of the giver for a new claim code; datas is the code's URL. */
	private static String gift(Req r, Map<String, Object> m, String mobile) {
		long n = (long) Goods.num(r.p("pbnum").trim());
		if (n <= 0) throw new Req.Fail("请输入" + coin(r) + "数量");
		if (n > pb(m)) throw new Req.Fail("店铺" + coin(r) + "余额不足");
		move(m, n);
		String id = r.db.newId();
		Map<String, Object> s = Db.find(r.db.stores, "member_id", m.get("member_id"));
		r.db.pbGifts.add(Json.obj("gift_id", id, "member_id", m.get("member_id"), "amount", String.valueOf(n), "mobile", mobile,
				"add_time", ShopServer.now(), "used", "0"));
		return code("app_getpb", GIFT_KEY, Json.obj("gift_id", id, "pb_num", String.valueOf(n), "send_memberid", m.get("member_id"),
				"create_time", ShopServer.now(), "send_member_name", m.get("member_name"),
				"genus_member_name", s == null ? m.get("member_name") : s.get("store_name")));
	}

	/** A code's URL: act=member_pb&op=..&info=(the encoded fields), info being its third part. */
	private static String code(String op, String key, Map<String, Object> fields) {
		return ShopServer.HOST + "/appmobile6/index.php?act=member_pb&op=" + op + "&info=" + encode(Json.write(fields), key);
	}

	/** One page by pagesize (or page) and curpage. */
	static <T> List<T> page(Req r, List<T> l, int def) {
		if (!r.p("pagesize").isEmpty()) r.p.put("page", r.p("pagesize"));
		return r.page(l, def);
	}

	static String date(Object unix) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) Goods.num(unix) * 1000));
	}

	/** A field of decoded text, read by pattern (text from the app may carry stray bytes of non-ASCII names). */
	static String field(String text, String name) {
		Matcher mt = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]*)").matcher(text);
		return !mt.find() ? "" : mt.group(2) != null ? mt.group(2) : mt.group(1);
	}

	// GYP_Encrypt: pairs (k, c^k) with k from md5 of the fixed-seed random number, XOR with md5(key),
	// Base64, URL encoding. Only ASCII survives the app's decoding, so other characters go as \\u escapes.
	static String encode(String txt, String key) {
		StringBuilder a = new StringBuilder();
		for (char c : txt.toCharArray()) a.append(c < 0x7f ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		String ek = md5(String.valueOf(new Random(32000).nextInt()));
		byte[] t = new byte[a.length() * 2];
		for (int i = 0; i < a.length(); i++) {
			t[2 * i] = (byte) ek.charAt(i % ek.length());
			t[2 * i + 1] = (byte) (a.charAt(i) ^ ek.charAt(i % ek.length()));
		}
		return URLEncoder.encode(Base64.getEncoder().encodeToString(xor(t, key)), StandardCharsets.UTF_8);
	}

	/** The app's encoding read back as it decodes it: bytes that come out above zero; "" when unreadable. */
	static String decode(String txt, String key) {
		try {
			byte[] t = xor(Base64.getMimeDecoder().decode(URLDecoder.decode(txt, "UTF-8")), key);
			StringBuilder b = new StringBuilder();
			for (int i = 0; i + 1 < t.length; i += 2) if ((byte) (t[i] ^ t[i + 1]) > 0) b.append((char) (t[i] ^ t[i + 1]));
			return b.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] xor(byte[] t, String key) {
		String k = md5(key);
		for (int i = 0; i < t.length; i++) t[i] ^= k.charAt(i % k.length());
		return t;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
