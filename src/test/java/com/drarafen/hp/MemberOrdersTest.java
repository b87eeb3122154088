/*
 * Walks the member's order, refund, favourite, browse history, push message, points,
 * recommendation, shake and gift screens under Robolectric. Each test taps through the screens as
 * a user would and checks both what they show and what ShopServer.db() holds afterwards. The
 * static helpers at the top are also used by MemberOrdersRulesTest. They follow the queue of
 * started activities, read list rows past an XListView's header, make a screen reload and send
 * requests directly. Screens fill in after their requests, so tests wait with idleUntil. Opening a
 * screen with open() must come after the tap that starts it.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.callano.gaoyipinapp.dbhelper.FootprintDBHelper;
import com.callano.gaoyipinapp.sdk.baidupush.PushDetailActivity;
import com.callano.gaoyipinapp.ui.home.*;
import com.callano.gaoyipinapp.ui.member.*;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Db;
import stubserver.Json;
import stubserver.ShopServer;

/** The member's orders, refunds, favourites, records, points exchange, shake and gifts. */
public class MemberOrdersTest extends AppTestBase {

	/** Logged in: start -> a link of the Home page, as the web page hands it over. */
	static void homeLink(String url) {
		// The home WebView's client must return true, meaning the app takes over the link itself
		// instead of letting the page load it.
		login();
		android.webkit.WebView web = StartTest.current(StartTest.startToMain()).findViewById(R.id.homeWebView);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	/** The next started activity of the class (others started meanwhile are passed over). */
	static Intent started(Class<?> cls) {
		// A one-element array, because the lambda cannot assign a local variable.
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			// Each read removes the intent from the queue, so intents of other classes started
			// meanwhile are dropped for good. When the queue is empty, idleUntil runs the app and
			// tries again.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				// The assignment's result is the non-null intent, so the test returns true exactly
				// when the class matches.
				if (i.getComponent().getClassName().equals(cls.getName())) return (found[0] = i) != null;
			}
			return false;
		}, 5000);
		return found[0];
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Class<T> cls) {
		// The cast is unchecked; it holds because started() only returns an intent naming cls.
		return (T) start(started(cls));
	}

	/** Without an XListView's header and footer. */
	static ListAdapter adapter(AbsListView lv) {
		ListAdapter a = lv.getAdapter();
		// XListView wraps the list's adapter to add its header and footer. Unwrapping gives counts
		// and indices of the data rows alone, e.g. five orders count 5, not 7.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static View row(Activity a, int listId, int i) {
		AbsListView lv = a.findViewById(listId);
		// Waits for at least i + 1 rows; the null check covers the time before the screen has set
		// any adapter.
		idleUntil(() -> lv.getAdapter() != null && adapter(lv).getCount() > i, 5000);
		// Builds a fresh row view with no view to reuse, not the one on screen; tests read its
		// texts and click its buttons.
		return adapter(lv).getView(i, null, lv);
	}

	static void tapRow(Activity a, int listId, int position) {
		((AbsListView) a.findViewById(listId)).performItemClick(null, position, 0);
	}

	/** The user comes back to the screen. */
	static void resume(Activity a) {
		// Pausing first keeps the lifecycle in order, so the screen's resume work, such as
		// reloading, runs as it would on a real return.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String txt(Activity a, int id) {
		// Searching from the decor view finds views anywhere in the window.
		return text(a.getWindow().getDecorView(), id);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static View dialog(int id) {
		// The dialog most recently created, which tests use right after the tap that shows it.
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	static Map<String, Object> order(String id) {
		return ShopServer.db().order(id);
	}

	static Map<String, Object> member(String id) {
		return ShopServer.db().member(id);
	}

	static String key() {
		// The logged-in member's key as the application holds it, appended to direct requests.
		return ((GypApplication) RuntimeEnvironment.getApplication()).getKey();
	}

	/** A request to the stand-in server, as the app sends it. */
	static String api(String query) {
		try {
			// The request goes to the same base path the app uses, and the whole answer is read as
			// UTF-8 text.
			return new String(new java.net.URL("http://api.shop.example/appmobile6/index.php?" + query).openStream().readAllBytes(), "UTF-8");
		} catch (java.io.IOException e) {
			// The checked exception becomes an AssertionError, so a failed request fails the test
			// without a throws clause.
			throw new AssertionError(e);
		}
	}

	/** The address picker the screen started for a result: its first address. */
	static void pickAddress(Activity from) {
		// Takes the next start-for-result of this screen, so the tap that opens the picker must
		// come just before.
		IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
		Activity picker = start(pick.intent);
		row(picker, R.id.lv_addresslist, 0);
		// Position 0 here, with no header offset as on the order lists; tapping the address sets
		// the picker's result.
		tapRow(picker, R.id.lv_addresslist, 0);
		// Hands the picker's result code and intent back to the first screen as its activity
		// result.
		shadowOf(from).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static void push(String title, String text, String custom) {
		// Limiting the broadcast to the app's package delivers the notification click only to its
		// own receiver.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("title", title)
				.putExtra("description", text).putExtra("custom_content", custom));
		// Lets the receiver run and start whatever screen the message leads to.
		idleFor(10);
	}

	/** Personal tab -> all orders -> the detail of row i (newest first: order 2 shipped, order 1 unpaid). */
	static OrderDetailActivity detail(int i) {
		personal("test").findViewById(R.id.btn_check_all_orders).performClick();
		OrderListActivity all = open(OrderListActivity.class);
		row(all, R.id.lv_orderList, i);
		// i + 1, because the order list's header takes position 0.
		tapRow(all, R.id.lv_orderList, i + 1);
		OrderDetailActivity d = open(OrderDetailActivity.class);
		// An order number longer than five characters shows the detail has loaded its order.
		idleUntil(() -> txt(d, R.id.orderNumTextView).length() > 5, 5000);
		return d;
	}

	// ---- 1-3: order list, detail, logistics ----

	/** Unpaid list -> pay screen (unpaid); shipped list -> logistics page, confirm receipt -> reward. */
	@Test
	public void orderListPaysShowsLogisticsAndConfirmsReceipt() throws Exception {
		Activity p = personal("test");
		tap(p, R.id.unpayLayout);
		OrderListActivity unpaid = open(OrderListActivity.class);
		View row = row(unpaid, R.id.lv_orderList, 0);
		assertEquals("待付款", text(row, R.id.tv_orderState));
		row.findViewById(R.id.btn_payment).performClick();
		Activity pay = open(SelectPayStyleActivity.class);
		assertEquals("129.00", pay.getIntent().getStringExtra("price"));
		// No payment result is set for this first try, so the payment ends cancelled and the order
		// stays unpaid in state 10.
		tap(pay, R.id.confirmPayButton);
		idleUntil(pay::isFinishing, 5000);
		assertEquals("支付已取消", lastToast());
		assertEquals("10", order("1").get("order_state"));
		com.alipay.sdk.app.PayTask.setResultForTest("resultStatus={9000};memo={};result={}"); // Alipay's paid answer, set by this test alone
		row.findViewById(R.id.btn_payment).performClick();
		Activity paid = open(SelectPayStyleActivity.class);
		tap(paid, R.id.confirmPayButton);
		assertEquals("1", started(PaySuccessActivity.class).getStringExtra("orderItem"));
		// The pay screen closes itself with RESULT_PAID once the payment succeeded.
		assertEquals(List.of(true, SelectPayStyleActivity.RESULT_PAID), List.of(paid.isFinishing(), shadowOf(paid).getResultCode()));

		tap(p, R.id.unreceiveLayout);
		OrderListActivity shipped = open(OrderListActivity.class);
		row = row(shipped, R.id.lv_orderList, 0);
		row.findViewById(R.id.btn_goodsflow).performClick();
		LookFlowActivity flow = open(LookFlowActivity.class);
		String url = shadowOf((android.webkit.WebView) flow.findViewById(R.id.lookflowWebView)).getLastLoadedUrl();
		// The logistics page is asked for order 2 with the member's key.
		assertTrue(url, url.contains("act=logistic&op=logistic&order_id=2&key="));
		// Fetching that same URL returns the trace with the courier and waybill number.
		assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("顺丰快递 运单号：SF1000000001"));
		row.findViewById(R.id.btn_receivedGoods).performClick();
		// The list asks for confirmation in a dialog before confirming receipt.
		dialog(R.id.btn_mark_sure_yes).performClick();
		Activity reward = open(ConfirmReceiveActivity.class);
		idleUntil(() -> txt(reward, R.id.myScoretextView).endsWith("+5"), 5000);
		assertEquals("40", order("2").get("order_state"));
		// Confirming gives the 5 reward points shown above: 200 + 5 = 205, and the order is
		// finished in state 40.
		idleUntil(() -> "205".equals(member("1").get("member_points")), 5000);
		idleUntil(() -> shipped.findViewById(R.id.loadingView).getVisibility() == View.VISIBLE, 5000); // none left to receive
	}

	/** The unpaid order's detail pays (act_pay_amount) or cancels (stock back); the shipped one shows its trace and confirms receipt. */
	@Test
	public void orderDetailPaysCancelsAndConfirmsReceipt() {
		OrderDetailActivity d = detail(1);
		assertEquals("待支付", txt(d, R.id.orderStateTextView));
		View bar = d.findViewById(R.id.order_pay_layout), page = (View) bar.getParent();
		// Widths exist only after layout, so the comparison waits until the bar has one.
		idleUntil(() -> bar.getWidth() > 0, 5000);
		assertEquals(page.getWidth(), bar.getWidth()); // the bottom bar is full width
		tap(d, R.id.payButton);
		assertEquals("129.00", started(SelectPayStyleActivity.class).getStringExtra("price"));
		tap(d, R.id.cancelButton);
		idleUntil(d::isFinishing, 5000);
		assertEquals("取消成功", lastToast());
		assertEquals("0", order("1").get("order_state"));
		// Stock is stored as a Long; cancelling puts the order's goods 201 back in stock.
		assertEquals(6L, ShopServer.db().goods("201").get("goods_storage"));

		OrderDetailActivity s = detail(0);
		assertTrue(txt(s, R.id.sendGoodsTextView).matches("发货时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")); // a date, not seconds
		// The express view is tagged TRUE once its trace has arrived.
		idleUntil(() -> Boolean.TRUE.equals(s.findViewById(R.id.expressTextView).getTag()), 5000);
		assertTrue(txt(s, R.id.expressTextView).contains("SF1000000001"));
		// The page width from order 1's screen serves here too: both detail screens have the same
		// width.
		assertEquals(page.getWidth(), s.findViewById(R.id.order_receivegoods_layout).getWidth());
		tap(s, R.id.confirmButton);
		// From the detail, confirming starts the reward screen at once, without the list's dialog.
		started(ConfirmReceiveActivity.class);
		assertEquals("40", order("2").get("order_state"));
		assertEquals("确认成功", lastToast());
	}

	// ---- 4-6: refunds, comments ----

	/** A paid order is refunded whole from its detail: an empty reason is refused, then the refund is open. */
	@Test
	public void refundAWholePaidOrder() {
		// Paid before the detail opens, so its first load already shows the refund button.
		order("1").put("order_state", "20");
		OrderDetailActivity d = detail(1);
		TextView refund = d.findViewById(R.id.btn_refund_jump);
		assertEquals("申请退款", refund.getText().toString());
		refund.performClick();
		ApplyRefundActivity a = open(ApplyRefundActivity.class);
		// A whole refund offers the order's full 129.00.
		idleUntil(() -> "￥129.00".equals(txt(a, R.id.tv_refund_money)), 5000);
		tap(a, R.id.btn_submmit_refund);
		// An empty reason is refused on the screen; the screen stays open.
		assertEquals("亲，您还没有填写退货理由哦~", lastToast());
		type(a, R.id.edit_introduce, "不想要了");
		tap(a, R.id.btn_submmit_refund);
		idleUntil(a::isFinishing, 5000);
		assertEquals("申请已提交，审核中~", lastToast());
		// The new refund, kept to match the id that the details screen gets below.
		Map<String, Object> f = ShopServer.db().refunds.get(0);
		resume(d);
		idleUntil(() -> "退款进行中".equals(refund.getText().toString()), 5000);
		refund.performClick();
		// Once a refund is in progress, the same button opens that refund's details instead of a
		// new application.
		assertEquals(f.get("refund_id"), started(RefundDetailsActivity.class).getStringExtra("refundID"));
	}

	/** A shipped goods line is returned: amount and quantity above the limits and an empty reason are refused. */
	@Test
	public void returnGoodsWithinTheLimits() {
		// Row 0 is the shipped order 2; its first goods line carries the return button.
		View line = row(detail(0), R.id.proListView, 0);
		assertEquals("退款/退货", text(line, R.id.btn_product_refund));
		line.findViewById(R.id.btn_product_refund).performClick();
		ReturnGoodsOrRefundActivity r = open(ReturnGoodsOrRefundActivity.class);
		TextView amount = r.findViewById(R.id.refund_money), num = r.findViewById(R.id.return_goods_number);
		// The hints hold the limits: an amount of at most 49.00 and a quantity of at most 1.
		idleUntil(() -> "49.00".equals(String.valueOf(amount.getHint())), 5000);
		assertEquals("1", String.valueOf(num.getHint()));
		amount.setText("60");
		tap(r, R.id.btn_submit_apply_refund);
		// 60 is above the 49.00 limit.
		assertEquals("亲，您的退款金额超过了最大退款金额~", lastToast());
		amount.setText(".");
		tap(r, R.id.btn_submit_apply_refund);
		// A lone "." is no amount.
		assertEquals("亲，请填写正确的退款金额~", lastToast());
		// An empty amount passes, and the refund then takes the hint's maximum, as checked at the
		// end.
		amount.setText("");
		// Switching to returning goods brings in the quantity field.
		tap(r, R.id.apply_return_goods_and_refund);
		num.setText("2");
		tap(r, R.id.btn_submit_apply_refund);
		// 2 is above the limit of 1.
		assertEquals("亲，您的退货数量超过了最大退货数量~", lastToast());
		num.setText("1");
		tap(r, R.id.btn_submit_apply_refund);
		assertEquals("亲，您还没有填写退货理由哦~", lastToast());
		type(r, R.id.edit_goods_reason_refund, "屏幕有划痕");
		tap(r, R.id.btn_submit_apply_refund);
		idleUntil(r::isFinishing, 5000);
		assertEquals("申请已提交，审核中~", lastToast());
		Map<String, Object> f = ShopServer.db().refunds.get(0);
		// Type 2 is what the return option sends, the same value the next test's direct return
		// request uses.
		assertEquals("2", f.get("refund_type"));
		assertEquals("49.00", f.get("refund_amount")); // the hint's maximum
		assertEquals(1L, f.get("goods_num"));
	}

	/** Returns list -> detail: courier and express code (empty refused) once the seller agreed, then a delay. */
	@Test
	public void returnsListAndDetailShipAndDelay() {
		Activity p = personal("test");
		// The return is created directly, so the list has one return of goods 2_501 with quantity
		// 1.
		api("act=member_refund&op=add_refund&order_id=2&goods_id=2_501&refund_type=2&refund_amount=49&goods_num=1&buyer_message=x&submit=1&key=" + key());
		Map<String, Object> f = ShopServer.db().refunds.get(0);
		f.put("state", "6"); // the seller agreed to the return
		tap(p, R.id.refund_sale_Layout);
		Activity list = open(RefundAndAfterSaleActivity.class);
		// This tab lists the returns.
		tap(list, R.id.tv_2);
		View row = row(list, R.id.refund_orders_list, 0);
		assertEquals("x1", text(row, R.id.rerurn_goods_number));
		row.findViewById(R.id.btn_refund_deal_status).performClick();
		Activity d = open(RefundDetailsActivity.class);
		idleUntil(() -> "退货进行中".equals(txt(d, R.id.tv_refund_hint_info)), 5000);
		assertEquals("退货数量：\n1\n", texts(d.findViewById(R.id.layout_refund_num)));
		tap(d, R.id.btn_submit_express_id);
		// With no express code entered, shipping is refused.
		assertEquals("请填写正确的快递单号！", lastToast());
		tap(d, R.id.refund_details_select_list);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup))
				.performItemClick(null, 1, 1);
		type(d, R.id.edit_express_code, "YT20150601");
		tap(d, R.id.btn_submit_express_id);
		idleUntil(() -> "卖家待收货".equals(txt(d, R.id.tv_seller_refund_status)), 5000);
		assertEquals("圆通快递", txt(d, R.id.tv_refund_express));
		// The express code reaches the server's refund record.
		assertEquals("YT20150601", f.get("invoice_no"));
		tap(d, R.id.btn_check_express_info);
		// The trace screen gets the express text in an extra, not a URL.
		assertTrue(started(LookFlowActivity.class).getStringExtra("ExpressInfo").contains("圆通快递 运单号：YT20150601"));

		f.put("state", "10"); // the seller has not received the goods
		tap(d, R.id.btn_refresh_list);
		View delay = d.findViewById(R.id.btn_buyer_apply_delay);
		// Refreshing with the refund in state 10 brings the delay button.
		idleUntil(() -> delay.getVisibility() == View.VISIBLE, 5000);
		delay.performClick();
		idleUntil(() -> delay.getVisibility() == View.GONE, 5000);
		// Applying for the delay hides the button and moves the refund from state 10 to 9.
		assertEquals("9", f.get("state"));
	}

	/** A received order is commented from the list: comment and score reach the server, the row shows the trade finished. */
	@Test
	public void commentAnOrdersGoods() {
		// Finished in state 40, and given a second goods line of 201 × 2, so the comment screen
		// has one row to fill and one to leave.
		order("2").put("order_state", "40");
		((List<Object>) order("2").get("goods")).add(Json.obj("goods_id", "201", "goods_num", 2L, "goods_price", "129.00"));
		tap(personal("test"), R.id.uncommentLayout);
		OrderListActivity list = open(OrderListActivity.class);
		row(list, R.id.lv_orderList, 0).findViewById(R.id.btn_commit).performClick();
		IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
		// The comment screen is started for a result, and the list gets its answer below.
		Activity c = start(forResult.intent);
		View goods = row(c, R.id.commmentListView, 0);
		((TextView) goods.findViewById(R.id.commentEditText)).setText("充电很快");
		((RatingBar) goods.findViewById(R.id.goodsRatingBar)).setRating(4f);
		View untouched = row(c, R.id.commmentListView, 1);
		assertEquals("￥129.00", text(untouched, R.id.tv_proPrice));
		assertEquals("x2", text(untouched, R.id.tv_proNum));
		tap(c, R.id.commentButton);
		idleUntil(c::isFinishing, 5000);
		Map<String, Map<String, Object>> e = new java.util.HashMap<>();
		// The map keeps the newest evaluation of each goods id, since later entries overwrite
		// earlier ones.
		for (Map<String, Object> v : ShopServer.db().evaluations) e.put((String) v.get("geval_goodsid"), v); // newest last
		assertEquals("充电很快", e.get("501").get("geval_content"));
		// The rating of 4 reaches the server as "4.0".
		assertEquals("4.0", e.get("501").get("geval_scores"));
		// The untouched row is sent with its default score.
		assertEquals("5", e.get("201").get("geval_scores")); // the 5分 the untouched row shows
		// Answering RESULT_OK makes the list reload, after which the row shows the trade finished.
		shadowOf(list).receiveResult(forResult.intent, Activity.RESULT_OK, null);
		idleUntil(() -> "交易完成".equals(text(row(list, R.id.lv_orderList, 0), R.id.tv_orderState)), 5000);
	}

	// ---- 7, 14: favourites, store page, shop detail ----

	/** Favourite goods open their page, whose star removes them; a favourite shop opens its store page: the shop detail, the star. */
	@Test
	public void favouritesOpenAndRemoveAndShopDetail() {
		Db db = ShopServer.db();
		// Goods 201 and 601 are favourites, each with its goods id as fav_id, and so is store 2.
		for (String g : new String[] {"201", "601"}) db.favorites.add(Json.obj("fav_id", g, "member_id", "1", "goods_id", g));
		db.storeFavorites.add(Json.obj("fav_id", "2", "member_id", "1", "store_id", "2"));
		Activity p = personal("test");
		tap(p, R.id.btn_collect_product);
		CollectProductsActivity goods = open(CollectProductsActivity.class);
		// Waits until both favourites are loaded before reading and tapping.
		row(goods, R.id.productsListView, 1);
		assertEquals("商务衬衫", text(row(goods, R.id.productsListView, 0), R.id.collect_title));
		tapRow(goods, R.id.productsListView, 1);
		View star = open(ProductInfoActivity.class).findViewById(R.id.ll_collectbian);
		// The star's tag turns TRUE once the page knows the goods is a favourite; tapping before
		// that would not remove it.
		idleUntil(() -> Boolean.TRUE.equals(star.getTag()), 5000);
		star.performClick();
		// Removing from the goods page deletes the server favourite, leaving one of the two.
		idleUntil(() -> db.favorites.size() == 1, 5000);
		resume(goods);
		// The list only shows the removal after it reloads on resume.
		idleUntil(() -> adapter(goods.findViewById(R.id.productsListView)).getCount() == 1, 5000);

		tap(p, R.id.btn_collect_shop);
		CollectShopActivity shops = open(CollectShopActivity.class);
		assertEquals("茶香小铺", text(row(shops, R.id.shopGridView, 0), R.id.collect_title));
		tapRow(shops, R.id.shopGridView, 0);
		ShopInfoWebViewActivity store = open(ShopInfoWebViewActivity.class);
		// The store data is loaded once this private field is set, and the shop detail needs it.
		idleUntil(() -> ReflectionHelpers.getField(store, "shopDetailModel") != null, 5000);
		tap(store, R.id.iconLayout);
		ShopDetailActivity sd = open(ShopDetailActivity.class);
		assertEquals("所在地：广东 广州市 天河区", txt(sd, R.id.collect_storeAddress));
		assertEquals("客服电话020-66666666", txt(sd, R.id.servicePhoneTextView));
		tap(sd, R.id.callButton);
		Intent dial = shadowOf(sd).getNextStartedActivity();
		// Calling shop service opens the dialer with the number filled in, not a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-66666666", dial.getDataString());
		ImageView shopStar = store.findViewById(R.id.iv_productInfoCollec);
		// The star shows the active drawable once the store is known to be a favourite.
		idleUntil(() -> shadowOf(shopStar.getDrawable()).getCreatedFromResId() == R.drawable.detailsstaractived, 5000);
		tap(store, R.id.ll_collectShop);
		// Tapping the star again removes the store favourite on the server.
		idleUntil(db.storeFavorites::isEmpty, 5000);
	}

	// ---- 8: local lists ----

	static void longPressDelete(ListView lv, int i) {
		// Calls the long-press listener directly, with no row view, as the list would.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, 0);
		// This dialog's btn_cancel carries out the delete, as the counts after each call show.
		dialog(R.id.btn_cancel).performClick();
	}

	/** Goods seen are in the browse history (open, delete one, clear); push messages show the empty page or the list. */
	@Test
	public void browseHistoryAndPushMessages() {
		Activity p = personal("test");
		for (String g : new String[] {"201", "601"}) {
			// The count before the visit; the page writes its footprint only after loading, so the
			// test waits for the count to grow.
			int seen = new FootprintDBHelper(p).getFootprintList().size();
			start(new Intent(p, ProductInfoActivity.class).putExtra("goodsid", g)); // recorded once loaded
			idleUntil(() -> new FootprintDBHelper(p).getFootprintList().size() > seen, 5000);
		}
		tap(p, R.id.btn_borewer_record);
		Activity history = open(BrowseRecordsActivity.class);
		ListView lv = history.findViewById(R.id.productsListView);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		// The goods id of the first entry, opened by tapping it.
		String first = started(ProductInfoActivity.class).getStringExtra("goodsid");
		longPressDelete(lv, 0);
		assertEquals(1, lv.getAdapter().getCount());
		// After deleting entry 0, the one left is not the goods opened first.
		assertTrue(!first.equals(new FootprintDBHelper(p).getFootprintList().get(0).getGoods_id()));
		tap(history, R.id.btn_pre);
		// After confirming the clear, the empty page shows and the footprint table is empty.
		dialog(R.id.btn_cancel).performClick();
		assertEquals(View.VISIBLE, history.findViewById(R.id.loadingView).getVisibility());
		assertTrue(new FootprintDBHelper(p).getFootprintList().isEmpty());

		tap(p, R.id.btn_my_message);
		Activity none = open(PushMessageListActivity.class);
		// With no messages, the empty page shows and the list is hidden.
		assertTrue(none.findViewById(R.id.nodatalayout).isShown() && !none.findViewById(R.id.lv_pushMessage).isShown());
		// A plain notice without custom content is only stored as a message.
		push("发货通知", "您的订单已发货", null);
		tap(p, R.id.btn_my_message);
		Activity messages = open(PushMessageListActivity.class);
		ListView ml = messages.findViewById(R.id.lv_pushMessage);
		assertTrue(ml.isShown());
		assertEquals("您的订单已发货", text(ml.getAdapter().getView(0, null, ml), R.id.tv_pushmessage));
		ml.performItemClick(null, 0, 0);
		// Tapping the message opens its detail with the pushed title.
		assertEquals("发货通知", started(PushDetailActivity.class).getStringExtra("title"));
		longPressDelete(ml, 0);
		assertEquals(0, ml.getAdapter().getCount());
	}

	// ---- 9, 10: points records, exchange ----

	/** Points area -> a points goods' exchange button -> detail -> confirm with a picked address and its freight -> payment (unpaid). */
	@Test
	public void exchangePointsGoods() {
		// This link opens the points area.
		homeLink("http://jump/score");
		Activity area = open(IntergralAreaActivity.class);
		row(area, R.id.list_change_for_intergral, 0).findViewById(R.id.to_change_goods_by_intergral).performClick();
		ExchangeDetail d = open(ExchangeDetail.class);
		idleUntil(() -> "碧根果 500g".equals(txt(d, R.id.exchange_goods_name)), 5000);
		assertEquals("100", txt(d, R.id.tv_integral_need));
		assertEquals("智能运费", txt(d, R.id.tv_intergral_goods_detial_express));
		tap(d, R.id.exchange_sure);
		ExchangeSure sure = open(ExchangeSure.class);
		// The freight to the first address is 5.00.
		idleUntil(() -> "￥5.00".equals(txt(sure, R.id.tv_intergral_goods_freightall)), 5000);
		ShopServer.db().addresses.get(0).put("city_id", "21"); // to Shanghai, where the nuts' freight is 8.00
		tap(sure, R.id.ll_address);
		pickAddress(sure);
		idleUntil(() -> "￥8.00".equals(txt(sure, R.id.tv_intergral_goods_freightall)), 5000); // Beijing's was 5.00
		assertEquals("东四大街1号", txt(sure, R.id.tvAddress));
		// The total joins freight and points with the screen's jinBi text between them.
		assertEquals("￥8.00+" + sure.jinBi + "100", txt(sure, R.id.tv_total));
		tap(sure, R.id.btn_submitOrder);
		Activity pay = open(SelectPayStyleActivity.class);
		assertEquals("8.00", pay.getIntent().getStringExtra("price"));
		assertTrue(pay.getIntent().getBooleanExtra("ISINTERGRALPAY", false));
		// The 100 points are taken when the order is submitted, before the freight is paid (200 -
		// 100 = 100), and the points order is unpaid in state 10.
		assertEquals("100", member("1").get("member_points"));
		assertEquals("10", ShopServer.db().pointOrders.get(0).get("point_orderstate"));
		tap(pay, R.id.confirmPayButton);
		idleUntil(pay::isFinishing, 5000);
		// The freight payment is cancelled, since no payment result is set.
		assertEquals("支付已取消", lastToast());
	}

	/** Points area -> records: the points log; the exchange tab -> the exchange order, whose freight is paid (unpaid). */
	@Test
	public void pointsRecordsAndExchangeOrder() {
		homeLink("http://jump/score");
		// The exchange is made directly, using the first address, so the records have its log
		// entry and its order.
		api("act=exchange&op=step2&goodsid=301&address_options=1&key=" + key());
		tap(open(IntergralAreaActivity.class), R.id.tv_login_in_record);
		RecordActivity rec = open(RecordActivity.class);
		// The record screen keeps its tab pages in this private LocalActivityManager, under the
		// ids "score" and "exchange".
		LocalActivityManager pages = ReflectionHelpers.getField(rec, "manager");
		View newest = row(pages.getActivity("score"), R.id.allRecommendListView, 0);
		assertEquals("兑换商品 碧根果 500g", text(newest, R.id.productInfoTextView));
		assertEquals("-100", text(newest, R.id.scoreTextView));
		tap(rec, R.id.alreadyAddTextView);
		Activity buy = pages.getActivity("exchange");
		assertEquals("未付款", text(row(buy, R.id.allRecommendListView, 0), R.id.statusTextView));
		// Position 1 is the first row, after the header.
		tapRow(buy, R.id.allRecommendListView, 1);
		Activity od = open(OrderDetialForIntergralActivity.class);
		View pay = od.findViewById(R.id.btn_intergral_payButton);
		idleUntil(() -> pay.getVisibility() == View.VISIBLE, 5000);
		// Freight 5.00 to the first address plus the 100 points.
		assertEquals("总计:运费5.00元+" + rec.jinBi + "100", txt(od, R.id.tv_allPriceTextView));
		pay.performClick();
		Intent i = started(SelectPayStyleActivity.class);
		assertEquals("5.00", i.getStringExtra("price"));
		// Payment is asked for under the points order's own pay_sn.
		assertEquals(ShopServer.db().pointOrders.get(0).get("point_paysn"), i.getStringExtra("pay_sn"));
		rec.finish();
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(rec);
		// Destroying the record screen also destroys its tab pages.
		assertTrue(buy.isDestroyed()); // the pages close with the screen
	}

	// ---- 11: recommend records ----

	/** Two friends recommended, one registered since: all records (pending with its countdown, done), then the rewarded ones. */
	@Test
	public void recommendRecords() {
		homeLink("http://jump/recommend");
		// Two friends are recommended, and only the second registers below.
		for (String phone : new String[] {"13700000001", "13700000002"}) api("act=recommendReg&op=recommendMob&mobphone=" + phone + "&key=" + key());
		api("act=mobilephone&op=getCode&type=pw&mobile=13700000002");
		// The SMS code the server stored serves as the quick registration's password. The
		// registration rewards the referrer with 10 points: 200 + 10 = 210.
		api("act=mobilephone&op=quickReg&mobile=13700000002&password=" + ShopServer.db().smsCodes.get("13700000002"));
		assertEquals("210", member("1").get("member_points"));
		tap(open(RecomendActivity.class), R.id.btn_chenck_recomend_record);
		RecommendActivity records = open(RecommendActivity.class);
		LocalActivityManager pages = ReflectionHelpers.getField(records, "manager");
		Activity all = pages.getActivity("all");
		// Row 0 is the registered friend, done; row 1 is the pending one.
		View pending = row(all, R.id.allRecommendListView, 1);
		assertEquals("完成", text(row(all, R.id.allRecommendListView, 0), R.id.stateTextView));
		assertEquals("13700000001", text(pending, R.id.phoneNumTextView));
		assertEquals("待注册", text(pending, R.id.stateTextView));
		// A pending record shows its remaining time in minutes and seconds.
		assertTrue(text(pending, R.id.scoreTextView).matches("\\d+分\\d+秒"));
		tap(records, R.id.alreadyAddTextView);
		Activity rewarded = pages.getActivity("score");
		View r = row(rewarded, R.id.allRecommendListView, 0);
		assertEquals("13700000002", text(r, R.id.phoneNumTextView));
		// Only the registered friend is in the rewarded tab, with its 10 points.
		assertEquals(records.jinBi + "+10", text(r, R.id.scoreTextView));
		assertEquals(1, adapter(rewarded.findViewById(R.id.allRecommendListView)).getCount());
		records.finish();
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(records);
		assertTrue(all.isDestroyed() && rewarded.isDestroyed()); // the pages close with the screen
	}

	// ---- 12: shake ----

	/** Shakes the phone (two accelerometer readings at least the detector's 70 ms apart); the draw's dialog. */
	static Dialog shake(ShakeActivity a) throws InterruptedException {
		SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		// Kept to tell the draw's dialog from whatever dialog was shown before.
		Dialog before = ShadowDialog.getLatestDialog();
		// A jump from 0 to 400 along x between two readings counts as one shake.
		for (float x : new float[] {0f, 400f}) {
			shadowOf(sm).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {x, 0f, 0f}).build());
			Thread.sleep(80); // the detector reads the wall clock
		}
		idleFor(3000); // the draw is asked for 3 s later
		idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000);
		return ShadowDialog.getLatestDialog();
	}

	/** Today's draws are shown; shakes draw points, a joke and goods at their shake price (ordered), then none are left. */
	@Test
	public void shakeDrawsPointsJokeAndGoods() throws Exception {
		// The accelerometer must exist before the shake screen starts, so it can register for
		// readings.
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		homeLink("http://jump/shake");
		ShakeActivity a = open(ShakeActivity.class);
		// Three draws are left today at the start.
		idleUntil(() -> "今天还有3次机会".equals(txt(a, R.id.chance_background)), 5000);
		Dialog d = shake(a);
		// The points draw gives 10 points: 200 + 10 = 210.
		assertEquals("10", text(d.getWindow().getDecorView(), R.id.text_integral));
		assertEquals("210", member("1").get("member_points"));
		d.findViewById(R.id.shake_btn_cancel_integral).performClick();
		// Closing the dialog updates the count to two.
		idleUntil(() -> "今天还有2次机会".equals(txt(a, R.id.chance_background)), 5000);
		d = shake(a);
		assertTrue(text(d.getWindow().getDecorView(), R.id.tv_dialog_happy).contains("上课睡觉"));
		d.findViewById(R.id.shake_btn_cancel_happy).performClick();
		d = shake(a);
		assertEquals("西湖龙井 250g", text(d.getWindow().getDecorView(), R.id.tv_preferential));
		assertEquals("特惠价 ：￥ \t58.00", text(d.getWindow().getDecorView(), R.id.tv_preferential_price));
		d.findViewById(R.id.shake_btn_preferential).performClick();
		// Ordering the won goods opens the shake order screen at the shake price.
		ShakeSubmitOrderActivity order = open(ShakeSubmitOrderActivity.class);
		idleUntil(() -> txt(order, R.id.tv_total).contains("58.0"), 5000);
		assertEquals("东四大街1号", txt(order, R.id.tvAddress));
		ListView rows = order.findViewById(R.id.lv_orderlist_product);
		idleUntil(() -> rows.getChildCount() > 0, 5000);
		rows.getChildAt(0).findViewById(R.id.et_order_descri).requestFocus(); // the remark field, as the user taps into it
		// Called directly with no view, as the submit button would.
		order.submit_click(null);
		assertEquals("58.00", started(SelectPayStyleActivity.class).getStringExtra("price"));
		// The third recorded draw, the goods win, is now marked used, so it cannot be ordered
		// again.
		assertEquals("1", ShopServer.db().shakes.get(2).get("used"));
		Map<String, Object> made = ShopServer.db().orders.get(ShopServer.db().orders.size() - 1);
		// The new order is unpaid, in state 10, at the shake price of 58.00.
		assertEquals(List.of("10", "58.00"), List.of(made.get("order_state"), made.get("order_amount")));
		idleUntil(() -> "今天还有0次机会".equals(txt(a, R.id.chance_background)), 5000);
		// A fourth shake draws nothing and shows the no-chances dialog.
		assertEquals("亲~今天机会已用完", text(shake(a).getWindow().getDecorView(), R.id.text_none));
	}

	// ---- 13: gift orders ----

	/** Sees the link the app hands the share stand-in (which keeps nothing). */
	@Implements(OnekeyShare.class)
	public static class SharedUrl {
		/**
		 * Static, so it keeps its value from one share to the next and across tests; the gift test
		 * resets it to tell two shares apart.
		 */
		static String url;

		@Implementation
		protected void setUrl(String u) {
			url = u;
		}
	}

	/** A gift bought for a friend shares its link; in the gift list its detail shares again or takes my address, then waits for payment. */
	@Test
	@Config(shadows = SharedUrl.class)
	public void giftOrderIsSharedThenGivenMyAddress() {
		Activity p = personal("test");
		NewSubmitOrderActivity buy = (NewSubmitOrderActivity) start(new Intent(p, NewSubmitOrderActivity.class).putExtra("cart_id", "501|1"));
		View forFriend = buy.findViewById(R.id.buyToOther);
		idleUntil(forFriend::isShown, 5000);
		String withFreight = txt(buy, R.id.tv_total);
		forFriend.performClick();
		// Buying for a friend drops the 8.00 freight, as there is no address yet: 57.00 - 8.00 =
		// 49.00.
		assertEquals(List.of("共1件，实付57.00元", "共1件，实付49.00元"), List.of(withFreight, txt(buy, R.id.tv_total))); // no address, no freight
		buy.submit_click(null);
		OrderCreateActivity created = open(OrderCreateActivity.class);
		Map<String, Object> gift = ShopServer.db().orders.get(ShopServer.db().orders.size() - 1);
		// The gift order waits in state 5 with no freight and no receiver, and the created screen
		// gets its share address as the link.
		assertEquals(List.of("5", "0.00", "", gift.get("share_address")), List.of(gift.get("order_state"), gift.get("shipping_fee"),
				gift.get("reciver_name"), created.getIntent().getStringExtra("shareUrl")));
		tap(created, R.id.shareAddButton);
		assertEquals(gift.get("share_address"), SharedUrl.url);
		// Once sharing is done, the created screen closes.
		GoodsJobsTest.shareDone();
		assertTrue(created.isFinishing());

		tap(p, R.id.btn_ly_give_order);
		OrderListActivity gifts = open(OrderListActivity.class);
		// The gift list shows the one gift waiting for an address.
		assertEquals("待添加地址", text(row(gifts, R.id.lv_orderList, 0), R.id.tv_orderState));
		assertEquals(1, adapter(gifts.findViewById(R.id.lv_orderList)).getCount());
		tapRow(gifts, R.id.lv_orderList, 1);
		OrderDetailActivity d = open(OrderDetailActivity.class);
		idleUntil(() -> d.findViewById(R.id.noAddGiveLayout).getVisibility() == View.VISIBLE, 5000);
		// Reset, so the check below proves the detail shared again.
		SharedUrl.url = null;
		tap(d, R.id.shareAddBtn);
		assertEquals(gift.get("share_address"), SharedUrl.url);
		tap(d, R.id.AddMyAddBtn);
		pickAddress(d);
		// Taking my own address makes the gift payable; the address is outside free shipping, so
		// 8.00 freight is added.
		idleUntil(() -> "待支付".equals(txt(d, R.id.orderStateTextView)), 5000);
		assertEquals("提示：亲 ~您的地址不在包邮范围内哟，需要加邮费￥8.00", txt(d, R.id.mailFeeTipTextView));
		assertEquals("张三", gift.get("reciver_name"));
		tap(d, R.id.payButton);
		// 49.00 + 8.00 freight = 57.00.
		assertEquals("57.00", started(SelectPayStyleActivity.class).getStringExtra("price"));
	}

	/** The friend gave an address: the push opens the gift order to pay, whose "don't want" cancels it; another member is asked to switch. */
	@Test
	public void giftPushOpensTheOrderToPayOrCancel() {
		// login()'s return value is used as the key of the gift purchase request.
		api("act=member_buy_give&op=buy_step2&cart_id=501%7C1&key=" + login());
		Map<String, Object> gift = ShopServer.db().orders.get(ShopServer.db().orders.size() - 1);
		gift.putAll(Json.obj("reciver_name", "王五", "reciver_phone", "13600000000", "reciver_address", "上海 上海市 黄浦区 南京路1号",
				"order_state", "10", "shipping_fee", "8.00", "order_amount", "57.00")); // the friend's address, from the shared page
		// The push names member test and the gift order, with "give" as its kind.
		String custom = "{\"username\":\"test\",\"msgflag\":\"give\",\"orderid\":\"" + gift.get("order_id") + "\"}";
		push("礼物", "小伙伴已填写地址", custom);
		// The push first opens the gift handling screen, which then opens the order's detail.
		open(GiveOrderDealActivity.class);
		OrderDetailActivity d = open(OrderDetailActivity.class);
		idleUntil(() -> "待支付".equals(txt(d, R.id.orderStateTextView)), 5000);
		assertEquals("提示：小伙伴的地址不在包邮范围内哟，需要加邮费￥8.00元", txt(d, R.id.mailFeeTipTextView));
		assertTrue(txt(d, R.id.orderNameTextView).startsWith("王五"));
		tap(d, R.id.noGiveBtn);
		dialog(R.id.btn_cancel).performClick();
		// Declining the gift and confirming in the dialog cancels it, and the detail closes.
		idleUntil(d::isFinishing, 5000);
		// Cancelled: state 0.
		assertEquals("0", gift.get("order_state"));

		login("fenxiao", "123456");
		// The same push now reaches a different member than the one it names.
		push("礼物", "小伙伴已填写地址", custom);
		GiveOrderDealActivity other = open(GiveOrderDealActivity.class);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("切换账号", text(ask.getWindow().getDecorView(), R.id.tv_toptitle));
		ask.findViewById(R.id.btn_cancel).performClick();
		// The switch dialog's btn_cancel leads to the login screen, started for a result.
		assertEquals(AuthActivity.class.getName(), shadowOf(other).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
