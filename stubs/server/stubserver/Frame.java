// Part of the stand-in for the shop server: the start path (start ad, update, search word, personal
// centre), the H5 pages, the download file and Baidu's reverse geocoding.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class Frame {
	static void register() {
		// SplashActivity: datas.festival_setting (a test switches it on in db().setting("festival_setting"))
		ShopServer.on("startad/startad_list", r -> {
			Map<String, Object> f = new java.util.LinkedHashMap<String, Object>(r.db.setting("festival_setting"));
			f.put("festival_image", ShopServer.img(f.get("festival_image")));
			return Json.obj("festival_setting", f);
		});
		// UpdateManager, CheckVersionNetWork: datas.downloadInfo{versionCode, apkName, downloadUrl}
		ShopServer.on("update/index", r -> Json.obj("downloadInfo", r.db.setting("update")));
		// SearchNetWork: datas[0]{ad, trans_money_name, pay_money_name}, each {name, value}
		ShopServer.on("ad/ad_list", r -> List.of(Json.obj(
				"ad", Json.obj("name", "search", "value", r.db.settings.get("search_word")),
				"trans_money_name", Json.obj("name", "trans_money_name", "value", r.db.settings.get("trans_money_name")),
				"pay_money_name", Json.obj("name", "pay_money_name", "value", r.db.settings.get("pay_money_name")))));
		// OrderNumNetWork: counters, balances and role flags of the personal centre
		ShopServer.on("integration/getinfo", r -> {
			Map<String, Object> m = r.member();
			int[] n = new int[6];
			for (Map<String, Object> o : Db.all(r.db.orders, "buyer_id", m.get("member_id"))) {
				String st = (String) o.get("order_state");
				if ("10".equals(st)) n[0]++;
				if ("20".equals(st)) n[1]++;
				if ("30".equals(st)) n[2]++;
				if ("40".equals(st) && "0".equals(o.get("evaluation_state"))) n[3]++;
				if (!"0".equals(String.valueOf(o.get("refund_state")))) n[4]++;
				if (!"0".equals(st)) n[5]++;
			}
			return Json.obj("daifu", "" + n[0], "daifa", "" + n[1], "daishou", "" + n[2], "daipingjia", "" + n[3],
					"tuihuo", "" + n[4], "all_order", "" + n[5], "member_id", m.get("member_id"),
					"member_name", m.get("member_name"), "member_truename", m.get("member_truename"),
					"available_predeposit", m.get("available_predeposit"), "member_avatar", ShopServer.img(m.get("member_avatar")),
					"pb_amount", m.get("pb_amount"), "member_mobile", m.get("member_mobile"), "people_type", m.get("people_type"),
					"is_fx", m.get("is_fx"), "pay_money_name", r.db.settings.get("pay_money_name"),
					"trans_money_name", r.db.settings.get("trans_money_name"), "is_store", m.get("is_store"),
					"is_dis_member", m.get("is_dis_member"));
		});
	}

	/** Everything that is not index.php or an image: H5 pages, the download, the geocoder. */
	static Object page(String path, Map<String, String> p) {
		Db db = ShopServer.db();
		if (path.startsWith("/geocoder")) return geocode(db, p.get("location"), !path.startsWith("/geocoder/v2"));
		if (path.endsWith(".apk")) { // 200 KB, so that UpdateService's progress reaches 100% before the last block
			byte[] t = "stand-in download of the shop app\n".getBytes(StandardCharsets.UTF_8), b = new byte[200 * 1024];
			for (int i = 0; i < b.length; i++) b[i] = t[i % t.length];
			return new ShopServer.Raw(200, "application/vnd.android.package-archive", b);
		}
		if (path.equals("/index.html")) return ShopServer.Raw.html(html("示例商城", ""));
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (!path.startsWith("/appmobile6/apphtml/") || !name.endsWith(".html"))
			return new ShopServer.Raw(404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
		StringBuilder b = new StringBuilder();
		if (name.startsWith("index-")) { // the Home tab: links of the forms UrlProtocolManager.match routes
			for (Map<String, Object> c : db.commons) {
				b.append(link("http://jump/2#" + ((List<Map<String, Object>>) c.get("skus")).get(0).get("goods_id"),
						"<img src=\"" + ShopServer.img(c.get("goods_image")) + "\" width=\"48\"> " + c.get("goods_name") + " ￥" + c.get("goods_price")));
			}
			b.append(link("http://jump/3#111", "T恤")).append(link("http://jump/4#连衣裙", "搜索 连衣裙"))
					.append(link("http://jump/hotgoods#key=1#order=2", "热销商品")).append(link("http://jump/1#1", "示例自营店"))
					.append(link("http://jump/category", "全部分类")).append(link("http://jump/score", "积分专区"))
					.append(link("http://jump/shake", "摇一摇")).append(link("http://jump/recommend", "推荐好友"));
			return ShopServer.Raw.html(html("首页", b.toString()));
		}
		if (name.equals("o2o.html") || name.equals("community.html")) { // O2O tab and a community's page
			String title = "社区服务";
			Map<String, Object> v = Db.find(db.communities, "village_id", p.get("village_id"));
			if (v != null) title = (String) v.get("village_name");
			for (Map<String, Object> c : db.communities)
				b.append(link("http://community_info.html/?village_name=" + enc(c.get("village_name")) + "&village_id=" + c.get("village_id"), (String) c.get("village_name")));
			b.append(link("http://community.html/#2", "进入社区"));
			// the O2O merchant classes, and the merchants serving this community (all of them on the O2O tab)
			for (Map<String, Object> c : (List<Map<String, Object>>) db.o2o.get("classes"))
				b.append(link("http://merchant.html/?class_id=" + c.get("class_id") + "&class_name=" + enc(c.get("class_name")), (String) c.get("class_name")));
			for (Map<String, Object> s : db.o2oStores)
				if (v == null || ((List<Object>) s.get("villages")).contains(v.get("village_id")))
					b.append(link("http://merchant_info.html/?store_id=" + s.get("store_id"), (String) db.store((String) s.get("store_id")).get("store_name")));
			return ShopServer.Raw.html(html(title, b.toString()));
		}
		if (name.equals("store.html")) { // ShopInfoWebViewActivity: the store's goods
			Map<String, Object> s = db.store(p.get("store_id"));
			for (Map<String, Object> g : db.goods)
				if (s != null && s.get("store_id").equals(g.get("store_id")))
					b.append(link("http://jump/2#" + g.get("goods_id"), g.get("goods_name") + " ￥" + g.get("goods_price")));
			return ShopServer.Raw.html(html(s == null ? "店铺" : (String) s.get("store_name"), b.toString()));
		}
		b.append(link("http://jump/category", "全部分类")).append(link("http://jump/2#101", "纯棉T恤"));
		return ShopServer.Raw.html(html(name.replace(".html", ""), b.toString()));
	}

	private static String enc(Object s) {
		return java.net.URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
	}

	private static String link(String href, String text) {
		return "<p><a href=\"" + href + "\">" + text + "</a></p>\n";
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>\n" + body + "</body></html>";
	}

	/** Reverse geocoding from the nearest seed city: the v2 form (status 0) or the old form (status "OK"). */
	private static Object geocode(Db db, String location, boolean old) {
		double lat = 0, lng = 0;
		try {
			String[] ll = location.split(",");
			lat = Double.parseDouble(ll[0].trim());
			lng = Double.parseDouble(ll[1].trim());
		} catch (Exception e) {
			return Json.obj("status", old ? "INVALID_PARAMETERS" : 2, "message", "bad location");
		}
		// Unlike Baidu's reverse geocoder, which resolves the given coordinates to the address at
		// that point, this stub picks the seed city in db.cities with the smallest squared
		// latitude-plus-longitude difference and returns that city's fixed province, city,
		// district and street. Any location therefore maps to one of the seeded addresses, however
		// far away it is. For example, a point halfway between two seed cities gets the fields of
		// whichever one is marginally nearer. The latitude and longitude in the result are the
		// parsed input, not the city's own coordinates.
		Map<String, Object> best = null;
		double bd = Double.MAX_VALUE;
		for (Map<String, Object> c : db.cities) {
			double dy = ((Number) c.get("lat")).doubleValue() - lat, dx = ((Number) c.get("lng")).doubleValue() - lng;
			if (dx * dx + dy * dy < bd) {
				bd = dx * dx + dy * dy;
				best = c;
			}
		}
		Map<String, Object> comp = Json.obj("province", best.get("province"), "city", best.get("city_name"),
				"district", best.get("district"), "street", best.get("street"));
		String addr = "" + best.get("province") + (best.get("province").equals(best.get("city_name")) ? "" : best.get("city_name"))
				+ best.get("district") + best.get("street");
		return Json.obj("status", old ? "OK" : 0, "result", Json.obj("location", Json.obj("lat", lat, "lng", lng),
				"addressComponent", comp, "formatted_address", addr, "cityCode", best.get("city_id")));
	}
}
