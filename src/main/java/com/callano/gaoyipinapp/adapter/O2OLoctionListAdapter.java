/*
 * Shows communities as rows with an address line and a community name in which one matched stretch
 * of text is coloured red. getView inflates or recycles a row through a Holder tag. updateUI
 * builds a SpannableStringBuilder from the name and colours the match using the record's first
 * match index and its match length. Records with no match index show the plain name.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.O2OCityCommunityModel;

import java.util.List;

public class O2OLoctionListAdapter extends BaseAdapter {

	private Context context;
	private List<O2OCityCommunityModel> datalist;

	public O2OLoctionListAdapter(Context context,
			List<O2OCityCommunityModel> data) {
		super();
		this.context = context;
		this.datalist = data;
		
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.o2o_search_location_item, null);
			holder = new Holder();
			holder.searchAddressDetial = (TextView) convertView
					.findViewById(R.id.tv_search_address_detial);
			holder.searchAddressName = (TextView) convertView
					.findViewById(R.id.tv_search_address_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		updateUI(position, holder,convertView);
		
		return convertView;
	}

	private void updateUI(int position, Holder holder, View convertView) {

		holder.searchAddressDetial.setText(datalist.get(position)
				.getAddress_info());
		String showName = datalist.get(position).getVillage_name();
		// The match length. Together with the first entry of the colour index list it sets where
		// the red span ends.
		int size=datalist.get(position).getSize();
		List<Integer> colorArray=datalist.get(position).getColorIndex();
		
		
		// A fresh builder and span are made on each bind, so no colouring carries over from the
		// record a recycled row showed before.
		SpannableStringBuilder builder = new SpannableStringBuilder(showName);  
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED); 
		// 将从第一个匹配位置开始、长度为size的文字标为红色
		if(colorArray!=null&&colorArray.size()>0){
		// Only the first index is used. For a six-character name with index 2 and size 3,
		// characters 2 to 4 turn red. The index plus size must not go past the name's length, or
		// setSpan throws. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from
		// taking on the colour.
		builder.setSpan(redSpan, colorArray.get(0), colorArray.get(0)+size,  
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		}
		
		// The builder is set even when no span was added, and then it shows the name uncoloured.
		holder.searchAddressName.setText(builder); 
	}

	private class Holder {
		private TextView searchAddressDetial;
		private TextView searchAddressName;
	}
}
