/*
 * Lists a distributor's grandchild distributors from raw JSONObjects, showing each one's avatar,
 * display name and mobile number. Tapping the phone icon calls that number. Views are inflated
 * once and reused through a holder kept in the view tag, and the holder rebinds every field for
 * the current position.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.distribution.GrandChildrenDistributorListActivity;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.RoundAngleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class GrandChildrenDistributorListAdapter extends BaseAdapter {
    private ArrayList<JSONObject> list;
    private GrandChildrenDistributorListActivity context;

    public GrandChildrenDistributorListAdapter(ArrayList<JSONObject> list, GrandChildrenDistributorListActivity context) {
        this.list = list;
        this.context = context;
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
        Holder h = new Holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_children_distributor_list_item,null);
            h.bussiness_friends_logo = (RoundAngleImageView)convertView.findViewById(R.id.bussiness_friends_logo);
            h.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            h.tv_phone = (TextView)convertView.findViewById(R.id.tv_phone);
            h.distributor_phone = (ImageView)convertView.findViewById(R.id.distributor_phone);
            convertView.setTag(h);
        }else {
            h = (Holder)convertView.getTag();
        }
        h.upData(position);
        return convertView;
    }

    private class Holder{
        private RoundAngleImageView bussiness_friends_logo;
        private  TextView tv_name;
        private  TextView tv_phone;
        private ImageView distributor_phone;

        private void upData(int position){
            // member_avatar is read with JSONObject.optString, so a missing key does not throw.
            // The image view falls back to the default vip logo drawable.
            bussiness_friends_logo.setImageWithURL(context,
                    list.get(position).optString("member_avatar"),
                    R.drawable.new_personal_vip_default_logo);
            // The display name prefers member_truename and falls back to member_name when the real
            // name is empty.
            if(NormalUtil.isEmpty(JSONObjectUtil.optString_JX(list.get(position),"member_truename"))){
                tv_name.setText(JSONObjectUtil.optString_JX(list.get(position), "member_name"));
            }else{
                tv_name.setText(JSONObjectUtil.optString_JX(list.get(position), "member_truename"));
            }
            tv_phone.setText(JSONObjectUtil.optString_JX(list.get(position),"member_mobile"));
            // The number is captured as a final local, so each click handler keeps the number of
            // the row it was bound to. Rebinding a recycled view installs a new listener with the
            // new number.
            final  String number = JSONObjectUtil.optString_JX(list.get(position),"member_mobile");
            distributor_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NormalUtil.isEmpty(number)){
                        Toast.makeText(context, "哎呀~该分销商未预留手机号码", Toast.LENGTH_SHORT).show();
                    }else{
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which Android permits only when the app holds the CALL_PHONE permission.
                        // An empty number shows a toast instead.
                        Intent   intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
                        context.startActivity(intent);
                    }
                }
            });
         }
    }
}
