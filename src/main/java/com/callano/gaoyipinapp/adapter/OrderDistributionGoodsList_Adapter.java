/*
 * Binds each GoodsModel of a distribution order to a reused row of adapter_order_listviewitem_pro,
 * showing name, quantity, plain price, image and a spec line. getView inflates a row only when no
 * recycled view is given, caches its child views in a ViewHolder stored as the tag, and calls
 * upView to fill them for the position.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
* @ClassName: OrderDistributionGoodsList_Adapter 
* @Description: 订单分销商品的item显示
 */

public class OrderDistributionGoodsList_Adapter extends BaseAdapter {

	/**
	 * The list is held by reference and read on each bind; change it only together with
	 * notifyDataSetChanged.
	 */
	private List<GoodsModel> list;
	private Context context;

	private String order_state;
	private String evaluation_state;

	@SuppressWarnings("unused")
	private String state_desc;
	private String jinbi;
	private String integrate_type;
	public OrderDistributionGoodsList_Adapter(Context context,
			List<GoodsModel> list, String order_state, String evaluation_state,
			String state_desc,String isintegrate,String jinbi) {
		this.list = list;
		this.context = context;
		this.order_state = order_state;
		this.evaluation_state = evaluation_state;
		this.state_desc = state_desc;
		this.integrate_type = isintegrate;
		this.jinbi=jinbi;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating only when convertView is null and keeping the holder in the tag means
		// findViewById runs once per row view, not once per bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_order_listviewitem_pro, null);

			holder.tv_proName = (TextView) convertView
					.findViewById(R.id.tv_proName);
			holder.tv_proPrice = (TextView) convertView
					.findViewById(R.id.tv_proPrice);
			holder.tv_proNum = (TextView) convertView
					.findViewById(R.id.tv_proNum);
			holder.iv_orderImg = (WebImageView) convertView
					.findViewById(R.id.iv_orderImg);
			holder.spaceTextView = (TextView) convertView
					.findViewById(R.id.spaceTextView);
			holder.goodsStateTextView = (TextView) convertView
					.findViewById(R.id.goodsStateTextView);
			holder.mycommentTextView = (TextView) convertView
					.findViewById(R.id.mycommentTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.upView(position);

		return convertView;
	}

	class ViewHolder {
		TextView tv_proName;
		TextView tv_proNum;
		TextView tv_proPrice;
		TextView spaceTextView;
		WebImageView iv_orderImg;
		TextView goodsStateTextView;
		TextView mycommentTextView;

		public void upView(final int position) {
			tv_proName.setText("" + list.get(position).getGoods_name());
			tv_proNum.setText("X" + list.get(position).getGoods_num());
			// Here the price is always goods_price with a ￥ prefix; integrate_type and jinbi are
			// not read in this method.
			tv_proPrice.setText("￥" + list.get(position).getGoods_price());
			iv_orderImg.setImageWithURL(context, list.get(position)
					.getGoods_image_url(), R.drawable.default_100);
			// getGoods_spec must not return null, since values() is called on the result directly.
			HashMap<String, String> 	specValues = list.get(position).getGoods_spec();
			String spcStr = "";
			Iterator<?> iterator = specValues.values().iterator();
			// Each value is appended after a space, so values "red" and "XL" give " red XL". The
			// order follows HashMap iteration, which is not defined.
			while(iterator.hasNext()){
				String specValue = iterator.next().toString();
				spcStr += " "+specValue;
			}	
			// An empty map leaves spcStr empty and hides the spec line. Otherwise the line is made
			// visible again, which matters for recycled rows that had hidden it.
			if (!NormalUtil.isEmpty(spcStr)) {
				spaceTextView.setVisibility(View.VISIBLE);
				spaceTextView.setText("规格："+spcStr);
			} else {
				spaceTextView.setVisibility(View.GONE);
			}
		}

	}

}
