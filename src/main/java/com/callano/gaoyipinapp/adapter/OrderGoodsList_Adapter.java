/*
 * Binds each GoodsModel of an order to a reused row of adapter_order_listviewitem_pro, choosing
 * the price text from Order_type, integrate_type and jinbi given to the constructor. getView
 * inflates or recycles the row and caches its child views in a ViewHolder. upView then fills name,
 * quantity, price, image and a spec line built from the goods' spec map.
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
* @ClassName: OrderGoodsList_Adapter 
*  订单那个商品的item显示
 */

public class OrderGoodsList_Adapter extends BaseAdapter {

	/**
	 * The list is held by reference and read by position on every bind, so changes to it need
	 * notifyDataSetChanged.
	 */
	private List<GoodsModel> list;
	private Context context;
	
	private String order_state;
	private String evaluation_state;
	
	/**
	 * Order_type selects the distribute price label in upView, where it is matched against the
	 * strings "11", "12" and "13".
	 */
	private String state_desc,Order_type;
	private String jinbi;
	private String integrate_type;
	/**
	 * Parameter isintegrate is stored as integrate_type, and Order_type comes last, after jinbi,
	 * so callers must pass arguments in this order.
	 */
	public OrderGoodsList_Adapter(Context context,
			List<GoodsModel> list, String order_state, String evaluation_state,
			String state_desc,String isintegrate,String jinbi,String Order_type) {
		this.list = list;
		this.context = context;
		this.order_state = order_state;
		this.evaluation_state = evaluation_state;
		this.state_desc = state_desc;
		this.integrate_type = isintegrate;
		this.jinbi=jinbi;
		this.Order_type=Order_type;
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
		// Only a null convertView leads to inflation; the ViewHolder kept in the tag lets recycled
		// rows skip findViewById.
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
			boolean isUpdate = "40".equals(order_state);
			
			// 判断是分销订单相关，还是其他
			tv_proName.setText("" + list.get(position).getGoods_name());
			tv_proNum.setText("X" + list.get(position).getGoods_num());
			// Order types "11" to "13" take precedence over integrate_type, and such rows show the
			// distribute price range under the 分销价 label.
			if("11".equals(Order_type)
					|| "12".equals(Order_type)
					|| "13".equals(Order_type)){
				tv_proPrice.setText("分销价：￥" + list.get(position).getDistribute_price_range());
			}else if("0".equals(integrate_type)){
				tv_proPrice.setText("特惠价：￥" + list.get(position).getGoods_price());
			}else{
				
				// Example: an integrate price of "0" gives 特惠价： plus integrate_amount and jinbi,
				// with no ￥ amount. A value of "8.8" with amount 20 gives 特惠价：￥8.8+20 followed by
				// jinbi. A non-numeric value makes parseDouble throw NumberFormatException.
				double integrate_price = Double.parseDouble(list.get(position).getGoods_integrate_price());
				if(0.0 == integrate_price){
					tv_proPrice.setText("特惠价："
							+ list.get(position)
									.getIntegrate_amount()
							+ jinbi);
				}else{
					tv_proPrice.setText("特惠价：￥" + list.get(position).getGoods_integrate_price()
							+ "+" + list.get(position).getIntegrate_amount() + jinbi);
				}
			}
			
			iv_orderImg.setImageWithURL(context, list.get(position)
					.getGoods_image_url(), R.drawable.default_100);
			// Spec values are joined with a leading space each, so {"color":"red","size":"XL"} can
			// give " red XL". HashMap order is unspecified, and a null map would fail at values().
			HashMap<String, String> 	specValues = list.get(position).getGoods_spec();
			String spcStr = "";
			Iterator<?> iterator = specValues.values().iterator();
			while(iterator.hasNext()){
				String specValue = iterator.next().toString();
				spcStr += " "+specValue;
			}	
			// Visibility is set in both branches, so a recycled row that hid the spec line shows
			// it again when this item has a spec.
			if (!NormalUtil.isEmpty(spcStr)) {
				spaceTextView.setVisibility(View.VISIBLE);
				spaceTextView.setText("规格："+spcStr);
			} else {
				spaceTextView.setVisibility(View.GONE);
			}
		}

	}

}
