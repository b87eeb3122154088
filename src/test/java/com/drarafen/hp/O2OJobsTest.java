package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.ui.frame.CateActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.oto.CommunityMerchantActivity;
import com.callano.gaoyipinapp.ui.oto.O2OCommentActivity;
import com.callano.gaoyipinapp.ui.oto.O2OCutomerOrderListActivity;
import com.callano.gaoyipinapp.ui.oto.O2OOrderDetialActivity;
import com.callano.gaoyipinapp.ui.oto.OTOConfirmOrderActivity;
import com.callano.gaoyipinapp.ui.oto.MerchantDetailActivity;
import com.callano.gaoyipinapp.ui.oto.PhotosBrowseActivity;
import com.callano.gaoyipinapp.ui.oto.ReservationServiceActivity;
import com.callano.gaoyipinapp.ui.oto.ShowImageActivity;
import com.callano.gaoyipinapp.ui.oto.StoreAndHomeActivity;
import com.callano.gaoyipinapp.ui.oto.O2OAllLocationListActivity;
import com.callano.gaoyipinapp.ui.oto.O2OEnterLocationActivity;
import com.callano.gaoyipinapp.ui.oto.O2OWebCommunityEnterActtvity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;
import stubserver.ShopServer;

public class O2OJobsTest extends AppTestBase {

    /** Main -> the O2O tab; returns its screen. */
    static CateActivity o2oTab() {
        MainActivity main = StartTest.startToMain();
        main.findViewById(R.id.cate_linear).performClick();
        idleFor(100);
        return (CateActivity) StartTest.current(main);
    }

    /** Taps a link of the page shown in the web view; returns the screen it opens. */
    static Activity tapLink(Activity a, int webViewId, String url) {
        WebView web = a.findViewById(webViewId);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        return next(5000);
    }

    /** Starts the activity the app started last (from any screen). */
    static Activity next(long ms) {
        Intent[] i = new Intent[1];
        idleUntil(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
        return start(i[0]);
    }

    static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static ListView listFilled(Activity a, int id, int rows) {
        ListView l = a.findViewById(id);
        idleUntil(() -> l.getAdapter() != null && adapter(l).getCount() >= rows, 10000);
        return l;
    }

    /** The list's own adapter (without the header and footer rows of a pull-to-refresh list). */
    static Adapter adapter(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The grid of cities in a row of the city list. */
    static AdapterView<?> grid(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.myGV_cur_location_city);
    }

    static String rows(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter(list).getCount(); i++) b.append(texts(adapter(list).getView(i, null, list)));
        return b.toString();
    }

    // ---- 1-3: the O2O tab, the community page, choosing a community and a city ----

