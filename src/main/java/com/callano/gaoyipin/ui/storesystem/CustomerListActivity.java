/*
 * Lists the user's customers page by page from a POST endpoint and lets the user pick several of
 * them to send one text message to. getData fetches the page held in curpage. onRefresh resets
 * that page to 1 and onLoadMore advances it, and the reply either replaces or extends
 * cursstomerList. Selection lives in selectHashMap, keyed by list index, with checkedNum as a
 * running count. Two view tags carry mode state: btn_pre's tag turns multi-select on, and
 * allCheckLayout's tag marks everything selected; both are copied into the adapter before each
 * redraw.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.CustomerListAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.CursstomerModel;
import com.callano.gaoyipinapp.network.CursstomerNetWork;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CustomerListActivity extends BaseActivity implements XListView.XListViewListener, View.OnClickListener, AdapterView.OnItemClickListener{
	private CustomerListActivity context=this;
	private XListView customerListView;
	private CustomerListAdapter customerListAdapter;
	private ArrayList<CursstomerModel>cursstomerList=null;
	private RequestQueue CustomerQueue;
	private RelativeLayout bottomLayout;
	private LinearLayout allCheckLayout;
	private ImageView checkImageView;
	private LinearLayout btn_pre;
	private Button sendMsgButton;
	
	private TextView btn_bussiness_friends_to_search;
	private EditText bussiness_store_searchEditText;

	private TextView rightTextView;
	
	/**
	 * Keys are indexes into cursstomerList; an index with no entry counts as unselected, and
	 * sendMsgs reads only entries whose value is true.
	 */
	private HashMap<Integer,Boolean> selectHashMap=null;   //存放选中信息
	/**
	 * This 1-based page number is sent by getData and is changed only by onRefresh, onLoadMore and
	 * the rollback in the error listener.
	 */
	private int curpage=1;
	private final String pagesize="10";
	/**
	 * The running count of selected customers, compared with cursstomerList.size() to decide
	 * whether the select-all icon shows as checked.
	 */
	private int checkedNum=0;
	/**
	 * It is sent as "condition" only when non-empty, so an empty keyword lists every customer.
	 */
	private String keyWords;  //搜索的关键词
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerlist);
		setTitle("客户列表");
		cursstomerList=new ArrayList<CursstomerModel>();
		selectHashMap=new HashMap<Integer,Boolean>();
		findViewById();
		loadingActivity.showDialog(context);
		getData();
	}
	private void findViewById(){
		btn_bussiness_friends_to_search=(TextView) findViewById(R.id.btn_bussiness_friends_to_search);
		btn_bussiness_friends_to_search.setOnClickListener(this);
		bussiness_store_searchEditText=(EditText) findViewById(R.id.bussiness_store_searchEditText);
		bussiness_store_searchEditText.setHint("搜索客户");
		customerListView=(XListView) findViewById(R.id.customerListView);
		customerListView.setPullLoadEnable(true);
   		customerListView.setPullRefreshEnable(true);
   		customerListView.setRefreshTime();
		customerListView.setHeaderProgressDrawable(getResources().getDrawable(R.drawable.headviewrefresh));
   		customerListView.setPULL_LOAD_MORE_DELTA(50);
   		customerListView.setSCROLL_DURATION(400);
   		customerListView.setOFFSET_RADIO(3);
   		customerListView.setXListViewListener(this);
   		customerListView.setOnItemClickListener(this);
   		btn_pre=(LinearLayout) findViewById(R.id.btn_pre);
   		// A false tag means multi-select is off; onClick flips it, and onItemClick ignores taps
   		// while it is false.
   		btn_pre.setTag(false);
   		rightTextView=(TextView)findViewById(R.id.rightTextView);
   		btn_pre.setOnClickListener(this);
   		rightTextView.setText("多选");
   		bottomLayout=(RelativeLayout) findViewById(R.id.bottomLayout);
   		allCheckLayout=(LinearLayout) findViewById(R.id.allCheckLayout);
   		allCheckLayout.setOnClickListener(this);
   		// This tag holds the select-all state and is read back with a boolean cast, so it must
   		// always hold a Boolean.
   		allCheckLayout.setTag(false);
   		checkImageView=(ImageView) findViewById(R.id.checkImageView);
   		sendMsgButton=(Button) findViewById(R.id.sendMsgButton);
   		sendMsgButton.requestFocus();
   		sendMsgButton.setOnClickListener(this);
	}
	
    /**
     * 获取数据
     */
	
	public void getData(){
		// The page is captured when the request is built so the callbacks can compare it with
		// curpage later; for example, a load-more to page 2 followed by a refresh to page 1 leaves
		// a late page-2 reply with 2 != 1.
		final int page=curpage;
		CustomerQueue=SingleRequestQueue.getRequestQueue(this);
		StringRequest request=new StringRequest(Request.Method.POST,UrlManager.customerListUrl,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A response for a page other than the current one is stale and is dropped.
				if(page!=curpage){
					return;
				}
				loadingActivity.cancelDialog();
			    CursstomerNetWork cursstomerNetWork=new CursstomerNetWork();
			    ArrayList<CursstomerModel>tempList=(ArrayList<CursstomerModel>) cursstomerNetWork.loadData(0, response);
			    // Page 1 replaces the list instead of appending to it, so a refresh or a new
			    // search starts from an empty list.
			    if(curpage==1){
			    	cursstomerList.clear();
			    	if(customerListAdapter!=null){
			    		customerListAdapter.notifyDataSetChanged();
			    	}
			    }
			    customerListView.stopLoadMore();
			    customerListView.stopRefresh();
			    // The parser's hasmore flag decides whether pull-to-load-more stays available for
			    // the next page.
			    if(cursstomerNetWork.hasmore){
			    	customerListView.setPullLoadEnable(true);
			    }else{
			    	customerListView.setPullLoadEnable(false);
			    }
			    // A null parse result leaves the list and the selection as they were.
			    if(tempList!=null){
			    	  cursstomerList.addAll(tempList);
		    	    if(customerListAdapter==null){
		    	    	customerListAdapter=new CustomerListAdapter(context, cursstomerList);
		    	    	customerListAdapter.isCheck=(boolean)allCheckLayout.getTag();
		    	    	customerListView.setAdapter(customerListAdapter);
		    	    }else{
		    	    	customerListAdapter.isCheck=(boolean)allCheckLayout.getTag();
		    	    	customerListAdapter.notifyDataSetChanged();
		    	    }
		    	    // Every row, the new ones included, is reset to the current select-all state;
		    	    // each sethashMap call moves checkedNum up or down, so the count is then set
		    	    // outright to the full size or to 0.
		    	    selectHashMap.clear();
		    	    boolean tag=(boolean)allCheckLayout.getTag();
		    	    customerListAdapter.isCheck=tag;
		    	    for(int i=0;i<cursstomerList.size();i++){
		    	    	sethashMap(i,tag);
		    	    }
		    	    checkedNum=tag?cursstomerList.size():0;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(page!=curpage){
					return;
				}
				loadingActivity.cancelDialog();
				customerListView.stopLoadMore();
				customerListView.stopRefresh();
				// Undoing the increment from onLoadMore makes the next pull ask for the same page
				// again; page 1 is never decremented.
				if(curpage>1){
					curpage--;
				}
			}
			
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<String,String>();
				params.put("key", getKey());
				params.put("curpage", page+"");
				params.put("pagesize", pagesize);
				if(!isEmpty(keyWords)){
					params.put("condition", keyWords);
				}
				return params;
			}
		};
		request.setTag(1001);
		// Volley waits 10 s and retries once; with a backoff multiplier of 1.0, the retry's
		// timeout grows to 20 s.
		request.setRetryPolicy(new DefaultRetryPolicy(10*1000,1,1.0f));
		CustomerQueue.add(request);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 maps to no customer; subtracting 1 turns the other positions into indexes
		// into cursstomerList and selectHashMap.
		if(position==0){
			return;
		}
    	position=position-1;
    	ImageView iv=(ImageView) view.findViewById(R.id.isCheckImageView);
    	boolean tag=(boolean)btn_pre.getTag();
    	// Selection changes only in multi-select mode, and only the tapped row's icon is updated
    	// instead of redrawing the whole list.
    	if(tag){
	    	// An index with no entry is treated as unselected, so its first tap selects it.
	    	if(selectHashMap.get(position)==null){
	    		sethashMap(position, true);
	            iv.setImageDrawable(getResources().getDrawable(R.drawable.duoxuan));
	    	}else{
	    		boolean itemIsCheck=selectHashMap.get(position);
	    		boolean isCheck;
	    		if(itemIsCheck){
	    			isCheck=false;
	    		}else{
	    			isCheck=true;
	    		}
	    		sethashMap(position, isCheck);
	    		if(isCheck){
	    			iv.setImageDrawable(getResources().getDrawable(R.drawable.duoxuan));
	    		}else{
	    			iv.setImageDrawable(getResources().getDrawable(R.drawable.duoxuana));
	    		}
	    	}
	    	// The select-all state follows the count: with 3 customers, selecting the third makes
	    	// checkedNum 3 and turns select-all on, and deselecting any one of them turns it off.
	    	if(checkedNum==cursstomerList.size()){
	    		checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.duoxuan));
	    		customerListAdapter.isCheck=true;
	    		allCheckLayout.setTag(true);
	    	}else{
	    		checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.duoxuana));
	    		customerListAdapter.isCheck=false;
	    		allCheckLayout.setTag(false);
	    	}
    	}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allCheckLayout:
			// Select-all is flipped, then the new state is pushed to every row, and checkedNum is
			// set outright to the size or to 0.
			allCheckLayout.setTag(!(boolean)allCheckLayout.getTag());
			boolean tag=(boolean)allCheckLayout.getTag();
			customerListAdapter.isCheck=tag;
			for(int i = 0; i < cursstomerList.size(); i++){
				sethashMap(i, tag);
			}
			if (tag) {
				checkedNum = cursstomerList.size();
			} else {
				checkedNum = 0;
			}
			if (tag) {
				checkImageView.setImageDrawable(
						context.getResources().getDrawable(R.drawable.duoxuan));
			} else {
				checkImageView.setImageDrawable(context
						.getResources().getDrawable(R.drawable.duoxuana));
			}
			customerListAdapter.notifyDataSetChanged();
			break;
		case R.id.sendMsgButton:
				// Sending needs at least one selected customer.
				if(checkedNum>0){
					sendMsgs();
				}else{
					Toast.makeText(context, "亲，请选择您的客户!", Toast.LENGTH_SHORT).show();
				}
			break;
		case R.id.btn_pre:
			// Multi-select cannot be entered while the list is empty.
			if(cursstomerList.size()==0){
				Toast.makeText(context, "暂无客户信息", Toast.LENGTH_SHORT).show();;return;
			}
			// Entering or leaving multi-select shows or hides the bottom bar and swaps the
			// right-hand label. Every row's selection is then rebuilt from the select-all tag, so
			// the rows, checkedNum and the select-all icon agree.
			btn_pre.setTag(!(boolean)btn_pre.getTag());
			final boolean isAllCheck = (boolean) btn_pre.getTag();
			if (customerListAdapter != null) {
				customerListAdapter.isShowCheck = isAllCheck;
				customerListAdapter.isCheck=(boolean)allCheckLayout.getTag();
				customerListAdapter.notifyDataSetChanged();
				
			}
			if (isAllCheck) {
				bottomLayout.setVisibility(View.VISIBLE);
				rightTextView.setText("取消");
			}else{
				bottomLayout.setVisibility(View.GONE);
				rightTextView.setText("多选");
			}
			
			for (int i = 0; i < cursstomerList.size(); i++) {
			        sethashMap(i, customerListAdapter.isCheck);   
		     }
			if(customerListAdapter.isCheck){
				checkedNum = cursstomerList.size();
			}else{
				checkedNum = 0;
			}
			allCheckLayout.setTag(customerListAdapter.isCheck);	
			boolean tag1=(boolean)allCheckLayout.getTag();
			if(tag1){
				checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.duoxuan));
			}else{
				checkImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.duoxuana));
			}
			customerListAdapter.notifyDataSetChanged();;
			break;
		case R.id.btn_bussiness_friends_to_search:
				 // getParams picks up the new keyword on the next request, and old selections are
				 // dropped because the indexes will point at new rows.
				 keyWords=""+bussiness_store_searchEditText.getText().toString();
				 selectHashMap.clear();
				 if(isEmpty(keyWords)){
					 getData();
				 }
				 onRefresh();
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		// With the page reset to 1, the response handler clears the list before it adds the
		// reply's rows.
		curpage=1;
		loadingActivity.showDialog(context);
		getData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request is sent, so the error listener steps it back if
		// the request fails.
		curpage++;
		loadingActivity.showDialog(context);
		getData();
	}
	
	/**
	 * This updates both the map and the running count. A true flag adds one, and a false flag
	 * subtracts one unless the count is already below zero. Callers that set many rows at once
	 * overwrite checkedNum afterwards.
	 */
	public void sethashMap(int position,boolean flag){
		if(flag){
			checkedNum++;
		}else{
			if(checkedNum<0){
				checkedNum=0;
			}else{
				checkedNum--;
			}
		}
		selectHashMap.put(position,flag);
	}
	
	public void sendMsgs(){
			String mobile="";
			// Walks the selected entries in map order and puts ";" before each non-empty number;
			// for example, numbers 111 and 222 give ";111;222".
			Iterator<Map.Entry<Integer, Boolean>>   iter  =  selectHashMap.entrySet().iterator();   
            while (iter.hasNext()) {   
                    Map.Entry<Integer, Boolean> entry = iter.next();   
                    int key= entry.getKey();   
                    boolean val=entry.getValue();
                    if(val){
                    	if(!isEmpty(cursstomerList.get(key).getMember_mobile())){
                    		mobile+=";"+cursstomerList.get(key).getMember_mobile();
                    	}
                    }
            }  
            try{
            	// Dropping the first character removes the leading separator, giving "111;222";
            	// with no numbers the string stays empty.
            	if(!isEmpty(mobile)&&mobile.length()>1){
            		mobile=mobile.substring(1,mobile.length());
            	}
            }catch(Exception e){
            }
            
            // The joined numbers become the recipient part of an sms: URI, which hands the message
            // to the device's SMS app.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", mobile, null));
            startActivity(smsIntent);
	}
	
	/**
	 * Opens a one-recipient SMS screen with an empty body, or shows a toast when the number is
	 * empty.
	 */
	public void setAMsg(String mobile){
		if(!isEmpty(mobile)){
			Uri smsToUri = Uri.parse("smsto:"+mobile);
            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", "");
            startActivity(mIntent);
		}else{
			Toast.makeText(context, "没有电话号码", Toast.LENGTH_SHORT).show();
		}
	}
	
}
