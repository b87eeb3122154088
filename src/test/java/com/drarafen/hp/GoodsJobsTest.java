/*
 * Walks the shopping jobs through the app's screens against ShopServer.db(): home links, product
 * lists and search, categories, product detail and favourites, specs and cart, order confirmation
 * and payment, points, recommending a friend, store pages and web result pages. Screens are
 * reached the way a user reaches them, mostly by handing jump links to the Home web view's client.
 * Each started intent is then taken from Robolectric's queue and launched with start. Helpers wait
 * on views until the data has loaded, and tests change db rows first, so the expected lists and
 * totals follow from those rows.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.CateLocalModel;
import com.callano.gaoyipinapp.model.ProductsListModel;
import com.callano.gaoyipinapp.model.SearchModel;
import com.callano.gaoyipinapp.model.two_child_model;
import com.callano.gaoyipinapp.ui.frame.CartListActivity;
import com.callano.gaoyipinapp.ui.frame.HomeActivity;
import com.callano.gaoyipinapp.ui.home.*;
import com.callano.gaoyipinapp.ui.member.AddressAddActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.util.MipcaActivityCapture;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.weidget.ViewFlow;
import com.drarafen.hp.wxapi.WXPayEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;
import stubserver.ShopServer;

/** The goods, cart and checkout jobs, each from where the user reaches it. */
public class GoodsJobsTest extends AppTestBase {

    /**
     * Starts the app to MainActivity and returns its current tab, the Home screen.
     */
    static HomeActivity home() {
        return (HomeActivity) StartTest.current(StartTest.startToMain());
    }

    /** Taps a link of the Home page (as its web view hands it to its client) and opens what it starts. */
    static Activity link(HomeActivity home, String url) {
        WebView web = home.findViewById(R.id.homeWebView);
        // The client must claim the link (true) and start a screen; open then launches that
        // screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        return open(home);
    }

    /** Starts the screen last started (Robolectric keeps one queue for the app). */
    static Activity open(Activity from) {
        // The intent is removed from the queue, so a null here means the previous step started
        // nothing.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return start(i);
    }

    static String cls(Activity from) {
        // Consumes the next started intent and returns its simple class name: the regex drops
        // everything up to the last dot, so ".a.b.SearchActivity" gives SearchActivity.
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String tx(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void waitText(Activity a, int id, String text) {
        // Waits up to 5 s for the TextView's text to equal the given text exactly.
        idleUntil(() -> text.equals(tx(a, id)), 5000);
    }

    static Map<String, Object> lastOrder() {
        // The order the server stored last; an empty order list makes get throw.
        List<Map<String, Object>> l = ShopServer.db().orders;
        return l.get(l.size() - 1);
    }

    /** Clicks the clickable view under root whose text holds the given one. */
    static void clickText(View root, String text) {
        // findViewsWithText matches text that contains the given string, ignoring case.
        // Non-clickable matches are dropped and the first one left is clicked, so an
        // IndexOutOfBoundsException means no clickable view matched.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isClickable());
        found.get(0).performClick();
    }

    static void submit(Activity order) {
        // The submit control is found by its label anywhere in the window, not by id.
        clickText(order.getWindow().getDecorView(), "提交订单");
    }

    /** The names on a product list (its embedded list, a root namespace of its own), once n show. */
    static List<String> rows(Activity list, int n) {
        // The adapter's first and last items are not goods (the loop reads 1 to count - 2), so n
        // goods are present once count - 2 >= n; for example, 3 goods need a count of 5.
        ListView lv = ((ViewGroup) list.findViewById(R.id.content_layout)).getChildAt(0).findViewById(R.id.productsListView);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 >= n, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            names.add(((ProductsListModel) lv.getAdapter().getItem(i)).getGoods_name());
        }
        return names;
    }

    @Test
    public void homeTabLoadsItsPageAndOpensLinksAndControls() {
        HomeActivity home = home();
        assertEquals(UrlManager.HomeUrl, shadowOf((WebView) home.findViewById(R.id.homeWebView)).getLastLoadedUrl());
        waitText(home, R.id.searchEditText, "夏季新品"); // the suggested word
        // jump/3#111 opens a product list carrying gc_id 111.
        assertEquals("111", link(home, "http://jump/3#111").getIntent().getStringExtra("gc_id"));
        // Each control must start one screen, checked by simple name as it is taken from the
        // queue.
        tap(home, R.id.searchEditText);
        assertEquals("SearchActivity", cls(home));
        tap(home, R.id.layout_cate);
        assertEquals("CategryActivity", cls(home));
        tap(home, R.id.btn_tsearch);
        assertEquals(MipcaActivityCapture.class.getSimpleName(), cls(home));
    }

    @Test
    public void productListByCategorySortsByTheFourTabs() {
        // Category 1 holds three goods. The default order is newest first, a second price tap
        // reverses the first one, and both the sales tab and the last tab put the dress first.
        Activity list = link(home(), "http://jump/3#1");
        assertEquals(List.of("夏季连衣裙", "商务衬衫", "纯棉T恤"), rows(list, 3)); // newest first
        tap(list, R.id.productpriceTextView);
        assertEquals(List.of("纯棉T恤", "商务衬衫", "夏季连衣裙"), rows(list, 3));
        tap(list, R.id.productpriceTextView);
        assertEquals(List.of("夏季连衣裙", "商务衬衫", "纯棉T恤"), rows(list, 3));
        tap(list, R.id.salesTextView);
        assertEquals(List.of("夏季连衣裙", "纯棉T恤", "商务衬衫"), rows(list, 3));
        tap(list, R.id.hunmanTextView);
        assertEquals(List.of("夏季连衣裙", "纯棉T恤", "商务衬衫"), rows(list, 3));
    }

    @Test
    public void productListPagesAndOpensFromHotGoodsAndSearchWordLinks() {
        for (int i = 0; i < 8; i++) ShopServer.db().commons.add(ShopServer.db().commons.get(5)); // 14 goods
        HomeActivity home = home();
        Activity list = link(home, "http://jump/hotgoods#key=1#order=2");
        // The first page shows ten goods, so the 14 need a second load.
        assertEquals("碧根果 500g", rows(list, 10).get(9)); // by sales: 9 dresses, then the nuts
        ((ViewGroup) list.findViewById(R.id.content_layout)).getChildAt(0).findViewById(R.id.xlistview_footer_content).performClick();
        // Clicking the list footer loads the next page; once all 14 show, subList(9, 14) covers
        // the last five.
        assertEquals(List.of("碧根果 500g", "快充充电器", "纯棉T恤", "西湖龙井 250g", "商务衬衫"), rows(list, 14).subList(9, 14));
        // jump/4#word searches for the word and lists what matches.
        assertEquals("夏季连衣裙", rows(link(home, "http://jump/4#连衣裙"), 1).get(0));
    }

    static List<String> history(Activity search) {
        // Reads the history rows without the footer views and sorts the titles, so the assertions
        // do not depend on the order shown.
        ListView lv = search.findViewById(R.id.recordsListView);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            l.add(((SearchModel) lv.getAdapter().getItem(i)).getSearchTitle());
        }
        l.sort(null);
        return l;
    }

