/*
 * Lists friend entries with a logo, a display name, a phone number and a call button. getView
 * reuses rows through Holder and passes the binding to updataListUI. The display name is the
 * friend name, or the member name when the friend name is empty. The call button opens the dialer
 * only when NormalUtil.isMobile accepts the number, and otherwise shows a toast. The list must not
 * be null, since getCount calls size directly.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.BussinessAllienceFriendsModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.weidget.RoundAngleImageView;

import java.util.List;

public class BussinessAllianceFriendsAdapter extends BaseAdapter {

	private Context context;
	private List<BussinessAllienceFriendsModel> datalist;
	public BussinessAllianceFriendsAdapter(Context context,
			List<BussinessAllienceFriendsModel> datalist) {
		super();
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		Holder holder;
		if(view==null){
			holder=new Holder();
			view=LayoutInflater.from(context).inflate(R.layout.activity_business_alliance_friends_list_item, null);
			holder.friendsLogo=(RoundAngleImageView) view.findViewById(R.id.img_bussiness_friends_logo);
			holder.friendName=(TextView) view.findViewById(R.id.tv_bussiness_friends_name);
			holder.friendTel=(TextView) view.findViewById(R.id.btn_bussiness_friends_tel);
			holder.btnCallFriends=(TextView) view.findViewById(R.id.btn_call_friends);
			view.setTag(holder);
		}else{
			holder=(Holder) view.getTag();
		}
		updataListUI(postion,holder);
		return view;
	}
	/**
	 * pos is final so that the click listener, which is created again on each bind, can capture
	 * it.
	 */
	private void updataListUI(final int pos,Holder holder){
		
		holder.friendsLogo.setImageWithURL(context,datalist.get(pos).getFriendsLogo(),R.drawable.new_personal_vip_default_logo);
		if(!NormalUtil.isEmpty(datalist.get(pos).getFriendsName())){
			holder.friendName.setText(datalist.get(pos).getFriendsName());
		}else{
			holder.friendName.setText(datalist.get(pos).getMember_name());
		}
		holder.friendTel.setText(datalist.get(pos).getFriendsTel());
		
		holder.btnCallFriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry is read again when the button is clicked, so the number checked is
				// whatever is at pos at that time.
				if(NormalUtil.isMobile(datalist.get(pos).getFriendsTel())){
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL);  
				 Uri data = Uri.parse("tel:"+datalist.get(pos).getFriendsTel());  
				 intent.setData(data);  
				 context.startActivity(intent);
				}else{
					RemoveDupToastUtil.getInstance().showToast("亲亲的电话信息不正确哦~", context);
				}
			}
		});
	}

	private class Holder{
		private RoundAngleImageView friendsLogo;
		private TextView friendName,friendTel;
		private TextView btnCallFriends;
	}
}
