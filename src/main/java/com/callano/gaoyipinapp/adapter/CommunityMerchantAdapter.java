/*
 * Fills a list of community merchants, each row with a logo, name, address, star rating,
 * recommended badge and phone area. getView reuses a ViewHolder stored in the row tag and hands
 * off to updateView, which reads the MerChantModel at that position. Tapping the phone area opens
 * a MyAlertDialog asking whether to call, and only one of its two buttons goes on to
 * NormalUtil.startTelPhone with the merchant's telephone.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.MerChantModel;
import com.callano.gaoyipinapp.ui.oto.CommunityMerchantActivity;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;

/**
 * 社区商家
 *
 */
public class CommunityMerchantAdapter extends BaseAdapter {

	/**
	 * Serves as the inflater context and as the owner of the confirmation dialog and the phone
	 * call.
	 */
	private CommunityMerchantActivity context;
	private ArrayList<MerChantModel> communityMerchantList;

	public CommunityMerchantAdapter(CommunityMerchantActivity context,
			ArrayList<MerChantModel> communityMerchantList) {
		this.context = context;
		this.communityMerchantList = communityMerchantList;
	}

	@Override
	public int getCount() {
		return communityMerchantList.size();
	}

	@Override
	public Object getItem(int position) {
		return communityMerchantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it does not follow a merchant if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_communitymerchant, null);
			viewHolder = new ViewHolder();
			viewHolder.webImageView = (WebImageView) convertView
					.findViewById(R.id.webImageView);
			viewHolder.merchantNameTextView = (TextView) convertView
					.findViewById(R.id.merchantNameTextView);
			viewHolder.addressTextView = (TextView) convertView
					.findViewById(R.id.addressTextView);
			viewHolder.phoneImageView = (LinearLayout) convertView
					.findViewById(R.id.phoneImageView);
			viewHolder.recommondImageView = (ImageView) convertView
					.findViewById(R.id.recommondImageView);
			viewHolder.merchantRatingBar = (RatingBar) convertView
					.findViewById(R.id.merchantRatingBar);

			convertView.setTag(viewHolder);
		} else {
			// Recycled rows reuse the cached holder, so every view must be fully reset in
			// updateView.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.updateView(position);

		return convertView;
	}

	class ViewHolder {
		WebImageView webImageView;
		TextView merchantNameTextView;
		TextView addressTextView;
		LinearLayout phoneImageView;
		ImageView recommondImageView;
		RatingBar merchantRatingBar;

		public void updateView(final int position) {
			// The "" prefix makes a null logo URL, name or address the text "null".
			webImageView.setImageWithURL(context, ""
					+ communityMerchantList.get(position).getLogo(),
					R.drawable.default_100);
			merchantNameTextView.setText(""
					+ communityMerchantList.get(position).getStore_name());
			addressTextView.setText(""
					+ communityMerchantList.get(position).getAddress());
			// The score starts at 0 and stays 0 if parsing fails: "4.5" gives a rating of 4.5,
			// while null, empty or non-numeric text throws inside Float.valueOf and the exception
			// is swallowed by the catch.
			float store_score = 0;
			try {
				store_score = Float.valueOf(communityMerchantList
						.get(position).getStore_score());
			} catch (Exception e) {}
			
			merchantRatingBar.setRating(store_score);

			// The badge shows only for exactly "1", and both branches set visibility so a recycled
			// row does not keep its old state.
			if ("1".equals(communityMerchantList.get(position).getStore_recommend())) {
				recommondImageView.setVisibility(View.VISIBLE);
			} else {
				recommondImageView.setVisibility(View.GONE);
			}

			// A new listener is set on each bind so the dialog uses the position bound now;
			// position is final so the nested listeners can read it.
			phoneImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// md is final so the button listeners below can dismiss it; the dialog's
					// contentTv view is hidden, leaving only the title.
					final MyAlertDialog md = new MyAlertDialog(context);
					md.setTitle("是否拨打电话");
					((TextView) md.findViewById(R.id.contentTv))
							.setVisibility(View.GONE);
					// The button set through setConfirmText is labelled 取消 and only closes the
					// dialog.
					md.setConfirmText("取消").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									md.dismiss();

								}
							});

					// The button set through setCancelText is labelled 确定; it dismisses the dialog
					// first and then dials the telephone of the merchant at this position.
					md.setCancelText("确定").setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									md.dismiss();
									NormalUtil.startTelPhone(context,
											communityMerchantList
													.get(position).getTelephone());
								}
							});

					md.show();
				}
			});

		}
	}
}
