package com.callano.gaoyipinapp.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.dbhelper.PushMessageDBHelper;
import com.callano.gaoyipinapp.model.PushModel;
import com.callano.gaoyipinapp.sdk.baidupush.PushDetailActivity;
import com.callano.gaoyipinapp.sdk.baidupush.RichMediaActivity;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;

import java.util.List;

public class PushMessageListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built at the end of onCreate; the dialog callbacks that call notifyDataSetChanged only run
     * after a user action, by which time it is set.
     */
    private BaseAdapter apt;
    /**
     * Both the adapter and the click handlers index into this by position, so it must stay the
     * same list the adapter is showing.
     */
    private List<PushModel> list;
    private ListView listview;
    /**
     * Clear-all trigger in the header; upMessageListView shows it only while the list has items.
     */
    private LinearLayout btn_pre;
    private Button reloadButton;
    private View nodatalayout;
    /**
     * Read from the "userName" preferences under key "user", which QuicklyLoginActivity writes on
     * login; it is null when nothing was saved and is passed to getList as it is.
     */
    String userNameStr;

    private PushMessageDBHelper pushMessageDBHelper;
    private ImageView rightImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushmessage_list);
        setTitle("我的消息");
        userNameStr=new SharePreferenceUtil(this,"userName").getStrData("user",null);
        pushMessageDBHelper=new PushMessageDBHelper(this);
        reloadButton=(Button)findViewById(R.id.reloadButton);
        reloadButton.setVisibility(View.GONE);
        nodatalayout=findViewById(R.id.nodatalayout);
        listview = (ListView) findViewById(R.id.lv_pushMessage);
        rightImage=(ImageView)findViewById(R.id.rightImage);
        // The dustbin icon marks the header as the clear-all action handled in onClick.
        rightImage.setBackgroundResource(R.drawable.dustbin);
        btn_pre=(LinearLayout)findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so p is the very object
                // held in list, which lets list.remove(p) find it.
                final PushModel p = (PushModel)parent.getItemAtPosition(position);
                final MyAlertDialog md=new MyAlertDialog(PushMessageListActivity.this);
                md.setTitle("删除本条消息？");
                // In this dialog the confirm slot, labelled back, only dismisses; the cancel slot
                // carries the delete.
                md.setConfirmText("返回").setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        md.dismiss();
                    }
                });
                md.setCancelText("删除").setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        md.dismiss();
                        // The row is deleted in the database by id first, then dropped from the
                        // in-memory list and redrawn, so both stay in step without a reload.
                        new PushMessageDBHelper(PushMessageListActivity.this).delete(p.getId());
                        list.remove(p);
                        apt.notifyDataSetChanged();
                    }
                });
                md.show();
                return true;
            }
        });
        // Loaded before the adapter exists; the list/empty-layout choice below is made only here.
        list = new PushMessageDBHelper(this).getList(userNameStr);
        if(!list.isEmpty()){
            nodatalayout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            
        }else{
            nodatalayout.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
        Log.i("Application", "list.db:" + list);
        // Hides the clear-all header when the list is empty.
        upMessageListView();
        // The adapter holds no copy of the data; every method goes back to the list field.
        apt = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder h;

                // Rows are inflated once and their TextViews cached in a ViewHolder tag, so
                // recycled views skip findViewById.
                if (convertView == null) {
                    h = new ViewHolder();
                    convertView = LayoutInflater.from(PushMessageListActivity.this)
                            .inflate(R.layout.adapter_pushmessage_list, null);
                    h.tvMessage = (TextView) convertView.findViewById(R.id.tv_pushmessage);
                    h.tvtime=(TextView)convertView.findViewById(R.id.tv_pushtime);
                    convertView.setTag(h);
                } else {
                    h = (ViewHolder) convertView.getTag();
                }
                h.tvMessage.setText(list.get(position).getMessage());
                h.tvtime.setText(list.get(position).getTime());
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0; the click handlers work from position and item instead.
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                // A null list reports zero rows instead of throwing.
                return list == null ? 0 : list.size();
            }

            class ViewHolder {
                TextView tvMessage,tvtime;
                TextView tvTitle;
            }
        };
        listview.setAdapter(apt);

    }
    private void upMessageListView(){
        // For example, after clear-all the reload returns zero items and the header is hidden.
        if(list.size()==0){
            btn_pre.setVisibility(View.GONE);
        }else{
            btn_pre.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_pre:
            // With an empty list a toast is shown instead of the confirm dialog.
            if(list.size()>0){
                final MyAlertDialog md=new MyAlertDialog(this);
                md.setTitle("清空所有消息？");
                md.setConfirmText("返回").setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        md.dismiss();
                    }
                });
                md.setCancelText("清空").setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        md.dismiss();
                        // Rather than emptying the in-memory list, the table is cleared and then
                        // reloaded for the same user, so the screen shows whatever the table still
                        // holds.
                        pushMessageDBHelper.clearTable();
                        list=pushMessageDBHelper.getList(userNameStr);
                        apt.notifyDataSetChanged();
                        upMessageListView();
                    }
                });
                md.show();
            }else{
                showToast("没有消息");
            } 
          break;
        default:
            break;
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stays empty when the prefix cannot be read, which sends the tap to the detail screen.
        String judgeSubStr = "";
        String description = list.get(position).getMessage();

        try {
            judgeSubStr = list.get(position).getMessage().substring(0, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if("http://".equals(judgeSubStr)){
            // The whole message goes as the RichMedia extra, started in a new task and kept out of
            // recents.
            Intent intent = new Intent(PushMessageListActivity.this, RichMediaActivity.class);
            intent.putExtra("RichMedia", description);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);  
            startActivity(intent);
            addActivityAnim();
        }
        else{
            // The detail screen gets the title, the time as "date" and the message as
            // "description".
            Intent intent = new Intent(PushMessageListActivity.this, PushDetailActivity.class);
            intent.putExtra("title", list.get(position).getTitle());
            intent.putExtra("date", list.get(position).getTime());
            intent.putExtra("description", description);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            addActivityAnim();
        }
    }

}
