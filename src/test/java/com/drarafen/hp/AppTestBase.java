package com.drarafen.hp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ShopServer;

/** Runs the app under Robolectric against the stand-in shop server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        ShopServer.start();
        ShopServer.reset();
        com.alipay.sdk.app.PayTask.setResultForTest(null); // Alipay answers unpaid unless a test says otherwise
        // The app's one Volley queue is static and would outlive the test's application: a fresh one
        // per test, as on a fresh start of the app. Its requests still in flight are cancelled, so that
        // their answers (to the last test's member) reach no screen of this test.
        java.lang.reflect.Field queue = com.callano.gaoyipinapp.util.SingleRequestQueue.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((com.android.volley.RequestQueue) queue.get(null)).cancelAll(request -> true);
            ((com.android.volley.RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
    }

    /**
     * Runs the main looper (and lets background requests answer) until the condition holds; waits at
     * least 20 s, whatever the caller asks, so that a busy machine fails no test.
     */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + Math.max(timeoutMs, 20000);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Advances the main looper's clock (animations, delayed messages). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the launcher activity as the home screen would. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** Waits for the activity to start another one, then starts that one and returns it. */
    public static Activity follow(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        return start(next[0]);
    }

    public static Activity start(Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
        return c.setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in through the app's own login screen (AuthActivity) with a seed member of the stand-in
     * server, as a user would; returns the login key the app saved.
     */
    public static String login(String user, String password) {
        Activity auth = Robolectric.buildActivity(com.callano.gaoyipinapp.ui.member.AuthActivity.class).setup().get();
        ((TextView) auth.findViewById(R.id.userNameEditText)).setText(user);
        ((TextView) auth.findViewById(R.id.pwdEditText)).setText(password);
        auth.findViewById(R.id.loginButton).performClick();
        idleUntil(auth::isFinishing, 10000);
        return ((GypApplication) RuntimeEnvironment.getApplication()).getKey();
    }

    /** Logs in as the seed member "test". */
    public static String login() {
        return login("test", "123456");
    }

    /** Logs in as the seed member (none: logged out), starts the app to its Main screen and opens the Personal tab, once it names the member. */
    public static com.callano.gaoyipinapp.ui.frame.MyPersonalActivity personal(String user) {
        if (user != null) login(user, "123456");
        com.callano.gaoyipinapp.main.MainActivity main = StartTest.startToMain();
        main.findViewById(R.id.mine_linear).performClick();
        com.callano.gaoyipinapp.ui.frame.MyPersonalActivity p = (com.callano.gaoyipinapp.ui.frame.MyPersonalActivity) StartTest.current(main);
        shadowOf(p).setParent(main);
        idleUntil(() -> user == null || ((TextView) p.findViewById(R.id.tv_user_number)).getText().toString().equals(user), 5000);
        return p;
    }

    /** The text of the newest toast, or null. */
    public static String lastToast() {
        CharSequence t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** All visible texts under a view, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