    @Test
    public void searchKeepsHistoryFiltersItAndRefusesAnEmptyWord() {
        HomeActivity home = home();
        waitText(home, R.id.searchEditText, "夏季新品");
        tap(home, R.id.searchEditText);
        // Opening search carries the suggested word into its own field.
        Activity search = open(home);
        EditText word = search.findViewById(R.id.searchEditText);
        assertEquals("夏季新品", word.getText().toString());
        // A blank word is refused with a toast and starts nothing.
        word.setText(" ");
        tap(search, R.id.searchButton);
        assertEquals("请输入搜索内容", lastToast());
        // Each search opens a result list whose first row contains the word, and keeps the word in
        // history.
        for (String w : new String[] {"连衣裙", "龙井"}) {
            word.setText(w);
            tap(search, R.id.searchButton);
            assertTrue(rows(open(search), 1).get(0).contains(w));
        }
        // An empty field lists the whole history, typing 龙 leaves only entries containing it, and
        // the footer button clears it all.
        word.setText("");
        assertEquals(List.of("连衣裙", "龙井"), history(search));
        word.setText("龙");
        assertEquals(List.of("龙井"), history(search));
        word.setText("");
        search.findViewById(R.id.recordsListView).findViewById(R.id.footerButton).performClick();
        assertEquals(List.of(), history(search));
    }

