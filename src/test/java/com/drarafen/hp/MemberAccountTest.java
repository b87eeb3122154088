package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.ui.frame.MyPersonalActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopServer;

/** The member account jobs (issue 10) through the real screens against the stand-in server. */
public class MemberAccountTest extends AppTestBase {

	/** Start -> Main -> the Personal tab, with its first load answered. */
	static MyPersonalActivity personalTab(MainActivity main) {
		main.findViewById(R.id.mine_linear).performClick();
		idleFor(100);
		MyPersonalActivity p = (MyPersonalActivity) StartTest.current(main);
		shadowOf(p).setParent(main); // Robolectric's getParent() is its own field, unset for a tab
		idleFor(1000);
		return p;
	}

	/** The user comes back to Main (another screen on top closed): Main and its tab resume. */
	static void backTo(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		idleFor(1000);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String key() {
		return ((GypApplication) RuntimeEnvironment.getApplication()).getKey();
	}

	static String pu(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userName", 0).getString(name, null);
	}

	static boolean shaken(Activity a, int id) {
		return a.findViewById(id).getAnimation() != null;
	}

	@Test
	public void passwordLoginFromPersonalTab() {
		MainActivity main = StartTest.startToMain();
		MyPersonalActivity p = personalTab(main);
		assertEquals(View.VISIBLE, p.findViewById(R.id.new_personal_noLoginLayout).getVisibility());
		System.out.println("TOAST " + lastToast()+" parent="+p.getParent()+" child="+p.isChild());
		p.findViewById(R.id.ib_login).performClick();
		Activity auth = follow(main, 2000);
		assertTrue(auth instanceof AuthActivity);
		auth.findViewById(R.id.loginButton).performClick();
		assertTrue(shaken(auth, R.id.userNameEditText));
		type(auth, R.id.userNameEditText, "test");
		type(auth, R.id.pwdEditText, "bad");
		auth.findViewById(R.id.loginButton).performClick();
		idleUntil(() -> "用户名或密码错误".equals(lastToast()), 5000);
		type(auth, R.id.pwdEditText, "123456");
		auth.findViewById(R.id.loginButton).performClick();
		idleUntil(auth::isFinishing, 5000);
		assertEquals("1", ShopServer.db().keys.get(key()));
		assertEquals("测试用户", pu("member_truename"));
		backTo(main);
		idleUntil(() -> ((TextView) p.findViewById(R.id.text_unpay)).getText().toString().equals("1"), 5000);
		assertEquals(View.VISIBLE, p.findViewById(R.id.new_personal_loginedLayout).getVisibility());
		assertEquals("测试用户", ((TextView) p.findViewById(R.id.tv_user_nickname)).getText().toString());
	}
}
