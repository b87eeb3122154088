/*
 * Binds a list of goods models to rows that show a picture, name, unit price and a count, with add
 * and remove buttons. Each button click goes to a listener bound to that row's position. The
 * listener changes the model's count in place, after checking it against the stock parsed from the
 * model, and then reports the change to the owning StoreAndHomeActivity through updateCateView and
 * addAndDelGoods. Tapping the row's right area passes the goods id, count, name and stock to the
 * activity instead. The list is kept by reference, so counts set here are seen by whoever holds
 * it.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.MerchantCateItemListModel;
import com.callano.gaoyipinapp.ui.oto.StoreAndHomeActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;

public class StoreAndHomeRightCateAdapter extends BaseAdapter {

	/**
	 * Counts are written back into these models, and getCount reads the list's size on each call.
	 */
	private ArrayList<MerchantCateItemListModel> list;
	/**
	 * Typed as the concrete activity because click handling calls its addAndDelGoods,
	 * updateCateView and onRightListViewItemClick.
	 */
	private StoreAndHomeActivity context;

	public StoreAndHomeRightCateAdapter(StoreAndHomeActivity context,
			ArrayList<MerchantCateItemListModel> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row inflates and looks up its child views; a recycled row reuses the holder
		// stored as its tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_storeandhomerightcate, null);
			viewHolder = new ViewHolder();
			viewHolder.webImageView = (WebImageView) convertView
					.findViewById(R.id.webImageView);
			viewHolder.proNameTextView = (TextView) convertView
					.findViewById(R.id.proNameTextView);
			viewHolder.proPriceTextView = (TextView) convertView
					.findViewById(R.id.proPriceTextView);
			viewHolder.delImageView = (TextView) convertView
					.findViewById(R.id.delImageView);
			viewHolder.addImageView = (TextView) convertView
					.findViewById(R.id.addImageView);
			viewHolder.numEditText = (TextView) convertView
					.findViewById(R.id.numEditText);
			viewHolder.rightLayout = (RelativeLayout) convertView
					.findViewById(R.id.rightLayout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Always rebinds, because a recycled row still shows and listens for its previous
		// position.
		viewHolder.updateView(position);
		return convertView;
	}

	class ViewHolder {
		WebImageView webImageView;
		TextView delImageView;
		TextView proNameTextView;
		TextView proPriceTextView;
		TextView addImageView, numEditText;
		RelativeLayout rightLayout;

		public void updateView(int position) {
			proNameTextView.setText(list.get(position).getGoods_name());
			// New listeners are bound on each bind so that clicks act on the current position, not
			// the one the view first held.
			delImageView.setOnClickListener(new MyOnClickListener(position));
			addImageView.setOnClickListener(new MyOnClickListener(position));
			webImageView.setImageWithURL(context, list.get(position)
					.getGoods_pic(), R.drawable.default_100);
			proNameTextView.setText(list.get(position).getGoods_name());
			proPriceTextView.setText("￥" + list.get(position).getGoods_price()
					+ "/份");

			// 商品数量
			numEditText.setText("" + list.get(position).getItemNum());
			rightLayout.setOnClickListener(new MyOnClickListener(position));
		}
	}

	class MyOnClickListener implements OnClickListener {

		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// The count before this click; both add and remove start from the model's stored
			// value.
			int itemNum = list.get(position).getItemNum();
			switch (v.getId()) {
			case R.id.addImageView:

				// Stock that cannot be parsed as an integer stays 0 and is treated as out of
				// stock, so the add is refused.
				int num = 0;
				try {
					num = Integer.valueOf(list.get(position)
							.getGoods_storage());
				} catch (Exception e) {
				}
				if (num == 0) {
					Toast.makeText(context, "当前商品没有库存！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 数量+1
				itemNum += 1;
				// Example: stock 3 and a current count of 3 gives 4, which is over 3, so only a
				// toast shows and nothing changes.
				if (itemNum <= num) {
					updateItemNum(position, itemNum);
					context.addAndDelGoods(
							100,
							list.get(position));
				} else {
					Toast.makeText(context, "购买的数量不能超过商家库存！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.delImageView:
				// At zero the count is rewritten to 0 rather than going negative, and the activity
				// is still told, with 101.
				if (itemNum > 0) {
					// 数量-1
					itemNum -= 1;
					updateItemNum(position, itemNum);
				} else {
					Toast.makeText(context, "商品数量不能小于零！",
							Toast.LENGTH_SHORT).show();

					updateItemNum(position, 0);
				}
				// Code 100 is sent while the count stays above zero and 101 once it reaches zero;
				// for example, going from 1 to 0 sends 101.
				if (itemNum > 0) {
					context.addAndDelGoods(
							100,
							list.get(position));
				} else {
					context.addAndDelGoods(
							101,
							list.get(position));
				}

				break;
			case R.id.rightLayout:// 商品图片

				Integer goods_storage = 0;
				try {
					goods_storage = Integer.valueOf(list.get(position)
							.getGoods_storage());
				} catch (Exception e) {
				}
				// Passes the stock as its raw string along with the current count, and leaves the
				// row tap to the activity.
				context.onRightListViewItemClick(list.get(position)
						.getGoods_id(), list.get(position).getItemNum(), list
						.get(position).getGoods_name(), list.get(position)
						.getGoods_storage());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The one place that changes a count: it writes the model, then gives the activity the class
	 * id, goods id and new count so its category view can match.
	 */
	private void updateItemNum(int position, int itemNum) {
		list.get(position).setItemNum(itemNum);

		context.updateCateView(list.get(position).getClass_id(), list.get(
				position).getGoods_id(), itemNum);
	}
}
