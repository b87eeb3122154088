/*
 * Shows a customer's appointment records as rows with a store name, an appointment state, a goods
 * name, an appointment time and a goods picture. getView inflates the row layout once per recycled
 * view and keeps its children in a ViewHolder tag. ViewHolder.upView rewrites every field from the
 * record at that position on each bind. The picture is loaded through WebImageView with the owning
 * activity as context and a default drawable.
 */
package com.callano.gaoyipinapp.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.O2OCutomerOrderListRightModel;
import com.callano.gaoyipinapp.ui.oto.O2OCutomerOrderListRightActivity;
import com.callano.gaoyipinapp.weidget.WebImageView;

import java.util.List;

public class O2OCutomerOrderListRightAdapter extends BaseAdapter{
    private O2OCutomerOrderListRightActivity context;
    /**
     * Public, so the activity can work on the same list object the adapter reads from.
     */
    public List<O2OCutomerOrderListRightModel> list;

    public O2OCutomerOrderListRightAdapter(O2OCutomerOrderListRightActivity context,
                                          List<O2OCutomerOrderListRightModel> list){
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_o2ocustomerorderright, null);
            holder.tv_orderName = (TextView) convertView
                    .findViewById(R.id.tv_orderName);
            holder.tv_orderState = (TextView) convertView
                    .findViewById(R.id.tv_orderState);
            holder.tv_proName = (TextView) convertView
                    .findViewById(R.id.tv_proName);
            // Bold is applied once at inflation and stays with the recycled row.
            holder.tv_orderName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.appointTimeTextView=(TextView) convertView.findViewById(R.id.appointTimeTextView);
            holder.iv_orderImg = (WebImageView) convertView.findViewById(R.id.iv_orderImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.upView(position);

        return convertView;
    }

    class ViewHolder {
        TextView tv_orderName;
        TextView tv_orderState;
        TextView tv_proName;
        WebImageView iv_orderImg;
        TextView appointTimeTextView;
        public void upView(final int position) {
            tv_orderName.setText(""+list.get(position).getStore_name());
            // The state text is shown exactly as the record gives it, with no mapping from codes.
            tv_orderState.setText(list.get(position).getAppoint_state());
            tv_proName.setText(""+list.get(position).getGoods_name());
            // A fixed label is put before the time, for example a time of 10:00 shows as
            // 约定时间:10:00.
            appointTimeTextView.setText("约定时间:"+list.get(position).getAppoint_time());
            // The picture is requested again on every bind, so a recycled row is pointed at the
            // current record's URL, with default_100 passed as the fallback drawable.
            iv_orderImg.setImageWithURL(context, list.get(position).getGoods_pic() , R.drawable.default_100);
        }

    }
}
