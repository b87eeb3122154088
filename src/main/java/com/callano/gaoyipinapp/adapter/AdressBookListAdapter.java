/*
 * Shows device contacts as rows of name, number and photo. The rows come from four parallel lists
 * passed in by AdressBookListActivity, where index i in each list belongs to the same contact. The
 * row count comes from the name list alone, so the number and photo lists must be at least as
 * long. getItem and getItemId both return the position itself rather than a contact.
 */
package com.callano.gaoyipinapp.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.ui.home.AdressBookListActivity;

import java.util.ArrayList;

public class AdressBookListAdapter extends BaseAdapter {
	private AdressBookListActivity mContext;
	private ArrayList<String> mContactsName;
	private ArrayList<String> mContactsNumber;
	private ArrayList<Long> mContactsId;
	private ArrayList<android.graphics.Bitmap> mContactsPhonto;

	public AdressBookListAdapter(AdressBookListActivity context,
			ArrayList<String> mContactsName, ArrayList<String> mContactsNumber,
			ArrayList<Long> mContactsId,ArrayList<Bitmap> mContactsPhonto) {
		this.mContext = context;
		this.mContactsName = mContactsName;
		this.mContactsNumber = mContactsNumber;
		this.mContactsId = mContactsId;
		this.mContactsPhonto=mContactsPhonto;
	}

	@Override
	public int getCount() {

		return mContactsName.size();
	}

	@Override
	public boolean areAllItemsEnabled() {

		// Returning false makes the list ask isEnabled for each position, and BaseAdapter's
		// default answers true for all of them.
		return false;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created on every call, but it is discarded when the row is recycled and the
		// tagged holder is used instead.
		AddressBookViewHolder holder = new AddressBookViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_address_book_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.address_book_name);
			holder.phone = (TextView) convertView.findViewById(R.id.address_book_phone);
			holder.image=(ImageView) convertView.findViewById(R.id.address_book_image);
			convertView.setTag(holder);
		} else {
			holder = (AddressBookViewHolder) convertView.getTag();
		}
		holder.name.setText(mContactsName.get(position));
		holder.phone.setText(mContactsNumber.get(position));
		// The photo is taken from the same index as the name, so a null bitmap at that index
		// leaves the image empty.
		holder.image.setImageBitmap(mContactsPhonto.get(position));
		return convertView;
	}
	class AddressBookViewHolder{
		private TextView name,phone;
		private ImageView image;
	}
	
}
