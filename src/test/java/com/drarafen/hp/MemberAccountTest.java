/*
 * Drives the member screens under Robolectric and checks both the views and ShopServer's database.
 * Helpers open the Personal tab inside MainActivity and wait for its load, read and tap views, and
 * tap MyAlertDialog buttons. They also take started intents one at a time from the application's
 * single queue of started activities. Tests chain these helpers through login, registration,
 * settings, the member centre and addresses, then through the refusal paths. Login state lives in
 * the application's key and in ShopServer.db().keys, which maps a key to a member id. Tests change
 * member rows in the database and expect the screens to follow on their next load.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.callano.gaoyipin.ui.distribution.MyShopActivity;
import com.callano.gaoyipin.ui.distribution.RecommendDistributorActivity;
import com.callano.gaoyipin.ui.distribution.WithDrawActivity;
import com.callano.gaoyipin.ui.storesystem.PinBiChangeActivity;
import com.callano.gaoyipin.ui.storesystem.StoreGivePinBiActivity;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.ui.frame.MyPersonalActivity;
import com.callano.gaoyipinapp.ui.home.NewPersonalSettingInfo;
import com.callano.gaoyipinapp.ui.member.AboutUsActivity;
import com.callano.gaoyipinapp.ui.member.AddressAddActivity;
import com.callano.gaoyipinapp.ui.member.AddressListActivity;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.ui.member.BindingPhoneNunmberActivity;
import com.callano.gaoyipinapp.ui.member.BrowseRecordsActivity;
import com.callano.gaoyipinapp.ui.member.ChangePasswordActivity;
import com.callano.gaoyipinapp.ui.member.CollectProductsActivity;
import com.callano.gaoyipinapp.ui.member.CollectShopActivity;
import com.callano.gaoyipinapp.ui.member.FreeRegisterActivity;
import com.callano.gaoyipinapp.ui.member.MemberMoreActivity;
import com.callano.gaoyipinapp.ui.member.OrderListActivity;
import com.callano.gaoyipinapp.ui.member.PushMessageListActivity;
import com.callano.gaoyipinapp.ui.member.QuicklyLoginActivity;
import com.callano.gaoyipinapp.ui.member.QuicklyRegisterActivity;
import com.callano.gaoyipinapp.ui.member.RefundAndAfterSaleActivity;
import com.callano.gaoyipinapp.ui.member.UseRulesActivity;
import com.callano.gaoyipinapp.ui.oto.O2OCutomerOrderListActivity;
import com.callano.gaoyipinapp.util.MyAlertDialogArea;
import com.callano.gaoyipinapp.util.UrlManager;
import com.drarafen.hp.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;
import stubserver.ShopServer;

/** The member account jobs, then the rules they rest on, through the real screens and the stand-in server. */
public class MemberAccountTest extends AppTestBase {

	/** Taps the Personal tab (from Home) and waits for its load to answer; returns the tab screen. */
	static MyPersonalActivity personalTab(MainActivity main) {
		// Going to Home first means the Personal click always switches tabs, even when Personal
		// was already on show.
		main.findViewById(R.id.home_linear).performClick();
		main.findViewById(R.id.mine_linear).performClick();
		// The tab's activity is taken from what StartTest.current reports for Main.
		MyPersonalActivity p = (MyPersonalActivity) StartTest.current(main);
		shadowOf(p).setParent(main); // Robolectric's getParent() is its own field, unset for a tab
		awaitLoad(p);
		return p;
	}

	/** Right after the tab's load was sent: waits until its answer is handled (it rewrites the coin labels). */
	static void awaitLoad(MyPersonalActivity p) {
		((TextView) p.findViewById(R.id.send_pinbi)).setText("");
		// Blanking send_pinbi just before this means the wait ends only when a fresh answer writes
		// the label; a value left over from an earlier load would otherwise end it at once.
		idleUntil(() -> !text(p, R.id.send_pinbi).isEmpty(), 5000);
	}

	/** Waits for an activity of the class to be started (skipping others); returns its intent. */
	static Intent waitStarted(Class<?> cls) {
		// A one-element array lets the lambda hand the found intent back out.
		Intent[] next = new Intent[1];
		idleUntil(() -> {
			// Each poll drains the queue, so intents for other classes are taken off and lost. The
			// wait ends at the first intent whose component names cls.
			while ((next[0] = started()) != null)
				if (next[0].getComponent() != null && cls.getName().equals(next[0].getComponent().getClassName())) return true;
			return false;
		}, 5000);
		return next[0];
	}

