package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callano.gaoyipinapp.base.net.BaseNetwork;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.util.ArithUtil;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.JKF_Encrypt;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.UrlManager;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopServer;

/** The rules of util/NormalUtil and friends that the jobs rest on. */
public class UtilRulesTest extends AppTestBase {

	@Test
	public void phoneAndUserNameChecks() {
		assertTrue(NormalUtil.isMobile("13800000000"));
		for (String bad : new String[] { null, "", "1380000000", "138000000001", "23800000000", "1380000000a", "+8613800000000" })
			assertFalse(bad, NormalUtil.isMobile(bad));
		for (String good : new String[] { "abc", "user_01", "测试用户", "a2345678901234567890" })
			assertTrue(good, NormalUtil.checkUserName(good));
		for (String bad : new String[] { null, "ab", "a!b", "a b", "a23456789012345678901" })
			assertFalse(bad, NormalUtil.checkUserName(bad));
	}

	@Test
	public void timeComparisonAndMoney() {
		// business hours "08:00--22:00": a time inside is later than the start and earlier than the end
		assertEquals(1, NormalUtil.compareTime("09:05", "08:00"));
		assertEquals(-1, NormalUtil.compareTime("09:05", "22:00"));
		assertEquals(-1, NormalUtil.compareTime("08:00", "08:00"));
		assertEquals(-1, NormalUtil.compareTime("", "08:00"));
		// exact decimal sums and products (plain double gives 0.30000000000000004, 3.3000000000000003)
		assertEquals(0.3, ArithUtil.add(0.1, 0.2), 0);
		assertEquals(0.1, ArithUtil.sub(0.3, 0.2), 0);
		assertEquals(3.3, ArithUtil.mul(1.1, 3), 0);
		assertEquals(0.3f, ArithUtil.add(0.1f, 0.2f), 0);
		assertEquals(59.7f, ArithUtil.mul(19.9f, 3f), 0);
		// 10 PinBi = 1 yuan; unreadable amounts count as nothing
		assertEquals(2.5, NormalUtil.pinBiToMoney("25"), 0);
		assertEquals(0.0, NormalUtil.pinBiToMoney(""), 0);
		assertEquals(10.3, NormalUtil.subtractionForString("10.5", "0.2"), 0);
		assertEquals(0.0, NormalUtil.subtractionForString("abc", "1"), 0);
		assertEquals(12, NormalUtil.stringToInt("12.9"));
	}

	/** The stand-in's answer to an unknown key is recognised; other answers are not; expiry logs out. */
	@Test
	public void loginKeyRuleOnTheStandInsAnswers() {
		String key = login();
		NormalUtil.dealLoginExceptionForJSON(post(UrlManager.newPersonalAreaUrl, "key", key));
		assertFalse(NormalUtil.isLoginKeyException);
		NormalUtil.dealLoginExceptionForJSON(post(UrlManager.loginUrl, "username", "test"));
		assertFalse(NormalUtil.isLoginKeyException);
		ShopServer.db().keys.clear();
		NormalUtil.dealLoginExceptionForJSON(post(UrlManager.newPersonalAreaUrl, "key", key));
		assertTrue(NormalUtil.isLoginKeyException);
		// outside the cart and personal tabs: logged out, told so, and sent to the login screen
		NormalUtil.isInCartOrPersonalAreaFlag = false;
		NormalUtil.dealLoginExceptionForUI(RuntimeEnvironment.getApplication());
		assertNull(((GypApplication) RuntimeEnvironment.getApplication()).getKey());
		assertEquals("登录已过期，请重新登录", lastToast());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
		// a request made while logged out gets the same answer, but no key expired: nothing happens
		NormalUtil.dealLoginExceptionForJSON(post(UrlManager.newPersonalAreaUrl, "key", ""));
		NormalUtil.dealLoginExceptionForUI(RuntimeEnvironment.getApplication());
		assertFalse(NormalUtil.isLoginKeyException);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static String post(String url, String name, String value) {
		return new BaseNetwork().commonRequest(url, List.of(new BasicNameValuePair(name, value)));
	}

	/** The pay and login payloads: each message carries a key of its own, and the reader still gets the text back. */
	@Test
	public void payloadsTakeAFreshKeyEachTime() {
		String text = "{\"amount\":\"50\"}";
		String first = GYP_Encrypt.encryptCode(text, "k");
		assertNotEquals(first, GYP_Encrypt.encryptCode(text, "k"));
		assertEquals(text, GYP_Encrypt.decryptCode(first, "k"));
		String login = JKF_Encrypt.passport_encrypt(text);
		assertNotEquals(login, JKF_Encrypt.passport_encrypt(text));
		assertEquals(text, JKF_Encrypt.passport_decrypt(login));
	}
}
