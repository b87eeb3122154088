/*
 * Sets the title and reads the product id from the int extra "goodsid", which is -1 when absent;
 * it inflates no layout.
 */
package com.callano.gaoyipinapp.ui.home;

import android.os.Bundle;

import com.callano.gaoyipinapp.base.BaseActivity;

public class ProductInfo extends BaseActivity {

	private int goodsid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("商品详情");
		
		goodsid = this.getIntent().getIntExtra("goodsid", -1);
		
	}

}
