/*
 * Shows transfer records held in BussinessAllienceFriendsModel entries. Each row has a logo, a
 * counterpart name, a time, an amount and a status text. Rows alternate between white and gray by
 * position. Entries whose send status is exactly "打赏成功" are shown as outgoing, with "打赏给" before
 * the name and one amount color. Every other entry is shown as "上缴", with the status "上缴成功" and
 * another color. The list must not be null.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.BussinessAllienceFriendsModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.RoundAngleImageView;

import java.util.List;

public class BussinessAllicanceBillAdapter extends BaseAdapter{

	private Context context;
	private List<BussinessAllienceFriendsModel> datalist;
	
	public BussinessAllicanceBillAdapter(Context c,List<BussinessAllienceFriendsModel> data){
		context=c;
		datalist=data;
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
			view=LayoutInflater.from(context).inflate(R.layout.activity_bussiness_alliance_bill_list_item, null);
			holder=new Holder();
			holder.friendsLogo=(RoundAngleImageView) view.findViewById(R.id.round_web_img_for_bill_list);
			holder.friendName=(TextView) view.findViewById(R.id.tv_send_pinbi_to_Xman);
			holder.createTime=(TextView) view.findViewById(R.id.tv_create_time_for_bill);
			holder.pinBiCount=(TextView) view.findViewById(R.id.tv_pinbi_count_for_bill);
			holder.bussinessStatus=(TextView) view.findViewById(R.id.tv_bill_record_for_send_hint);
			view.setTag(holder);
			
		}else{
			holder=(Holder) view.getTag();
		}
		// The row view is passed along so updateListUI can set the row's background color.
		updateListUI(postion,holder,view);
		return view;
	}
	
	private void updateListUI(int pos,Holder hold,View v){
		hold.friendsLogo.setImageWithURL(context,datalist.get(pos).getFriendsLogo(),R.drawable.new_personal_vip_default_logo);
		hold.createTime.setText(datalist.get(pos).getSendMoenyTime());
		
		// Odd positions are white and even positions are gray: row 0 is gray, row 1 is white and
		// row 2 is gray. The logo background matches its row.
		if(pos%2==1){
			v.setBackgroundColor(context.getResources().getColor(R.color.white));
			hold.friendsLogo.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			v.setBackgroundColor(context.getResources().getColor(R.color.store_bill_list_item_gray_color));
			hold.friendsLogo.setBackgroundColor(context.getResources().getColor(R.color.store_bill_list_item_gray_color));
		}
		// This is an exact string match, so any other status, including null, falls to the else
		// branch and is labelled 上缴成功.
		if("打赏成功".equals(datalist.get(pos).getSendSuccessStatus())){
			// When the friend name is empty, the outgoing label falls back to getFriendsAccount.
			if(!NormalUtil.isEmpty(datalist.get(pos).getFriendsName())){
				hold.friendName.setText("打赏给"+datalist.get(pos).getFriendsName());
			}else{
				hold.friendName.setText("打赏给"+datalist.get(pos).getFriendsAccount());
			}
			hold.bussinessStatus.setText("打赏成功");
			hold.pinBiCount.setText(datalist.get(pos).getSendMoenyCount());
			hold.pinBiCount.setTextColor(context.getResources().getColor(R.color.bill_list_send_to_other));
		}else{
			// The incoming label falls back to a different getter, getSendFriendsAccout, not the
			// one used for outgoing entries.
			if(!NormalUtil.isEmpty(datalist.get(pos).getFriendsName())){
				hold.friendName.setText(datalist.get(pos).getFriendsName()+"上缴");
			}else{
				hold.friendName.setText(datalist.get(pos).getSendFriendsAccout()+"上缴");
			}			
			// The amount color is set in both branches because a recycled row would otherwise keep
			// the previous entry's color.
			hold.pinBiCount.setTextColor(context.getResources().getColor(R.color.bill_list_accept_sending));
			hold.bussinessStatus.setText("上缴成功");
			hold.pinBiCount.setText(datalist.get(pos).getSendMoenyCount());
		}
	}
	private class Holder{
		private RoundAngleImageView friendsLogo;
		private TextView friendName,createTime,pinBiCount;
		private TextView bussinessStatus;
	}
}
