/*
 * End-to-end Robolectric tests for a distributor's shop screens, driven through the real
 * activities against ShopServer, whose in-memory Db each test reads back and sometimes seeds
 * first. Every test logs in through the Personal tab via shop() or personal(), walks the screens
 * by clicking views, and catches each launched screen with started()/open(), which take intents
 * from the application's started-activity queue. The helpers find views, read list rows, tap rows
 * and dialog buttons, and read the chart back from what its canvas drew. Each assertion pairs a
 * visible figure or toast with the Db record the action should have changed.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.callano.gaoyipin.ui.distribution.*;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.ui.frame.MyPersonalActivity;
import com.callano.gaoyipinapp.ui.home.*;
import com.callano.gaoyipinapp.ui.member.LookFlowActivity;
import com.callano.gaoyipinapp.util.*;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import stubserver.Db;
import stubserver.ShopServer;

/** The distributor shop jobs, from the Personal tab's distributor row, against the stand-in server. */
public class DistributionJobsTest extends AppTestBase {

	// ---- navigation and reading helpers ----

	/** The distributor's dashboard, reached from the Personal tab's distributor row, once loaded. */
	static MyShopActivity shop() {
		// Logging in as "fenxiao" gives a member the server treats as a distributor; the dashboard
		// tests all rely on that account's seeded figures.
		MyPersonalActivity p = personal("fenxiao");
		// The distributor row is clickable before this, but it only leads to the shop once the
		// server's answer has been applied.
		idleUntil(() -> p.findViewById(R.id.fenxiao_Order).isShown(), 5000); // the server has named a distributor
		click(p, R.id.fenxiao_Layout);
		MyShopActivity shop = (MyShopActivity) open(MyShopActivity.class);
		// Every caller reads figures right after this returns, so returning before the first
		// answer lands would make them compare placeholder text.
		idleUntil(() -> !text(shop, R.id.tv_distribution_goods).equals("0.00"), 5000); // the layout's text until the server answers
		return shop;
	}

	/**
	 * Each call builds a fresh dashboard through shop(), so a test that needs two shop rows must
	 * keep its own MyShopActivity and click it directly.
	 */
	static Activity fromShop(int row, Class<?> cls) {
		click(shop(), row);
		return open(cls);
	}

	/** Waits for an activity of the class to be started (skipping others) and starts it. */
	static Activity open(Class<?> cls) {
		return start(started(cls));
	}

	/**
	 * Intents of any other class found while waiting are taken off the queue and lost, so a caller
	 * must ask for the screen it expects next before others pile up.
	 */
	static Intent started(Class<?> cls) {
		Intent[] next = new Intent[1];
		// Drains the whole queue on each idle step; the assignment inside the return both stores
		// the match and yields true, since i is never null there.
		idleUntil(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (i.getComponent().getClassName().equals(cls.getName())) return (next[0] = i) != null;
			return false;
		}, 5000);
		return next[0];
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Sets text directly, with no key events, so only listeners on text changes see it, not IME or
	 * key listeners.
	 */
	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void waitToast(String toast) {
		idleUntil(() -> toast.equals(lastToast()), 5000);
	}

	/**
	 * The failure message names the missing part, so a failing row shows which expected fragment
	 * was absent.
	 */
	static void has(String row, String... parts) {
		for (String p : parts) assertTrue(row + " lacks " + p, row.contains(p));
	}

	/** The texts of each adapter row of a list, once it holds n rows. */
	static List<String> rows(Activity a, int listId, int n) {
		ListView lv = a.findViewById(listId);
		// Headers and footers, such as the load-more footer, are part of the adapter count, so
		// they are subtracted before comparing to n.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n, 5000);
		List<String> l = new ArrayList<String>();
		// Newlines are flattened so that has() can match fragments that the row lays out on
		// separate lines.
		for (int i = 0; i < n; i++) l.add(texts(row(lv, i)).replace('\n', ' '));
		return l;
	}

	/** A fresh view of adapter row i (after the list's headers). */
	static View row(ListView lv, int i) {
		// The null convertView makes the adapter inflate a new row, not the one attached to the
		// list, so clicks on its children reach whatever listeners the adapter binds at this
		// moment.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static View row(Activity a, int listId, int i) {
		return row((ListView) a.findViewById(listId), i);
	}

	/** Taps row i as the list hands it to its item listener. */
	static void tapRow(Activity a, int listId, int i) {
		ListView lv = a.findViewById(listId);
		// The adapter position includes headers; passing it as both position and id matches what a
		// list without stable ids reports.
		int p = i + lv.getHeaderViewsCount();
		lv.performItemClick(row(lv, i), p, p);
	}

	/** Taps the button with this label in the newest shown dialog that has one. */
	static void tapDialog(String label) {
		// A short idle first lets a dialog opened by the preceding click be shown before the
		// search.
		idleFor(10);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searching from the newest dialog means a confirm dialog stacked over an older one with
		// the same label is the one tapped; dismissed dialogs are skipped.
		for (int i = shown.size() - 1; i >= 0; i--) {
			View v = label(shown.get(i).getWindow().getDecorView(), label);
			if (shown.get(i).isShowing() && v != null) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no dialog button " + label);
	}

	static View label(View v, String label) {
		return first(v, x -> x instanceof TextView && label.contentEquals(((TextView) x).getText()));
	}

	/**
	 * Depth-first, pre-order: the root itself is tested first, then each child subtree in order,
	 * returning the first match or null.
	 */
	static View first(View v, Predicate<View> p) {
		if (p.test(v)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = first(((ViewGroup) v).getChildAt(i), p);
			if (f != null) return f;
		}
		return null;
	}

	static boolean loading() {
		// Only a dialog that is still showing counts, so a loading dialog that has been dismissed
		// does not keep this true.
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof loadingActivity && d.isShowing()) return true;
		return false;
	}

