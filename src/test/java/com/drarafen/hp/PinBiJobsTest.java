/*
 * Drives the app's PinBi screens under Robolectric against the in-memory ShopServer database: each
 * test clicks through screens, waits by idling until a view, row count or toast shows the server's
 * answer, then checks the screen and the database rows. The navigation helpers chain screens
 * (Personal tab, wallet, scanner, pay or claim screen), fetching with open() the activity the
 * previous click started, so they must run in the order the app starts screens. The asserts read
 * member "1" as the login test and "2" as fenxiao, starting from 300 and 1000 PinBi. Tests may
 * edit ShopServer.db() before acting, to set up a case.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.drarafen.hp.DistributionJobsTest.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.callano.gaoyipin.ui.storesystem.BussinessAllianceFriendsActivity;
import com.callano.gaoyipin.ui.storesystem.BussinessAlliancePinBiRecodActivity;
import com.callano.gaoyipin.ui.storesystem.ConfirmGetPinBiActivity;
import com.callano.gaoyipin.ui.storesystem.CustomerListActivity;
import com.callano.gaoyipin.ui.storesystem.GetPinBiSuccessActivity;
import com.callano.gaoyipin.ui.storesystem.MyFriendGetPinBiActivity;
import com.callano.gaoyipin.ui.storesystem.PayPasswordSetActivity;
import com.callano.gaoyipin.ui.storesystem.PayPasswordSetInfoActivity;
import com.callano.gaoyipin.ui.storesystem.PinBiChangeActivity;
import com.callano.gaoyipin.ui.storesystem.PinBiPayActivity;
import com.callano.gaoyipin.ui.storesystem.PinBiPaySuccessActivity;
import com.callano.gaoyipin.ui.storesystem.PinBiWithDrawActivity;
import com.callano.gaoyipin.ui.storesystem.ScanCodeGetPinBiActivity;
import com.callano.gaoyipin.ui.storesystem.StoreGivePinBiActivity;
import com.callano.gaoyipinapp.ui.frame.MyPersonalActivity;
import com.callano.gaoyipinapp.ui.member.MemberMoreActivity;
import com.callano.gaoyipinapp.util.MipcaActivityCapture;
import com.callano.gaoyipinapp.util.PinBiPasswordsDialog;
import com.callano.gaoyipinapp.util.PinBiWithDrawBankDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopServer;

/** PinBi, the store currency, from the Personal tab's PinBi rows and the settings, against the stand-in server. */
public class PinBiJobsTest extends AppTestBase {

	// ---- navigation and reading helpers ----

	/** The wallet, from the Personal tab's "PinBi trade" row, once loaded. */
	static PinBiChangeActivity wallet(String user) {
		// Logs in as the given user through personal(), then goes on to the wallet from that tab.
		return wallet(personal(user));
	}

	/**
	 * Split from wallet(String) so a test that already holds a Personal tab, and has changed its
	 * settings there, can reach the wallet without logging in again.
	 */
	static PinBiChangeActivity wallet(MyPersonalActivity p) {
		click(p, R.id.btn_visual_meoney_business);
		PinBiChangeActivity w = (PinBiChangeActivity) open(PinBiChangeActivity.class);
		// Waiting only for the activity to open is not enough: storeView shows after the
		// account-type answer, and clicks before that would act on a half-loaded wallet.
		idleUntil(() -> w.findViewById(R.id.storeView).isShown(), 5000); // people_type 1 answered
		return w;
	}

	/** The wallet's "pay" button opens the scanner, which reads the code. */
	static Activity scan(PinBiChangeActivity w, String code, Class<?> opens) {
		// The scanner activity is started by this click; open() then returns it.
		click(w, R.id.payMoneyTextView);
		MipcaActivityCapture scanner = (MipcaActivityCapture) open(MipcaActivityCapture.class);
		// handleDecode is called directly with the text, so no camera frame is needed; the scanner
		// must finish and start the screen the code leads to, which open(opens) returns.
		scanner.handleDecode(code);
		assertTrue(scanner.isFinishing());
		return open(opens);
	}

