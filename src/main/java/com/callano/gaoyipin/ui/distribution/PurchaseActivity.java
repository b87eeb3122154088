/*
 * Shows a purchase screen where the user picks one value in each spec group of a product, sees the
 * matching product's image, price and stock, sets a quantity and opens the order screen. onCreate
 * builds the views, then starts a background thread that fetches the spec data and posts it to
 * handler; handleMessage then builds the spec button groups and resolves the product. Each group's
 * chosen value id is kept in spaceHashMap, and showProductInfo turns these into a key into
 * product_info to set itemJsonObject. The quantity watcher, the plus and minus buttons and the
 * confirm button all read itemJsonObject and refuse to act while it is null.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.PurCheaseNetWork;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.FlowLayout;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 拿货

public class PurchaseActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener {

	private LinearLayout spacContentLayout;

	/**
	 * Used both as the thread's task flag and as the message's what, so handleMessage knows which
	 * result arrived.
	 */
	private final int getSpaceFlag = 1000;
	private final int commitSpaceFlag = 1001;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler handler = new Handler(this);

	/**
	 * Full spec response; set only when the fetched result is non-null.
	 */
	private JSONObject spaceJsonObject = null;
	/**
	 * Maps a group title from the "text" array to the value id chosen in that group.
	 */
	private HashMap<String, String> spaceHashMap;

	private ImageView delImageView;
	private ImageView addImageView;

	private EditText numEditText;
	private TextView allNumtextView;
	private TextView distibuteTextView;

	/**
	 * Product entry now shown; null until one is resolved, or after the user picks a combination
	 * with no product.
	 */
	private JSONObject itemJsonObject;
	private boolean specPicked; // the user has tapped a spec button

	private String goods_commonid; // 商品id

	private WebImageView webImageView;

	private TextView goodsTitleTextView;

	private TextView storeNumTextView;

	private Button confirmButton;

	private List<String> list = new ArrayList<String>();
	private Context context = this;

	/**
	 * Request code for the order screen.
	 */
	private final int RETURN_CODE = 147;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		setTitle("采购");
		// 商品id
		goods_commonid = this.getIntent().getStringExtra("goods_commonid");

		// initView must run first: it creates spaceHashMap and the views that handleMessage fills
		// once the fetch returns.
		initView();
		getList();

	}

	/** 从网络获取规格数据 **/
	private void getList() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", getKey()));
		params.add(new BasicNameValuePair("goods_commonid", goods_commonid));
		GetPurcheaseInfoThread getPurcheaseInfoThread = new GetPurcheaseInfoThread(
				getSpaceFlag, params);
		// The dialog is cancelled at the top of handleMessage, which gets a message even when the
		// fetch returns null.
		loadingActivity.showDialog(context);
		getPurcheaseInfoThread.start();
	}

	/** 初始化控件 **/
	private void initView() {
		spaceHashMap = new HashMap<String, String>();

		webImageView = (WebImageView) findViewById(R.id.webImageView);
		goodsTitleTextView = (TextView) findViewById(R.id.goodsTitleTextView);
		storeNumTextView = (TextView) findViewById(R.id.storeNumTextView);

		spacContentLayout = (LinearLayout) findViewById(R.id.spacContentLayout);

		delImageView = (ImageView) findViewById(R.id.delImageView);
		addImageView = (ImageView) findViewById(R.id.addImageView);

		delImageView.setOnClickListener(this);
		addImageView.setOnClickListener(this);

		numEditText = (EditText) findViewById(R.id.numEditText);
		allNumtextView = (TextView) findViewById(R.id.allNumtextView);
		distibuteTextView = (TextView) findViewById(R.id.distibuteTextView);

		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);

		numEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("Application", "输入的库存：" + s);
				// Edits made before a product is known are left as typed.
				if (itemJsonObject == null) {
					return;
				}
				if (!NormalUtil.isEmpty(s.toString())) {
					int t = Integer.parseInt(s.toString());
					int s2 = Integer.parseInt(JSONObjectUtil.optString_JX(
							itemJsonObject, "goods_storage", "1"));
					// Caps the quantity at the stock, but never below 1. With storage 5, typing 8
					// resets the text to "5"; with storage 0 the cap is 1. A missing storage value
					// counts as "1". The setText calls fire this watcher again, and the new value
					// then passes.
					if (t > Math.max(s2, 1)) {
						numEditText.setText(Math.max(s2, 1) + "");
					}
					if ("0".equals(s.toString())) {
						numEditText.setText("1");
					}
				} else {
					// An emptied field is set back to "1", so it cannot stay blank.
					numEditText.setText("1");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		loadingActivity.cancelDialog();
		switch (msg.what) {
		case getSpaceFlag:
			// A null result leaves spaceJsonObject null, and no spec views or product info are
			// shown.
			if (msg.obj != null) {
				spaceJsonObject = (JSONObject) msg.obj;
				initSpaceView();
				showProductInfo(); // 显示规格内容
			}
			break;

		default:
			break;
		}
		return false;
	}

	/** 初始化规格界面 **/
	private void initSpaceView() {
		try {
			JSONObject spec_infoJsonObject = spaceJsonObject
					.getJSONObject("spec_info");
			// The group count comes from "num". Group i reads the 1-based arrays "name_(i+1)" and
			// "value_(i+1)", so group 0 uses name_1 and value_1.
			int num = spec_infoJsonObject.getInt("num");

			JSONArray textJsonArray = spec_infoJsonObject.getJSONArray("text");
			for (int i = 0; i < num; i++) {
				View view = View.inflate(this,
						R.layout.distribute_item_prospac, null);
				spacContentLayout.addView(view);

				TextView spacTitleTextView = (TextView) view
						.findViewById(R.id.spacTitleTextView);
				spacTitleTextView.setText(textJsonArray.getString(i));

				FlowLayout spacGridView = (FlowLayout) view
						.findViewById(R.id.spacGridView);

				spacGridView.setMinimumWidth(2);

				JSONArray nameJsonArray = spec_infoJsonObject
						.getJSONArray("name_" + (i + 1));
				JSONArray valueJsonArray = spec_infoJsonObject
						.getJSONArray("value_" + (i + 1));

				for (int j = 0; j < nameJsonArray.length(); j++) {
					TextView tv = (TextView) View.inflate(this,
							R.layout.distribute_space_item, null);
					tv.setText(nameJsonArray.getString(j));
					// The id is the button's index within its own group.
					tv.setId(j);
					// The first button is drawn as selected, matching the default stored in
					// spaceHashMap below.
					if (j == 0) {
						tv.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.spac_button_redbg));
						tv.setTextColor(getResources().getColor(R.color.white));
					} else {
						tv.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.cate_btn_bg));
						tv.setTextColor(getResources().getColor(R.color.black));
					}
					spacGridView.addView(tv);
					// The tag holds the group's value array, so the listener can map its position
					// to a value id.
					tv.setTag(valueJsonArray);
					tv.setOnClickListener(new SpacBtnOnClickListioner(
							textJsonArray.getString(i), j, spacGridView));
				}
				// Defaults each group to its first value id. An empty value array throws here, and
				// no further groups are built.
				spaceHashMap.put(textJsonArray.getString(i),
						valueJsonArray.getString(0));
			}

		} catch (JSONException e) {
			// Groups added before the failure stay on screen.
			e.printStackTrace();
		}
	}

	/**
	 * 展示商品信息
	 */
	private void showProductInfo() {
		try {
			JSONObject spec_infoJsonObject = spaceJsonObject
					.getJSONObject("spec_info");
			JSONArray textJsonArray = spec_infoJsonObject.getJSONArray("text");
			String ids = "";
			// Iterates the length of "text", not "num". A title with no entry in spaceHashMap adds
			// the text "null" to the key.
			for (int i = 0; i < textJsonArray.length(); i++) {
				ids += "|" + spaceHashMap.get(textJsonArray.getString(i));
			}

			ids = ids.substring(1, ids.length());
			JSONObject product_infoJSONObject = spaceJsonObject
					.getJSONObject("product_info");
			// The key is each group's selected value joined by "|" in the order of "text". For
			// example, values "12" and "34" give "12|34". On any exception, including an empty
			// "text" array where substring(1) fails, the product of a spec the user picked is cleared.
			itemJsonObject = product_infoJSONObject.getJSONObject(ids);
		} catch (Exception e) {
			// Before any pick, a failed lookup falls through to the search by goods_commonid
			// below. After a pick, the product is cleared and nothing on screen is updated.
			if (specPicked) {
				itemJsonObject = null;
				Toast.makeText(context, "该规格暂无商品！", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		if (itemJsonObject == null) {
			try {
				JSONObject jo = spaceJsonObject.getJSONObject("product_info");
				Iterator<?> keyIter = jo.keys();
				// Takes the first product_info entry whose goods_commonid equals the one passed in
				// the intent.
				while (keyIter.hasNext()) {
					String key = (String) keyIter.next();
					JSONObject joItem = jo.getJSONObject(key);
					if (goods_commonid.equals(joItem
							.optString("goods_commonid"))) {
						itemJsonObject = joItem;
						break;
					}
				}

				// With no match, the product views stay as they were and itemJsonObject stays
				// null.
				if (itemJsonObject != null) {
					initProInfo();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			initProInfo();
		}

	}

	/** 显示商品信息 */
	public void initProInfo() {
		// Callers call this only after itemJsonObject is set.
		webImageView.setImageWithURL(context,
				itemJsonObject.optString("goods_image"),
				R.drawable.default_100);
		goodsTitleTextView.setText(JSONObjectUtil.optString_JX(itemJsonObject,
				"goods_name"));
		storeNumTextView.setText("库存："
				+ JSONObjectUtil.optString_JX(itemJsonObject,
						"goods_storage") + "件     市场价：￥"
				+ JSONObjectUtil.optString_JX(itemJsonObject,
						"goods_marketprice"));
		// The price is shown in red through Html.fromHtml.
		distibuteTextView.setText(Html.fromHtml("售价：<font color='#CE1817'>￥"
				+ JSONObjectUtil.optString_JX(itemJsonObject,
						"goods_price") + "</font>/件"));
		allNumtextView.setText("库存："
				+ JSONObjectUtil.optString_JX(itemJsonObject,
						"goods_storage") + "件");

	}

	/**
	 * 规格按钮点击监听
	 */
	class SpacBtnOnClickListioner implements View.OnClickListener {

		/**
		 * title is the group name used as the key into spaceHashMap, and position is this button's
		 * index in the group.
		 */
		private String title;
		private int position;
		private FlowLayout spacGridView;

		public SpacBtnOnClickListioner(String title, int position,
				FlowLayout spacGridView) {
			this.position = position;
			this.title = title;
			this.spacGridView = spacGridView;
		}

		@Override
		public void onClick(View v) {
			try {
				JSONArray valueJsonArray = (JSONArray) v.getTag();
				// If this fails, the failure is logged, and the highlight and lookup still use the
				// group's earlier value.
				spaceHashMap.put(this.title,
						valueJsonArray.getString(this.position));
				Log.d("Application", valueJsonArray.getString(this.position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Restyles every button in the group so that only the tapped one looks selected. This
			// relies on every child being one of the TextViews added in initSpaceView.
			for (int i = 0; i < spacGridView.getChildCount(); i++) {
				TextView textview = (TextView) spacGridView.getChildAt(i);
				if (i == this.position) {
					textview.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.spac_button_redbg));
					textview.setTextColor(getResources().getColor(R.color.white));
				} else {
					textview.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.cate_btn_bg));
					textview.setTextColor(getResources().getColor(R.color.black));
				}
			}
			// Set before the lookup, so a missing combination clears the product instead of
			// falling back to the goods_commonid search.
			specPicked = true;
			showProductInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delImageView:
			if (itemJsonObject == null) {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "系统异常！", 0).show();
				return;
			}
			String delNum = numEditText.getText().toString().trim();
			if (isEmpty(delNum)) {
				numEditText.setText("1");
				return;
			}

			int intNum = Integer.valueOf(delNum);
			// Floors the quantity at 1: a value of 3 becomes 2, and a value of 1 stays 1.
			if (intNum <= 1) {
				numEditText.setText("1");
				return;
			}
			numEditText.setText("" + (intNum - 1));
			break;
		case R.id.addImageView:
			if (itemJsonObject == null) {
				Toast.makeText(context, "系统异常！", 0).show();
				return;
			}
			String numAdd = numEditText.getText().toString().trim();
			if (isEmpty(numAdd)) {
				numEditText.setText("1");
				return;
			}

			String goods_storage = JSONObjectUtil.optString_JX(itemJsonObject,
					"goods_storage");
			if (isEmpty(goods_storage)) {
				numEditText.setText("1");
				return;
			}
			int numInt = Integer.valueOf(numAdd) + 1;
			int goods_allNum = Integer.valueOf(goods_storage);
			// With storage 5 and a field showing 5, numInt is 6, so the toast shows and the field
			// is unchanged.
			if (numInt <= goods_allNum) {
				numEditText.setText("" + numInt);
			} else {
				Toast.makeText(context, "您购买的数量不能超过库存！", 0).show();
			}

			break;
		case R.id.confirmButton:
			// A missing key sends the user to AuthActivity. This check comes first, so it works
			// even before a product is loaded.
			if (getKey() == null) {
				startActivity(new Intent(this, AuthActivity.class));
				addActivityAnim();
				break;
			}

			if (itemJsonObject == null) {
				Toast.makeText(this, "系统异常！", Toast.LENGTH_LONG).show();
				return;
			}

			int tempSm = Integer.parseInt(JSONObjectUtil.optString_JX(
					itemJsonObject, "goods_storage"));
			// A product with zero stock cannot be ordered.
			if (tempSm == 0) {
				Toast.makeText(this, "库存不足！", Toast.LENGTH_LONG).show();
				return;
			}

			String num = numEditText.getText().toString().trim();
			int nInt = Integer.valueOf(num);
			// The typed quantity is checked against stock again, since the plus and minus buttons
			// are not the only way to change it.
			if (nInt > tempSm) {
				Toast.makeText(this, "库存不足！", Toast.LENGTH_LONG).show();
				return;
			}
			Intent i = new Intent(this, DistributeSubmitOrderActivity.class);
			// cart_id is goods_id, then "|", then the quantity; goods_id 88 with quantity 2 gives
			// "88|2".
			i.putExtra(
					"cart_id",
					JSONObjectUtil
							.optString_JX(itemJsonObject,
									"goods_id") + "|"
							+ numEditText.getText().toString().trim());
			i.putExtra("isDistribute", true);
			startActivityForResult(i, RETURN_CODE);
			this.addActivityAnim();
			break;
		}

	}

	/**
	 * 商品规格开启线程
	 */
	class GetPurcheaseInfoThread extends Thread {
		private int flag;
		private ArrayList<NameValuePair> params;

		public GetPurcheaseInfoThread(int flag, ArrayList<NameValuePair> params) {
			this.flag = flag;
			this.params = params;
		}

		/**
		 * Runs the network request off the main thread. Any result, null included, is posted to
		 * handler, so the loading dialog is always cancelled.
		 */
		public void run() {
			super.run();
			switch (flag) {
			case getSpaceFlag:
				PurCheaseNetWork purCheaseNetWork = new PurCheaseNetWork();
				Message msg = new Message();
				msg.obj = purCheaseNetWork.getPurcheaseSpace(params);
				msg.what = getSpaceFlag;
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}
}
