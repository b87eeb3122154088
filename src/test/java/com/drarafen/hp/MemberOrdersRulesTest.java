/*
 * Drives the member screens through the rules of order states, refunds, points and shake wins,
 * using the helpers statically imported from MemberOrdersTest. Each test changes records in
 * ShopServer.db() directly or sends a request with api(), then resumes or starts a screen. It then
 * waits with idleUntil until the screen, a toast or the server data shows the rule's effect. The
 * orders are the seeded ones: order 1 unpaid and order 2 shipped.
 */
package com.drarafen.hp;

import static com.drarafen.hp.MemberOrdersTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.callano.gaoyipinapp.ui.home.IntergralAreaActivity;
import com.callano.gaoyipinapp.ui.home.ShakeSubmitOrderActivity;
import com.callano.gaoyipinapp.ui.member.*;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubserver.Json;
import stubserver.ShopServer;

/** The order, refund, points and shake rules the member's jobs rest on. */
public class MemberOrdersRulesTest extends AppTestBase {

	/** A whole refund is offered once paid, not unpaid nor for distribution; again after a refusal; no goods is no return. */
	@Test
	public void refundsFollowTheOrderState() {
		// Row 1 is the unpaid order 1, so its refund button starts hidden.
		OrderDetailActivity d = detail(1);
		TextView refund = d.findViewById(R.id.btn_refund_jump);
		assertEquals(View.GONE, refund.getVisibility());
		order("1").put("order_state", "20"); // paid
		// resume pauses and resumes the screen, which is how these tests make it fetch the order
		// again after the server data changed.
		resume(d);
		idleUntil(() -> "申请退款".equals(refund.getText().toString()) && refund.isShown(), 5000);
		// The whole-order refund is created by a direct request rather than through the screen,
		// tied to the logged-in member by the key.
		api("act=member_refund&op=add_refund_all&order_id=1&buyer_message=x&submit=1&key=" + key());
		resume(d);
		idleUntil(() -> "退款进行中".equals(refund.getText().toString()), 5000);
		ShopServer.db().refunds.get(0).put("state", "1"); // the seller refused
		resume(d);
		// With its refund refused, the order offers the refund button again.
		idleUntil(() -> "申请退款".equals(refund.getText().toString()), 5000);
		Activity list = start(new Intent(d, RefundAndAfterSaleActivity.class));
		assertEquals("拒绝", text(row(list, R.id.refund_orders_list, 0), R.id.tv_refund_status));
		// A distribution order hides the button even though it is paid.
		order("1").put("distribute_type", "11");
		resume(d);
		idleUntil(() -> refund.getVisibility() == View.GONE, 5000);

		// Started directly with the order and goods ids instead of through a detail screen, so
		// only the extras drive what it loads.
		Activity r = start(new Intent(d, ReturnGoodsOrRefundActivity.class).putExtra("orderID", "2").putExtra("goodsID", "2_501"));
		TextView num = r.findViewById(R.id.return_goods_number), max = r.findViewById(R.id.return_goods_max_number_hint);
		idleUntil(() -> "最大数目不得超过1".equals(max.getText().toString()), 5000); // the order's limit came
		tap(r, R.id.apply_return_goods_and_refund);
		// Zero is not refused by the screen itself. The server answers with the range from 1 to
		// the order's limit of 1, which is why the toast reads 1 to 1.
		num.setText("0");
		type(r, R.id.edit_goods_reason_refund, "坏了");
		tap(r, R.id.btn_submit_apply_refund);
		idleUntil(r::isFinishing, 5000);
		assertEquals("提交失败:退货数量应在1到1之间", lastToast());
		// Still the single earlier refund: the refused return added none.
		assertEquals(1, ShopServer.db().refunds.size());
	}

