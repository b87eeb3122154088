/*
 * Shows the remark layout and adds no behavior beyond BaseActivity.
 */
package com.callano.gaoyipinapp.ui.oto;

import android.os.Bundle;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;

public class O2OCustomerRemarkOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_o2o_remark_shop_and_express_service);
	}

}
