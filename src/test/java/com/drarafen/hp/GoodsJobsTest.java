package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.ui.frame.HomeActivity;
import com.callano.gaoyipinapp.ui.home.CategryActivity;
import com.callano.gaoyipinapp.ui.home.ConfirmReceiveActivity;
import com.callano.gaoyipinapp.ui.home.IntergralAreaActivity;
import com.callano.gaoyipinapp.ui.home.NewSubmitOrderActivity;
import com.callano.gaoyipinapp.ui.home.RecommendSuccessActivity;
import com.callano.gaoyipinapp.ui.home.PaySuccessActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.ui.home.ShakeSubmitOrderActivity;
import com.callano.gaoyipinapp.ui.member.AddressAddActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.home.ProductListActivity;
import com.callano.gaoyipinapp.ui.home.SearchActivity;
import com.callano.gaoyipinapp.util.MipcaActivityCapture;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.weidget.ViewFlow;

import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.CateLocalModel;
import com.callano.gaoyipinapp.model.ProductsListModel;
import com.callano.gaoyipinapp.model.SearchModel;
import com.callano.gaoyipinapp.model.two_child_model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;
import stubserver.ShopServer;

/** The goods, cart and checkout jobs, each from where the user reaches it. */
public class GoodsJobsTest extends AppTestBase {

    /** The Home tab of a freshly started app. */
    static HomeActivity home() {
        return (HomeActivity) tab(StartTest.startToMain(), 0);
    }

    /** A tab's screen (0 Home, 2 Cart) with its group as parent, as on a device (Robolectric's getParent() is unset). */
    static Activity tab(MainActivity main, int i) {
        if (i > 0) {
            main.findViewById(new int[] {R.id.home_linear, R.id.cate_linear, R.id.cart_linear}[i]).performClick();
            idleFor(100);
        }
        Activity a = StartTest.current(main);
        shadowOf(a).setParent(main);
        return a;
    }

