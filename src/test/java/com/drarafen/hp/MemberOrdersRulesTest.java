package com.drarafen.hp;

import static com.drarafen.hp.MemberOrdersTest.api;
import static com.drarafen.hp.MemberOrdersTest.adapter;
import static com.drarafen.hp.MemberOrdersTest.open;
import static com.drarafen.hp.MemberOrdersTest.order;
import static com.drarafen.hp.MemberOrdersTest.row;
import static com.drarafen.hp.MemberOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.gaoyipinapp.ui.home.IntergralAreaActivity;
import com.callano.gaoyipinapp.ui.home.ShakeSubmitOrderActivity;
import com.callano.gaoyipinapp.ui.member.ExchangeDetail;
import com.callano.gaoyipinapp.ui.member.ExchangeSure;
import com.callano.gaoyipinapp.ui.member.OrderDetailActivity;
import com.callano.gaoyipinapp.ui.member.OrderListActivity;
import com.callano.gaoyipinapp.ui.member.RefundAndAfterSaleActivity;
import com.callano.gaoyipinapp.ui.member.ReturnGoodsOrRefundActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Json;
import stubserver.ShopServer;

/** Issue 11: the order, refund, points and shake rules the member's jobs rest on. */
public class MemberOrdersRulesTest extends AppTestBase {

	static String key() {
		return ((GypApplication) RuntimeEnvironment.getApplication()).getKey();
	}

	static String shown(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * The detail offers a whole refund only once paid (not for unpaid or distribution orders); a refused refund
	 * may be asked again; the server refuses a return of no goods.
	 */
	@Test
	public void refundsFollowTheOrderState() {
		OrderDetailActivity d = MemberOrdersTest.detail(1);
		TextView refund = d.findViewById(R.id.btn_refund_jump);
		assertEquals(View.GONE, refund.getVisibility());
		order("1").put("order_state", "20"); // paid
		MemberOrdersTest.resume(d);
		idleUntil(() -> "申请退款".equals(refund.getText().toString()) && refund.getVisibility() == View.VISIBLE, 5000);
		api("act=member_refund&op=add_refund_all&order_id=1&buyer_message=x&submit=1&key=" + key());
		MemberOrdersTest.resume(d);
		idleUntil(() -> "退款进行中".equals(refund.getText().toString()), 5000);
		ShopServer.db().refunds.get(0).putAll(Json.obj("state", "1", "seller_message", "已发货")); // the seller refused
		MemberOrdersTest.resume(d);
		idleUntil(() -> "申请退款".equals(refund.getText().toString()), 5000);
		api("act=member_refund&op=add_refund_all&order_id=1&buyer_message=y&submit=1&key=" + key());
		assertEquals(2, ShopServer.db().refunds.size());
		order("1").put("distribute_type", "11");
		MemberOrdersTest.resume(d);
		idleUntil(() -> refund.getVisibility() == View.GONE, 5000);

		Activity list = start(new Intent(d, RefundAndAfterSaleActivity.class));
		assertEquals("退款进行中", text(row(list, R.id.refund_orders_list, 0), R.id.tv_refund_status));
		assertEquals("拒绝", text(row(list, R.id.refund_orders_list, 1), R.id.tv_refund_status));

		Activity r = start(new Intent(d, ReturnGoodsOrRefundActivity.class).putExtra("orderID", "2").putExtra("goodsID", "2_501"));
		TextView num = r.findViewById(R.id.return_goods_number);
		idleUntil(() -> "1".equals(String.valueOf(num.getHint())), 5000);
		r.findViewById(R.id.apply_return_goods_and_refund).performClick();
		num.setText("0");
		((TextView) r.findViewById(R.id.edit_goods_reason_refund)).setText("坏了");
		r.findViewById(R.id.btn_submit_apply_refund).performClick();
		idleUntil(r::isFinishing, 5000);
		assertEquals("提交失败:\"退货数量应在1到1之间\"", lastToast());
		assertEquals(2, ShopServer.db().refunds.size());
	}

	/**
	 * Cancelling an order paid partly with points gives the points back (logged); a member without enough points
	 * cannot exchange; goods out of stock close the exchange confirmation.
	 */
	@Test
	public void pointsComeBackAndExchangeNeedsPointsAndStock() {
		Activity p = MemberOrdersTest.personal();
		api("act=member_buy&op=integration_buy_step2&cart_id=301%7C1&address_id=1&key=" + key());
		assertEquals("100", MemberOrdersTest.member("1").get("member_points"));
		p.findViewById(R.id.intergral_area).performClick();
		OrderListActivity list = open(OrderListActivity.class);
		row(list, R.id.lv_orderList, 0);
		assertEquals(1, adapter(list.findViewById(R.id.lv_orderList)).getCount());
		((ListView) list.findViewById(R.id.lv_orderList)).performItemClick(null, 1, 0);
		OrderDetailActivity d = open(OrderDetailActivity.class);
		idleUntil(() -> "待支付".equals(shown(d, R.id.orderStateTextView)), 5000);
		d.findViewById(R.id.cancelButton).performClick();
		idleUntil(d::isFinishing, 5000);
		assertEquals("200", MemberOrdersTest.member("1").get("member_points"));
		Map<String, Object> log = ShopServer.db().pointsLog.get(ShopServer.db().pointsLog.size() - 1);
		assertEquals("取消订单退还", log.get("pl_desc"));
		assertEquals("100", log.get("pl_points"));

		ShopServer.db().goods("301").put("goods_storage", 0L);
		Activity sure = start(new Intent(p, ExchangeSure.class).putExtra("goodsid", "301"));
		idleUntil(sure::isFinishing, 5000);
		assertEquals("库存不足或网络错误!", lastToast());

		login("nophone", "123456");
		Activity area = start(new Intent(p, IntergralAreaActivity.class));
		row(area, R.id.list_change_for_intergral, 0).findViewById(R.id.to_change_goods_by_intergral).performClick();
		ExchangeDetail ex = open(ExchangeDetail.class);
		idleUntil(() -> "碧根果 500g".equals(shown(ex, R.id.exchange_goods_name)), 5000);
		assertFalse(ex.findViewById(R.id.exchange_sure).isEnabled());
	}

	/** The order list pages by five; a shake price needs an unused win of the goods. */
	@Test
	public void orderListPagesAndShakePriceNeedsAWin() {
		for (int i = 3; i <= 8; i++) {
			Map<String, Object> o = new java.util.LinkedHashMap<>(order("1"));
			o.putAll(Json.obj("order_id", "" + i, "pay_sn", "50000000000000010" + i, "add_time", "14300000" + i));
			ShopServer.db().orders.add(o);
		}
		Activity p = MemberOrdersTest.personal();
		p.findViewById(R.id.unpayLayout).performClick();
		OrderListActivity list = open(OrderListActivity.class);
		row(list, R.id.lv_orderList, 4);
		assertEquals(5, adapter(list.findViewById(R.id.lv_orderList)).getCount());
		list.onLoadMore();
		row(list, R.id.lv_orderList, 6);
		assertEquals(7, adapter(list.findViewById(R.id.lv_orderList)).getCount());

		ShopServer.db().shakes.add(Json.obj("member_id", "1", "goods_id", "401", "shake_price", "58.00", "used", "1")); // ordered already
		Activity shake = start(new Intent(p, ShakeSubmitOrderActivity.class).putExtra("fromShake", true).putExtra("cart_id", "401|1"));
		idleUntil(shake::isFinishing, 5000);
		assertEquals("获取商品数据失败~", lastToast());
	}
}
