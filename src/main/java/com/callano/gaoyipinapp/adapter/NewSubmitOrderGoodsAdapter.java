/*
 * Builds one row per shop on the order submission screen. Each row shows the shop name, a freight
 * label, a subtotal of freight plus goods total, the item count, an editable note, and a nested
 * list of that shop's goods. The rows come from an Object array whose elements are cast to
 * OrderSubmitShopModel. The notes live in a parallel String array at the same index; the adapter
 * writes into that array as the user types, so the caller, who holds the same array reference,
 * sees each edit.
 */
package com.callano.gaoyipinapp.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.model.OrderSubmitShopModel;
import com.callano.gaoyipinapp.ui.home.NewSubmitOrderActivity;
import com.callano.gaoyipinapp.weidget.MyListView;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

/**
 * 新的下单页面adapter
 */
public class NewSubmitOrderGoodsAdapter extends BaseAdapter{

	private NewSubmitOrderActivity context;
	/**
	 * Every element is cast to OrderSubmitShopModel in getView, so it must hold only that type.
	 */
	private Object[] obj = null;

	public NewSubmitOrderGoodsAdapter(NewSubmitOrderActivity context,Object[] obj,String[] descArrList){
		this.context = context;
		this.obj = obj;
		this.descArrList=descArrList;
	}
	

	/**
	 * Must be at least as long as obj, because getView reads and writes descArrList[position] for
	 * every shop row.
	 */
	private String[] descArrList;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_submit_order, null);
			
			viewHolder.tv_dingdan_yunfei = (TextView) convertView.findViewById(R.id.tv_dingdan_yunfei);
			viewHolder.tv_subtotal_price = (TextView) convertView.findViewById(R.id.tv_subtotal_price);
			viewHolder.dingdan_shangpumingcheng = (TextView) convertView.findViewById(R.id.dingdan_shangpumingcheng);
			viewHolder.tv_Goodssum = (TextView) convertView.findViewById(R.id.tv_Goodssum);
			viewHolder.et_order_descri = (EditText) convertView.findViewById(R.id.et_order_descri);
			viewHolder.mlv_order_goods = (MyListView) convertView.findViewById(R.id.mlv_order_goods);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The old watcher is detached before setText because a recycled row still carries a
		// watcher bound to its previous position; without this, setText would overwrite that other
		// shop's note with this row's text.
		if (viewHolder.watcher != null) {
			viewHolder.et_order_descri.removeTextChangedListener(viewHolder.watcher);
		}
		viewHolder.et_order_descri.setText(descArrList[position]);
		// The watcher captures this row's position and stores the whole current text on every
		// change, so the note survives scrolling and rebinding.
		viewHolder.watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				descArrList[position] = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		viewHolder.et_order_descri.addTextChangedListener(viewHolder.watcher);
		final OrderSubmitShopModel ss = (OrderSubmitShopModel) obj[position];
		
		// Only when getFreight() is "1" does the amount matter. An unparsable amount falls back to
		// 0, and anything under 0.01 counts as free: "0.00" gives 免运费, while "12" gives "快递：12元".
		if ("1".equals(ss.getFreight())){
			double tempFee = 0;
			try {
				tempFee = Double.valueOf( ss.getFrMoney());
			} catch (Exception e) {
			}
			
			if (tempFee<0.01) {
				viewHolder.tv_dingdan_yunfei.setText("免运费");
			}
			else {
				viewHolder.tv_dingdan_yunfei.setText("快递："+ss.getFrMoney()+"元");
			}
		}
		else {
			viewHolder.tv_dingdan_yunfei.setText("快递 免运费");
		}
		//计算价格
		double douft = 0,dougt = 0;
		// Both parses share one try, so a failure stops the block and any part not yet parsed
		// stays 0. For example, a freight of "8" and a goods total of "100" give 108.0, which is
		// shown as "￥108.0".
		try {
			if ("1".equals(ss.getFreight())){
				douft = Double.parseDouble(ss.getFrMoney());
			}
			else {
				douft = 0;
			}
			
			dougt = Double.parseDouble(ss.getStore_goods_total());
		} catch (Exception e) {
			Log.i("Application", "计算订单价格出错");
		}
		
		double store_goods_total = douft+dougt;
		viewHolder.tv_subtotal_price.setText("￥"+store_goods_total);
		viewHolder.dingdan_shangpumingcheng.setText(ss.getStore_name());
		viewHolder.tv_Goodssum.setText("共"+ss.getStore_goods_num()+"件商品，小计：");
		final List<OrderSubmitGoodsModel> lt =ss.getGoods_list();
		if (lt!=null&&lt.size()>0) {
			// A new anonymous adapter is created on every bind; it captures lt, so the nested rows
			// always reflect this shop's goods list.
			viewHolder.mlv_order_goods.setAdapter(new BaseAdapter() {
				
				
				class GoodsItemHolder{
					WebImageView wiv_goods_picurl; 
					TextView tv_goods_title;
					TextView tv_spec_content;
					TextView tv_goods_price;
					TextView tv_goods_selectNum;
					
				}
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					GoodsItemHolder holder=null;
					if (null == convertView) {
						holder = new GoodsItemHolder();
						convertView = LayoutInflater.from(context).inflate(R.layout.adapter_submit_order_product, null);
						holder.wiv_goods_picurl = (WebImageView) convertView.findViewById(R.id.wiv_goods_picurl);
						holder.tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
						holder.tv_spec_content = (TextView) convertView.findViewById(R.id.tv_spec_content);
						holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
						holder.tv_goods_selectNum = (TextView) convertView.findViewById(R.id.tv_goods_selectNum);
						convertView.setTag(holder);
					}else {
						holder = (GoodsItemHolder) convertView.getTag();
					}
					
					holder.wiv_goods_picurl.setImageWithURL(context, lt.get(position).getGoods_image_url(), R.drawable.default_100);
					holder.tv_goods_title.setText(lt.get(position).getGoods_name());
					holder.tv_spec_content.setText(lt.get(position).getGoods_spec());
					holder.tv_goods_price.setText("￥"+lt.get(position).getGoods_price());
					holder.tv_goods_selectNum.setText("×"+lt.get(position).getGoods_num());
					return convertView;
				}
				
				@Override
				public long getItemId(int arg0) {
					return 0;
				}
				@Override
				public Object getItem(int arg0) {
					return lt.get(arg0);
				}
				
				@Override
				public int getCount() {
					// The null guard is redundant with the outer check, which already requires a
					// non-empty lt before this adapter exists.
					return (lt==null?0:lt.size());
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Caches the row's views together with the watcher currently attached to its note field, so
	 * that watcher can be detached when the row is reused.
	 */
	class ViewHolder {
		
		TextView tv_dingdan_yunfei;
		TextView tv_subtotal_price;
		TextView dingdan_shangpumingcheng;
		TextView tv_Goodssum;
		EditText et_order_descri;
		MyListView mlv_order_goods;
		TextWatcher watcher;
		
		
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public Object getItem(int arg0) {
		return obj[arg0];
	}
	
	@Override
	public int getCount() {
		// A null array yields zero rows instead of a NullPointerException.
		return (null==obj?0:obj.length);
	}
	
}