    static List<String> names(ListView lv, int n) {
        // Waits for at least n items, then reads every item's gc_name; CateLocalModel items and
        // two_child_model items are read through their own getters.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= n, 5000);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            l.add(o instanceof CateLocalModel ? ((CateLocalModel) o).getGc_name() : ((two_child_model) o).getGc_name());
        }
        return l;
    }

    @Test
    public void categoriesShowThreeLevelsCachedByUpdateTimeAndOpenTheirList() {
        File cache = new File("/data/data/com.drarafen.hp/cate.txt"); // where the app keeps the tree
        cache.getParentFile().mkdirs();
        // Deleting the cache makes this start fetch the tree from the server.
        cache.delete();
        HomeActivity home = home();
        tap(home, R.id.layout_cate);
        Activity cate = open(home);
        ListView left = cate.findViewById(R.id.lv_cateLeft), right = cate.findViewById(R.id.lv_cateRight);
        assertEquals(List.of("服装", "食品", "数码"), names(left, 3));
        assertEquals(List.of("男装", "女装"), names(right, 2));
        // Item 1 of the left list, the second top category, fills the right list with its
        // children.
        left.performItemClick(null, 1, 1);
        idleUntil(() -> names(right, 2).get(0).equals("零食"), 5000);
        // A short idle lets the right list lay out its rows, so getChildAt(0) returns a row.
        idleFor(100);
        View row = right.getChildAt(0);
        // Clicking the first second-level row loads its third-level chips, which are found by
        // their gc_id tag 211.
        right.performItemClick(row, 0, 0);
        ViewGroup chips = row.findViewById(R.id.ll_cate3);
        idleUntil(() -> chips.findViewWithTag("211") != null, 5000);
        assertEquals("坚果\n", texts(chips));
        chips.findViewWithTag("211").performClick();
        assertEquals(List.of("碧根果 500g"), rows(open(cate), 1));
        // the tree is downloaded again only when the server's update time changes
        Db.find(ShopServer.db().categories, "gc_id", "11").put("gc_name", "男士");
        // Each start(cate.getIntent()) builds a new category screen: the first still shows 男装
        // because cate_time is unchanged, and the second shows 男士 once cate_time has moved.
        assertEquals("男装", names(start(cate.getIntent()).findViewById(R.id.lv_cateRight), 2).get(0));
        ShopServer.db().settings.put("cate_time", "1500000000");
        assertEquals("男士", names(start(cate.getIntent()).findViewById(R.id.lv_cateRight), 2).get(0));
    }

    static Activity detail(HomeActivity home, String goodsId) {
        return link(home, "http://jump/2#" + goodsId);
    }

    @Test
    public void productDetailShowsPicturesPriceParamsCommentsAndFreightToTheSavedCity() {
        // The saved province and city are written before the detail opens, so the freight lookup
        // uses them.
        RuntimeEnvironment.getApplication().getSharedPreferences("CzhGaoYiPinAPP", 0).edit()
                .putString("province", "广东省").putString("city", "广州市").commit();
        HomeActivity home = home();
        Activity info = detail(home, "101");
        waitText(info, R.id.tv_productInfoTitle, "纯棉T恤");
        assertEquals(List.of("59.00", "￥99.00"), List.of(tx(info, R.id.tv_productInfoprice2), tx(info, R.id.tv_productInfoprice1)));
        // Item 1 of the picture pager must be the second picture's URL.
        assertEquals(ShopServer.IMG + "tshirt_2.png", ((ViewFlow) info.findViewById(R.id.viewflow)).getAdapter().getItem(1));
        assertEquals(UrlManager.productsTvPic + "&goods_id=101", shadowOf((WebView) info.findViewById(R.id.productDetailWebView)).getLastLoadedUrl());
        waitText(info, R.id.tv_productkuaidi, "15.00"); // this goods costs more to Guangzhou
        assertEquals("广州市", tx(info, R.id.tv_productToArea));
        tap(info, R.id.paramsDetailLayout);
        assertTrue(texts(info.findViewById(R.id.tv_productInfoParams)).contains("材质\n纯棉"));
        tap(info, R.id.sayDetailLayout);
        ViewGroup content = info.findViewById(R.id.productContentLayout);
        // The comment list is the last child of productContentLayout; its adapter row 1 must hold
        // the comment text and a time formatted as a date.
        ListView comments = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.commmentListView);
        idleUntil(() -> comments.getAdapter() != null && texts(comments.getAdapter().getView(1, null, comments)).contains("尺码合适"), 5000);
        assertTrue(texts(comments.getAdapter().getView(1, null, comments)).matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*")); // its time, a date
        // Goods 999 is not on the server, so the detail must show its no-data layout and a toast.
        Activity gone = detail(home, "999");
        idleUntil(() -> gone.findViewById(R.id.nodata_layout_for_produce_info).isShown(), 5000);
        assertEquals("商品不存在", lastToast());
    }

    @Test
    public void favouriteAProductChecksAddsAndRemovesAndAsksForLoginFirst() {
        HomeActivity home = home();
        Activity info = detail(home, "101");
        // When logged out, the favourite button starts AuthActivity instead of changing anything.
        tap(info, R.id.ll_collectbian);
        assertEquals("AuthActivity", cls(info));
        login();
        // Goods 201 is already a favourite of member 1, so the star's tag becomes TRUE once
        // loaded; each click toggles it and the favorites table follows.
        ShopServer.db().favorites.add(new HashMap<>(Map.of("fav_id", "201", "member_id", "1", "goods_id", "201")));
        View star = detail(home, "201").findViewById(R.id.ll_collectbian);
        idleUntil(() -> Boolean.TRUE.equals(star.getTag()), 5000); // already a favourite
        star.performClick();
        idleUntil(() -> Boolean.FALSE.equals(star.getTag()), 5000);
        assertTrue(ShopServer.db().favorites.isEmpty());
        star.performClick();
        idleUntil(() -> Boolean.TRUE.equals(star.getTag()), 5000);
        assertEquals("201", ShopServer.db().favorites.get(0).get("goods_id"));
    }

    /** The spec screen the detail's button (add to cart or buy now) opens, once loaded. */
    static Activity spec(Activity info, int button) {
        // Waits for the price, so the detail has loaded before the button is tapped.
        idleUntil(() -> !tx(info, R.id.tv_productInfoprice2).isEmpty(), 5000);
        tap(info, button);
        Activity spec = open(info);
        idleUntil(() -> tx(spec, R.id.allNumtextView).endsWith("件"), 5000); // the layout's "库存：" until the spec loads
        return spec;
    }

    @Test
    public void chooseSpecAndQuantityThenAddToCartOrBuyNowWithinTheStock() {
        login();
        Activity info = detail(home(), "101");
        Activity spec = spec(info, R.id.addCartBtn);
        View specs = spec.findViewById(R.id.spacContentLayout);
        // White in size L has no stock: the quantity cannot rise above 1, and adding to the cart
        // is refused.
        clickText(specs, "白色");
        clickText(specs, "L");
        assertEquals("库存：0件", tx(spec, R.id.allNumtextView));
        EditText num = spec.findViewById(R.id.numEditText);
        num.setText("2");
        assertEquals("1", num.getText().toString()); // none in stock: the quantity stays 1
        tap(spec, R.id.addCartButton);
        assertEquals("库存不足！", lastToast());
        // M has 5 in stock: typing 9 clamps to 5, the plus button refuses a sixth, and adding
        // finishes the spec screen with 5 of goods 103 in the cart.
        clickText(specs, "M");
        num.setText("9");
        assertEquals("5", num.getText().toString()); // clamped to the stock
        tap(spec, R.id.addImageView);
        assertEquals("您购买的数量不能超过库存！", lastToast());
        tap(spec, R.id.addCartButton);
        idleUntil(spec::isFinishing, 5000);
        assertEquals("加入购物车成功！", lastToast());
        assertEquals(5L, Db.find(ShopServer.db().carts, "goods_id", "103").get("goods_num"));
        // Buy now after one plus tap passes cart_id as goods id and quantity, 101|2, to the order
        // screen.
        Activity buy = spec(info, R.id.buyNowBtn);
        tap(buy, R.id.addImageView);
        tap(buy, R.id.purchButton);
        assertEquals("101|2", open(buy).getIntent().getStringExtra("cart_id"));
    }

    static void inCart(String cartId, String goodsId, long num) {
        // goods_num is stored as a long, matching the 5L read back from the cart table.
        ShopServer.db().carts.add(new HashMap<>(Map.of("cart_id", cartId, "buyer_id", "1", "goods_id", goodsId, "goods_num", num, "bl_id", "0")));
    }

    /** The Cart tab once its list shows the given number of stores. */
    static Activity cartTab(MainActivity main, int stores) {
        // The adapter has one more item than there are stores (count - 1 == stores), and the wait
        // also needs that many child rows laid out so getChildAt works.
        main.findViewById(R.id.cart_linear).performClick();
        Activity cart = StartTest.current(main);
        ListView lv = cart.findViewById(R.id.list_cart_pro);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 1 == stores && lv.getChildCount() >= stores, 5000);
        return cart;
    }

    /** The row of the i-th line of the s-th store. */
    static View cartLine(Activity cart, int s, int i) {
        // The inner list is measured at an exact 320 px width and an unspecified height (spec 0),
        // then laid out at its measured height, so its line rows exist before getChildAt.
        ListView lines = ((ViewGroup) cart.findViewById(R.id.list_cart_pro)).getChildAt(s).findViewById(R.id.cart_pro_second_list);
        lines.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        lines.layout(0, 0, 320, lines.getMeasuredHeight());
        return lines.getChildAt(i);
    }

    @Test
    public void cartListsByStoreChangesAQuantityChecksOutAndDeletesTheSelectedThenLeadsHome() {
        login();
        // Cart 2 holds two of goods 301 and cart 3 one of 501; together with the member's cart 1
        // (the shirt) they fill two stores.
        inCart("2", "301", 2);
        inCart("3", "501", 1);
        MainActivity main = StartTest.startToMain();
        Activity cart = cartTab(main, 2);
        assertTrue(texts(cart.findViewById(R.id.list_cart_pro)).matches("(?s)示例自营店\n.*商务衬衫.*快充充电器.*茶香小铺\n.*碧根果.*"));
        cartLine(cart, 0, 0).findViewById(R.id.pro_detial_num).performClick(); // the shirt: 1 of 5 in stock
        Dialog d = ShadowDialog.getLatestDialog();
        // Five plus taps from 1 go past the stock of 5, so the last tap shows the stock-limit
        // toast and the dialog keeps 5.
        for (int i = 0; i < 5; i++) d.findViewById(R.id.add_pro_num).performClick();
        assertEquals("商品数量达到库存上限了哦！", lastToast());
        d.findViewById(R.id.btn_mark_sure_change).performClick();
        idleUntil(() -> "修改成功！".equals(lastToast()), 5000);
        assertEquals(5L, Db.find(ShopServer.db().carts, "cart_id", "1").get("goods_num"));
        assertEquals("×5", ((TextView) cartLine(cart, 0, 0).findViewById(R.id.pro_detial_num)).getText().toString());
        // With nothing selected, checkout and delete each refuse with a toast.
        tap(cart, R.id.btn_go_to_pay);
        assertEquals("亲，请先选择产品哦！", lastToast());
        tap(cart, R.id.clear_cart_product);
        assertEquals("亲，还未选择产品哦！", lastToast());
        ((ViewGroup) cart.findViewById(R.id.list_cart_pro)).getChildAt(0).findViewById(R.id.btn_select_each_stroe_pro).performClick();
        assertEquals("￥694.00", tx(cart, R.id.need_pay_moeny)); // 5 x 129 + 49
        // Checkout passes the selected lines as cart_id|num pairs joined by commas, 1|5,3|1, with
        // isFromCart true.
        tap(cart, R.id.btn_go_to_pay);
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(List.of("1|5,3|1", true), List.of(order.getStringExtra("cart_id"), order.getBooleanExtra("isFromCart", false)));
        // Deleting the selected first store leaves only cart 2. Select all then delete empties the
        // cart and shows the empty layout, whose button returns to Home.
        tap(cart, R.id.clear_cart_product);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mark_sure_delete).performClick();
        idleUntil(() -> ((CartListActivity) cart).dealedCartData.size() == 1, 5000); // reloaded
        assertEquals(List.of("删除成功！", "2"), List.of(lastToast(), ShopServer.db().carts.get(0).get("cart_id")));
        tap(cart, R.id.btn_select_all_product);
        tap(cart, R.id.clear_cart_product);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mark_sure_delete).performClick();
        idleUntil(() -> cart.findViewById(R.id.without_product_layout).isShown(), 5000);
        assertTrue(ShopServer.db().carts.isEmpty());
        tap(cart, R.id.btn_to_shopping);
        idleFor(100);
        assertEquals(HomeActivity.class, StartTest.current(main).getClass());
    }

    /** Buys the goods now (quantity raised by more) and returns the loaded order screen. */
    static Activity buyNow(String goodsId, int more) {
        // Opens the goods detail from a fresh Home, buys 1 + more items now, and waits until the
        // order total no longer reads zero items.
        Activity spec = spec(detail(home(), goodsId), R.id.buyNowBtn);
        for (int i = 0; i < more; i++) tap(spec, R.id.addImageView);
        tap(spec, R.id.purchButton);
        Activity order = open(spec);
        idleUntil(() -> !total(order).startsWith("共0件"), 5000);
        return order;
    }

    static String total(Activity order) {
        return tx(order, R.id.tv_total);
    }

    /** Hands the picked screen's result back to the screen that started it for a result. */
    static void back(Activity to, Intent req, Activity from) {
        // Passes the picked screen's result code and intent to the requester, as onActivityResult
        // would receive them.
        shadowOf(to).receiveResult(req, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps "分享" on the share dialog: the share is done. */
    static void shareDone() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
    }

    static void password(String pw) {
        // Types the password into the latest dialog, the payment password prompt.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.passwordsEditText)).setText(pw);
        d.findViewById(R.id.btn_cancel).performClick(); // "提交"
    }

    @Test
    public void confirmAnOrderWithAnotherAddressRemarksAndPinBiThenPayOnlineLeavesItUnpaid() {
        login();
        // Address 3 is in Guangzhou and is not the default, so the order starts at the default
        // address with 10 freight.
        ShopServer.db().addresses.add(new HashMap<>(Map.of("address_id", "3", "member_id", "1", "true_name", "张三", "mob_phone", "13800000000",
                "city_id", "31", "area_id", "311", "area_info", "广东 广州市 天河区", "address", "天河路9号", "is_default", "0")));
        Activity order = buyNow("101", 1);
        assertEquals("共2件，实付128.00元", total(order)); // 2 x 59 + 10 freight to Beijing
        assertEquals("￥128.0", tx(order, R.id.tv_submit_order_goods_money)); // 商品金额
        // The address row starts the picker for a result. Item 1 picks address 3, and back()
        // delivers it, so freight and total are recomputed: 118 + 15 = 133.
        tap(order, R.id.ll_address);
        Intent req = shadowOf(order).getNextStartedActivity();
        Activity pick = start(req);
        ListView lv = pick.findViewById(R.id.lv_addresslist);
        idleUntil(() -> lv.getAdapter() != null, 5000);
        lv.performItemClick(null, 1, 1);
        assertEquals("3", ((AddressModel) shadowOf(pick).getResultIntent().getSerializableExtra("select_address")).getAddressId());
        back(order, req, pick);
        waitText(order, R.id.tv_total, "共2件，实付133.00元"); // 15 to Guangzhou
        assertEquals("天河路9号", tx(order, R.id.tvAddress));
        // Idles so the goods list lays out its rows before the remark field of the first row is
        // set.
        idleFor(100);
        ((EditText) ((ListView) order.findViewById(R.id.lv_orderlist_product)).getChildAt(0).findViewById(R.id.et_order_descri)).setText("请周末送");
        tap(order, R.id.btn_pinbi_pay_type);
        assertEquals("共2件，实付103.00元", total(order)); // 300 PinBi = 30 yuan off
        // The stored order must be unpaid (state 10), with 15.00 freight, 133.00 as the amount
        // before PinBi, 300 PinBi and the remark, and the member's PinBi must drop to 0.
        submit(order);
        password("654321");
        Activity pay = follow(order, 5000);
        assertEquals(List.of(SelectPayStyleActivity.class, "￥103.00"), List.of(pay.getClass(), tx(pay, R.id.priceTextView)));
        Map<String, Object> o = lastOrder();
        assertEquals(List.of("10", "15.00", "133.00", "300", "请周末送"),
                List.of(o.get("order_state"), o.get("shipping_fee"), o.get("order_amount"), o.get("pb_amount"), o.get("pay_message")));
        assertEquals("0", ShopServer.db().member("1").get("pb_amount"));
        tap(pay, R.id.confirmPayButton); // the Alipay stand-in never pays
        idleUntil(pay::isFinishing, 5000);
        assertEquals(List.of("支付已取消", "10"), List.of(lastToast(), o.get("order_state")));
    }

    @Test
    public void withoutAnAddressTheOrderIsRefusedAndOneAddedOnThePickerIsUsed() {
        login();
        // Member 1 has no address, so the order begins at 69.00 = 59 + 10 and submitting is
        // refused; the refusal also starts the address picker, whose queued request is then
        // launched.
        ShopServer.db().addresses.removeIf(a -> "1".equals(a.get("member_id")));
        Activity order = buyNow("101", 0);
        assertEquals("共1件，实付69.00元", total(order));
        submit(order);
        assertEquals("请选择收货地址！", lastToast());
        Intent req = shadowOf(order).getNextStartedActivity();
        Activity pick = start(req);
        idleUntil(() -> pick.findViewById(R.id.noAddressLayout).isShown(), 5000);
        tap(pick, R.id.btn_pre); // "+添加"
        Intent addReq = shadowOf(pick).getNextStartedActivity();
        // setArea takes the area text with its city id 32 and area id 321.
        AddressAddActivity add = (AddressAddActivity) start(addReq);
        ((TextView) add.findViewById(R.id.et_address)).setText("深南大道1号");
        ((TextView) add.findViewById(R.id.et_consignee)).setText("王五");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13700000000");
        add.setArea("广东 深圳市 南山区", "32", "321"); // as its area dialog does
        tap(add, R.id.btn_pre); // "确定"
        idleUntil(add::isFinishing, 5000);
        back(pick, addReq, add);
        ListView lv = pick.findViewById(R.id.lv_addresslist);
        idleUntil(() -> lv.getAdapter() != null, 5000);
        // Once the new address is returned to the picker, its list reloads; item 0 is then picked
        // and returned to the order.
        lv.performItemClick(null, 0, 0);
        back(order, req, pick);
        waitText(order, R.id.tv_total, "共1件，实付74.00元"); // 15 freight to Shenzhen
        submit(order);
        Activity pay = follow(order, 5000);
        assertEquals(SelectPayStyleActivity.class, pay.getClass());
        // The stored order must record the Shenzhen freight and the full address, the area text
        // followed by the street.
        assertEquals(List.of("15.00", "广东 深圳市 南山区 深南大道1号"), List.of(lastOrder().get("shipping_fee"), lastOrder().get("reciver_address")));
        // The second pay method ends on WXPayEntryActivity, which toasts a cancelled payment,
        // finishes, and leaves the order unpaid at state 10.
        tap(pay, R.id.weiXinPayTextView);
        tap(pay, R.id.confirmPayButton); // WeChat answers through the app's wxapi page; its stand-in never pays
        Activity wx = follow(pay, 5000);
        assertEquals(List.of(WXPayEntryActivity.class, "支付结果：支付已取消", true, "10"),
                List.of(wx.getClass(), lastToast(), wx.isFinishing(), lastOrder().get("order_state")));
    }

    @Test
    public void anOrderPaidInFullWithPinBiShowsPaySuccess() {
        login();
        // 2000 PinBi exceed the order, so the PinBi field is capped at 1290 and nothing is left to
        // pay.
        ShopServer.db().member("1").put("pb_amount", "2000");
        Activity order = buyNow("201", 0);
        tap(order, R.id.btn_pinbi_pay_type);
        assertEquals("1290", tx(order, R.id.pinBiNumEditText)); // capped at the total
        assertEquals("共1件，实付0.00元", total(order));
        submit(order);
        password("654321");
        // A fully covered order skips the pay screen: state 20, 1290 PinBi spent and 2000 - 1290 =
        // 710 left.
        Activity paid = follow(order, 5000);
        assertEquals(PaySuccessActivity.class, paid.getClass());
        assertEquals(List.of("20", "1290", "710"), List.of(lastOrder().get("order_state"), lastOrder().get("pb_amount"), ShopServer.db().member("1").get("pb_amount")));
        // The show-order button must start the order screen with this order's id under orderItem.
        tap(paid, R.id.showOrderButton);
        assertEquals(lastOrder().get("order_id"), shadowOf(paid).getNextStartedActivity().getStringExtra("orderItem"));
    }

    @Test
    public void pointsAreaShowsThePointsSignsInOnceADayAndPagesTheExchangeGoods() {
        login();
        for (int i = 0; i < 10; i++) { // 11 points goods: two pages
            // A copy of goods 301's map, so the original row stays unchanged; the copies get ids
            // 310 to 319.
            Map<String, Object> g = new HashMap<>(ShopServer.db().goods("301"));
            g.put("goods_id", "31" + i);
            ShopServer.db().goods.add(g);
        }
        IntergralAreaActivity area = (IntergralAreaActivity) link(home(), "http://jump/score");
        // Member 1 starts with 200 points and 3 sign-in days.
        waitText(area, R.id.tv_my_intergral_values, "200");
        assertEquals("已签到3天", tx(area, R.id.tv_login_days));
        ListView goods = area.findViewById(R.id.list_change_for_intergral);
        idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 10, 5000);
        area.onLoad(); // pulled up at the end
        idleUntil(() -> goods.getAdapter().getCount() == 11, 5000);
        // A third load finds nothing more and says so in a toast.
        area.onLoad();
        assertEquals("亲，没有更多兑换商品了~", lastToast());
        tap(area, R.id.layout_intergral_second_title); // sign in
        // Signing in adds 2 points (200 to 202) and one day to sign_times (3 to 4).
        waitText(area, R.id.tv_my_intergral_values, "202");
        assertEquals("签到成功", tx(area, R.id.tv_login_hint_message));
        assertEquals("4", ShopServer.db().member("1").get("sign_times"));
        idleFor(3500); // the hint's countdown
        // A second sign-in on the same day only shows the come-back hint, and the points stay at
        // 202.
        tap(area, R.id.layout_intergral_second_title);
        waitText(area, R.id.tv_login_hint_message, "明天记得再来签到哦");
        assertEquals("202", ShopServer.db().member("1").get("member_points"));
    }

    /** The phone book: contact 7 with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Answers both queries the app makes: a path containing "phones" gets a phone row
            // (contact_id, data1) for contact 7, and any other path gets contact id 7.
            boolean phones = uri.getPath().contains("phones");
            MatrixCursor c = new MatrixCursor(phones ? new String[] {"contact_id", "data1"} : new String[] {"_id"});
            c.addRow(phones ? new Object[] {"7", "+86 137 0013 8000"} : new Object[] {"7"});
            return c;
        }

        /**
         * Writes are not supported: they change nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void recommendAFriendTypedOrFromContactsThenTheSuccessScreen() {
        login();
        // Registers Contacts under the contacts authority, so picking contact 7 reads its number
        // from here.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Activity rec = link(home(), "http://jump/recommend");
        waitText(rec, R.id.timeTipTextView, "2.每次推荐有效时间为30分钟，过时自动失效。");
        EditText phone = rec.findViewById(R.id.edit_input_tel_num);
        // Three refused inputs, each waiting for its own toast: an empty field, a malformed
        // number, and 13800000000, which the server already has registered.
        String[] typed = {"", "12345", "13800000000"};
        String[] toast = {"请输入推荐的手机号！", "手机格式无法匹配，请重新输入！", "该手机号已注册"};
        for (int i = 0; i < 3; i++) {
            phone.setText(typed[i]);
            tap(rec, R.id.btn_make_sure_recommend);
            String t = toast[i];
            idleUntil(() -> t.equals(lastToast()), 5000);
        }
        tap(rec, R.id.edit_input_address_book);
        Intent pick = shadowOf(rec).getNextStartedActivity();
        // Returns contact 7 as the picker's result; the app must strip the +86 prefix and the
        // spaces to give 13700138000.
        shadowOf(rec).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("13700138000", phone.getText().toString());
        tap(rec, R.id.btn_make_sure_recommend);
        Activity ok = follow(rec, 5000);
        assertEquals(List.of(RecommendSuccessActivity.class, "推荐成功"), List.of(ok.getClass(), lastToast()));
        assertEquals("13700138000", ShopServer.db().recommends.get(0).get("mobile"));
        // After one second, the countdown from 30 minutes must read 29 minutes.
        idleFor(1000);
        assertTrue(tx(ok, R.id.tv_time_out_hint).startsWith("请小伙伴在29分"));
        // Sharing from the success screen and confirming the share dialog finishes the screen.
        tap(ok, R.id.btn_share_to_friends);
        shareDone();
        assertTrue(ok.isFinishing());
    }

    static boolean starOn(Activity a) {
        ImageView star = a.findViewById(R.id.iv_productInfoCollec);
        // The star counts as on when its drawable was created from detailsstaractived.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.detailsstaractived;
    }

    @Test
    public void storePageFromADetailFavouritesTheStoreAndListsItsGoods() {
        Activity info = detail(home(), "101");
        waitText(info, R.id.tv_storeName, "示例自营店");
        ((View) info.findViewById(R.id.tv_storeName).getParent().getParent()).performClick(); // the store row
        Activity store = open(info);
        // The store screen must show the store name and load the web info page for store_id 1.
        waitText(store, R.id.textView, "示例自营店");
        assertEquals(UrlManager.shopInfo + "store_id=1", shadowOf((WebView) store.findViewById(R.id.wv_productinfo)).getLastLoadedUrl());
        // When logged out, the store favourite control starts AuthActivity.
        tap(store, R.id.ll_collectShop);
        assertEquals("AuthActivity", cls(store));
        login();
        // After login the same intent is started again, so the screen loads with the member's
        // session.
        Activity mine = start(store.getIntent());
        idleFor(100);
        // Each tap toggles the store favourite, and the storeFavorites table follows.
        tap(mine, R.id.ll_collectShop);
        idleUntil(() -> starOn(mine), 5000);
        assertEquals("1", ShopServer.db().storeFavorites.get(0).get("store_id"));
        tap(mine, R.id.ll_collectShop);
        idleUntil(() -> !starOn(mine), 5000);
        assertTrue(ShopServer.db().storeFavorites.isEmpty());
        tap(mine, R.id.ll_store_product); // all goods
        assertEquals(List.of("夏季连衣裙", "快充充电器", "商务衬衫", "纯棉T恤"), rows(open(mine), 4));
    }

    @Test
    public void webResultPagesOpenFromTheirLinks() {
        login();
        HomeActivity home = home();
        // jump/5#url opens the scan-result screen titled 专题, which loads that URL.
        String special = ShopServer.HOST + "/appmobile6/apphtml/special.html";
        Activity page = link(home, "http://jump/5#" + special);
        assertEquals(List.of(ErWeiMaResultActivity.class, "专题", special),
                List.of(page.getClass(), tx(page, R.id.titleTextView), shadowOf((WebView) page.findViewById(R.id.homeWebView)).getLastLoadedUrl()));
        String news = ShopServer.HOST + "/appmobile6/apphtml/news.html"; // any other web link
        // Any other web link opens the same screen type, with the link under erweima_url.
        assertEquals(news, link(home, news).getIntent().getStringExtra("erweima_url"));
        // The invitation page's client treats jump/#-1 as its close link and finishes the screen.
        Activity invite = link(home, ShopServer.HOST + "/appmobile6/index.php?act=changeregister&op=invitation");
        WebView web = invite.findViewById(R.id.wiv_erweima_result);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://jump/#-1")); // its close link
        assertTrue(invite.isFinishing());
        // the points area's exchange button opens the exchange detail; its picture detail is a web page
        Activity area = link(home, "http://jump/score");
        ListView goods = area.findViewById(R.id.list_change_for_intergral);
        idleUntil(() -> goods.getChildCount() > 0, 5000);
        // The first points goods' exchange button opens its exchange detail, whose picture-detail
        // link loads productsTvPic for goods 301.
        goods.getChildAt(0).findViewById(R.id.to_change_goods_by_intergral).performClick();
        Activity exchange = open(area);
        idleUntil(() -> tx(exchange, R.id.exchange_goods_name).startsWith("碧根果"), 5000);
        tap(exchange, R.id.tv_tuwenxiangqing);
        Activity pictures = open(exchange);
        assertEquals(UrlManager.productsTvPic + "&goods_id=301", shadowOf((WebView) pictures.findViewById(R.id.wv_productinfo)).getLastLoadedUrl());
    }
}
