/*
 * Drives the app under Robolectric against ShopServer.db() to check the jobs that run around
 * startup: version update, push message clicks, goods sharing, city detection, the festival start
 * image and the link router. The static helpers read the application's one started-activity queue,
 * which every screen and the push receiver write to. getNextStartedActivity removes what it
 * returns, so tests call clearStarted after startup and the next intent read is the one the step
 * under test caused. Each test changes the server's settings or rows before starting the app, so
 * the values are in place when the screens request them.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.callano.gaoyipin.ui.distribution.DistributionGoodsDetailsActivity;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.sdk.baidupush.PushDetailActivity;
import com.callano.gaoyipinapp.sdk.baidupush.RichMediaActivity;
import com.callano.gaoyipinapp.slashscreen.GuideActivity;
import com.callano.gaoyipinapp.ui.home.ErWeiMaResultActivity;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.ui.member.MemberMoreActivity;
import com.callano.gaoyipinapp.ui.member.PushMessageListActivity;
import com.callano.gaoyipinapp.util.UpdateManager;
import com.callano.gaoyipinapp.util.UpdateService;
import com.callano.gaoyipinapp.util.UrlProtocolManager;
import com.callano.gaoyipinapp.util.Util;

import java.io.File;
import java.security.Permission;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.ShopServer;

/** Update, push messages, share, city, festival image and the link router, from the app's start. */
public class FrameJobsTest extends AppTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Private-mode SharedPreferences opened by file name, so tests can read the files the app
     * writes (BaiduKey, CzhGaoYiPinAPP, isFirstInFlag).
     */
    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The next activity any screen (or the push receiver) started, or null. */
    static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call moves the queue on by one.
        return shadowOf(app()).getNextStartedActivity();
    }

    static void clearStarted() {
        // Drains the queue: each call removes one intent, and the empty loop body ends once a call
        // returns null.
        while (nextStarted() != null) {
        }
    }

    static Dialog dialogShowing(long ms) {
        // Waits up to ms for the most recent dialog to be showing, then returns ShadowDialog's
        // latest dialog for the caller to inspect.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), ms);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a bottom tab of MainActivity, idles 100 ms so the tab's screen is created, and
     * returns what StartTest.current reports as the tab's activity.
     */
    static Activity tab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        idleFor(100);
        Activity t = StartTest.current(main);
        shadowOf(t).setParent(main); // as on a device (Robolectric leaves a tab's getParent() unset)
        return t;
    }

    // ---- 1. update ----

    /** A newer version on the server: the start offers it; accepting downloads it and hands it to the installer. */
    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        // With versionCode "2" the startup check is expected to show the update dialog within 10
        // s; storage is reported mounted first because the test follows the update through to a
        // file on disk.
        ShopServer.db().setting("update").put("versionCode", "2");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartTest.startToMain();
        Dialog d = dialogShowing(10000);
        assertTrue(texts(d.getWindow().getDecorView()).contains("发现新版本，是否更新？"));
        d.findViewById(R.id.btn_cancel).performClick(); // "确定"
        // Accepting does not download inside the dialog; it starts UpdateService, whose intent is
        // taken from the service queue and replayed through Robolectric.buildService below.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // Saves the current manager so finally can put it back; the replacement allows every
        // permission check and turns only System.exit into a SecurityException, which keeps the
        // test JVM running.
        SecurityManager sm = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // installApk ends with System.exit(0)
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        Intent[] install = new Intent[1];
        try {
            // create() runs the download. The install intent is either seen while idling or, if
            // exit fires first and throws, read from the queue in the catch block; finally
            // restores the manager in both cases.
            Robolectric.buildService(UpdateService.class, service).create();
            idleUntil(() -> (install[0] = nextStarted()) != null, 15000);
        } catch (SecurityException e) {
            install[0] = nextStarted();
        } finally {
            System.setSecurityManager(sm);
        }
        // The install hand-off must be an ACTION_VIEW intent with the package-archive MIME type,
        // pointing at the downloaded file, whose length must be 200 * 1024 = 204800 bytes.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(200 * 1024, new File(install[0].getData().getPath()).length());
        // The service's notification, looked up by id 8242, must end with the finished title and
        // progress 100.
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8242);
        assertEquals("下载完成，点击安装", shadowOf(n).getContentTitle().toString());
        assertEquals(100, shadowOf(n).getProgress());
    }

    /** Settings' check: the same (or no) version is up to date, a newer one is offered with its download. */
    @Test
    public void settingsCompareTheServerVersionWithTheInstalledOne() {
        // Logs in, then opens settings from the Mine tab; the settings button only queues an
        // intent, which start() launches as MemberMoreActivity.
        login();
        MainActivity main = StartTest.startToMain();
        tab(main, R.id.mine_linear).findViewById(R.id.btn_my_new_personal_setting).performClick();
        Activity more = start(nextStarted());
        assertEquals(MemberMoreActivity.class, more.getClass());
        // versionCode "1" and an empty value must both report the app as up to date, and "2" must
        // offer the update.
        String[][] cases = {{"1", "当前是最新版本"}, {"", "当前是最新版本"}, {"2", "发现新版本，是否更新？"}};
        for (String[] c : cases) {
            ShopServer.db().setting("update").put("versionCode", c[0]);
            // Resetting the dialog record makes getLatestDialog refer only to the dialog this
            // click opens, not one from the previous case.
            ShadowDialog.reset();
            more.findViewById(R.id.check_updata).performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("应用版本"), 10000);
            assertTrue(c[0], texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(c[1]));
        }
        // After the last case ("2") the static UpdateManager.downUrl holds the server's apk
        // address.
        assertEquals("http://api.shop.example/appmobile6/download/shopapp.apk", UpdateManager.downUrl);
        // The latest dialog is still the offer from case "2"; its btn_cancel accepts and starts
        // UpdateService.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(UpdateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    // ---- 2. push messages ----

    static void push(String title, String description, String custom) {
        // Simulates a tap on a push notification. The broadcast is limited to the app's package so
        // its own receiver gets it, with title, description and custom_content extras; a null
        // custom sends no payload, which the tests treat as a text message. Ten ms of idling lets
        // the receiver start its screen.
        app().sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app().getPackageName())
                .putExtra("title", title).putExtra("description", description).putExtra("custom_content", custom));
        idleFor(10);
    }

    /** The start binds push; a tapped text message opens its detail and is listed under the member's messages. */
    @Test
    public void pushBindsAndTextMessagesAreShownAndListed() {
        login();
        MainActivity main = StartTest.startToMain();
        // Startup is expected to bind push: bind_flag set in the BaiduKey prefs and non-empty
        // channel and user ids returned by Util.
        assertTrue(prefs("BaiduKey").getBoolean("bind_flag", false));
        assertFalse(Util.getBaiduChannelId(app()).isEmpty());
        assertFalse(Util.getBaiduUserId(app()).isEmpty());
        // Drops what startup queued, so the next intent read is the push receiver's.
        clearStarted();
        push("发货通知", "您的订单已发货，请注意查收", null);
        Activity detail = start(nextStarted());
        assertEquals(PushDetailActivity.class, detail.getClass());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("发货通知\n"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("您的订单已发货，请注意查收"));
        // The member's message list must hold exactly one row, the text push above, which arrived
        // while logged in.
        tab(main, R.id.mine_linear).findViewById(R.id.btn_my_message).performClick();
        Activity list = start(nextStarted());
        assertEquals(PushMessageListActivity.class, list.getClass());
        ListView lv = list.findViewById(R.id.lv_pushMessage);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(texts(lv).contains("您的订单已发货，请注意查收"));
        // a merchant's answer to an O2O order opens that order
        push("订单确认", "商家已接单", "{\"username\":\"test\",\"msgflag\":\"confirmorder\",\"orderid\":\"6002\"}");
        // The confirmorder payload routes to the order screen, which loads order 6002 and must
        // show its full order number within 10 s.
        Activity order = start(nextStarted());
        idleUntil(() -> texts(order.getWindow().getDecorView()).contains("9000000000006002"), 10000);
    }

    /** A link message opens RichMediaActivity; msgflag payloads open the O2O screens, a dialog or the gift order;
     *  text pushed while logged out is not stored. */
    @Test
    public void pushClicksRouteByContent() {
        // Nobody is logged in here. A description that is a URL opens RichMediaActivity, which
        // loads that URL in its web view.
        push("活动", "http://api.shop.example/appmobile6/apphtml/index-1.html", null);
        Activity rich = start(nextStarted());
        assertEquals(RichMediaActivity.class, rich.getClass());
        assertEquals("http://api.shop.example/appmobile6/apphtml/index-1.html",
                shadowOf((WebView) rich.findViewById(R.id.richMediaWebView)).getLastLoadedUrl());
        String[][] routes = { // msgflag, screen, id extra, O2OOrderType
                {"cappoint", "O2OShopperBookDetialActivity", "appoint_id", null},
                {"order", "O2OOrderDetialActivity", "order_id", "SHOPPER"},
                {"grab", "O2OOrderDetialActivity", "order_id", "SHOPPER"},
                {"rejectorder", "O2OOrderDetialActivity", "order_id", "CUSTOMER"},
                {"confirmorder", "O2OOrderDetialActivity", "order_id", "CUSTOMER"},
                {"mem_grab", "O2OOrderDetialActivity", "order_id", "CUSTOMER"},
                {"rejectappoint", "O2OCustomerBookDetialAcitivity", "appoint_id", null},
                {"confirmappoint", "O2OCustomerBookDetialAcitivity", "appoint_id", null},
                {"give", "GiveOrderDealActivity", "orderItem", null}};
        // Each row pushes orderid 7 with one msgflag and expects exactly one started screen
        // (assertNull checks nothing else was queued), the id under the row's extra key and the
        // row's O2OOrderType; for null rows getStringExtra returns null because the extra is
        // absent.
        for (String[] r : routes) {
            push("订单", "订单消息", "{\"username\":\"test\",\"msgflag\":\"" + r[0] + "\",\"orderid\":\"7\"}");
            Intent i = nextStarted();
            assertTrue(r[0], i.getComponent().getClassName().endsWith("." + r[1]));
            assertEquals(r[0], "7", i.getStringExtra(r[2]));
            assertEquals(r[0], r[3], i.getStringExtra("O2OOrderType"));
            assertNull(nextStarted());
        }
        // One of the routed pushes also shows this toast, and it is still the latest toast after
        // the loop.
        assertEquals("亲~，商家拒绝了您的订单！", lastToast());
        // cancelorder starts no screen; instead it shows a dialog whose tv_toptitle carries the
        // push description.
        push("订单取消", "买家取消了订单", "{\"username\":\"test\",\"msgflag\":\"cancelorder\",\"orderid\":\"7\"}");
        assertNull(nextStarted());
        assertEquals("买家取消了订单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_toptitle)).getText().toString());
        // a payload without an order id is a text message
        push("标题", "正文", "{\"username\":\"test\",\"msgflag\":\"order\"}");
        assertEquals(PushDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // pushed while nobody was logged in: shown, but kept for nobody
        login();
        // login() runs only after every push, so this member's list is empty and shows
        // nodatalayout.
        Activity list = start(new Intent(app(), PushMessageListActivity.class));
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodatalayout).getVisibility());
    }

    // ---- 3. share ----

    /** Sees what the app hands the share stand-in (which keeps nothing). */
    @Implements(OnekeyShare.class)
    public static class ShadowShare {
        /**
         * Static so the test can read it after show() runs on whichever shadow instance the app
         * created; the values are joined as title|image|url.
         */
        static String shown;
        /**
         * Per-instance values the setters capture until show() joins them.
         */
        private String title, image, url;

        @Implementation protected void setTitle(String t) { title = t; }
        @Implementation protected void setImagePath(String p) { image = p; }
        @Implementation protected void setUrl(String u) { url = u; }
        @Implementation protected void show(Context c) { shown = title + "|" + image + "|" + url; }
    }

    /** A distributor's goods page caches its GIF picture as the share image, then shares the goods with it. */
    @Test
    @Config(shadows = ShadowShare.class)
    public void goodsShareUsesTheCachedImage() {
        // Gives goods common 4 a GIF picture. String.valueOf lets the id match whether the row
        // stores it as a number or as a string.
        for (Map<String, Object> c : ShopServer.db().commons) {
            if ("4".equals(String.valueOf(c.get("goods_commonid")))) {
                c.put("goods_image", "tea.gif");
            }
        }
        Util.TEST_IMAGE = ""; // a static: another test may have left a path
        // The distributor account; member_id=2 in the expected share URL belongs to this login.
        login("fenxiao", "123456");
        MainActivity main = StartTest.startToMain();
        clearStarted();
        // The router link jump/6 with goods_commenid=4 opens the distributor goods screen for
        // goods common 4.
        UrlProtocolManager.match(StartTest.current(main), "http://jump/6#goods_commenid=4");
        Activity goods = start(nextStarted());
        assertEquals(DistributionGoodsDetailsActivity.class, goods.getClass());
        // The goods page must cache its picture to a file ending in sharetestpng.png and leave
        // that path in Util.TEST_IMAGE; the file must not be empty.
        idleUntil(() -> Util.TEST_IMAGE.endsWith("sharetestpng.png"), 10000);
        assertTrue(new File(Util.TEST_IMAGE).length() > 0);
        goods.findViewById(R.id.ly_share_goods).performClick();
        // The share must carry the goods name, the cached image path and the goods web page with
        // goods_commonid=4 and member_id=2.
        assertEquals("西湖龙井 250g|" + Util.TEST_IMAGE + "|http://api.shop.example/appmobile6/apphtml/fx_goods.html?goods_commonid=4&member_id=2",
                ShadowShare.shown);
    }

    // ---- 4. city ----

    static Location at(double lat, double lng) {
        // A GPS fix at the given coordinates, stamped with the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** Main locates the device, the geocoder names the city, and goods pages send it for the freight. */
    @Test
    public void cityIsDetectedOnStartAndUsedForFreight() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The last known GPS fix is set before startup so that MainActivity finds it when it
        // locates the device.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(23.13, 113.26));
        MainActivity main = StartTest.startToMain();
        // The geocoded city and province are expected in the CzhGaoYiPinAPP prefs and are compared
        // as exact strings.
        idleUntil(() -> "广州".equals(prefs("CzhGaoYiPinAPP").getString("city", null)), 10000);
        assertEquals("广东", prefs("CzhGaoYiPinAPP").getString("province", null));
        clearStarted();
        UrlProtocolManager.match(StartTest.current(main), "http://jump/2#101");
        Activity goods = start(nextStarted());
        assertEquals(ProductInfoActivity.class, goods.getClass());
        // The goods page's destination field must show the saved city, the value sent for freight.
        TextView to = goods.findViewById(R.id.tv_productToArea);
        idleUntil(() -> "广州".equals(to.getText().toString()), 10000);
        // a later fix moves the city
        shadowOf(lm).simulateLocation(at(31.23, 121.47));
        idleUntil(() -> "上海".equals(prefs("CzhGaoYiPinAPP").getString("city", null)), 10000);
    }

    // ---- 5. festival image ----

    static MainActivity mainAfterSplash() {
        // Runs the splash; if it leads to GuideActivity, swipes through the guide to reach
        // MainActivity, otherwise the splash's next screen is MainActivity itself.
        Activity next = StartTest.afterSplash();
        return (MainActivity) (next instanceof GuideActivity ? StartTest.swipeThrough((GuideActivity) next) : next);
    }

    /** While a festival is on, the start shows its image (cached) for 3 s before the tabs. */
    @Test
    public void festivalImageIsShownOnStart() {
        // is_festival "1" turns the festival on for this start.
        ShopServer.db().setting("festival_setting").put("is_festival", "1");
        MainActivity main = mainAfterSplash();
        // After a short idle the start image must be visible and its cache entry in isFirstInFlag
        // non-empty. Tapping it starts the festival page, and once a tab activity exists the image
        // view must be detached from its parent.
        idleFor(10);
        View image = main.findViewById(R.id.wiv_startADImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertFalse(prefs("isFirstInFlag").getString("festival_image", "").isEmpty());
        image.performClick();
        assertEquals("http://api.shop.example/appmobile6/apphtml/festival.html", nextStarted().getDataString());
        idleUntil(() -> StartTest.current(main) != null, 5000);
        assertNull(image.getParent());
    }

    /** Switched off, or past its end time, the festival image is skipped. */
    @Test
    public void festivalImageIsSkippedWhenOffOrExpired() {
        // With default settings isShowImage is 2. Then is_festival "on", with an end time 60 s in
        // the past (in epoch seconds), must give the same value, no image view and no cached
        // image.
        assertEquals(2, mainAfterSplash().getIntent().getIntExtra("isShowImage", -1));
        ShopServer.db().setting("festival_setting").put("is_festival", "on");
        ShopServer.db().setting("festival_setting").put("festival_end_time", System.currentTimeMillis() / 1000 - 60);
        MainActivity main = mainAfterSplash();
        assertEquals(2, main.getIntent().getIntExtra("isShowImage", -1));
        assertNull(main.findViewById(R.id.wiv_startADImage));
        assertTrue(prefs("isFirstInFlag").getString("festival_image", "").isEmpty());
    }

    // ---- 6. link router ----

    /** Links tapped in the Home page open the goods screen; an outside link opens in the scan-result screen. */
    @Test
    public void homePageLinksOpenTheirScreens() {
        MainActivity main = StartTest.startToMain();
        Activity home = StartTest.current(main);
        // Calls the web view's client directly, as a tapped link would; both the jump link and an
        // outside link must be claimed (true) and each must start a screen.
        WebView web = home.findViewById(R.id.homeWebView);
        clearStarted();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://jump/2#101"));
        Activity goods = start(nextStarted());
        TextView title = goods.findViewById(R.id.tv_productInfoTitle);
        // Waits for goods 101's title, which confirms that the router opened the right goods.
        idleUntil(() -> title.getText().toString().contains("纯棉T恤"), 10000);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/a.html"));
        Activity other = start(nextStarted());
        assertEquals(ErWeiMaResultActivity.class, other.getClass());
        assertEquals("http://news.example/a.html", shadowOf((WebView) other.findViewById(R.id.homeWebView)).getLastLoadedUrl());
    }
}
