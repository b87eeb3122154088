/*
 * Shows the specification options of one goods item, lets the user pick one option per spec group
 * and a quantity, then adds that product to the cart or opens order submission. onCreate reads
 * goods_id and a flag, and getList fetches the spec and product JSON on a worker thread. The
 * result reaches handleMessage, which builds the option rows and resolves the product.
 * spaceHashMap maps each spec group title to its chosen value id; showProductInfo joins those ids
 * into a key of product_info to find itemJsonObject, which the quantity watcher, the +/- buttons
 * and both submit paths read. Add-to-cart runs AddCartThread and reports back through hand, while
 * purchase opens NewSubmitOrderActivity and closes this screen when that returns RETURN_CODE.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.NewProSpacNetWork;
import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SinglePatternDialogUtil;
import com.callano.gaoyipinapp.util.StrToMathUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.FlowLayout;
import com.callano.gaoyipinapp.weidget.MarqueeTextView;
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

import roboguice.inject.InjectView;

/**
 * Acts as the Handler.Callback for the spec fetch and as the click listener for the +/- images and
 * both submit buttons.
 */
public class NewProSpacActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener {

	private NewProSpacNetWork newProSpacNetWork;
	private WebImageView webImageView;
	private TextView goodsTitleTextView;
	@InjectView(R.id.distributePriceTextView) private MarqueeTextView distributePriceTextView;
	@InjectView(R.id.goodsIntegralPriceTextView) private MarqueeTextView goodsIntegralPriceTextView;
	@InjectView(R.id.goodsPriceTextView) private TextView goodsPriceTextView;
	private TextView allNumtextView;
	@InjectView(R.id.distributeLayout) private LinearLayout distributeLayout;
	private LinearLayout spacContentLayout;
	private ImageView delImageView;
	private ImageView addImageView;
	private EditText numEditText;
	/**
	 * Used both as the thread's task selector and as Message.what, so GetPurcheaseInfoThread and
	 * handleMessage must agree on it.
	 */
	private final int getSpaceFlag = 1000;
	private final int commitSpaceFlag = 1001;
	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler(this);
	/**
	 * spaceJsonObject holds the whole fetch result; itemJsonObject is the product entry for the
	 * current selection and is null when no entry matches.
	 */
	private JSONObject spaceJsonObject = null, itemJsonObject;
	private String goods_id;
	private Button addCartButton,purchButton;
	private Context context = this;
	/**
	 * 0 (no extra) shows both buttons, 1 hides purchase, 2 hides add-to-cart; 1 and 2 also skip
	 * the add-to-cart tip dialog.
	 */
	private int isaddCratFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newprospac);
		setTitle("查看规格");
		goods_id = getIntent().getStringExtra("goods_id");
		// Must run before the switch below, because it assigns the buttons that the switch hides.
		initView();
		isaddCratFlag = getIntent().getIntExtra("flag", 0);
		switch (isaddCratFlag) {
		case 1:
			purchButton.setVisibility(View.GONE);
			break;
		case 2:
			addCartButton.setVisibility(View.GONE);
			break;
		}
		getList();
	}

	private void getList() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("goods_id", goods_id));
		GetPurcheaseInfoThread getPurcheaseInfoThread = new GetPurcheaseInfoThread(
				getSpaceFlag, params);
		// The dialog is cancelled in handleMessage, so it stays up until the fetch thread posts
		// its message.
		loadingActivity.showDialog(context);
		getPurcheaseInfoThread.start();
	}

	/**
	 * Runs the network call off the main thread and posts its result as msg.obj; a flag other than
	 * getSpaceFlag makes it do nothing and post nothing.
	 */
	class GetPurcheaseInfoThread extends Thread {
		private int flag;
		private ArrayList<NameValuePair> params;

		public GetPurcheaseInfoThread(int flag, ArrayList<NameValuePair> params) {
			this.flag = flag;
			this.params = params;
		}

		@Override
		public void run() {
			super.run();
			switch (flag) {
			case getSpaceFlag:
				Message msg = new Message();
				// May be null, which handleMessage checks before casting.
				msg.obj = newProSpacNetWork.getProSpace(params);
				msg.what = getSpaceFlag;
				handler.sendMessage(msg);
				break;
			}
		}
	}

	private void initView() {
		newProSpacNetWork = new NewProSpacNetWork();
		// Created here so that initSpaceView can seed defaults into it as soon as the first
		// response arrives.
		spaceHashMap = new HashMap<String, String>();
		webImageView = (WebImageView) findViewById(R.id.webImageView);
		goodsTitleTextView = (TextView) findViewById(R.id.goodsTitleTextView);
		spacContentLayout = (LinearLayout) findViewById(R.id.spacContentLayout);
		delImageView = (ImageView) findViewById(R.id.delImageView);
		addImageView = (ImageView) findViewById(R.id.addImageView);
		delImageView.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		numEditText = (EditText) findViewById(R.id.numEditText);
		allNumtextView = (TextView) findViewById(R.id.allNumtextView);
		addCartButton = (Button) findViewById(R.id.addCartButton);
		purchButton = (Button) findViewById(R.id.purchButton);
		purchButton.setOnClickListener(this);
		addCartButton.setOnClickListener(this);
		numEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				Log.i("Application", "输入的库存：" + arg0);
				// Clamps typed quantities: empty or "0" becomes "1", anything above goods_storage
				// becomes the stock, but never less than 1. Each setText re-enters this watcher with the new text. Stock
				// defaults to "1" when itemJsonObject has no goods_storage.
				if (!NormalUtil.isEmpty(arg0.toString())) {
					// Worked example: typing "15" with goods_storage "10" sets "10", and the
					// re-entered call with "10" changes nothing; with goods_storage "0" the limit
					// is max(0,1) = 1.
					int t = StrToMathUtil.strToInt(arg0.toString());
					int s = StrToMathUtil.strToInt(JSONObjectUtil.optString_JX(
							itemJsonObject, "goods_storage", "1"));
					if (t > Math.max(s, 1)) {
						numEditText.setText(Math.max(s, 1) + "");
					}
					if ("0".equals(arg0.toString())) {
						numEditText.setText("1");
					}
				} else {
					numEditText.setText("1");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Cancels the loading dialog for every message; returning false lets Handler's own empty
		// handleMessage run as well.
		loadingActivity.cancelDialog();
		switch (msg.what) {
		case getSpaceFlag:
			if (null != msg.obj) {
				spaceJsonObject = (JSONObject) msg.obj;
				// Order matters: initSpaceView seeds each group's first value into spaceHashMap
				// before showProductInfo builds the lookup key from it.
				initSpaceView();
				showProductInfo();
			}
			break;
		}
		return false;
	}

	private HashMap<String, String> spaceHashMap;
	// Set once the user picks an option; from then on only the picked combination counts.
	private boolean specPicked = false;

	/**
	 * For each of num groups i it reads the title text[i], the option labels name_(i+1) and the
	 * value ids value_(i+1), in parallel by index. Each option gets its index as view id, the
	 * group's value array as tag, and a listener. A JSONException stops building the remaining
	 * groups, keeping the rows already added.
	 */
	private void initSpaceView() {
		try {
			JSONObject spec_infoJsonObject = spaceJsonObject
					.getJSONObject("spec_info");
			int num = spec_infoJsonObject.getInt("num");
			JSONArray textJsonArray = spec_infoJsonObject
					.getJSONArray("text");
			for (int i = 0; i < num; i++) {
				View view = View.inflate(context,
						R.layout.distribute_item_prospac, null);
				spacContentLayout.addView(view);
				TextView spacTitleTextView = (TextView) view
						.findViewById(R.id.spacTitleTextView);
				spacTitleTextView.setText(textJsonArray.getString(i));
				FlowLayout spacGridView = (FlowLayout) view
						.findViewById(R.id.spacGridView);
				spacGridView
						.setMinimumWidth(2);
				JSONArray nameJsonArray = spec_infoJsonObject
						.getJSONArray("name_" + (i + 1));
				JSONArray valueJsonArray = spec_infoJsonObject
						.getJSONArray("value_" + (i + 1));
				for (int j = 0; j < nameJsonArray.length(); j++) {
					TextView tv = (TextView) View.inflate(context,
							R.layout.distribute_space_item, null);
					tv.setText(nameJsonArray.getString(j));
					// Ids repeat across rows, since each is only the index within its own group.
					tv.setId(j);
					if (j == 0) {
						tv.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.spac_button_redbg));
						tv.setTextColor(getResources().getColor(R.color.white));
					} else {
						tv.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.cate_btn_bg));
						tv.setTextColor(getResources()
								.getColor(R.color.black));
					}
					spacGridView.addView(tv);
					// The listener reads the value at its own position from this shared array.
					tv.setTag(valueJsonArray);
					tv.setOnClickListener(new SpacBtnOnClickListioner(
							textJsonArray.getString(i), j, spacGridView));
				}
				// Seeds the group's first value as its selection, matching the red highlight given
				// to option 0 above.
				spaceHashMap.put(textJsonArray.getString(i),
						valueJsonArray.getString(0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the key from the selected value ids in text order: values "11" and "21" give
	 * "|11|21", then "11|21" after the leading bar is cut. A missing key, a null value or an empty
	 * text array (substring(1,0) throws) is caught and leaves itemJsonObject null.
	 */
	private void showProductInfo() {
		// Cleared first so a failed lookup cannot leave the previous product selected.
		itemJsonObject = null;
		try {
			JSONObject spec_infoJsonObject = spaceJsonObject
					.getJSONObject("spec_info");
			JSONArray textJsonArray = spec_infoJsonObject
					.getJSONArray("text");
			String ids = "";
			for (int i = 0; i < textJsonArray.length(); i++) {
				ids += "|" + spaceHashMap.get(textJsonArray.getString(i));
			}
			ids = ids.substring(1, ids.length());
			JSONObject product_infoJSONObject = spaceJsonObject
					.getJSONObject("product_info");
			itemJsonObject = product_infoJSONObject.getJSONObject(ids);
		} catch (Exception e) {		
		}
		// Fall back to the product entry whose goods_id matches the opened goods, until an option
		// is picked: a picked combination without an entry leaves no product selected.
		if (null == itemJsonObject && !specPicked) {
			try {
				JSONObject jo = spaceJsonObject
						.getJSONObject("product_info");
				// Scans product_info in key-iteration order and takes the first entry whose
				// goods_id equals the opened goods_id.
				Iterator< ? > keyIter = jo.keys();
				String key;
				JSONObject joItem;
				while (keyIter.hasNext()) {
					key = (String) keyIter.next();
					joItem = jo.getJSONObject(key);
					if (goods_id.equals(joItem.optString("goods_id"))) {
						itemJsonObject = joItem;
						break;
					}
				}
				// With no match, initProInfo is skipped and the views keep whatever they showed
				// before.
				if (null!=itemJsonObject) {
					initProInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (null != itemJsonObject) {
			initProInfo();
		}
	}

	/**
	 * Fills the image, name, price and stock from itemJsonObject, and shows the integral and
	 * distribution rows from the "1" flags in goods_common_info. If goods_common_info is absent,
	 * the null dereference is caught and the matching row is hidden.
	 */
	public void initProInfo() {
		webImageView.setImageWithURL(context,
				itemJsonObject.optString("goods_image"),
				R.drawable.default_100);
		goodsTitleTextView.setText(JSONObjectUtil.optString_JX(itemJsonObject,
				"goods_name"));
		goodsPriceTextView.setText("￥"
				+ JSONObjectUtil.optString_JX(itemJsonObject,
						"goods_price"));
		JSONObject goods_common_infoJsonObject = spaceJsonObject
				.optJSONObject("goods_common_info");
		try {
			if ("1".equals(goods_common_infoJsonObject
					.opt("is_integrate_goods"))) {
				goodsIntegralPriceTextView.setVisibility(View.VISIBLE);
				// An integrate_price below 0.01 counts as zero, so only goods_integrate and jinBi
				// are shown; otherwise it shows "( ￥price+integrate jinBi )".
				if(StrToMathUtil.strToDouble(JSONObjectUtil.optString_JX(itemJsonObject,
						"integrate_price"))<0.01){
					goodsIntegralPriceTextView.setText("( "+JSONObjectUtil.optString_JX(itemJsonObject,
							"goods_integrate")+jinBi+" )");
				}else{
					goodsIntegralPriceTextView.setText("( ￥"
							+ JSONObjectUtil.optString_JX(itemJsonObject,
									"integrate_price")
							+ "+"
							+ JSONObjectUtil.optString_JX(itemJsonObject,
									"goods_integrate")
							+ jinBi + " )");
				}				
			} else {
				goodsIntegralPriceTextView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			goodsIntegralPriceTextView.setVisibility(View.GONE);
		}
		try {
			if ("1".equals(goods_common_infoJsonObject
					.opt("is_distribute"))) {
				distributeLayout.setVisibility(View.VISIBLE);
				// Spaces inside distribute_price are stripped before the yuan sign is prepended.
				distributePriceTextView.setText("￥"
						+ JSONObjectUtil.optString_JX(itemJsonObject,
								"distribute_price").replace(" ", ""));
			} else {
				distributeLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			distributeLayout.setVisibility(View.GONE);
		}
		allNumtextView.setText("库存："
				+ JSONObjectUtil.optString_JX(itemJsonObject,
						"goods_storage") + "件");
	}

	/**
	 * One instance per option button: title names its group and position its index inside that
	 * group's value array and FlowLayout.
	 */
	class SpacBtnOnClickListioner implements View.OnClickListener {
		private int position;
		private String title;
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
				JSONArray valueJsonArray = (JSONArray) (v.getTag());
				// Overwrites the group's entry, so the next showProductInfo builds its key from
				// this option.
				spaceHashMap.put(title, valueJsonArray.getString(position));
				Log.d("Application", valueJsonArray.getString(position));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Every child of the row is treated as a TextView, since initSpaceView adds only
			// inflated option TextViews to it.
			for (int i = 0; i < spacGridView.getChildCount(); i++) {
				TextView textview = (TextView) spacGridView.getChildAt(i);
				if (i == position) {
					textview.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.spac_button_redbg));
					textview.setTextColor(getResources().getColor(R.color.white));
				} else {
					textview.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.cate_btn_bg));
					textview.setTextColor(getResources().getColor(R.color.black));
				}
			}
			// Once set, showProductInfo no longer falls back to the goods_id match, so a
			// combination without an entry leaves itemJsonObject null.
			specPicked = true;
			showProductInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delImageView:
			// Both +/- buttons refuse to act until a product has been resolved.
			if (itemJsonObject == null) {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
				return;
			}
			String delNum = numEditText.getText().toString().trim();
			if (isEmpty(delNum)) {
				numEditText.setText("1");
				return;
			}
			int intNum = Integer.valueOf(delNum);
			// The minus button stops at 1, so a value of 1 or below is reset to 1 instead of being
			// decremented.
			if (intNum <= 1) {
				numEditText.setText("1");
				return;
			}
			numEditText.setText("" + (intNum - 1));
			break;
		case R.id.addImageView:
			if (itemJsonObject == null) {
				Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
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
			// Example: goods_storage "5" with "5" in the field gives numInt 6, so the toast shows
			// and the text stays "5".
			int numInt = Integer.valueOf(numAdd) + 1;
			int goods_allNum = Integer.valueOf(goods_storage);
			if (numInt <= goods_allNum) {
				numEditText.setText("" + numInt);
			} else {
				Toast.makeText(context, "您购买的数量不能超过库存！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.addCartButton:
			// Checks run in order: login, then a key and a resolved product, then stock above
			// zero, then quantity within stock.
			if (!isLogin()) {
				startActivity(new Intent(this, AuthActivity.class));
				return;
			}
			if (!commitDeal()) {
				return;
			}
			int tempSm = Integer.parseInt(JSONObjectUtil.optString_JX(
					itemJsonObject, "goods_storage"));
			if (tempSm == 0) {
				Toast.makeText(context, "库存不足！", Toast.LENGTH_LONG).show();
				return;
			}
			int nInt = Integer.valueOf(numEditText.getText().toString().trim());
			if (nInt > tempSm) {
				Toast.makeText(context, "库存不足！", Toast.LENGTH_LONG).show();
				return;
			}
			// When opened with flag 1 or 2, the tip dialog is skipped and the item is added
			// straight away.
			if(isaddCratFlag==1||isaddCratFlag==2){
				
			}else{
				JSONObject goods_common_infoJsonObject = spaceJsonObject.optJSONObject("goods_common_info");
				String is_integrate = goods_common_infoJsonObject.optString("is_integrate_goods");
				String is_distribute = goods_common_infoJsonObject.optString("is_distribute");
				// Integral or distribution goods first show the tip dialog, whose confirm button
				// calls addCartDeal itself.
				if ("1".equals(is_integrate)||"1".equals(is_distribute)) {
					showTipDialog();
					return;
				}
			}
			addCartDeal();
			break;
		case R.id.purchButton:
			if (!isLogin()) {
				startActivity(new Intent(this, AuthActivity.class));
				return;
			}
			if (!commitDeal()) {
				return;
			}
			int tempSm1 = Integer.parseInt(JSONObjectUtil.optString_JX(
					itemJsonObject, "goods_storage"));
			if (tempSm1 == 0) {
				Toast.makeText(context, "库存不足！", Toast.LENGTH_LONG).show();
				return;
			}
			int nInt1 = Integer
					.valueOf(numEditText.getText().toString().trim());
			if (nInt1 > tempSm1) {
				Toast.makeText(context, "库存不足！", Toast.LENGTH_LONG).show();
				return;
			}
			// cart_id is the resolved product's goods_id and the quantity joined by a bar, for
			// example "123|2".
			Intent i = new Intent(context, NewSubmitOrderActivity.class);
			i.putExtra(
					"cart_id",
					JSONObjectUtil.optString_JX(itemJsonObject,
							"goods_id")
							+ "|"
							+ numEditText.getText().toString().trim());
			JSONObject goods_common_infoJsonObject = spaceJsonObject
					.optJSONObject("goods_common_info");
			if ("1".equals(goods_common_infoJsonObject
					.opt("is_integrate_goods"))) {
				i.putExtra("ISINTERGRALGOODS", true);
			}
			if ("1".equals(goods_common_infoJsonObject
					.opt("is_distribute"))) {
				i.putExtra("isDistribute", true);
			}
			// onActivityResult reacts to RETURN_CODE as the result code, not the request code.
			startActivityForResult(i, RETURN_CODE);
			addActivityAnim();
			break;
		}
	}

	/**
	 * Returns true only when getKey() is non-null and a product is resolved; a null key opens
	 * AuthActivity with the transition and returns false.
	 */
	public boolean commitDeal() {
		if (getKey() == null) {
			startActivity(new Intent(context, AuthActivity.class));
			addActivityAnim();
		} else if (itemJsonObject == null) {
			Toast.makeText(context, "系统异常！", Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Sends the resolved product's goods_id, which can differ from the opened goods_id. The dialog
	 * is shown right after the thread starts, and hand cancels it.
	 */
	private void addCartDeal() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("goods_id", JSONObjectUtil.optString_JX(itemJsonObject, "goods_id")));
		list.add(new BasicNameValuePair("quantity", numEditText
				.getText().toString().trim()));
		list.add(new BasicNameValuePair("key", getKey()));
		new AddCartThread(list).start();
		loadingActivity.showDialog(context);
	}

	/**
	 * Maps the server reply to a message: exactly "1" posts 112, and anything else, including
	 * null, posts 113.
	 */
	class AddCartThread extends Thread {
		List<NameValuePair> list;

		public AddCartThread(List<NameValuePair> list) {
			this.list = list;
		}

		@Override
		public void run() {
			String addResult = newProSpacNetWork.addCart(list);
			if ("1".equals(addResult)) {
				hand.sendEmptyMessage(112);
			} else {
				hand.sendEmptyMessage(113);
			}
		}
	}

	private final int RETURN_CODE = 147;
	/**
	 * Created on the main thread like handler; 112 marks the cart for refresh and closes this
	 * screen, while 113 only shows a toast.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case 112:
				Toast.makeText(context, "加入购物车成功！", Toast.LENGTH_LONG).show();
				UrlManager.isRefreshCart = true;
				finish();
				break;
			case 113:
				Toast.makeText(context, "加入购物车失败！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * When the order screen finishes with RETURN_CODE, this screen passes that same code to its
	 * own caller and closes, so the whole chain unwinds.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RETURN_CODE:
			setResult(RETURN_CODE);
			finish();
			break;
		}
	}
	
	/**
	 * Reached only when at least one of the two flags is "1", so one of the three texts always
	 * applies. Cancel only dismisses the dialog, while confirm dismisses it and then runs
	 * addCartDeal.
	 */
	public void showTipDialog(){
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_for_intergrate_goods_to_add_cart, null);
		SinglePatternDialogUtil.getIntence().createDialog(
				context,
				view);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		JSONObject goods_common_infoJsonObject = spaceJsonObject.optJSONObject("goods_common_info");
		String is_integrate = goods_common_infoJsonObject.optString("is_integrate_goods");
		String is_distribute = goods_common_infoJsonObject.optString("is_distribute");
		if ("1".equals(is_integrate)&&"1".equals(is_distribute)) {
			tipTextView.setText("加入购物车的商品,无法使用"+jinBi+"也不再享有分销利润提成了哦~");
		}else if("1".equals(is_integrate)){
			tipTextView.setText("加入购物车的商品,无法使用"+jinBi+"了哦~");
		}else if("1".equals(is_distribute)){
			tipTextView.setText("加入购物车的商品,不再享有分销利润提成了哦~");
		}
		
		view.findViewById(R.id.btn_add_cart_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//取消
				SinglePatternDialogUtil.getIntence().DismissDialog();				
			}
		});
		view.findViewById(R.id.btn_add_cart_make_sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//确定
				SinglePatternDialogUtil.getIntence().DismissDialog();
				addCartDeal();
			}
		});
	}
}