    /** Taps a link of an H5 page as the web view hands it to its client. */
    static void tapLink(WebView web, String url) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) i = shadowOf(a.getParent() == null ? a : a.getParent()).getNextStartedActivity();
        return i;
    }

    /** Starts the screen the activity (or its group) started. */
    static Activity open(Activity from) {
        Intent i = next(from);
        assertTrue("nothing started", i != null);
        return start(i);
    }

    /** The names of a product list's rows once loaded (waits for at least n rows). */
    static List<String> rows(Activity list, int n) {
        // the list is the embedded BaseProductsActivity's, a root namespace of its own
        ListView lv = ((ViewGroup) list.findViewById(R.id.content_layout)).getChildAt(0).findViewById(R.id.productsListView);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 >= n, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            names.add(((ProductsListModel) lv.getAdapter().getItem(i)).getGoods_name());
        }
        return names;
    }

    @Test
    public void productListByCategorySortsAndPages() {
        HomeActivity home = home();
        tapLink(home.findViewById(R.id.homeWebView), "http://jump/3#1");
        Activity list = open(home);
        assertEquals(List.of("夏季连衣裙", "商务衬衫", "纯棉T恤"), rows(list, 3)); // newest first
        list.findViewById(R.id.productpriceTextView).performClick();
        assertEquals(List.of("纯棉T恤", "商务衬衫", "夏季连衣裙"), rows(list, 3)); // price up
        list.findViewById(R.id.productpriceTextView).performClick();
        assertEquals(List.of("夏季连衣裙", "商务衬衫", "纯棉T恤"), rows(list, 3)); // price down
        list.findViewById(R.id.salesTextView).performClick();
        assertEquals(List.of("夏季连衣裙", "纯棉T恤", "商务衬衫"), rows(list, 3));
        list.findViewById(R.id.hunmanTextView).performClick();
        assertEquals(List.of("夏季连衣裙", "纯棉T恤", "商务衬衫"), rows(list, 3));
        list.findViewById(R.id.hunmanTextView).performClick();
        assertEquals(List.of("夏季连衣裙", "纯棉T恤", "商务衬衫"), rows(list, 3));
    }

    @Test
    public void productListPagesAndOpensFromHotGoodsAndSearchWordLinks() {
        for (int i = 0; i < 8; i++) ShopServer.db().commons.add(ShopServer.db().commons.get(5));
        HomeActivity home = home();
        tapLink(home.findViewById(R.id.homeWebView), "http://jump/hotgoods#key=1#order=2");
        Activity list = open(home);
        assertEquals("碧根果 500g", rows(list, 10).get(9)); // by sales: 9 dresses, then the nuts
        ((ViewGroup) list.findViewById(R.id.content_layout)).getChildAt(0).findViewById(R.id.xlistview_footer_content).performClick();
        assertEquals(List.of("碧根果 500g", "快充充电器", "纯棉T恤", "西湖龙井 250g", "商务衬衫"), rows(list, 14).subList(9, 14));
        tapLink(home.findViewById(R.id.homeWebView), "http://jump/4#连衣裙");
        assertEquals(List.of("夏季连衣裙"), rows(open(home), 1).subList(0, 1));
    }

    /** The titles a search screen lists (its history, filtered by what is typed). */
    static List<String> history(Activity search) {
        ListView lv = search.findViewById(R.id.recordsListView);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            l.add(((SearchModel) lv.getAdapter().getItem(i)).getSearchTitle());
        }
        return l;
    }

    @Test
    public void searchKeepsHistoryFiltersItAndRefusesAnEmptyWord() {
        HomeActivity home = home();
        idleUntil(() -> "夏季新品".contentEquals(((TextView) home.findViewById(R.id.searchEditText)).getText()), 5000);
        home.findViewById(R.id.searchEditText).performClick();
        Activity search = open(home);
        EditText word = search.findViewById(R.id.searchEditText);
        assertEquals("夏季新品", word.getText().toString()); // the suggested word
        word.setText(" ");
        search.findViewById(R.id.searchButton).performClick();
        assertEquals("请输入搜索内容", lastToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        for (String w : new String[] {"连衣裙", "龙井"}) {
            word.setText(w);
            search.findViewById(R.id.searchButton).performClick();
            Activity list = start(shadowOf(search).getNextStartedActivityForResult().intent);
            assertEquals(w.equals("龙井") ? "西湖龙井 250g" : "夏季连衣裙", rows(list, 1).get(0));
        }
        word.setText("");
        assertEquals(List.of("连衣裙", "龙井"), new ArrayList<>(new java.util.TreeSet<>(history(search))));
        word.setText("龙");
        assertEquals(List.of("龙井"), history(search));
        word.setText("");
        ((ListView) search.findViewById(R.id.recordsListView)).findViewById(R.id.footerButton).performClick();
        assertEquals(List.of(), history(search));
    }

    /** The names a category list shows, once it shows n. */
    static List<String> names(ListView lv, int n) {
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
        cache.delete();
        HomeActivity home = home();
        home.findViewById(R.id.layout_cate).performClick();
        Activity cate = open(home);
        ListView left = cate.findViewById(R.id.lv_cateLeft), right = cate.findViewById(R.id.lv_cateRight);
        assertEquals(List.of("服装", "食品", "数码"), names(left, 3));
        assertEquals(List.of("男装", "女装"), names(right, 2));
        left.performItemClick(null, 1, 1);
        idleUntil(() -> names(right, 2).get(0).equals("零食"), 5000);
        left.performItemClick(null, 0, 0);
        idleUntil(() -> names(right, 2).get(0).equals("男装"), 5000);
        idleFor(100);
        View row = right.getChildAt(0);
        right.performItemClick(row, 0, 0);
        ViewGroup chips = row.findViewById(R.id.ll_cate3);
        idleUntil(() -> chips.findViewWithTag("111") != null, 5000);
        assertTrue(texts(chips).contains("T恤\n衬衫"));
        chips.findViewWithTag("111").performClick();
        Intent list = shadowOf(cate).getNextStartedActivity();
        assertEquals("111", list.getStringExtra("gc_id"));
        assertEquals(List.of("纯棉T恤"), rows(start(list), 1));
        // the tree is downloaded again only when the server's update time changes
        Db db = ShopServer.db();
        Db.find(db.categories, "gc_id", "11").put("gc_name", "男士");
        assertEquals("男装", names(((ListView) start(cate.getIntent()).findViewById(R.id.lv_cateRight)), 2).get(0));
        db.settings.put("cate_time", "1500000000");
        assertEquals("男士", names(((ListView) start(cate.getIntent()).findViewById(R.id.lv_cateRight)), 2).get(0));
    }

    /** The texts of all rows of a list (each row made by its adapter). */
    static String listTexts(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            b.append(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return b.toString();
    }

    /** Waits until the view's text is the given one. */
    static void waitText(Activity a, int id, String text) {
        TextView tv = a.findViewById(id);
        idleUntil(() -> text.contentEquals(tv.getText()), 5000);
    }

    /** The detail screen of a goods as a Home link opens it. */
    static Activity detail(HomeActivity home, String goodsId) {
        tapLink(home.findViewById(R.id.homeWebView), "http://jump/2#" + goodsId);
        return open(home);
    }

    @Test
    public void productDetailShowsPicturesPriceParamsCommentsAndFreightToTheSavedCity() {
        RuntimeEnvironment.getApplication().getSharedPreferences("CzhGaoYiPinAPP", 0).edit()
                .putString("province", "广东省").putString("city", "广州市").commit();
        HomeActivity home = home();
        Activity info = detail(home, "101");
        waitText(info, R.id.tv_productInfoTitle, "纯棉T恤");
        assertEquals("59.00", ((TextView) info.findViewById(R.id.tv_productInfoprice2)).getText().toString());
        assertEquals("￥99.00", ((TextView) info.findViewById(R.id.tv_productInfoprice1)).getText().toString());
        assertEquals(ShopServer.IMG + "tshirt_2.png", ((ViewFlow) info.findViewById(R.id.viewflow)).getAdapter().getItem(1)); // the second picture
        assertEquals(UrlManager.productsTvPic + "&goods_id=101",
                shadowOf((WebView) info.findViewById(R.id.productDetailWebView)).getLastLoadedUrl());
        waitText(info, R.id.tv_productkuaidi, "15.00"); // this goods costs more to Guangzhou
        assertEquals("广州市", ((TextView) info.findViewById(R.id.tv_productToArea)).getText().toString());
        info.findViewById(R.id.paramsDetailLayout).performClick();
        assertTrue(texts(info.findViewById(R.id.tv_productInfoParams)).contains("纯棉"));
        info.findViewById(R.id.sayDetailLayout).performClick();
        ViewGroup content = info.findViewById(R.id.productContentLayout);
        ListView comments = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.commmentListView);
        idleUntil(() -> listTexts(comments).contains("质量很好，穿着舒服"), 5000);
        // a goods that is gone shows the no-data page
        Activity gone = detail(home, "999");
        idleUntil(() -> gone.findViewById(R.id.nodata_layout_for_produce_info).isShown(), 5000);
        assertEquals("商品不存在", lastToast());
    }

    @Test
    public void favouriteAProductChecksAddsAndRemovesAndAsksForLoginFirst() {
        HomeActivity home = home();
        Activity info = detail(home, "101");
        waitText(info, R.id.tv_productInfoTitle, "纯棉T恤");
        info.findViewById(R.id.ll_collectbian).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        login();
        ShopServer.db().favorites.add(new java.util.HashMap<>(java.util.Map.of("fav_id", "201", "member_id", "1", "goods_id", "201")));
        Activity faved = detail(home, "201");
        View star = faved.findViewById(R.id.ll_collectbian);
        idleUntil(() -> Boolean.TRUE.equals(star.getTag()), 5000); // checked: already a favourite
        star.performClick();
        idleUntil(() -> Boolean.FALSE.equals(star.getTag()), 5000);
        assertTrue(ShopServer.db().favorites.isEmpty());
        star.performClick();
        idleUntil(() -> Boolean.TRUE.equals(star.getTag()), 5000);
        assertEquals("201", ShopServer.db().favorites.get(0).get("goods_id"));
    }

    /** Clicks the (first) view under root whose text is the given one. */
    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no view with text " + text, !found.isEmpty());
        found.get(0).performClick();
    }

    /** The spec screen the detail's button (add to cart or buy now) opens, once loaded. */
    static Activity spec(Activity info, int button) {
        info.findViewById(button).performClick();
        Activity spec = start(shadowOf(info).getNextStartedActivityForResult().intent);
        idleUntil(() -> ((TextView) spec.findViewById(R.id.allNumtextView)).getText().length() > 0, 5000);
        return spec;
    }

    @Test
    public void chooseSpecAndQuantityThenAddToCartOrBuyNowWithinTheStock() {
        login();
        Activity info = detail(home(), "101");
        waitText(info, R.id.tv_productInfoTitle, "纯棉T恤");
        Activity spec = spec(info, R.id.addCartBtn);
        View specs = spec.findViewById(R.id.spacContentLayout);
        clickText(specs, "白色");
        clickText(specs, "L");
        assertEquals("库存：0件", ((TextView) spec.findViewById(R.id.allNumtextView)).getText().toString());
        spec.findViewById(R.id.addCartButton).performClick();
        assertEquals("库存不足！", lastToast());
        clickText(specs, "M");
        EditText num = spec.findViewById(R.id.numEditText);
        num.setText("9");
        assertEquals("5", num.getText().toString()); // clamped to the stock
        spec.findViewById(R.id.addImageView).performClick();
        assertEquals("您购买的数量不能超过库存！", lastToast());
        spec.findViewById(R.id.addCartButton).performClick();
        idleUntil(spec::isFinishing, 5000);
        assertEquals("加入购物车成功！", lastToast());
        Map<String, Object> line = Db.find(ShopServer.db().carts, "goods_id", "103");
        assertEquals(5L, line.get("goods_num"));
        // buy now goes to the order with "goods|quantity"
        Activity buy = spec(info, R.id.buyNowBtn);
        buy.findViewById(R.id.addImageView).performClick();
        buy.findViewById(R.id.purchButton).performClick();
        Intent order = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(NewSubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101|2", order.getStringExtra("cart_id"));
    }

    /** Puts a line into the member's cart on the server. */
    static void inCart(String cartId, String memberId, String goodsId, long num) {
        ShopServer.db().carts.add(new HashMap<>(Map.of("cart_id", cartId, "buyer_id", memberId, "goods_id", goodsId, "goods_num", num, "bl_id", "0")));
    }

    /** The Cart tab once its list shows the given number of stores. */
    static Activity cartTab(MainActivity main, int stores) {
        Activity cart = tab(main, 2);
        ListView lv = cart.findViewById(R.id.list_cart_pro);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 1 == stores && lv.getChildCount() >= stores, 5000);
        return cart;
    }

    /** The row of the i-th line of the s-th store in the cart list. */
    static View cartLine(Activity cart, int s, int i) {
        ListView stores = cart.findViewById(R.id.list_cart_pro);
        ListView lines = stores.getChildAt(s).findViewById(R.id.cart_pro_second_list);
        lines.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        lines.layout(0, 0, 320, lines.getMeasuredHeight());
        return lines.getChildAt(i);
    }

    @Test
    public void cartListsByStoreChangesAQuantityWithinTheStockAndChecksOutTheSelected() {
        login();
        inCart("2", "1", "301", 2);
        inCart("3", "1", "501", 1);
        MainActivity main = StartTest.startToMain();
        Activity cart = cartTab(main, 2);
        assertTrue(texts(cart.findViewById(R.id.list_cart_pro)).matches("(?s)示例自营店\n.*商务衬衫.*快充充电器.*茶香小铺\n.*碧根果.*"));
        cartLine(cart, 0, 0).findViewById(R.id.pro_detial_num).performClick(); // the shirt: 1 of 5 in stock
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 5; i++) d.findViewById(R.id.add_pro_num).performClick();
        assertEquals("商品数量达到库存上限了哦！", lastToast());
        assertEquals("5", ((TextView) d.findViewById(R.id.edit_cart_pro_num_dialog)).getText().toString());
        d.findViewById(R.id.btn_mark_sure_change).performClick();
        idleUntil(() -> "修改成功！".equals(lastToast()), 5000);
        assertEquals(5L, Db.find(ShopServer.db().carts, "cart_id", "1").get("goods_num"));
        assertEquals("×5", ((TextView) cartLine(cart, 0, 0).findViewById(R.id.pro_detial_num)).getText().toString());
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        assertEquals("亲，请先选择产品哦！", lastToast());
        ((ViewGroup) cart.findViewById(R.id.list_cart_pro)).getChildAt(0).findViewById(R.id.btn_select_each_stroe_pro).performClick();
        assertEquals("￥694.00", ((TextView) cart.findViewById(R.id.need_pay_moeny)).getText().toString()); // 5 x 129 + 49
        cart.findViewById(R.id.btn_go_to_pay).performClick();
        Intent order = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals("1|5,3|1", order.getStringExtra("cart_id"));
        assertTrue(order.getBooleanExtra("isFromCart", false));
    }

    @Test
    public void cartDeletesTheSelectedAndAnEmptyCartLeadsBackHome() {
        login();
        inCart("3", "1", "501", 1);
        MainActivity main = StartTest.startToMain();
        Activity cart = cartTab(main, 1);
        cart.findViewById(R.id.clear_cart_product).performClick();
        assertEquals("亲，还未选择产品哦！", lastToast());
        cartLine(cart, 0, 1).findViewById(R.id.btn_cart_sec_list_item_select).performClick(); // the charger
        cart.findViewById(R.id.clear_cart_product).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mark_sure_delete).performClick();
        idleUntil(() -> "删除成功！".equals(lastToast()), 5000);
        assertEquals(List.of("1"), ShopServer.db().carts.stream().map(c -> c.get("cart_id")).collect(java.util.stream.Collectors.toList()));
        cart.findViewById(R.id.btn_select_all_product).performClick();
        cart.findViewById(R.id.clear_cart_product).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mark_sure_delete).performClick();
        idleUntil(() -> cart.findViewById(R.id.without_product_layout).isShown(), 5000);
        assertTrue(ShopServer.db().carts.isEmpty());
        cart.findViewById(R.id.btn_to_shopping).performClick();
        idleFor(100);
        assertEquals(HomeActivity.class, StartTest.current(main).getClass());
    }

    /** Buys the goods now (spec screen, quantity raised by more) and returns the loaded order screen. */
    static Activity buyNow(String goodsId, int more) {
        Activity info = detail(home(), goodsId);
        idleUntil(() -> ((TextView) info.findViewById(R.id.tv_productInfoprice2)).getText().length() > 0, 5000);
        Activity spec = spec(info, R.id.buyNowBtn);
        for (int i = 0; i < more; i++) spec.findViewById(R.id.addImageView).performClick();
        spec.findViewById(R.id.purchButton).performClick();
        Activity order = start(shadowOf(spec).getNextStartedActivityForResult().intent);
        idleUntil(() -> !((TextView) order.findViewById(R.id.tv_total)).getText().toString().startsWith("共0件"), 5000);
        return order;
    }

    static String total(Activity order) {
        return ((TextView) order.findViewById(R.id.tv_total)).getText().toString();
    }

    /** Picks the member's address with the given id on the address screen the order screen opens. */
    static void pickAddress(Activity order, String addressId) {
        order.findViewById(R.id.ll_address).performClick();
        Intent req = shadowOf(order).getNextStartedActivityForResult().intent;
        Activity pick = start(req);
        ListView lv = pick.findViewById(R.id.lv_addresslist);
        idleUntil(() -> lv.getAdapter() != null, 5000);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (addressId.equals(((AddressModel) lv.getAdapter().getItem(i)).getAddressId())) lv.performItemClick(null, i, i);
        }
        shadowOf(order).receiveResult(req, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    @Test
    public void confirmAnOrderWithAnotherAddressRemarksAndPinBiThenPayOnlineLeavesItUnpaid() {
        login();
        ShopServer.db().addresses.add(new HashMap<>(Map.of("address_id", "3", "member_id", "1", "true_name", "张三", "mob_phone", "13800000000",
                "city_id", "31", "area_id", "311", "area_info", "广东 广州市 天河区", "address", "天河路9号", "postal_code", "510000", "is_default", "0")));
        Activity order = buyNow("101", 1);
        assertEquals("共2件，实付128.00元", total(order)); // 2 x 59 + 10 freight to Beijing
        pickAddress(order, "3");
        idleUntil(() -> total(order).equals("共2件，实付133.00元"), 5000); // 15 to Guangzhou
        assertTrue(texts(order.findViewById(R.id.ll_AddressLayout)).contains("天河路9号"));
        idleFor(100);
        ((EditText) ((ListView) order.findViewById(R.id.lv_orderlist_product)).getChildAt(0).findViewById(R.id.et_order_descri)).setText("请周末送");
        order.findViewById(R.id.btn_pinbi_pay_type).performClick();
        assertEquals("共2件，实付103.00元", total(order)); // 300 PinBi = 30 yuan off
        clickText(order.getWindow().getDecorView(), "提交订单");
        Dialog pw = ShadowDialog.getLatestDialog();
        ((EditText) pw.findViewById(R.id.passwordsEditText)).setText("654321");
        pw.findViewById(R.id.btn_cancel).performClick();
        idleUntil(order::isFinishing, 5000);
        Activity pay = start(shadowOf(order).getNextStartedActivityForResult().intent);
        assertEquals(SelectPayStyleActivity.class, pay.getClass());
        assertEquals("￥103.00", ((TextView) pay.findViewById(R.id.priceTextView)).getText().toString());
        Map<String, Object> o = ShopServer.db().orders.get(ShopServer.db().orders.size() - 1);
        assertEquals(List.of("10", "15.00", "133.00", "300", "请周末送"), List.of(o.get("order_state"), o.get("shipping_fee"), o.get("order_amount"), o.get("pb_amount"), o.get("pay_message")));
        assertEquals("0", ShopServer.db().member("1").get("pb_amount"));
        pay.findViewById(R.id.confirmPayButton).performClick(); // the Alipay stand-in never pays
        idleUntil(pay::isFinishing, 5000);
        assertEquals("支付已取消", lastToast());
        assertEquals("10", o.get("order_state"));
    }

    @Test
    public void withoutAnAddressTheOrderIsRefusedAndOneAddedOnThePickerIsUsed() {
        login();
        ShopServer.db().addresses.removeIf(a -> "1".equals(a.get("member_id")));
        Activity order = buyNow("101", 0);
        assertEquals("共1件，实付69.00元", total(order));
        clickText(order.getWindow().getDecorView(), "提交订单");
        assertEquals("请选择收货地址！", lastToast());
        Intent req = shadowOf(order).getNextStartedActivityForResult().intent;
        Activity pick = start(req);
        idleUntil(() -> pick.findViewById(R.id.noAddressLayout).isShown(), 5000);
        pick.findViewById(R.id.btn_pre).performClick(); // "+添加"
        Intent addReq = shadowOf(pick).getNextStartedActivityForResult().intent;
        AddressAddActivity add = (AddressAddActivity) start(addReq);
        ((TextView) add.findViewById(R.id.et_address)).setText("深南大道1号");
        ((TextView) add.findViewById(R.id.et_consignee)).setText("王五");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13700000000");
        add.setArea("广东 深圳市 南山区", "32", "321"); // as its area dialog does
        add.findViewById(R.id.btn_pre).performClick(); // "确定"
        idleUntil(add::isFinishing, 5000);
        shadowOf(pick).receiveResult(addReq, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView lv = pick.findViewById(R.id.lv_addresslist);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 5000);
        lv.performItemClick(null, 0, 0);
        shadowOf(order).receiveResult(req, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idleUntil(() -> total(order).equals("共1件，实付74.00元"), 5000); // 15 freight to Shenzhen
        clickText(order.getWindow().getDecorView(), "提交订单");
        idleUntil(order::isFinishing, 5000);
        assertEquals(SelectPayStyleActivity.class.getName(), shadowOf(order).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Map<String, Object> o = ShopServer.db().orders.get(ShopServer.db().orders.size() - 1);
        assertEquals(List.of("15.00", "广东 深圳市 南山区 深南大道1号"), List.of(o.get("shipping_fee"), o.get("reciver_address")));
    }

    @Test
    public void shakePrizeOrderLoadsTheWinSubmitsAtItsPriceAndGoesToPayment() {
        login();
        Map<String, Object> win = new HashMap<>(Map.of("shake_id", "9", "member_id", "1", "kind", "1", "goods_id", "401", "shake_price", "58.00",
                "day", java.time.LocalDate.now().toString()));
        ShopServer.db().shakes.add(win);
        // as ShakeDialog's "buy" button starts it
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShakeSubmitOrderActivity.class).putExtra("fromShake", true).putExtra("cart_id", "401|1");
        Activity order = start(i);
        waitText(order, R.id.tv_total, "共1件，合计58.00元");
        assertTrue(texts(order.findViewById(R.id.ll_Address)).contains("东四大街1号"));
        clickText(order.getWindow().getDecorView(), "提交订单");
        assertEquals(SelectPayStyleActivity.class, follow(order, 5000).getClass());
        Map<String, Object> o = ShopServer.db().orders.get(ShopServer.db().orders.size() - 1);
        assertEquals(List.of("10", "58.00"), List.of(o.get("order_state"), o.get("order_amount")));
        assertEquals("1", win.get("used"));
    }

    @Test
    public void anOrderPaidInFullWithPinBiShowsPaySuccessAndAReceivedOrderItsReward() {
        login();
        ShopServer.db().member("1").put("pb_amount", "2000");
        Activity order = buyNow("201", 0);
        order.findViewById(R.id.btn_pinbi_pay_type).performClick();
        assertEquals("1290", ((TextView) order.findViewById(R.id.pinBiNumEditText)).getText().toString()); // capped at the total
        assertEquals("共1件，实付0.00元", total(order));
        clickText(order.getWindow().getDecorView(), "提交订单");
        Dialog pw = ShadowDialog.getLatestDialog();
        ((EditText) pw.findViewById(R.id.passwordsEditText)).setText("654321");
        pw.findViewById(R.id.btn_cancel).performClick();
        Activity paid = follow(order, 5000);
        assertEquals(PaySuccessActivity.class, paid.getClass());
        Map<String, Object> o = ShopServer.db().orders.get(ShopServer.db().orders.size() - 1);
        assertEquals(List.of("20", "1290"), List.of(o.get("order_state"), o.get("pb_amount")));
        assertEquals("710", ShopServer.db().member("1").get("pb_amount"));
        paid.findViewById(R.id.showOrderButton).performClick();
        Intent detail = shadowOf(paid).getNextStartedActivityForResult().intent;
        assertEquals(o.get("order_id"), detail.getStringExtra("orderItem"));
        // the reward screen the order list opens after a receipt is confirmed (seed order 2, received)
        ShopServer.db().order("2").put("order_state", "40");
        Activity reward = start(new Intent(RuntimeEnvironment.getApplication(), ConfirmReceiveActivity.class).putExtra("orderItem", "2"));
        idleUntil(() -> reward.findViewById(R.id.myScoretextView).isShown(), 5000);
        assertTrue(((TextView) reward.findViewById(R.id.myScoretextView)).getText().toString().endsWith("+5"));
        assertEquals("205", ShopServer.db().member("1").get("member_points"));
    }

    @Test
    public void pointsAreaShowsThePointsSignsInOnceADayAndPagesTheExchangeGoods() {
        login();
        for (int i = 0; i < 10; i++) { // eleven points goods: two pages
            Map<String, Object> g = new HashMap<>(ShopServer.db().goods("301"));
            g.put("goods_id", "31" + i);
            ShopServer.db().goods.add(g);
        }
        HomeActivity home = home();
        tapLink(home.findViewById(R.id.homeWebView), "http://jump/score");
        IntergralAreaActivity area = (IntergralAreaActivity) open(home);
        waitText(area, R.id.tv_my_intergral_values, "200");
        assertEquals("已签到3天", ((TextView) area.findViewById(R.id.tv_login_days)).getText().toString());
        ListView goods = area.findViewById(R.id.list_change_for_intergral);
        idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 10, 5000);
        area.onLoad(); // pulled up to the end
        idleUntil(() -> goods.getAdapter().getCount() == 11, 5000);
        area.onLoad();
        assertEquals("亲，没有更多兑换商品了~", lastToast());
        area.findViewById(R.id.layout_intergral_second_title).performClick(); // sign in
        waitText(area, R.id.tv_my_intergral_values, "202");
        assertEquals("签到成功", ((TextView) area.findViewById(R.id.tv_login_hint_message)).getText().toString());
        assertEquals(List.of("202", "4"), List.of(ShopServer.db().member("1").get("member_points"), ShopServer.db().member("1").get("sign_times")));
        idleFor(3500); // the hint's countdown
        area.findViewById(R.id.layout_intergral_second_title).performClick(); // again the same day
        waitText(area, R.id.tv_login_hint_message, "明天记得再来签到哦");
        assertEquals("202", ShopServer.db().member("1").get("member_points"));
    }

    /** The phone book: contact 7 with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(uri.getPath().contains("phones") ? new String[] {"contact_id", "data1"} : new String[] {"_id"});
            c.addRow(uri.getPath().contains("phones") ? new Object[] {"7", "+86 137 0013 8000"} : new Object[] {"7"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void recommendAFriendTypedOrFromContactsThenTheSuccessScreen() {
        login();
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        HomeActivity home = home();
        tapLink(home.findViewById(R.id.homeWebView), "http://jump/recommend");
        Activity rec = open(home);
        waitText(rec, R.id.timeTipTextView, "2.每次推荐有效时间为30分钟，过时自动失效。");
        EditText phone = rec.findViewById(R.id.edit_input_tel_num);
        for (String[] c : new String[][] {{"", "请输入推荐的手机号！"}, {"12345", "手机格式无法匹配，请重新输入！"}}) {
            phone.setText(c[0]);
            rec.findViewById(R.id.btn_make_sure_recommend).performClick();
            assertEquals(c[1], lastToast());
        }
        phone.setText("13800000000"); // the member's own, registered
        rec.findViewById(R.id.btn_make_sure_recommend).performClick();
        idleUntil(() -> "该手机号已注册".equals(lastToast()), 5000);
        rec.findViewById(R.id.edit_input_address_book).performClick();
        Intent pick = shadowOf(rec).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(rec).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("13700138000", phone.getText().toString());
        rec.findViewById(R.id.btn_make_sure_recommend).performClick();
        Activity ok = follow(rec, 5000);
        assertEquals(RecommendSuccessActivity.class, ok.getClass());
        assertEquals("推荐成功", lastToast());
        assertEquals("13700138000", ShopServer.db().recommends.get(0).get("mobile"));
        idleFor(1000);
        String hint = ((TextView) ok.findViewById(R.id.tv_time_out_hint)).getText().toString();
        assertTrue(hint, hint.startsWith("请小伙伴在29分"));
    }

    /** Whether a star shows as on. */
    static boolean starOn(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.detailsstaractived;
    }

    @Test
    public void storePageFromADetailFavouritesTheStoreAndListsItsGoods() {
        HomeActivity home = home();
        Activity info = detail(home, "101");
        waitText(info, R.id.tv_storeName, "示例自营店");
        clickText(info.getWindow().getDecorView(), "示例自营店"); // the store row
        Activity store = open(info);
        waitText(store, R.id.textView, "示例自营店");
        assertEquals(UrlManager.shopInfo + "store_id=1", shadowOf((WebView) store.findViewById(R.id.wv_productinfo)).getLastLoadedUrl());
        store.findViewById(R.id.ll_collectShop).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        login();
        Activity mine = start(store.getIntent());
        idleFor(100);
        mine.findViewById(R.id.ll_collectShop).performClick();
        idleUntil(() -> starOn(mine, R.id.iv_productInfoCollec), 5000);
        assertEquals("1", ShopServer.db().storeFavorites.get(0).get("store_id"));
        mine.findViewById(R.id.ll_collectShop).performClick();
        idleUntil(() -> !starOn(mine, R.id.iv_productInfoCollec), 5000);
        assertTrue(ShopServer.db().storeFavorites.isEmpty());
        mine.findViewById(R.id.ll_store_product).performClick(); // all goods
        assertEquals(List.of("夏季连衣裙", "快充充电器", "商务衬衫", "纯棉T恤"), rows(open(mine), 4));
    }

    @Test
    public void homeTabLoadsItsPageAndOpensLinksAndControls() {
        HomeActivity home = home();
        WebView web = home.findViewById(R.id.homeWebView);
        assertEquals(UrlManager.HomeUrl, shadowOf(web).getLastLoadedUrl());
        idleUntil(() -> "夏季新品".contentEquals(((TextView) home.findViewById(R.id.searchEditText)).getText()), 5000);
        tapLink(web, "http://jump/3#111");
        Intent list = next(home);
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("111", list.getStringExtra("gc_id"));
        home.findViewById(R.id.searchEditText).performClick();
        assertEquals(SearchActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.layout_cate).performClick();
        assertEquals(CategryActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.btn_tsearch).performClick();
        assertEquals(MipcaActivityCapture.class.getName(), next(home).getComponent().getClassName());
    }
}
