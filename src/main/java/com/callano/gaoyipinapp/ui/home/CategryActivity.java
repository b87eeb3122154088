/*
 * Shows a three-level product category browser: a left list of top-level categories, a right list
 * of the second-level entries of the selected one, and an expandable block of third-level tags
 * under a tapped second-level row. On start it asks the server for a category update time,
 * compares it with the time kept by CateUpdateDBHelper, refreshes the local copy when they differ,
 * and then loads categories from local storage. Worker threads fill the listCate1/2/3 fields and
 * signal the Handler with message codes 112, 111, 102, 103 and 104, so view updates run on the
 * main thread. A separate CommitThread may fill the search box from a server value, and the search
 * box and scan icon open other screens.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.CateLeftAdapter;
import com.callano.gaoyipinapp.adapter.CateRightAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.dbhelper.CateUpdateDBHelper;
import com.callano.gaoyipinapp.model.CateLocalModel;
import com.callano.gaoyipinapp.model.child_model;
import com.callano.gaoyipinapp.model.two_child_model;
import com.callano.gaoyipinapp.network.CateListNetWork;
import com.callano.gaoyipinapp.network.SearchNetWork;
import com.callano.gaoyipinapp.util.MipcaActivityCapture;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.List;

/**
 * 产品分类
 * 
 */
