/*
 * Shows a payment-success screen whose two buttons either close it or open the order-detail screen
 * that matches the paid order. onCreate reads the order id ("orderItem") and the order type
 * ("OrderType") from the launching intent. onClick then uses both to choose and fill the intent
 * for the detail screen.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.DistributOrderDetailActivity;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.ui.member.OrderDetailActivity;
import com.callano.gaoyipinapp.ui.member.OrderDetialForIntergralActivity;
import com.callano.gaoyipinapp.ui.oto.CheckOnlineRecordActivity;
import com.callano.gaoyipinapp.ui.oto.O2OOrderDetialActivity;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{

	private Button backButton,showOrderButton;
	private String order_id = null;
	private String order_type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysuccess);
		setTitle("支付成功");
		
		findView();
		
		// Either extra may be absent, in which case getStringExtra returns null and overwrites the
		// "" initialiser of order_type.
		order_id = getIntent().getStringExtra("orderItem");
		order_type = getIntent().getStringExtra("OrderType");
		
	}
	
	private void findView(){
		backButton = (Button)this.findViewById(R.id.backButton);
		showOrderButton = (Button)this.findViewById(R.id.showOrderButton);
		
		backButton.setOnClickListener(this);
		showOrderButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
			
		case R.id.showOrderButton:
			//查看订单->订单详情
			Intent intent = new Intent();
			// Putting the constant first keeps a null order_type from throwing, so any type not
			// listed here, including null, ends in the last branch and opens OrderDetailActivity.
			if("ExchangeSure".equals(order_type)){
				intent.setClass(this, OrderDetialForIntergralActivity.class);
			}else if("DISTRIBUTOR".equals(order_type)){
				intent.setClass(this, DistributOrderDetailActivity.class);
			}else if("UNDERLINE".equals(order_type)){
				intent.setClass(this, O2OOrderDetialActivity.class);
				// Only this route also passes the id under "order_id" and marks the viewer as a
				// customer.
				intent.putExtra("O2OOrderType","CUSTOMER");
				intent.putExtra("order_id",order_id);
			}else if("ONLINE".equals(order_type)){
				intent.setClass(this, CheckOnlineRecordActivity.class);
			}else{
				intent.setClass(this, OrderDetailActivity.class);
			}
			// This put comes after the branch, so every route receives the id under "orderItem".
			intent.putExtra("orderItem", order_id);
			sendForResultByLogin(intent, 1000);
			addActivityAnim();
			// Finishing right after the launch means that backing out of the detail screen does
			// not come back to this success page.
			finish();
			break;

		default:
			break;
		}
	}
}
