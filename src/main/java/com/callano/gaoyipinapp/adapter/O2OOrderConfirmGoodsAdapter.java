/*
 * Binds a list of OrderSubmitGoodsModel entries to rows of an order-confirm list, each showing an
 * image and a name, and by default also a price, a quantity and a total. getView inflates a row
 * only when no recycled view is offered, caches its child views in a ViewHolder kept as the view's
 * tag, and then always rebinds. The inner ViewHolder reads the adapter's context, goodsList and
 * isHide directly, so changing them through the setters affects every row bound afterwards. Rows
 * already on screen keep their old content until the list binds them again.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

public class O2OOrderConfirmGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<OrderSubmitGoodsModel> goodsList;
	/**
	 * When true, rows show only the image and the name, and the price, quantity and total views
	 * are set to GONE; the default false shows all five.
	 */
	private boolean isHide = false;
	
	public O2OOrderConfirmGoodsAdapter(Context context,List<OrderSubmitGoodsModel> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
	}

	public List<OrderSubmitGoodsModel> getGoodsList() {
		return goodsList;
	}

	/**
	 * Only swaps the reference; getCount, getItem and updateView read whichever list is held at
	 * the time they run.
	 */
	public void setGoodsList(List<OrderSubmitGoodsModel> goodsList) {
		this.goodsList = goodsList;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since it is dereferenced directly here and in every bind.
		return this.goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_o2oorderconfirmgoods, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_orderImg = (WebImageView) convertView.findViewById(R.id.iv_orderImg);
			viewHolder.tv_proName = (TextView) convertView.findViewById(R.id.tv_proName);
			viewHolder.tv_proPrice = (TextView) convertView.findViewById(R.id.tv_proPrice);
			viewHolder.tv_proNum = (TextView) convertView.findViewById(R.id.tv_proNum);
			viewHolder.tv_allPrice = (TextView) convertView.findViewById(R.id.tv_allPrice);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on both branches because a recycled view still carries the texts and visibility of
		// whatever row it showed before.
		viewHolder.updateView(position);
		return convertView;
	}
	
	class ViewHolder {

		private WebImageView iv_orderImg;
		private TextView tv_proName;
		private TextView tv_proPrice;
		private TextView tv_proNum;
		private TextView tv_allPrice;
		
		public void updateView(int position){
			this.iv_orderImg.setImageWithURL(context, goodsList.get(position).getGoods_image(), R.drawable.default_100);
			this.tv_proName.setText(goodsList.get(position).getGoods_name());
			// Visibility is set on both branches so a recycled row hidden under isHide becomes
			// visible again, and the reverse. A price of "12.50", a quantity of 3 and a total of
			// "37.50" show as "￥12.50", "x3" and "￥37.50"; the total comes from the model and is
			// not computed here.
			if(!isHide){
				this.tv_proPrice.setVisibility(View.VISIBLE);
				this.tv_proNum.setVisibility(View.VISIBLE);
				this.tv_allPrice.setVisibility(View.VISIBLE);
				this.tv_proPrice.setText("￥" + goodsList.get(position).getGoods_price());
				this.tv_proNum.setText("x" + goodsList.get(position).getGoods_num());
				this.tv_allPrice.setText("￥" + goodsList.get(position).getGoods_total());
			}else{
				this.tv_proPrice.setVisibility(View.GONE);
				this.tv_proNum.setVisibility(View.GONE);
				this.tv_allPrice.setVisibility(View.GONE);
			}
		}
	}

}
