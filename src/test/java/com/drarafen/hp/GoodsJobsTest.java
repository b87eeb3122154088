package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.ui.frame.HomeActivity;
import com.callano.gaoyipinapp.ui.home.CategryActivity;
import com.callano.gaoyipinapp.ui.home.ProductListActivity;
import com.callano.gaoyipinapp.ui.home.SearchActivity;
import com.callano.gaoyipinapp.util.MipcaActivityCapture;
import com.callano.gaoyipinapp.util.UrlManager;

import com.callano.gaoyipinapp.model.ProductsListModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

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
        ListView lv = list.findViewById(R.id.productsListView);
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
        android.view.ViewGroup cl = list.findViewById(R.id.content_layout);
        System.out.println("DBG " + list + " " + cl.getChildCount() + " " + (cl.getChildCount() > 0 ? cl.getChildAt(0) + " " + ((android.view.ViewGroup) cl.getChildAt(0)).getChildCount() : ""));
        assertEquals(List.of("夏季连衣裙", "商务衬衫", "纯棉T恤"), rows(list, 3)); // newest first
        list.findViewById(R.id.productpriceTextView).performClick();
        assertEquals(List.of("纯棉T恤", "商务衬衫", "夏季连衣裙"), rows(list, 3)); // price up
        list.findViewById(R.id.productpriceTextView).performClick();
        assertEquals(List.of("夏季连衣裙", "商务衬衫", "纯棉T恤"), rows(list, 3)); // price down
        list.findViewById(R.id.salesTextView).performClick();
        assertEquals(List.of("夏季连衣裙", "纯棉T恤", "商务衬衫"), rows(list, 3));
        list.findViewById(R.id.hunmanTextView).performClick();
        assertEquals(List.of("夏季连衣裙", "纯棉T恤", "商务衬衫"), rows(list, 3));
    }

    @Test
    public void homeTabLoadsItsPageAndOpensLinksAndControls() {
        HomeActivity home = home();
        WebView web = home.findViewById(R.id.homeWebView);
        assertEquals(UrlManager.HomeUrl, shadowOf(web).getLastLoadedUrl());
        idleUntil(() -> "夏季新品".contentEquals(((android.widget.TextView) home.findViewById(R.id.searchEditText)).getText()), 5000);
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
