/*
 * Backs the distributor's goods-management list, where each row shows one GoodsManagerModel and
 * offers purchase, delete, list/delist and share actions. Rows read shared state from the owning
 * GoodsManagerActivity: its status ("1" listed, "2" delisted), its isShow multi-select mode and
 * its key. They write selection and panel-open flags back into the models, so a recycled view
 * redraws with the same state. Delete and list/delist requests pass through a confirmation dialog
 * before their parameters reach the activity's getData. Selection changes report an all-selected
 * flag through setAllCheckImage.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.GoodsManagerActivity;
import com.callano.gaoyipin.ui.distribution.PurchaseActivity;
import com.callano.gaoyipinapp.model.GoodsManagerModel;
import com.callano.gaoyipinapp.ui.home.ProductInfoActivity;
import com.callano.gaoyipinapp.util.DistributeMyAlertDialog;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The constructor keeps the caller's list itself rather than a copy, so the select and show flags
 * written here land on the same model objects the activity holds.
 */
public class GoodsManagerAdapter extends BaseAdapter {
    private ArrayList<GoodsManagerModel> arrayList;
    private GoodsManagerActivity context;
    public GoodsManagerAdapter(GoodsManagerActivity context,ArrayList<GoodsManagerModel> arrayList){
        this.arrayList = arrayList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but is used only when a view is inflated. For a
        // recycled view it is replaced by the holder stored in that view's tag, whose widget
        // references belong to that view.
        ViewHorlder h = new ViewHorlder();
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.sales_undercarriage_item, null);
            h.tv_goods_name = (TextView)convertView.findViewById(R.id.tv_goods_name);
            h.tv_goods_stock = (TextView)convertView.findViewById(R.id.tv_goods_stock);
            h.tv_goods_distribution_price = (TextView)convertView.findViewById(R.id.tv_goods_distribution_price);
            h.tv_goods_profit = (TextView)convertView.findViewById(R.id.tv_goods_profit);
            h.goods_image = (WebImageView)convertView.findViewById(R.id.goods_image);
            h.set_btn_a = (ImageView)convertView.findViewById(R.id.set_btn_a);
            h.set_btn_b = (ImageView)convertView.findViewById(R.id.set_btn_b);

            h.btn_goods_select = (LinearLayout)convertView.findViewById(R.id.btn_goods_select);
            h.btn_goods_delete = (LinearLayout)convertView.findViewById(R.id.btn_goods_delete);
            h.btn_goods_undercarriage = (LinearLayout)convertView.findViewById(R.id.btn_goods_undercarriage);
            h.btn_goods_share = (LinearLayout)convertView.findViewById(R.id.btn_goods_share);
            h.ly_check = (LinearLayout)convertView.findViewById(R.id.ly_check);
            h.goods_set = (LinearLayout)convertView.findViewById(R.id.goods_set);
            h.goods_message =(RelativeLayout)convertView.findViewById(R.id.goods_message);
            h.iv_check = (ImageView)convertView.findViewById(R.id.iv_check);

            h.tv_on_off_line = (TextView)convertView.findViewById(R.id.tv_on_off_line);
            h.iv_on_off_line = (ImageView)convertView.findViewById(R.id.iv_on_off_line);