	/**
	 * Starts an activity from the first matching intent started since the last drain.
	 */
	static Activity open(Class<?> cls) {
		return start(waitStarted(cls));
	}

	/** The next activity started (null if none). */
	static Intent started() {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one,
		// and null once the queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void clearStarted() {
		// Empties the queue so that later checks see only intents started after this point.
		while (started() != null) {
		}
	}

	static String startedClass() {
		// Expects an activity to have been started; with none, started() is null and this throws.
		return started().getComponent().getClassName();
	}

	/** The user comes back to Main (the screen on top closed): Main and its tab resume. */
	static void backTo(Activity a) {
		// Pausing and then resuming Main acts like the top screen closing. The resume sends the
		// tab's load, and awaitLoad then waits for its answer.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		awaitLoad((MyPersonalActivity) StartTest.current((MainActivity) a));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		// INVISIBLE and GONE both count as not shown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String key() {
		// Null when no one is logged in, as the logout and refusal tests assert.
		return ((GypApplication) RuntimeEnvironment.getApplication()).getKey();
	}

	static String pu(String name) {
		// Reads the "userName" preferences; gives null once the value is removed, as after logout.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userName", 0).getString(name, null);
	}

	static Map<String, Object> member(String name) {
		// Tests put role fields into the map this returns and expect the server's next answers to
		// carry them.
		return Db.find(ShopServer.db().members, "member_name", name);
	}

	/** Tapping shakes the field (ShakeEditText.startShakeAnim) and sends nothing. */
	static void assertShakes(Activity a, int button, int field) {
		// Clearing first keeps an animation from an earlier tap from passing the check.
		a.findViewById(field).clearAnimation();
		click(a, button);
		assertTrue(a.findViewById(field).getAnimation() != null);
	}

	/** Taps the latest MyAlertDialog's button (btn_confirm or btn_cancel). */
	static void dialogButton(int id) {
		// Acts on the most recently shown dialog, whether or not it is still showing.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns "" when there is no dialog or it has no contentTv, so idleUntil can poll this
		// before any dialog appears.
		TextView t = d == null ? null : d.findViewById(R.id.contentTv);
		return t == null ? "" : t.getText().toString();
	}

	/** The SMS code the stand-in "sent" to the phone. */
	static String code(String phone) {
		// The code is stored when the send request is handled, so the wait must finish before the
		// code is read.
		idleUntil(() -> ShopServer.db().smsCodes.containsKey(phone), 5000);
		return ShopServer.db().smsCodes.get(phone);
	}

	static MemberMoreActivity settings(MainActivity main) {
		MyPersonalActivity p = personalTab(main);
		// A logged-out tab shows the plain settings button, and a logged-in tab shows the VIP one.
		click(p, shown(p, R.id.new_personal_noLoginLayout) ? R.id.btn_my_new_personal_setting : R.id.btn_setting_for_vip);
		return (MemberMoreActivity) open(MemberMoreActivity.class);
	}

	@Test
	public void passwordLoginFromPersonalTab() {
		MainActivity main = StartTest.startToMain();
		MyPersonalActivity p = personalTab(main);
		assertTrue(shown(p, R.id.new_personal_noLoginLayout));
		click(p, R.id.ib_login);
		Activity auth = open(AuthActivity.class);
		type(auth, R.id.userNameEditText, "test");
		type(auth, R.id.pwdEditText, "123456");
		click(auth, R.id.loginButton);
		idleUntil(auth::isFinishing, 5000);
		// A password login finishes with RESULT_OK and maps the new key to member "1".
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		assertEquals("1", ShopServer.db().keys.get(key()));
		assertEquals("测试用户", pu("member_truename"));
		backTo(main);
		// The tab's counters come from the reload that backTo waits for.
		assertEquals("1", text(p, R.id.text_unpay));
		assertTrue(shown(p, R.id.new_personal_loginedLayout));
		assertEquals("测试用户", text(p, R.id.tv_user_nickname));
		assertEquals("test", text(p, R.id.tv_user_number));
	}