	/** The code the member's wallet row (receive code or the store's code) shows. */
	static String receiveCode(String user, int row) {
		// The row id picks which code is read: receiveMoneyTextView gives the member's receive
		// code, storeReceiveMoneyTextView the store's code.
		click(wallet(user), row);
		Activity a = open(MyFriendGetPinBiActivity.class);
		// qr() waits until the image holds a decodable bitmap, so the code is read only after the
		// server has answered.
		String code = qr(a.findViewById(R.id.erWeiMaImageView));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // leaves, stopping its minute's refresh
		return code;
	}

	/** fenxiao gives PinBi from the Personal tab's "give" row by QR code; returns the claim code. */
	static String giftCode(String amount) {
		// Reading the code before anything else runs keeps the gift it names unclaimed and frozen
		// on fenxiao's side.
		return qr(giftScreen(amount).findViewById(R.id.erweimaImageView));
	}

	static ScanCodeGetPinBiActivity giftScreen(String amount) {
		// give() logs in as fenxiao, so every gift comes from member "2".
		StoreGivePinBiActivity give = give();
		type(give, R.id.pinbiNumEditText, amount);
		click(give, R.id.erweimaButton);
		// The screen opens even when the server refuses the gift; callers check the image or toast
		// to tell.
		return (ScanCodeGetPinBiActivity) open(ScanCodeGetPinBiActivity.class);
	}

	static PayPasswordSetActivity passwordSettings(MyPersonalActivity p) {
		// The pay password screen is reached through the member settings, not the wallet, so it
		// needs the Personal tab.
		click(p, R.id.btn_setting_for_vip);
		click(open(MemberMoreActivity.class), R.id.ly_set_pay_password);
		return (PayPasswordSetActivity) open(PayPasswordSetActivity.class);
	}

	/** The withdrawal screen, once its history and banks are loaded. */
	static PinBiWithDrawActivity withdrawal() {
		PinBiWithDrawActivity wd = (PinBiWithDrawActivity) open(PinBiWithDrawActivity.class);
		// The history shows six records per page: with the seed record plus six added ones, the
		// first wait is for 6 rows and a pulled-up load gives 7; with only the seed record, min
		// gives 1.
		waitRows(wd, R.id.withdraw_listview, Math.min(6, ShopServer.db().pbCashes.size()));
		return wd;
	}

