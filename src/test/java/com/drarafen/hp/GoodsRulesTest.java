/*
 * Tests the checkout rules against ShopServer's database through the real goods and order screens,
 * using the navigation helpers imported from GoodsJobsTest. Each test logs in, changes or reads
 * server rows with Db.find and ShopServer.db(), drives the screens, then checks both the shown
 * totals and the rows the server holds afterwards.
 */
package com.drarafen.hp;

import static com.drarafen.hp.GoodsJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.callano.gaoyipinapp.ui.home.NewSubmitOrderActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;
import stubserver.ShopServer;

/** The rules the goods and checkout jobs rest on: stock limits, freight per store and address, totals. */
public class GoodsRulesTest extends AppTestBase {

    @Test
    public void stockLimitsHoldInTheCartAndAtTheOrder() {
        login();
        // Setting the cart to the full stock of five makes any further add go over the limit.
        Db.find(ShopServer.db().carts, "cart_id", "1").put("goods_num", 5L); // all 5 shirts already in the cart
        Activity info = detail(home(), "201");
        tap(spec(info, R.id.addCartBtn), R.id.addCartButton);
        idleUntil(() -> "加入购物车失败！".equals(lastToast()), 5000);
        // The refused add must leave the cart row at five.
        assertEquals(5L, Db.find(ShopServer.db().carts, "cart_id", "1").get("goods_num"));
        // sold meanwhile: the order is refused with the server's reason, and none is made
        Activity buy = spec(info, R.id.buyNowBtn);
        tap(buy, R.id.addImageView);
        tap(buy, R.id.purchButton);
        Activity order = open(buy);
        waitText(order, R.id.tv_total, "共2件，实付258.00元");
        // Stock drops to one only after the screen has shown two units (258.00 in all), so the
        // refusal can only come from the server's check at submit.
        ShopServer.db().goods("201").put("goods_storage", 1L);
        // Counting orders first lets the last assertion prove the refused submit created none.
        int orders = ShopServer.db().orders.size();
        submit(order);
        idleUntil(order::isFinishing, 5000);
        assertEquals("商务衬衫 库存不足", lastToast());
        assertEquals(orders, ShopServer.db().orders.size());
    }

    @Test
    public void aCartOverTwoStoresMakesOneOrderPerStoreWithItsFreight() {
        login();
        inCart("2", "301", 2);
        inCart("3", "101", 1);
        Activity order = start(new Intent(RuntimeEnvironment.getApplication(), NewSubmitOrderActivity.class)
                .putExtra("cart_id", "1|1,2|2,3|1").putExtra("isFromCart", true)); // as the cart's checkout starts it
        // store 1: 129 + 59, freight of its first line 0 | store 2: 2 x 39.90 + 5
        waitText(order, R.id.tv_total, "共4件，实付272.80元");
        // One list entry per store.
        assertEquals(2, ((ListView) order.findViewById(R.id.lv_orderlist_product)).getAdapter().getCount());
        submit(order);
        idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null, 5000); // the pay screen opens
        // The two newest orders are taken as the ones this submit made, in store order.
        List<Map<String, Object>> all = ShopServer.db().orders, made = all.subList(all.size() - 2, all.size());
        // Store 1 holds 188.00 and store 2 holds 2 × 39.90 + 5 = 84.80; together they give the
        // 272.80 shown.
        assertEquals(List.of("1", "188.00", "2", "84.80"), List.of(made.get(0).get("store_id"), made.get(0).get("order_amount"),
                made.get(1).get("store_id"), made.get(1).get("order_amount")));
        // Both orders carry the same pay_sn, so a single payment covers them.
        assertEquals(made.get(0).get("pay_sn"), made.get(1).get("pay_sn"));
        assertTrue(ShopServer.db().carts.isEmpty());
    }

    @Test
    public void pinBiIsCappedByTheBalance() {
        login();
        Activity order = buyNow("101", 1); // 128.00
        tap(order, R.id.btn_pinbi_pay_type);
        EditText pb = order.findViewById(R.id.pinBiNumEditText);
        // The pin-bi field starts at the member's balance of 300.
        assertEquals("300", pb.getText().toString());
        pb.setText("5000");
        // Typing 5000 is cut back to the 300 balance, and the total follows the capped amount.
        assertEquals(List.of("300", "共2件，实付98.00元"), List.of(pb.getText().toString(), total(order)));
    }
}
