/*
 * Collects ratings for each item of one order and submits them as a review. The OrderDetailModel
 * from the orderItem extra supplies the goods list shown through OrderCommentList_Adapter. The
 * button calls commentProduct, which serialises every item's score and comment into one
 * evaluateData JSON string and sends it through a CommitThread. The callback forwards the reply to
 * the main-thread handler, which finishes with RESULT_OK on success or shows the server error.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.OrderCommentList_Adapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.model.OrderDetailModel;
import com.callano.gaoyipinapp.network.CommentNetWork;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderCommentActivity extends BaseActivity implements
		OnCommitThreadListioner, View.OnClickListener {

	/**
	 * Flag value expected in the reply for a comment submission; it is also reused as the message
	 * code.
	 */
	private final int ORDERCOMMENT = 0x102;
	private OrderDetailModel orderModel;
	private OrderCommentList_Adapter opapt;
	private ListView commmentListView;
	private String order_type;
	private Button commentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordercomment);
		order_type = getIntent().getStringExtra("order_type");
		setTitle("订单评价");
		// Must be a serialized OrderDetailModel; findView reads its goods list straight away.
		orderModel = (OrderDetailModel) getIntent().getSerializableExtra(
				"orderItem");
		findView();
	}

	private void findView() {
		opapt = new OrderCommentList_Adapter(this, orderModel.getGoodsList());
		commmentListView = (ListView) this
				.findViewById(R.id.commmentListView);
		commmentListView.setAdapter(opapt);
		commentButton = (Button) this.findViewById(R.id.commentButton);
		commentButton.setOnClickListener(this);

	}

	private void commentProduct() {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		ArrayList<GoodsModel> goodsList = orderModel.getGoodsList();

		// 订单评价数据，比如 {"order_id":"5376","goods":{...},"anony":"0",...}
		HashMap<String, Object> mapjson = new HashMap<String, Object>();
		mapjson.put("order_id", orderModel.getOrder_id());
		// 商品信息分割，比如 "goods":{"100004":{"score":"5","comment":""},
		// "100012":{"score":"5","comment":""}},

		HashMap<String, Object> proJson = new HashMap<String, Object>();
		// Items are keyed by goods_id in a HashMap, so two items with the same id leave only the
		// last one's score and comment.
		for (int i = 0; i < goodsList.size(); i++) {
			// 单个评价的分割， 比如 {"score":"5","comment":""}
			HashMap<String, String> contentJson = new HashMap<String, String>();

			contentJson.put("score", goodsList.get(i).getScoreStr());
			contentJson.put("comment", goodsList.get(i).getCommentStr());

			// 每个商品评价的分割， 比如 {"100004":{"score":"5","comment":""}
			proJson.put(goodsList.get(i).getGoods_id(), new JSONObject(
					contentJson));
		}
		mapjson.put("goods", new JSONObject(proJson));
		// Anonymity is fixed at "0" and all three store ratings at "5"; only the per-item values
		// come from the user.
		mapjson.put("anony", "0");
		mapjson.put("store_desccredit", "5");
		mapjson.put("store_servicecredit", "5");
		mapjson.put("store_deliverycredit", "5");
		JSONObject jo = new JSONObject(mapjson);
		String evaluateData = jo.toString();
		parms.add(new BasicNameValuePair("evaluateData", evaluateData));
		parms.add(new BasicNameValuePair("key", getKey()));
		// Order type "13" sends is_distribute=1; any other value, including a missing extra, sends
		// 0.
		if ("13".equals(order_type)) {
			parms.add(new BasicNameValuePair("is_distribute", "1"));
		} else {
			parms.add(new BasicNameValuePair("is_distribute", "0"));
		}

		CommitThread commitThread = new CommitThread(new CommentNetWork(), parms);
		parms.toString();
		commitThread.setOnCommitThreadListioner(this);
		loadingActivity.showDialog(this);

		commitThread.start();
	}

	@Override
	public void commitThreadCallBack(ContentValues cv) {
		if (cv != null) {
			Message msg = new Message();
			msg.obj = cv;
			// Only flag ORDERCOMMENT sets message code 0x102, the one code the handler acts on.
			int flag = cv.getAsInteger("flag");
			switch (flag) {
			case ORDERCOMMENT:
				msg.what = 0x102;
				break;

			}

			handler.sendMessage(msg);
		}
	}

	/**
	 * Bound to the main thread when the activity is constructed, so the toasts and finish below
	 * run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x102:
				loadingActivity.cancelDialog();
				ContentValues commentCv = (ContentValues) msg.obj;
				String datas = commentCv.getAsString("datas");
				// Success only when datas is exactly "1": the activity returns RESULT_OK with its
				// launching intent and closes. For empty or other datas the error text is appended
				// when present, so error "x" shows "评价失败 ：x".
				if (NormalUtil.isEmpty(datas) == false) {

					if ("1".equals(commentCv.getAsString("datas"))) {
						Toast.makeText(OrderCommentActivity.this,
								R.string.commentsucess, Toast.LENGTH_SHORT)
								.show();
						setResult(RESULT_OK, getIntent());
						OrderCommentActivity.this.finish();
					} else {

						String erorr = commentCv.getAsString("error");
						if (!NormalUtil.isEmpty(erorr)) {
							showToast("评价失败 ："
									+ commentCv.getAsString("error"));
						} else {
							showToast("评价失败 ");
						}

					}

				} else {

					String erorr = commentCv.getAsString("error");
					if (!NormalUtil.isEmpty(erorr)) {
						showToast("评价失败 ："
								+ commentCv.getAsString("error"));
					} else {
						showToast("评价失败 ");
					}
				}

				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.commentButton:
			commentProduct();
			break;
		}

	}

}
