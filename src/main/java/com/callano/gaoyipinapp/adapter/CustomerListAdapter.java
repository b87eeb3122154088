/*
 * Lists customers, each row with a name, a mobile number, a selection icon and a message icon. Two
 * public flags, isShowCheck and isCheck, are read on every getView and apply to all rows alike:
 * the first toggles whether the selection icon is visible, and the second picks one of two
 * drawables for it. Changes to the flags take effect only when the list view rebinds its rows.
 * Tapping the message icon passes that customer's mobile to the hosting activity's setAMsg.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.storesystem.CustomerListActivity;
import com.callano.gaoyipinapp.model.CursstomerModel;
import com.callano.gaoyipinapp.util.NormalUtil;

import java.util.ArrayList;

/**
 * 客户管理列表
 */
public class CustomerListAdapter extends BaseAdapter {

	private CustomerListActivity context = null;
	private ArrayList<CursstomerModel> cursstomerList = null;
	/**
	 * The flag is shared by all rows, so it cannot mark single customers; the owner sets it and
	 * then has the list redrawn.
	 */
	public boolean isShowCheck = false;
	public boolean isCheck = false;
	
	public CustomerListAdapter(CustomerListActivity context,ArrayList<CursstomerModel> cursstomerList){
		this.context = context;
		this.cursstomerList = cursstomerList;
	}
	@Override
	public int getCount() {
		return cursstomerList.size();
	}

	@Override
	public Object getItem(int position) {
		return cursstomerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow a customer across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHorlder viewHorlder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_customerlist,
					null);
			viewHorlder = new ViewHorlder();
			// Setting the tag before the fields are filled works because the tag holds the same
			// holder object that is filled next.
			convertView.setTag(viewHorlder);
			viewHorlder.isCheckImageView = (ImageView) convertView.findViewById(R.id.isCheckImageView);
			viewHorlder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			viewHorlder.phoneNumTextView = (TextView) convertView.findViewById(R.id.phoneNumTextView);
			viewHorlder.mesImageView = (ImageView) convertView.findViewById(R.id.mesImageView);
		} else {
			viewHorlder = (ViewHorlder) convertView.getTag();
		}
		
		if (isShowCheck) {
			viewHorlder.isCheckImageView.setVisibility(View.VISIBLE);
		}else {
			viewHorlder.isCheckImageView.setVisibility(View.GONE);
		}
		
		// When isCheck is true every row gets duoxuan, and when it is false every row gets
		// duoxuana.
		if (isCheck) {
			viewHorlder.isCheckImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.duoxuan));
		}else {
			viewHorlder.isCheckImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.duoxuana));
		}
		
		
		
		viewHorlder.updateView(position);

		return convertView;
	}

	class ViewHorlder {
		 private ImageView isCheckImageView;
		 private TextView nameTextView;
		 private TextView phoneNumTextView;
		 private ImageView mesImageView;
		 
		public void updateView(int position) {
			
			nameTextView.setText(cursstomerList.get(position).getMember_name());
			
			if (!NormalUtil.isEmpty(cursstomerList.get(position).getMember_mobile())) {
				phoneNumTextView.setText(cursstomerList.get(position).getMember_mobile());
			}else {
				// Clearing to an empty string matters because a recycled row may still show
				// another customer's number.
				phoneNumTextView.setText("");
			}
			
			// A fresh listener is created on each bind and carries the current position.
			mesImageView.setOnClickListener(new MyOnClickListioner(position));
		}
	}
	
	class MyOnClickListioner implements View.OnClickListener{
		private int position = 0;
		public MyOnClickListioner(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			
			// The switch checks the tapped view's id, and only mesImageView leads on to setAMsg
			// with that customer's mobile.
			switch (v.getId()) {
			case R.id.mesImageView:
				context.setAMsg(cursstomerList.get(position).getMember_mobile());
				break;

			default:
				break;
			}
		}
	}

}
