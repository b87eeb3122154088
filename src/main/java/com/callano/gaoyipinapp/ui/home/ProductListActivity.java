/*
 * Hosts a product list under four sort tabs (new, sales, human, price) and a search box. Each list
 * is a BaseProductsActivity run through the LocalActivityManager, and its decor view is placed
 * into content_layout. Switching tabs or searching builds a fresh intent from the shared keyword,
 * gc_id, order, store_id and key fields, then swaps the shown view. The *UpView methods restyle
 * the tab bar, and priceUpView also flips the tag that onClick reads to pick the price order. Each
 * search keyword is stored through SearchRecordDBHelper.
 */
package com.callano.gaoyipinapp.ui.home;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.dbhelper.SearchRecordDBHelper;
import com.callano.gaoyipinapp.model.SearchModel;
import com.callano.gaoyipinapp.util.NormalUtil;

public class ProductListActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout content_layout;
	private View loadingView;
	private Button loadButton;

	/**
	 * Owns the embedded list activities, named by the ids "new", "sales", "human" and "price"
	 * passed to getView.
	 */
	private LocalActivityManager manager = null;

	private View productpriceTextView;
	private TextView newTextView, priceTextView, salesTextView, hunmanTextView,
			rightTextView, infoTextView;
	private ImageView priceArrowImage,clearImageView;

	private String keyword = null;

	private String gc_id = null;

	/**
	 * key selects the tab ("1" sales, "2" human, "3" price, "4" new, as in tabId), and order is
	 * passed through to the list.
	 */
	private String order = "2";
	private String store_id = null;
	private String key = "4";
	
	private EditText searchEditText;
	private SearchRecordDBHelper searchRecordDBHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		setTitle(R.string.productlist);
		findView();
		// In single mode the manager keeps only one embedded activity resumed. dispatchCreate
		// restores saved embedded state and must run before any startActivity call. The group's
		// own manager is used, so that the embedded activity is paused and destroyed with this one.
		manager = getLocalActivityManager();
		manager.dispatchCreate(savedInstanceState);
		searchRecordDBHelper= new SearchRecordDBHelper(this);
		keyword = this.getIntent().getStringExtra("keyword");
		searchEditText.setText("" + dealStrNull(keyword));
		gc_id = this.getIntent().getStringExtra("gc_id");
		order = this.getIntent().getStringExtra("order");
		store_id = this.getIntent().getStringExtra("store_id");
		// These reads replace the field initialisers with null when the extras are missing, so the
		// checks below restore the same defaults, key "4" (new tab) and order "2".
		key = this.getIntent().getStringExtra("key");
		if (NormalUtil.isEmpty(key)) {
			key = "4";
		}
		order = this.getIntent().getStringExtra("order");
		if (NormalUtil.isEmpty(order)) {
			order = "2";
		}
		Intent homeIntent = new Intent(this, BaseProductsActivity.class);
		homeIntent.putExtra("keyword", keyword);
		homeIntent.putExtra("gc_id", gc_id);
		homeIntent.putExtra("order", order);
		homeIntent.putExtra("store_id", store_id);
		homeIntent.putExtra("key", key);
		// Clearing first keeps exactly one embedded list view in the layout.
		content_layout.removeAllViews();
		if("1".equals(key)){
			content_layout.addView(getView("sales", homeIntent));
			salesUpView();
		}else if("2".endsWith(key)){
			content_layout.addView(getView("human", homeIntent));
			humanUpView();
		}else if("3".endsWith(key)){
			content_layout.addView(getView("price", homeIntent));
			// The tag is stored as the opposite of the wanted state because priceUpView flips it.
			// For order "1" the tag is set to 2, priceUpView turns it into 1 and shows shopprise3,
			// and the next price tap flips it to 2 and requests order "2".
			if("1".equals(order))
				priceTextView.setTag(2);
			else if("2".equals(order))
				priceTextView.setTag(1);
			priceUpView();
		}else if("4".endsWith(key)){
			content_layout.addView(getView("new", homeIntent));
			newUpView();
		}

	}

	private void findView() {
		clearImageView=(ImageView) findViewById(R.id.clearImageView);
		clearImageView.setOnClickListener(this);
		productpriceTextView = (View) findViewById(R.id.productpriceTextView);
		newTextView = (TextView) findViewById(R.id.newTextView);
		priceTextView = (TextView) productpriceTextView
				.findViewById(R.id.titleNameTextView);
		salesTextView = (TextView) findViewById(R.id.salesTextView);
		hunmanTextView = (TextView) findViewById(R.id.hunmanTextView);
		priceArrowImage = (ImageView) productpriceTextView
				.findViewById(R.id.arrowImage);

		newTextView.setOnClickListener(this);
		productpriceTextView.setOnClickListener(this);
		salesTextView.setOnClickListener(this);
		hunmanTextView.setOnClickListener(this);
		clearImageView.setOnClickListener(this);

		content_layout = (LinearLayout) findViewById(R.id.content_layout);

		rightTextView = (TextView) findViewById(R.id.rightTextView);
		// Removes any compound drawables so the title's right view shows only the search text.
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		rightTextView.setText("搜索");
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		//为文本输入框添加监听器,输入内容为空时隐藏右侧清空图标
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!isEmpty(s.toString())) {
					clearImageView.setVisibility(View.VISIBLE);
				} else {
					clearImageView.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		rightTextView.setOnClickListener(this);
	}

	/**
	 * Highlights this tab in title_bg_red, resets the other three to contents_text and shows the
	 * neutral shopprise1 price arrow; salesUpView and humanUpView do the same for their own tab.
	 */
	private void newUpView() {
		newTextView.setTextColor((getResources()
				.getColor(R.color.title_bg_red)));
		priceTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		salesTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		hunmanTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		priceArrowImage.setImageResource(R.drawable.shopprise1);
	}

	private void priceUpView() {
		newTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		priceTextView.setTextColor((getResources()
				.getColor(R.color.title_bg_red)));
		salesTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		hunmanTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		priceArrowImage.setVisibility(View.VISIBLE);
		// The tag cycles on each call: null or 2 becomes 1 with shopprise3, and 1 becomes 2 with
		// shopprise4. Repeated price taps therefore alternate, and the tag is never null after
		// this method.
		Integer sortFlag = (Integer) priceTextView.getTag();
		if (sortFlag == null) {
			priceTextView.setTag(Integer.valueOf(1));
			priceArrowImage.setImageResource(R.drawable.shopprise3);
		} else if (sortFlag.intValue() == 1) {
			priceTextView.setTag(Integer.valueOf(2));
			priceArrowImage.setImageResource(R.drawable.shopprise4);
		} else {
			priceTextView.setTag(Integer.valueOf(1));
			priceArrowImage.setImageResource(R.drawable.shopprise3);
		}
	}

	private void salesUpView() {
		newTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		priceTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		salesTextView.setTextColor((getResources()
				.getColor(R.color.title_bg_red)));
		hunmanTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		priceArrowImage.setImageResource(R.drawable.shopprise1);
	}

	private void humanUpView() {
		newTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		priceTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		salesTextView.setTextColor((getResources()
				.getColor(R.color.contents_text)));
		hunmanTextView.setTextColor((getResources()
				.getColor(R.color.title_bg_red)));
		priceArrowImage.setImageResource(R.drawable.shopprise1);
	}

	/**
	 * 启动内嵌的列表页面并返回其界面
	 * 
	 * @param id
	 * @param intent
	 * @return
	 */
	public View getView(String id, Intent intent) {
		// Requires manager, which onCreate sets, and returns the decor view of the embedded
		// activity's window so that it can be added to content_layout.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Maps key to the embedded activity id; anything other than "1" to "3", including null, gives
	 * "new".
	 */
	private String tabId(String key) {
		if ("1".equals(key)) {
			return "sales";
		} else if ("2".equals(key)) {
			return "human";
		} else if ("3".equals(key)) {
			return "price";
		}
		return "new";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newTextView:
			newUpView();
			Intent newIntent = new Intent(ProductListActivity.this,
					BaseProductsActivity.class);
			newIntent.putExtra("keyword", keyword);
			newIntent.putExtra("gc_id", gc_id);
			newIntent.putExtra("order", order);
			newIntent.putExtra("store_id", store_id);
			// Storing key records the current tab, which a later search reuses through tabId.
			key = "4";
			newIntent.putExtra("key", key);

			content_layout.removeAllViews();
			content_layout.addView(getView("new", newIntent));
			break;
		case R.id.productpriceTextView:
			priceUpView();
			// Only this branch discards the existing embedded activities before starting the new
			// list.
			manager.removeAllActivities();

			Intent priceIntent = new Intent(ProductListActivity.this,
					BaseProductsActivity.class);
			priceIntent.putExtra("keyword", keyword);
			// priceUpView has just run, so the tag is 1 or 2: tag 1 requests order "1" and tag 2
			// requests order "2".
			Integer tagp = (Integer) priceTextView.getTag();

			if (tagp.intValue() == 1) {
				priceIntent.putExtra("order", "1");
			} else {
				priceIntent.putExtra("order", "2");
			}
			key = "3";
			priceIntent.putExtra("key", key);
			priceIntent.putExtra("gc_id", gc_id);
			priceIntent.putExtra("store_id", store_id);
			content_layout.removeAllViews();
			content_layout.addView(getView("price", priceIntent));
			break;
		case R.id.salesTextView:
			salesUpView();
			Intent salesIntent = new Intent(ProductListActivity.this,
					BaseProductsActivity.class);
			salesIntent.putExtra("keyword", keyword);
			key = "1";
			salesIntent.putExtra("key", key);
			salesIntent.putExtra("gc_id", gc_id);
			salesIntent.putExtra("order", order);
			salesIntent.putExtra("store_id", store_id);
			content_layout.removeAllViews();
			content_layout.addView(getView("sales", salesIntent));
			break;
		case R.id.hunmanTextView:
			humanUpView();
			Intent humanIntent = new Intent(ProductListActivity.this,
					BaseProductsActivity.class);
			humanIntent.putExtra("keyword", keyword);
			key = "2";
			humanIntent.putExtra("key", key);
			humanIntent.putExtra("gc_id", gc_id);
			humanIntent.putExtra("order", order);
			humanIntent.putExtra("store_id", store_id);
			content_layout.removeAllViews();
			content_layout.addView(getView("human", humanIntent));
			break;
		case R.id.clearImageView:// 清空输入框
			searchEditText.setText("");
			break;
		case R.id.rightTextView:
			// keyword is overwritten even when the trimmed text is empty, although no search runs
			// in that case.
			keyword = searchEditText.getText().toString();

			if (!NormalUtil.isEmpty(keyword.trim())) {
				manager.removeAllActivities();
				Intent integralIntent = new Intent(ProductListActivity.this,
						BaseProductsActivity.class);
				integralIntent.putExtra("keyword", keyword);
				// A new search drops the category, store and order filters, both in the intent and
				// in the fields, so later tab switches also run without them. key is kept, so the
				// results open on the current tab.
				gc_id = null;
				order = null;
				store_id = null;
				integralIntent.putExtra("gc_id", gc_id);
				integralIntent.putExtra("order", order);
				integralIntent.putExtra("store_id", store_id);
				integralIntent.putExtra("key", key);
				content_layout.removeAllViews();
				content_layout.addView(getView(tabId(key), integralIntent));
				// For other keys the bar already highlights the tab matching key, since onCreate
				// and each tab click restyle it whenever key changes.
				if ("4".equals(key)) {
					newUpView();
				}
				

			// The trimmed keyword is inserted only when isHave returns false for it. searchTime is
			// the current time in epoch milliseconds, stored as a string.
			if(!searchRecordDBHelper.isHave(keyword.trim())){
				SearchModel searchModel=new SearchModel();
				searchModel.setSearchTitle(keyword.trim());
				searchModel.setSearchTime(System.currentTimeMillis()+"");
				searchRecordDBHelper.insert(searchModel);
			}
			} else {
				showToast("请输入内容");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns RESULT_OK with the launching intent and consumes the key; all other
			// keys go to the default handling.
			setResult(Activity.RESULT_OK, getIntent());
			finish();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	public void backOnClick(View view) {
		// The title-bar back button gives the same result as the hardware back key.
		setResult(Activity.RESULT_OK, getIntent());
		finish();
	}
}
