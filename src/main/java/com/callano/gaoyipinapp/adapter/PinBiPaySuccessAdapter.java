/*
 * Lists PinBi payment records in PinBiPaySuccessActivity. Each row shows either a received entry
 * on the left or a sent entry on the right, never both. getView inflates a row once, caches its
 * views in a ViewHolder through setTag, then calls updateView. updateView picks the side from the
 * record's status and toggles the visibility of both containers, so a recycled row switches
 * cleanly between sides.
 */
package com.callano.gaoyipinapp.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.storesystem.PinBiPaySuccessActivity;
import com.callano.gaoyipinapp.model.PinBiPaySuccessModel;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;
import com.callano.gaoyipinapp.weidget.RoundAngleImageView;

import java.util.List;

public class PinBiPaySuccessAdapter extends BaseAdapter {

	private PinBiPaySuccessActivity context;
	/**
	 * Must be non-null: getCount, getItem and updateView index it directly.
	 */
	private List<PinBiPaySuccessModel> datalist;
	
	public PinBiPaySuccessAdapter(PinBiPaySuccessActivity context, List<PinBiPaySuccessModel> list) {
		this.context = context;
		this.datalist = list;  
	}
	
	@Override
	public int getCount() {
		return this.datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
		
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_pinbipaysuccess, null);
			viewHolder = new ViewHolder();
			viewHolder.acceptLogo = (RoundAngleImageView) view.findViewById(R.id.accept_webImageView);
			viewHolder.acceptNum = (TextView) view.findViewById(R.id.tv_accept_pibi_num);
			viewHolder.pinbi = (TextView) view.findViewById(R.id.pinbi);
			// Set once at inflate time, because the text depends only on the activity, not on the
			// row.
			viewHolder.pinbi.setText("听说收到"+NormalUtil.getPinBiName(context)+"可以积攒人品");
			viewHolder.sendLogo = (RoundAngleImageView) view.findViewById(R.id.send_webImageView);
			viewHolder.sendNum = (TextView) view.findViewById(R.id.tv_send_pin_bi_num);
			viewHolder.leftItem = (LinearLayout) view.findViewById(R.id.pinbipaysuccess_leftitem);
			viewHolder.rightItem = (RelativeLayout) view.findViewById(R.id.pinbipaysuccess_rightitem);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.updateView(position);
		return view;
	}

	class ViewHolder {
		private RoundAngleImageView acceptLogo;
		private TextView acceptNum;
		private TextView pinbi;
		private RoundAngleImageView sendLogo;
		private TextView sendNum;
		private LinearLayout leftItem;
		private RelativeLayout rightItem;
		public void updateView(int pos) {
			// getStatus must not return null here. Any status other than accept, including unknown
			// values, takes the sent branch.
			if(datalist.get(pos).getStatus().equals("accept")){
				leftItem.setVisibility(View.VISIBLE);
				rightItem.setVisibility(View.GONE);
				acceptLogo.setImageWithURL(context, datalist.get(pos).getMember_avatar(), R.drawable.new_personal_vip_default_logo);
				// Html.fromHtml colours the amount green, and the unit comes from the activity's
				// coin field. The sent branch takes its unit from NormalUtil.getPinBiName instead.
				acceptNum.setText(Html.fromHtml("发出<font color=#039B27>"+datalist.get(pos).getAmount()+"</font>"+context.coin));
			}else{
				// Read on every bind from the userName preference file. When head_img is empty,
				// setImageWithURL is not called and the image view is left as it was.
				SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(context, "userName");
				String userLogo = preferenceUtil.getStrData("head_img", "");
				rightItem.setVisibility(View.VISIBLE);
				leftItem.setVisibility(View.GONE);
				if(!NormalUtil.isEmpty(userLogo))
					sendLogo.setImageWithURL(context,userLogo, R.drawable.new_personal_vip_default_logo);
				sendNum.setText(Html.fromHtml("发出<font color=#E70F0F>"+datalist.get(pos).getAmount()+"</font>"+NormalUtil.getPinBiName(context)));
			}	
		}
	}
}
