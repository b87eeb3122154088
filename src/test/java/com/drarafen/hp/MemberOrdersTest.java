package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.callano.gaoyipinapp.dbhelper.FootprintDBHelper;
import com.callano.gaoyipinapp.dbhelper.PushMessageDBHelper;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.sdk.baidupush.PushDetailActivity;
import com.callano.gaoyipinapp.ui.home.ConfirmReceiveActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.ui.home.ShakeSubmitOrderActivity;
import com.callano.gaoyipinapp.ui.home.IntergralAreaActivity;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.ui.home.RecomendActivity;
import com.callano.gaoyipinapp.ui.home.ShopInfoWebViewActivity;
import com.callano.gaoyipinapp.ui.member.ApplyRefundActivity;
import com.callano.gaoyipinapp.ui.member.BrowseRecordsActivity;
import com.callano.gaoyipinapp.ui.member.CollectProductsActivity;
import com.callano.gaoyipinapp.ui.member.CollectShopActivity;
import com.callano.gaoyipinapp.ui.member.ExchangeDetail;
import com.callano.gaoyipinapp.ui.member.ExchangeSure;
import com.callano.gaoyipinapp.ui.member.LookFlowActivity;
import com.callano.gaoyipinapp.ui.member.OrderCommentActivity;
import com.callano.gaoyipinapp.ui.member.OrderDetailActivity;
import com.callano.gaoyipinapp.ui.member.OrderDetialForIntergralActivity;
import com.callano.gaoyipinapp.ui.member.OrderListActivity;
import com.callano.gaoyipinapp.ui.member.PushMessageListActivity;
import com.callano.gaoyipinapp.ui.member.RecommendActivity;
import com.callano.gaoyipinapp.ui.member.RecordActivity;
import com.callano.gaoyipinapp.ui.member.RefundAndAfterSaleActivity;
import com.callano.gaoyipinapp.ui.member.RefundDetailsActivity;
import com.callano.gaoyipinapp.ui.member.ReturnGoodsOrRefundActivity;
import com.callano.gaoyipinapp.ui.member.ShakeActivity;
import com.callano.gaoyipinapp.ui.member.ShopDetailActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Db;
import stubserver.Json;
import stubserver.ShopServer;

/** Issue 11: the member's orders, refunds, favourites, records, points exchange, shake and gifts. */
public class MemberOrdersTest extends AppTestBase {

	/** Logs in, starts the app and opens the Personal tab. */
	static Activity personal() {
		login();
		MainActivity main = StartTest.startToMain();
		main.findViewById(R.id.mine_linear).performClick();
		idleFor(1000);
		Activity p = StartTest.current(main);
		shadowOf(p).setParent(main);
		return p;
	}

