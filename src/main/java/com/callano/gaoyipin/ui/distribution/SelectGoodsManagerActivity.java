/*
 * Shows a paged, category-filtered, searchable list of goods that a distributor can add to their
 * shop, with a multi-select mode for adding several at once. Start-up runs getCate, which fetches
 * the server's category timestamp on a worker thread. Message 112 then reads categories locally or
 * re-downloads them first, and message 102 builds the category tabs and calls onRefresh. List
 * pages and add requests run in SelectGoodsThread and come back through the Handler to
 * handleMessage, so all view changes happen on the main thread. curpage, currentCateId,
 * distribute_num and selectGoodsList are shared by the paging, tab, search and selection code.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.SelectGoodsAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.dbhelper.CateUpdateDBHelper;
import com.callano.gaoyipinapp.model.CateLocalModel;
import com.callano.gaoyipinapp.model.SelectGoodsModel;
import com.callano.gaoyipinapp.network.CateListNetWork;
import com.callano.gaoyipinapp.network.DistributeSelectGoodsNetWork;
import com.callano.gaoyipinapp.util.DistributeMyAlertDialog;
import com.callano.gaoyipinapp.util.HttpUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName:SelectGoodsManagerActivity.java
 * @Description:精选好货
 */
public class SelectGoodsManagerActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, XListView.XListViewListener, AdapterView.OnItemClickListener
{
	/**
	 * The activity itself, used as the Context for toasts, dialogs and intents, including from
	 * inner classes.
	 */
	private Context context = this;
	// 大类的更新时间
	private final int TimeFlag = 1000;
	/**
	 * Written by the worker thread in getCate before it posts message 112, and read on the main
	 * thread in cases 111 and 112.
	 */
	private String updateCateTime;
	/**
	 * Created while the activity is constructed on the UI thread, so its messages are handled on
	 * the main looper by handleMessage.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Categories read from local storage; case 102 inserts an "all" entry at index 0, so tab index
	 * j maps directly to listCate1.get(j).
	 */
	private List<CateLocalModel> listCate1;

	private XListView selectGoodsListView = null;
	private SelectGoodsAdapter selectGoodsAdapter = null;

	/**
	 * Used both as the message code for list pages and as the request code for the goods detail
	 * screen.
	 */
	private final int GetSelectGoodsFlag = 1000;
	private final int SelectGoodsFlag = 1001;

	private Button selectMyShopButton;

	private LinearLayout moreButton;

	/**
	 * The same list instance is given to the adapter, so rows appear after notifyDataSetChanged
	 * without resetting the adapter.
	 */
	private ArrayList<SelectGoodsModel> selectGoodsList;

	private DistributeSelectGoodsNetWork distributeSelectGoodsNetWork;

	// 分销余量
	private int distribute_num;

	// 网络异常布局
	private View noNetWorkView;

	// 重新加载
	private Button reloadButton;

	// 切换界面
	private LinearLayout radioGroup;

	private LinearLayout allLayout;

	// 用于全选标识
	private ImageView allCheckedImageView;

	private RelativeLayout selectGoodsLayout;

	private TextView rightTextView;

	/**
	 * 1-based page number sent as "curpage"; onRefresh and tab clicks reset it to 1, onLoadMore
	 * increments it, and a failed load-more decrements it.
	 */
	private int curpage = 1;

	/**
	 * Empty means no gc_id is sent, which lists every category; tab 0 sets it back to empty.
	 */
	private String currentCateId = "";

	private HorizontalScrollView horizontalScrollView;

	private LinearLayout bottom_buttomLayout;

	// 屏幕的宽
	private int displayWidth;

	// 搜索框
	private EditText searchEditText;

	// 多选
	private LinearLayout selectGoodsButton;

	private LinearLayout myShopButton;

	// 编辑图片即删除图片
	private ImageView clearImageView;

	private TextView textView;

	private LinearLayout pagerLayout;

	private View nodataView;

