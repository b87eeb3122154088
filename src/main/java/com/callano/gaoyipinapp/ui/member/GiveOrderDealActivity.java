/*
 * Routes an incoming order link to the right screen depending on who is signed in. onCreate reads
 * the username, msgflag and orderItem extras, then logicdeal decides what to do. With no login it
 * opens AuthActivity for request 263. When the signed-in name differs from the username extra it
 * shows a switch-account dialog, and when they match it forwards orderItem to OrderDetailActivity
 * and closes. onActivityResult re-runs logicdeal after an OK login, so the check repeats until the
 * names match or the user leaves.
 */
package com.callano.gaoyipinapp.ui.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.MyAlertDialog;

public class GiveOrderDealActivity extends BaseActivity{

	private String msgflag;
	
	private String username;
	private String orderItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giveorderdeal);
		username = getIntent().getStringExtra("username");
		msgflag = getIntent().getStringExtra("msgflag");
		orderItem = getIntent().getStringExtra("orderItem");
		logicdeal();;
	}
	
	private void logicdeal() {
		if(isLogin() == false){
			Intent loginintent = new Intent(GiveOrderDealActivity.this, AuthActivity.class);
			startActivityForResult(loginintent, 263);
		}else{
			// A null username extra never equals the signed-in name, so a missing extra also leads
			// to the switch-account dialog.
			if(getUserName().equals(username) == false){
				showUpdateDialog();
			}else{
				Intent detailintent = new Intent(GiveOrderDealActivity.this,OrderDetailActivity.class);
				detailintent.putExtra("orderItem", orderItem);
				startActivity(detailintent);
				// Finishing here takes this routing screen off the back stack, so Back from the
				// detail page does not land on it.
				GiveOrderDealActivity.this.finish();
			}
			
		}
	}
	private void showUpdateDialog(){

		final MyAlertDialog md = new MyAlertDialog(this);		
		md.setTitle("切换账号");
		
		TextView contentTv = (TextView)md.findViewById(R.id.contentTv);
		contentTv.setVisibility(View.VISIBLE);
		contentTv.setText("亲，您的小伙伴已填写地址了哟~\n请切换账号查看。");
		md.setCanceledOnTouchOutside(false);
		// The button set through setConfirmText closes both the dialog and this activity; the
		// other button reopens login with the same request code 263.
		md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				md.dismiss();
				GiveOrderDealActivity.this.finish();				
			}
		});
		md.setCancelText("切换").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				md.dismiss();
				Intent loginintent = new Intent(GiveOrderDealActivity.this, AuthActivity.class);
				startActivityForResult(loginintent, 263);
				
			}
		});
		
		md.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the activity while the dialog is still up; returning false lets the
				// dialog handle the key as well.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					GiveOrderDealActivity.this.finish();
				}
				return false;
			}
		});
		md.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 65535 and any non-OK result close this screen; only an OK result for request
		// 263 repeats the account check.
		if (resultCode == 65535) {
			this.finish();
		} else if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 263:
				logicdeal();
				break;

			}
		} else {
			this.finish();
		}
	}
	
}