	/** Picks the fifth bank (招商银行) in the bank dialog. */
	static void bank(PinBiWithDrawActivity wd) {
		// The click is repeated inside the wait because the bank dialog appears only once the bank
		// list has loaded; earlier clicks show nothing.
		idleUntil(() -> {
			click(wd, R.id.rlly_withdraw);
			return ShadowDialog.getLatestDialog() instanceof PinBiWithDrawBankDialog;
		}, 5000);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bank_dialog_listview)).performItemClick(null, 4, 4);
	}

	static Object last(List<Map<String, Object>> l, String field) {
		// Reads the newest record, since the server appends rows to the end of each list; throws
		// if the list is empty.
		return l.get(l.size() - 1).get(field);
	}

	static StoreGivePinBiActivity give() {
		// Logging in as fenxiao on every call means a test holding the result of an earlier give()
		// keeps using that older screen.
		click(personal("fenxiao"), R.id.btn_send_visual_money);
		return (StoreGivePinBiActivity) open(StoreGivePinBiActivity.class);
	}

	/** Waits for the QR code the image view shows; returns its text. */
	static String qr(ImageView v) {
		// A one-slot array carries the decoded text out of the lambda, which cannot assign a local
		// variable.
		String[] t = new String[1];
		idleUntil(() -> {
			// Before the answer the view holds no bitmap, or a drawable of another kind; returning
			// false keeps waiting.
			if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
			Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
			// RGBLuminanceSource takes packed ARGB ints, so the pixels are copied row by row with
			// the bitmap width as stride.
			int[] px = new int[b.getWidth() * b.getHeight()];
			b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			try {
				t[0] = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
			} catch (Exception e) {
				return false;
			}
			return true;
		}, 5000);
		// The text of the last successful decode; when the image changes, a later call returns the
		// newer code.
		return t[0];
	}

	/** Types the pay password into the password dialog and submits it. */
	static void payPassword(String pw) {
		// Looks up the latest dialog at call time, so it must be called right after the click that
		// shows the password dialog.
		type(ShadowDialog.getLatestDialog().findViewById(R.id.passwordsEditText), pw);
		// The dialog's btn_cancel is the one that sends the password, as every test here uses it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
	}

	/** The rows of a list (without an XListView's header and footer). */
	static int rows(Activity a, int list) {
		ListAdapter ad = ((ListView) a.findViewById(list)).getAdapter();
		// XListView wraps its adapter to add a header and footer, so the wrapped adapter holds the
		// data count; a list not yet given an adapter counts as 0 rows.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter().getCount() : ad == null ? 0 : ad.getCount();
	}

	static void waitRows(Activity a, int list, int n) {
		// Waits for an exact count, so a list that overshoots never matches and the wait times
		// out.
		idleUntil(() -> rows(a, list) == n, 5000);
	}

	static String row(Activity a, int list, int i) {
		ListView l = a.findViewById(list);
		// Builds a fresh row view from the list's own adapter and joins its texts with spaces, so
		// asserts can match one line; indexes count any header view, which is why the customer
		// list's first customer is row 1.
		return texts(l.getAdapter().getView(i, null, l)).replace('\n', ' ').trim();
	}

	static void clickRow(Activity a, int list, int i) {
		ListView l = a.findViewById(list);
		// Passes the built view with the same index as position and id, as a real tap would, so
		// the click listener runs its usual path.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	/** Waits for the loading dialog shown last to close (its request answered). */
	static void answered() {
		// The dialog is captured now, so answered() must follow the step that showed the loading
		// dialog; if the request is already answered it returns at once.
		Dialog d = ShadowDialog.getLatestDialog();
		idleUntil(() -> !d.isShowing(), 5000);
	}

	static void waitToast(String toast) {
		// Compares with the newest toast only, so a later toast with other text hides the awaited
		// one.
		idleUntil(() -> toast.equals(lastToast()), 5000);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		type(a.findViewById(id), s);
	}

	static void type(View v, String s) {
		((TextView) v).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String pb(String member) {
		// Gives "balance/frozen" straight from the database; a missing field prints as null, e.g.
		// test's "250/null" after a transfer of 50 from 300.
		return ShopServer.db().member(member).get("pb_amount") + "/" + ShopServer.db().member(member).get("freeze_pb");
	}

	// ---- the jobs ----

	@Test
	public void walletShowsBalanceAndFrozenAndPayOpensScanner() {
		// The frozen amount is set in the database before the wallet loads, so it must appear as
		// the second figure.
		ShopServer.db().member("1").put("freeze_pb", "40");
		PinBiChangeActivity w = wallet("test");
		assertEquals("300", text(w, R.id.lastPinBiTextView));
		assertEquals("40", text(w, R.id.sizePinBiTextView));
		assertTrue(w.findViewById(R.id.storeView).isShown());
		click(w, R.id.payMoneyTextView);
		assertTrue(open(MipcaActivityCapture.class) instanceof MipcaActivityCapture);
	}

	@Test
	public void billByTypeWithPaging() {
		// Ten outgoing friend transfers fill a page; with the seed's three records, paging gives
		// 10 then 13 rows, and a third load finds nothing more.
		for (int i = 0; i < 10; i++)
			ShopServer.db().pbLogs.add(new HashMap<String, Object>(Map.of("log_id", "x" + i, "send_member_id", "1",
					"accept_member_id", "2", "amount", "1", "type", "friend", "add_time", "1430000000", "is_read", "1")));
		click(wallet("test"), R.id.myPinBiAccountTextView);
		BussinessAlliancePinBiRecodActivity bill = (BussinessAlliancePinBiRecodActivity) open(BussinessAlliancePinBiRecodActivity.class);
		int list = R.id.list_bussiness_allciance_bill_list;
		waitRows(bill, list, 10);
		// Row 0 is a seed record, not one of the ten added, whose time is a single fixed value.
		assertTrue(row(bill, list, 0), row(bill, list, 0).matches("分销商上缴 2015-05-\\d\\d \\d\\d:\\d\\d 30 上缴成功"));
		bill.onLoad(); // pulled up
		waitRows(bill, list, 13);
		assertTrue(row(bill, list, 2), row(bill, list, 2).matches("打赏给分销商 .* 50 打赏成功"));
		bill.onLoad();
		waitToast("亲，没有更多数据了哟~");
		// Switching to incoming shows the two received records; switching back shows the first
		// page of outgoing ones again.
		click(bill, R.id.btn_input_bussiness_bill_list);
		waitRows(bill, list, 2);
		click(bill, R.id.btn_output_bussiness_bill_list);
		waitRows(bill, list, 10);
	}

	@Test
	public void friendsSearchAndTransferWithPayPassword() {
		click(wallet("test"), R.id.myFriendTextView);
		BussinessAllianceFriendsActivity f = (BussinessAllianceFriendsActivity) open(BussinessAllianceFriendsActivity.class);
		int list = R.id.list_pinbi_friends;
		waitRows(f, list, 1);
		type(f, R.id.bussiness_store_searchEditText, "zzz");
		click(f, R.id.btn_bussiness_friends_to_search);
		// A search with no match shows the empty layout instead of the list.
		idleUntil(() -> f.findViewById(R.id.no_data_layout_for_friends).isShown(), 5000);
		type(f, R.id.bussiness_store_searchEditText, "分销");
		click(f, R.id.btn_bussiness_friends_to_search);
		idleUntil(() -> f.findViewById(list).isShown(), 5000);
		assertTrue(row(f, list, 0).startsWith("分销商 13900000000"));
		clickRow(f, list, 0);
		PinBiPaySuccessActivity page = (PinBiPaySuccessActivity) open(PinBiPaySuccessActivity.class);
		// The three rows are the history between the two members; after paying, the wait for four
		// shows the new record.
		waitRows(page, R.id.listView, 3);
		type(page, R.id.payNumEditText, "50");
		click(page, R.id.payTextView);
		payPassword("654321");
		waitToast("支付成功");
		waitRows(page, R.id.listView, 4);
		// 300 - 50 = 250 for test and 1000 + 50 = 1050 for fenxiao; the password dialog was passed
		// because 50 is paid without the free switch on.
		assertEquals("250/null 1050/null", pb("1") + " " + pb("2"));
	}

	@Test
	public void scanToPayAStore() {
		// The store's code makes the payment a store payment, logged with type "store" and store
		// id 2.
		String code = receiveCode("fenxiao", R.id.storeReceiveMoneyTextView);
		PinBiPayActivity pay = (PinBiPayActivity) scan(wallet("test"), code, PinBiPayActivity.class);
		assertEquals("茶香小铺", text(pay, R.id.userNameTextView));
		type(pay, R.id.payNumEditText, "30");
		// After the amount is typed the screen sends a request and shows a loading dialog;
		// clicking pay before it closes would act on an unanswered state.
		answered();
		click(pay, R.id.payTextView);
		payPassword("654321");
		waitToast("支付成功");
		assertTrue(pay.isFinishing());
		assertEquals("270/null 1030/null", pb("1") + " " + pb("2"));
		assertEquals("store 2", last(ShopServer.db().pbLogs, "type") + " " + last(ShopServer.db().pbLogs, "store_id"));
	}

	@Test
	public void receiveCodeIsPaidByAFriendBelowTheFreeLimit() {
		String code = receiveCode("fenxiao", R.id.receiveMoneyTextView);
		// With the free switch on and 20 below the limit, no password dialog appears and the pay
		// click goes straight to the result.
		ShopServer.db().member("1").put("nopass_stutas", "1");
		PinBiPayActivity pay = (PinBiPayActivity) scan(wallet("test"), code, PinBiPayActivity.class);
		assertEquals("分销商", text(pay, R.id.userNameTextView));
		type(pay, R.id.payNumEditText, "20");
		answered();
		click(pay, R.id.payTextView);
		PinBiPaySuccessActivity page = (PinBiPaySuccessActivity) open(PinBiPaySuccessActivity.class);
		// The toast is checked at once, since the success screen opens only after the server's
		// answer.
		assertEquals("支付成功", lastToast());
		waitRows(page, R.id.listView, 4);
		assertEquals("280/null 1020/null", pb("1") + " " + pb("2"));
	}

	@Test
	public void givePinBiByQrCodeOrSmsNotEmptyOrZeroOrAboveTheBalance() {
		StoreGivePinBiActivity give = give();
		click(give, R.id.erweimaButton);
		assertEquals("请输入品币数量", lastToast());
		type(give, R.id.pinbiNumEditText, "0");
		click(give, R.id.msgButton);
		assertEquals("请输入品币数量", lastToast());
		type(give, R.id.pinbiNumEditText, "60");
		click(give, R.id.msgButton);
		// The SMS button opens a popup window, not a dialog, for the phone number.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		type(popup.findViewById(R.id.et_phone_number), "13800000000");
		popup.findViewById(R.id.btn_send).performClick();
		waitToast("短信发送成功！");
		// Sending 60 freezes it on fenxiao: 1000 - 60 = 940 free and 60 frozen, with the gift row
		// holding the phone number.
		assertEquals("940/60 13800000000", pb("2") + " " + last(ShopServer.db().pbGifts, "mobile"));
		type(give, R.id.pinbiNumEditText, "80");
		click(give, R.id.erweimaButton);
		String code = qr(open(ScanCodeGetPinBiActivity.class).findViewById(R.id.erweimaImageView));
		assertTrue(code, code.contains("act=member_pb&op=app_getpb&info="));
		// The QR gift freezes 80 more: 940 - 80 = 860 and 60 + 80 = 140.
		assertEquals("860/140", pb("2"));
		type(give, R.id.pinbiNumEditText, "5000");
		click(give, R.id.erweimaButton);
		ScanCodeGetPinBiActivity none = (ScanCodeGetPinBiActivity) open(ScanCodeGetPinBiActivity.class);
		// 5000 is above the 860 free, so the code screen opens with no image and the balances stay
		// as they were.
		waitToast("店铺品币余额不足");
		assertEquals(null, ((ImageView) none.findViewById(R.id.erweimaImageView)).getDrawable());
		assertEquals("860/140", pb("2"));
	}

	@Test
	public void claimAGiftOnlyOnceAndTheBalanceGrows() {
		String code = giftCode("80");
		PinBiChangeActivity w = wallet("test");
		ConfirmGetPinBiActivity c = (ConfirmGetPinBiActivity) scan(w, code, ConfirmGetPinBiActivity.class);
		// Whitespace is collapsed because the tip text is split over lines and spaces.
		assertEquals("您将领取由 茶香小铺 赠送的 80 品币", text(c, R.id.confirtTipTextView).replaceAll("\\s+", " "));
		click(c, R.id.getPinBiButton);
		assertEquals("恭喜您，已成功领取品币！", text(open(GetPinBiSuccessActivity.class), R.id.textView1));
		assertEquals("领取品币成功", lastToast());
		// Claiming moves the frozen 80 to test: 300 + 80 = 380, and fenxiao's frozen drops from 80
		// to 0.
		assertEquals("380/null 920/0", pb("1") + " " + pb("2"));
		// Pausing and resuming makes the wallet fetch the balance again, which the wait then sees
		// as 380.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(w);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(w);
		idleUntil(() -> text(w, R.id.lastPinBiTextView).equals("380"), 5000);
		// The same code a second time is refused, and no balance moves.
		click((ConfirmGetPinBiActivity) scan(w, code, ConfirmGetPinBiActivity.class), R.id.getPinBiButton);
		waitToast("该品币已被领取");
		assertEquals("380/null 920/0", pb("1") + " " + pb("2"));
	}

	@Test
	public void withdrawPinBi() {
		click(wallet("test"), R.id.pinbiChangeMoneyTextView);
		PinBiWithDrawActivity wd = withdrawal();
		type(wd, R.id.inputMoneyButton, "150");
		// The preview is a tenth of the PinBi typed: 150 gives 15.0.
		assertEquals("15.0", text(wd, R.id.withdraw_money));
		bank(wd);
		type(wd, R.id.tv_withdraw_number, "6225000000000002");
		type(wd, R.id.tv_withdraw_name, "测试用户");
		click(wd, R.id.confirmMoneyTextView);
		// The seed record plus the new one make two rows.
		waitRows(wd, R.id.withdraw_listview, 2);
		assertEquals("150", text(wd, R.id.tv_balance));
		// The 150 withdrawn are frozen until the record is handled: 300 - 150 = 150 free, 150
		// frozen.
		assertEquals("150/150", pb("1"));
		assertEquals("招商银行 6225000000000002 15.00 审核中", last(ShopServer.db().pbCashes, "pb_bank_name") + " "
				+ last(ShopServer.db().pbCashes, "pb_bank_no") + " " + last(ShopServer.db().pbCashes, "pb_money") + " "
				+ last(ShopServer.db().pbCashes, "pb_payment_state"));
	}

	@Test
	public void payPasswordSwitchAndChangeFromSettings() {
		PayPasswordSetActivity set = passwordSettings(personal("test"));
		// The hint text is the sign that the switch state has loaded.
		idleUntil(() -> text(set, R.id.small_pay_hint).equals("*开启后100品币以下交易免密码支付"), 5000);
		click(set, R.id.targetBtn);
		waitToast("免密支付已开启");
		assertEquals("1", ShopServer.db().member("1").get("nopass_stutas"));
		click(set, R.id.targetBtn);
		waitToast("免密支付已关闭");
		assertEquals("0", ShopServer.db().member("1").get("nopass_stutas"));
		click(set, R.id.tv_set_pay_password);
		PayPasswordSetInfoActivity info = (PayPasswordSetInfoActivity) open(PayPasswordSetInfoActivity.class);
		idleUntil(() -> text(info, R.id.titleTextView).equals("修改支付密码"), 5000);
		type(info, R.id.first_input_password, "654321");
		type(info, R.id.second_input_password, "111111");
		click(info, R.id.tv_yanzhengma);
		waitToast("短信发送成功！");
		// The code sent by SMS is read from the server's table, keyed by the member's phone.
		type(info, R.id.et_yanzhengma, ShopServer.db().smsCodes.get("13800000000"));
		click(info, R.id.btn_submit);
		waitToast("修改密码成功！");
		assertTrue(info.isFinishing());
		assertEquals("111111", ShopServer.db().member("1").get("pay_password"));
	}

	@Test
	public void customersSearchMultiSelectAndSms() {
		// People type 2 shows the customer list on the Personal tab.
		ShopServer.db().member("1").put("people_type", 2);
		click(personal("test"), R.id.btn_storer_customers_list);
		CustomerListActivity c = (CustomerListActivity) open(CustomerListActivity.class);
		int list = R.id.customerListView;
		waitRows(c, list, 1);
		// Row 1 is the first customer, since this list counts a header view at row 0.
		assertTrue(row(c, list, 1).startsWith("fenxiao 13900000000"));
		type(c, R.id.bussiness_store_searchEditText, "zzz");
		click(c, R.id.btn_bussiness_friends_to_search);
		waitRows(c, list, 0);
		// With no customers shown, multi-select is refused with a toast.
		click(c, R.id.btn_pre);
		assertEquals("暂无客户信息", lastToast());
		type(c, R.id.bussiness_store_searchEditText, "fen");
		click(c, R.id.btn_bussiness_friends_to_search);
		waitRows(c, list, 1);
		click(c, R.id.btn_pre); // multi-select
		assertTrue(c.findViewById(R.id.bottomLayout).isShown());
		click(c, R.id.sendMsgButton);
		assertEquals("亲，请选择您的客户!", lastToast());
		clickRow(c, list, 1);
		click(c, R.id.sendMsgButton);
		// Sending opens the SMS app through an intent with the selected customers' numbers.
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " sms:13900000000", sms.getAction() + " " + sms.getDataString());
	}

	// ---- the rules and error paths ----

	@Test
	public void transferPasswordFreeLimitWrongPasswordAndNeverBelowZero() {
		// The free switch is on, so only amounts below the limit skip the password.
		ShopServer.db().member("1").put("nopass_stutas", "1");
		click(wallet("test"), R.id.myFriendTextView);
		BussinessAllianceFriendsActivity f = (BussinessAllianceFriendsActivity) open(BussinessAllianceFriendsActivity.class);
		waitRows(f, R.id.list_pinbi_friends, 1);
		clickRow(f, R.id.list_pinbi_friends, 0);
		PinBiPaySuccessActivity page = (PinBiPaySuccessActivity) open(PinBiPaySuccessActivity.class);
		waitRows(page, R.id.listView, 3);
		type(page, R.id.payNumEditText, "0");
		click(page, R.id.payTextView);
		assertEquals("请输入品币数量", lastToast());
		type(page, R.id.payNumEditText, "99"); // below the limit: no password asked
		click(page, R.id.payTextView);
		assertFalse(ShadowDialog.getLatestDialog() instanceof PinBiPasswordsDialog);
		waitToast("支付成功");
		// 300 - 99 = 201.
		assertEquals("201/null", pb("1"));
		type(page, R.id.payNumEditText, "100"); // at the limit: asked
		click(page, R.id.payTextView);
		payPassword("111111");
		// A wrong password moves nothing, and the next check, 202 against 201 left, is refused for
		// the balance.
		waitToast("支付密码错误");
		type(page, R.id.payNumEditText, "202");
		click(page, R.id.payTextView);
		payPassword("654321");
		waitToast("品币余额不足");
		assertEquals("201/null 1099/null", pb("1") + " " + pb("2"));
	}

	@Test
	public void withoutPayPasswordTheSwitchIsRefusedAndPayingLeadsToSettingOne() {
		String code = receiveCode("fenxiao", R.id.receiveMoneyTextView);
		// An empty pay password counts as none set, so the switch is refused and paying leads to
		// setting one.
		ShopServer.db().member("1").put("pay_password", "");
		MyPersonalActivity p = personal("test");
		PayPasswordSetActivity set = passwordSettings(p);
		idleUntil(() -> !text(set, R.id.small_pay_hint).isEmpty(), 5000);
		click(set, R.id.targetBtn);
		assertEquals("亲~您还没设置支付密码！", lastToast());
		// The refused switch leaves the field unset, still null.
		assertEquals(null, ShopServer.db().member("1").get("nopass_stutas"));
		PinBiPayActivity pay = (PinBiPayActivity) scan(wallet(p), code, PinBiPayActivity.class);
		type(pay, R.id.payNumEditText, "20");
		answered();
		click(pay, R.id.payTextView);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick(); // "确定": set one
		// The pay screen starts the set screen for a result; the test starts that intent itself
		// and later hands the result back by hand.
		Intent setIntent = shadowOf(pay).getNextStartedActivityForResult().intent;
		PayPasswordSetInfoActivity info = (PayPasswordSetInfoActivity) start(setIntent);
		idleUntil(() -> text(info, R.id.titleTextView).equals("设置支付密码"), 5000);
		type(info, R.id.first_input_password, "12345");
		type(info, R.id.second_input_password, "123457");
		click(info, R.id.tv_yanzhengma);
		assertEquals("请先输入完整信息~", lastToast());
		type(info, R.id.first_input_password, "123456");
		click(info, R.id.tv_yanzhengma);
		waitToast("短信发送成功！");
		click(info, R.id.btn_submit);
		assertEquals("请先输入完整信息~", lastToast());
		// Picks a code certain to differ from the one sent, so the submit fails on the code.
		type(info, R.id.et_yanzhengma, "000000".equals(ShopServer.db().smsCodes.get("13800000000")) ? "000001" : "000000");
		click(info, R.id.btn_submit);
		// The mismatch is checked before the code, so this toast comes first.
		assertEquals("两次输入密码不一致，请重新输入!", lastToast());
		type(info, R.id.second_input_password, "123456");
		click(info, R.id.btn_submit);
		waitToast("验证码错误");
		type(info, R.id.et_yanzhengma, ShopServer.db().smsCodes.get("13800000000"));
		click(info, R.id.btn_submit);
		waitToast("设置密码成功！");
		assertEquals("123456", ShopServer.db().member("1").get("pay_password"));
		// Delivers the set screen's result to the pay screen, as the framework would on return.
		shadowOf(pay).receiveResult(setIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		answered(); // the pay screen asks again whether a pay password is set
		click(pay, R.id.payTextView);
		payPassword("123456");
		waitToast("支付成功");
		// 300 - 20 = 280.
		assertEquals("280/null", pb("1"));
	}

	@Test
	public void withdrawalChecksAndHistoryPaging() {
		// Six records added to the seed one give seven, more than the first page of six.
		for (int i = 0; i < 6; i++)
			ShopServer.db().pbCashes.add(new HashMap<String, Object>(Map.of("pb_id", "c" + i, "pb_member_id", "1", "pb_amount", "100",
					"pb_add_time", "1420000000", "pb_payment_state", "已支付")));
		click(wallet("test"), R.id.pinbiChangeMoneyTextView);
		PinBiWithDrawActivity wd = withdrawal();
		waitRows(wd, R.id.withdraw_listview, 6);
		wd.onLoad(); // pulled up
		waitRows(wd, R.id.withdraw_listview, 7);
		wd.onLoad();
		assertEquals("没有更多记录了", lastToast());
		click(wd, R.id.confirmMoneyTextView);
		assertEquals("请输入提现金额", lastToast());
		type(wd, R.id.inputMoneyButton, "400");
		// 400 exceeds the 300 balance, so the field is reset to 300 with a toast.
		assertEquals("抱歉~您已超出可提现品币数量 300", lastToast() + " " + text(wd, R.id.inputMoneyButton));
		type(wd, R.id.inputMoneyButton, "99");
		click(wd, R.id.confirmMoneyTextView);
		assertEquals("最小提现金额为：100元", lastToast());
		// allGetMoneyButton fills in the whole balance, passing the amount checks, so the next
		// checks are for the bank, number and name in turn.
		click(wd, R.id.allGetMoneyButton);
		click(wd, R.id.confirmMoneyTextView);
		assertEquals("请输入收款方", lastToast());
		bank(wd);
		click(wd, R.id.confirmMoneyTextView);
		assertEquals("请输入卡号或账号", lastToast());
		type(wd, R.id.tv_withdraw_number, "6225000000000002");
		click(wd, R.id.confirmMoneyTextView);
		assertEquals("请输入开户姓名", lastToast());
		// No failed check has moved any PinBi.
		assertEquals("300/null", pb("1"));
		type(wd, R.id.tv_withdraw_name, "测试用户");
		click(wd, R.id.confirmMoneyTextView);
		waitRows(wd, R.id.withdraw_listview, 6); // page 1 again, the new record first
		assertTrue(row(wd, R.id.withdraw_listview, 0).contains("审核中"));
	}

	@Test
	public void aNewGiftCodeReplacesTheUnclaimedOne() {
		ImageView img = giftScreen("80").findViewById(R.id.erweimaImageView);
		String first = qr(img);
		img.performClick(); // a fresh code
		// qr() is called again in each round of the wait until the image holds a different code.
		idleUntil(() -> !first.equals(qr(img)), 5000);
		// The frozen sum stays 80, not 160: the new code replaces the old gift.
		assertEquals("920/80", pb("2"));
		click((ConfirmGetPinBiActivity) scan(wallet("test"), first, ConfirmGetPinBiActivity.class), R.id.getPinBiButton);
		waitToast("该领取码已失效");
		// Nothing moves: test still has 300, fenxiao still 920 free and 80 frozen.
		assertEquals("300/null 920/80", pb("1") + " " + pb("2"));
	}
}
