package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.ui.home.ConfirmReceiveActivity;
import com.callano.gaoyipinapp.ui.home.SelectPayStyleActivity;
import com.callano.gaoyipinapp.ui.member.LookFlowActivity;
import com.callano.gaoyipinapp.ui.member.OrderCommentActivity;
import com.callano.gaoyipinapp.ui.member.OrderDetailActivity;
import com.callano.gaoyipinapp.ui.member.OrderListActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ShopServer;

/** Issue 11: the member's orders, refunds, favourites, records, points exchange, shake and gifts. */
public class MemberOrdersTest extends AppTestBase {

	/** Logs in, starts the app and opens the Personal tab. */
	static Activity personal() {
		login();
		MainActivity main = StartTest.startToMain();
		main.findViewById(R.id.mine_linear).performClick();
		idleFor(1000);
		Activity p = StartTest.current(main);
		shadowOf(p).setParent(main);
		return p;
	}

	/** The next started activity of the given class (others started meanwhile are passed over). */
	static Intent started(Class<?> cls) {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (i.getComponent().getClassName().equals(cls.getName())) return i;
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Class<T> cls) {
		return (T) start(started(cls));
	}

	/** The list's own adapter (without the XListView's header and footer). */
	static ListAdapter adapter(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i of a list, once loaded. */
	static View row(Activity a, int listId, int i) {
		ListView lv = a.findViewById(listId);
		idleUntil(() -> lv.getAdapter() != null && adapter(lv).getCount() > i, 5000);
		return adapter(lv).getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Map<String, Object> order(String id) {
		return ShopServer.db().order(id);
	}

	static Map<String, Object> member(String id) {
		return ShopServer.db().member(id);
	}

	// ---- 1, 2: order list and detail ----

	/** Personal tab -> unpaid list -> pay screen (unpaid); shipped list -> logistics, confirm receipt -> reward. */
	@Test
	public void orderListPaysShowsLogisticsAndConfirmsReceipt() {
		Activity p = personal();
		p.findViewById(R.id.unpayLayout).performClick();
		OrderListActivity unpaid = open(OrderListActivity.class);
		View row = row(unpaid, R.id.lv_orderList, 0);
		assertEquals("待付款", text(row, R.id.tv_orderState));
		assertEquals(1, adapter(unpaid.findViewById(R.id.lv_orderList)).getCount());
		row.findViewById(R.id.btn_payment).performClick();
		Activity pay = open(SelectPayStyleActivity.class);
		assertEquals("129.00", pay.getIntent().getStringExtra("price"));
		pay.findViewById(R.id.confirmPayButton).performClick();
		idleUntil(pay::isFinishing, 5000);
		assertEquals("支付已取消", lastToast());
		assertEquals("10", order("1").get("order_state"));

		p.findViewById(R.id.unreceiveLayout).performClick();
		OrderListActivity shipped = open(OrderListActivity.class);
		row = row(shipped, R.id.lv_orderList, 0);
		row.findViewById(R.id.btn_goodsflow).performClick();
		assertEquals("2", started(LookFlowActivity.class).getStringExtra("orderid"));
		row.findViewById(R.id.btn_receivedGoods).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_mark_sure_yes).performClick();
		Activity reward = open(ConfirmReceiveActivity.class);
		assertEquals("40", order("2").get("order_state"));
		idleUntil(() -> "205".equals(member("1").get("member_points")), 5000);
		View empty = shipped.findViewById(R.id.loadingView);
		idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
		assertNotNull(reward);
	}
}
