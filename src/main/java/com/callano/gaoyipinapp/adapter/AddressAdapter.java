/*
 * Binds a list of AddressModel entries to list rows, inflating adapter_address once per new row
 * and reusing rows through a holder stored in the view's tag. getView fills in the address, area,
 * consignee and phone, and shows the postcode only when it is exactly six characters long. It also
 * marks the default address with its own background and a visible default strip. A null list is
 * reported as zero rows.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.AddressModel;

import java.util.List;

/**
 * 收货地址获取数据及显示
 */
public class AddressAdapter extends BaseAdapter{
	private Context context;
	private List<AddressModel> list;
	public AddressAdapter(Context context,List<AddressModel> list){
		this.context = context;
		this.list = list;
	}
	public int getCount() {
		// A null list gives zero rows, so the adapter can exist before data arrives, but getItem
		// and getView still index the list directly.
		return list == null ? 0:list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder addressViewHolder;
		// Child views are looked up only for a freshly inflated row; a recycled row brings its
		// holder back through the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_address, null);
			addressViewHolder = new AddressViewHolder();
			addressViewHolder.address = (TextView) convertView.findViewById(R.id.tvAddress);
			addressViewHolder.addressArea = (TextView) convertView.findViewById(R.id.tvAddressArea);
			addressViewHolder.consignee = (TextView) convertView.findViewById(R.id.tv_consignee);
			addressViewHolder.consigneePhone = (TextView) convertView.findViewById(R.id.tv_consigneePhone);
			addressViewHolder.postcode = (TextView) convertView.findViewById(R.id.tv_postcode);
		    addressViewHolder.lldefault = (LinearLayout) convertView.findViewById(R.id.ll_default);
			convertView.setTag(addressViewHolder);
		}else{
			addressViewHolder = (AddressViewHolder) convertView.getTag();
		}
		AddressModel addressModel = list.get(position);
		addressViewHolder.address.setText(addressModel.getAddress());
		addressViewHolder.addressArea.setText(addressModel.getAddressArea());
		addressViewHolder.consignee.setText(addressModel.getConsignee());
		addressViewHolder.consigneePhone.setText(addressModel.getConsigneePhone());
		// Example: "100000" has length 6 and is shown, while "1000" or null hides the field.
		if(addressModel.getPostcode() != null && addressModel.getPostcode().length()==6) {
			addressViewHolder.postcode.setText(addressModel.getPostcode());
			addressViewHolder.postcode.setVisibility(View.VISIBLE);
		}else {
			// This branch also writes an empty postcode back into the model, so later readers of
			// this AddressModel see "" instead of the short or null value.
			addressModel.setPostcode("");
			addressViewHolder.postcode.setText("");
			addressViewHolder.postcode.setVisibility(View.GONE);
		}
		// Both the background and the strip are set in each branch because a recycled row may
		// still show the previous entry's state.
		if(addressModel.isDefault()){
			convertView.setBackgroundResource(R.drawable.address_view_bg_defaultcolor);
			addressViewHolder.lldefault.setVisibility(View.VISIBLE);
		}else {
			convertView.setBackgroundResource(R.drawable.address_view_bg_color);
			addressViewHolder.lldefault.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class AddressViewHolder{
		TextView address;
		TextView addressArea;
		TextView consignee;
		TextView consigneePhone;
		TextView postcode;
		LinearLayout lldefault;
	}
}
