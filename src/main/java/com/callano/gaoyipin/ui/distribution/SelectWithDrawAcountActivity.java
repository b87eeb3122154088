/*
 * Shows the withdrawal-account list screen, whose "add account" button opens
 * WithDrawAddAcountActivity for a result. onActivityResult switches on the result code and, on
 * 110, reads the bank style, person number and name extras without keeping them. A null intent on
 * that code shows a failure toast.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.BankDialog;

public class SelectWithDrawAcountActivity extends BaseActivity implements View.OnClickListener {

	private ListView bankAcountListView;
	private TextView addAcountTextView;
	public BankDialog dialog;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_withdraw_acount_select);
		findview();
	}

	private void findview() {
		bankAcountListView=(ListView) findViewById(R.id.bankAcountListView);
		addAcountTextView=(TextView) findViewById(R.id.addAcountTextView);
		addAcountTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addAcountTextView:
			Intent intent=new Intent(this,WithDrawAddAcountActivity.class);
			// 110 is sent here as the request code, but onActivityResult below matches 110 against
			// the result code.
			startActivityForResult(intent,110);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// This case runs only when the add-account screen finishes with result code 110. Any other
		// result, including RESULT_CANCELED, falls to default.
		case 110:
			if (data!=null) {
				data.getStringExtra("bankStyle");
				data.getStringExtra("personNumber");
				data.getStringExtra("name");
			}else {
				Toast.makeText(this, "亲~获取信息失败", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}
