/*
 * Lets the user refuse an order, refuse an appointment or abandon an order, giving a preset
 * reason, typed text, or both. The intent's "type" extra picks the title, the submit URL and the
 * parameter names. onCreate fetches the preset reasons once and shows them in a dropdown under
 * refuseTextView. Tapping that view toggles the dropdown, and picking an item records
 * selectposition. The commit button builds the reason text and posts it. On a "succ" reply the
 * activity broadcasts a list refresh, returns RESULT_OK and finishes.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.O2OReasonAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.O2ORejuctOrderReasonModel;
import com.callano.gaoyipinapp.network.O2ORejuctOrderNetWork;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拒绝订单
 */

public class O2ORejuctOrderReasonActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context = this;
	private O2ORejuctOrderNetWork o2oRejuctOrderNetWork;
	/**
	 * Holds the preset reasons. It is created empty in onCreate before any request, so the click
	 * handlers can read its size at any time.
	 */
	private ArrayList<O2ORejuctOrderReasonModel> list = null;
	private TextView reasonTextView;
	private EditText refuseEditText;
	private TextView refuseTextView;
	private ListView reseaonListView;
	private Button commitButton;
	private RequestQueue requestQueue;
	private LinearLayout listViewLayout;
	private FrameLayout id_framelayout;
	private LinearLayout listViewItemLayout;
	/**
	 * Expected to be "order_refuse", "appoint_refuse" or "bandon_order"; any other value keeps the
	 * default title and makes sendData() post nothing.
	 */
	private String type = null;
	private String order_id;
	/**
	 * -1 means no preset reason is chosen; onItemClick sets it to the tapped row.
	 */
	private int selectposition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any branch on it, because onCreate, getData and sendData all call methods on
		// it.
		type = getIntent().getStringExtra("type");
		order_id = getIntent().getStringExtra("order_id");
		setContentView(R.layout.activity_o2o_reject_order_reason);
		o2oRejuctOrderNetWork = new O2ORejuctOrderNetWork();
		list = new ArrayList<O2ORejuctOrderReasonModel>();
		findViewById();
		if (type.equals("order_refuse")) {
			setTitle("拒绝订单");
		} else if (type.equals("appoint_refuse")) {
			setTitle("拒绝预约");
		} else if (type.equals("bandon_order")) {
			setTitle("物流弃单");
		}
		getData();
	}

	private void findViewById() {
		reasonTextView = (TextView) findViewById(R.id.reasonTextView);
		refuseTextView = (TextView) findViewById(R.id.refuseTextView);
		refuseEditText = (EditText) findViewById(R.id.refuseEditText);
		reseaonListView = (ListView) findViewById(R.id.reseaonListView);
		commitButton = (Button) findViewById(R.id.commitButton);
		commitButton.setOnClickListener(this);
		listViewLayout = (LinearLayout) findViewById(R.id.listViewLayout);
		id_framelayout = (FrameLayout) findViewById(R.id.id_framelayout);
		listViewItemLayout = (LinearLayout) findViewById(R.id.listViewItemLayout);
		refuseTextView.setOnClickListener(this);
		reseaonListView.setOnItemClickListener(this);
		// Keeps the dropdown row layout as wide as refuseTextView, so the list lines up under the
		// text it opens from.
		ViewTreeObserver vto = refuseTextView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int width = refuseTextView.getMeasuredWidth();
				// Set only on a change: new layout params ask for another layout pass, and with
				// it another draw, which would never end.
				if (listViewItemLayout.getLayoutParams().width != width) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							width, LinearLayout.LayoutParams.WRAP_CONTENT);
					listViewItemLayout.setLayoutParams(lp);
				}
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.commitButton:
			// A preset must be picked only when presets exist; with an empty list the typed text
			// alone, possibly empty, is sent.
			if (list != null && list.size() > 0 && selectposition < 0) {
				Toast.makeText(context, "请选择快捷原因", Toast.LENGTH_SHORT).show();
			} else {
				sendData();
			}
			break;
		case R.id.refuseTextView:
			// Each tap flips the dropdown between shown and gone.
			if (listViewLayout.getVisibility() == View.VISIBLE) {
				listViewLayout.setVisibility(View.GONE);
			} else {
				listViewLayout.setVisibility(View.VISIBLE);
			}
			// The toast comes in addition to the toggle, so an empty dropdown still opens.
			if (list == null || list.size() == 0) {
				Toast.makeText(context, "当前没有快捷原因", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// 拒绝原因
	private void getData() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("key", getKey());
		// The server uses the same type value to choose which set of reasons to return.
		hashMap.put("type", type);
		commitData(hashMap);
	}

	// 提交订单进行处理
	public void sendData() {
		String content = "";
		try {
			// With selectposition at -1, list.get throws and the empty catch leaves content as "".
			// Preset "A" plus typed "B" gives "AB", with no separator.
			content = content + list.get(selectposition).getReason_content();
		} catch (Exception e) {
		}
		if (!isEmpty(refuseEditText.getText().toString())) {
			content = content + refuseEditText.getText().toString();
		}
		HashMap<String, String> hashMap = new HashMap<>();
		// Each type posts to its own URL with its own field names: order_id/reason,
		// appmntid/content, or order_id/abandon_remarks; order_id is sent as the id in each.
		if (type.equals("order_refuse")) {
			hashMap.put("key", getKey());
			hashMap.put("order_id", order_id);
			hashMap.put("reason", content);
			sendData(hashMap, UrlManager.abandon_orderUrl);
		} else if (type.equals("appoint_refuse")) {
			hashMap.put("key", getKey());
			hashMap.put("appmntid", order_id);
			hashMap.put("content", content);
			sendData(hashMap, UrlManager.refuse_appointmentUrl);
		} else if (type.equals("bandon_order")) {
			hashMap.put("key", getKey());
			hashMap.put("order_id", order_id);
			hashMap.put("abandon_remarks", content);
			sendData(hashMap, UrlManager.abandonUrl);
		}

	}

	/**
	 * Posts key and type to the reasons URL. The loading dialog is shown before the request is
	 * queued and closed on both success and error.
	 */
	public void commitData(final Map<String, String> params) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				UrlManager.OTOReasonUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingActivity.cancelDialog();
						// Code 1000 makes loadData return the reason list, or null or empty, which
						// leaves the dropdown unchanged.
						ArrayList<O2ORejuctOrderReasonModel> temp = (ArrayList<O2ORejuctOrderReasonModel>) o2oRejuctOrderNetWork
								.loadData(1000, response);
						if (temp != null && temp.size() > 0) {
							// Appends to the list; getData runs only from onCreate, so the list
							// holds one reply.
							list.addAll(temp);
							reseaonListView.setAdapter(new O2OReasonAdapter(
									context, list));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingActivity.cancelDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listViewLayout.setVisibility(View.GONE);
		// Shows the chosen reason in the view that opened the dropdown.
		refuseTextView.setText(list.get(position).getReason_content());
		selectposition = position;
	}


	/**
	 * Shared submit path for all three types; the reply decides whether the screen closes.
	 */
	public void sendData(final Map<String, String> params, String url) {
		requestQueue = SingleRequestQueue.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST ,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loadingActivity.cancelDialog();
				ContentValues cv = (ContentValues) o2oRejuctOrderNetWork
						.loadData(1001, response);
				if (cv != null) {
					String flags = cv.getAsString("flags");
					if ("succ".equals(flags)) {
						Toast.makeText(context, cv.getAsString("message"),
								Toast.LENGTH_SHORT).show();
						// Lets any registered order list reload after the change.
						Intent intent = new Intent("com.callano.O2OShopperOrderListRefresh");
						sendBroadcast(intent);
						// Hands back the launching intent, with its type and order_id extras, as
						// the result data.
						setResult(Activity.RESULT_OK ,getIntent());
						finish();
					} else {
						Toast.makeText(context, cv.getAsString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure only closes the dialog; the user stays on the screen with the
				// input kept.
				loadingActivity.cancelDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		loadingActivity.showDialog(context);
		requestQueue.add(stringRequest);
	}
}
