/*
 * Shows child-distributor income rows from DistributionChildrenBalanceDetailListModel items.
 * getView inflates distribution_children_detail_item when no row is recycled and caches its four
 * TextViews in a HolderView tag. upData then copies mtype, goods_name, income_money and add_time
 * into them, so each row is fully rewritten on every bind.
 */
package com.callano.gaoyipinapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.DistributionChildrenBalanceDetailListActivity;
import com.callano.gaoyipinapp.model.DistributionChildrenBalanceDetailListModel;

import java.util.ArrayList;

public class DistributionChildrenBalanceDetailListAdapter extends BaseAdapter {
    private DistributionChildrenBalanceDetailListActivity context;
    private ArrayList<DistributionChildrenBalanceDetailListModel> arrayList;

    public DistributionChildrenBalanceDetailListAdapter(DistributionChildrenBalanceDetailListActivity context,
                                                        ArrayList<DistributionChildrenBalanceDetailListModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // arrayList must not be null; size() is called with no check.
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so ids are unique only within the current list.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holder = new HolderView();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.distribution_children_detail_item, null);
            holder.children_sales_withdraw = (TextView) view.findViewById(R.id.children_sales_withdraw);
            holder.children_sales_goods = (TextView) view.findViewById(R.id.children_sales_goods);
            holder.children_sales_withdraw_money = (TextView) view.findViewById(R.id.children_sales_withdraw_money);
            holder.children_sales_withdraw_data = (TextView) view.findViewById(R.id.children_sales_withdraw_data);
            // The holder is kept in the tag so a recycled row skips the four lookups.
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }
        holder.upData(i);

        return view;
    }

    private class HolderView {
        private TextView children_sales_withdraw, children_sales_goods,
                children_sales_withdraw_money, children_sales_withdraw_data;

        private void upData(int position) {
            // All four fields are set on every bind, so a recycled row keeps nothing from the
            // model it showed before.
            children_sales_withdraw.setText(arrayList.get(position).getMtype());
            children_sales_goods.setText(arrayList.get(position).getGoods_name());
            // The amount always gets a "+" sign, e.g. income_money "3.00" shows "+￥3.00". A null
            // value prints "+￥null" through string concatenation.
            children_sales_withdraw_money.setText("+￥" + arrayList.get(position).getIncome_money());
            children_sales_withdraw_data.setText(arrayList.get(position).getAdd_time());
        }
    }
}
