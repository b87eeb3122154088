/*
 * Binds GoodsModel entries to order rows showing name, quantity, price, image and a specification
 * line. getView inflates a row only when no recycled view is given, caches the looked-up views in
 * a ViewHolder set as the tag, and always calls upView to fill it. upView reads the adapter's list
 * and context, and builds the specification text by joining every value of the item's goods_spec
 * map. The order state passed to the constructor is kept in a field.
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

public class O2OOrderGoodsList_Adapter extends BaseAdapter {

	private Context context;
	private List<GoodsModel> list;
	private String order_state;
	private String Order_type;
	private String jinbi;
	private String integrate_type;

	public O2OOrderGoodsList_Adapter(Context context, List<GoodsModel> list,
			String order_state) {
		this.list = list;
		this.context = context;
		this.order_state = order_state;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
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
		// Rebinding on every call is needed because a reused view still shows the previous row's
		// data.
		holder.upView(position);

		return convertView;
	}

	class ViewHolder {
		TextView tv_proName;
		TextView tv_proPrice;
		TextView goodsStateTextView; // 商品状态
		TextView spaceTextView; // 规格
		TextView mycommentTextView; // 商品评论
		TextView tv_proNum;
		WebImageView iv_orderImg;

		public void upView(int position) {
			"40".equals(order_state);

			// Concatenating with "" makes a null name appear as the text "null" instead of passing
			// null to setText.
			tv_proName.setText(list.get(position).getGoods_name() + "");
			tv_proNum.setText("X" + list.get(position).getGoods_num());
			tv_proPrice.setText("￥" + list.get(position).getGoods_price());
			iv_orderImg.setImageWithURL(context, list.get(position)
					.getGoods_image(), R.drawable.default_100);
			// The spec map must be non-null, since its values are iterated directly; HashMap
			// iteration order is unspecified, so the parts can appear in any order.
			HashMap<String, String> mapGoods_spec = list.get(position)
					.getGoods_spec();
			Iterator<String> iterator = mapGoods_spec.values().iterator();

			String spaceStr = "";
			// Every value is prefixed with one space, so values "Red" and "XL" give " Red XL" with
			// a leading space, while an empty map leaves spaceStr as "".
			while (iterator.hasNext()) {
				String name = iterator.next().toString();
				spaceStr = spaceStr + " " + name;

			}

			// Visibility is set on both branches so a recycled row that hid the spec line shows it
			// again when the new item has one.
			if (!NormalUtil.isEmpty(spaceStr)) {
				spaceTextView.setVisibility(View.VISIBLE);
				// Example: for " Red XL" the text becomes "规格： Red XL".
				spaceTextView.setText("规格：" + spaceStr);
			} else {
				spaceTextView.setVisibility(View.GONE);
			}

		}

	}

}
