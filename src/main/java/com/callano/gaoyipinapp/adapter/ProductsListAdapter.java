/*
 * Turns ProductsListModel items into product rows showing an image, title, price, store, a
 * struck-through market price and two badge icons. getView inflates adapter_collectproduct only
 * when no view is recycled, and caches the views in CateHolder through setTag. It then rebinds
 * every field on each call. Each badge is set either shown or hidden in every case, so a recycled
 * row cannot keep the previous item's badge.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.ProductsListModel;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

public class ProductsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null: getCount, getItem and getView index it directly.
     */
    private List<ProductsListModel> list;

    public ProductsListAdapter(Context context,List<ProductsListModel> list) {
        this.context = context;
        this.list=list;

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

        CateHolder cateHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_collectproduct, null);
            cateHolder =new CateHolder();
            cateHolder.webImageView = (WebImageView)convertView.findViewById(R.id.webImageView);
            cateHolder.collect_title = (TextView)convertView.findViewById(R.id.collect_title);
            cateHolder.collect_price = (TextView)convertView.findViewById(R.id.collect_price);
            cateHolder.collect_store = (TextView)convertView.findViewById(R.id.collect_store);
            cateHolder.marketPrice=(TextView)convertView.findViewById(R.id.marketPrice);
            cateHolder.intergralImage = (ImageView) convertView.findViewById(R.id.intergralImage);
            cateHolder.distributeImage =(ImageView) convertView.findViewById(R.id.distributeImage);
            convertView.setTag(cateHolder);
        }else{
            cateHolder = (CateHolder) convertView.getTag();
        }
        // The empty-string prefix turns the URL into a String, so a null URL is passed as the text
        // null rather than as a null reference.
        cateHolder.webImageView.setImageWithURL(context,""+list.get(position).getGoods_image_url(),R.drawable.default_100);
        cateHolder.collect_title.setText(""+list.get(position).getGoods_name());
        cateHolder.collect_price.setText("￥"+list.get(position).getGoods_price());
        // The integral badge shows for any value other than "0", including null. The distribute
        // badge below shows only for exactly "1".
        if(!"0".equals(list.get(position).getIs_integrate_goods())){
        		cateHolder. intergralImage.setVisibility(View.VISIBLE);							
			}else{
				 cateHolder. intergralImage.setVisibility(View.GONE);
			}
        // 1 为分销商品
        if("1".equals(list.get(position).getIs_distribute())){
        	cateHolder.distributeImage.setVisibility(View.VISIBLE);
        }else{
        	cateHolder.distributeImage.setVisibility(View.GONE);
        }
        cateHolder.collect_store.setText(""+list.get(position).getStore_name());
        cateHolder.marketPrice.setText("￥"+list.get(position).getGoods_marketprice());
        //添加删除线
        cateHolder.marketPrice.getPaint().setFlags(cateHolder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }
 /**
     * 商品列表的 holder
     */
    class CateHolder {
        private WebImageView webImageView;//图片的内容
        private TextView collect_title;//标题
        private TextView collect_price;//价格
        private TextView collect_store;//商铺的名称
        private TextView marketPrice;//市场价格
        private ImageView intergralImage;
        private ImageView distributeImage; //分销标示
    }
}
