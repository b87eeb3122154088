/*
 * Binds refund and after-sale records to list rows. Each row is inflated once and reused through a
 * RefundHolder kept in the view's tag. A record whose is_all is "1" shows the whole-order block
 * and hides the single-goods block; any other value does the reverse. Both blocks turn the numeric
 * state 1, 2 or 3 into an in-progress, completed or refused label. Both also attach click handlers
 * that open the order detail or refund detail screen, passing ids read from the record.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.RefundDetailsModel;
import com.callano.gaoyipinapp.ui.member.OrderDetailActivity;
import com.callano.gaoyipinapp.ui.member.RefundDetailsActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

/**
 * 退款、售后
 */
public class RefundOrAfterSaleOrderAdapter extends BaseAdapter {

    /**
     * The context inflates rows and starts the detail activities. The list is held by reference,
     * not copied, so changes the owner makes show once the adapter is notified.
     */
    private Context context;
    private List<RefundDetailsModel> list;

    public RefundOrAfterSaleOrderAdapter(Context context, List<RefundDetailsModel> list) {
        super();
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
        // The row id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        RefundHolder hold = null;
        // v is null only when the list has no recycled row to hand back. In that case the layout
        // is inflated and every child is looked up once. Otherwise the holder stored in the tag is
        // reused.
        if (null == v) {
            v = LayoutInflater.from(context).inflate(R.layout.refund_after_sale_listview_item, null);
            hold = new RefundHolder();
            hold.orderItemLayout = (LinearLayout) v.findViewById(R.id.layout_refund_order_item);//整单
            hold.refund_shop_name_order = (TextView) v.findViewById(R.id.refund_shop_name_for_order);//店铺名称
            hold.refund_goods_order_number = (TextView) v.findViewById(R.id.refund_goods_order_number);//订单编号
            hold.refundOrderDealStauts = (TextView) v.findViewById(R.id.tv_refund_status);//处理状态
            hold.goodsItemLayout = (LinearLayout) v.findViewById(R.id.layout_refund_goods_item);//单个商品
            hold.refund_shop_name = (TextView) v.findViewById(R.id.refund_shop_name);//店铺名称
            hold.return_goods_image = (WebImageView) v.findViewById(R.id.return_goods_image);//图片
            hold.return_goods_content = (TextView) v.findViewById(R.id.return_goods_content);//简要内容
            hold.refund_goods_price = (TextView) v.findViewById(R.id.refund_goods_price);//价格
            hold.rerurn_goods_number = (TextView) v.findViewById(R.id.rerurn_goods_number);//退款件数
            hold.refundStatusBtn = (Button) v.findViewById(R.id.btn_refund_deal_status);//退款状态按钮
            v.setTag(hold);
        } else {
            hold = (RefundHolder) v.getTag();
        }

        // Only the exact string "1" selects whole-order mode. Calling equals on the literal means
        // a null is_all falls to the single-goods branch instead of throwing.
        if ("1".equals(list.get(pos).getIs_all())) {
            //整个订单
            hold.goodsItemLayout.setVisibility(View.GONE);
            hold.orderItemLayout.setVisibility(View.VISIBLE);
            initOrderItem(pos, hold, v);
        } else {
            hold.goodsItemLayout.setVisibility(View.VISIBLE);
            hold.orderItemLayout.setVisibility(View.GONE);
            initGoodsItem(pos, hold, v);
        }
        return v;
    }

    //订单
    private void initOrderItem(final int pos, RefundHolder hold, View v) {
        hold.refund_shop_name.setText(list.get(pos).getStore_name());//店铺名称
        hold.refund_goods_order_number.setText(list.get(pos).getOrder_sn());//订单编号
        hold.refund_shop_name_order.setText(list.get(pos).getStore_name());//店铺名称
        String statusDesc = "暂无状态";
        // A null or non-numeric state makes parseInt throw NumberFormatException. Any number other
        // than 1 to 3 keeps the default label. For example, "2" becomes 退款完成.
        int status = Integer.parseInt(list.get(pos).getState());
        switch (status) {
            case 1:
                statusDesc = "退款进行中";
                break;
            case 2:
                statusDesc = "退款完成";
                break;
            case 3:
                statusDesc = "拒绝";
                break;
            default:
                break;
        }
        hold.refundOrderDealStauts.setText(statusDesc);//处理状态
        // Listeners are replaced on every bind, and pos is captured as final, so a click uses the
        // position this row was last bound to.
        hold.refund_goods_order_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 订单详情
                 */
                context.startActivity(new Intent(context,OrderDetailActivity.class).putExtra("orderItem",list.get(pos).getOrder_id()));//订单信息ID
            }
        });
        // Tapping the whole-order block opens refund details with refund_id and refund_type as
        // extras. The order number text has its own listener, so taps on it open the order detail
        // instead.
        hold.orderItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 退款详情
                 */
                context.startActivity(new Intent(context,RefundDetailsActivity.class).
                        putExtra("refundID",list.get(pos).getRefund_id()).
                        putExtra("refundType",list.get(pos).getRefund_type()));
            }
        });
    }

    //商品
    private void initGoodsItem(final int pos, RefundHolder hold, View v) {
        hold.refund_shop_name.setText(list.get(pos).getStore_name());//店铺名称

        // The goods image is loaded from its URL, with default_100 passed as the fallback
        // drawable.
        hold.return_goods_image.setImageWithURL(context, list.get(pos).getGoods_image(), R.drawable.default_100);//图片
        hold.return_goods_content.setText(list.get(pos).getGoods_name());//简要内容
        // A refund amount of "25.00" and a goods_num of "2" display as "￥25.00" and "x2".
        hold.refund_goods_price.setText("￥" + list.get(pos).getRefund_amount());//价格
        hold.rerurn_goods_number.setText("x" + list.get(pos).getGoods_num());//退款件数
        String statusDesc = "暂无状态";
        // The mapping matches order mode, but here the label goes on the button rather than a text
        // view.
        int status = Integer.parseInt(list.get(pos).getState());
        switch (status) {
            case 1:
                statusDesc = "退款进行中";
                break;
            case 2:
                statusDesc = "退款完成";
                break;
            case 3:
                statusDesc = "拒绝";
                break;
            default:
                break;
        }
        hold.refundStatusBtn.setText(statusDesc);
        // The status button opens the same refund details screen as the whole-order block, with
        // the same two extras.
        hold.refundStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,RefundDetailsActivity.class).
                        putExtra("refundID",list.get(pos).getRefund_id()).
                        putExtra("refundType",list.get(pos).getRefund_type()));
            }
        });
    }

    /**
     * Holds the views of both blocks, because one layout contains both and getView only toggles
     * which one is visible.
     */
    class RefundHolder {
        LinearLayout orderItemLayout;//整体
        TextView refund_shop_name_order;//店铺名称for整体
        TextView refund_goods_order_number;//订单编号
        TextView refundOrderDealStauts;//处理状态


        LinearLayout goodsItemLayout;//单个
        TextView refund_shop_name;//店铺名称for单个
        WebImageView return_goods_image;//商品图片
        TextView return_goods_content;//简要内容
        TextView refund_goods_price;//价格
        TextView rerurn_goods_number;//退款件数
        Button refundStatusBtn;//状态
    }
}