    @Test
    public void o2oTabOpensTheSavedCommunityPage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("CurrentCommunity", Context.MODE_PRIVATE).edit()
                .putString("village_id", "2").putString("village_name", "幸福家园").putString("city_name", "北京市").commit();
        CateActivity tab = o2oTab();
        assertTrue(shadowOf((WebView) tab.findViewById(R.id.otoWebView)).getLastLoadedUrl().endsWith("/apphtml/o2o.html"));
        Activity page = tapLink(tab, R.id.otoWebView, "http://community.html/#2");
        assertEquals(O2OWebCommunityEnterActtvity.class, page.getClass());
        assertEquals("幸福家园", text(page, R.id.btn_020_order_detial_top_title));
        assertEquals("北京市", text(page, R.id.tv_o2o_right_btn));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_o2o_community_enter)).getLastLoadedUrl()
                .endsWith("/apphtml/community.html?village_id=2"));
    }

    @Test
    public void locatedDistrictSearchByNameOrPinyinAndThePickIsSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.92);
        here.setLongitude(116.41);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity choose = tapLink(o2oTab(), R.id.otoWebView, "http://community.html/#2"); // nothing saved yet
        assertEquals(O2OEnterLocationActivity.class, choose.getClass());
        idleUntil(() -> "东城区".equals(text(choose, R.id.tv_o2o_location_top_title)), 10000);
        TextView search = view(choose, R.id.et_o2o_shop_location_searchEditText);
        search.setText("xingfu");
        ListView list = listFilled(choose, R.id.list_o2o_search_location, 1);
        assertEquals("幸福家园", ((com.callano.gaoyipinapp.model.O2OCityCommunityModel) list.getItemAtPosition(0)).getVillage_name());
        search.setText("阳光");
        idleUntil(() -> rows(list).contains("阳光小区"), 10000);
        clickRow(list, 0);
        assertTrue(choose.isFinishing());
        Activity page = next(1000);
        assertEquals("阳光小区", text(page, R.id.btn_020_order_detial_top_title));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_o2o_community_enter)).getLastLoadedUrl().endsWith("village_id=1"));
    }

    @Test
    public void cityListHotCitiesLetterIndexAndSearch() {
        Activity choose = start(new Intent(RuntimeEnvironment.getApplication(), O2OEnterLocationActivity.class));
        choose.findViewById(R.id.tv_o2o_location_top_title).performClick();
        Activity cities = next(1000);
        assertEquals(O2OAllLocationListActivity.class, cities.getClass());
        ListView list = listFilled(cities, R.id.mListView, 7); // 3 grids + 4 cities
        assertEquals("北京市\n上海市\n", rows(grid(list, 2)));
        View letters = cities.findViewById(R.id.mLetterListView);
        assertEquals(View.VISIBLE, letters.getVisibility());
        float s = letters.getHeight() * (2 + 0.5f) / 27; // "B" of "#A..Z"
        letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, s, 0));
        idleFor(100);
        assertEquals(3, list.getFirstVisiblePosition()); // 北京市
        cities.findViewById(R.id.btn_o2o_search_cities).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.edit_input_search_city_name)).setText("guang");
        d.findViewById(R.id.btn_cancel_search_location).performClick();
        idleUntil(() -> rows(grid(list, 0)).equals("广州市\n"), 10000);
        clickRow(list, 3); // 北京市 in the letter list
        assertTrue(cities.isFinishing());
        idleFor(100);
        assertEquals("北京市", text(choose, R.id.tv_o2o_location_top_title));
    }

    // ---- 4: merchants of a category ----

    @Test
    public void merchantsOfACategorySearchAndPaging() {
        Map<String, Object> store2 = ShopServer.db().o2oStores.get(0);
        for (int i = 0; i < 10; i++) ShopServer.db().o2oStores.add(new java.util.HashMap<>(store2)); // 11 in class 1
        RuntimeEnvironment.getApplication().getSharedPreferences("CurrentCommunity", Context.MODE_PRIVATE).edit()
                .putString("village_id", "1").commit();
        Activity merchants = tapLink(o2oTab(), R.id.otoWebView, "http://merchant.html/?class_id=1&class_name=%E7%BE%8E%E9%A3%9F");
        ListView list = listFilled(merchants, R.id.merchantListView, 10);
        assertEquals(10, list.getAdapter().getCount());
        ((CommunityMerchantActivity) merchants).onLoad(); // pulled up
        idleUntil(() -> list.getAdapter().getCount() == 11, 10000);
        ((CommunityMerchantActivity) merchants).onLoad();
        assertEquals("亲～，没有更多数据了", lastToast());
        merchants.findViewById(R.id.btn_pre).performClick(); // search
        ((TextView) merchants.findViewById(R.id.titleEditText)).setText("便利");
        merchants.findViewById(R.id.btn_pre).performClick();
        idleUntil(() -> merchants.findViewById(R.id.nodatalayout).getVisibility() == View.VISIBLE, 10000);
        merchants.findViewById(R.id.btn_pre).performClick();
        ((TextView) merchants.findViewById(R.id.titleEditText)).setText("茶");
        merchants.findViewById(R.id.btn_pre).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 10 && merchants.findViewById(R.id.nodatalayout).getVisibility() != View.VISIBLE, 10000);
        clickRow(list, 0);
        Activity detail = next(1000);
        assertEquals("2", detail.getIntent().getStringExtra("store_id"));
    }

    // ---- 5-8: merchant detail, store goods and cart, order and booking confirm, paying a store ----

    static Activity detail(String storeId) {
        Activity d = start(new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtra("store_id", storeId));
        idleUntil(() -> ((ViewGroup) d.findViewById(R.id.merchantFunctionLayout)).getChildCount() > 0, 10000);
        return d;
    }

    /** The intent the app starts next (not started here). */
    static Intent nextIntent() {
        Intent[] i = new Intent[1];
        idleUntil(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        return i[0];
    }

    static Dialog dialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of a list row (the row as the list's adapter makes it). */
    static void clickIn(AdapterView<?> list, int position, int viewId) {
        adapter(list).getView(position, null, list).findViewById(viewId).performClick();
    }

    @Test
    public void merchantDetailByBuyTypeLocationAndCommentPhotos() {
        Activity detail = tapLink(o2oTab(), R.id.otoWebView, "http://merchant_info.html/?store_id=2");
        ViewGroup fun = detail.findViewById(R.id.merchantFunctionLayout);
        idleUntil(() -> fun.getChildCount() == 4, 10000);
        assertEquals("送货到家\n在线买单\n到店消费\n预约服务\n", texts(fun));
        Object[][] opens = { { 10002, StoreAndHomeActivity.class, "consm_hm" }, { 10001, StoreAndHomeActivity.class, "consm_st" },
                { 10003, ReservationServiceActivity.class, null }, { 10004, AuthActivity.class, null } }; // online pay needs a login
        for (Object[] o : opens) {
            detail.findViewById((Integer) o[0]).performClick();
            Intent i = nextIntent();
            assertEquals(((Class<?>) o[1]).getName(), i.getComponent().getClassName());
            assertEquals(o[2], i.getStringExtra("consume_type"));
        }
        detail.findViewById(R.id.addressTextView).performClick();
        dialog().findViewById(R.id.btn_cancel).performClick(); // "确定"
        Activity map = next(1000);
        assertEquals("经度：116.417\n纬度：39.928", text(map, R.id.tv_current_location));
        map.findViewById(R.id.btn_o2o_scan_map_search).performClick();
        assertEquals("geo:39.928,116.417?q=39.928,116.417", nextIntent().getDataString());

        detail.findViewById(R.id.commentListTextView).performClick();
        Activity comments = next(1000);
        ListView list = listFilled(comments, R.id.merchantListView, 2);
        assertTrue(rows(list).contains("茶叶很新鲜，送货也快。"));
        clickIn(list, 0, R.id.webImage2);
        PhotosBrowseActivity photos = (PhotosBrowseActivity) next(1000);
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.viewPages)).getAdapter().getCount());
        assertTrue(photos.getLocalActivityManager().getActivity("1") instanceof ShowImageActivity);
        assertEquals(ShopServer.IMG + "o2o_comment2.png", photos.getLocalActivityManager().getActivity("1").getIntent().getStringExtra("url"));

        detail("1").findViewById(R.id.commentListTextView).performClick(); // a store without comments
        assertEquals("当前商铺还没有评价", lastToast());
    }

    @Test
    public void storeGoodsPlusMinusWithinStockGoodsDetailAndReservationService() {
        Activity detail = detail("2");
        detail.findViewById(10002).performClick();
        Activity store = next(1000);
        ListView goods = listFilled(store, R.id.lv_cateRight, 4); // 碧螺春(10), 杭白菊(3), 坚果礼盒(0), 上门茶艺服务
        store.findViewById(R.id.confirmButton).performClick();
        assertEquals("请选择商品", lastToast());
        clickIn(goods, 2, R.id.addImageView);
        assertEquals("当前商品没有库存！", lastToast());
        for (int i = 0; i < 4; i++) clickIn(goods, 1, R.id.addImageView);
        assertEquals("购买的数量不能超过商家库存！", lastToast());
        clickIn(goods, 0, R.id.delImageView);
        assertEquals("商品数量不能小于零！", lastToast());
        assertEquals("3", text(store, R.id.selectGoodsNumTextView));
        assertEquals("￥75.0", text(store, R.id.allPriceTextView));
        clickIn(goods, 1, R.id.delImageView);
        assertEquals("￥50.0", text(store, R.id.allPriceTextView));
        store.findViewById(R.id.confirmButton).performClick(); // not logged in
        assertEquals(AuthActivity.class.getName(), nextIntent().getComponent().getClassName());

        clickIn(goods, 0, R.id.rightLayout);
        Activity pro = next(1000);
        idleUntil(() -> text(pro, R.id.proNameTextView).equals("碧螺春 250g"), 10000);
        assertEquals("￥68.00/份", text(pro, R.id.priceTextView));
        assertEquals("1", text(pro, R.id.selectGoodsNumTextView));
        assertEquals(View.VISIBLE, pro.findViewById(R.id.buyLayout).getVisibility());

        detail.findViewById(10003).performClick();
        Activity service = next(1000);
        ListView services = listFilled(service, R.id.lv_cateRight, 4);
        clickIn(services, 3, R.id.itemLayout);
        Activity book = next(1000);
        assertEquals("7004", book.getIntent().getStringExtra("goods_id"));
        assertEquals(View.VISIBLE, book.findViewById(R.id.reservationLayout).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.buyLayout).getVisibility());
    }

    /** Picks hour:minute today in the time dialog the view opens. */
    static void pickTime(Activity a, int viewId, int hour, int minute) {
        a.findViewById(viewId).performClick();
        Dialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.wv_birth_hour)).setValue(hour);
        ((NumberPicker) d.findViewById(R.id.wv_birth_mine)).setValue(minute);
        d.findViewById(R.id.btn_myinfo_sure).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void confirmAnOrderThenPayMethodAndABooking() {
        login();
        Activity detail = detail("2");
        detail.findViewById(10002).performClick();
        Activity store = next(1000);
        ListView goods = listFilled(store, R.id.lv_cateRight, 4);
        clickIn(goods, 1, R.id.addImageView);
        clickIn(goods, 1, R.id.addImageView);
        store.findViewById(R.id.confirmButton).performClick();
        Activity confirm = next(1000);
        assertEquals("7002|2", confirm.getIntent().getStringExtra("cart_id"));
        idleUntil(() -> text(confirm, R.id.userNameTextView).equals("张三"), 10000);
        assertEquals("￥5.00", text(confirm, R.id.mailFeeTextView));
        assertEquals("共2件,实付55.00元", text(confirm, R.id.allPriceTextView));
        String[][] refusals = { { "userNameTextView", "", "请输入您的名字" }, { "userPhoneTextView", "1380000", "请输入正确的电话号码" },
                { "userAddressTextView", "", "请输入您的地址" } };
        for (String[] r : refusals) {
            int id = confirm.getResources().getIdentifier(r[0], "id", confirm.getPackageName());
            String was = text(confirm, id);
            type(confirm, id, r[1]);
            confirm.findViewById(R.id.commitButton).performClick();
            assertEquals(r[2], lastToast());
            type(confirm, id, was);
        }
        confirm.findViewById(R.id.commitButton).performClick();
        assertEquals("请选择时间", lastToast());
        pickTime(confirm, R.id.orderTimeTextView, 10, 30);
        assertTrue(text(confirm, R.id.orderTimeTextView).endsWith(" 10:30"));
        confirm.findViewById(R.id.commitButton).performClick();
        Intent pay = nextIntent();
        assertEquals(SelectPayStyleActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> o = Db.find(ShopServer.db().o2oOrders, "pay_sn", pay.getStringExtra("pay_sn"));
        assertEquals("10", o.get("state"));
        assertEquals("55.00", o.get("order_amount"));
        assertEquals(1, O2OStock("7002"));

        detail.findViewById(10003).performClick();
        Activity service = next(1000);
        clickIn(listFilled(service, R.id.lv_cateRight, 4), 3, R.id.itemLayout);
        next(1000).findViewById(R.id.confirmOrderButton).performClick();
        Activity book = next(1000);
        idleUntil(() -> text(book, R.id.userNameTextView).equals("张三"), 10000);
        pickTime(book, R.id.revertionTimeTextView, 15, 0);
        book.findViewById(R.id.confirmOrderButton).performClick();
        idleUntil(book::isFinishing, 10000);
        assertEquals("预约成功，请等待商家确认", lastToast());
        Map<String, Object> b = ShopServer.db().o2oBookings.get(ShopServer.db().o2oBookings.size() - 1);
        assertEquals("7004", b.get("goods_id"));
        assertEquals("1", b.get("status"));
        assertTrue(((String) b.get("appoint_time")).endsWith(" 15:00"));
    }

    static int O2OStock(String goodsId) {
        return ((Number) Db.find(ShopServer.db().o2oGoods, "goods_id", goodsId).get("goods_storage")).intValue();
    }

    @Test
    public void payAStoreOnlineAndItsRecords() {
        login();
        detail("2").findViewById(10004).performClick();
        Activity pay = next(1000);
        assertEquals("茶香小铺", text(pay, R.id.shopNameTextView));
        pay.findViewById(R.id.btn_make_sure_pay).performClick();
        assertEquals("请输入金额", lastToast());
        type(pay, R.id.payNumEditText, "0.00");
        pay.findViewById(R.id.btn_make_sure_pay).performClick();
        assertEquals("请输入金额", lastToast());
        type(pay, R.id.payNumEditText, "36.5");
        pay.findViewById(R.id.btn_make_sure_pay).performClick();
        Intent select = nextIntent();
        assertEquals("36.50", select.getStringExtra("price"));
        assertEquals("ONLINE", select.getStringExtra("ISONLINE"));
        assertEquals(select.getStringExtra("pay_sn"), ShopServer.db().o2oPayments.get(1).get("pay_sn"));
        pay.findViewById(R.id.btn_pre).performClick(); // 记录
        Activity records = next(1000);
        ListView list = listFilled(records, R.id.merchantListView, 2);
        assertTrue(rows(list).contains("36.50"));
    }

    // ---- 9-13: orders and bookings of the customer, the shopper and the courier ----

    /** Logs in (unless user is null), goes to the personal tab and waits for its member data. */
    static Activity personal(String user) {
        if (user != null) login(user, "123456");
        MainActivity main = StartTest.startToMain();
        main.findViewById(R.id.mine_linear).performClick();
        idleFor(100);
        Activity me = StartTest.current(main);
        idleUntil(() -> user == null || texts(me.getWindow().getDecorView()).contains(user), 10000);
        return me;
    }

    static Map<String, Object> order(String id) {
        return Db.find(ShopServer.db().o2oOrders, "order_id", id);
    }

    static String state(String orderId) {
        return (String) order(orderId).get("state");
    }

    @Test
    public void customerOrdersPayCancelReceiveCommentDetailAndBookings() {
        personal("test").findViewById(R.id.btn_ly_o2o_order).performClick();
        O2OCutomerOrderListActivity orders = (O2OCutomerOrderListActivity) next(1000);
        Activity left = orders.getLocalActivityManager().getCurrentActivity();
        ListView list = listFilled(left, R.id.merchantListView, 6); // 6005, 6004, 6003, 6002, 6001, 6006
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < 6; i++) states.append(((TextView) adapter(list).getView(i, null, list).findViewById(R.id.tv_orderState)).getText()).append(' ');
        assertEquals("待付款 待评价 待收货 待发货 待发货 已完成 ", states.toString());
        clickIn(list, 0, R.id.btn_payment);
        assertEquals("600000000000006005", nextIntent().getStringExtra("pay_sn"));
        clickIn(list, 0, R.id.btn_cancelOrder);
        dialog().findViewById(R.id.btn_cancel).performClick(); // 确定
        idleUntil(() -> adapter(list).getCount() == 5, 10000);
        assertEquals("订单已取消", lastToast());
        assertEquals("0", state("6005"));
        assertEquals(4, O2OStock("7002"));
        clickIn(list, 1, R.id.btn_receivedGoods); // 6003
        dialog().findViewById(R.id.btn_mark_sure_yes).performClick();
        idleUntil(() -> "确认收货成功".equals(lastToast()), 10000);
        assertEquals("40", state("6003"));
        assertEquals(2, ShopServer.db().o2oIncomes.size()); // the courier's fee
        clickIn(list, 0, R.id.btn_commit); // 6004
        Intent comment = nextIntent();
        assertEquals(O2OCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("-1", comment.getStringExtra("logistics_status"));
        clickIn(list, 0, R.id.myTestImage);
        Intent detail = nextIntent();
        assertEquals("6004", detail.getStringExtra("order_id"));
        assertEquals("CUSTOMER", detail.getStringExtra("O2OOrderType"));

        orders.findViewById(R.id.btn_o2o_cus_book_order_list).performClick();
        Activity right = orders.getLocalActivityManager().getCurrentActivity();
        ListView books = listFilled(right, R.id.merchantListView, 2);
        clickRow(books, 0);
        Activity book = next(1000);
        idleUntil(() -> texts(book.getWindow().getDecorView()).contains("上门茶艺服务"), 10000);
        assertTrue(texts(book.getWindow().getDecorView()).contains("预约中"));
    }

    static Activity orderDetail(String orderId, String role) {
        Activity d = start(new Intent(RuntimeEnvironment.getApplication(), O2OOrderDetialActivity.class)
                .putExtra("order_id", orderId).putExtra("O2OOrderType", role));
        idleUntil(() -> text(d, R.id.tv_o2o_order_detial_store_name).equals("茶香小铺"), 10000);
        return d;
    }

    @Test
    public void orderDetailByRole() {
        login();
        Activity unpaid = orderDetail("6005", "CUSTOMER");
        assertEquals("去付款", text(unpaid, R.id.btn_o2o_order_detial_customer_reservied));
        unpaid.findViewById(R.id.btn_o2o_order_detial_customer_reservied).performClick();
        assertEquals("600000000000006005", nextIntent().getStringExtra("pay_sn"));
        assertEquals("取消订单", text(unpaid, R.id.btn_o2o_order_detial_customer_remark));
        unpaid.findViewById(R.id.btn_o2o_order_detial_customer_remark).performClick();
        dialog().findViewById(R.id.btn_cancel).performClick();
        idleUntil(unpaid::isFinishing, 10000);
        assertEquals("0", state("6005"));
        Activity sent = orderDetail("6003", "CUSTOMER");
        assertEquals("确认收货", text(sent, R.id.btn_o2o_order_detial_customer_reservied));
        sent.findViewById(R.id.btn_o2o_order_detial_customer_reservied).performClick();
        dialog().findViewById(R.id.btn_mark_sure_yes).performClick();
        idleUntil(() -> text(sent, R.id.tv_o2o_order_detial_order_status).equals("待评价"), 10000);
        sent.findViewById(R.id.btn_o2o_order_detial_customer_remark).performClick(); // now 评价
        assertEquals("6003", nextIntent().getStringExtra("order_id"));

        login("fenxiao", "123456");
        Activity paid = orderDetail("6001", "SHOPPER");
        assertEquals("放门卫处", text(paid, R.id.tv_o2o_order_detial_remark));
        paid.findViewById(R.id.btn_o2o_order_detial_shopper_make_received).performClick();
        Intent accept = nextIntent();
        assertEquals(OTOConfirmOrderActivity.class.getName(), accept.getComponent().getClassName());
        assertEquals("73.00", accept.getStringExtra("order_amount"));
        assertEquals("拒绝订单", text(paid, R.id.tv_o2o_right_btn));
        paid.findViewById(R.id.btn_o2o_other_operation).performClick();
        assertEquals("order_refuse", nextIntent().getStringExtra("type"));

        login("nophone", "123456");
        Activity courier = orderDetail("6003", "EXPRESSER");
        assertEquals(View.VISIBLE, courier.findViewById(R.id.layout_expresser_operation).getVisibility());
        courier.findViewById(R.id.btn_o2o_order_detial_express_call_cus).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("亲，确认拨打13800000000?"));
    }

    /** The phone's album (MediaStore) holding one picture. */
    static class Album extends BaseCursor {
        final String path;
        boolean read;

        Album(String path) {
            this.path = path;
        }

        @Override public boolean moveToNext() {
            return !read && (read = true);
        }

        @Override public String getString(int column) {
            return path;
        }

        @Override public void close() {
        }
    }

    @Test
    public void commentAnOrderWithRatingsTextAndPhotos() throws Exception {
        login();
        order("6003").put("state", "40"); // received, brought by a courier
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tea.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new Album(png.getPath()));
        Activity c = start(new Intent(RuntimeEnvironment.getApplication(), O2OCommentActivity.class)
                .putExtra("order_id", "6003").putExtra("logistics_status", "1"));
        c.findViewById(R.id.tv_bottom_submit).performClick();
        assertEquals("请先为商品服务评分~", lastToast());
        ((RatingBar) c.findViewById(R.id.ratingbar_service_comment)).setRating(4);
        c.findViewById(R.id.tv_bottom_submit).performClick();
        assertEquals("请先为物流服务评分~", lastToast());
        ((RatingBar) c.findViewById(R.id.ratingbar_logistics_comment)).setRating(5);
        type(c, R.id.commentEditText, "好茶");
        type(c, R.id.commentEditText_, "送得快");
        clickRow((AdapterView<?>) c.findViewById(R.id.gridview), 0); // the add tile
        dialog().findViewById(R.id.btn_local_picture).performClick();
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        Activity album = start(pick);
        clickRow((AdapterView<?>) album.findViewById(R.id.gridview), 0);
        album.findViewById(R.id.button1).performClick(); // 完成(1/4)
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        c.findViewById(R.id.tv_bottom_submit).performClick();
        idleUntil(c::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Map<String, Object> m = ShopServer.db().o2oComments.get(ShopServer.db().o2oComments.size() - 1);
        assertEquals("6003", m.get("order_id"));
        assertEquals("4", m.get("amount_score"));
        assertEquals("好茶", m.get("comment"));
        assertEquals("5", m.get("logistics_score"));
        assertEquals(1, ((List<?>) m.get("photos")).size());
        assertEquals("1", order("6003").get("evaluation_state"));
    }

    @Test
    public void shopperAcceptsWithFeeRejectsWithReasonAndHandlesBookings() {
        order("6005").put("state", "20"); // paid
        Activity me = personal("fenxiao");
        me.findViewById(R.id.btn_O2O_shop_customer_order_list).performClick();
        Activity orders = next(1000);
        ListView list = listFilled(orders, R.id.lv_o2o_orderList, 6); // 6005, 6004, 6003, 6002, 6001, 6006
        clickIn(list, 4, R.id.btn_020_shopper_make_sure_order); // 6001, 73.00 with delivery
        Activity accept = next(1000);
        accept.findViewById(R.id.commitButton).performClick();
        assertEquals("亲~,请输入备注", lastToast());
        type(accept, R.id.editText, "今天送达");
        accept.findViewById(R.id.radio2).performClick(); // a courier delivers it
        type(accept, R.id.feeEditText, "80");
        assertEquals("配送费不能超过73.00元", lastToast());
        assertEquals("73.00", text(accept, R.id.feeEditText));
        type(accept, R.id.feeEditText, "0");
        accept.findViewById(R.id.commitButton).performClick();
        assertEquals("请填写配送报酬", lastToast());
        type(accept, R.id.feeEditText, "6");
        accept.findViewById(R.id.commitButton).performClick();
        idleUntil(accept::isFinishing, 10000);
        assertEquals("订单已确认，等待配送员抢单", lastToast());
        assertEquals("21", state("6001"));
        assertEquals("6.00", order("6001").get("shipping_fee"));

        clickIn(list, 0, R.id.btn_020_shopper_reject_order); // 6005
        Activity reject = next(1000);
        ListView reasons = listFilled(reject, R.id.reseaonListView, 2);
        reject.findViewById(R.id.commitButton).performClick();
        assertEquals("请选择快捷原因", lastToast());
        reject.findViewById(R.id.refuseTextView).performClick();
        clickRow(reasons, 0);
        reject.findViewById(R.id.commitButton).performClick();
        idleUntil(reject::isFinishing, 10000);
        assertEquals("已拒绝该订单", lastToast());
        assertEquals("22", state("6005"));
        assertEquals("商品已售完", order("6005").get("abandon_remarks"));
        idleUntil(() -> rows(list).contains("订单已拒绝"), 10000); // the list is told to refresh

        me.findViewById(R.id.btn_O2O_shop_customer_book_order_list).performClick();
        Activity bookings = next(1000);
        ListView books = listFilled(bookings, R.id.merchantListView, 2); // 6101 waiting, 6102 confirmed
        clickIn(books, 0, R.id.btn_020_shopper_make_sure_book_order);
        dialog().findViewById(R.id.btn_cancel).performClick(); // 确定
        idleUntil(() -> "已确认预约".equals(lastToast()), 10000);
        assertEquals("2", Db.find(ShopServer.db().o2oBookings, "appoint_id", "6101").get("status"));
        clickRow(books, 1);
        Activity book = next(1000);
        idleUntil(() -> texts(book.getWindow().getDecorView()).contains("上门茶艺服务"), 10000);
        assertTrue(texts(book.getWindow().getDecorView()).contains("已确认"));
    }

    @Test
    public void courierIntroductionGrabListOrdersAndIncome() {
        personal(null).findViewById(R.id.btn_express_grab_order).performClick(); // logged out
        Activity intro = next(1000);
        assertEquals("社区O2O配送说明", text(intro, R.id.more_top_title));
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.user_webview)).getLastLoadedUrl().endsWith("/apphtml/distribution.html"));

        Activity me = personal("nophone");
        idleUntil(() -> me.findViewById(R.id.btn_express_cus_order).getVisibility() == View.VISIBLE, 10000);
        me.findViewById(R.id.btn_express_grab_order).performClick();
        Activity grab = next(1000);
        ListView list = listFilled(grab, R.id.checkOnlineRecordView, 1); // 6002
        clickIn(list, 0, R.id.checkOrderImage);
        dialog().findViewById(R.id.btn_cancel).performClick(); // 确定
        idleUntil(() -> grab.findViewById(R.id.nodatalayout).getVisibility() == View.VISIBLE, 10000);
        assertEquals("抢单成功，请尽快取货配送", lastToast());
        assertEquals("30", state("6002"));
        assertEquals("3", order("6002").get("courier_id"));

        me.findViewById(R.id.btn_express_cus_order).performClick();
        Activity mine = next(1000);
        String orders = rows(listFilled(mine, R.id.lv_o2o_orderList, 3)); // 6003, 6002, 6006
        assertTrue(orders, orders.contains("￥55.00") && orders.contains("￥141.00"));
        me.findViewById(R.id.btn_express_input_money).performClick();
        Activity income = next(1000);
        assertTrue(rows(listFilled(income, R.id.incomeListView, 1)).contains("6.00"));
    }
}
