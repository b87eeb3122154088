/*
 * Drives the O2O screens end to end under Robolectric, seeding and reading ShopServer's database
 * directly to set up each case and to check what a user action saved. Static helpers wrap the
 * recurring steps: start a screen from an intent, click a view, wait with until for the next
 * started intent, a showing dialog or a filled list, and read row views straight from a list's
 * adapter. Tests follow the flow a user takes, from the O2O tab's web page through merchant, goods
 * and order screens to the customer, shopper and courier lists. They chain screens by taking the
 * intent one screen started and starting it themselves, and several change database records
 * between steps to steer what the next load returns.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.oto.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;
import stubserver.ShopServer;

/** The O2O jobs (shared/map/o2o.md) through the real screens, against the stand-in server. */
public class O2OJobsTest extends AppTestBase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(app(), screen);
    }

    /** The intent the app started next (from any screen). */
    static Intent nextIntent() {
        Intent[] i = new Intent[1];
        // A lambda cannot assign a local variable, so the one-element array carries the intent out
        // of it. getNextStartedActivity removes the intent it returns from the queue, so each call
        // of nextIntent consumes one started intent and the next call waits for a newer one.
        until(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }

    static void until(BooleanSupplier condition) {
        // Every wait in this class goes through here, so all of them share the one limit of 10000
        // passed to idleUntil.
        idleUntil(condition, 10000);
    }

    static void toast(String text) {
        // Compares against lastToast, so only the most recent toast counts; an earlier toast shown
        // in the same step is not checked.
        assertEquals(text, lastToast());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    /** Clicks the view and starts the screen it opens. */
    static Activity open(Activity a, int id) {
        click(a, id);
        // The click only records an intent; nothing opens until the test starts that intent
        // itself.
        return start(nextIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static Dialog dialog() {
        // Waits for a dialog that is both created and showing. A dialog left showing by an earlier
        // step satisfies this at once, so each caller clicks or dismisses the dialog it waited for
        // before opening the next one.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static ListView listFilled(Activity a, int id, int rows) {
        ListView l = a.findViewById(id);
        // Passes once the adapter holds at least the given number of rows, so a list with more
        // rows also passes; tests that need an exact count assert it separately, as the merchant
        // test does after waiting for 10.
        until(() -> l.getAdapter() != null && adapter(l).getCount() >= rows);
        return l;
    }

    /** The list's own adapter (without the rows a pull-to-refresh list adds). */
    static Adapter adapter(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        // Unwrapping the HeaderViewListAdapter keeps header and footer rows out of counts and
        // positions, so position 0 is the first data row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static View row(AdapterView<?> list, int position) {
        // Passing null as the recycled view makes the adapter build a fresh row each call, with
        // whatever click listeners its getView attaches; views found in it are not the ones on
        // screen.
        return adapter(list).getView(position, null, list);
    }

    static String rows(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        // Concatenates the text of each data row in order; assertions such as the hot-city check
        // compare against newline-separated names, so they depend on the format texts produces.
        for (int i = 0; i < adapter(list).getCount(); i++) b.append(texts(row(list, i)));
        return b.toString();
    }

    static void clickRow(AdapterView<?> list, int position) {
        // Uses the position as the row id too, so an item-click listener that reads the id gets
        // the same number as the position.
        list.performItemClick(row(list, position), position, position);
    }

    /** Clicks a view of a list row. */
    static void clickIn(AdapterView<?> list, int position, int viewId) {
        row(list, position).findViewById(viewId).performClick();
    }

    static Map<String, Object> order(String id) {
        // Looks the order up again on each call, so the result reflects any update made after the
        // test seeded it.
        return Db.find(ShopServer.db().o2oOrders, "order_id", id);
    }

    static String state(String orderId) {
        return (String) order(orderId).get("state");
    }

    static int stock(String goodsId) {
        // The stored stock may be any Number type, so it goes through Number.intValue rather than
        // a cast to Integer.
        return ((Number) Db.find(ShopServer.db().o2oGoods, "goods_id", goodsId).get("goods_storage")).intValue();
    }

    // ---- 1-4: the O2O tab, the community page, choosing a community and a city, merchants of a category ----

    /** Main -> the O2O tab; taps a link of its page and starts the screen the link opens. */
    static Activity tabLink(String url) {
        // Every tab link starts from a fresh MainActivity reached through StartTest.
        MainActivity main = StartTest.startToMain();
        click(main, R.id.cate_linear);
        // Gives the tab's page a moment to attach and load before its WebView is looked up.
        idleFor(100);
        WebView web = StartTest.current(main).findViewById(R.id.otoWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/apphtml/o2o.html"));
        // The page's WebViewClient must claim the link (return true) and start a native screen
        // instead of loading the URL; that started intent is what tabLink returns as a running
        // screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        return start(nextIntent());
    }

    static String pageUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_o2o_community_enter)).getLastLoadedUrl();
    }

    @Test
    public void o2oTabOpensTheSavedCommunityPage() {
        // commit writes synchronously, so the saved community is in place before the tab reads it.
        app().getSharedPreferences("CurrentCommunity", 0).edit().putString("village_id", "2")
                .putString("village_name", "幸福家园").putString("city_name", "北京市").commit();
        Activity page = tabLink("http://community.html/#2");
        assertEquals("幸福家园", text(page, R.id.btn_020_order_detial_top_title));
        assertEquals("北京市", text(page, R.id.tv_o2o_right_btn));
        assertTrue(pageUrl(page).endsWith("/apphtml/community.html?village_id=2"));
    }

    @Test
    public void locatedDistrictSearchByNameOrPinyinAndThePickIsSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.92);
        here.setLongitude(116.41);
        // The shadow LocationManager hands this fix to the screen as the last known GPS location;
        // the expected district title below depends on these coordinates.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity choose = tabLink("http://community.html/#2"); // no community saved yet
        assertEquals(O2OEnterLocationActivity.class, choose.getClass());
        until(() -> "东城区".equals(text(choose, R.id.tv_o2o_location_top_title)));
        // The same search box takes pinyin first and Chinese text after, and the list updates as
        // the text changes, with no extra search button.
        type(choose, R.id.et_o2o_shop_location_searchEditText, "xingfu");
        ListView list = listFilled(choose, R.id.list_o2o_search_location, 1);
        assertTrue(rows(list).startsWith("幸福家园\n"));
        type(choose, R.id.et_o2o_shop_location_searchEditText, "阳光");
        until(() -> rows(list).startsWith("阳光小区\n"));
        clickRow(list, 0);
        assertTrue(choose.isFinishing());
        Intent back = nextIntent(); // an open community page below gets it in onNewIntent
        // The returned intent must resolve to a singleTask screen, so an existing community page
        // is reused instead of stacked.
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager().resolveActivity(back, 0).activityInfo.launchMode);
        Activity page = start(back);
        assertEquals("阳光小区", text(page, R.id.btn_020_order_detial_top_title));
        assertTrue(pageUrl(page).endsWith("village_id=1"));
    }

    /** The grid of cities in a row of the city list. */
    static AdapterView<?> grid(ListView list, int row) {
        // Each row of the city list can hold its own grid, which the tests read as a nested
        // AdapterView.
        return row(list, row).findViewById(R.id.myGV_cur_location_city);
    }

    @Test
    public void cityListHotCitiesLetterIndexAndSearch() {
        Activity choose = start(intent(O2OEnterLocationActivity.class));
        Activity cities = open(choose, R.id.tv_o2o_location_top_title);
        // Seven rows are the three grid rows followed by four city rows; row 2 is the hot-city
        // grid and row 0 shows search results.
        ListView list = listFilled(cities, R.id.mListView, 7); // 3 grids + 4 cities
        assertEquals("北京市\n上海市\n", rows(grid(list, 2))); // hot cities
        View letters = cities.findViewById(R.id.mLetterListView);
        // The letter bar is treated as 27 equal slots, "#" then A to Z, and B is the third, so its
        // middle is 2.5 slots down; with a height of 540 that is 540 * 2.5 / 27 = 50.
        float b = letters.getHeight() * 2.5f / 27; // "B" of "#A..Z"
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, b, 0));
        idleFor(100);
        // Touching B scrolls the list to the first city under B, the row at position 3.
        assertEquals(3, list.getFirstVisiblePosition()); // 北京市
        click(cities, R.id.btn_o2o_search_cities);
        Dialog d = dialog();
        ((TextView) d.findViewById(R.id.edit_input_search_city_name)).setText("guang");
        // This button closes the search dialog and applies the typed text, after which the first
        // grid shows the matching cities.
        click(d, R.id.btn_cancel_search_location);
        until(() -> rows(grid(list, 0)).equals("广州市\n"));
        clickRow(list, 3); // 北京市
        assertTrue(cities.isFinishing());
        idleFor(100);
        // Picking a city finishes the list and writes the name into the title of the screen that
        // opened it.
        assertEquals("北京市", text(choose, R.id.tv_o2o_location_top_title));
    }

    @Test
    public void merchantsOfACategorySearchAndPaging() {
        // Ten copies of the first store give eleven stores in one class, so the first page of ten
        // leaves one store for the next page.
        for (int i = 0; i < 10; i++) ShopServer.db().o2oStores.add(new HashMap<>(ShopServer.db().o2oStores.get(0))); // 11 in class 1
        app().getSharedPreferences("CurrentCommunity", 0).edit().putString("village_id", "1").commit();
        CommunityMerchantActivity merchants = (CommunityMerchantActivity) tabLink("http://merchant.html/?class_id=1&class_name=%E7%BE%8E%E9%A3%9F");
        ListView list = listFilled(merchants, R.id.merchantListView, 10);
        assertEquals(10, list.getCount());
        // onLoad is called directly, standing in for the pull-up gesture; the second call finds
        // nothing past row 11 and gets the no-more-data toast.
        merchants.onLoad(); // pulled up
        until(() -> list.getCount() == 11);
        merchants.onLoad();
        toast("亲～，没有更多数据了");
        // The same button opens the search box and then submits it. A search with no match shows
        // the no-data layout; a matching one hides it again.
        for (String name : new String[] { "便利", "茶" }) {
            click(merchants, R.id.btn_pre); // the search box
            type(merchants, R.id.titleEditText, name);
            click(merchants, R.id.btn_pre);
            until(() -> merchants.findViewById(R.id.nodatalayout).getVisibility() == (name.equals("茶") ? View.GONE : View.VISIBLE));
        }
        // After the last search the list is back to one full page of ten rows.
        assertEquals(10, list.getCount());
        clickRow(list, 0);
        assertEquals("2", nextIntent().getStringExtra("store_id"));
    }

    // ---- 5-8: merchant detail, store goods and cart, order and booking confirm, paying a store ----

    static Activity detail(String storeId) {
        Activity d = start(intent(MerchantDetailActivity.class).putExtra("store_id", storeId));
        // The buy-type buttons are added to this layout only after the store loads, so an empty
        // layout means the detail is not ready yet.
        until(() -> ((ViewGroup) d.findViewById(R.id.merchantFunctionLayout)).getChildCount() > 0);
        return d;
    }

    @Test
    public void merchantDetailByBuyTypeLocationAndCommentPhotos() {
        Activity detail = tabLink("http://merchant_info.html/?store_id=2");
        ViewGroup buyTypes = detail.findViewById(R.id.merchantFunctionLayout);
        // Store 2 offers four buy types, and the layout holds one child per type.
        until(() -> buyTypes.getChildCount() == 4);
        assertEquals("送货到家\n在线买单\n到店消费\n预约服务\n", texts(buyTypes));
        // Each entry pairs a runtime view id of a buy-type button with the screen it must start
        // and the consume_type extra it must carry, or null for none. The fourth goes to
        // AuthActivity because no user is logged in.
        Object[][] opens = { { 10002, StoreAndHomeActivity.class, "consm_hm" }, { 10001, StoreAndHomeActivity.class, "consm_st" },
                { 10003, ReservationServiceActivity.class, null }, { 10004, AuthActivity.class, null } }; // paying needs a login
        for (Object[] o : opens) {
            detail.findViewById((Integer) o[0]).performClick();
            Intent i = nextIntent();
            // Only the target class is compared; the intent is not started here.
            assertEquals(((Class<?>) o[1]).getName(), i.getComponent().getClassName());
            assertEquals(o[2], i.getStringExtra("consume_type"));
        }
        click(detail, R.id.addressTextView);
        click(dialog(), R.id.btn_cancel); // 确定
        Activity map = start(nextIntent());
        // The map screen shows the store's stored coordinates, longitude first and then latitude.
        assertEquals("经度：116.417\n纬度：39.928", text(map, R.id.tv_current_location));
        click(map, R.id.btn_o2o_scan_map_search);
        // The search button hands off to another map app with a geo: URI built from the same
        // coordinates, latitude first.
        assertEquals("geo:39.928,116.417?q=39.928,116.417", nextIntent().getDataString());

        ListView list = listFilled(open(detail, R.id.commentListTextView), R.id.merchantListView, 2);
        assertTrue(rows(list).contains("茶叶很新鲜，送货也快。"));
        clickIn(list, 0, R.id.webImage2);
        PhotosBrowseActivity photos = (PhotosBrowseActivity) start(nextIntent());
        ViewPager pages = photos.findViewById(R.id.viewPages);
        assertEquals(2, pages.getAdapter().getCount());
        // The browser opens at the tapped thumbnail; the second image is item 1.
        assertEquals(1, pages.getCurrentItem()); // opens at the tapped second thumbnail
        // Each page is hosted as an embedded activity whose id is its index as a string.
        Activity page2 = photos.getLocalActivityManager().getActivity("1");
        assertEquals(ShowImageActivity.class, page2.getClass());
        assertEquals(ShopServer.IMG + "o2o_comment2.png", page2.getIntent().getStringExtra("url"));

        // Tapping the comments entry of store 1 does not open a list; it only shows a toast.
        detail("1").findViewById(R.id.commentListTextView).performClick(); // a store without comments
        toast("当前商铺还没有评价");
    }

    @Test
    public void storeGoodsPlusMinusWithinStockGoodsDetailAndReservationService() {
        Activity detail = detail("2");
        Activity store = open(detail, 10002);
        // Row 2 has no stock and row 1 has three, which drives the refusals below.
        ListView goods = listFilled(store, R.id.lv_cateRight, 4); // 碧螺春 (10), 杭白菊 (3), 坚果礼盒 (0), 上门茶艺服务
        click(store, R.id.confirmButton);
        toast("请选择商品");
        clickIn(goods, 2, R.id.addImageView);
        toast("当前商品没有库存！");
        // Four taps on a row with stock 3 add three items; the fourth gets the stock toast.
        for (int i = 0; i < 4; i++) clickIn(goods, 1, R.id.addImageView);
        toast("购买的数量不能超过商家库存！");
        clickIn(goods, 0, R.id.delImageView);
        toast("商品数量不能小于零！");
        assertEquals("3", text(store, R.id.selectGoodsNumTextView));
        // Three items of row 1 total 75.0, so each costs 25.0; removing one gives 2 x 25.0 = 50.0.
        assertEquals("￥75.0", text(store, R.id.allPriceTextView));
        clickIn(goods, 1, R.id.delImageView);
        assertEquals("￥50.0", text(store, R.id.allPriceTextView));
        // Confirming with goods chosen but no user logged in sends the user to AuthActivity
        // instead of the order screen.
        click(store, R.id.confirmButton); // not logged in
        assertEquals(AuthActivity.class.getName(), nextIntent().getComponent().getClassName());

        // A tap on the right part of a goods row opens that goods' detail screen, which starts at
        // a quantity of 1.
        clickIn(goods, 0, R.id.rightLayout);
        Activity pro = start(nextIntent());
        until(() -> text(pro, R.id.proNameTextView).equals("碧螺春 250g"));
        assertEquals("￥68.00/份", text(pro, R.id.priceTextView));
        assertEquals("1", text(pro, R.id.selectGoodsNumTextView));

        // Row 3 of the reservation list is the bookable service; its detail screen shows the
        // booking layout and hides the buy layout.
        clickIn(listFilled(open(detail, 10003), R.id.lv_cateRight, 4), 3, R.id.itemLayout); // reservation service
        Activity book = start(nextIntent());
        assertEquals("7004", book.getIntent().getStringExtra("goods_id"));
        assertEquals(View.VISIBLE, book.findViewById(R.id.reservationLayout).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.buyLayout).getVisibility());
    }

    /** Picks hour:minute today in the time dialog the view opens. */
    static void pickTime(Activity a, int viewId, int hour, int minute) {
        click(a, viewId);
        Dialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.wv_birth_hour)).setValue(hour);
        ((NumberPicker) d.findViewById(R.id.wv_birth_mine)).setValue(minute);
        click(d, R.id.btn_myinfo_sure);
    }

    @Test
    public void confirmAnOrderThenThePayMethodAndABooking() {
        login();
        Activity detail = detail("2");
        Activity store = open(detail, 10002);
        ListView goods = listFilled(store, R.id.lv_cateRight, 4);
        clickIn(goods, 1, R.id.addImageView);
        clickIn(goods, 1, R.id.addImageView);
        // Two items of row 1 at 25.00 make 50.00, and the 5.00 delivery fee brings the payable
        // total to 55.00.
        Activity c = open(store, R.id.confirmButton);
        until(() -> text(c, R.id.userNameTextView).equals("张三"));
        assertEquals("￥5.00", text(c, R.id.mailFeeTextView));
        assertEquals("共2件,实付55.00元", text(c, R.id.allPriceTextView));
        int[] fields = { R.id.userNameTextView, R.id.userPhoneTextView, R.id.userAddressTextView };
        // Each pair is the value put into the matching field and the toast that must refuse it.
        String[][] refusals = { { "", "请输入您的名字" }, { "1380000", "请输入正确的电话号码" }, { "", "请输入您的地址" } };
        for (int i = 0; i < 3; i++) {
            String was = text(c, fields[i]);
            type(c, fields[i], refusals[i][0]);
            click(c, R.id.commitButton);
            assertEquals(refusals[i][1], lastToast());
            // The original value is restored after each check, so only one field is ever invalid
            // at a time.
            type(c, fields[i], was);
        }
        click(c, R.id.commitButton);
        toast("请选择时间");
        assertTrue(c.findViewById(R.id.orderTimeTextView).isShown()); // 送达时间
        pickTime(c, R.id.orderTimeTextView, 10, 30);
        click(c, R.id.commitButton);
        Intent pay = nextIntent();
        assertEquals(SelectPayStyleActivity.class.getName(), pay.getComponent().getClassName());
        // The order is found through the pay_sn that the pay screen receives, which ties that
        // intent to the saved order.
        Map<String, Object> o = Db.find(ShopServer.db().o2oOrders, "pay_sn", pay.getStringExtra("pay_sn"));
        assertEquals("10", o.get("state"));
        assertEquals("55.00", o.get("order_amount"));
        // Only the time is checked, since the date part is filled in by the screen.
        assertTrue(((String) o.get("appoint_time")).endsWith(" 10:30"));
        // Placing the order takes the two items out of stock, from 3 down to 1.
        assertEquals(1, stock("7002"));

        clickIn(listFilled(open(detail, 10003), R.id.lv_cateRight, 4), 3, R.id.itemLayout);
        Activity book = open(start(nextIntent()), R.id.confirmOrderButton);
        until(() -> text(book, R.id.userNameTextView).equals("张三"));
        // A booking form hides the delivery-time field and asks for a reservation time instead.
        assertTrue(!book.findViewById(R.id.orderTimeTextView).isShown()); // a booking has no 送达时间
        pickTime(book, R.id.revertionTimeTextView, 15, 0);
        click(book, R.id.confirmOrderButton);
        until(book::isFinishing);
        toast("预约成功，请等待商家确认");
        // The new booking is appended after the two seeded ones, so it sits at index 2.
        Map<String, Object> b = ShopServer.db().o2oBookings.get(2);
        assertEquals("7004", b.get("goods_id"));
        assertEquals("1", b.get("status"));
    }

    @Test
    public void payAStoreOnlineAndItsRecords() {
        login();
        Activity pay = open(detail("2"), 10004);
        assertEquals("茶香小铺", text(pay, R.id.shopNameTextView));
        // Both an empty amount and a zero amount are refused with the same toast.
        for (String amount : new String[] { "", "0.00" }) {
            type(pay, R.id.payNumEditText, amount);
            click(pay, R.id.btn_make_sure_pay);
            toast("请输入金额");
        }
        // The buy_type list is the store's live record, so removing "2" changes what the next
        // request sees without restarting the screen.
        List<Object> buyTypes = (List<Object>) Db.find(ShopServer.db().o2oStores, "store_id", "2").get("buy_type");
        buyTypes.remove("2"); // the shop has just stopped taking payments online
        type(pay, R.id.payNumEditText, "36.5");
        click(pay, R.id.btn_make_sure_pay);
        // The store's refusal comes back asynchronously, so the test waits for the toast rather
        // than asserting it at once.
        until(() -> "该商家暂不支持在线买单".equals(lastToast()));
        buyTypes.add("2");
        click(pay, R.id.btn_make_sure_pay);
        Intent select = nextIntent();
        // The typed 36.5 is passed on with two decimals.
        assertEquals("36.50", select.getStringExtra("price"));
        // The new payment is the second record in o2oPayments, after the one already stored.
        assertEquals(ShopServer.db().o2oPayments.get(1).get("pay_sn"), select.getStringExtra("pay_sn"));
        Activity records = open(pay, R.id.btn_pre); // 记录
        assertTrue(rows(listFilled(records, R.id.merchantListView, 2)).contains("36.50"));
    }

    // ---- 9-13: orders and bookings of the customer, the shopper and the courier ----

    @Test
    public void customerOrdersPayCancelReceiveCommentDetailAndBookings() {
        O2OCutomerOrderListActivity orders = (O2OCutomerOrderListActivity) open(personal("test"), R.id.btn_ly_o2o_order);
        // The order list hosts each tab as an embedded activity, so its rows are read from the
        // current one.
        ListView list = listFilled(orders.getLocalActivityManager().getCurrentActivity(), R.id.merchantListView, 6);
        StringBuilder states = new StringBuilder(); // 6005, 6004, 6003, 6002, 6001, 6006
        for (int i = 0; i < 6; i++) states.append(((TextView) row(list, i).findViewById(R.id.tv_orderState)).getText()).append(' ');
        assertEquals("待付款 待评价 待收货 待发货 待发货 已完成 ", states.toString());
        clickIn(list, 0, R.id.btn_payment);
        assertEquals("600000000000006005", nextIntent().getStringExtra("pay_sn"));
        clickIn(list, 0, R.id.btn_cancelOrder);
        click(dialog(), R.id.btn_cancel); // 确定
        // The cancelled order drops out of the list, leaving five rows, so 6003 moves to position
        // 1 and 6004 to position 0.
        until(() -> adapter(list).getCount() == 5);
        toast("订单已取消");
        assertEquals("0", state("6005"));
        // Cancelling returns the order's goods to stock, which raises goods 7002 to 4.
        assertEquals(4, stock("7002")); // back in stock
        clickIn(list, 1, R.id.btn_receivedGoods); // 6003
        click(dialog(), R.id.btn_mark_sure_yes);
        until(() -> "确认收货成功".equals(lastToast()));
        // The confirmed receipt moves order 6003 to state 40.
        assertEquals("40", state("6003"));
        clickIn(list, 0, R.id.btn_commit); // 6004
        Intent comment = nextIntent();
        assertEquals(O2OCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("-1", comment.getStringExtra("logistics_status")); // no courier
        clickIn(list, 0, R.id.myTestImage);
        // The detail screen is told which role opened it through O2OOrderType.
        assertEquals("CUSTOMER", nextIntent().getStringExtra("O2OOrderType"));

        click(orders, R.id.btn_o2o_cus_book_order_list);
        // Switching tabs makes the bookings list the current embedded activity.
        clickRow(listFilled(orders.getLocalActivityManager().getCurrentActivity(), R.id.merchantListView, 2), 0);
        Activity book = start(nextIntent());
        until(() -> text(book, R.id.tv_o2o_book_pro_name).equals("上门茶艺服务"));
        assertEquals("预约中", text(book, R.id.orderStateTextView));
    }

    static Activity orderDetail(String orderId, String role) {
        Activity d = start(intent(O2OOrderDetialActivity.class).putExtra("order_id", orderId).putExtra("O2OOrderType", role));
        // A detail is ready once the store name has loaded.
        until(() -> text(d, R.id.tv_o2o_order_detial_store_name).equals("茶香小铺"));
        return d;
    }

    @Test
    public void orderDetailByRole() {
        login();
        Activity unpaid = orderDetail("6005", "CUSTOMER");
        assertEquals("去付款", text(unpaid, R.id.btn_o2o_order_detial_customer_reservied));
        click(unpaid, R.id.btn_o2o_order_detial_customer_reservied);
        assertEquals("600000000000006005", nextIntent().getStringExtra("pay_sn"));
        assertEquals("取消订单", text(unpaid, R.id.btn_o2o_order_detial_customer_remark));
        click(unpaid, R.id.btn_o2o_order_detial_customer_remark);
        click(dialog(), R.id.btn_cancel);
        until(unpaid::isFinishing);
        assertEquals("0", state("6005"));
        Activity sent = orderDetail("6003", "CUSTOMER");
        assertEquals("确认收货", text(sent, R.id.btn_o2o_order_detial_customer_reservied));
        click(sent, R.id.btn_o2o_order_detial_customer_reservied);
        click(dialog(), R.id.btn_mark_sure_yes);
        until(() -> text(sent, R.id.tv_o2o_order_detial_order_status).equals("待评价"));
        // Once receipt is confirmed, the same button opens the comment screen.
        click(sent, R.id.btn_o2o_order_detial_customer_remark); // now 评价
        assertEquals(O2OCommentActivity.class.getName(), nextIntent().getComponent().getClassName());

        // Logs in as a different user, whose orders are opened with the SHOPPER role below.
        login("fenxiao", "123456");
        Activity paid = orderDetail("6001", "SHOPPER");
        assertEquals("放门卫处", text(paid, R.id.tv_o2o_order_detial_remark));
        click(paid, R.id.btn_o2o_order_detial_shopper_make_received);
        // Accepting opens the confirm screen with the order amount; the intent is only read, not
        // started.
        assertEquals("73.00", nextIntent().getStringExtra("order_amount")); // OTOConfirmOrderActivity
        assertEquals("拒绝订单", text(paid, R.id.tv_o2o_right_btn));
        click(paid, R.id.btn_o2o_other_operation);
        assertEquals("order_refuse", nextIntent().getStringExtra("type"));

        login("nophone", "123456");
        Activity courier = orderDetail("6003", "EXPRESSER");
        click(courier, R.id.btn_o2o_order_detial_express_call_cus);
        // The call button asks for confirmation in a dialog that names the customer's phone
        // number.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("亲，确认拨打13800000000?"));
    }

    /** The phone's album (MediaStore) holding one picture. */
    public static class Album extends ContentProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider; every query
         * reads the same value.
         */
        static String path;

        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Builds a one-row cursor with the requested columns; addRow needs exactly one value
            // per column, so this works only when the caller asks for a single column.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[] { path });
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picture for real: the screen reads its type
    public void commentAnOrderWithRatingsTextAndPhotos() throws Exception {
        login();
        // Marking 6003 as received, with logistics_status "1" passed below, makes the screen ask
        // for a logistics rating as well.
        order("6003").put("state", "40"); // received, brought by a courier
        File png = new File(app().getCacheDir(), "tea.png");
        // Writes a real 8 x 8 PNG into the cache so the album has a file that can be decoded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Album.path = png.getPath();
        // Registered under MediaStore's authority, so the album screen's media queries reach
        // Album.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        Activity c = start(intent(O2OCommentActivity.class).putExtra("order_id", "6003").putExtra("logistics_status", "1"));
        click(c, R.id.tv_bottom_submit);
        toast("请先为商品服务评分~");
        ((RatingBar) c.findViewById(R.id.ratingbar_service_comment)).setRating(4);
        click(c, R.id.tv_bottom_submit);
        toast("请先为物流服务评分~");
        ((RatingBar) c.findViewById(R.id.ratingbar_logistics_comment)).setRating(5);
        type(c, R.id.commentEditText, "好茶");
        // Item 0 of the photo grid is the add tile, which opens the dialog to pick a local
        // picture.
        clickRow((AdapterView<?>) c.findViewById(R.id.gridview), 0); // the add tile
        click(dialog(), R.id.btn_local_picture);
        // The comment screen starts the album for a result, so the test starts that intent itself.
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        Activity album = start(pick);
        clickRow((AdapterView<?>) album.findViewById(R.id.gridview), 0);
        click(album, R.id.button1); // 完成(1/4)
        // Robolectric does not pass the album's result back on its own, so it is handed to the
        // comment screen here.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        click(c, R.id.tv_bottom_submit);
        until(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Map<String, Object> m = ShopServer.db().o2oComments.get(2);
        // Order, service score, text, logistics score and photo count are joined into one string
        // so a single assertion checks the whole saved comment.
        assertEquals("6003|4|好茶|5|1", m.get("order_id") + "|" + m.get("amount_score") + "|" + m.get("comment") + "|"
                + m.get("logistics_score") + "|" + ((List<?>) m.get("photos")).size());
        // Saving the comment also marks the order as evaluated.
        assertEquals("1", order("6003").get("evaluation_state"));
    }

    @Test
    public void shopperAcceptsWithFeeRejectsWithReasonAndHandlesBookings() {
        // Putting 6005 in the paid state makes it rejectable by the shopper below.
        order("6005").put("state", "20"); // paid
        Activity me = personal("fenxiao");
        Activity orders = open(me, R.id.btn_O2O_shop_customer_order_list);
        // Rows are in the order noted, so position 4 is 6001 and position 0 is 6005.
        ListView list = listFilled(orders, R.id.lv_o2o_orderList, 6); // 6005, 6004, 6003, 6002, 6001, 6006
        clickIn(list, 4, R.id.btn_020_shopper_make_sure_order); // 6001, 73.00, delivered
        Activity accept = start(nextIntent());
        click(accept, R.id.commitButton);
        toast("亲~,请输入备注");
        type(accept, R.id.editText, "今天送达");
        click(accept, R.id.radio2); // by a courier, for a fee
        type(accept, R.id.feeEditText, "80");
        // A fee above the order amount is refused and the field is reset to the order's total.
        toast("配送费不能超过73.00元");
        assertEquals("73.00", text(accept, R.id.feeEditText));
        type(accept, R.id.feeEditText, "0");
        click(accept, R.id.commitButton);
        toast("请填写配送报酬");
        type(accept, R.id.feeEditText, "6");
        click(accept, R.id.commitButton);
        until(accept::isFinishing);
        toast("订单已确认，等待配送员抢单");
        // Accepting moves 6001 to state 21 and stores the fee with two decimals.
        assertEquals("21|6.00", state("6001") + "|" + order("6001").get("shipping_fee"));

        clickIn(list, 0, R.id.btn_020_shopper_reject_order); // 6005
        Activity reject = start(nextIntent());
        ListView reasons = listFilled(reject, R.id.reseaonListView, 2);
        click(reject, R.id.commitButton);
        toast("请选择快捷原因");
        click(reject, R.id.refuseTextView);
        // The reason list is used only after the refuse text is clicked; its first row is the
        // reason saved below.
        clickRow(reasons, 0);
        click(reject, R.id.commitButton);
        until(reject::isFinishing);
        toast("已拒绝该订单");
        // Rejecting moves 6005 to state 22 and saves the chosen reason.
        assertEquals("22|商品已售完", state("6005") + "|" + order("6005").get("abandon_remarks"));
        until(() -> rows(list).contains("订单已拒绝")); // the list was told to refresh

        // Both bookings are set to status 1 so each shows a confirm button.
        Db.find(ShopServer.db().o2oBookings, "appoint_id", "6102").put("status", "1"); // both wait
        Activity bookList = open(me, R.id.btn_O2O_shop_customer_book_order_list);
        ListView books = listFilled(bookList, R.id.merchantListView, 2); // 6101, 6102
        clickIn(books, 0, R.id.btn_020_shopper_make_sure_book_order);
        click(dialog(), R.id.btn_cancel); // 确定
        until(() -> "已确认预约".equals(lastToast()));
        // Confirming moves booking 6101 from status 1 to 2.
        assertEquals("2", Db.find(ShopServer.db().o2oBookings, "appoint_id", "6101").get("status"));
        until(() -> rows(books).contains("已确认"));
        clickRow(books, 1);
        Intent opened = nextIntent();
        Activity book = start(opened);
        until(() -> text(book, R.id.tv_o2o_book_pro_name).equals("上门茶艺服务"));
        assertEquals("预约中", text(book, R.id.orderStateTextView));
        // The screen formats the stored time itself, so the shown text is the test of that
        // formatting.
        assertEquals("2015-04-30 10:00", text(book, R.id.orderTimeTextView)); // sent as seconds, formatted by the screen
        click(book, R.id.confirmOrderTextView);
        click(dialog(), R.id.btn_cancel); // 确定
        until(book::isFinishing);
        // The detail's result is delivered by hand, since Robolectric does not route it back to
        // the list.
        shadowOf(bookList).receiveResult(opened, Activity.RESULT_OK, null);
        until(() -> !rows(books).contains("预约中")); // the list reloads on the detail's result
    }

    @Test
    public void courierIntroductionGrabListOrdersAndIncome() {
        // With no user logged in, the courier entry opens an introduction page instead of the grab
        // list.
        Activity intro = open(personal(null), R.id.btn_express_grab_order); // logged out
        assertEquals("社区O2O配送说明", text(intro, R.id.more_top_title));
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.user_webview)).getLastLoadedUrl().endsWith("/apphtml/distribution.html"));

        Activity me = personal("nophone");
        // Courier entries appear only after the logged-in user is known to be a courier.
        until(() -> me.findViewById(R.id.btn_express_cus_order).getVisibility() == View.VISIBLE);
        Activity grab = open(me, R.id.btn_express_grab_order);
        clickIn(listFilled(grab, R.id.checkOnlineRecordView, 1), 0, R.id.checkOrderImage); // 6002
        click(dialog(), R.id.btn_cancel); // 确定
        // Grabbing the only open order empties the list, so the no-data layout shows.
        until(() -> grab.findViewById(R.id.nodatalayout).getVisibility() == View.VISIBLE);
        toast("抢单成功，请尽快取货配送");
        // The grab moves 6002 to state 30 and records the courier's id.
        assertEquals("30|3", state("6002") + "|" + order("6002").get("courier_id"));
        String orders = rows(listFilled(open(me, R.id.btn_express_cus_order), R.id.lv_o2o_orderList, 3)); // 6003, 6002, 6006
        assertTrue(orders, orders.contains("2015-05-03 18:00\n配送中") && orders.contains("已送达"));
        // The income list shows the 6.00 fee earned on a delivered order.
        assertTrue(rows(listFilled(open(me, R.id.btn_express_input_money), R.id.incomeListView, 1)).contains("6.00"));
    }

    // ---- 14: screens nothing started ----

    /** VipMyPhotosActivity, joined to the "共N张" tile of a comment with more than three photos. */
    @Test
    public void allPhotosOfACommentOpenAsAGrid() {
        // Five photos is more than the row shows, so the fourth tile turns into a count.
        ShopServer.db().o2oComments.get(0).put("photos", List.of("p1.png", "p2.png", "p3.png", "p4.png", "p5.png"));
        ListView list = listFilled(start(intent(MerChantCommentActivity.class).putExtra("store_id", "2")), R.id.merchantListView, 2);
        View first = row(list, 0);
        assertEquals("共5张", ((TextView) first.findViewById(R.id.webImage4)).getText().toString());
        click(first, R.id.webImage4);
        AdapterView<?> photos = start(nextIntent()).findViewById(R.id.grid_images);
        assertEquals(5, photos.getAdapter().getCount());
        clickRow(photos, 3);
        Intent browse = nextIntent();
        // The grid passes the tapped index and the full list, so position 3 opens p4.png.
        assertEquals(3, browse.getIntExtra("position", -1));
        assertEquals(ShopServer.IMG + "p4.png", browse.getStringArrayExtra("picList")[3]);
    }
}
