/*
 * Shows recommendation entries in a list and keeps a per-second countdown for entries still
 * awaiting registration. getView inflates or reuses a row and hands the position to the row's
 * ViewHolder. upView then fills the row according to the entry's reg_status. For a pending entry
 * it fixes a deadline once per entry object in the deadlines map and starts a java.util.Timer,
 * which is kept as the tag of the score view. Each Timer tick writes the seconds left back into
 * the entry and posts the position to the holder's Handler, which redraws the countdown or marks
 * the entry expired.
 */
package com.callano.gaoyipinapp.adapter;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.model.RecommendEntry;
import com.callano.gaoyipinapp.ui.member.AllRecommendActivity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RecommendAdapter extends BaseAdapter implements Handler.Callback {

	/**
	 * Built with this adapter as callback; since handleMessage below returns false, any message
	 * falls through to the Handler's own handling.
	 */
	private Handler handler = new Handler(this);
	private AllRecommendActivity context;
	private ArrayList<RecommendEntry> recommendList;
	/**
	 * Keyed by object identity, so two equal-looking entries still get separate deadlines, and a
	 * rebind of the same entry reuses its first deadline rather than restarting the countdown.
	 */
	private IdentityHashMap<RecommendEntry, Long> deadlines = new IdentityHashMap<RecommendEntry, Long>();
	
	public RecommendAdapter(AllRecommendActivity context, ArrayList<RecommendEntry> recommend_list){
		this.recommendList = recommend_list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return recommendList.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the ListView attaches it when the view is returned.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recommend, null);
			holder = new ViewHolder();
			
			holder.phoneNumTextView = (TextView) convertView.findViewById(R.id.phoneNumTextView);
			holder.stateTextView = (TextView) convertView.findViewById(R.id.stateTextView);
			holder.scoreTextView = (TextView) convertView.findViewById(R.id.scoreTextView);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			holder.shareButton = (Button) convertView.findViewById(R.id.shareTextView);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.upView(position);
		
		return convertView;
	}


	
	public class ViewHolder{
		
		private TextView phoneNumTextView,stateTextView,scoreTextView;
		private TextView timeTextView;
		private Button shareButton;
		/**
		 * Created while a row is built in getView, so it runs on the UI thread and lets Timer
		 * callbacks touch views safely. msg.what carries the list position.
		 */
		private Handler hand = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try{
				// Reads the seconds the Timer task last stored; any failure, such as a bad number
				// or a position no longer in the list, is swallowed and the row is left as it was.
				long millisUntilFinished = Long.parseLong(recommendList.get(msg.what).getRemain_time());
				// At 1 second or less the entry is switched to status 5, so a later rebind takes
				// the expired branch of upView.
				if(millisUntilFinished <= 1){
					recommendList.get(msg.what).setReg_status("5");
					HideButton(true);
					stateTextView.setText("已过期");
					scoreTextView.setVisibility(View.GONE);
				}else{
					scoreTextView.setVisibility(View.VISIBLE);
					// Seconds are split into minutes and seconds, e.g. 125 gives 125/60 = 2 and
					// 125%60 = 5.
					scoreTextView.setText(Html.fromHtml("<font color='#CE1817'>"+millisUntilFinished/60+"</font>分<font color='#CE1817'>"+millisUntilFinished%60+"</font>秒"));
				}
				}catch(Exception e){
					
				}
				
			};
		};
		public void upView(final int position){
			
			phoneNumTextView.setText(recommendList.get(position).getPhone_num());
			// The listener is replaced on every bind, so it always shares the URL of the entry
			// currently at this position.
			shareButton.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					showShare(false, null, false,recommendList.get(position).getShare_url());
					
				}
			});
			
			
			// A reg_status that is not an integer throws out of getView. A value outside 0, 1, 3,
			// 5 and 9 changes none of the views.
			int reg_status = Integer.valueOf(recommendList.get(position).getReg_status());
			switch (reg_status) {
			case 0://待注册（未过期）
				timeTextView.setText(recommendList.get(position).getTime().replace(" ", "\n").trim());
				
				HideButton(false);
				stateTextView.setText("待注册");
				Long deadline = deadlines.get(recommendList.get(position));
				if(deadline==null){
					// First bind only: remain_time is in seconds, so "125" gives a deadline of now
					// + 125000 ms.
					deadline = System.currentTimeMillis()+Long.parseLong(recommendList.get(position).getRemain_time())*1000;
					deadlines.put(recommendList.get(position), deadline);
				}
				final long endTime = deadline;
				// Recomputed from the fixed deadline on each bind and rounded to whole seconds,
				// clamped at 0. For example, 124600 ms left gives 124.6, which rounds to 125.
				recommendList.get(position).setRemain_time(String.valueOf(Math.max(0, Math.round((endTime-System.currentTimeMillis())/1000.0))));
				long millisUntilFinished = Long.parseLong(recommendList.get(position).getRemain_time());
				scoreTextView.setVisibility(View.VISIBLE);
				scoreTextView.setText(Html.fromHtml("<font color='#CE1817'>"+millisUntilFinished/60+"</font>分<font color='#CE1817'>"+millisUntilFinished%60+"</font>秒"));

				final Timer tmer;
				// A recycled row still holds the previous position's Timer. It is cancelled first
				// so two timers never update entries through one row.
				if(scoreTextView.getTag()==null){
					tmer = new Timer();
					scoreTextView.setTag(tmer);
				}else{ 
					Timer tempTmer1 = (Timer)scoreTextView.getTag();
					tempTmer1.cancel();
					tmer = new Timer();//更新
					scoreTextView.setTag(tmer);
				}
				
				scoreTextView.setVisibility(View.VISIBLE);
				final Timer tier = tmer;
				// The first tick comes after 1000 ms, then one every 1000 ms. Each tick stores the
				// seconds left until the entry's deadline in the list itself, so the count survives rebinding.
				tmer.schedule(new TimerTask() {
					
					
					@Override
					public void run() {
						try{
						// Runs on the Timer's own thread. The stored value may reach 0 or below,
						// and the handler treats 1 or less as expired.
						long tmp_ii = Math.round((endTime-System.currentTimeMillis())/1000.0);
						recommendList.get(position).setRemain_time(String.valueOf(tmp_ii));
						hand.sendEmptyMessage(position);//这里向相应的控件发送消息
						if(tmp_ii<=0){//过期了
							// Cancels itself once the deadline passes, so no Timer thread keeps
							// ticking for an expired entry.
							tier.cancel();
						}
						}catch (Exception e) {
						}
					}
				}, 1000, 1000);
				
				break;
			// Each non-pending branch cancels any Timer the recycled row still holds, so a stale
			// countdown cannot overwrite this row.
			case 1://待登陆
				timeTextView.setText(recommendList.get(position).getReg_operate_time().replace(" ", "\n").trim());
				HideButton(true);
				stateTextView.setText("待登录");
				scoreTextView.setVisibility(View.GONE);
				Timer tempTmer1 = (Timer)scoreTextView.getTag();
				if(tempTmer1!=null)tempTmer1.cancel();
				break;
			case 3://完成
				timeTextView.setText(recommendList.get(position).getReg_operate_time().replace(" ", "\n").trim());
				HideButton(true);
				stateTextView.setText("完成");
				scoreTextView.setVisibility(View.VISIBLE);
				// Shows the reward as the activity's jinBi label followed by "+" and the entry's
				// score.
				scoreTextView.setText(Html.fromHtml("<font color='#CE1817'>" +context.jinBi+"+"+ recommendList.get(position).getScore()+ "</font>"));
				Timer tempTmer3 = (Timer)scoreTextView.getTag();
				if(tempTmer3!=null)tempTmer3.cancel();
				break;
			case 5://已过期
				timeTextView.setText(recommendList.get(position).getReg_operate_time().replace(" ", "\n").trim());
				HideButton(true);
				stateTextView.setText("已过期");
				scoreTextView.setVisibility(View.GONE);
				Timer tempTmer5 = (Timer)scoreTextView.getTag();
				if(tempTmer5!=null)tempTmer5.cancel();
				break;
			case 9://已被他人注册完成
				timeTextView.setText(recommendList.get(position).getReg_operate_time().replace(" ", "\n").trim());
				HideButton(true);
				stateTextView.setText("已被他人注册");
				scoreTextView.setVisibility(View.GONE);
				Timer tempTmer9 = (Timer)scoreTextView.getTag();
				if(tempTmer9!=null)tempTmer9.cancel();
				break;
			default:
				break;
			}
			
			
		}
		/**
		 * true shows the time and hides the share button; false does the reverse. Only the pending
		 * case passes false.
		 */
		public void HideButton(boolean status){
			if(status){
				shareButton.setVisibility(View.GONE);
				timeTextView.setVisibility(View.VISIBLE);
			}else{
				shareButton.setVisibility(View.VISIBLE);
				timeTextView.setVisibility(View.GONE);
			}
			
		}
		
		/**
		 * Counts down in milliseconds. Each tick shows minutes and seconds and subtracts 1000 from
		 * the entry's stored remain_time. On finish it marks the entry expired, just as the
		 * Handler does.
		 */
		class TimerCount extends CountDownTimer {
			
			public int position;

			public TimerCount(int position, long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
				this.position = position;
			}

			@Override
			public void onTick(long millisUntilFinished) {
				if(position==0)
					Log.i("Application", "millisUntilFinished:" + millisUntilFinished);
				scoreTextView.setText(Html.fromHtml("<font color='#CE1817'>"+millisUntilFinished/60000+"</font>分<font color='#CE1817'>"+millisUntilFinished%60000/1000 +"</font>秒"));
				
				long mied = Integer.parseInt(recommendList.get(position).getRemain_time());
				mied -= 1000;
				recommendList.get(position).setRemain_time(String.valueOf(mied));

			}
			
			@Override
			public void onFinish() {
				Log.i("Application", "定时结束:" + position);
				recommendList.get(position).setReg_status("5");
				HideButton(true);
				stateTextView.setText("已过期");
				scoreTextView.setVisibility(View.GONE);
			}
		}
		
		
		
	}
	
	
	/**
	 * Builds a share dialog that carries the entry's URL as the link and inside the text and
	 * comment. Because platform is null from the row's button, setPlatform is skipped and the user
	 * picks a target in the dialog.
	 */
	private void showShare(boolean silent, String platform, boolean captureView,String url) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.shareappicon, context.getString(R.string.app_name));
		// title标题
		oks.setTitle("少年,快来抢"+context.jinBi+"!");
		oks.setTitleUrl(url);
		oks.setText("小伙伴们快来注册吧！乐购星，一款既能省钱又会赚钱的购物APP。"+url);
		 oks.setImagePath(context.TEST_IMAGE);
		oks.setUrl(url);
		oks.setFilePath(context.TEST_IMAGE);
		oks.setComment("小伙伴们快来注册吧！乐购星，一款既能省钱又会赚钱的购物APP。"+url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setVenueName("少年,快来抢"+context.jinBi+"!");
		oks.setVenueDescription("小伙伴们快来注册吧！乐购星，一款既能省钱又会赚钱的购物APP。"+url);
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);

		String theme = "classic";
		// theme is the literal "classic", so the result depends only on how SKYBLUE's name
		// compares to it.
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}

		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();

		oks.show(context);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
