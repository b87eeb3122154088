/*
 * Drives a screen for recommending distributors. On creation it fetches recommendation data on a
 * background thread and stores the reply in contentValues. The "datas" string in that reply is
 * drawn as a QR code or passed to the share call, and its "error" string is shown when "datas" is
 * missing. The user can also type a mobile number, or pick one from contacts, and request an SMS
 * through the same network object. MyThread posts each result as a Message whose what is 1000 or
 * SendMessgeFlag, and the handler on the main thread dismisses the loading dialog and stores or
 * reports the result.
 */
package com.callano.gaoyipin.ui.distribution;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.network.RecommendRecordNetwork;
import com.callano.gaoyipinapp.util.CreateEncoding;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecommendDistributorActivity extends BaseActivity implements View.OnClickListener { //	推荐分销商
	private TextView rightTextView;
	private TextView sendMessageTextView;
	private LinearLayout ly_erweima_recommend;
	private LinearLayout ly_message_recommend;
	private EditText inputPhoneNumEditText;
	private ImageView myPhoneBookImageView;
	private LinearLayout recommend_record;
	private LinearLayout ly_erweima;
	private LinearLayout ly_message;
	private TextView textView5;
	private ImageView iv_erweima;
	private RecommendRecordNetwork recommendRecordNetwork;
	/**
	 * Holds the reply to the fetch started in onCreate. It is null until the handler stores it,
	 * and stays null if the fetch returned nothing. The QR and share branches of onClick both read
	 * it.
	 */
	private ContentValues contentValues;
	private static final int BLACK = 0xff000000;
	/**
	 * Serves both as the MyThread flag and as Message.what, so the thread's switch and the
	 * handler's switch must stay matched to it. The fetch uses the literal 1000 for the same role.
	 */
	private final int SendMessgeFlag = 1001;
	/**
	 * Keeps the last QR image. If encoding throws, the previous value, or null, is what gets
	 * displayed.
	 */
	private Bitmap bitmap;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_distributor);
		setTitle("推荐分销商");
		findView();
		getData();
	}

	/**
	 * The handler's case 1000 cancels this dialog when the reply arrives.
	 */
	private void getData() { // 获取内容显示
		loadingActivity.showDialog(this);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("key", getKey()));
		new MyThread(1000, paramList).start();
	}
	
	/**
	 * Follows the same pattern as getData and adds the number under "mobphone". The only caller
	 * validates the number with NormalUtil.isMobile first.
	 */
	private void sendMessage(String phoneNum){
		loadingActivity.showDialog(this);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("key", getKey()));
		paramList.add(new BasicNameValuePair("mobphone", phoneNum));
		new MyThread(SendMessgeFlag, paramList).start();	
	}

	private void findView() {
		textView5 = (TextView) findViewById(R.id.textView5);
		textView5.setText("推荐好友成为分销商,还可获得额外的" + jinBi + "哦~");
		rightTextView=(TextView) findViewById(R.id.rightTextView);
		rightTextView.setText("分享");
		rightTextView.setOnClickListener(this);
		
		recommendRecordNetwork = new RecommendRecordNetwork(); // 网络接口
		ly_erweima_recommend = (LinearLayout) findViewById(R.id.ly_erweima_recommend);
		ly_erweima_recommend.setOnClickListener(this);
		ly_message_recommend = (LinearLayout) findViewById(R.id.ly_message_recommend);
		ly_message_recommend.setOnClickListener(this);
		recommend_record = (LinearLayout) findViewById(R.id.recommend_record);
		recommend_record.setOnClickListener(this);
		ly_erweima = (LinearLayout) findViewById(R.id.ly_erweima);
		ly_message = (LinearLayout) findViewById(R.id.ly_message);
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
		sendMessageTextView = (TextView) findViewById(R.id.sendMessageTextView);
		sendMessageTextView.setOnClickListener(this);
		inputPhoneNumEditText=(EditText) findViewById(R.id.inputPhoneNumEditText);
		myPhoneBookImageView=(ImageView)findViewById(R.id.myPhoneBookImageView);
		myPhoneBookImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_erweima_recommend: // 打开二维码内容
			// The two panels behave like an accordion: opening one hides the other, and tapping
			// the open one closes both.
			if (ly_erweima.getVisibility() == View.GONE) {
				ly_erweima.setVisibility(View.VISIBLE);
				ly_message.setVisibility(View.GONE);
			} else {
				ly_erweima.setVisibility(View.GONE);
				ly_message.setVisibility(View.GONE);
			}

			// The QR code is rebuilt from "datas" on every tap. When "datas" is absent, the
			// server's "error" text is shown in preference to the generic message.
			if (contentValues != null) {
				if (contentValues.getAsString("datas") != null) {
					try {
						bitmap = CreateEncoding.createQRCode(contentValues.getAsString("datas"), 500);
					} catch (WriterException e) {
						e.printStackTrace();
					}
					iv_erweima.setImageBitmap(bitmap);
				} else {
					if (contentValues.getAsString("error") != null) {
						// The literals 1 and 0 are Toast.LENGTH_LONG and LENGTH_SHORT, so server
						// error texts stay on screen longer.
						Toast.makeText(RecommendDistributorActivity.this, contentValues.getAsString("error"), 1).show();
					} else {
						Toast.makeText(RecommendDistributorActivity.this, "生成二维码失败，请检查网络重新推荐！", 0).show();
					}
				}
			} else {
				Toast.makeText(RecommendDistributorActivity.this, "生成二维码失败，请检查网络重新推荐！", 0).show();
			}
			break;
		case R.id.ly_message_recommend: // 打开短信内容
			if (ly_message.getVisibility() == View.GONE) {
				ly_erweima.setVisibility(View.GONE);
				ly_message.setVisibility(View.VISIBLE);
			} else {
				ly_erweima.setVisibility(View.GONE);
				ly_message.setVisibility(View.GONE);
			}
			break;
		case R.id.myPhoneBookImageView: //打开手机联系人
		    try {
		        Intent intent = new Intent();
		        intent.setAction(Intent.ACTION_PICK);
		        intent.setData(ContactsContract.Contacts.CONTENT_URI);
		        // Request code 1010 is matched in onActivityResult. If the picker cannot be
		        // started, the exception is caught and reported in a toast.
		        startActivityForResult(intent, 1010);
		        addActivityAnim();
			} catch (Exception e) {
				Toast.makeText(RecommendDistributorActivity.this, "获取通讯录权限失败！", 0).show();
			}
			
			break;
		case R.id.sendMessageTextView: // 发送短信
			// Surrounding spaces are trimmed before validation, and an invalid number sends
			// nothing.
			String phoneNum=inputPhoneNumEditText.getText().toString().trim();
			if(NormalUtil.isMobile(phoneNum)){//手机合法
				sendMessage(phoneNum);
			} else {
				Toast.makeText(context, "请输入正确的手机号！", 0).show();
			}
			break;
		case R.id.recommend_record: // 查看推荐纪录
			startActivity(new Intent(RecommendDistributorActivity.this, RecommendRecordActivity.class));
			break;
		case R.id.rightTextView:
			if (contentValues != null) {
				if (contentValues.getAsString("datas") != null) {
					// Passes the same "datas" string that the QR code encodes.
					Util.showShare(RecommendDistributorActivity.this, "大家一起来赚钱吧!", "发现一个躺着赚钱的好途径，小手一抖，money不愁!",contentValues.getAsString("datas"),"");
				} else {
					if (contentValues.getAsString("error") != null) {
						Toast.makeText(RecommendDistributorActivity.this, contentValues.getAsString("error"), 1).show();
					} else {
						Toast.makeText(RecommendDistributorActivity.this, "分享失败，请检查网络！", 0).show();
					}
				}
			} else {
				Toast.makeText(RecommendDistributorActivity.this, "分享失败，请检查网络！", 0).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled pick, leaves the input field
		// unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1010:
				try {
					ContentResolver reContentResolverol = getContentResolver();
					Uri contactData = data.getData();
					// Reads the picked contact's _ID, then queries that contact's phone rows by
					// CONTACT_ID. Any exception along the way ends in the failure toast, including
					// the one from reading an empty cursor.
					Cursor cursor = this.managedQuery(contactData, null, null, null, null);
					cursor.moveToFirst();
					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					Cursor phone = reContentResolverol.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
								null,
								null);
					try {
						// Each number overwrites the field, so a contact with several numbers
						// leaves the last one in it.
						while (phone.moveToNext()) {
							String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// For example, "+86 138 0013 8000" becomes "13800138000".
							usernumber=usernumber.replace(" ", "");
							usernumber=usernumber.replace("+86", "");
							inputPhoneNumEditText.setText(usernumber);
					    }
					} finally {
						phone.close();
					}
				} catch (Exception e) {
					Toast.makeText(RecommendDistributorActivity.this, "获取通讯录数据失败！", 0).show();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Runs one network call off the main thread, chosen by flag, and hands the result back to
	 * handler as msg.obj.
	 */
	private class MyThread extends Thread { // 启动线程
		private int flag;
		private List<NameValuePair> paramList;
		public MyThread(int flag, List<NameValuePair> paramList) {
			this.flag = flag;
			this.paramList = paramList;
		}

		@Override
		public void run() {
			switch (flag) {
			case 1000: // 获取内容
				Message message = new Message();
				message.what = 1000;
				message.obj = recommendRecordNetwork.getErWeiMaData(paramList);
				handler.sendMessage(message);
				break;
			case SendMessgeFlag: //发送短信
				Message msg=new Message();
				msg.obj=recommendRecordNetwork.sendMsgData(paramList);
				msg.what=SendMessgeFlag;
				handler.sendMessage(msg);
			}

		}
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and can
	 * update views. It cancels the loading dialog before handling either kind of reply.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case 1000:
				contentValues = (ContentValues) msg.obj;
				// A null result leaves contentValues null, so later QR or share taps show their
				// failure toasts.
				if (contentValues == null) {
					Toast.makeText(RecommendDistributorActivity.this, "获取数据失败，请检查网络重新进入！", 0).show();
				}
				break;
			case SendMessgeFlag:
				if(msg.obj!=null){
					ContentValues cv=(ContentValues)msg.obj;
					String flag=cv.getAsString("flag");
					String error=cv.getAsString("error");
					
					// Only a "flag" of "succ" counts as success. In every other case the "error"
					// text is shown as it is.
					if("succ".equals(flag)){
						cv.getAsString("message");
						Toast.makeText(context, "发送短信成功！", 0).show();
					} else {
						Toast.makeText(context, error, 0).show();
					}
						
				} else {
					Toast.makeText(context, "发送短信失败！", 0).show();
				}
				break;
			}
		}
	};
}