	/** The next started activity of the given class (others started meanwhile are passed over). */
	static Intent started(Class<?> cls) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (i.getComponent().getClassName().equals(cls.getName())) return (found[0] = i) != null;
			}
			return false;
		}, 5000);
		return found[0];
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Class<T> cls) {
		return (T) start(started(cls));
	}

	/** The list's own adapter (without the XListView's header and footer). */
	static ListAdapter adapter(AbsListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i of a list, once loaded. */
	static View row(Activity a, int listId, int i) {
		AbsListView lv = a.findViewById(listId);
		idleUntil(() -> lv.getAdapter() != null && adapter(lv).getCount() > i, 5000);
		return adapter(lv).getView(i, null, lv);
	}

	/** The user comes back to the screen (the one on top closed). */
	static void resume(Activity a) {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Map<String, Object> order(String id) {
		return ShopServer.db().order(id);
	}

	static Map<String, Object> member(String id) {
		return ShopServer.db().member(id);
	}

	// ---- 1, 2: order list and detail ----

	/** Personal tab -> unpaid list -> pay screen (unpaid); shipped list -> logistics, confirm receipt -> reward. */
	@Test
	public void orderListPaysShowsLogisticsAndConfirmsReceipt() {
		Activity p = personal();
		p.findViewById(R.id.unpayLayout).performClick();
		OrderListActivity unpaid = open(OrderListActivity.class);
		View row = row(unpaid, R.id.lv_orderList, 0);
		assertEquals("待付款", text(row, R.id.tv_orderState));
		assertEquals(1, adapter(unpaid.findViewById(R.id.lv_orderList)).getCount());
		row.findViewById(R.id.btn_payment).performClick();
		Activity pay = open(SelectPayStyleActivity.class);
		assertEquals("129.00", pay.getIntent().getStringExtra("price"));
		pay.findViewById(R.id.confirmPayButton).performClick();
		idleUntil(pay::isFinishing, 5000);
		assertEquals("支付已取消", lastToast());
		assertEquals("10", order("1").get("order_state"));

		p.findViewById(R.id.unreceiveLayout).performClick();
		OrderListActivity shipped = open(OrderListActivity.class);
		row = row(shipped, R.id.lv_orderList, 0);
		row.findViewById(R.id.btn_goodsflow).performClick();
		assertEquals("2", started(LookFlowActivity.class).getStringExtra("orderid"));
		row.findViewById(R.id.btn_receivedGoods).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_mark_sure_yes).performClick();
		Activity reward = open(ConfirmReceiveActivity.class);
		assertEquals("40", order("2").get("order_state"));
		idleUntil(() -> "205".equals(member("1").get("member_points")), 5000);
		View empty = shipped.findViewById(R.id.loadingView);
		idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
		assertNotNull(reward);
	}

	/** Personal tab -> all orders -> the detail of list row i (newest first: order 2 shipped, order 1 unpaid). */
	static OrderDetailActivity detail(int i) {
		Activity p = personal();
		p.findViewById(R.id.btn_check_all_orders).performClick();
		OrderListActivity all = open(OrderListActivity.class);
		ListView lv = all.findViewById(R.id.lv_orderList);
		row(all, R.id.lv_orderList, i);
		lv.performItemClick(null, i + 1, 0);
		OrderDetailActivity d = open(OrderDetailActivity.class);
		idleUntil(() -> text(d.getWindow().getDecorView(), R.id.orderNumTextView).length() > 5, 5000);
		return d;
	}

	/** The unpaid order's detail pays (act_pay_amount) or cancels (stock back); the shipped one confirms receipt. */
	@Test
	public void orderDetailPaysCancelsAndConfirmsReceipt() {
		OrderDetailActivity d = detail(1);
		assertEquals("待支付", text(d.getWindow().getDecorView(), R.id.orderStateTextView));
		d.findViewById(R.id.payButton).performClick();
		assertEquals("129.00", started(SelectPayStyleActivity.class).getStringExtra("price"));
		d.findViewById(R.id.cancelButton).performClick();
		idleUntil(d::isFinishing, 5000);
		assertEquals("取消成功", lastToast());
		assertEquals("0", order("1").get("order_state"));
		assertEquals(6L, ShopServer.db().goods("201").get("goods_storage"));

		d = detail(0);
		assertEquals("待确认收货", text(d.getWindow().getDecorView(), R.id.orderStateTextView));
		d.findViewById(R.id.confirmButton).performClick();
		started(ConfirmReceiveActivity.class);
		assertEquals("40", order("2").get("order_state"));
		assertEquals("确认成功", lastToast());
	}

	/** The shipped order's detail shows the newest trace step and opens the logistics page of the order. */
	@Test
	public void logisticsPageShowsTheExpress() throws Exception {
		OrderDetailActivity d = detail(0);
		TextView express = d.findViewById(R.id.expressTextView);
		idleUntil(() -> Boolean.TRUE.equals(express.getTag()), 5000);
		assertTrue(express.getText().toString().contains("SF1000000001"));
		d.findViewById(R.id.lookgoodsFlowLayout).performClick();
		LookFlowActivity flow = open(LookFlowActivity.class);
		String url = shadowOf((android.webkit.WebView) flow.findViewById(R.id.lookflowWebView)).getLastLoadedUrl();
		assertTrue(url, url.contains("act=logistic&op=logistic&order_id=2&key="));
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("顺丰快递 运单号：SF1000000001"));
	}

	/** A received order is commented from the list: the comment and score reach the server, the row shows the trade finished. */
	@Test
	public void commentAnOrdersGoods() {
		order("2").put("order_state", "40");
		Activity p = personal();
		p.findViewById(R.id.uncommentLayout).performClick();
		OrderListActivity list = open(OrderListActivity.class);
		row(list, R.id.lv_orderList, 0).findViewById(R.id.btn_commit).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
		OrderCommentActivity c = (OrderCommentActivity) start(forResult.intent);
		View goods = row(c, R.id.commmentListView, 0);
		((TextView) goods.findViewById(R.id.commentEditText)).setText("充电很快");
		((RatingBar) goods.findViewById(R.id.goodsRatingBar)).setRating(4f);
		c.findViewById(R.id.commentButton).performClick();
		idleUntil(c::isFinishing, 5000);
		Map<String, Object> e = ShopServer.db().evaluations.get(ShopServer.db().evaluations.size() - 1);
		assertEquals("充电很快", e.get("geval_content"));
		assertEquals("4.0", e.get("geval_scores"));
		assertEquals("1", order("2").get("evaluation_state"));
		shadowOf(list).receiveResult(forResult.intent, Activity.RESULT_OK, null);
		idleUntil(() -> "交易完成".equals(text(row(list, R.id.lv_orderList, 0), R.id.tv_orderState)), 5000);
	}

	// ---- 4, 5: refunds ----

	/** A paid order is refunded whole from its detail: an empty reason is refused, then the refund is open. */
	@Test
	public void refundAWholePaidOrder() {
		order("1").put("order_state", "20");
		OrderDetailActivity d = detail(1);
		TextView refund = d.findViewById(R.id.btn_refund_jump);
		assertEquals("申请退款", refund.getText().toString());
		refund.performClick();
		ApplyRefundActivity a = open(ApplyRefundActivity.class);
		idleUntil(() -> "￥129.00".equals(text(a.getWindow().getDecorView(), R.id.tv_refund_money)), 5000);
		a.findViewById(R.id.btn_submmit_refund).performClick();
		assertEquals("亲，您还没有填写退货理由哦~", lastToast());
		((TextView) a.findViewById(R.id.edit_introduce)).setText("不想要了");
		a.findViewById(R.id.btn_submmit_refund).performClick();
		idleUntil(a::isFinishing, 5000);
		assertEquals("申请已提交，审核中~", lastToast());
		Map<String, Object> f = ShopServer.db().refunds.get(0);
		assertEquals("129.00", f.get("refund_amount"));
		assertEquals("不想要了", f.get("buyer_message"));
		resume(d);
		idleUntil(() -> "退款进行中".equals(refund.getText().toString()), 5000);
		refund.performClick();
		assertEquals(f.get("refund_id"), started(RefundDetailsActivity.class).getStringExtra("refundID"));
	}

	/** A shipped goods line is returned: amount and quantity above the limits and an empty reason are refused. */
	@Test
	public void returnGoodsWithinTheLimits() {
		OrderDetailActivity d = detail(0);
		View line = row(d, R.id.proListView, 0);
		assertEquals("退款/退货", text(line, R.id.btn_product_refund));
		line.findViewById(R.id.btn_product_refund).performClick();
		ReturnGoodsOrRefundActivity r = open(ReturnGoodsOrRefundActivity.class);
		TextView amount = r.findViewById(R.id.refund_money), num = r.findViewById(R.id.return_goods_number);
		idleUntil(() -> "49.00".equals(String.valueOf(amount.getHint())), 5000);
		assertEquals("1", String.valueOf(num.getHint()));
		amount.setText("60");
		r.findViewById(R.id.btn_submit_apply_refund).performClick();
		assertEquals("亲，您的退款金额超过了最大退款金额~", lastToast());
		amount.setText("");
		r.findViewById(R.id.apply_return_goods_and_refund).performClick();
		num.setText("2");
		r.findViewById(R.id.btn_submit_apply_refund).performClick();
		assertEquals("亲，您的退货数量超过了最大退货数量~", lastToast());
		num.setText("1");
		r.findViewById(R.id.btn_submit_apply_refund).performClick();
		assertEquals("亲，您还没有填写退货理由哦~", lastToast());
		((TextView) r.findViewById(R.id.edit_goods_reason_refund)).setText("屏幕有划痕");
		r.findViewById(R.id.btn_submit_apply_refund).performClick();
		idleUntil(r::isFinishing, 5000);
		assertEquals("申请已提交，审核中~", lastToast());
		Map<String, Object> f = ShopServer.db().refunds.get(0);
		assertEquals("2", f.get("refund_type"));
		assertEquals("49.00", f.get("refund_amount"));
		assertEquals(1L, f.get("goods_num"));
	}

	/** A request to the stand-in server as the app sends it (act=..&op=..&...); the answer's text. */
	static String api(String query) throws Exception {
		java.net.URL u = new java.net.URL("http://api.shop.example/appmobile6/index.php?" + query);
		return new String(u.openStream().readAllBytes(), "UTF-8");
	}

	/** Returns list and detail: the courier and express code (empty refused) once the seller agreed, then a delay. */
	@Test
	public void returnsListAndDetailShipAndDelay() throws Exception {
		Activity p = personal();
		String key = ((GypApplication) RuntimeEnvironment.getApplication()).getKey();
		api("act=member_refund&op=add_refund&order_id=2&goods_id=2_501&refund_type=2&refund_amount=49&goods_num=1"
				+ "&buyer_message=%E5%9D%8F%E4%BA%86&submit=1&key=" + key);
		Map<String, Object> f = ShopServer.db().refunds.get(0);
		f.put("state", "6"); // the seller agreed to the return
		p.findViewById(R.id.refund_sale_Layout).performClick();
		Activity list = open(RefundAndAfterSaleActivity.class);
		list.findViewById(R.id.tv_2).performClick();
		View row = row(list, R.id.refund_orders_list, 0);
		assertEquals("x1", text(row, R.id.rerurn_goods_number));
		row.findViewById(R.id.btn_refund_deal_status).performClick();
		Activity d = open(RefundDetailsActivity.class);
		TextView hint = d.findViewById(R.id.tv_refund_hint_info);
		idleUntil(() -> "退货进行中".equals(hint.getText().toString()), 5000);
		d.findViewById(R.id.btn_submit_express_id).performClick();
		assertEquals("请填写正确的快递单号！", lastToast());
		d.findViewById(R.id.refund_details_select_list).performClick();
		ListView couriers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		couriers.performItemClick(null, 1, 1);
		((TextView) d.findViewById(R.id.edit_express_code)).setText("YT20150601");
		d.findViewById(R.id.btn_submit_express_id).performClick();
		TextView status = d.findViewById(R.id.tv_seller_refund_status);
		idleUntil(() -> "卖家待收货".equals(status.getText().toString()), 5000);
		assertEquals("圆通快递", text(d.getWindow().getDecorView(), R.id.tv_refund_express));
		assertEquals("YT20150601", f.get("invoice_no"));
		d.findViewById(R.id.btn_check_express_info).performClick();
		assertTrue(started(LookFlowActivity.class).getStringExtra("ExpressInfo").contains("圆通快递 运单号：YT20150601"));

		f.put("state", "10"); // the seller has not received the goods
		d.findViewById(R.id.btn_refresh_list).performClick();
		View delay = d.findViewById(R.id.btn_buyer_apply_delay);
		idleUntil(() -> delay.getVisibility() == View.VISIBLE, 5000);
		delay.performClick();
		idleUntil(() -> "卖家待收货".equals(status.getText().toString()) && delay.getVisibility() == View.GONE, 5000);
		assertEquals("9", f.get("state"));
	}

	// ---- 7, 14: favourites, store page and shop detail ----

	/** Favourite goods open their page, where the star removes them; favourite shops open the store page, whose star removes them. */
	@Test
	public void favouriteGoodsAndShopsOpenAndRemove() {
		Db db = ShopServer.db();
		for (String g : new String[] {"201", "601"}) db.favorites.add(Json.obj("fav_id", g, "member_id", "1", "goods_id", g, "fav_time", "1430000000"));
		db.storeFavorites.add(Json.obj("fav_id", "2", "member_id", "1", "store_id", "2", "fav_time", "1430000000"));
		Activity p = personal();
		p.findViewById(R.id.btn_collect_product).performClick();
		CollectProductsActivity goods = open(CollectProductsActivity.class);
		row(goods, R.id.productsListView, 1);
		assertEquals("商务衬衫", text(row(goods, R.id.productsListView, 0), R.id.collect_title));
		((ListView) goods.findViewById(R.id.productsListView)).performItemClick(null, 1, 0);
		ProductInfoActivity info = open(ProductInfoActivity.class);
		assertEquals("201", info.getIntent().getStringExtra("goodsid"));
		View star = info.findViewById(R.id.ll_collectbian);
		idleUntil(() -> Boolean.TRUE.equals(star.getTag()), 5000);
		star.performClick();
		idleUntil(() -> db.favorites.size() == 1, 5000);
		resume(goods);
		idleUntil(() -> adapter(goods.findViewById(R.id.productsListView)).getCount() == 1, 5000);

		p.findViewById(R.id.btn_collect_shop).performClick();
		CollectShopActivity shops = open(CollectShopActivity.class);
		assertEquals("茶香小铺", text(row(shops, R.id.shopGridView, 0), R.id.collect_title));
		((android.widget.AdapterView<?>) shops.findViewById(R.id.shopGridView)).performItemClick(null, 0, 0);
		ShopInfoWebViewActivity store = open(ShopInfoWebViewActivity.class);
		ImageView shopStar = store.findViewById(R.id.iv_productInfoCollec);
		idleUntil(() -> shadowOf(shopStar.getDrawable()).getCreatedFromResId() == R.drawable.detailsstaractived, 5000);
		store.findViewById(R.id.ll_collectShop).performClick();
		idleUntil(() -> db.storeFavorites.isEmpty(), 5000);
	}

	/** The store page's icon opens the shop detail with the store's address, phone and credits. */
	@Test
	public void shopDetailFromTheStorePage() {
		login();
		Activity store = start(new Intent(RuntimeEnvironment.getApplication(), ShopInfoWebViewActivity.class)
				.putExtra("storeid", "2").putExtra("storeName", "茶香小铺"));
		idleFor(1000);
		store.findViewById(R.id.iconLayout).performClick();
		ShopDetailActivity d = open(ShopDetailActivity.class);
		String t = texts(d.getWindow().getDecorView());
		assertTrue(t, t.contains("所在地：广东 广州市 天河区") && t.contains("客服电话020-66666666"));
		assertEquals(4.6f, ((RatingBar) d.findViewById(R.id.descriptRatingBar)).getRating(), 0.01);
	}

	// ---- 8: local lists ----

	/** Long-presses row i of a list and confirms the delete dialog. */
	static void longPressDelete(ListView lv, int i) {
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
	}

	/** Goods seen are listed in the browse history (open, delete one, clear); push messages show the list or the empty page. */
	@Test
	public void browseHistoryAndPushMessages() {
		Activity p = personal();
		for (String g : new String[] {"201", "601"}) {
			Activity info = start(new Intent(p, ProductInfoActivity.class).putExtra("goodsid", g));
			idleUntil(() -> texts(info.getWindow().getDecorView()).contains("￥"), 5000);
			info.finish();
		}
		p.findViewById(R.id.btn_borewer_record).performClick();
		Activity history = open(BrowseRecordsActivity.class);
		ListView lv = history.findViewById(R.id.productsListView);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		String first = started(ProductInfoActivity.class).getStringExtra("goodsid");
		longPressDelete(lv, 0);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(1, new FootprintDBHelper(p).getFootprintList().size());
		assertTrue(!first.equals(new FootprintDBHelper(p).getFootprintList().get(0).getGoods_id()));
		history.findViewById(R.id.btn_pre).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertEquals(View.VISIBLE, history.findViewById(R.id.loadingView).getVisibility());
		assertTrue(new FootprintDBHelper(p).getFootprintList().isEmpty());

		p.findViewById(R.id.btn_my_message).performClick();
		Activity none = open(PushMessageListActivity.class);
		assertEquals(View.VISIBLE, none.findViewById(R.id.nodatalayout).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.lv_pushMessage).getVisibility());
		p.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(p.getPackageName())
				.putExtra("title", "发货通知").putExtra("description", "您的订单已发货"));
		idleFor(10);
		p.findViewById(R.id.btn_my_message).performClick();
		Activity messages = open(PushMessageListActivity.class);
		ListView ml = messages.findViewById(R.id.lv_pushMessage);
		assertEquals(View.VISIBLE, ml.getVisibility());
		assertEquals("您的订单已发货", text(ml.getAdapter().getView(0, null, ml), R.id.tv_pushmessage));
		ml.performItemClick(null, 0, 0);
		assertEquals("发货通知", started(PushDetailActivity.class).getStringExtra("title"));
		longPressDelete(ml, 0);
		assertEquals(0, ml.getAdapter().getCount());
		assertTrue(new PushMessageDBHelper(p).getList("test").isEmpty());
	}

	// ---- 9, 10: points records and exchange ----

	/** Starts the app logged in and follows a link of the Home page, as the web page hands it over. */
	static void homeLink(String url) {
		login();
		Activity home = StartTest.current(StartTest.startToMain());
		android.webkit.WebView web = home.findViewById(R.id.homeWebView);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	/** Points area -> a points goods' exchange button -> detail -> confirm with another address and its freight -> payment (unpaid). */
	@Test
	public void exchangePointsGoods() {
		homeLink("http://jump/score");
		Activity area = open(IntergralAreaActivity.class);
		row(area, R.id.list_change_for_intergral, 0).findViewById(R.id.to_change_goods_by_intergral).performClick();
		ExchangeDetail d = open(ExchangeDetail.class);
		idleUntil(() -> "碧根果 500g".equals(text(d.getWindow().getDecorView(), R.id.exchange_goods_name)), 5000);
		assertEquals("100", text(d.getWindow().getDecorView(), R.id.tv_integral_need));
		assertEquals("智能运费", text(d.getWindow().getDecorView(), R.id.tv_intergral_goods_detial_express));
		assertTrue(d.findViewById(R.id.exchange_sure).isEnabled());
		d.findViewById(R.id.exchange_sure).performClick();
		ExchangeSure sure = open(ExchangeSure.class);
		TextView freight = sure.findViewById(R.id.tv_intergral_goods_freightall);
		idleUntil(() -> "￥5.00".equals(freight.getText().toString()), 5000);
		sure.findViewById(R.id.ll_address).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(sure).getNextStartedActivityForResult();
		Activity picker = start(pick.intent);
		row(picker, R.id.lv_addresslist, 0);
		((ListView) picker.findViewById(R.id.lv_addresslist)).performItemClick(null, 0, 0);
		shadowOf(sure).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idleUntil(() -> "东四大街1号".equals(text(sure.getWindow().getDecorView(), R.id.tvAddress)), 5000);
		assertEquals("￥5.00+" + sure.jinBi + "100", text(sure.getWindow().getDecorView(), R.id.tv_total));
		sure.findViewById(R.id.btn_submitOrder).performClick();
		Activity pay = open(SelectPayStyleActivity.class);
		assertEquals("5.00", pay.getIntent().getStringExtra("price"));
		assertTrue(pay.getIntent().getBooleanExtra("ISINTERGRALPAY", false));
		assertEquals("100", member("1").get("member_points"));
		assertEquals("10", ShopServer.db().pointOrders.get(0).get("point_orderstate"));
		pay.findViewById(R.id.confirmPayButton).performClick();
		idleUntil(pay::isFinishing, 5000);
		assertEquals("支付已取消", lastToast());
	}

	/** Points area -> records: the points log, then the exchange records tab -> the exchange order, whose freight is paid (unpaid). */
	@Test
	public void pointsRecordsAndExchangeOrder() throws Exception {
		homeLink("http://jump/score");
		api("act=exchange&op=step2&goodsid=301&address_options=1&key=" + ((GypApplication) RuntimeEnvironment.getApplication()).getKey());
		Activity area = open(IntergralAreaActivity.class);
		area.findViewById(R.id.tv_login_in_record).performClick();
		RecordActivity rec = open(RecordActivity.class);
		android.app.LocalActivityManager pages = ReflectionHelpers.getField(rec, "manager");
		View newest = row(pages.getActivity("score"), R.id.allRecommendListView, 0);
		assertEquals("兑换商品 碧根果 500g", text(newest, R.id.productInfoTextView));
		assertEquals("-100", text(newest, R.id.scoreTextView));
		rec.findViewById(R.id.alreadyAddTextView).performClick();
		assertEquals(1, ((android.support.v4.view.ViewPager) rec.findViewById(R.id.viewpager)).getCurrentItem());
		Activity buy = pages.getActivity("exchange");
		assertEquals("未付款", text(row(buy, R.id.allRecommendListView, 0), R.id.statusTextView));
		((ListView) buy.findViewById(R.id.allRecommendListView)).performItemClick(null, 1, 0);
		Activity od = open(OrderDetialForIntergralActivity.class);
		View pay = od.findViewById(R.id.btn_intergral_payButton);
		idleUntil(() -> pay.getVisibility() == View.VISIBLE, 5000);
		assertEquals("总计:运费5.00元+" + rec.jinBi + "100", text(od.getWindow().getDecorView(), R.id.tv_allPriceTextView));
		pay.performClick();
		Intent i = started(SelectPayStyleActivity.class);
		assertEquals("5.00", i.getStringExtra("price"));
		assertEquals(ShopServer.db().pointOrders.get(0).get("point_paysn"), i.getStringExtra("pay_sn"));
	}

	// ---- 11: recommend records ----

	/** Two friends recommended, one has registered since: all records (pending with its countdown, done), rewarded ones. */
	@Test
	public void recommendRecords() throws Exception {
		homeLink("http://jump/recommend");
		String key = ((GypApplication) RuntimeEnvironment.getApplication()).getKey();
		for (String phone : new String[] {"13700000001", "13700000002"}) api("act=recommendReg&op=recommendMob&mobphone=" + phone + "&key=" + key);
		api("act=mobilephone&op=getCode&type=pw&mobile=13700000002");
		api("act=mobilephone&op=quickReg&mobile=13700000002&password=" + ShopServer.db().smsCodes.get("13700000002"));
		assertEquals("210", member("1").get("member_points"));
		Activity rec = open(RecomendActivity.class);
		rec.findViewById(R.id.btn_chenck_recomend_record).performClick();
		RecommendActivity records = open(RecommendActivity.class);
		android.app.LocalActivityManager pages = ReflectionHelpers.getField(records, "manager");
		Activity all = pages.getActivity("all");
		View done = row(all, R.id.allRecommendListView, 1);
		assertEquals("完成", text(row(all, R.id.allRecommendListView, 0), R.id.stateTextView));
		assertEquals("13700000001", text(done, R.id.phoneNumTextView));
		assertEquals("待注册", text(done, R.id.stateTextView));
		assertTrue(text(done, R.id.scoreTextView).matches("\\d+分\\d+秒"));
		records.findViewById(R.id.alreadyAddTextView).performClick();
		Activity rewarded = pages.getActivity("score");
		View r = row(rewarded, R.id.allRecommendListView, 0);
		assertEquals("13700000002", text(r, R.id.phoneNumTextView));
		assertEquals(records.jinBi + "+10", text(r, R.id.scoreTextView));
		assertEquals(1, adapter(rewarded.findViewById(R.id.allRecommendListView)).getCount());
	}

	// ---- 12: shake ----

	/** Shakes the phone (two accelerometer readings 100 ms apart) and waits for the draw's dialog. */
	static Dialog shake(ShakeActivity a) {
		SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Dialog before = ShadowDialog.getLatestDialog();
		System.out.println("DBG sensor=" + acc + " listeners=" + shadowOf(sm).getListeners() + " t=" + System.currentTimeMillis());
		for (float x : new float[] {0f, 40f}) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {x, 0f, 0f}).build());
			idleFor(100);
		}
		idleFor(3000); // the draw is requested after 3 s
		idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000);
		return ShadowDialog.getLatestDialog();
	}

	/** The shake page shows today's draws; shakes draw points, a joke and goods at their shake price, which is ordered. */
	@Test
	public void shakeDrawsPointsJokeAndGoods() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		homeLink("http://jump/shake");
		ShakeActivity a = open(ShakeActivity.class);
		TextView chances = a.findViewById(R.id.chance_background);
		idleUntil(() -> "今天还有3次机会".equals(chances.getText().toString()), 5000);
		Dialog d = shake(a);
		assertEquals("10", text(d.findViewById(R.id.ly_shake_integral), R.id.text_integral));
		assertEquals("210", member("1").get("member_points"));
		d.findViewById(R.id.shake_btn_cancel_integral).performClick();
		idleUntil(() -> "今天还有2次机会".equals(chances.getText().toString()), 5000);
		d = shake(a);
		assertEquals(View.VISIBLE, d.findViewById(R.id.ly_shake_happy).getVisibility());
		assertTrue(text(d.getWindow().getDecorView(), R.id.tv_dialog_happy).contains("上课睡觉"));
		d.findViewById(R.id.shake_btn_cancel_happy).performClick();
		d = shake(a);
		assertEquals("西湖龙井 250g", text(d.getWindow().getDecorView(), R.id.tv_preferential));
		assertEquals("特惠价 ：￥ \t58.00", text(d.getWindow().getDecorView(), R.id.tv_preferential_price));
		d.findViewById(R.id.shake_btn_preferential).performClick();
		Activity order = open(ShakeSubmitOrderActivity.class);
		TextView total = order.findViewById(R.id.tv_total);
		idleUntil(() -> total.getText().toString().contains("58.0"), 5000);
		order.findViewById(R.id.tv_total).requestFocus();
		((ShakeSubmitOrderActivity) order).submit_click(null);
		assertEquals("58.00", started(SelectPayStyleActivity.class).getStringExtra("price"));
		Map<String, Object> o = ShopServer.db().orders.get(ShopServer.db().orders.size() - 1);
		assertEquals("58.00", ((Map<?, ?>) ((java.util.List<?>) o.get("goods")).get(0)).get("goods_price"));
		idleUntil(() -> "今天还有0次机会".equals(chances.getText().toString()), 5000);
		d = shake(a);
		assertEquals("亲~今天机会已用完", text(d.getWindow().getDecorView(), R.id.text_none));
	}
}
