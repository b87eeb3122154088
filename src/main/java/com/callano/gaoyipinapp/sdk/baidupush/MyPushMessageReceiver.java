package com.callano.gaoyipinapp.sdk.baidupush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.dbhelper.PushMessageDBHelper;
import com.callano.gaoyipinapp.model.PushModel;
import com.callano.gaoyipinapp.ui.member.GiveOrderDealActivity;
import com.callano.gaoyipinapp.ui.oto.O2OCustomerBookDetialAcitivity;
import com.callano.gaoyipinapp.ui.oto.O2OOrderDetialActivity;
import com.callano.gaoyipinapp.ui.oto.O2OShopperBookDetialActivity;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// The ids are saved whatever the errorCode; only the bound flag depends on success.
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context, "BaiduKey");
		sharePreferenceUtil.saveStrData("userId", userId);
		sharePreferenceUtil.saveStrData("channelId", channelId);
		sharePreferenceUtil.saveStrData("requestId", requestId);
		if (errorCode == 0) {
			Utils.setBind(context, true);
		}
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// Messages that arrive this way are only logged, never stored or shown.
		Log.i("push_baidu", "onMessage: " + message);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {

		Log.i("Appliaction", "title:" + title + " description:" + description + " customContentString:" + customContentString);
		//点击推送，打开相关页面
		if(!NormalUtil.isEmpty(customContentString)){
		try{
			JSONObject jo = new JSONObject(customContentString);
			String username = jo.optString("username");
			String msgflag = jo.optString("msgflag");
			String orderid = jo.optString("orderid");
			// If any of the three fields is empty, there is no return. Control falls through to
			// the plain-text path below, so the tap is stored and shown as a plain notice.
			if(!NormalUtil.isEmpty(username) && !NormalUtil.isEmpty(msgflag) && !NormalUtil.isEmpty(orderid)){
				if(msgflag.equals("cancelorder")){
						MyAlertDialog md = new MyAlertDialog(context);
						md.setTitle(description);
						md.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
						md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								md.dismiss();
							}
						});
						// The receiver's context is not an activity, so the dialog gets a system
						// alert window type in order to be shown.
						md.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)); 
						md.show();
				}else if(msgflag.equals("cappoint")){
					Intent intent_cappoint = new Intent(context,O2OShopperBookDetialActivity.class);
					intent_cappoint.putExtra("appoint_id", orderid);
					// A non-activity context can only start an activity with
					// FLAG_ACTIVITY_NEW_TASK, so every route here sets it.
					intent_cappoint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent_cappoint);
				}else if(msgflag.equals("order")){
					Intent  intent_msgflag_order = new Intent(context,O2OOrderDetialActivity.class)
					.putExtra("order_id", orderid)
					.putExtra("O2OOrderType","SHOPPER");
					intent_msgflag_order.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent_msgflag_order);
				}else if(msgflag.equals("rejectorder")){
					// The toast is wrapped so that a failure to show it still lets the detail
					// screen open.
					try {
						Toast.makeText(context, "亲~，商家拒绝了您的订单！", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
					Intent intent_msgflag_rejectorder = new Intent(context,O2OOrderDetialActivity.class); 
					intent_msgflag_rejectorder.putExtra("order_id", orderid);
					intent_msgflag_rejectorder.putExtra("O2OOrderType", "CUSTOMER");
					intent_msgflag_rejectorder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent_msgflag_rejectorder);
				}else if(msgflag.equals("rejectappoint")){
					Intent intent_msgflag_rejectappoint = new Intent(context,O2OCustomerBookDetialAcitivity.class);
					intent_msgflag_rejectappoint.putExtra("appoint_id", orderid);
					intent_msgflag_rejectappoint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent_msgflag_rejectappoint);
				}else if(msgflag.equals("confirmorder")){
					Intent intent_msgflag_confirmorder = new Intent(context,O2OOrderDetialActivity.class)
					.putExtra("order_id", orderid)
					.putExtra("O2OOrderType", "CUSTOMER");
					intent_msgflag_confirmorder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent_msgflag_confirmorder);
				}else if(msgflag.equals("grab")){
					Intent  intent_msgflag_order = new Intent(context,O2OOrderDetialActivity.class)
					.putExtra("order_id", orderid)
					.putExtra("O2OOrderType","SHOPPER");
					intent_msgflag_order.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent_msgflag_order);
				}else if(msgflag.equals("mem_grab")){
					Intent mem_grabIntent = new Intent(context,O2OOrderDetialActivity.class)
					.putExtra("order_id", orderid)
					.putExtra("O2OOrderType","CUSTOMER");
					mem_grabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mem_grabIntent);
				}else if(msgflag.equals("confirmappoint")){
					Intent intent_msgflag_confirm_appoint = new Intent(context,O2OCustomerBookDetialAcitivity.class);
					intent_msgflag_confirm_appoint.putExtra("appoint_id", orderid);
					intent_msgflag_confirm_appoint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent_msgflag_confirm_appoint);
				}else{
							// Any unrecognised msgflag lands here, and orderid is passed under the
							// key "orderItem".
							Intent intent = new Intent(context,GiveOrderDealActivity.class);
							intent.putExtra("username", username);
							intent.putExtra("msgflag", msgflag);
							intent.putExtra("orderItem", orderid);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
				}
				// The return is reached only after a route was taken, so structured pushes skip
				// the database insert below.
				return;
			}
		}catch (Exception e) {
			// An exception from parsing or from starting an activity is swallowed here. Execution
			// then continues into the plain-text path.
			e.printStackTrace();
		}
		}
		/*
		 *推送为纯文本时
		 */
		SharePreferenceUtil spu = new SharePreferenceUtil(context, "userName");
		// The default is null, and the insert below needs a non-empty name. A user with no stored
		// name still sees the notice, but it is not saved.
		String  userNameStr = spu.getStrData("user", null);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The time recorded is when the notification was tapped, not when it arrived.
		String date = sDateFormat.format(new Date());
		PushMessageDBHelper pd = new PushMessageDBHelper(context);
		PushModel p = new PushModel();
		p.setTitle(title);
		p.setMessage(description);
		p.setTime(date);
		if(!NormalUtil.isEmpty(userNameStr)){
		pd.insert(p,userNameStr);
		}
		String judgeSubStr = "";
		try {
			judgeSubStr = description.substring(0, 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("http://".equals(judgeSubStr)){
			Intent intent = new Intent(context, RichMediaActivity.class);
			intent.putExtra("RichMedia", description);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
		}else{
			Intent intent = new Intent(context, PushDetailActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("date", date);
			intent.putExtra("description", description);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	/**
	 * The three tag callbacks do nothing.
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// The bound flag is cleared only when unbinding succeeds.
		if (errorCode == 0) {
			Utils.setBind(context, false);
		}
	}
	private String getUserName(Context mContext){
		SharePreferenceUtil util = new SharePreferenceUtil(mContext, "userName");
		// Returns "" when no user is stored, unlike the null default used in
		// onNotificationClicked.
		return util.getStrData("user", "");
	}
	public boolean isLogin(Context mContext){
		SharePreferenceUtil util = new SharePreferenceUtil(mContext, "APP_KEY");
		// Logged in means the "APP_KEY" preference "key" is non-empty.
		String longSaveString = util.getStrData("key", null);
		if(!NormalUtil.isEmpty(longSaveString)){
			return true;
		}
		return false;
	}
	public void cancelOrder(final Context mContext,String description){
		// This builds the same single-button dialog as the cancelorder branch. No system window
		// type is set, so the dialog depends on the window of the given context.
		MyAlertDialog md = new MyAlertDialog(mContext);
		md.setTitle(description);
		md.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
		md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				md.dismiss();
			}
		});
		md.show();
	}
}
