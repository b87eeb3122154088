/*
 * Binds OrderGoodsModel entries to rows of an order detail list, loading product images through
 * Volley's NetworkImageView. The constructor sets up the BFImageCache singleton with the context
 * and builds one ImageLoader over a shared request queue, used by every row. getView reuses rows
 * through a Holder tag and hands off to updateView, which first sets which views are visible from
 * orderType and then fills images and texts. orderType comes from the constructor's third argument
 * and selects a layout: quantity, price and amount, or an express block with the bare quantity.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.OrderGoodsModel;
import com.callano.gaoyipinapp.util.BFImageCache;
import com.callano.gaoyipinapp.util.SingleRequestQueue;

import java.util.List;

/**
 * 订单详情页面商品列表适配器
 */
public class O2OOrderProListAdatper extends BaseAdapter {
	
	private Context context;
	private List<OrderGoodsModel> datalist;
	/**
	 * "SHOPPER" and "EXPRESSER" pick the two layouts; any other value, null included, gets the
	 * same views as "SHOPPER".
	 */
	private String orderType;
	private ImageLoader imageLoader;
	public O2OOrderProListAdatper(Context c,List<OrderGoodsModel> data,String orderState){
		this.context = c;
		this.datalist= data;
		this.orderType  = orderState;
		// The cache is set up before the ImageLoader is built on it, on every construction of this
		// adapter.
		BFImageCache.getInstance().initilize(context);
		imageLoader = new ImageLoader(SingleRequestQueue.getRequestQueue(context),
				BFImageCache.getInstance());
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.o2o_order_detial_list_item, null);
			holder.productImg = (NetworkImageView) convertView.findViewById(R.id.img_o2o_order_detial_product);
			holder.proPrice = (TextView) convertView.findViewById(R.id.tv_o2o_detial_list_pro_price);
			holder.shopName = (TextView) convertView.findViewById(R.id.tv_o2o_detial_list_shopper_name);
			holder.proNum = (TextView) convertView.findViewById(R.id.tv_o2o_detial_list_pro_num);
			holder.proAmount = (TextView) convertView.findViewById(R.id.tv_o2o_detial_list_pro_amount);
			holder.expressProNum = (TextView) convertView.findViewById(R.id.tv_o2o_express_num);
			holder.expressProLayout = (RelativeLayout) convertView.findViewById(R.id.layout_expresser_goods_list);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Called on both branches because a recycled view keeps the previous row's visibility,
		// image and texts.
		updateView(convertView,holder, position);
		return convertView;
	}

	/**
	 * Each branch sets all four views, since a recycled row may arrive with the other layout's
	 * visibility. Comparing with the literal on the left lets a null orderType fall through to the
	 * default branch instead of throwing.
	 */
	private void dealOrderGoodsListUIByState(Holder hold){
		if("SHOPPER".equals(orderType)){
			hold.expressProLayout.setVisibility(View.GONE);
			hold.proAmount.setVisibility(View.VISIBLE);
			hold.proNum.setVisibility(View.VISIBLE);
			hold.proPrice.setVisibility(View.VISIBLE);
			return;
		}
		if("EXPRESSER".equals(orderType)){
			hold.proAmount.setVisibility(View.GONE);
			hold.proNum.setVisibility(View.GONE);
			hold.proPrice.setVisibility(View.GONE);
			hold.expressProLayout.setVisibility(View.VISIBLE);
			return;
		}
		hold.expressProLayout.setVisibility(View.GONE);
		hold.proAmount.setVisibility(View.VISIBLE);
		hold.proNum.setVisibility(View.VISIBLE);
		hold.proPrice.setVisibility(View.VISIBLE);
	}
	
	private void updateView(View view, Holder hold,int pos){
		dealOrderGoodsListUIByState(hold);
		// Placeholder and error images are set before the URL so a reused row shows the default
		// image while loading or if loading fails.
		hold.productImg.setDefaultImageResId(R.drawable.default_100);
		hold.productImg.setErrorImageResId(R.drawable.default_100);
		if(datalist.get(pos).getGoods_image().contains("http://")){
			hold.productImg.setImageUrl(datalist.get(pos).getGoods_image(), imageLoader);
		}else{
			hold.productImg.setImageUrl(datalist.get(pos).getGoods_image_url(), imageLoader);
		}
		hold.proNum.setText("x" + datalist.get(pos).getGoods_num());
		hold.shopName.setText(datalist.get(pos).getGoods_name());
		hold.proPrice.setText("￥"+datalist.get(pos).getGoods_price());
		hold.proAmount.setText("￥"+datalist.get(pos).getGoods_amount());
		// Filled even when the express block is hidden, so switching orderType needs no extra bind
		// step; unlike proNum it has no "x" prefix.
		hold.expressProNum.setText(datalist.get(pos).getGoods_num());
	}
	private class Holder {
		private NetworkImageView productImg;
		private TextView shopName;
		private TextView proPrice;
		private TextView proNum;
		private TextView proAmount;
		private TextView expressProNum;
		private RelativeLayout expressProLayout;
	}
}
