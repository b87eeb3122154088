/*
 * Lists browsed goods (FootprintModel entries), each row showing an image, a name, a price and two
 * badge icons, and reuses rows through a CateHolder stored in the view's tag. A null list counts
 * as zero rows. Each badge appears only when its flag string in the model is exactly "1".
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
import com.callano.gaoyipinapp.model.FootprintModel;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

/**
 * 商品足迹adapter
 */
public class BrowseRecordsAdapter extends BaseAdapter{
	private Context context;
	private List<FootprintModel> list;
	public BrowseRecordsAdapter(Context context,List<FootprintModel> list){
		this.context = context;
		this.list =list;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows; the other methods index the list without this check.
		return list == null ? 0:list.size();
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
		CateHolder cateHolder;
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_footprint, null);
			cateHolder = new CateHolder();
			cateHolder.webImageView = (WebImageView)convertView.findViewById(R.id.webImageView);
			cateHolder.footprint_title = (TextView)convertView.findViewById(R.id.footprint_title);
			cateHolder.footprint_price = (TextView)convertView.findViewById(R.id.footprint_price);
			cateHolder.intergralImage = (ImageView) convertView.findViewById(R.id.intergralImage);
			cateHolder.distributeImage = (ImageView) convertView.findViewById(R.id.distributeImage);

			convertView.setTag(cateHolder);
		}else{
			cateHolder=(CateHolder)convertView.getTag();
		}
		
		// String concatenation turns a null URL into the text "null" instead of passing a null
		// argument.
		cateHolder.webImageView.setImageWithURL(context, ""+list.get(position).getGoods_image_url(), R.drawable.default_100);
		cateHolder.footprint_title.setText(""+list.get(position).getGoods_name());
		// The price is prefixed with the yuan sign, so a value of 12.50 is shown as ￥12.50.
		cateHolder.footprint_price.setText("￥"+list.get(position).getGoods_price());
		// "1".equals is null-safe: any other value, including null, hides the badge. Both branches
		// set visibility because recycled rows keep the last state.
		if ("1".equals(list.get(position).getIs_integrate_goods())) {
			cateHolder.intergralImage.setVisibility(View.VISIBLE);
		}else {
			cateHolder.intergralImage.setVisibility(View.GONE);
		}
		if ("1".equals(list.get(position).getIs_distribute())){
			cateHolder.distributeImage.setVisibility(View.VISIBLE);
		}else{
			cateHolder.distributeImage.setVisibility(View.GONE);
		}

		return convertView;

	}
	class CateHolder{
		private WebImageView webImageView;
		private TextView footprint_title;
		private TextView footprint_price;
		private TextView relytime;
		private ImageView intergralImage;
		private ImageView distributeImage;

	}
}