	@Test
	public void qqAndWeChatSignInAnswerCancelled() {
		Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		click(auth, R.id.btn_login_qq);
		// QQ answers "cancelled" at once (the toast text ends with a space) and closes the loading
		// dialog.
		assertEquals("用户取消登录 ", lastToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
		click(auth, R.id.btn_login_wx);
		// WeChat keeps the loading dialog up until WXEntryActivity reports back.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Activity wx = open(WXEntryActivity.class);
		assertTrue(wx.isFinishing());
		assertEquals("用户取消登录", lastToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(auth.isFinishing());
		// A cancelled sign-in leaves no key.
		assertNull(key());
	}

	@Test
	public void smsLogin() {
		Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		click(auth, R.id.mobileLoginTextView);
		Activity sms = open(QuicklyLoginActivity.class);
		type(sms, R.id.phoneNumEditText, "13800000000");
		click(sms, R.id.sendCodeButton);
		idleUntil(() -> "验证码已发送，请注意查收".equals(lastToast()), 5000);
		type(sms, R.id.codeEditText, code("13800000000"));
		click(sms, R.id.loginButton);
		idleUntil(sms::isFinishing, 5000);
		assertEquals("1", ShopServer.db().keys.get(key()));
		// Hands Auth the result the SMS screen would return; Auth then finishes.
		shadowOf(auth).receiveResult(new Intent(auth, QuicklyLoginActivity.class), Activity.RESULT_OK, null);
		assertTrue(auth.isFinishing());
	}

	@Test
	public void smsRegisterAndTerms() {
		Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		click(auth, R.id.mobileRegisterTextView);
		Activity reg = open(QuicklyRegisterActivity.class);
		click(reg, R.id.infoTextView);
		WebView rules = ((Activity) open(UseRulesActivity.class)).findViewById(R.id.user_webview);
		assertEquals(UrlManager.userRulesUrl, shadowOf(rules).getLastLoadedUrl());
		type(reg, R.id.phoneNumEditText, "13711112222");
		click(reg, R.id.sendCodeButton);
		type(reg, R.id.codeEditText, code("13711112222"));
		click(reg, R.id.loginButton);
		idleUntil(reg::isFinishing, 5000);
		assertEquals("注册成功", lastToast());
		Map<String, Object> m = Db.find(ShopServer.db().members, "member_mobile", "13711112222");
		// Registering also logs in: the new key maps to the new member's id.
		assertEquals(m.get("member_id"), ShopServer.db().keys.get(key()));
	}

	/** FreeRegisterActivity: nothing in the code opens it (see the report), so it is started directly. */
	@Test
	public void usernameRegister() {
		Activity reg = Robolectric.buildActivity(FreeRegisterActivity.class).setup().get();
		type(reg, R.id.userNameEditText, "newbie");
		type(reg, R.id.userPwdEditText, "abc123");
		type(reg, R.id.userConfirmPwdEditText, "abc123");
		click(reg, R.id.loginButton);
		idleUntil(reg::isFinishing, 5000);
		assertEquals("注册成功", lastToast());
		// The member row keeps the password exactly as typed.
		assertEquals("abc123", member("newbie").get("member_passwd"));
		assertEquals(member("newbie").get("member_id"), ShopServer.db().keys.get(key()));
	}

	@Test
	public void settingsVersionCheckPasswordRowAndLogout() {
		String k = login();
		MainActivity main = StartTest.startToMain();
		MemberMoreActivity more = settings(main);
		click(more, R.id.check_updata);
		// With the stored versionCode, the first check reports the app as current; raising it to
		// "2" makes the second check offer an update.
		idleUntil(() -> dialogText().startsWith("当前是最新版本"), 5000);
		ShopServer.db().setting("update").put("versionCode", "2");
		click(more, R.id.check_updata);
		idleUntil(() -> dialogText().equals("发现新版本，是否更新？"), 5000);
		dialogButton(R.id.btn_confirm);
		click(more, R.id.rly_change_password);
		Activity change = open(ChangePasswordActivity.class);
		// Opened from settings while logged in, the change screen carries flag "already".
		assertEquals("already", change.getIntent().getStringExtra("flag"));
		click(change, R.id.binding_phone_number); // the header's other button: rebinding
		assertTrue(change.isFinishing());
		assertEquals(BindingPhoneNunmberActivity.class.getName(), startedClass());
		click(more, R.id.cancel_login);
		// As on the SMS screen, btn_cancel is the button that goes ahead, and here it confirms the
		// logout.
		dialogButton(R.id.btn_cancel);
		idleUntil(more::isFinishing, 5000);
		assertEquals("注销成功", lastToast());
		assertNull(key());
		assertNull(pu("member_truename"));
		// Logging out also drops the key on the server.
		assertFalse(ShopServer.db().keys.containsKey(k));
		MyPersonalActivity p = (MyPersonalActivity) StartTest.current(main);
		// The tab shows the logged-out layout even before Main resumes.
		assertTrue(shown(p, R.id.new_personal_noLoginLayout));
		backTo(main);
		// The resume's reload adds no toast of its own.
		assertEquals("注销成功", lastToast());
		assertFalse(shown(p, R.id.new_personal_loginedLayout));
	}

	@Test
	public void bindPhoneThenChangePasswordWithSmsCode() {
		login("nophone", "123456");
		MemberMoreActivity more = settings(StartTest.startToMain());
		click(more, R.id.rly_change_password);
		Activity bind = open(BindingPhoneNunmberActivity.class);
		// On this screen codeEditText takes the phone number and phoneNumEditText the SMS code.
		type(bind, R.id.codeEditText, "13755556666");
		click(bind, R.id.sendCodeButton);
		idleUntil(() -> "验证码已发送".equals(lastToast()), 5000);
		type(bind, R.id.phoneNumEditText, code("13755556666"));
		click(bind, R.id.loginButton);
		idleUntil(bind::isFinishing, 5000);
		assertEquals("13755556666", member("nophone").get("member_mobile"));
		// Clearing the codes makes code() wait for the new code rather than the one used for
		// binding.
		ShopServer.db().smsCodes.clear();
		// No tap opens this screen: finishing the binding starts the change screen itself.
		Activity change = open(ChangePasswordActivity.class);
		// Here codeEditText takes the new password and phoneNumEditText the SMS code.
		type(change, R.id.codeEditText, "newpw1");
		type(change, R.id.sure_password, "newpw1");
		click(change, R.id.sendCodeButton);
		type(change, R.id.phoneNumEditText, code("13755556666"));
		click(change, R.id.sure_button);
		idleUntil(change::isFinishing, 5000);
		assertEquals("修改密码成功", lastToast());
		assertEquals("newpw1", member("nophone").get("member_passwd"));
		// A successful change then starts Main.
		waitStarted(MainActivity.class);
	}

	@Test
	public void aboutUs() {
		MemberMoreActivity more = settings(StartTest.startToMain());
		click(more, R.id.btn_more_about_us);
		Activity about = open(AboutUsActivity.class);
		assertEquals(UrlManager.aboutUrl, shadowOf((WebView) about.findViewById(R.id.aboutWebView)).getLastLoadedUrl());
		// Clearing the queue means each started() below returns the intent from its own tap.
		clearStarted();
		click(about, R.id.tech_supply_tel);
		assertEquals("tel:4000000000", started().getDataString());
		click(about, R.id.tech_supply_web);
		assertEquals("http://shop.example", started().getDataString());
	}

	@Test
	public void memberCentreCountersRolesAndRows() {
		MainActivity main = StartTest.startToMain();
		MyPersonalActivity p = personalTab(main);
		// While logged out, every row in the loop below must lead to AuthActivity.
		clearStarted();
		for (int row : new int[] { R.id.unpayLayout, R.id.btn_check_all_orders, R.id.btn_collect_product, R.id.btn_my_message }) {
			click(p, row);
			assertEquals(AuthActivity.class.getName(), startedClass());
		}
		// is_store is set to "0" before login, so the first visit shows the distributor rows and
		// not the store rows.
		member("fenxiao").put("is_store", "0");
		login("fenxiao", "123456");
		p = personalTab(main);
		assertEquals("￥320.00", text(p, R.id.tv_my_last_money));
		assertEquals("1000", text(p, R.id.tv_vip_visiul_money));
		assertTrue(shown(p, R.id.fenxiao_Order) && shown(p, R.id.btn_send_visual_money));
		assertFalse(shown(p, R.id.btn_storer_customers_list) || shown(p, R.id.layout_o2o_shopper_order));
		// Each pair holds a row's id and the activity its tap must start.
		Object[][] rows = { { R.id.unpayLayout, OrderListActivity.class }, { R.id.refund_sale_Layout, RefundAndAfterSaleActivity.class },
				{ R.id.btn_ly_o2o_order, O2OCutomerOrderListActivity.class }, { R.id.btn_collect_shop, CollectShopActivity.class },
				{ R.id.btn_collect_product, CollectProductsActivity.class }, { R.id.btn_borewer_record, BrowseRecordsActivity.class },
				{ R.id.btn_my_message, PushMessageListActivity.class }, { R.id.fenxiao_Layout, MyShopActivity.class },
				{ R.id.btn_ly_recomend_register, RecommendDistributorActivity.class },
				{ R.id.btn_visual_meoney_business, PinBiChangeActivity.class }, { R.id.btn_send_visual_money, StoreGivePinBiActivity.class },
				{ R.id.btn_setting_personal_info, NewPersonalSettingInfo.class }, { R.id.btn_personal_money_detial, WithDrawActivity.class } };
		clearStarted();
		for (Object[] row : rows) {
			click(p, (Integer) row[0]);
			// startedClass takes one intent per tap, so each tap must start exactly one activity,
			// or every later pair would be compared with the wrong intent.
			assertEquals(((Class<?>) row[1]).getName(), startedClass());
		}
		// roles change on the server: the rows follow on the next visit
		member("fenxiao").put("is_fx", "0");
		member("fenxiao").put("is_store", "1");
		member("fenxiao").put("people_type", 2L);
		p = personalTab(main);
		assertTrue(shown(p, R.id.layout_o2o_shopper_order));
		assertFalse(shown(p, R.id.fenxiao_Order) || shown(p, R.id.layout_to_be_o2o_shopper_introduce));
		assertTrue(shown(p, R.id.btn_storer_customers_list));
	}

	@Test
	public void addressesListAddEditDefaultDelete() {
		login();
		click(personalTab(StartTest.startToMain()), R.id.btn_setting_personal_info);
		click(open(NewPersonalSettingInfo.class), R.id.btn_manager_address);
		AddressListActivity list = (AddressListActivity) open(AddressListActivity.class);
		ListView lv = list.findViewById(R.id.lv_addresslist);
		// The member starts with one address.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 5000);
		// add, with the area picked in MyAlertDialogArea
		click(list, R.id.btn_pre);
		Activity add = open(AddressAddActivity.class);
		click(add, R.id.et_area);
		Dialog area = ShadowDialog.getLatestDialog();
		pickArea(area, R.id.tv_ar1, "list1", "北京");
		pickArea(area, R.id.tv_ar2, "list2", "北京市");
		pickArea(area, R.id.tv_ar3, "list3", "朝阳区");
		area.findViewById(R.id.select_adress_sure).performClick();
		// The picker joins the three chosen levels with spaces.
		assertEquals("北京 北京市 朝阳区", text(add, R.id.et_area));
		fillAddress(add, "王五", "13912345678", "建国路8号", "100020");
		click(add, R.id.btn_pre);
		idleUntil(add::isFinishing, 5000);
		List<Map<String, Object>> mine = Db.all(ShopServer.db().addresses, "member_id", "1");
		assertEquals(2, mine.size());
		// The new address is appended after the existing one.
		Map<String, Object> added = mine.get(1);
		// The ids stored are the ones the picker's choices carry.
		assertEquals("112", added.get("area_id"));
		assertEquals("11", added.get("city_id"));
		// Returning RESULT_OK makes the list reload, so it grows to two entries.
		shadowOf(list).receiveResult(new Intent(list, AddressAddActivity.class), Activity.RESULT_OK, null);
		idleUntil(() -> lv.getAdapter().getCount() == 2, 5000);
		// tap: default
		lv.performItemClick(null, 1, 0);
		idleUntil(() -> ((com.callano.gaoyipinapp.model.AddressModel) lv.getItemAtPosition(1)).isDefault(), 5000); // the app has its answer
		assertEquals("1", added.get("is_default"));
		assertEquals("0", mine.get(0).get("is_default"));
		// long press: edit
		longPress(lv, 1);
		// In the long-press dialog, confirm leads to editing and cancel to deleting.
		dialogButton(R.id.btn_confirm);
		Activity edit = open(AddressAddActivity.class);
		assertEquals("王五", text(edit, R.id.et_consignee));
		type(edit, R.id.et_consignee, "王六");
		click(edit, R.id.btn_pre);
		idleUntil(edit::isFinishing, 5000);
		assertEquals("王六", added.get("true_name"));
		// Editing leaves the default flag as it was.
		assertEquals("1", added.get("is_default"));
		// long press: delete
		longPress(lv, 0);
		dialogButton(R.id.btn_cancel);
		idleUntil(() -> lv.getAdapter().getCount() == 1, 5000);
		// Only the edited address remains, and it is the same record.
		assertEquals(List.of(added), Db.all(ShopServer.db().addresses, "member_id", "1"));
	}

	static void fillAddress(Activity add, String name, String phone, String address, String postcode) {
		type(add, R.id.et_consignee, name);
		type(add, R.id.et_phone, phone);
		type(add, R.id.et_address, address);
		type(add, R.id.et_protcode, postcode);
	}

	static void longPress(ListView lv, int position) {
		// The listener is called directly with a null view, and position is passed as the id too.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
	}

	/** Opens a level of the area picker once its list has come, and taps the named area. */
	static void pickArea(Dialog area, int level, String listField, String name) {
		// The level can only be opened once the picker has loaded that level's list.
		idleUntil(() -> areaList(area, listField) != null && !areaList(area, listField).isEmpty(), 5000);
		area.findViewById(level).performClick();
		// Opening a level shows a new dialog holding lv_area; each item is a String[] with the
		// shown name at index 1.
		ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_area);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((String[]) lv.getAdapter().getItem(i))[1].equals(name)) lv.performItemClick(null, i, 0);
	}