            convertView.setTag(h);
        }else{
            h = (ViewHorlder)convertView.getTag();
        }
        // Every call refills all fields and rebinds all listeners for this position, because a
        // recycled view still carries the previous row's data and captured position.
        h.updateView(position);

         return convertView;
    }
    private class ViewHorlder {
        private TextView tv_goods_name;
        private TextView tv_goods_stock;
        private TextView tv_goods_distribution_price;
        private TextView tv_goods_profit;
        private WebImageView goods_image;
        private LinearLayout btn_goods_select;
        private LinearLayout btn_goods_delete;
        private LinearLayout btn_goods_undercarriage;
        private LinearLayout btn_goods_share;
        private LinearLayout goods_set;
        private RelativeLayout goods_message;
        private LinearLayout ly_check;
        private ImageView iv_check;

        private ImageView set_btn_a;
        private ImageView set_btn_b;
        private TextView tv_on_off_line;
        private ImageView iv_on_off_line;
        public void updateView(final int position){
            btn_goods_select.setOnClickListener(new MyOnClickListener(position));
            // This listener is replaced later in this method by the anonymous one set on iv_check,
            // and MyOnClickListener has no case for iv_check. A click on the checkbox therefore
            // toggles selection.
            iv_check.setOnClickListener(new MyOnClickListener(position));
            btn_goods_delete.setOnClickListener(new MyOnClickListener(position));
            btn_goods_undercarriage.setOnClickListener(new MyOnClickListener(position));
            btn_goods_share.setOnClickListener(new MyOnClickListener(position));
            tv_goods_name.setText(arrayList.get(position).getGoods_name());
            goods_image.setImageWithURL(context,arrayList.get(position).getGoods_image_url(), R.drawable.default_100);
            tv_goods_stock.setText("库存 : "+arrayList.get(position).getGoods_storage());
            tv_goods_distribution_price.setText("￥"+arrayList.get(position).getGoods_price());
            tv_goods_profit.setText(" 利润 :"+arrayList.get(position).getProfit()+"/件");

            // The label names the opposite of the current list. In the delisted list ("2") it
            // reads 上架 (put on sale); otherwise it reads 下架 (take off sale).
            if("2".equals(context.status)){
                tv_on_off_line.setText("上架");
                iv_on_off_line.setImageResource(R.drawable.goods_up);
            }else{
                tv_on_off_line.setText("下架");
                iv_on_off_line.setImageResource(R.drawable.goods_down);
            }
            // In the activity's multi-select mode both panel toggles are disabled and the checkbox
            // shows this model's selection. Outside that mode the checkbox and its container are
            // hidden.
            if (context.isShow) {
                set_btn_a.setEnabled(false);
                set_btn_b.setEnabled(false);
                ly_check.setVisibility(View.VISIBLE);
                iv_check.setVisibility(View.VISIBLE);
                if(arrayList.get(position).isSelect()){
                    iv_check.setImageResource(R.drawable.duoxuan);
                }else{
                    iv_check.setImageResource(R.drawable.duoxuana);
                }
            }else{
                set_btn_a.setEnabled(true);
                set_btn_b.setEnabled(true);
                ly_check.setVisibility(View.GONE);
                iv_check.setVisibility(View.GONE);
            }

            // The per-model isShow flag chooses between the action panel (goods_set) and the info
            // panel (goods_message). set_btn_b is visible only while the panel is open, and
            // set_btn_a only while it is closed. Keeping the flag in the model keeps an opened
            // panel open when the view is recycled and redrawn.
            if (arrayList.get(position).isShow()) {
                goods_set.setVisibility(View.VISIBLE);
                goods_message.setVisibility(View.GONE);
                set_btn_a.setVisibility(View.GONE);
                set_btn_b.setVisibility(View.VISIBLE);
                arrayList.get(position).setShow(true);
            } else {
                goods_message.setVisibility(View.VISIBLE);
                goods_set.setVisibility(View.GONE);
                set_btn_a.setVisibility(View.VISIBLE);
                set_btn_b.setVisibility(View.GONE);
                arrayList.get(position).setShow(false);
            }
            // The toggle reads goods_set's current visibility rather than the model, then copies
            // the result into the model's isShow so later redraws agree with what is on screen.
            set_btn_a.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (goods_set.getVisibility() == View.GONE) {
                        goods_set.setVisibility(View.VISIBLE);
                        set_btn_a.setVisibility(View.GONE);
                        set_btn_b.setVisibility(View.VISIBLE);
                        goods_message.setVisibility(View.GONE);
                        arrayList.get(position).setShow(true);
                    } else {
                        goods_set.setVisibility(View.GONE);
                        goods_message.setVisibility(View.VISIBLE);
                        set_btn_a.setVisibility(View.VISIBLE);
                        set_btn_b.setVisibility(View.GONE);
                        arrayList.get(position).setShow(false);
                    }
                }

            });
            // This is the same toggle as set_btn_a. Only one of the two buttons is visible at a
            // time, so whichever is showing opens or closes the panel.
            set_btn_b.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (goods_set.getVisibility() == View.GONE) {
                        goods_message.setVisibility(View.GONE);
                        goods_set.setVisibility(View.VISIBLE);
                        set_btn_a.setVisibility(View.GONE);
                        set_btn_b.setVisibility(View.VISIBLE);
                        arrayList.get(position).setShow(true);
                    } else {
                        goods_message.setVisibility(View.VISIBLE);
                        goods_set.setVisibility(View.GONE);
                        set_btn_a.setVisibility(View.VISIBLE);
                        set_btn_b.setVisibility(View.GONE);
                        arrayList.get(position).setShow(false);
                    }
                }

            });
            iv_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips this model's select flag, then updates the activity's select-all
                    // image. A newly selected row triggers a full scan in initAllCheck; a
                    // deselected row means not all rows are selected, so false is sent without
                    // scanning.
                    arrayList.get(position).setSelect(!arrayList.get(position).isSelect());
                    if(arrayList.get(position).isSelect()){
                        iv_check.setImageResource(R.drawable.duoxuan);
                        initAllCheck();
                    }else{
                        iv_check.setImageResource(R.drawable.duoxuana);
                        context.setAllCheckImage(false);
                    }
                }
                });
        }
    }
    /**
     * Dispatches the row's action buttons by view id. It keeps the row position, so the item's
     * goods_commonid and the activity's key and status are read at click time.
     */
    private class MyOnClickListener implements View.OnClickListener{
        private int position;
        public MyOnClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_goods_select:
                  // Buying from the delisted list first warns that no discount applies. If the
                  // user confirms, ProductInfoActivity opens with a distribution_flag extra; from
                  // any other list the tap goes straight to PurchaseActivity.
                  if("2".equals(context.status)){
                        toGoodsInfoDialog("您采购的商品已下架，\n如果继续采购将没有优惠，\n是否继续？",arrayList.get(position).getGoods_commonid());
                  }else{
                         Intent intent = new Intent(context,PurchaseActivity.class);
                         intent.putExtra("goods_commonid", arrayList.get(position).getGoods_commonid());
                         context.startActivity(intent);
                  }
                  break;
                case R.id.btn_goods_delete:
                    // Delete sends the account key and goods_common_id to the activity with
                    // request code 1001, but only after the user confirms in showDeleDialog.
                    ArrayList<NameValuePair>params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("key",context.getKey()));
                    params.add(new BasicNameValuePair("goods_common_id", arrayList.get(position).getGoods_commonid()));
                    showDeleDialog(1001,params);
                    break;
                case R.id.btn_goods_undercarriage://上下架
                    ArrayList<NameValuePair>upParams = new ArrayList<NameValuePair>();
                    upParams.add(new BasicNameValuePair("key",context.getKey()));
                    upParams.add(new BasicNameValuePair("goods_common_id", arrayList.get(position).getGoods_commonid()));
                   // The requested status is the opposite of the list's status. In a list with any
                   // other status neither branch runs, so no dialog appears.
                   if("1".equals(context.status)){//当前商品为已上架
                       upParams.add(new BasicNameValuePair("status", "2"));//已下架商品
                        showUpdateDialog(2,upParams);
                   }else if("2".equals(context.status)){//当前商品已下架
                       upParams.add(new BasicNameValuePair("status", "1"));//已上架商品
                        showUpdateDialog(1,upParams);
                   }
                   break;
                case R.id.btn_goods_share:
                    // Sharing is allowed only from the listed ("1") list, and context.share
                    // receives the row position rather than the model.
                    if("1".equals(context.status)){//当前商品为已上架
                        context.share(position);
                    }else{
                        Toast.makeText(context,"该商品已下架，请您上架后分享",Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
        /**
         * Builds a two-button prompt: Confirm dismisses it and opens the product page for
         * goods_commonid, while Cancel only dismisses.
         */
        public void toGoodsInfoDialog(String title,final  String goods_commonid){
            final DistributeMyAlertDialog md = new DistributeMyAlertDialog(context);
            TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
            contentTv.setText(title);
            contentTv.setVisibility(View.VISIBLE);
            md.setConfirmText("确定").setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            md.dismiss();
                            Intent intent = new Intent(context, ProductInfoActivity.class);
                            intent.putExtra("distribution_flag", "distribution_flag");
                            intent.putExtra("goods_commonid", goods_commonid);
                            context.startActivity(intent);
                        }
                    });
            md.show();
            md.setCancelText("取消").setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            md.dismiss();
                        }
                    });
            md.show();
        }

        /**
         * flag is passed unchanged to getData as the request code; the delete case passes 1001.
         */
        public void showDeleDialog(final int flag,final ArrayList<NameValuePair>params){
            final DistributeMyAlertDialog md = new DistributeMyAlertDialog(context);
            TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
            contentTv.setText("确定删除这些商品？");
            contentTv.setVisibility(View.VISIBLE);
            md.setConfirmText("确定").setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            md.dismiss();
                            context. getData(flag,params);
                        }
                    });

            md.setCancelText("取消").setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            md.dismiss();
                        }
                    });
            md.show();
        }
        /**
         * flag only picks the prompt text (1 to list, 2 to delist; any other value leaves
         * contentTv's text unchanged). getData always receives 1002, because the target status
         * already travels in params.
         */
        public void showUpdateDialog(int flag,final ArrayList<NameValuePair>params){
            final DistributeMyAlertDialog md = new DistributeMyAlertDialog(context);
            TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
            contentTv.setVisibility(View.VISIBLE);
            switch (flag){
                case 1:
                    contentTv.setText("确定上架这些商品？");
                    break;
                case 2:
                    contentTv.setText("确定下架这些商品？");
                    break;
            }

            md.setConfirmText("确定").setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            md.dismiss();
                            context. getData(1002,params);
                        }
                    });

            md.setCancelText("取消").setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            md.dismiss();
                        }
                    });
            md.show();
        }
    }
    /**
     * Sends true only when every model is selected, stopping at the first unselected one. An empty
     * list counts as all selected.
     */
    private void initAllCheck(){
        boolean isAllCheck = true;
        for (GoodsManagerModel goodsManagerModel : arrayList) {
            if(!goodsManagerModel.isSelect()){
                isAllCheck = false;
                break;
            }
        }
        context.setAllCheckImage(isAllCheck);
    }
}
