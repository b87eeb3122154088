/*
 * Shows search history entries as rows, each with a title and a tappable area. Tapping that area
 * reports the row's position through the AdapterCallBackInterface given to the setter. Rows are
 * reused through a CateHolder kept in the tag, and each bind refreshes the text and replaces the
 * listener.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.appinterface.AdapterCallBackInterface;
import com.callano.gaoyipinapp.model.SearchModel;

import java.util.List;

public class SearchRecordAdapter extends BaseAdapter{
	
	private Context context;
	private List<SearchModel> list;
	/**
	 * This must be set before any row's tappable area is clicked, because onClick calls it with no
	 * null check.
	 */
	private AdapterCallBackInterface adapterCallBackInterface;//回调  
	
	public void setAdapterCallBackInterface(AdapterCallBackInterface adapterCallBackInterface) {
		this.adapterCallBackInterface = adapterCallBackInterface;
	}
	public SearchRecordAdapter(Context context, List<SearchModel> list) {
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
		View view = null;
		CateHolder cateHolder = null;
		// A row is inflated only when no recycled view is supplied; otherwise the recycled view
		// and the holder in its tag are reused.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_searchrecord, null);
			cateHolder = new CateHolder();
			cateHolder.recordTextView = (TextView) view
					.findViewById(R.id.recordTextView);
			cateHolder.addTextView = (LinearLayout) view
					.findViewById(R.id.addTextView);
			view.setTag(cateHolder);
		} else {
			view = convertView;
			cateHolder = (CateHolder) view.getTag();
		}
		cateHolder.upData(position);
		return view;
	}
	
	
	class CateHolder {
		private TextView recordTextView;
		private LinearLayout addTextView;
		
		
		@SuppressWarnings("deprecation")
		public void upData(int position) {
			// The empty-string concatenation turns a null title into the text "null" rather than
			// failing.
			recordTextView.setText(""+list.get(position).getSearchTitle());
			// A new listener is created on each bind, so a recycled row reports its current
			// position, not the one it first showed.
			addTextView.setOnClickListener(new ButtonClickListioner(position));
		}
		
	}
	
	class ButtonClickListioner implements View.OnClickListener {  

	    private int position;  
	    public ButtonClickListioner(int position) {  
	        this.position = position;  
	    }  
	  
	    @Override
	    public void onClick(View v) {  
	        // Only the row index is passed, so the callback has to look the entry up in its own
	        // copy of the list.
	        adapterCallBackInterface.ViewCallBack(position); 
	   }  
	}  
}