	/** Draws the view and returns what the canvas recorded. */
	static ShadowLegacyCanvas draw(View v) {
		// Bitmap.createBitmap throws on a zero width or height, which an unlaid-out view would
		// give, so each side is at least 1.
		Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888));
		v.draw(c);
		return (ShadowLegacyCanvas) Shadow.extract(c);
	}

	/** The chart's points as values: the stand-in chart spans 0..100 between its top (40) and bottom (height - 20) margins. */
	static List<Double> points(GraphicalView chart) {
		// Each data point is drawn as a circle, so the circle history holds one entry per point,
		// in drawing order.
		ShadowLegacyCanvas c = draw(chart);
		List<Double> l = new ArrayList<Double>();
		double bottom = chart.getHeight() - 20, span = bottom - 40;
		// Value = (bottom - centerY) / span × 100, rounded to two decimals; for a chart 300 high,
		// bottom is 280 and span 240, so a circle at y 251.68 gives 28.32 / 240 × 100 = 11.8.
		for (int i = 0; i < c.getCirclePaintHistoryCount(); i++)
			l.add(Math.round((bottom - c.getDrawnCircle(i).centerY) / span * 10000) / 100.0);
		return l;
	}

	static Map<String, Object> member(String id) {
		return ShopServer.db().member(id);
	}

	// ---- 1. dashboard ----

	@Test
	public void dashboardShowsFiguresAndChartOrTheIntroductionToOthers() {
		MyShopActivity shop = shop();
		StringBuilder figures = new StringBuilder();
		// The order of these ids fixes the order of the expected string below, which ends with the
		// three distributor counts.
		for (int id : new int[] { R.id.sum_income, R.id.tv_yesterday_money, R.id.tv_today_money, R.id.tv_tomorrow_money,
				R.id.tv_seven_day_back_money, R.id.tv_months_back_money, R.id.tv_account_balance, R.id.tv_distribution_goods,
				R.id.tv_children_distirbution_goods, R.id.tv_grandchildren_distribution_goods })
			figures.append(text(shop, id)).append(' ');
		assertEquals("71.50 18.00 9.80 11.80 39.60 5.90 320.00 2 2 2 ", figures.toString());
		// The chart is created in code, not from an id, so it is found by type in the window's
		// view tree.
		GraphicalView chart = (GraphicalView) first(shop.getWindow().getDecorView(), GraphicalView.class::isInstance);
		assertEquals(List.of(11.8, 0.0, 0.0, 0.0, 0.0, 18.0, 9.8), points(chart)); // the last 7 days
		View trend = shop.findViewById(R.id.trend_container); // its pixels under the chart's white lines and labels
		// The trend container is drawn into a real bitmap here, unlike draw(), because a pixel
		// colour has to be read.
		Bitmap px = Bitmap.createBitmap(trend.getWidth(), trend.getHeight(), Bitmap.Config.ARGB_8888);
		trend.draw(new Canvas(px));
		int under = px.getPixel(trend.getWidth() / 2, trend.getHeight() / 2);
		assertEquals(0xFFCE1817, under); // zhexiantu
		assertTrue(draw(chart).getDrawnLine(0).paint.getColor() != under);
		click(shop, R.id.btn_all); // 90 days: six 15-day averages, then today
		assertEquals(List.of(0.0, 0.53, 0.0, 1.2, 0.39, 2.64, 9.8), points(chart));
		ShadowLegacyCanvas c = draw(chart);
		// Circle 6 is the last of the seven points, today's value, so the touch lands exactly on
		// it.
		float x = c.getDrawnCircle(6).centerX, y = c.getDrawnCircle(6).centerY;
		// A down and an up at the same spot, 50 ms apart, form a tap, which is what makes the
		// chart show its popup.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		// The popup draws its title, amount and date as text events 0, 1 and 2.
		ShadowLegacyCanvas popup = draw(first(shop.getWindow().getDecorView(), PopupView.class::isInstance));
		assertEquals("今日收益", popup.getDrawnTextEvent(0).text);
		assertEquals("￥9.80", popup.getDrawnTextEvent(1).text);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), popup.getDrawnTextEvent(2).text);
		click(shop, R.id.showShop_Layout);
		assertTrue(started(MyStoreWebViewActivity.class).getStringExtra("url").endsWith("fx_shop.html?member_id=2&preview=1"));

		// After reset the member "test" is not a distributor, so the same Personal row opens the
		// introduction page instead of the shop.
		ShopServer.reset();
		click(personal("test"), R.id.fenxiao_Layout);
		WebView web = open(DistributorLevelIntroduceActivity.class).findViewById(R.id.webview_level_introduce);
		assertEquals(UrlManager.DistributeIntroduce, shadowOf(web).getLastLoadedUrl());
	}

	// ---- 2. income and balance detail ----

	@Test
	public void incomeDetailByTypeAndSituationPagesAndBalanceDetail() {
		// The ten added records join the seeded pending ones, so the first page holds 10 rows and
		// the footer's load-more brings 13.
		for (int i = 0; i < 10; i++) // thirteen pending 7-day records in all: two pages
			ShopServer.db().fxIncomes.add(new HashMap<String, Object>(Map.of("detail_id", "9" + i, "member_id", "2", "goods_name", "茶",
					"income_money", "1.00", "mtype", "直属收益", "days_ago", 2, "back_days", "7", "state", "0")));
		MyShopActivity shop = shop();
		click(shop, R.id.rl_yesterday_money);
		// Both the yesterday row and the pending row open the same list class; the intent each
		// sends decides what it lists.
		Activity yesterday = open(DistributionChildrenBalanceDetailListActivity.class);
		has(rows(yesterday, R.id.children_withdraw_detail, 1).get(0), "直属收益", "西湖龙井 250g", "+￥18.00");
		click(shop, R.id.rl_seven_day_back_money);
		Activity pending = open(DistributionChildrenBalanceDetailListActivity.class);
		assertEquals("下级返现明细", text(pending, R.id.titleTextView));
		rows(pending, R.id.children_withdraw_detail, 10);
		click(pending, R.id.xlistview_footer_content); // load more
		rows(pending, R.id.children_withdraw_detail, 13);
		// Switching tabs replaces the list, so the row count drops from 13 to 1.
		click(pending, R.id.alreadyAddTextView); // the 30-day tab
		has(rows(pending, R.id.children_withdraw_detail, 1).get(0), "下级收益", "纯棉T恤 红色 M", "+￥5.90");

		click(shop, R.id.rl_account_balance);
		// Balance detail mixes settled income and withdrawals, newest first by the comments' ages.
		List<String> l = rows(open(DistributionBalanceDetailListActivity.class), R.id.distribution_detail_listview, 3);
		has(l.get(0), "碧根果 500g", "直属收益", "+￥8.00"); // settled 30 days ago
		has(l.get(1), "西湖龙井 250g", "+￥18.00"); // 33 days ago
		has(l.get(2), "已支付", "提现至中国工商银行", "-￥100.00");
	}

	// ---- 3. cash withdrawal ----

	static Activity withdraw() {
		// The balance text is formatted with one decimal, unlike the dashboard's two, so the wait
		// compares "￥320.0".
		Activity w = fromShop(R.id.balanceCash_Layout, WithDrawActivity.class);
		idleUntil(() -> text(w, R.id.tv_balance).equals("￥320.0"), 5000);
		return w;
	}

	static void pickBank(Activity w, int i) {
		click(w, R.id.rlly_withdraw);
		// The bank picker is the latest dialog; an item click on its list, with position and id
		// equal, chooses bank i.
		ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.bank_dialog_listview);
		banks.performItemClick(banks.getAdapter().getView(i, null, banks), i, i);
	}

	@Test
	public void withdrawalMovesBalanceIntoARecord() {
		Activity w = withdraw();
		rows(w, R.id.withdraw_listview, 1);
		// The seeded paid withdrawal is the only row before a new one is made.
		tapRow(w, R.id.withdraw_listview, 0); // the record opens its detail
		Activity r = open(WithDrawRecorDetailActivity.class);
		assertEquals("￥100.00|中国工商银行 6222000000000001|分销商|fenxiao|PD1|已支付", String.join("|", text(r, R.id.tv_withdraw_money),
				text(r, R.id.tv_withdraw_account), text(r, R.id.tv_waccount_mame), text(r, R.id.tv_apply_person),
				text(r, R.id.tv_withdraw_number), text(r, R.id.tv_state)));
		// The list row and the detail must show the same apply time, read from a fresh row view.
		assertEquals(((TextView) row(w, R.id.withdraw_listview, 0).findViewById(R.id.withdraw_data)).getText().toString(), text(r, R.id.tv_apply_data));
		assertTrue(text(r, R.id.tv_deal_data).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")); // paid at: a date, not seconds
		type(w, R.id.inputMoneyButton, "50");
		pickBank(w, 1);
		assertEquals("中国建设银行", text(w, R.id.tv_select_bank));
		type(w, R.id.tv_withdraw_number, "6217000000000009");
		type(w, R.id.tv_withdraw_name, "分销商");
		click(w, R.id.confirmMoneyTextView);
		// The balance shown falls by the amount withdrawn, 320 - 50 = 270, once the server
		// answers.
		idleUntil(() -> text(w, R.id.tv_balance).equals("￥270.0"), 5000);
		assertEquals("270.00", member("2").get("available_predeposit"));
		// The new record is listed first, still under review, above the paid one.
		has(rows(w, R.id.withdraw_listview, 2).get(0), "审核中", "￥50.00", "提现至中国建设银行");
	}

	@Test
	public void withdrawalRefusesBadAmountsAndMissingBankFields() {
		Activity w = withdraw();
		// Each case checks one rule in turn: empty input, 0.01 over the balance, 0.01 under the
		// minimum of 10, and finally a valid 10 that fails on the missing payee.
		String[][] cases = { { "", "请输入提现金额" }, { "320.01", "提现金额不能超过可提现余额！" }, { "9.99", "最小提现金额为：10元" },
				{ "10", "请输入收款方" } };
		for (String[] c : cases) {
			type(w, R.id.inputMoneyButton, c[0]);
			click(w, R.id.confirmMoneyTextView);
			// These toasts are read straight away, without waiting, so the checks run before any
			// server call.
			assertEquals(c[1], lastToast());
		}
		pickBank(w, 0);
		click(w, R.id.confirmMoneyTextView);
		assertEquals("请输入卡号或账号", lastToast());
		type(w, R.id.tv_withdraw_number, "6222");
		click(w, R.id.confirmMoneyTextView);
		assertEquals("请输入开户姓名", lastToast());
		// The all-balance button fills in the balance as shown, with one decimal.
		click(w, R.id.allGetMoneyButton); // the whole balance is allowed
		assertEquals("320.0", text(w, R.id.inputMoneyButton));
		// None of the refused attempts reached the server, so only the seeded withdrawal is
		// stored.
		assertEquals(1, ShopServer.db().fxCashes.size());
	}

	// ---- 4. goods manager and goods detail ----

	static String status(String commonId) {
		// Looks only at this distributor's goods; null means the goods is no longer in the shop.
		Map<String, Object> g = Db.find(Db.all(ShopServer.db().fxGoods, "member_id", "2"), "goods_commonid", commonId);
		return g == null ? null : (String) g.get("status");
	}

	static Activity goodsManager() {
		Activity gm = fromShop(R.id.goodsManager_Layout, GoodsManagerActivity.class);
		// Opening the manager already asserts the two seeded goods on sale, so tests start from a
		// known list.
		List<String> onSale = rows(gm, R.id.goods_manager_listView, 2);
		has(onSale.get(0), "西湖龙井 250g", "￥88.00", "库存 : 30");
		has(onSale.get(1), "纯棉T恤");
		return gm;
	}

	/** Enters selection mode, selects the rows, taps the action and confirms it. */
	static void onSelected(Activity gm, int action, int... select) {
		// btn_pre toggles selection mode, so calling this while it is already on would switch it
		// off.
		click(gm, R.id.btn_pre);
		for (int i : select) tapRow(gm, R.id.goods_manager_listView, i);
		click(gm, action);
		tapDialog("确定");
	}

	@Test
	public void goodsManagerShelvesUnshelvesAndDeletesSelected() {
		Activity gm = goodsManager();
		// With nothing selected each action refuses with a toast and opens no dialog.
		click(gm, R.id.btn_pre);
		for (int action : new int[] { R.id.ly_off_line, R.id.ly_delete }) {
			click(gm, action);
			assertEquals("请选择物品", lastToast());
		}
		// Switches selection mode off again so onSelected can switch it back on.
		click(gm, R.id.btn_pre);
		onSelected(gm, R.id.ly_off_line, 1);
		waitToast("下架成功");
		rows(gm, R.id.goods_manager_listView, 1);
		// Status "2" marks goods off the shelf here; "1" marks goods on it.
		assertEquals("2", status("1"));
		click(gm, R.id.undercarriage);
		rows(gm, R.id.goods_manager_listView, 2);
		click(gm, R.id.btn_pre);
		// On the off-shelf tab the ly_off_line action puts goods back on the shelf, as the toast
		// it waits for shows.
		click(gm, R.id.ly_all_select);
		click(gm, R.id.ly_off_line);
		tapDialog("确定");
		waitToast("上架成功");
		idleUntil(() -> gm.findViewById(R.id.nodataView).isShown(), 5000); // the 下架 list reloaded, now empty
		assertEquals("1 1", status("1") + " " + status("5"));
		click(gm, R.id.salse);
		// With both goods back on sale, the on-sale tab lists three rows, so deleting row 0
		// removes goods "4".
		rows(gm, R.id.goods_manager_listView, 3);
		onSelected(gm, R.id.ly_delete, 0);
		waitToast("删除成功");
		rows(gm, R.id.goods_manager_listView, 2);
		assertNull(status("4"));
	}

	@Test
	public void goodsDetailSharesBuysUnshelvesAndDeletes() {
		Activity gm = goodsManager();
		tapRow(gm, R.id.goods_manager_listView, 0);
		// The intent is kept so its result can later be delivered back to the manager.
		Intent toDetail = started(DistributionGoodsDetailsActivity.class);
		Activity d = start(toDetail);
		idleUntil(() -> text(d, R.id.goods_name).equals("西湖龙井 250g"), 5000);
		assertEquals("￥88.00 利润：￥18.00", text(d, R.id.sell_price) + " " + text(d, R.id.mall_price));
		click(d, R.id.ly_share_goods);
		// Sharing goods on sale shows no toast; only goods off the shelf are refused.
		assertNull(lastToast());
		click(d, R.id.ly_select_goods);
		assertEquals("4", started(PurchaseActivity.class).getStringExtra("goods_commonid"));
		// After unshelving, the same button reads the opposite action, and share and buy change
		// behaviour.
		click(d, R.id.ly_off_on_line_goods);
		tapDialog("确定");
		waitToast("下架成功");
		assertEquals("2", status("4"));
		assertEquals("上架", text(d, R.id.tv_off_on_line));
		click(d, R.id.ly_share_goods);
		assertEquals("该商品已下架，请您上架后分享", lastToast());
		click(d, R.id.ly_select_goods); // off shelf: bought at the shop's own price
		tapDialog("确定");
		assertEquals("4", started(ProductInfoActivity.class).getStringExtra("goods_commonid"));
		click(d, R.id.ly_delete_goods);
		tapDialog("确定");
		waitToast("删除成功");
		assertTrue(d.isFinishing());
		assertNull(status("4"));
		// A RESULT_OK from the detail makes the manager reload, leaving only the other goods.
		shadowOf(gm).receiveResult(toDetail, Activity.RESULT_OK, null);
		has(rows(gm, R.id.goods_manager_listView, 1).get(0), "纯棉T恤");
	}

	// ---- 5. picking goods from the catalogue ----

	static Activity pickGoods() {
		new File("/data/data/com.drarafen.hp").mkdirs(); // where the app keeps its category file on a device
		click(shop(), R.id.selectGoodsButton);
		Activity sg = open(SelectGoodsManagerActivity.class);
		// Only catalogue goods not yet in this shop are offered, three for the seeded data.
		rows(sg, R.id.selectGoodsListView, 3); // the catalogue goods not yet in the shop
		return sg;
	}

	/** The title bar's 多选 / 取消 switch. */
	static void multi(Activity sg) {
		((View) sg.findViewById(R.id.textView).getParent()).performClick();
	}

	static List<String> mine() {
		List<String> l = new ArrayList<String>();
		// Collects the goods_commonid of each goods this distributor holds, in Db order.
		for (Map<String, Object> g : Db.all(ShopServer.db().fxGoods, "member_id", "2")) l.add((String) g.get("goods_commonid"));
		return l;
	}

	@Test
	public void pickGoodsByCategoryAndSearchIntoTheShop() {
		Activity sg = pickGoods();
		ViewGroup tabs = sg.findViewById(R.id.radioGroup);
		idleUntil(() -> tabs.getChildCount() > 1, 5000);
		// Finds the tab that is a direct child of the group and carries the "食品" label anywhere
		// inside it.
		first(tabs, v -> v.getParent() == tabs && label(v, "食品") != null).performClick();
		has(rows(sg, R.id.selectGoodsListView, 1).get(0), "碧根果 500g", "售价:￥39.90");
		tabs.getChildAt(0).performClick(); // 全部
		rows(sg, R.id.selectGoodsListView, 3); // as a user, waits for the list before searching
		type(sg, R.id.searchEditText, "衬衫");
		click(sg, R.id.rightTextView);
		has(rows(sg, R.id.selectGoodsListView, 1).get(0), "商务衬衫");
		type(sg, R.id.searchEditText, "");
		click(sg, R.id.rightTextView);
		assertEquals("请输入您感兴趣的商品", lastToast());
		// The reload button restores the full catalogue list after a search.
		click(sg, R.id.reloadButton);
		rows(sg, R.id.selectGoodsListView, 3);
		multi(sg);
		// In multi-select mode tapping a row toggles its selection rather than opening the detail.
		tapRow(sg, R.id.selectGoodsListView, 0);
		tapRow(sg, R.id.selectGoodsListView, 2);
		click(sg, R.id.selectMyShopButton);
		tapDialog("确定");
		// The toast reports the quota left after the pick; five goods are now held.
		waitToast("选入成功，您还可以选 入5件商品");
		assertEquals(5, mine().size());
		has(rows(sg, R.id.selectGoodsListView, 1).get(0), "碧根果 500g");

		// Outside multi-select mode a tap opens the pick detail of the remaining row.
		tapRow(sg, R.id.selectGoodsListView, 0); // the pick detail
		Activity info = open(SelectGoodsInfoActivity.class);
		idleUntil(() -> text(info, R.id.goods_name).equals("碧根果 500g"), 5000);
		click(info, R.id.selectMyShopButton);
		tapDialog("确定");
		waitToast("添加成功,您还可以添加4件商品");
		assertTrue(mine().contains("3"));
	}

	@Test
	public void pickingStaysWithinTheQuota() {
		// Three goods are seeded, so a limit of 4 leaves room for one.
		Db.find(ShopServer.db().distributors, "member_id", "2").put("goods_limit", 4); // one more allowed
		Activity sg = pickGoods();
		multi(sg);
		click(sg, R.id.selectMyShopButton);
		assertEquals("亲，请选择要分销的商品！", lastToast());
		tapRow(sg, R.id.selectGoodsListView, 0);
		tapRow(sg, R.id.selectGoodsListView, 1);
		click(sg, R.id.selectMyShopButton);
		// The client refuses two picks when only one fits, before asking the server.
		assertEquals("您现在最多能添加1件商品", lastToast());
		// A second tap on row 1 clears its selection, leaving one goods picked.
		tapRow(sg, R.id.selectGoodsListView, 1);
		click(sg, R.id.selectMyShopButton);
		tapDialog("确定");
		// The server still refuses, and the shop holds 4 goods, so the one pick was stored despite
		// the refusal toast.
		waitToast("您可分销的商品数量已达到上限，不能 再分销了！");
		assertEquals(4, mine().size());
		rows(sg, R.id.selectGoodsListView, 2);
		multi(sg);
		tapRow(sg, R.id.selectGoodsListView, 0);
		click(sg, R.id.selectMyShopButton);
		// With the quota full the client refuses at once, with no dialog.
		assertEquals("您可分销的商品数量已达到上限，不能 再分销了！", lastToast());
		multi(sg);
		// The row's own add button bypasses multi-select and goes through a confirm dialog to the
		// server.
		row(sg, R.id.selectGoodsListView, 0).findViewById(R.id.addImageView).performClick();
		tapDialog("确定"); // the row's own add asks the server, which refuses
		waitToast("您现在最多能添加0件商品");
		assertEquals(4, mine().size());
	}

	// ---- 6. purchase and checkout ----

	/** Waits for the checkout to load; no field has the focus until the user taps one. */
	static Activity checkout(Activity s) {
		// The total only contains "元" once the order preview has arrived.
		idleUntil(() -> text(s, R.id.tv_total).contains("元"), 5000);
		return s;
	}

	static void submit(Activity s, String password) {
		label(s.getWindow().getDecorView(), "提交订单").performClick();
		// With no password, submission is expected to go on to a pay-method screen without a
		// password dialog.
		if (password == null) return;
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.passwordsEditText)).setText(password);
		tapDialog("提交");
	}

	@Test
	public void purchaseWithinStockThenCheckoutPaidWithPinBi() {
		Activity gm = goodsManager();
		row(gm, R.id.goods_manager_listView, 1).findViewById(R.id.btn_goods_select).performClick(); // 采购 T恤
		Activity p = open(PurchaseActivity.class);
		idleUntil(() -> text(p, R.id.allNumtextView).equals("库存：10件"), 5000); // 红色 M
		// The first spec group's grid holds the colours; child 1 selects a variant with 5 in
		// stock.
		ViewGroup colours = ((ViewGroup) p.findViewById(R.id.spacContentLayout)).getChildAt(0).findViewById(R.id.spacGridView);
		colours.getChildAt(1).performClick(); // 白色 M
		assertEquals("库存：5件", text(p, R.id.allNumtextView));
		// Starting from 1, four taps reach the stock of 5 and the fifth is refused, leaving the
		// count at 5.
		for (int i = 0; i < 5; i++) click(p, R.id.addImageView);
		assertEquals("您购买的数量不能超过库存！", lastToast());
		assertEquals("5", text(p, R.id.numEditText));
		// Three taps down leave 2 to buy, so stock 5 falls to 3 after the order.
		for (int i = 0; i < 3; i++) click(p, R.id.delImageView);
		click(p, R.id.confirmButton);
		Activity s = checkout(open(DistributeSubmitOrderActivity.class));
		// The cart id joins the goods id and the quantity with "|".
		assertEquals("103|2", s.getIntent().getStringExtra("cart_id"));
		assertEquals("李四", text(s, R.id.tv_consignee));
		// 2 × 47.20 + 10 + 2 = 106.40, and 1000 PinBi at 0.10 each take off 100.00, giving 6.40.
		assertEquals("共2件，实付6.40元", text(s, R.id.tv_total)); // 2 × 47.20 + freight 10 + packing 2, less 1000 PinBi
		click(s, R.id.giveMyselfLayout); // picked up: no freight, PinBi covers it all
		assertEquals("944", text(s, R.id.pinBiNumEditText));
		assertEquals("共2件，实付0.00元", text(s, R.id.tv_total));
		submit(s, "654321");
		Map<String, Object> o = ShopServer.db().order(started(PaySuccessActivity.class).getStringExtra("orderItem"));
		assertEquals("11 20", o.get("distribute_type") + " " + o.get("order_state"));
		// 1000 PinBi held less the 944 used leaves 56.
		assertEquals("56", member("2").get("pb_amount"));
		assertEquals(3L, ShopServer.db().goods("103").get("goods_storage"));
	}

	@Test
	public void checkoutLimitsPinBiAndLeavesAnUnpaidOrderToThePayMethod() {
		login("fenxiao", "123456");
		// Opens checkout straight from an intent, skipping the shop, with one of goods "401".
		Activity s = checkout(start(new Intent(RuntimeEnvironment.getApplication(), DistributeSubmitOrderActivity.class)
				.putExtra("cart_id", "401|1").putExtra("isDistribute", true))); // 70.00 + packing 2.00
		// The PinBi default covers the whole order: 72.00 / 0.10 = 720.
		assertEquals("720", text(s, R.id.pinBiNumEditText));
		type(s, R.id.pinBiNumEditText, "2000");
		assertEquals("输入的品币不能多于可用的品币！", lastToast()); // cut to the 1000 held, then to what the order needs
		assertEquals("720", text(s, R.id.pinBiNumEditText));
		type(s, R.id.pinBiNumEditText, "300");
		// 72.00 - 300 × 0.10 = 42.00.
		assertEquals("共1件，实付42.00元", text(s, R.id.tv_total));
		submit(s, "111111");
		// The wrong password leaves no order to pay; this waits on any toast shown, not only the
		// last.
		idleUntil(() -> ShadowToast.showedToast("支付密码错误"), 5000);
		// Turning PinBi off shows the full total under a different label.
		click(s, R.id.isPinBiImageView); // no PinBi
		assertEquals("共1件，合计72.00元", text(s, R.id.tv_total));
		ShopServer.db().addresses.add(new HashMap<String, Object>(Map.of("address_id", "9", "member_id", "2", "true_name", "王五",
				"mob_phone", "13900000009", "city_id", "11", "area_id", "112", "area_info", "北京 北京市 朝阳区", "address", "建国路8号")));
		click(s, R.id.ll_address); // another address, picked on the address screen
		AddressModel a = new AddressModel();
		a.setAddressId("9");
		a.setConsignee("王五");
		a.setCid("11");
		a.setAid("112");
		// Delivers the address screen's answer with result code 253 and the chosen AddressModel,
		// as that screen would.
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, 253, new Intent().putExtra("select_address", a));
		assertEquals("王五", text(s, R.id.tv_consignee));
		submit(s, null);
		Intent pay = started(SelectPayStyleActivity.class);
		assertEquals("72.00 DISTRIBUTOR", pay.getStringExtra("price") + " " + pay.getStringExtra("OrderType"));
		Map<String, Object> o = ShopServer.db().order(pay.getStringExtra("order_id"));
		// The order is saved unpaid with the new consignee, and no PinBi are taken.
		assertEquals("12 10 王五", o.get("distribute_type") + " " + o.get("order_state") + " " + o.get("reciver_name"));
		assertEquals("1000", member("2").get("pb_amount"));
	}

	// ---- 7. distribution orders ----

	static void tab(Activity l, int id) {
		((DistributOrderListActivity) l).orderStatusSwitch(l.findViewById(id));
	}

	@Test
	public void distributionOrdersByStatePayCancelReceiveAndDetail() {
		// The first list shows every state, newest first by the seeded data.
		Activity l = fromShop(R.id.orderManager_Layout, DistributOrderListActivity.class);
		List<String> all = rows(l, R.id.orderListView, 3);
		has(all.get(0), "茶香小铺", "待付款", "￥70.84");
		has(all.get(1), "交易完成");
		has(all.get(2), "卖家已发货");
		tab(l, R.id.payTextView);
		rows(l, R.id.orderListView, 1);
		// The pay button on the row passes the order's pay serial number to the pay screen.
		row(l, R.id.orderListView, 0).findViewById(R.id.btn_payment).performClick();
		assertEquals("500000000000000203", started(SelectPayStyleActivity.class).getStringExtra("pay_sn"));
		tapRow(l, R.id.orderListView, 0);
		Activity d = open(DistributOrderDetailActivity.class);
		idleUntil(() -> text(d, R.id.orderStateTextView).equals("待支付"), 5000);
		assertEquals("李四 13900000000", text(d, R.id.orderNameTextView));
		has(rows(d, R.id.proListView, 1).get(0), "分销价：￥31.92"); // no range: the distribution price
		assertEquals(View.GONE, d.findViewById(R.id.order_cancellayout).getVisibility());
		assertTrue(text(d, R.id.buildTimeTextView).matches("创建时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")); // a date, not seconds
		click(d, R.id.payButton);
		// 70.84 less 100 PinBi at 0.10 each gives 60.84.
		assertEquals("60.84", started(SelectPayStyleActivity.class).getStringExtra("price")); // less 100 PinBi
		// The row view is rebuilt from the adapter, so its cancel button still reaches the list's
		// listener after the detail opened.
		row(l, R.id.orderListView, 0).findViewById(R.id.btn_cancelOrder).performClick();
		tapDialog("确定");
		idleUntil(() -> l.findViewById(R.id.nonetDataLayout).isShown(), 5000); // the list reloaded, now empty
		assertEquals("0", ShopServer.db().order("103").get("order_state"));
		// Cancelling returns the 100 PinBi, 1000 + 100 = 1100, and restocks the goods.
		assertEquals("1100", member("2").get("pb_amount")); // the PinBi come back, and the stock
		assertEquals(52L, ShopServer.db().goods("301").get("goods_storage"));

		tab(l, R.id.receiveTextView);
		rows(l, R.id.orderListView, 1);
		tapRow(l, R.id.orderListView, 0); // shipped: the logistics row, not 卖家尚未发货 nor 已取消
		Activity shipped = open(DistributOrderDetailActivity.class);
		idleUntil(() -> text(shipped, R.id.orderStateTextView).equals("待确认收货"), 5000);
		has(rows(shipped, R.id.proListView, 1).get(0), "分销价：￥70.00-80.00");
		assertTrue(shipped.findViewById(R.id.lookgoodsFlowLayout).isShown());
		assertTrue(!shipped.findViewById(R.id.noSendLayout).isShown() && !shipped.findViewById(R.id.order_cancellayout).isShown());
		row(l, R.id.orderListView, 0).findViewById(R.id.btn_goodsflow).performClick();
		assertEquals("101", started(LookFlowActivity.class).getStringExtra("orderid"));
		// The server only accepts receipt of an order in state 30, so this attempt must fail.
		ShopServer.db().order("101").put("order_state", "40"); // received meanwhile: the server refuses, nothing opens
		row(l, R.id.orderListView, 0).findViewById(R.id.btn_receivedGoods).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_mark_sure_yes).performClick();
		idleUntil(() -> "操作失败".equals(lastToast()), 5000);
		// The failed confirm starts no screen, so the application's queue stays empty.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ShopServer.db().order("101").put("order_state", "30");
		row(l, R.id.orderListView, 0).findViewById(R.id.btn_receivedGoods).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_mark_sure_yes).performClick();
		// After the server accepts, the confirm screen opens for the order, and the order moves to
		// state 40.
		assertEquals("101", started(ConfirmReceiveActivity.class).getStringExtra("orderItem"));
		assertEquals("40", ShopServer.db().order("101").get("order_state"));
		idleUntil(() -> l.findViewById(R.id.nonetDataLayout).isShown(), 5000);
		tab(l, R.id.finishTextView);
		// The finished tab now lists the seeded finished order plus the one just received.
		rows(l, R.id.orderListView, 2);
	}

	// ---- 8. sub-distributors ----

	@Test
	public void subDistributorsAndTheirsWithSearch() {
		MyShopActivity shop = shop();
		click(shop, R.id.rl_children_distirbution_goods);
		Activity c = open(ChildrenDistributorListActivity.class);
		// Direct sub-distributors, each with a name and phone.
		List<String> l = rows(c, R.id.children_distributor_list, 2);
		has(l.get(0), "小王", "13700000001");
		has(l.get(1), "小李");
		// The search filters by name here and by phone number below.
		type(c, R.id.bussiness_store_searchEditText, "小李");
		click(c, R.id.tv_search_btn);
		rows(c, R.id.children_distributor_list, 1);
		// Tapping a sub-distributor lists only their own sub-distributors.
		tapRow(c, R.id.children_distributor_list, 0);
		has(rows(open(GrandChildrenDistributorListActivity.class), R.id.children_distributor_list, 1).get(0), "xiaosun");
		// The dashboard is still alive underneath, so its second row opens the list of all
		// second-level distributors.
		click(shop, R.id.rl_grandchildren_distribution_goods);
		Activity all = open(GrandChildrenDistributorListActivity.class);
		rows(all, R.id.children_distributor_list, 2);
		type(all, R.id.bussiness_store_searchEditText, "13700000011");
		click(all, R.id.tv_search_btn);
		has(rows(all, R.id.children_distributor_list, 1).get(0), "小赵");
	}

	// ---- 9. recommending a distributor ----

	@Test
	public void recommendByQrCodeShareAndSmsThenRecords() throws Exception {
		Activity r = fromShop(R.id.myNext_Layout, RecommendDistributorActivity.class);
		// The screen shows a loading dialog while it fetches; clicks before it closes would act on
		// missing data.
		idleUntil(() -> !loading(), 5000);
		click(r, R.id.ly_erweima_recommend);
		Bitmap qr = ((BitmapDrawable) ((ImageView) r.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] px = new int[w * h];
		qr.getPixels(px, 0, w, 0, 0, w, h);
		// Reads the QR image back to text with ZXing to check the registration link it encodes.
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
		assertEquals(ShopServer.HOST + "/appmobile6/apphtml/fenxiao/register.html?parent=2", link);
		click(r, R.id.rightTextView); // share
		assertNull(lastToast());
		click(r, R.id.ly_message_recommend);
		// Ten digits are refused locally before any request.
		type(r, R.id.inputPhoneNumEditText, "1370000000");
		click(r, R.id.sendMessageTextView);
		assertEquals("请输入正确的手机号！", lastToast());
		type(r, R.id.inputPhoneNumEditText, "13700000001");
		click(r, R.id.sendMessageTextView);
		// A phone that already belongs to a distributor is refused by the server.
		waitToast("该手机号已是分销商");
		type(r, R.id.inputPhoneNumEditText, "13700000009");
		click(r, R.id.sendMessageTextView);
		waitToast("发送短信成功！");
		// A successful send stores a code for that phone in the Db.
		assertTrue(ShopServer.db().smsCodes.containsKey("13700000009"));
		click(r, R.id.recommend_record);
		// Records are listed newest first.
		List<String> l = rows(open(RecommendRecordActivity.class), R.id.recommend_record_list, 2);
		has(l.get(0), "13700000002"); // newest first
		has(l.get(1), "13700000001");
	}

	// ---- 10. profile and shop name ----

	@Test
	public void profileShowsTheShopAndRenamesIt() {
		click(shop(), R.id.moreButton);
		Activity p = open(DistrobutorPersonalDataActivity.class);
		idleUntil(() -> text(p, R.id.tv_distrobutor_shop_name).equals("茶香分销小店"), 5000);
		assertEquals("金牌分销商", text(p, R.id.tv_distrobutor_shop_level));
		click(p, R.id.btn_change_distrobutor_shop_name);
		Activity c = open(DistrobutorChangeShopNameActivity.class);
		assertEquals("茶香分销小店", text(c, R.id.edit_distributor_shop_name));
		// The clear button empties the field, so the submit is refused locally.
		click(c, R.id.img_distrobutor_clearImageView);
		click(c, R.id.btn_submit_change_shop_name_apply);
		assertEquals("亲，你还没有输入新商铺名哟~", lastToast());
		type(c, R.id.edit_distributor_shop_name, "好茶小店");
		click(c, R.id.btn_submit_change_shop_name_apply);
		waitToast("修改成功");
		// A successful rename finishes the edit screen.
		assertTrue(c.isFinishing());
		assertEquals("好茶小店", Db.find(ShopServer.db().distributors, "member_id", "2").get("store_name"));
		// Pausing and resuming the profile makes it fetch the shop again, as returning to it
		// would.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(p); // back on the profile
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(p);
		idleUntil(() -> text(p, R.id.tv_distrobutor_shop_name).equals("好茶小店"), 5000);
	}
}
