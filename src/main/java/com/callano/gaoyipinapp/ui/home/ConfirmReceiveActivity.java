/*
 * Confirms receipt of an order and shows how many points it earned. onCreate shows a loading
 * dialog and starts a CommitThread with the user key and the order id from the orderItem extra.
 * The reply is forwarded to the main-thread handler, which dismisses the dialog and shows the
 * gained amount in red, or hides the line when the amount is 0 or the reply is null. Two buttons
 * either return to the main screen or open the points page and close this one.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.base.net.CommitThread;
import com.callano.gaoyipinapp.base.net.OnCommitThreadListioner;
import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.network.GetReceiveScoreNetWork;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * description:确认收货成功界面
 * 
 */
public class ConfirmReceiveActivity extends BaseActivity implements
		View.OnClickListener, OnCommitThreadListioner, Handler.Callback {
	private Button backHomeButton;
	private Button lookScoreButton;
	private TextView myScoretextView;
	private String order_id = null;// 订单ID

	/**
	 * Message code linking commitThreadCallBack to the matching case in handleMessage.
	 */
	private final int CommitThreadFlag = 1000;
	/**
	 * Uses this activity as its Callback, so messages land in handleMessage on the main thread
	 * where the handler is created.
	 */
	private Handler handler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmreceive);
		setTitle("确认收货");
		findView();
		// Read before getScore, which sends it as the orderid parameter.
		order_id = this.getIntent().getStringExtra("orderItem");
		loadingActivity.showDialog(this);
		getScore();
	}

	/**
	 * 确认收货获得积分
	 */
	private void getScore() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", getKey()));// 用户key
		params.add(new BasicNameValuePair("orderid", order_id));// 订单ID
		CommitThread commitThread = new CommitThread(
				new GetReceiveScoreNetWork(), params);
		commitThread.setOnCommitThreadListioner(this);
		commitThread.start();
	}

	/**
	 * 查找界面上的控件
	 */
	private void findView() {
		backHomeButton = (Button) findViewById(R.id.backHomeButton);
		lookScoreButton = (Button) findViewById(R.id.lookScoreButton);
		lookScoreButton.setText("查看" + jinBi);
		backHomeButton.setOnClickListener(this);
		lookScoreButton.setOnClickListener(this);
		myScoretextView = (TextView) findViewById(R.id.myScoretextView);
	};

	/**
	 * 监听事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击(回到首页)按钮跳到首页
		case R.id.backHomeButton: {
			// Broadcasts a switch to the home tab first, then brings an existing MainActivity
			// forward instead of stacking a new one.
			Intent in = new Intent("ChangerView");
			in.putExtra("activityID", "HOME");
			sendBroadcast(in);
			Intent intentMain = new Intent(this, MainActivity.class);
			intentMain.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intentMain);
		}
			break;
		// 跳到积分页面
		case R.id.lookScoreButton: {
			Intent intent = new Intent(this, IntergralAreaActivity.class);
			// Finishing takes this screen off the back stack once the points page has been
			// requested.
			sendActivityByLogin(intent);
			addActivityAnim();
			finish();
		}
			break;
		default:
			break;
		}

	}

	/**
	 * 异步加载数据的回调
	 * 
	 * @param paramContentValues
	 */
	@Override
	public void commitThreadCallBack(ContentValues paramContentValues) {
		Message msg = new Message();
		msg.what = CommitThreadFlag;
		msg.obj = paramContentValues;
		handler.sendMessage(msg);
	}

	/**
	 * 处理解析后的数据
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is dismissed for every message, before the code is checked.
		loadingActivity.cancelDialog();
		switch (msg.what) {
		// 确认收货成功
		case CommitThreadFlag: {
			if (msg.obj != null) {
				myScoretextView.setVisibility(View.VISIBLE);
				// {"register":10}
				ContentValues cv = (ContentValues) msg.obj;
				int register = cv.getAsInteger("register");// 本次确认收货获取积分
				// 本次获取0分就不显示本次领取数据
				if (register == 0) {
					myScoretextView.setVisibility(View.GONE);
				} else {
					myScoretextView.setVisibility(View.VISIBLE);
					// The reply's register integer is shown inside red font markup, rendered
					// through Html.fromHtml.
					myScoretextView.setText(Html.fromHtml("您的" + jinBi + "+<font color='#CE1817'>"
							+ register + "</font>"));
				}
			} else {
				myScoretextView.setVisibility(View.GONE);
				myScoretextView.setText("您的" + jinBi + "+<font color='#CE1817'>"
						+ "0" + "</font>");
			}
		}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing
		// here.
		return false;
	}
}
