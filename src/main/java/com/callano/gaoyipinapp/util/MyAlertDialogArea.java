/*
 * A three-level area picker (province, city, district) for AddressAddActivity. Entries are String
 * arrays holding the id at index 0 and the name at index 1. They are fetched by
 * AddressNetWork.get_area on worker threads and handed to the main thread by deliver. Tapping a
 * level opens a list dialog over the shared list field. Choosing an entry fills that level, clears
 * the lower ones and loads the next level. Confirming goes through onStop, which releases the
 * shared instance and, once a city is chosen, passes the names and ids back.
 */
package com.callano.gaoyipinapp.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.network.AddressNetWork;
import com.callano.gaoyipinapp.ui.member.AddressAddActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAlertDialogArea extends Dialog implements View.OnClickListener {
	
	/**
	 * The context must be an AddressAddActivity, because onStart and onStop cast it.
	 */
	private Context context;

	private static MyAlertDialogArea mad;

	public EditText etar1;
	
	public EditText etar2;
	
	public EditText etar3;
	
	private TextView select_adress_surep;
	
	private String cid=null;//市id
	
	private String aid=null;//区县id
	
	private TextView tvar1;
	
	private TextView tvar2;
	
	private TextView tvar3;
	
	private ImageView ibar1;
	
	private ImageView ibar2;
	
	private ImageView ibar3;
	
	/**
	 * list is what the open list dialog reads, while list1 to list3 cache each level's latest
	 * result.
	 */
	private List<String[]> list;
	private List<String[]> list1;
	private List<String[]> list2;
	private List<String[]> list3;
	
    private String key;

	private BaseAdapter shownAdapter;

	/**
	 * The level whose list dialog was opened last. deliver refreshes shownAdapter only for this
	 * level.
	 */
	private int shownLevel;

	/**
	 * Posting to the main looper keeps the list swap and notifyDataSetChanged on the UI thread.
	 * Any level other than 1 or 2 is stored as level 3, and data for a level not on screen is only
	 * cached.
	 */
	private void deliver(final int level, final List<String[]> data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (level == 1) list1 = data; else if (level == 2) list2 = data; else list3 = data;
				if (shownAdapter != null && shownLevel == level) {
					list = data;
					shownAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private MyAlertDialogArea(Context context) {
		super(context, R.style.MyDialog);
		this.context=context;
		setContentView(R.layout.dialog_area);
		select_adress_surep = (TextView) findViewById(R.id.select_adress_sure);
		select_adress_surep.setOnClickListener(this);
		tvar1=(TextView) findViewById(R.id.tv_ar1);
		tvar2=(TextView) findViewById(R.id.tv_ar2);
		tvar3=(TextView) findViewById(R.id.tv_ar3);
		
		tvar1.setOnClickListener(this);
		tvar2.setOnClickListener(this);
		tvar3.setOnClickListener(this);
		
		ibar1=(ImageView) findViewById(R.id.ib_ar1);
		ibar2=(ImageView) findViewById(R.id.ib_ar2);
		ibar3=(ImageView) findViewById(R.id.ib_ar3);
		
		ibar1.setOnClickListener(this);
		ibar2.setOnClickListener(this);
		ibar3.setOnClickListener(this);
		
	}
	

	protected void onStart() {
		super.onStart();
	   // Emptied first so the province list shows no stale entries until the new fetch is
	   // delivered.
	   list1=new ArrayList<String[]>();
	   key=((AddressAddActivity)context).getKey();
		new Thread(new Runnable() {

			@Override
			public void run() {
				deliver(1, AddressNetWork.get_area(key));
			}
		}).start();
	}

	/**
	 * Returns the shared instance, so later contexts are ignored until close clears it.
	 */
	public static MyAlertDialogArea create(Context context) {
		if (mad == null) {
			mad = new MyAlertDialogArea(context);
		}
		return mad;
	}

	public static void close() {
		if (mad != null) {
			MyAlertDialogArea d = mad;
			// mad is cleared before dismiss, so the onStop that dismiss triggers sees mad != this
			// and returns instead of running close again.
			mad = null;
			d.dismiss();
			try {
				d.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	protected void onStop() {
		if (mad != this) {
			return;
		}
		close();
		// Without a chosen city, cid is null or empty, so nothing is sent back and super.onStop is
		// skipped.
		if(cid==null || cid.length()==0){
			return;
		}
		super.onStop();
		// The names are joined with single spaces. With province A, city B and no district this
		// gives "A B ", and aid is empty.
		String area=tvar1.getText()+" "+tvar2.getText()+" "+tvar3.getText();
        ((AddressAddActivity)context).setArea(area, cid,aid);	
	}


	@Override
	public void onClick(final View arg0) {
		switch (arg0.getId()) {
		case R.id.select_adress_sure://选择完毕
			onStop();
			break;
			
		case R.id.ib_ar1://省
			tvar1.performClick();
			break;
		
		case R.id.ib_ar2://市
			tvar2.performClick();
			break;
		
		case R.id.ib_ar3://区县
			tvar3.performClick();
			break;
			
		default://监听多个控件
			//弹出所有列表
	       final Dialog areaDialog=new Dialog(context, R.style.MyDialog);
           View contentView=LayoutInflater.from(context).inflate(R.layout.dialog_area_listview, null);
  
           ListView lv=(ListView) contentView.findViewById(R.id.lv_area);
		   //设置适配器Adapter				
  			BaseAdapter ba=new BaseAdapter() {
  				
  				@Override
  				public View getView(int arg0, View convertView, ViewGroup arg2) {
  					AddressViewHolder ahv=null;
  					if (convertView == null) {
                          convertView = LayoutInflater.from(context).inflate(
                                      R.layout.adapter_addressarea, null);
                          ahv = new AddressViewHolder();

                          ahv.addressTextView = (TextView) convertView.findViewById(R.id.addressTextView);//区域

                          convertView.setTag(ahv);
                      } else {
                          ahv = (AddressViewHolder) convertView.getTag();
                      }

                      // 绑定数据
  					ahv.addressTextView.setText(list.get(arg0)[1]);
  					return convertView;
  				}
  				 class AddressViewHolder {

                      TextView addressTextView;

                  }
  				// Every row reports id 0, so the click handlers read the String array through
  				// getItemAtPosition instead.
  				@Override
  				public long getItemId(int arg0) {
  					return 0;
  				}
  				
  				@Override
  				public Object getItem(int arg0) {
  					return list.get(arg0);
  				}

  				@Override
  				public int getCount() {
  					// A level not loaded yet (null) shows as an empty list until deliver fills it.
  					return list == null ? 0 : list.size();
  				}
  			};
  			switch (arg0.getId()) {
  			case R.id.tv_ar1://省份控件
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(final AdapterView<?> arg0, View arg1,
							final int arg2, long arg3) {
						areaDialog.dismiss();
						
						// A new province invalidates the city and district, so their ids and names
						// are cleared before the city fetch.
						cid="";
						aid="";
						tvar2.setText("");
						tvar3.setText("");
						
				        final String[] areaArr=(String[]) arg0.getItemAtPosition(arg2);
						tvar1.setText(areaArr[1]);
						
						new Thread(new Runnable() {

							@Override
							public void run() {
						        // The id at index 0 must parse as an int for the fetch to run.
						        deliver(2, AddressNetWork.get_area(key,Integer.parseInt(areaArr[0])));
							}
						}).start();

					}
				});
				
			    list=list1;
			    shownLevel=1;
				break;
			case R.id.tv_ar2://城市控件
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(final AdapterView<?> arg0, View arg1,
							final int arg2, long arg3) {
						areaDialog.dismiss();
						
						aid="";
						tvar3.setText("");
						
					    final String[] areaArr=(String[]) arg0.getItemAtPosition(arg2);
						tvar2.setText(areaArr[1]);
						// Only choosing a city sets cid, and cid is what lets onStop hand the area
						// back.
						cid=areaArr[0];
						
						new Thread(new Runnable() {

							@Override
							public void run() {
								deliver(3, AddressNetWork.get_area(key,Integer.parseInt(areaArr[0])));
							}
						}).start();
						
					}
				});
				
			    list=list2;
			    shownLevel=2;
				break;
				
			case R.id.tv_ar3://区县控件
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(final AdapterView<?> arg0, View arg1,
							final int arg2, long arg3) {
						areaDialog.dismiss();
						
					    final String[] areaArr=(String[]) arg0.getItemAtPosition(arg2);
						tvar3.setText(areaArr[1]);
						aid=areaArr[0];
					}
				});
				
			    list=list3;
			    shownLevel=3;
				break;

			}
           lv.setAdapter(ba);
           // Kept so deliver can refresh this list if its level's data arrives while the dialog is
           // open.
           shownAdapter=ba;
           areaDialog.setContentView(contentView);
           areaDialog.show();
		}
	}
	
}
