/*
 * Uses Robolectric to check three widgets. XListView and SwipeRefreshLayout should fire each
 * refresh or load-more callback once per gesture and stay quiet until the test ends that state
 * with stopRefresh/stopLoadMore or setRefreshing/setLoading(false). MyEditText should report state
 * 1 only when exactly six digits are present. Listeners count calls into a shared array, and
 * expect() checks those totals after each step.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.weidget.MyEditText;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The list screens' paging/refresh gestures and the pay-password box the PinBi dialogs rest on. */
public class WidgetRulesTest extends AppTestBase {

	/**
	 * JUnit 4 creates a new instance for each test method, so both counters start at zero in every
	 * test.
	 */
	private final int[] calls = new int[2]; // [0] refresh, [1] load more

	/**
	 * The view is shown in a fresh activity so it is attached and sized before clicks and drags
	 * reach it. It keeps the context of the activity it was built with, and callers ignore the
	 * returned activity.
	 */
	private static Activity show(View v) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setContentView(v);
		idleFor(100);
		return a;
	}

	private static ArrayAdapter<String> rows(Activity a) {
		return new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" });
	}

	/** DOWN at y, one MOVE by dy px, UP there. */
	private static void drag(View v, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// The three events are at t, t+10 and t+20 ms. DOWN is at y, and MOVE and UP are at
			// y+dy. For example, drag(v, 50, 300) pulls from 50 down to 350, while drag(v, 350,
			// -300) pushes from 350 up to 50.
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], 100, i == 0 ? y : y + dy, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		idleFor(1000);
	}

	private void expect(int refreshes, int loads) {
		assertEquals("onRefresh calls", refreshes, calls[0]);
		assertEquals("load calls", loads, calls[1]);
	}

	@Test
	public void xListViewFiresEachCallbackOnceUntilStopped() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(a);
		list.setAdapter(rows(a));
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.XListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		show(list);
		View footer = list.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		// This second click comes while the list is still loading, so it must not count.
		footer.performClick();
		expect(0, 1);
		list.stopLoadMore();
		footer.performClick();
		expect(0, 2);

		drag(list, 50, 300);
		expect(1, 2);
		// This pull comes while the list is still refreshing and is ignored.
		drag(list, 50, 300);
		expect(1, 2);
		list.stopRefresh();
		drag(list, 50, 300);
		expect(2, 2);
	}

	@Test
	public void swipeRefreshLayoutFiresOnlyWhatItsModeAllows() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeRefreshLayout layout = new SwipeRefreshLayout(a);
		ListView list = new ListView(a);
		list.setAdapter(rows(a));
		layout.addView(list);
		layout.setMode(SwipeRefreshLayout.Mode.BOTH);
		layout.setLoadNoFull(true);
		layout.setOnRefreshListener(() -> calls[0]++);
		layout.setOnLoadListener(() -> calls[1]++);
		show(layout);

		drag(layout, 50, 300);
		expect(1, 0);
		// refreshing: neither gesture fires
		drag(layout, 50, 300);
		drag(layout, 350, -300);
		expect(1, 0);
		// Refreshing must end before the upward push can trigger a load.
		layout.setRefreshing(false);
		drag(layout, 350, -300);
		expect(1, 1);
		drag(layout, 350, -300);
		expect(1, 1);
		// Clearing the loading state means the DISABLED check below tests the mode alone.
		layout.setLoading(false);

		layout.setMode(SwipeRefreshLayout.Mode.DISABLED);
		drag(layout, 50, 300);
		drag(layout, 350, -300);
		expect(1, 1);
	}

	@Test
	public void payPasswordBoxReportsCompleteOnlyAtSixDigits() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MyEditText box = new MyEditText(a);
		List<String> seen = new ArrayList<>();
		box.setOnEditTextListener((state, password) -> seen.add(state + ":" + password));
		for (char c : "123456".toCharArray()) {
			box.getText().append(c);
		}
		assertEquals("[0:1, 0:12, 0:123, 0:1234, 0:12345, 1:123456]", seen.toString());
		// A seventh digit is refused, so the stored number stays at six digits.
		box.getText().append('7');
		assertEquals("123456", box.getEditNumber());
		seen.clear();
		// Deleting the sixth digit reports state 0 with the five digits left.
		box.getText().delete(5, 6);
		assertEquals("[0:12345]", seen.toString());
	}
}