	@SuppressWarnings("unchecked")
	static List<String[]> areaList(Dialog area, String field) {
		try {
			// Reads a private list field of MyAlertDialogArea; a missing field becomes an
			// AssertionError that fails the test.
			Field f = MyAlertDialogArea.class.getDeclaredField(field);
			f.setAccessible(true);
			return (List<String[]>) f.get(area);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// ---- the rules and error paths the jobs rest on ----

	@Test
	public void loginScreensRefuseEmptyMalformedAndWrongInput() {
		Activity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		// Each empty field shakes in turn, and nothing is sent.
		assertShakes(auth, R.id.loginButton, R.id.userNameEditText);
		type(auth, R.id.userNameEditText, "test");
		assertShakes(auth, R.id.loginButton, R.id.pwdEditText);
		type(auth, R.id.pwdEditText, "bad");
		click(auth, R.id.loginButton);
		idleUntil(() -> "用户名或密码错误".equals(lastToast()), 5000);
		assertNull(key());

		Activity sms = Robolectric.buildActivity(QuicklyLoginActivity.class).setup().get();
		assertShakes(sms, R.id.sendCodeButton, R.id.phoneNumEditText);
		// A ten-digit number starting with 2 is refused on the device, so the toast is there
		// without any wait.
		type(sms, R.id.phoneNumEditText, "2380000000");
		click(sms, R.id.sendCodeButton);
		assertEquals("手机号码格式不对！", lastToast());
		type(sms, R.id.phoneNumEditText, "13712345678");
		click(sms, R.id.sendCodeButton);
		// A well-formed number with no member brings up the registration dialog.
		idleUntil(() -> dialogText().startsWith("检测到您的手机号码未注册"), 5000);
		dialogButton(R.id.btn_cancel); // 确定: quick registration
		waitStarted(QuicklyRegisterActivity.class);
		type(sms, R.id.phoneNumEditText, "13800000000");
		// With a phone number but no code, the code field shakes.
		assertShakes(sms, R.id.loginButton, R.id.codeEditText);
		type(sms, R.id.codeEditText, "000000");
		click(sms, R.id.loginButton);
		idleUntil(() -> "验证码错误".equals(lastToast()), 5000);

		Activity reg = Robolectric.buildActivity(QuicklyRegisterActivity.class).setup().get();
		type(reg, R.id.phoneNumEditText, "13800000000");
		click(reg, R.id.sendCodeButton);
		// Asking for a code for a registered number sends the user to SMS login.
		idleUntil(() -> "您已经注册，请您登录".equals(lastToast()), 5000);
		waitStarted(QuicklyLoginActivity.class);

		Activity free = Robolectric.buildActivity(FreeRegisterActivity.class).setup().get();
		assertShakes(free, R.id.loginButton, R.id.userNameEditText);
		// "a!" is refused before any request is sent.
		type(free, R.id.userNameEditText, "a!");
		click(free, R.id.loginButton);
		assertEquals("用户名格式不正确", lastToast());
		type(free, R.id.userNameEditText, "test");
		type(free, R.id.userPwdEditText, "abc123");
		type(free, R.id.userConfirmPwdEditText, "abc124");
		click(free, R.id.loginButton);
		assertEquals("两次输入的密码不一致", lastToast());
		type(free, R.id.userConfirmPwdEditText, "abc123");
		click(free, R.id.loginButton);
		// Only the name already taken is refused by the server.
		idleUntil(() -> "用户名已存在".equals(lastToast()), 5000);
		assertNull(key());
	}

	@Test
	public void passwordChangeAndBindingRefusals() {
		login();
		Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(change, R.id.codeEditText, "newpw1");
		type(change, R.id.sure_password, "newpw2");
		// Sending a code with passwords that differ shows a dialog and sends no SMS.
		click(change, R.id.sendCodeButton);
		assertEquals("两次输入密码不一致，请重新输入！", dialogText());
		assertTrue(ShopServer.db().smsCodes.isEmpty());
		type(change, R.id.phoneNumEditText, "999999");
		assertShakes(change, R.id.sure_button, R.id.sure_password); // still unconfirmed: nothing is sent
		type(change, R.id.sure_password, "newpw1");
		type(change, R.id.phoneNumEditText, "999999");
		click(change, R.id.sure_button);
		idleUntil(() -> "验证码错误".equals(dialogText()), 5000);
		// The refused change leaves the stored password unchanged.
		assertEquals("123456", member("test").get("member_passwd"));

		Activity bind = Robolectric.buildActivity(BindingPhoneNunmberActivity.class).setup().get();
		assertShakes(bind, R.id.sendCodeButton, R.id.codeEditText);
		type(bind, R.id.codeEditText, "13900000000");
		click(bind, R.id.sendCodeButton);
		// A number already bound to another member is refused by the server.
		idleUntil(() -> "该手机号已被绑定".equals(dialogText()), 5000);
	}

	@Test
	public void addressFormRefusals() {
		login();
		Activity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
		// Columns: address, area, name, phone, postcode, then the expected toast; each row breaks
		// one field, including a ten-digit phone, a phone starting with 2 and a five-digit
		// postcode.
		String[][] cases = { { "", "北京", "张三", "13800000000", "", "地址不能为空!" },
				{ "东四大街1号", "", "张三", "13800000000", "", "区域不能为空！" },
				{ "东四大街1号", "北京", "", "13800000000", "", "收件人不能为空！" },
				{ "东四大街1号", "北京", "张三", "1380000000", "", "手机号码格式不正确！" },
				{ "东四大街1号", "北京", "张三", "23800000000", "", "手机号码格式不正确！" },
				{ "东四大街1号", "北京", "张三", "13800000000", "10001", "邮编格式不正确！" } };
		for (String[] c : cases) {
			// The area is typed straight into et_area, skipping the picker.
			type(add, R.id.et_area, c[1]);
			fillAddress(add, c[2], c[3], c[0], c[4]);
			click(add, R.id.btn_pre);
			assertEquals(c[5], lastToast());
		}
		assertFalse(add.isFinishing());
		// No refused form saves an address; the member still has one.
		assertEquals(1, Db.all(ShopServer.db().addresses, "member_id", "1").size());
	}

	@Test
	public void expiredLoginKeyLogsOutAndLeadsBackToLogin() {
		String k = login();
		MainActivity main = StartTest.startToMain();
		// Removing the key on the server only makes the next load find the login expired.
		ShopServer.db().keys.remove(k);
		MyPersonalActivity p = personalTab(main);
		assertEquals("登录已过期，请重新登录", lastToast());
		// Letting the looper run lets the logout finish before the key is checked.
		idleFor(100);
		assertNull(key());
		assertTrue(shown(p, R.id.new_personal_noLoginLayout));
		clearStarted();
		click(p, R.id.btn_collect_product);
		assertEquals(AuthActivity.class.getName(), startedClass());
	}
}
