/*
 * Lets the user search products while showing their stored search history from
 * SearchRecordDBHelper. Typing refilters the history through getData(String) and toggles the clear
 * icon. Picking a record or pressing the search button opens ProductListActivity with request code
 * 1000, and only the search button saves a new keyword. When that activity returns RESULT_OK, the
 * list is reloaded for the current text. Both getData variants replace the shared list field and
 * rebuild the adapter, and ViewCallBack and onItemClick index into that field by position.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.SearchRecordAdapter;
import com.callano.gaoyipinapp.appinterface.AdapterCallBackInterface;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.dbhelper.SearchRecordDBHelper;
import com.callano.gaoyipinapp.model.SearchModel;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity implements
		AdapterCallBackInterface, AdapterView.OnItemClickListener, View.OnClickListener {

	private LinearLayout searchButton;
	private ListView recordsListView;
	private EditText searchEditText;
	private ImageView clearImageView;
	private ImageView backImage;

	private SearchRecordDBHelper searchRecordDBHelper;
	private List<SearchModel> list;

	private View footerView;// 清除历史footer
	private Button footerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		searchRecordDBHelper = new SearchRecordDBHelper(this);
		findView();
		getData();
		String value = getIntent().getStringExtra("value");
		// A "value" extra equal to the fixed prompt text is treated like a missing value, so the
		// field starts empty with the clear icon hidden.
		if(!isEmpty(value)){
			if("点击搜索感兴趣的商品".equals(value)){
				searchEditText.setText("");
				clearImageView.setVisibility(View.GONE);
			}else{
				searchEditText.setText(value);
				// Puts the cursor after the prefilled keyword.
				searchEditText.setSelection(value.length());
				clearImageView.setVisibility(View.VISIBLE);
			}
			
		}else{
			clearImageView.setVisibility(View.GONE);
			searchEditText.setText("");
		}
		
		showSoftInput();
	}

	/**
	 * Waits 300 ms before asking for the keyboard, scheduled on a java.util.Timer background
	 * thread.
	 */
	public void showSoftInput() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEditText, 2);
				imm.toggleSoftInput(2, 1);
			}
		}, 300);
	}

	private void findView() {
		clearImageView = (ImageView) findViewById(R.id.clearImageView);
		clearImageView.setOnClickListener(this);
		recordsListView = (ListView) findViewById(R.id.recordsListView);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing exactly this 20-digit string shows a toast with the app's versionCode and
				// versionName instead of filtering the history.
				if("12345678901234567890".equals(s.toString().trim())){
					try {
						String pkName = getPackageName();
						String versionName = getPackageManager().getPackageInfo(
								pkName, 0).versionName;
						int versionCode = getPackageManager()
								.getPackageInfo(pkName, 0).versionCode;
						Toast.makeText(SearchActivity.this, "版本号：" + versionCode
								+ " 版本名：" + versionName, Toast.LENGTH_SHORT).show();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					// Also runs for text set in code (ViewCallBack, the clear icon), so those
					// paths refilter the history and update the clear icon through here.
					searchEditText.setSelection(s.toString().length());
					getData(s.toString());
					if(!isEmpty(s.toString())){
						clearImageView.setVisibility(View.VISIBLE);
					}else{
						clearImageView.setVisibility(View.GONE);
					}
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

		searchButton = (LinearLayout) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);

		recordsListView.setOnItemClickListener(this);

		footerView = View.inflate(this, R.layout.searchlistvie_footer, null);
		footerButton = (Button) footerView.findViewById(R.id.footerButton);
		footerButton.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.backImage);
		backImage.setImageResource(R.drawable.back);
	}

	/**
	 * Loads the records that match string. The footer with the clear-history button is removed
	 * first, then added back only when there are records, so it never appears twice or under an
	 * empty list.
	 */
	private void getData(String string) {
		list = searchRecordDBHelper.getSearchRecordList(string);

		try {
			// Errors from removing the footer are ignored, so a footer that was never added is not
			// a problem.
			recordsListView.removeFooterView(footerView);
		} catch (Exception e) {

		}
		if (list.size() > 0) {
			recordsListView.addFooterView(footerView);
		}

		SearchRecordAdapter searchRecordAdapter = new SearchRecordAdapter(this,
				list);
		searchRecordAdapter.setAdapterCallBackInterface(this);
		recordsListView.setAdapter(searchRecordAdapter);
	}

	/**
	 * Same as getData(String) but loads the full unfiltered history.
	 */
	private void getData() {
		list = searchRecordDBHelper.getSearchRecordList();

		try {
			recordsListView.removeFooterView(footerView);
		} catch (Exception e) {

		}
		if (list.size() > 0) {
			recordsListView.addFooterView(footerView);
		}

		SearchRecordAdapter searchRecordAdapter = new SearchRecordAdapter(this,
				list);
		searchRecordAdapter.setAdapterCallBackInterface(this);
		recordsListView.setAdapter(searchRecordAdapter);
	}

	@Override
	public void ViewCallBack(int i) {
		// Fills the field with the chosen record's title; the text watcher then refilters the list
		// to match it.
		searchEditText.setText(list.get(i).getSearchTitle());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the shared list, which holds whatever the last getData call loaded.
		String keyword = list.get(position).getSearchTitle();
		if (!isEmpty(keyword)) {
			Intent intent = new Intent(this, ProductListActivity.class);
			intent.putExtra("keyword", keyword);
			startActivityForResult(intent, 1000);
		} else {
			Toast.makeText(this, R.string.inpurtsearchcontent,
					Toast.LENGTH_SHORT).show();
		}
		cancelSoftInput();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			String searchKeyword = searchEditText.getText().toString();
			// A keyword of only spaces counts as empty and shows a toast instead of searching.
			if (!isEmpty(searchKeyword.trim())) {
				Intent intent = new Intent(this, ProductListActivity.class);
				intent.putExtra("keyword", searchKeyword.trim());
				startActivityForResult(intent, 1000);

				SearchModel searchModel = new SearchModel();
				searchModel.setSearchTitle(searchKeyword.trim());
				searchModel.setSearchTime("" + System.currentTimeMillis());
				// Inserts the keyword only if isHave reports it is not stored yet, so repeated
				// searches leave a single record.
				if (!searchRecordDBHelper.isHave(searchKeyword.trim())) {// 数据库中不存在记录
					searchRecordDBHelper.insert(searchModel);
				}

				// Reloads the full history even though the field still holds the keyword.
				getData();

			} else {
				Toast.makeText(this, R.string.inpurtsearchcontent,
						Toast.LENGTH_SHORT).show();
			}
			cancelSoftInput();
			break;
		case R.id.clearImageView:
			searchEditText.setText("");
			break;
		case R.id.footerButton:
			// Clears all history; getData then finds no records and leaves the footer off.
			searchRecordDBHelper.cleanSearchRecord();
			getData();
			break;
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelSoftInput();
	}

	/**
	 * 取消软键盘
	 */
	private void cancelSoftInput() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	public void backOnClick(View view) {
		super.backOnClick(view);
		cancelSoftInput();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hides the keyboard before finishing and consumes the back key, so the default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelSoftInput();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000: {
				// On return from a search, reloads the history for the current text, or the full
				// history when the field is empty.
				String kwstr = searchEditText.getText().toString();
				if (isEmpty(kwstr)) {
					getData();
				} else {
					getData(kwstr);
				}
				break;
			}
			default:
				break;
			}
		}
	}

}
