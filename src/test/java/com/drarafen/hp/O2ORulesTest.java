package com.drarafen.hp;

import static com.drarafen.hp.O2OJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.callano.gaoyipinapp.ui.oto.LogistCheckActivity;
import com.callano.gaoyipinapp.ui.oto.O2OCustomerBookDetialAcitivity;
import com.callano.gaoyipinapp.ui.oto.O2OCutomerOrderListActivity;
import com.callano.gaoyipinapp.ui.oto.O2OShopperBookDetialActivity;
import com.callano.gaoyipinapp.ui.oto.OTOConfirmOrderActivity;
import com.callano.gaoyipinapp.ui.oto.ShopDetailOrderConfirmActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubserver.Db;
import stubserver.ShopServer;

/** The rules the O2O jobs rest on: business hours, delivery fees, order and booking states per role. */
public class O2ORulesTest extends AppTestBase {

    // Each step waits for the screen to take the answer, not only for the server's state: an answer left undelivered
    // at a test's end would hold back the next request to the same address (Volley's queue outlives the test).

    /** A time outside the store's hours (08:00-22:00) is asked about: 取消 sends nothing, 确定 sends it. */
    @Test
    public void orderAndBookingTimesOutsideBusinessHoursAreAskedAbout() {
        login();
        List<Map<String, Object>> orders = ShopServer.db().o2oOrders, bookings = ShopServer.db().o2oBookings;
        int o = orders.size(), b = bookings.size();
        Activity c = start(intent(ShopDetailOrderConfirmActivity.class).putExtra("store_id", "2").putExtra("cart_id", "7001|1")
                .putExtra("consume_type", "consm_st").putExtra("style", 1));
        until(() -> text(c, R.id.userNameTextView).equals("张三"));
        pickTime(c, R.id.orderTimeTextView, 23, 0);
        click(c, R.id.commitButton);
        Dialog ask = dialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("您选的时间不在商家营业时间内，是否提交？"));
        click(ask, R.id.btn_confirm); // 取消
        idleFor(500);
        assertEquals(o, orders.size()); // nothing sent
        click(c, R.id.commitButton);
        click(dialog(), R.id.btn_cancel); // 确定
        until(c::isFinishing); // on to the pay method
        assertEquals("2", orders.get(o).get("consume_type")); // in the store: no freight
        assertEquals("68.00", orders.get(o).get("order_amount"));

