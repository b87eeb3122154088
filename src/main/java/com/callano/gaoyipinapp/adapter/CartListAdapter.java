/*
 * Shows the cart as one row per store group. Each row holds a nested list bound to a fresh
 * CartListSecondAdapter for that group's items, a store name taken from the group's first item,
 * and a group checkbox. Tapping the group button flips the group's check flag, redraws the box
 * from preloaded bitmaps, asks the nested adapter to redraw and has the activity recompute the
 * total. Tapping a nested row opens the product page for that item's goods id. The group checkbox
 * view is handed to the nested adapter so item taps can redraw it as well.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.CartItemModel;
import com.callano.gaoyipinapp.model.CartListModel;
import com.callano.gaoyipinapp.ui.frame.CartListActivity;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.weidget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CartListAdapter extends BaseAdapter {
	/**
	 * 购物车的ListAdapter
	 */
	private CartListActivity context;
	private List<CartItemModel> datalist;
	/**
	 * Each holder is added once, the first time getView hands it out. Since row views are
	 * recycled, its size follows the number of inflated rows, not the number of groups.
	 */
	public List<Holder> hldList;

	/**
	 * Checked (bmp2) and unchecked (bmp1) box images, decoded once here and reused by the group
	 * click handler.
	 */
	private Bitmap bmp2;
	private Bitmap bmp1;

	public CartListAdapter(CartListActivity context, List<CartItemModel> data) {
		this.context = context;
		this.datalist = data;
		hldList = new ArrayList<Holder>();
		// 初始化 复选框图片
		BitmapFactory.Options opts1 = new BitmapFactory.Options();
		// A sample size of 1 decodes the image at full resolution.
		opts1.inSampleSize = 1;
		bmp2 = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.cartchecked, opts1);
		bmp1 = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.cartcheck, opts1);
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
	public View getView(final int pos, View view, ViewGroup parent) {
		Holder holder;
		// Only a new row inflates the layout and looks up its views. A recycled row reuses the
		// holder stored in its tag, so updateView must reset every view it touches.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_cart_list_include_second_list, null);
			holder = new Holder();
			holder.secondListView = (MyListView) view
					.findViewById(R.id.cart_pro_second_list);
			holder.selectBtn = (LinearLayout) view
					.findViewById(R.id.btn_select_each_stroe_pro);
			holder.storeName = (TextView) view
					.findViewById(R.id.text_stroe_name);
			holder.selectImg = (ImageView) view
					.findViewById(R.id.img_select_each_stroe_pro);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		updateView(holder, pos, view);
		if (!hldList.contains(holder)) {
			hldList.add(holder);
		}
		Log.i("Application", "hldlist.size:" + hldList.size());
		return view;
	}

	private void updateView(final Holder holder, final int pos, View view) {
		// A new nested adapter is built on each bind, so it starts with an empty holder list of
		// its own. The group position and the group checkbox go with it.
		final CartListSecondAdapter secondAdapter = new CartListSecondAdapter(
				context, datalist.get(pos), pos, holder.selectImg);
		if (secondAdapter != null && holder.secondListView != null) {
			// The store name comes from the group's first item. A group with an empty item list
			// shows no name.
			if (datalist.get(pos).getCartList().size() > 0) {
				holder.storeName.setText(datalist.get(pos).getCartList().get(0)
						.getStore_name());
			} else {
				holder.storeName.setText("");
			}
			holder.secondListView.setAdapter(secondAdapter);
		}
		// 初始化 复选框图片
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		Bitmap bmp;
		if (datalist.get(pos).isCheck()) {
			bmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.cartchecked, opts);
			holder.selectImg.setImageBitmap(bmp);
		} else {
			bmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.cartcheck, opts);
			holder.selectImg.setImageBitmap(bmp);
		}
		holder.selectImg.setTag(R.drawable.cartcheck);
		holder.selectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read back after setting, so the image follows whatever the model
				// stores.
				boolean state = datalist.get(pos).isCheck();
				datalist.get(pos).setCheck(!state);
				state = datalist.get(pos).isCheck();
				holder.selectImg.setImageBitmap(state ? bmp2 : bmp1);
				// The nested rows redraw from their own models' check flags before the activity
				// recomputes the price.
				secondAdapter.notifyDataSetChanged();
				context.CalculatePrice();
			}
		});
		holder.secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos2,
					long arg3) {
				Intent i = new Intent(context, ProductInfoActivity.class);
				// pos picks the store group and pos2 the item inside it; e.g. pos 1 and pos2 0
				// send the goods id of the second group's first item.
				i.putExtra("goodsid", datalist.get(pos).getCartList()
						.get(pos2).getGoods_id());
				context.startActivity(i);
			}
		});
	}

	public class Holder {
		private MyListView secondListView;
		public LinearLayout selectBtn;
		private TextView storeName;
		public ImageView selectImg;
	}
}
