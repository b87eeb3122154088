/*
 * Shows a list of distributors held as JSONObjects, each row with an avatar, a name, a mobile
 * number and a call icon. getView creates or reuses a Holder kept in the row's tag and then calls
 * upData, which reads the fields of the JSONObject at that position. Tapping the call icon either
 * shows a short notice when no number is present or starts a call intent through the hosting
 * activity.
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
import com.callano.gaoyipin.ui.distribution.ChildrenDistributorListActivity;
import com.callano.gaoyipinapp.util.JSONObjectUtil;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.RoundAngleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 直属分销商列表
 */
public class ChildrenDistributorListAdapter extends BaseAdapter {
	/** 分销商列表 */
	private ArrayList<JSONObject> list;
	/**
	 * Serves as the inflater context and is also used to start the call activity and to show the
	 * Toast.
	 */
	private ChildrenDistributorListActivity context;

	public ChildrenDistributorListAdapter(ArrayList<JSONObject> list,
			ChildrenDistributorListActivity context) {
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
		// The position doubles as the id, so ids do not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_children_distributor_list_item, null);
			h  = new Holder();
			h.bussiness_friends_logo = (RoundAngleImageView) convertView.findViewById(R.id.bussiness_friends_logo);
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			h.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			h.distributor_phone = (ImageView) convertView.findViewById(R.id.distributor_phone);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		h.upData(position);
		return convertView;
	}
	
	private class Holder {
		 private RoundAngleImageView bussiness_friends_logo;
		 private TextView tv_name,tv_phone;
		 private ImageView distributor_phone;

		 private void upData(int position) {
			// The avatar URL is read with JSONObject.optString, while the other fields go through
			// JSONObjectUtil.optString_JX.
			bussiness_friends_logo.setImageWithURL(context, list.get(position).optString("member_avatar"),R.drawable.new_personal_vip_default_logo);
			// The name prefers member_truename and falls back to member_name when the true name is
			// empty; for example, an empty true name and a member_name of abc displays abc.
			if(NormalUtil.isEmpty(JSONObjectUtil.optString_JX(list.get(position), "member_truename"))){
				tv_name.setText(JSONObjectUtil.optString_JX(list.get(position), "member_name"));
			}else{
				tv_name.setText(JSONObjectUtil.optString_JX(list.get(position), "member_truename"));
			}
			tv_phone.setText(JSONObjectUtil.optString_JX(list.get(position), "member_mobile"));
			//拨打电话
			final String number = JSONObjectUtil.optString_JX(list.get(position), "member_mobile");
			// number is a final local so the anonymous listener can read it; it is taken again on
			// every bind, so a recycled row dials its current entry.
			distributor_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(NormalUtil.isEmpty(number)){
						Toast.makeText(context, "哎呀~该分销商未预留手机号码", Toast.LENGTH_SHORT).show();
					}else{
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which Android allows only when the app holds the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
						context.startActivity(intent);
					}
				}
			});
		}
	}
}
