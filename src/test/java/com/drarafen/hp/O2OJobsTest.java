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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.ui.frame.CateActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.oto.CommunityMerchantActivity;
import com.callano.gaoyipinapp.ui.oto.MerchantDetailActivity;
import com.callano.gaoyipinapp.ui.oto.PhotosBrowseActivity;
import com.callano.gaoyipinapp.ui.oto.ReservationServiceActivity;
import com.callano.gaoyipinapp.ui.oto.ShowImageActivity;
import com.callano.gaoyipinapp.ui.oto.StoreAndHomeActivity;
import com.callano.gaoyipinapp.ui.oto.O2OAllLocationListActivity;
import com.callano.gaoyipinapp.ui.oto.O2OEnterLocationActivity;
import com.callano.gaoyipinapp.ui.oto.O2OWebCommunityEnterActtvity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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
        idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() >= rows, 10000);
        return l;
    }

    /** The grid of cities in a row of the city list. */
    static AdapterView<?> grid(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.myGV_cur_location_city);
    }

    static String rows(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(texts(list.getAdapter().getView(i, null, list)));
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
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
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
}
