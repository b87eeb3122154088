/*
 * Fills the points-exchange goods list of IntergralAreaActivity. Each row shows the picture, the
 * name, the points needed, any extra cash price and a struck-through ordinary price. getView
 * inflates a row only when no view is recycled and stores its widgets in a Holder; updateView then
 * rebinds every value and both click listeners for the given position. The exchange button's
 * intent carries a flag computed from the login state and the points in changeStatus, compared
 * with the goods' requirement. The value of getIsStopChange, parsed as a number greater than zero,
 * decides whether the button turns red and the stopped marker is hidden.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.IntergralChangeGoods;
import com.callano.gaoyipinapp.ui.home.IntergralAreaActivity;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.ui.member.ExchangeDetail;
import com.callano.gaoyipinapp.util.BFImageCache;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;

import java.util.List;

/**
 * Lists goods that can be exchanged for points in IntergralAreaActivity. Tapping the row opens
 * ProductInfoActivity for that goods id, the exchange button opens ExchangeDetail.
 */
public class MyLoginChangeIntergralAdapter extends BaseAdapter {
	private IntergralAreaActivity context;
	private List<IntergralChangeGoods> goodsArray;
	/**
	 * Points the user holds, kept as text and parsed with NormalUtil.stringToInt only when the
	 * exchange button is tapped.
	 */
	private String changeStatus;
	/**
	 * Fixed at construction; a later login changes nothing here until a new adapter is built.
	 */
	private boolean isLogin;

	private ImageLoader imageLoader;
	
	public MyLoginChangeIntergralAdapter(IntergralAreaActivity c,
			List<IntergralChangeGoods> array, String exchangeStatus,
			boolean loginFlag) {
		context = c;
		goodsArray = array;
		changeStatus = exchangeStatus;
		isLogin = loginFlag;
		// The cache is initialised before it is handed to the ImageLoader on the next line.
		BFImageCache.getInstance().initilize(context);
		imageLoader = new ImageLoader(SingleRequestQueue.getRequestQueue(context), BFImageCache.getInstance());
	}
	
	@Override
	public int getCount() {
		return goodsArray.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		final Holder holder;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.activity_intergral_conversion_item, null);
			holder.goodsImg = (NetworkImageView) view.findViewById(R.id.img_conversion_product);
			holder.stopChangeImg = (ImageView) view.findViewById(R.id.img_conversion_product_default);
			holder.goodsTitle = (TextView) view.findViewById(R.id.tv_intergral_goods_title);
			holder.jinbi = (TextView)view.findViewById(R.id.jinbi);
			// Set only when the row is inflated, so recycled rows keep this text and a later
			// change to context.jinBi does not reach them.
			holder.jinbi.setText(context.jinBi);
			
			holder.needsIntergral = (TextView) view.findViewById(R.id.tv_goods_need_intergral);
			holder.ordinaryPrice = (TextView) view.findViewById(R.id.tv_goods_ordinary_price);
			holder.toChangeGoods = (Button) view.findViewById(R.id.to_change_goods_by_intergral);
			// The layout's original button background is saved once, so it can be restored when a
			// reused row shows goods that cannot be exchanged.
			holder.defaultButtonBg = holder.toChangeGoods.getBackground();
			holder.layoutGroup = (RelativeLayout) view.findViewById(R.id.item_layout_group);
			holder.tv_goods_need_money = (TextView) view.findViewById(R.id.tv_goods_need_money);
			holder.tv_goods_need_money_hint = (TextView) view.findViewById(R.id.tv_goods_need_money_hint);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
        updateView(pos, view, holder);
        return view;
	}

	private void updateView(final int pos, View v, Holder hold) {
		// Default and error images are set before the URL, so a recycled row shows the placeholder
		// instead of the previous goods' picture while loading.
		hold.goodsImg.setDefaultImageResId(R.drawable.default_100);
		hold.goodsImg.setErrorImageResId(R.drawable.default_100);
		hold.goodsImg.setImageUrl(goodsArray.get(pos).getGoodsImageUrl(), imageLoader);
		hold.goodsTitle.setText(goodsArray.get(pos).getGoodsName());
		// A zero cash price means points only, and the money fields are hidden. Otherwise "+price"
		// is shown next to the points. A missing price (later pages carry none), "0" and "0.00" all
		// count as zero; non-numeric text throws.
		if(NormalUtil.isEmpty(goodsArray.get(pos).getIntegrate_price())||Double.parseDouble(goodsArray.get(pos).getIntegrate_price())==0.00){
			hold.needsIntergral.setText(goodsArray.get(pos).getNeedChangeIntergral());
			hold.tv_goods_need_money.setVisibility(8);
			hold.tv_goods_need_money_hint.setVisibility(8);
		}else{
			hold.tv_goods_need_money.setVisibility(0);
			hold.tv_goods_need_money_hint.setVisibility(0);
			hold.needsIntergral.setText(goodsArray.get(pos).getNeedChangeIntergral());
			hold.tv_goods_need_money.setText("+"+goodsArray.get(pos).getIntegrate_price());
		}
		
		
		hold.ordinaryPrice.setText("￥" + goodsArray.get(pos).getOrdinaryPrice());
		// ORing in the flag keeps the paint's other flags, and repeating it on a recycled row
		// changes nothing.
		hold.ordinaryPrice.getPaint().setFlags(hold.ordinaryPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		hold.toChangeGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ExchangeDetail.class);
				// The same goodsid extra is read by both ExchangeDetail and ProductInfoActivity.
				intent.putExtra("goodsid", goodsArray.get(pos).getGoodsId());
				// exchangeable: logged in with enough points
				intent.putExtra("ExchangeStatus", isLogin && NormalUtil.stringToInt(changeStatus)
						>= NormalUtil.stringToInt(goodsArray.get(pos).getNeedChangeIntergral()));
				context.startActivity(intent);
			}
		});
		hold.layoutGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductInfoActivity.class);
				intent.putExtra("goodsid", goodsArray.get(pos).getGoodsId());
				context.startActivity(intent);
			}
		});
		
		// An empty value leaves this at 0, which takes the stopped branch; non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		int goodsStroge = 0;
		if (!NormalUtil.isEmpty(goodsArray.get(pos).getIsStopChange())) {
			goodsStroge = Integer.parseInt(goodsArray.get(pos).getIsStopChange());
		}
		if (goodsStroge > 0) {
			hold.stopChangeImg.setVisibility(View.GONE);
			// Only this branch styles the button red; a value of "3", for example, lands here and
			// hides the stopped marker.
			hold.toChangeGoods.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_login_in_button_red));
			hold.toChangeGoods.setClickable(true);
		} else {
			hold.stopChangeImg.setVisibility(View.VISIBLE);
			hold.toChangeGoods.setBackgroundDrawable(hold.defaultButtonBg);
		}
	}
	
	/**
	 * One holder exists per inflated row and is stored in the view's tag; defaultButtonBg is its
	 * only field that holds a drawable rather than a widget.
	 */
	private class Holder {
		private NetworkImageView goodsImg;
		private ImageView stopChangeImg;
		private TextView goodsTitle;
		private TextView jinbi;
		private TextView needsIntergral;
		private TextView tv_goods_need_money;
		private TextView tv_goods_need_money_hint;
		private TextView ordinaryPrice;
		private Button toChangeGoods;
		private android.graphics.drawable.Drawable defaultButtonBg;
		private RelativeLayout layoutGroup;
	}

}
