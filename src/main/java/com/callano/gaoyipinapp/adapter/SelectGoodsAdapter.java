/*
 * Lists goods with an image, title, stock, sale price and a per-item profit, in which only the
 * amount is rendered in red through Html. The isShowCheck flag switches multi-select mode: the
 * check icon is shown and the add icon stops opening the activity's update dialog. Toggling a
 * row's check area flips the model's flag and icon, then tells the activity whether all items are
 * now checked. Each model also keeps a reference to the check icon last bound for it.
 */
package com.callano.gaoyipinapp.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.SelectGoodsManagerActivity;
import com.callano.gaoyipinapp.model.SelectGoodsModel;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;

public class SelectGoodsAdapter extends BaseAdapter {
	private SelectGoodsManagerActivity context;
	private ArrayList<SelectGoodsModel> selectGoodsList;
	/**
	 * Defaults to false. The setter does not refresh any rows, so the caller has to notify the
	 * adapter for the change to show.
	 */
	private boolean isShowCheck = false;

	public SelectGoodsAdapter(SelectGoodsManagerActivity context,
			ArrayList<SelectGoodsModel> selectGoodsList) {
		this.context = context;
		this.selectGoodsList = selectGoodsList;
	}

	@Override
	public int getCount() {
		return selectGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return selectGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isShowCheck() {
		return isShowCheck;
	}

	public void setShowCheck(boolean isShowCheck) {
		this.isShowCheck = isShowCheck;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_selectgoods, null);
			viewHolder = new ViewHolder();
			viewHolder.isCheckedImageView = (ImageView) convertView
					.findViewById(R.id.isCheckedImageView);
			viewHolder.webImageView = (WebImageView) convertView
					.findViewById(R.id.webImageView);
			viewHolder.goodsTitleTextView = (TextView) convertView
					.findViewById(R.id.goodsTitleTextView);
			viewHolder.goodsNumTextView = (TextView) convertView
					.findViewById(R.id.goodsNumTextView);
			viewHolder.salePriceTextView = (TextView) convertView
					.findViewById(R.id.salePriceTextView);
			viewHolder.myFeeTextView = (TextView) convertView
					.findViewById(R.id.myFeeTextView);
			viewHolder.addImageView = (ImageView) convertView
					.findViewById(R.id.addImageView);
			viewHolder.checkedLayout = (LinearLayout)convertView.findViewById(R.id.checkedLayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.updateView(position);
		return convertView;
	}

	public class ViewHolder {
		private ImageView isCheckedImageView;
		private WebImageView webImageView;
		private TextView goodsTitleTextView;
		private TextView goodsNumTextView;
		private TextView salePriceTextView;
		private TextView myFeeTextView;
		private ImageView addImageView;
		private LinearLayout checkedLayout;

		public void updateView(int position) {
			// Visibility is set in both directions because recycled rows keep the state from their
			// last bind.
			if (isShowCheck) {
				isCheckedImageView.setVisibility(View.VISIBLE);
			} else {
				isCheckedImageView.setVisibility(View.GONE);
			}
			if(selectGoodsList.get(position).isChecked()){
				isCheckedImageView.setImageResource(R.drawable.duoxuan);
			}else{
				isCheckedImageView.setImageResource(R.drawable.duoxuana);
			}
			checkedLayout.setOnClickListener(new MyOnclickListioner(position));
			// After recycling, the same icon may later be bound to another model, so a model's
			// stored reference points to whichever row last showed it.
			selectGoodsList.get(position).setIsCheckedImageView(
					isCheckedImageView);
			webImageView
					.setImageWithURL(context, ""
							+ selectGoodsList.get(position).getGoods_image(),
							R.drawable.default_100);
			goodsTitleTextView.setText(""
					+ selectGoodsList.get(position).getGoods_name());
			goodsNumTextView.setText("库存 : "
					+ selectGoodsList.get(position).getGoods_storage());
			salePriceTextView.setText("  售价:￥"
					+ selectGoodsList.get(position).getGoods_price());
			// A profit of 3.5 renders as "利润：￥3.5/件", with only "￥3.5" inside the red font tag.
			myFeeTextView.setText(Html.fromHtml("利润："
					+ "<font color='#CE1817'>" + "￥"
					+ selectGoodsList.get(position).getProfit() + "</font>"
					+ "/件"));
			addImageView.setOnClickListener(new MyOnclickListioner(position));
		}

		public class MyOnclickListioner implements View.OnClickListener {
			private int position;

			public MyOnclickListioner(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// One listener class serves both the add icon and the check area, branching on the
				// id of the clicked view.
				switch (v.getId()) {
				case R.id.addImageView:
					// The goods common id and the literal "danxuan" go to the activity's dialog,
					// and only when not in check mode.
					if (!isShowCheck) {
						context.showUpdateDialog(selectGoodsList.get(position)
								.getGoods_commonid(), "danxuan");
					}
					break;
				case R.id.checkedLayout:
					// Unchecking an item always clears the activity's all-checked state without
					// scanning the list. Checking calls initAllCheck, since that item may have
					// completed the set.
					if (selectGoodsList.get(position).isChecked()) {
						isCheckedImageView.setImageResource(R.drawable.duoxuana);
						selectGoodsList.get(position)
								.setChecked(false);
						context.setAllCheckImage(false);
					} else {
						isCheckedImageView.setImageResource(R.drawable.duoxuan);
						selectGoodsList.get(position)
								.setChecked(true);
						initAllCheck();
					}
					break;
				}
			}
		}
	}

	/**
	 * Reports true only if every model is checked, stopping at the first unchecked one; an empty
	 * list gives true. For example, with three items where the second is unchecked, it reports
	 * false.
	 */
	private void initAllCheck() {
		boolean isAllCheck = true;
		for (SelectGoodsModel selectGoodsModel : selectGoodsList) {
			if (!selectGoodsModel.isChecked()) {
				isAllCheck = false;
				break;
			}
		}
		context.setAllCheckImage(isAllCheck);
	}
}
