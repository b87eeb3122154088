/*
 * Shows balance-detail rows, each read from a JSONObject in `arrayList`. getView inflates
 * distribution_detail_item when no row is recycled, keeps the four TextViews in a HolderView tag,
 * and calls upData. upData uses the "type" field to choose the label, the sign and the colour of
 * the amount, then fills in stype and add_time for every row.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.DistributionBalanceDetailListActivity;
import com.callano.gaoyipinapp.util.JSONObjectUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class DistributionBalanceDetailListAdapter extends BaseAdapter {
    private ArrayList<JSONObject> arrayList;
    private DistributionBalanceDetailListActivity context;

    public DistributionBalanceDetailListAdapter(DistributionBalanceDetailListActivity context,
                                                ArrayList<JSONObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // arrayList must not be null, since it is used with no check.
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holder = new HolderView();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.distribution_detail_item, null);
            holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.distribution_data = (TextView) view.findViewById(R.id.distribution_data);
            holder.withdraw_state = (TextView) view.findViewById(R.id.withdraw_state);

            // The holder is kept in the tag so later binds of this row reuse its lookups.
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }
        holder.upData(i);

        return view;
    }

    private class HolderView {
        private TextView withdraw_state;
        private TextView tv_state, tv_money, distribution_data;

        private void upData(int position) {

            // An income row takes its label from goods_name, a "+" sign and red text; for example,
            // money "12.50" shows as "+￥12.50".
            if ("收入".equals(JSONObjectUtil.optString_JX(arrayList.get(position), "type"))) {
                withdraw_state.setText(JSONObjectUtil.optString_JX(arrayList.get(position), "goods_name"));
                tv_money.setText("+￥" + JSONObjectUtil.optString_JX(arrayList.get(position), "money"));
                tv_money.setTextColor(context.getResources().getColor(R.color.click_red));
            } else if ("提现".equals(arrayList.get(position).optString("type"))) {
                // A withdrawal row takes its label from pdc_payment_state, a "-" sign and green
                // text, e.g. "-￥12.50".
                withdraw_state.setText(JSONObjectUtil.optString_JX(arrayList.get(position), "pdc_payment_state"));
                tv_money.setText("-￥" + JSONObjectUtil.optString_JX(arrayList.get(position), "money"));
                tv_money.setTextColor(context.getResources().getColor(R.color.distribution_text_price_green));
            } else {
                // Any other type shows a toast on every bind and clears withdraw_state and
                // tv_money, so a recycled row does not keep its old values.
                withdraw_state.setText("");
                tv_money.setText("");
                Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
            }

            // stype and add_time are set after the branch, so they are filled in whatever the
            // type, even on the error path.
            tv_state.setText(JSONObjectUtil.optString_JX(arrayList.get(position), "stype"));
            distribution_data.setText(JSONObjectUtil.optString_JX(arrayList.get(position), "add_time"));
        }
    }
}
