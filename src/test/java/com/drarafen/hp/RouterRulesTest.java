/*
 * Checks how UrlProtocolManager.match turns each kind of link into the screen it opens, with the
 * Home tab as the starting context. The routes helper is the core: it clears the record of started
 * screens, matches the link, reads back the one intent started, and compares its short class name
 * and string extras. Each test first starts the app to Main and stores the Home tab in the shared
 * home field, which routes then uses. Some links depend on earlier state: a stored current
 * community or a login changes where the same link goes.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.callano.gaoyipinapp.util.UrlProtocolManager;

import org.junit.Test;

/** UrlProtocolManager.match: each link form it knows, from the Home tab (the context the Home page's links use). */
public class RouterRulesTest extends AppTestBase {

    /**
     * Set by each test before its first routes call; match runs in this activity's context.
     */
    private Activity home;

    /** Routes the link and checks the one screen it opens and that screen's extras ("name=value"). */
    private void routes(String link, String screen, String... extras) {
        // Drops intents started earlier so the check below sees only this link's screen.
        FrameJobsTest.clearStarted();
        assertTrue(link, UrlProtocolManager.match(home, link));
        Intent i = FrameJobsTest.nextStarted();
        // The regex greedily strips everything through the last dot, so ".ui.ProductInfoActivity"
        // becomes "ProductInfoActivity", whatever package prefix the component has.
        assertEquals(link, screen, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String e : extras) {
            String[] kv = e.split("=", 2);
            assertEquals(link + " " + kv[0], kv[1], i.getStringExtra(kv[0]));
        }
        // A second started intent would fail here, so each link must open exactly one screen.
        assertNull(link, FrameJobsTest.nextStarted());
    }

    @Test
    public void eachLinkFormOpensItsScreenWithItsExtras() {
        home = StartTest.current(StartTest.startToMain());
        routes("http://jump/1#1", "ShopInfoWebViewActivity", "storeid=1");
        // The empty distribution_flag expects an empty string extra, unlike the url.php
        // distributor link below.
        routes("http://jump/2#101", "ProductInfoActivity", "goodsid=101", "goods_commonid=101", "distribution_flag=");
        routes("http://jump/3#111", "ProductListActivity", "gc_id=111");
        routes("http://jump/4#连衣裙", "ProductListActivity", "keyword=连衣裙");
        routes("http://jump/5#http://m.example/a.html", "ErWeiMaResultActivity", "erweima_url=http://m.example/a.html");
        routes("http://jump/hotgoods#key=1#order=2", "ProductListActivity", "key=1", "order=2");
        routes("http://jump/rushpurchase#key=3#order=1", "ProductListActivity", "key=3", "order=1");
        routes("http://jump/score", "IntergralAreaActivity");
        routes("http://jump/category", "CategryActivity");
        // The link's key is spelled goods_commenid while the expected extra is goods_commonid;
        // both link forms 6 and 7 use it.
        routes("http://jump/6#goods_commenid=4", "DistributionGoodsDetailsActivity", "goods_commonid=4", "status=1");
        routes("http://jump/7#goods_commenid=4", "PurchaseActivity", "goods_commonid=4");
        // The percent-encoded class_name arrives decoded in the title extra.
        routes("http://merchant.html/?class_id=1&class_name=%E7%BE%8E%E9%A3%9F", "CommunityMerchantActivity", "class_id=1", "title=美食");
        routes("http://merchant_info.html/?store_id=2", "MerchantDetailActivity", "store_id=2");
        // the mall's own page addresses and the short url.php forms
        routes("http://b2c.tradehub.example/shop-12.html", "ShopInfoWebViewActivity", "storeid=12");
        routes("http://mall.tradehub.example/item-5.html", "ProductInfoActivity", "goodsid=5");
        routes("http://b2c.tradehub.example/cate-15-0.html", "ProductListActivity", "gc_id=15");
        routes("http://www.brandshop.example/url.php?type=3&data=111", "ProductListActivity", "gc_id=111");
        // With fx_id present, distribution_flag carries its own name as the value.
        routes("http://www.brandshop.example/url.php?type=2&fx_id=3&goods_id=101", "ProductInfoActivity", "goodsid=101",
                "distribution_flag=distribution_flag");
        routes("http://m.brandshop.example/category.html#id=5", "ProductInfoActivity", "goodsid=5");
        String invite = "http://api.shop.example/appmobile6/index.php?act=changeregister&op=invitation&member_id=2";
        // The whole invitation URL, query included, is passed through as the extra.
        routes(invite, "DistributionErWeiMaResultActivity", "erweima_url=" + invite);
        // any other http link is shown in the scan-result screen; other mall pages and plain text open nothing
        routes("http://news.example/a.html", "ErWeiMaResultActivity", "erweima_url=http://news.example/a.html");
        // A mall host page with no known pattern matches nothing, while an outside host is still
        // shown in the scan-result screen.
        assertFalse(UrlProtocolManager.match(home, "http://b2c.tradehub.example/brand.html"));
        assertFalse(UrlProtocolManager.match(home, "hello"));
        // Neither failed match may have started a screen.
        assertNull(FrameJobsTest.nextStarted());
    }

    @Test
    public void telCommunityAndLoginLinks() {
        home = StartTest.current(StartTest.startToMain());
        assertTrue(UrlProtocolManager.match(home, "tel://4008001234"));
        Intent dial = FrameJobsTest.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // community 2 asks for a location until a community is chosen; a community link chooses one
        routes("http://community.html/#2", "O2OEnterLocationActivity");
        routes("http://community_info.html/?village_name=%E5%B9%B8%E7%A6%8F%E5%AE%B6%E5%9B%AD&village_id=2", "O2OWebCommunityEnterActtvity");
        // Opening a community stores it in the CurrentCommunity preferences; the next identical
        // community link relies on this.
        assertEquals("幸福家园", FrameJobsTest.prefs("CurrentCommunity").getString("village_name", null));
        assertEquals("2", FrameJobsTest.prefs("CurrentCommunity").getString("village_id", null));
        routes("http://community.html/#2", "O2OWebCommunityEnterActtvity");
        // shake and recommend need a login; recommend picks the distributor's page for a distributor
        routes("http://jump/shake", "AuthActivity");
        routes("http://jump/recommend", "AuthActivity");
        login();
        routes("http://jump/shake", "ShakeActivity");
        routes("http://jump/recommend", "RecomendActivity");
        // This account is expected to be a distributor, so recommend switches to the distributor
        // page.
        login("fenxiao", "123456");
        routes("http://jump/recommend", "RecommendDistributorActivity");
    }
}
