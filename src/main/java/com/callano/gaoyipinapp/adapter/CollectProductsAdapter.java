/*
 * Binds a list of favourite products to rows that show an image, a title, a price and two badge
 * icons. getView creates a CateHolder for each newly inflated row and stores it in the view's tag.
 * On every call it writes all fields for the given position directly from the
 * CollectProductsModel.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.CollectProductsModel;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

public class CollectProductsAdapter extends BaseAdapter {
	private Context context;
	private List<CollectProductsModel> list;

	public CollectProductsAdapter(Context context,
			List<CollectProductsModel> list) {
		this.context = context;
		this.list = list;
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
		// The id is the position itself, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CateHolder cateHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_collectproduct, null);
			cateHolder = new CateHolder();
			cateHolder.webImageView = (WebImageView) convertView.findViewById(R.id.webImageView);
			cateHolder.collect_title = (TextView) convertView.findViewById(R.id.collect_title);
			cateHolder.collect_price = (TextView) convertView.findViewById(R.id.collect_price);
			cateHolder.intergralImage = (ImageView) convertView.findViewById(R.id.intergralImage);
			cateHolder.distributeImage = (ImageView) convertView.findViewById(R.id.distributeImage);
			convertView.setTag(cateHolder);
		}
		else {
			cateHolder = (CateHolder) convertView.getTag();
		}
		
		// Concatenating with "" turns a null URL or name into the text "null" instead of passing
		// null on.
		cateHolder.webImageView.setImageWithURL(context, ""+list.get(position)
					.getGoods_image_url(), R.drawable.default_100);
		
		cateHolder.collect_title.setText(""+list.get(position).getGoods_name());
		// The price is ￥ followed by the raw value, e.g. 9.90 is shown as ￥9.90.
		cateHolder.collect_price.setText("￥"+list.get(position).getGoods_price());
		
		// The integral badge shows for every value except exactly "0", so a null or empty flag
		// also shows it.
		if (!"0".equals(list.get(position).getIs_integrate_goods())) {
			cateHolder.intergralImage.setVisibility(View.VISIBLE);
		}
		else {
			cateHolder.intergralImage.setVisibility(View.GONE);
		}
		
		// This badge shows only for exactly "1"; both checks set visibility in each branch because
		// rows are recycled.
		if ("1".equals(list.get(position).getIs_distribute())) {
			cateHolder.distributeImage.setVisibility(View.VISIBLE);
		}
		else {
			cateHolder.distributeImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class CateHolder {
		private WebImageView webImageView;
		private TextView collect_title;
		private TextView collect_price;
		private ImageView intergralImage;
		private ImageView distributeImage;
	}
}