public class CategryActivity extends BaseActivity implements View.OnClickListener,
		OnCommitThreadListioner {
	private EditText searchEditText;
	private ImageView rightTextView;
	private ListView lvl, lvr;
	private CateLeftAdapter aptl;
	private CateRightAdapter aptr;
	/**
	 * Top-level categories, written by a worker thread and read once message 102 arrives.
	 */
	private List<CateLocalModel> listCate1;
	/**
	 * Second-level entries of the selected top-level category; written off the main thread, then
	 * shown when message 103 arrives.
	 */
	private List<two_child_model> listCate2;
	/**
	 * Third-level entries of the tapped second-level row, laid out as tags when message 104
	 * arrives.
	 */
	private List<child_model> listCate3;
	/**
	 * Server update time from CateListNetWork.getTime(); compared on message 112 and stored on
	 * message 111 after a successful refresh.
	 */
	private String updateCateTime;
	private int parg2;// 二级分类的position
	/**
	 * Null until the first right-list tap; message 104 fills whichever container this field points
	 * to when it runs.
	 */
	private LinearLayout ll_cate3;// 三级分类的布局
	/**
	 * Request code for the scan screen; onActivityResult only passes the result on to the
	 * superclass.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categry);
		// Starts the server lookup whose reply, message 1000, may overwrite the search text set
		// just below.
		getAdTitle();

		String value = getIntent().getStringExtra("value");
		rightTextView = (ImageView) findViewById(R.id.rightTextView);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		// A missing or empty extra and the fixed prompt string both leave the box empty; any other
		// value is shown with the cursor placed after its last character.
		if (!isEmpty(value)) {
			if ("点击搜索感兴趣的商品".equals(value)) {
				searchEditText.setText("");
			} else {
				searchEditText.setText(value);
				searchEditText.setSelection(value.length());
			}
		} else {
			searchEditText.setText("");
		}

		rightTextView.setOnClickListener(this);
		searchEditText.setOnClickListener(this);

		lvl = (ListView) findViewById(R.id.lv_cateLeft);
		lvl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Highlights the tapped row first, then reads its second-level entries off the
				// main thread and lets message 103 swap the right adapter.
				aptl.setCurrentPosition(position);
				aptl.notifyDataSetChanged();
				lvl.setSelection(position);
				final CateLocalModel c = (CateLocalModel) parent
						.getItemAtPosition(position);
				new Thread(new Runnable() {
					@Override
					public void run() {
						listCate2 = c.getTwo_child();
						hand.sendEmptyMessage(103);
					}
				}).start();
			}
		});

		// 加载网络数据
		loadingActivity.showDialog(CategryActivity.this);
		// The update check runs on a worker thread; message 112 then chooses between refreshing
		// and loading local data.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 查看网络是否有更新
				updateCateTime = CateListNetWork.getTime();
				hand.sendEmptyMessage(112);// 112
			}
		}).start();

		lvr = (ListView) findViewById(R.id.lv_cateRight);
		lvr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final ImageView arrowImage = (ImageView) view
						.findViewById(R.id.arrowImage);
				// Only one third-level block stays open: tapping a different row hides the
				// previous block and resets its arrow, which is found through the block's parent
				// row. Tapping the same row skips this and falls through to the toggle below.
				if (ll_cate3 != null && parg2 != position) {
					ll_cate3.setVisibility(View.GONE);
					View vv = (View) ll_cate3.getParent();
					ImageView iv = (ImageView) vv.findViewById(R.id.arrowImage);
					iv.setImageResource(R.drawable.arrowdown);
				}
				parg2 = position;
				ll_cate3 = (LinearLayout) view.findViewById(R.id.ll_cate3);
				final two_child_model c = (two_child_model) parent
						.getItemAtPosition(position);
				// The toggle runs as a task posted to the main thread. Opening starts a worker
				// that copies the row's children into listCate3 and sends 104; closing hides the
				// block and dismisses the loading dialog.
				ll_cate3.post(new Runnable() {
					@Override
					public void run() {
						// 判断ll_cate3是否可见
						if (ll_cate3.getVisibility() == View.GONE) {
							ll_cate3.setVisibility(View.VISIBLE);

							new Thread(new Runnable() {
								@Override
								public void run() {
									listCate3 = c.getChild();
									hand.sendEmptyMessage(104);
								}
							}).start();

							arrowImage.setImageResource(R.drawable.arrowu);
						} else {
							loadingActivity.cancelDialog();
							ll_cate3.setVisibility(View.GONE);
							arrowImage.setImageResource(R.drawable.arrowdown);
						}
					}
				});
			}
		});
	}

	private void getAdTitle() {
		// The request carries no parameters; commitThreadCallBack receives the reply and forwards
		// it as message 1000.
		CommitThread commitThread = new CommitThread(new SearchNetWork(), null);
		commitThread.setOnCommitThreadListioner(this);
		commitThread.start();
	}

	// 跳转到搜索页面
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchEditText: {
			// Hands the current search text to SearchActivity as the value extra.
			Intent searchIntent = new Intent(this, SearchActivity.class);
			String str = searchEditText.getText().toString();
			searchIntent.putExtra("value", str);
			startActivity(searchIntent);

		}
			break;
		case R.id.rightTextView:
			Intent intent = new Intent();
			intent.setClass(this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the activity on the main thread, so each case below runs there and may touch
	 * views.
	 */
	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 112: {
				// 查看是否有更新
				Thread tcate = new Thread(new Runnable() {
					@Override
					public void run() {
						listCate1 = CateListNetWork.getAllLocal();
						hand.sendEmptyMessage(102);
					}
				});
				CateUpdateDBHelper udd = new CateUpdateDBHelper(
						CategryActivity.this);
				// 获取本地分类是否有更新
				String time = udd.gettime();
				try {
					// No refresh is done when the stored time equals the server time or the server
					// returned "-1"; a null stored time always goes to the download branch.
					if ((time != null) && (time.equals(updateCateTime)
							|| "-1".equals(updateCateTime))) {
						// 如果本地分类相同时间等于服务器，不需要更新
						tcate.start();
						return;
					} else {
						// 先获取数据，然后保存数据库，更新时间
						new Thread(new Runnable() {
							@Override
							public void run() {
								// A result of 1 counts as success and sends message 111 to store
								// the new time; on any other result the stored time is kept, so
								// the next comparison still differs and downloads again.
								if (CateListNetWork.getlistallAndSave() == 1) {
									Log.i("Application", "分类更新成功！");
									hand.sendEmptyMessage(111);
								} else {
									Log.i("Application", "发现分类有更新，但更新失败！");
								}
								tcate.start();
							}
						}).start();
					}
				} catch (Exception e) {
				}
			}
				break;
			case 111: {
				CateUpdateDBHelper udd = new CateUpdateDBHelper(
						CategryActivity.this);
				// Runs only after a successful save, so the stored time does not move ahead of the
				// stored categories.
				udd.updateTime(updateCateTime);
			}
				break;
			case 104:
				loadingActivity.cancelDialog();
				// The tag block is rebuilt from scratch each time it opens.
				ll_cate3.removeAllViews();
				// tvw is the estimated width already used in the current row; ii is one more than
				// the number of tags in that row and adds a 4-unit gap per tag.
				int tvw = 0, ii = 1;
				LinearLayout ll = new LinearLayout(CategryActivity.this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setPadding(0, 5, 0, 5);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.setGravity(Gravity.LEFT);
				ll.setLayoutParams(lp);
				ll_cate3.addView(ll);

				final float scale = getResources().getDisplayMetrics().density;
				// Block width converted from pixels to dp and rounded, to compare against the
				// per-tag estimate of 16 per character plus 20.
				int lllw = (int) (ll_cate3.getWidth() / scale + 0.5f);
				for (child_model c : listCate3) {
					String st = c.getGc_name().replace("\r", "")
							.replace("\n", "");
					// Starts a new row once the tag's estimate no longer fits. With lllw 360 and
					// four-character tags (4*16+20 = 84), the fifth check compares 84 with
					// 360-336-20-4 = 0, so the fifth tag opens a second row.
					if (st.length() * 16 + 20 > lllw - tvw - ii * 4 - 4) {
						tvw = 0;
						ii = 1;
						ll = new LinearLayout(CategryActivity.this);
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setGravity(Gravity.LEFT);
						ll.setPadding(0, 5, 0, 5);
						ll.setLayoutParams(lp);
						ll_cate3.addView(ll);
					}

					TextView tv = new TextView(CategryActivity.this);
					tv.setText(st);

					LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					tlp.gravity = Gravity.CENTER_VERTICAL;
					int catemargin = getResources().getDimensionPixelSize(
							R.dimen.catemargin);
					tlp.setMargins(catemargin, 0, 0, 0);

					int pad = getResources().getDimensionPixelSize(
							R.dimen.catepading);
					tv.setPadding(pad, pad, pad, pad);
					tv.setTextColor(Color.rgb(84, 84, 84));
					tv.setTextSize(15);
					// The category id rides in the tag; the click handler passes it to
					// ProductListActivity as gc_id, together with order "2".
					tv.setTag(c.getGc_id());
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getTag() != null) {
								String cid = ((TextView) v).getText()
										.toString();
								Intent cateIntent = new Intent(
										CategryActivity.this,
										ProductListActivity.class);
								cateIntent.putExtra("gc_id", "" + v.getTag());
								cateIntent.putExtra("order", "2");

								startActivity(cateIntent);
								addActivityAnim();
							}
						}
					});
					tv.setLayoutParams(tlp);
					tv.setBackgroundResource(R.drawable.cate_item_bg);
					ll.addView(tv);
					// Must use the same estimate as the row test above, or rows overfill or wrap
					// too early.
					tvw += st.length() * 16 + 20;
					ii++;
				}
				break;
			case 103:
				loadingActivity.cancelDialog();
				// A null list leaves the right adapter as it was.
				if (listCate2 != null) {
					aptr = new CateRightAdapter(CategryActivity.this,
							listCate2);
					lvr.setAdapter(aptr);
				}
				break;
			case 102:
				loadingActivity.cancelDialog();
				// A null or empty result only dismisses the dialog and leaves the left list
				// without an adapter.
				if (listCate1 == null || listCate1.size() == 0) {
				} else {
					aptl = new CateLeftAdapter(CategryActivity.this, listCate1);
					lvl.setAdapter(aptl);

					// Preselects the first category's entries so the right list is filled as soon
					// as the left list appears.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (listCate1 != null && listCate1.size() > 0) {
								listCate2 = listCate1.get(0).getTwo_child();
								hand.sendEmptyMessage(103);
							}
						}
					}).start();
				}
				break;
			case 1000:
				// Carries the server reply; a null reply or an empty value keeps the text chosen
				// in onCreate.
				ContentValues cv1 = (ContentValues) msg.obj;
				if (cv1 != null) {
					String value = cv1.getAsString("value");
					if (!NormalUtil.isEmpty(value)) {
						searchEditText.setText(value);
					}
				}
				break;

			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		// Forwards the reply to the main-thread handler, so the search box is updated on the main
		// thread.
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = paramContentValues;

		hand.sendMessage(msg);
	}

}