	/** A cancelled points order gives its points back (logged); exchanging needs the points and the stock. */
	@Test
	public void pointsComeBackAndExchangeNeedsPointsAndStock() {
		Activity p = personal("test");
		// %7C is the URL-encoded "|", so the cart is goods 301 with quantity 1. Creating the
		// points order takes its 100 points at once, leaving 100.
		api("act=member_buy&op=integration_buy_step2&cart_id=301%7C1&address_id=1&key=" + key());
		assertEquals("100", member("1").get("member_points"));
		tap(p, R.id.intergral_area);
		OrderListActivity list = open(OrderListActivity.class);
		row(list, R.id.lv_orderList, 0);
		// Position 1 is the first row, because the list's header takes position 0; the row() call
		// above only waits for that row to load.
		tapRow(list, R.id.lv_orderList, 1);
		OrderDetailActivity d = open(OrderDetailActivity.class);
		idleUntil(() -> "待支付".equals(txt(d, R.id.orderStateTextView)), 5000);
		tap(d, R.id.cancelButton);
		idleUntil(d::isFinishing, 5000);
		// 100 back to 200: the cancel returns exactly the 100 points the order took.
		assertEquals("200", member("1").get("member_points"));
		List<Map<String, Object>> log = ShopServer.db().pointsLog;
		assertEquals("取消订单退还", log.get(log.size() - 1).get("pl_desc"));

		// Stored as a Long, as stock is everywhere in these tests; with no stock the exchange
		// screen closes on its own with the toast below.
		ShopServer.db().goods("301").put("goods_storage", 0L);
		Activity sure = start(new Intent(p, ExchangeSure.class).putExtra("goodsid", "301"));
		idleUntil(sure::isFinishing, 5000);
		assertEquals("库存不足或网络错误!", lastToast());

		// A member without points reaches the detail, but its exchange button stays disabled.
		login("nophone", "123456"); // no points
		Activity area = start(new Intent(p, IntergralAreaActivity.class));
		row(area, R.id.list_change_for_intergral, 0).findViewById(R.id.to_change_goods_by_intergral).performClick();
		ExchangeDetail ex = open(ExchangeDetail.class);
		idleUntil(() -> "碧根果 500g".equals(txt(ex, R.id.exchange_goods_name)), 5000);
		assertFalse(ex.findViewById(R.id.exchange_sure).isEnabled());
	}

	/** The order list pages by five; a used shake win gives no shake price. */
	@Test
	public void orderListPagesAndAShakeWinIsUsedOnce() {
		// Six copies of order 1, with ids 3 to 8 and their own pay_sn and add_time, make seven
		// unpaid orders. Each copy is a new map, so order 1 itself is left unchanged.
		for (int i = 3; i <= 8; i++) {
			Map<String, Object> o = new java.util.LinkedHashMap<>(order("1"));
			o.putAll(Json.obj("order_id", "" + i, "pay_sn", "5" + i, "add_time", "14300000" + i));
			ShopServer.db().orders.add(o);
		}
		Activity p = personal("test");
		tap(p, R.id.unpayLayout);
		OrderListActivity list = open(OrderListActivity.class);
		row(list, R.id.lv_orderList, 4);
		// Waiting for row 4 and then finding exactly 5 rows shows that the first page stops at
		// five of the seven.
		assertEquals(5, adapter(list.findViewById(R.id.lv_orderList)).getCount());
		list.onLoadMore();
		// Row 6, the seventh order, only appears after the next page is loaded.
		row(list, R.id.lv_orderList, 6);

		// The win is marked used, so the shake order for the same goods 401 fails and its screen
		// closes.
		ShopServer.db().shakes.add(Json.obj("member_id", "1", "goods_id", "401", "shake_price", "58.00", "used", "1"));
		Activity shake = start(new Intent(p, ShakeSubmitOrderActivity.class).putExtra("fromShake", true).putExtra("cart_id", "401|1"));
		idleUntil(shake::isFinishing, 5000);
		assertEquals("获取商品数据失败~", lastToast());
	}
}