	private Button nonetWorkReloadButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectgoodsmanager);

		// The screen width must be known before getCate, because tab widths and tab scroll offsets
		// are derived from it.
		getDisplayWidth();
		initView();
		dealNoNetWorkImage(640, 327);
		getCate();
	}

	/**
	 * @Title:getGoodsList
	 * @Description:获取可分销商品列表
	 */
	private void getGoodsList(String keyWrods)
	{
		// For example, page 2 with no category and no keyword sends curpage=2, pagesize=10 and
		// key; gc_id and keyword are added only when non-empty.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("curpage", curpage + ""));
		if (!isEmpty(currentCateId))
		{
			paramList.add(new BasicNameValuePair("gc_id", currentCateId));
		}
		if (!isEmpty(keyWrods))
		{
			paramList.add(new BasicNameValuePair("keyword", keyWrods));
		}
		paramList.add(new BasicNameValuePair("pagesize", "10"));
		paramList.add(new BasicNameValuePair("key", getKey()));
		// The thread copies curpage when it is constructed, so the reply carries the page it asked
		// for.
		SelectGoodsThread selectGoodsThread = new SelectGoodsThread(GetSelectGoodsFlag, paramList);
		selectGoodsThread.start();
	}

	/**
	 * @Title:initView
	 * @Description:初始化控件
	 */
	private void initView()
	{
		nonetWorkReloadButton = (Button) findViewById(R.id.nonetWorkReloadButton);
		nonetWorkReloadButton.setOnClickListener(this);
		nodataView = findViewById(R.id.nodataView);
		
		reloadButton = (Button) findViewById(R.id.reloadButton);
		reloadButton.setText("重新加载");
		reloadButton.setOnClickListener(this);

		noNetWorkView = findViewById(R.id.noNetWorkView);

		allLayout = (LinearLayout) findViewById(R.id.allLayout);
		allLayout.setOnClickListener(this);

		selectGoodsLayout = (RelativeLayout) findViewById(R.id.selectGoodsLayout);

		allCheckedImageView = (ImageView) findViewById(R.id.allCheckedImageView);
		// The tag holds the select-all state as a Boolean; the allLayout handler casts and negates
		// it, so it has to start as false.
		allCheckedImageView.setTag(false);

		rightTextView = (TextView) findViewById(R.id.rightTextView);

		distributeSelectGoodsNetWork = new DistributeSelectGoodsNetWork();

		moreButton = (LinearLayout) findViewById(R.id.moreButton);
		moreButton.setOnClickListener(this);

		selectMyShopButton = (Button) findViewById(R.id.selectMyShopButton);
		selectMyShopButton.setOnClickListener(this);

		myShopButton = (LinearLayout) findViewById(R.id.myShopButton);
		myShopButton.setOnClickListener(this);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		radioGroup = (LinearLayout) findViewById(R.id.radioGroup);

		pagerLayout = (LinearLayout) findViewById(R.id.pagerLayout);

		selectGoodsButton = (LinearLayout) findViewById(R.id.selectGoodsButton);
		selectGoodsButton.setOnClickListener(this);
		selectGoodsButton.setEnabled(false);
		selectGoodsButton.setClickable(false);

		selectGoodsList = new ArrayList<SelectGoodsModel>();

		selectGoodsListView = (XListView) findViewById(R.id.selectGoodsListView);
		// Pull gestures call back into onRefresh and onLoadMore; item taps go to onItemClick.
		selectGoodsListView.setPullLoadEnable(true);
		selectGoodsListView.setPullRefreshEnable(true);
		selectGoodsListView.setRefreshTime();
		selectGoodsListView.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
		selectGoodsListView.setPULL_LOAD_MORE_DELTA(50);
		selectGoodsListView.setSCROLL_DURATION(400);
		selectGoodsListView.setOFFSET_RADIO(3);
		selectGoodsListView.setXListViewListener(this);
		selectGoodsListView.setOnItemClickListener(this);

		textView = (TextView) findViewById(R.id.textView);

		searchEditText = (EditText) findViewById(R.id.searchEditText);

		clearImageView = (ImageView) findViewById(R.id.clearImageView);

		rightTextView = (TextView) findViewById(R.id.rightTextView);

		clearImageView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);

		bottom_buttomLayout = (LinearLayout) findViewById(R.id.bottom_buttomLayout);

		// Typing only shows or hides the clear icon; the text is used as a keyword the next time a
		// page is requested.
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!isEmpty(s.toString()))
				{
					clearImageView.setVisibility(View.VISIBLE);
				}
				else
				{
					clearImageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
			}
		});
	}

	/**
	 * @Title:getCate
	 * @Description:获取大类
	 */
	public void getCate()
	{
		// The dialog is closed by handleMessage, which cancels it for every message it receives.
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// The server call runs off the main thread, and the field is set before message
				// 112 is sent, so case 112 reads the fetched value.
				updateCateTime = CateListNetWork.getTime();
				handler.sendEmptyMessage(112);
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// This also closes the dialog on intermediate category messages, so it can go away before
		// the first list page arrives.
		loadingActivity.cancelDialog();
		switch (msg.what)
		{
			// 大类的本地操作
			case 102:
				// The prepended entry has no gc_id and becomes tab 0, which the tab listener
				// treats as "all categories" by clearing currentCateId.
				CateLocalModel cateLocalModel = new CateLocalModel();
				cateLocalModel.setGc_name("全部");
				listCate1.add(0, cateLocalModel);
				for (int j = 0; j < listCate1.size(); j++)
				{
					RelativeLayout mRadioButton = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.titleradiobutton, null);
					TextView titleTextView = (TextView) mRadioButton.findViewById(R.id.titleTextView);
					ImageView bottomImage = (ImageView) mRadioButton.findViewById(R.id.bottomImage);
					titleTextView.setText(listCate1.get(j).getGc_name());
					// The view id is the index j, which lines up with the listener's checkedId and
					// with the child order in radioGroup.
					mRadioButton.setId(j);
					if (j == 0)
					{
						titleTextView.setTextColor(context.getResources().getColor(R.color.title_bg_red));
						bottomImage.setVisibility(View.VISIBLE);
					}
					// Each tab takes a third of the screen width, so three tabs are visible at
					// once; a 1080 px screen gives 360 px tabs.
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(displayWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
					mRadioButton.setLayoutParams(params);
					mRadioButton.setOnClickListener(new RadioGroupOnClickLitioner(j));
					radioGroup.addView(mRadioButton);
				}
				// 商品列表
				onRefresh();
				break;
			case 111:
				// Reached after the category list was downloaded and saved; storing the server
				// timestamp lets the next start-up match it and read the local copy instead.
				String olderTime = updateCateTime;
				CateUpdateDBHelper udd = new CateUpdateDBHelper(this);
				udd.updateTime(olderTime);
				break;
			// 服务器获取的时间
			case 112:
				// Reads categories from local storage and posts 102 to build the tabs; it is
				// started directly or after a fresh download.
				Thread tcate = new Thread(new Runnable() {
					@Override
					public void run()
					{
						// 数据库取得数据
						listCate1 = CateListNetWork.getAllLocal();
						handler.sendEmptyMessage(102);
					}
				});
				CateUpdateDBHelper ud = new CateUpdateDBHelper(this);
				String time = ud.gettime();
				try
				{
					// The local copy is used when the stored time equals the server's or the
					// server value is "-1". Otherwise tshop downloads and saves the list, posts
					// 111 only when getlistallAndSave returns 1, and starts tcate either way so
					// the tabs are still built.
					if (time != null && (time.equals(updateCateTime) || "-1".equals(updateCateTime)))
					{
						tcate.start();
					}
					else
					{
						Thread tshop = new Thread(new Runnable() {
							@Override
							public void run()
							{
								if (CateListNetWork.getlistallAndSave() == 1)
								{
									handler.sendEmptyMessage(111);
								}
								tcate.start();
							}
						});
						tshop.start();
					}
				}
				catch (Exception e)
				{

				}
				break;
			// 商品列表的请求
			case GetSelectGoodsFlag:
				// A response for a page other than the current one is stale and is dropped.
				if (msg.arg1 != curpage)
				{
					break;
				}
				// 清楚选择按钮
				allCheckedImageView.setTag(false);
				allCheckedImageView.setImageDrawable(getResources().getDrawable(R.drawable.duoxuana));
				dealGetSelectGoods(msg);
				break;
			// 选入按钮的请求
			case SelectGoodsFlag:
				// obj is the ContentValues returned by commitData, and null is reported as a
				// failure. A non-empty "error" is shown as a toast. Otherwise "datas" is parsed as
				// the remaining quota, for example "3" gives "you can still add 3 goods" and "0"
				// gives the limit-reached toast.
				if (msg.obj != null)
				{
					ContentValues cv = (ContentValues) msg.obj;
					String error = cv.getAsString("error");
					if (!isEmpty(error))
					{
						Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					}
					else
					{
						String datas = cv.getAsString("datas");
						distribute_num = Integer.valueOf(datas);
						if (distribute_num != 0)
						{
							Toast.makeText(context, "选入成功，您还可以选 入" + distribute_num + "件商品", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(context, "您可分销的商品数量已达到上限，不能 再分销了！", Toast.LENGTH_SHORT).show();
						}
						// Leaves multi-select mode in the same way as the cancel branch of
						// backOnClick, then reloads page 1 so goods that were added are refreshed.
						allCheckedImageView.setTag(false);
						selectGoodsAdapter.setShowCheck(false);
						selectGoodsAdapter.notifyDataSetChanged();
						textView.setText("多选");
						bottom_buttomLayout.setVisibility(View.VISIBLE);
						selectGoodsLayout.setVisibility(View.GONE);
						if (distributeSelectGoodsNetWork.hasmore)
						{
							selectGoodsListView.setPullLoadEnable(true);
						}
						else
						{
							selectGoodsListView.setPullLoadEnable(false);
						}
						selectGoodsListView.setPullRefreshEnable(true);
						allCheckedImageView.setImageDrawable(getResources().getDrawable(R.drawable.duoxuana));
						onRefresh();
					}
				}
				else
				{
					Toast.makeText(context, "选入失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * @Title:dealGetSelectGoods
	 * @Description:处理获取选品列表
	 */
	public void dealGetSelectGoods(Message msg)
	{
		// Both indicators are stopped because the reply may answer either a pull-to-refresh or a
		// load-more.
		selectGoodsListView.stopLoadMore();
		selectGoodsListView.stopRefresh();
		// hasmore is set by getData before the message is posted, so it describes the page being
		// handled.
		if (distributeSelectGoodsNetWork.hasmore)
		{
			selectGoodsListView.setPullLoadEnable(true);
		}
		else
		{
			selectGoodsListView.setPullLoadEnable(false);
		}

		// Page 1 replaces the list and later pages append to it. On a failed request (null obj)
		// the old rows stay, a toast is shown and a load-more page is requested again next time.
		if (curpage == 1 && msg.obj != null)
		{
			selectGoodsList.clear();
		}
		if (msg.obj != null)
		{
			// 获得分销商品数量
			distribute_num = distributeSelectGoodsNetWork.myfx_num;
			// The cast relies on getData returning an ArrayList of SelectGoodsModel whenever the
			// result is not null.
			selectGoodsList.addAll((ArrayList<SelectGoodsModel>) msg.obj);
			// When the merged list is empty, the no-data view replaces the list, and the
			// select-all row and the multi-select label are disabled.
			if (selectGoodsList.size() != 0)
			{
				allLayout.setClickable(true);
				textView.setVisibility(View.VISIBLE);
				selectGoodsListView.setVisibility(View.VISIBLE);
				nodataView.setVisibility(View.GONE);
				reloadButton.setClickable(false);
				// The adapter is created on the first non-empty result; after that it is only
				// notified, because it already holds selectGoodsList.
				if (selectGoodsAdapter == null)
				{
					selectGoodsAdapter = new SelectGoodsAdapter(this, selectGoodsList);
					selectGoodsListView.setAdapter(selectGoodsAdapter);
				}
				else
				{
					selectGoodsAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				selectGoodsListView.setVisibility(View.GONE);
				nodataView.setVisibility(View.VISIBLE);
				reloadButton.setText("暂时没有可选择的商品");
				reloadButton.setClickable(false);
				textView.setVisibility(View.INVISIBLE);
				allLayout.setClickable(false);
			}
		}
		else
		{
			if (curpage > 1)
			{
				curpage--;
			}
			Toast.makeText(context, "数据加载失败,", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @Title:getDisplayWidth
	 * @Description:获取屏幕的宽度
	 */
	private void getDisplayWidth()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels, used for tab widths in case 102 and scroll offsets in
		// RadioGroupOnClickLitioner.
		displayWidth = dm.widthPixels;
	}

	/**
	 * @Title:showUpdateDialog
	 * @Description:确定是否选入
	 */
	public void showUpdateDialog(final String goodsIds, String flag)
	{
		// Confirming sends the same id string to addMyGoodsdeal, and cancelling only closes the
		// dialog; the "duoxuan" flag only switches to the plural wording.
		final DistributeMyAlertDialog md = new DistributeMyAlertDialog(context);
		TextView contextTextView = (TextView) md.findViewById(R.id.contentTv);
		contextTextView.setVisibility(View.VISIBLE);
		if ("duoxuan".equals(flag))
		{
			md.setContextText("确定上架这些商品？");
		}
		else
		{
			md.setContextText("确定上架该商品？");
		}
		md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				md.dismiss();
				addMyGoodsdeal(goodsIds);
			}
		});
		md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				md.dismiss();
			}
		});
		md.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.allLayout:
				// Every row is set to the opposite of the stored state, so each tap switches
				// between selecting all rows and clearing them.
				Boolean isAllCheck = (Boolean) allCheckedImageView.getTag();
				for (int i = 0; i < selectGoodsList.size(); i++)
				{
					selectGoodsList.get(i).setChecked(!isAllCheck);
				}
				allCheckedImageView.setTag(!isAllCheck);
				if (isAllCheck)
				{
					allCheckedImageView.setImageResource(R.drawable.duoxuana);
				}
				else
				{
					allCheckedImageView.setImageResource(R.drawable.duoxuan);
				}
				selectGoodsAdapter.notifyDataSetChanged();
				break;
			case R.id.selectMyShopButton:
				// Checked ids are joined with a leading comma, so ids 11 and 42 give ",11,42",
				// which substring(1) turns into "11,42". The checks run in order: a zero quota,
				// then more rows than the quota (3 checked with distribute_num 2 gives "at most
				// 2"), then nothing checked.
				StringBuffer goodsIds = new StringBuffer();
				int maxNum = 0;
				for (int i = 0; i < selectGoodsList.size(); i++)
				{
					if (selectGoodsList.get(i).isChecked())
					{
						// 控制分销商品的数量
						maxNum++;
						goodsIds.append(",");
						goodsIds.append(selectGoodsList.get(i).getGoods_commonid());
					}
				}
				if (distribute_num == 0)
				{
					Toast.makeText(context, "您可分销的商品数量已达到上限，不能 再分销了！", Toast.LENGTH_SHORT).show();
				}
				else if (maxNum > distribute_num)
				{
					Toast.makeText(context, "您现在最多能添加" + distribute_num + "件商品", Toast.LENGTH_SHORT).show();
				}
				else if (maxNum == 0)
				{
					RemoveDupToastUtil.getInstance().showToast("亲，请选择要分销的商品！", this);
				}
				else
				{
					String str = goodsIds.toString();
					if (!isEmpty(str))
						showUpdateDialog(str.substring(1, str.length()), "duoxuan");
				}
				break;
			case R.id.moreButton:
				Intent moreIntent = new Intent(context, DistrobutorPersonalDataActivity.class);
				// Passes the remaining quota on to the next screen before this one is finished.
				moreIntent.putExtra("distribute_num", distribute_num);
				finish();
				startActivity(moreIntent);
				addActivityAnim();
				break;
			// 打开我的商店
			case R.id.myShopButton:
				{
					Intent myShopIntent = new Intent(context, MyShopActivity.class);
					startActivity(myShopIntent);
					addActivityAnim();
					finish();
				}
				break;
			case R.id.clearImageView:
				// The TextWatcher hides the clear icon as the text empties; the list is not
				// reloaded.
				searchEditText.setText("");
				break;
			case R.id.rightTextView:
				// A search runs only with a non-empty keyword; onRefresh reads the text field
				// itself rather than taking keyWords.
				String keyWords = searchEditText.getText().toString();
				// 获取商品列表
				if (isEmpty(keyWords))
				{
					Toast.makeText(context, "请输入您感兴趣的商品", Toast.LENGTH_SHORT).show();
				}
				else
				{
					onRefresh();
				}
				break;
			case R.id.nonetWorkReloadButton:
				onRefresh();
				break;
			case R.id.reloadButton:
				onRefresh();
				break;
			default:
				break;
		}
	}

	/**
	 * @ClassName:RadioGroupOnClickLitioner
	 * @Description:颜色再次调整和商品列表的重新显示
	 */
	class RadioGroupOnClickLitioner implements View.OnClickListener
	{

		/**
		 * Index of the tapped tab, which is also its index in listCate1 because of the "all" entry
		 * at 0.
		 */
		private int checkedId;

		public RadioGroupOnClickLitioner(int checkedId)
		{
			super();
			this.checkedId = checkedId;
		}

		public void onClick(View v)
		{
			// Scrolls so the tapped tab becomes the middle of the three visible tabs; on a 1080 px
			// screen tab 4 scrolls to 3 × 360 = 1080 px. For tab 0 the offset is negative and the
			// strip stays at its left edge.
			int scrollX = displayWidth / 3;
			horizontalScrollView.smoothScrollTo((checkedId - 1) * scrollX, 0);
			for (int i = 0; i < radioGroup.getChildCount(); i++)
			{
				RelativeLayout rb = (RelativeLayout) radioGroup.getChildAt(i);
				TextView titleTextView = (TextView) rb.findViewById(R.id.titleTextView);
				ImageView bottomImage = (ImageView) rb.findViewById(R.id.bottomImage);
				// 颜色的调节
				if (i == checkedId)
				{
					titleTextView.setTextColor(getResources().getColor(R.color.title_bg_red));
					bottomImage.setVisibility(View.VISIBLE);
				}
				else
				{
					titleTextView.setTextColor(getResources().getColor(R.color.contents_text));
					bottomImage.setVisibility(View.GONE);
				}
			}
			// The new category starts again at page 1 before the reload.
			curpage = 1;
			if (checkedId == 0)
			{
				currentCateId = "";
			}
			else
			{
				// 其他页面的商品列表的重新加载
				currentCateId = listCate1.get(checkedId).getGc_id();
			}
			onRefresh();
		}
	}

	/**
	 * @Title:addMyGoodsdeal
	 * @Description:选入处理
	 */
	public void addMyGoodsdeal(String goods_id)
	{
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// goods_id may hold several comma-joined ids built in the multi-select handler.
		paramList.add(new BasicNameValuePair("goods_common_id", goods_id));
		paramList.add(new BasicNameValuePair("key", getKey()));
		loadingActivity.showDialog(context);
		SelectGoodsThread selectGoodsThread = new SelectGoodsThread(SelectGoodsFlag, paramList);
		selectGoodsThread.start();
	}

	/**
	 * @ClassName:SelectGoodsThread
	 * @Description:访问服务器的线程
	 */
	class SelectGoodsThread extends Thread
	{
		private int flag;
		private List<NameValuePair> paramList;
		/**
		 * Set when the thread is constructed on the main thread; handleMessage compares this value
		 * with curpage to drop replies for pages that are no longer current.
		 */
		private int page = curpage;

		public SelectGoodsThread(int flag, List<NameValuePair> paramList)
		{
			super();
			this.flag = flag;
			this.paramList = paramList;
		}

		@Override
		public void run()
		{
			// Network calls run on this worker thread, and results reach the UI only through
			// handler messages.
			super.run();
			switch (flag)
			{
			// 获取选品列表
				case GetSelectGoodsFlag:
					Message msg = new Message();
					msg.arg1 = page;
					msg.obj = distributeSelectGoodsNetWork.getData(paramList);
					msg.what = GetSelectGoodsFlag;
					handler.sendMessage(msg);
					break;
				// 选入
				case SelectGoodsFlag:
					Message msg1 = new Message();
					// Add replies carry no page number, so handleMessage never discards them as
					// stale.
					msg1.obj = distributeSelectGoodsNetWork.commitData(paramList);
					msg1.what = SelectGoodsFlag;
					handler.sendMessage(msg1);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void backOnClick(View view)
	{
		// Toggles multi-select mode. Nothing happens before the adapter exists, or when the list
		// is empty and the label still reads "多选", although an already open selection can still be
		// cancelled. While selecting, pull refresh and pull-load are turned off so pages cannot
		// change under the checks, and leaving the mode clears every check through
		// updateList(false).
		if (!(selectGoodsList.size() == 0 && textView.getText().toString().trim().equals("多选")) && selectGoodsAdapter != null)
		{
			selectGoodsAdapter.setShowCheck(!selectGoodsAdapter.isShowCheck());
			selectGoodsAdapter.notifyDataSetChanged();
			if (selectGoodsAdapter.isShowCheck())
			{
				textView.setText("取消");
				bottom_buttomLayout.setVisibility(View.GONE);
				selectGoodsLayout.setVisibility(View.VISIBLE);
				selectGoodsListView.setPullLoadEnable(false);
				selectGoodsListView.setPullRefreshEnable(false);
			}
			else
			{
				textView.setText("多选");
				bottom_buttomLayout.setVisibility(View.VISIBLE);
				selectGoodsLayout.setVisibility(View.GONE);
				if (distributeSelectGoodsNetWork.hasmore)
				{
					selectGoodsListView.setPullLoadEnable(true);
				}
				else
				{
					selectGoodsListView.setPullLoadEnable(false);
				}
				selectGoodsListView.setPullRefreshEnable(true);
				allCheckedImageView.setImageDrawable(getResources().getDrawable(R.drawable.duoxuana));
				allCheckedImageView.setTag(false);
				updateList(false);
			}
		}
	}

	@Override
	public void onRefresh()
	{
		// Without a network the no-network view is shown and no request is made; otherwise the
		// list restarts at page 1 with the current search text.
		if (HttpUtil.isNetworkAvailable(context))
		{
			selectGoodsListView.setVisibility(View.VISIBLE);
			nodataView.setVisibility(View.GONE);
			noNetWorkView.setVisibility(View.GONE);
			curpage = 1;
			loadingActivity.showDialog(context);
			String keyWords = searchEditText.getText().toString();
			if (isEmpty(keyWords))
			{
				getGoodsList("");
			}
			else
			{
				getGoodsList(keyWords);
			}
		}
		else
		{
			selectGoodsListView.setVisibility(View.GONE);
			nodataView.setVisibility(View.GONE);
			noNetWorkView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore()
	{
		// Incremented before the request; dealGetSelectGoods undoes this if the page fails. There
		// is no network check on this path.
		curpage++;
		loadingActivity.showDialog(context);
		String keyWords = searchEditText.getText().toString();
		if (isEmpty(keyWords))
		{
			getGoodsList("");
		}
		else
		{
			getGoodsList(keyWords);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 is the list header, so data rows are offset by one: position 1 is
		// selectGoodsList.get(0).
		if (position == 0)
		{
			Log.d("Application", position + "");
		}
		else
		{
			if (selectGoodsAdapter.isShowCheck())
			{
				selectGoodsList.get(position - 1).setChecked(!selectGoodsList.get(position - 1).isChecked());
				selectGoodsAdapter.notifyDataSetChanged();
				initAllCheck();
			}
			else
			{
				// 点击进入精品展示页面
				Intent intent = new Intent(SelectGoodsManagerActivity.this, SelectGoodsInfoActivity.class);
				intent.putExtra("goods_commonid", selectGoodsList.get(position - 1).getGoods_commonid());
				intent.putExtra("distribute_num", distribute_num);
				// When the detail screen returns RESULT_OK, onActivityResult lowers the quota and
				// reloads the list.
				startActivityForResult(intent, GetSelectGoodsFlag);
				addActivityAnim();
			}
		}
	}

	/**
	 * Changes only the model flags; callers notify the adapter themselves.
	 */
	public void updateList(boolean isCheck)
	{
		for (int i = 0; i < selectGoodsList.size(); i++)
		{
			selectGoodsList.get(i).setChecked(isCheck);
		}
	}

	/**
	 * Keeps the tag read by the select-all handler and the icon in step: duoxuan when every row is
	 * checked, duoxuana otherwise.
	 */
	public void setAllCheckImage(boolean isCheck)
	{
		allCheckedImageView.setTag(isCheck);
		if (isCheck)
		{
			allCheckedImageView.setImageResource(R.drawable.duoxuan);
		}
		else
		{
			allCheckedImageView.setImageResource(R.drawable.duoxuana);
		}
	}

	private void initAllCheck()
	{
		// Recomputed after each row toggle; an empty list counts as all checked.
		boolean isAllCheck = true;
		for (SelectGoodsModel selectGoodsModel : selectGoodsList)
		{
			if (!selectGoodsModel.isChecked())
			{
				isAllCheck = false;
				break;
			}
		}
		setAllCheckImage(isAllCheck);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case GetSelectGoodsFlag:
					// The quota is lowered by one right away, and a successful reload replaces it
					// with myfx_num from the server.
					distribute_num--;
					onRefresh();
					break;
				default:
					break;
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back returns to MyShopActivity with CLEAR_TOP and consumes the key, while other keys
			// keep the default handling.
			startActivity(new Intent(SelectGoodsManagerActivity.this, MyShopActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			addActivityAnim();
			b = true;
		}
		else
		{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