        Activity book = start(intent(ShopDetailOrderConfirmActivity.class).putExtra("store_id", "2").putExtra("goods_id", "7004")
                .putExtra("style", 2));
        until(() -> text(book, R.id.userNameTextView).equals("张三"));
        pickTime(book, R.id.revertionTimeTextView, 7, 30);
        click(book, R.id.confirmOrderButton);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("您选的时间不在商家营业时间内，是否提交？"));
        click(dialog(), R.id.btn_cancel);
        until(book::isFinishing);
        assertTrue(((String) bookings.get(b).get("appoint_time")).endsWith(" 07:30"));
    }

    static void acceptAs(String orderId, int radio, String fee) {
        Activity a = start(intent(OTOConfirmOrderActivity.class).putExtra("order_id", orderId).putExtra("consume_type", "1")
                .putExtra("order_amount", (String) order(orderId).get("order_amount")));
        type(a, R.id.editText, "已备货");
        click(a, radio);
        if (fee != null) type(a, R.id.feeEditText, fee);
        click(a, R.id.commitButton);
        until(a::isFinishing);
    }

    /**
     * The delivery type picks who brings a paid order: the shop itself (on its way at once, nothing for a courier) or a
     * courier, who grabs it for the fee and is paid that fee when the customer confirms receipt.
     */
    @Test
    public void deliveryTypeAndFeeDecideTheCourierAndHisIncome() {
        order("6005").put("state", "20");
        login("fenxiao", "123456");
        acceptAs("6001", R.id.radio0, null); // the shop delivers
        assertEquals("30", state("6001"));
        acceptAs("6005", R.id.radio2, "4.5"); // a courier, for 4.50
        assertEquals("21", state("6005"));
        assertEquals("4.50", order("6005").get("shipping_fee"));

        login("nophone", "123456");
        Activity grab = start(intent(LogistCheckActivity.class));
        ListView list = listFilled(grab, R.id.checkOnlineRecordView, 2); // 6005 and 6002, not 6001
        String rows = rows(list);
        assertTrue(rows, rows.contains("4.50") && !rows.contains("73.00"));
        clickIn(list, 0, R.id.checkOrderImage);
        click(dialog(), R.id.btn_cancel);
        until(() -> "抢单成功，请尽快取货配送".equals(lastToast()));

        login();
        for (String id : new String[] { "6001", "6005" }) {
            Activity d = orderDetail(id, "CUSTOMER");
            click(d, R.id.btn_o2o_order_detial_customer_reservied); // 确认收货
            click(dialog(), R.id.btn_mark_sure_yes);
            until(() -> text(d, R.id.tv_o2o_order_detial_order_status).equals("待评价"));
        }
        List<Map<String, Object>> incomes = ShopServer.db().o2oIncomes;
        assertEquals(2, incomes.size()); // the seed's and 6005's, none for the shop's own delivery
        assertEquals("4.50", incomes.get(1).get("money"));
    }

    /** A screen showing an order or booking in a state it has since left gets the server's refusal, and nothing changes. */
    @Test
    public void staleActionsAreRefusedPerRole() {
        login();
        O2OCutomerOrderListActivity customer = (O2OCutomerOrderListActivity) start(intent(O2OCutomerOrderListActivity.class));
        ListView mine = listFilled(customer.getLocalActivityManager().getCurrentActivity(), R.id.merchantListView, 6);
        order("6005").put("state", "20"); // paid meanwhile
        clickIn(mine, 0, R.id.btn_cancelOrder);
        click(dialog(), R.id.btn_cancel);
        until(() -> "只有待付款的订单可以取消".equals(lastToast()));
        assertEquals("20", state("6005"));

        login("nophone", "123456");
        Activity grab = start(intent(LogistCheckActivity.class));
        ListView list = listFilled(grab, R.id.checkOnlineRecordView, 1);
        order("6002").put("state", "30"); // grabbed meanwhile
        order("6002").put("courier_id", "9");
        clickIn(list, 0, R.id.checkOrderImage);
        click(dialog(), R.id.btn_cancel);
        until(() -> "该订单已被抢或不能抢".equals(lastToast()));
        assertEquals("9", order("6002").get("courier_id"));

        login("fenxiao", "123456");
        Activity book = start(intent(O2OShopperBookDetialActivity.class).putExtra("appoint_id", "6101"));
        until(() -> book.findViewById(R.id.confirmOrderTextView).getVisibility() == View.VISIBLE);
        Db.find(ShopServer.db().o2oBookings, "appoint_id", "6101").put("status", "3"); // refused meanwhile
        click(book, R.id.confirmOrderTextView);
        click(dialog(), R.id.btn_cancel);
        until(() -> "该预约已处理".equals(lastToast()));
        assertEquals("3", Db.find(ShopServer.db().o2oBookings, "appoint_id", "6101").get("status"));
    }

    /** The shop refuses a booking with a quick reason and its own words; the customer sees it refused, with the reason. */
    @Test
    public void aRefusedBookingShowsTheShopsReasonToTheCustomer() {
        login("fenxiao", "123456");
        Activity book = start(intent(O2OShopperBookDetialActivity.class).putExtra("appoint_id", "6101"));
        until(() -> book.findViewById(R.id.btn_pre).getVisibility() == View.VISIBLE);
        click(book, R.id.btn_pre); // 拒绝预约
        Activity reject = start(org.robolectric.Shadows.shadowOf(book).getNextStartedActivityForResult().intent);
        ListView reasons = listFilled(reject, R.id.reseaonListView, 2);
        click(reject, R.id.refuseTextView);
        clickRow(reasons, 0); // 该时段已约满
        type(reject, R.id.refuseEditText, "，请改约周末");
        click(reject, R.id.commitButton);
        until(reject::isFinishing);
        toast("已拒绝预约");

        login();
        Activity mine = start(intent(O2OCustomerBookDetialAcitivity.class).putExtra("appoint_id", "6101"));
        until(() -> text(mine, R.id.orderStateTextView).equals("已拒绝"));
        assertEquals("拒绝原因:", text(mine, R.id.tv_all_remark_or_reject_reason));
        assertEquals("该时段已约满，请改约周末", text(mine, R.id.tv_o2o_order_detial_remark));
    }
}
