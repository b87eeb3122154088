/*
 * Shows the user's withdrawal history in a paged, pull-to-refresh list, loads a bank list for the
 * bank picker, and submits withdrawal requests. Each network call runs on its own WithDrawThread,
 * which tags the result with a flag and posts it to the handler on the main thread. The handler
 * then updates the list, the balance text or the bank list. curpage is shared between the paging
 * callbacks and the handler: onRefresh resets it, onLoad advances it, and the handler drops
 * responses for any other page and steps it back after a failed later page. onClick validates
 * against the balance and min_cash held by the same withDrawNetWork object that the loads use.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.WithDrawAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.WithDrawModel;
import com.callano.gaoyipinapp.network.WithDrawNetWork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.BankDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WithDrawActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    /**
     * Filled with the full balance by allGetMoneyButton and cleared after a successful submit.
     */
    private EditText inputMoneyButton;//金额
    private RelativeLayout rlly_withdraw;
    private Button confirmMoneyTextView;//提交
    private Button allGetMoneyButton;
    private TextView tv_balance;//余额

    /**
     * Each flag picks the request branch in WithDrawThread.run and comes back as msg.what to pick
     * the matching branch in handler.
     */
    private final int GetWithDrawFlag = 1000;
    private final int ConfirmMoneyFlag = 1001;
    private final int getBankFlag = 1002;

    /**
     * Kept so that the thread and the anonymous handler can reach the activity.
     */
    private WithDrawActivity context = this;

    /**
     * Backing list of the adapter. onItemClick indexes into it directly, so it must hold exactly
     * the rows that are shown.
     */
    private ArrayList<WithDrawModel> arraylist;
    /**
     * Bank entries handed to BankDialog. Responses are only appended to it, and it stays empty
     * until the bank response arrives.
     */
    private ArrayList<JSONObject> list;

    private ListView listview;

    private WithDrawAdapter withDrawAdapter;

    private WithDrawNetWork withDrawNetWork;
    private EditText tv_withdraw_number;
    private EditText tv_withdraw_name;
    /**
     * These three are read from the form on each submit, just before validation.
     */
    private String pdc_bank_name;
    private String pdc_bank_no;
    private String pdc_bank_user;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 1-based number of the history page last requested. Page size is fixed at 6 in getData.
     */
    private int curpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        setTitle("提现");

        // Must exist before getData and getBankData, whose threads call it.
        withDrawNetWork = new WithDrawNetWork();
        findView();
        // The two requests run on separate threads, so their results can reach the handler in
        // either order.
        getData();
        getBankData();
    }

    /**
     * Only the key is put in params. The thread's getBankFlag branch ignores params and passes
     * context.getKey() itself.
     */
    private void getBankData() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", getKey()));
        new WithDrawThread(getBankFlag, params).start();
    }

    /**
     * The page number must stay at index 1 of params, because WithDrawThread reads it from there
     * into msg.arg1. For example, curpage 3 sends "3", and the response comes back with arg1 = 3.
     */
    private void getData() {
        loadingActivity.showDialog(this);
        ArrayList<NameValuePair> params;
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", getKey()));
        params.add(new BasicNameValuePair("curpage", curpage + ""));
        params.add(new BasicNameValuePair("pagesize", "6"));
        new WithDrawThread(GetWithDrawFlag, params).start();
    }

    private void findView() {

        // 下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_change);
        swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // BOTH enables pull-down refresh (onRefresh) and pull-up load (onLoad).
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        // Both indicators start on. The handler turns them off when the first matching page
        // response arrives.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setLoading(true);

        list = new ArrayList<>();
        listview = (ListView) findViewById(R.id.withdraw_listview);
        listview.setOnItemClickListener(this);

        arraylist = new ArrayList<>();

        inputMoneyButton = (EditText) findViewById(R.id.inputMoneyButton);
        allGetMoneyButton = (Button) findViewById(R.id.allGetMoneyButton);
        allGetMoneyButton.setOnClickListener(this);
        tv_balance = (TextView) findViewById(R.id.tv_balance);

        rlly_withdraw = (RelativeLayout) findViewById(R.id.rlly_withdraw);
        rlly_withdraw.setOnClickListener(this);

        confirmMoneyTextView = (Button) findViewById(R.id.confirmMoneyTextView);
        confirmMoneyTextView.setOnClickListener(this);

        // Its text is read as pdc_bank_name on submit.
        tv_select_bank = (TextView) findViewById(R.id.tv_select_bank);
        tv_withdraw_number = (EditText) findViewById(R.id.tv_withdraw_number);
        tv_withdraw_name = (EditText) findViewById(R.id.tv_withdraw_name);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allGetMoneyButton:
                // Fills the amount field with the whole balance, e.g. 125.5 becomes "125.5".
                double money = withDrawNetWork.getBalance();
                inputMoneyButton.setText(money + "");
                break;
            case R.id.rlly_withdraw://弹出银行选择对话框
                // The list is still empty if the bank response failed or has not arrived, so the
                // dialog is not opened.
                if (list != null && list.size() > 0) {
                    dialog = new BankDialog(this, R.style.BankDialog, list);
                    dialog.show();
                } else {
                    Toast.makeText(this, "获取数据失败、请检查网络重试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.confirmMoneyTextView:
                //确认提交
                pdc_bank_no = tv_withdraw_number.getText().toString();
                pdc_bank_user = tv_withdraw_name.getText().toString();
                pdc_bank_name = tv_select_bank.getText().toString();
                // Checks run in order: amount, balance, minimum, bank name, card number, holder
                // name. The first failing check shows its toast and stops the submit.
                if (isEmpty(inputMoneyButton.getText().toString())) {
                    Toast.makeText(WithDrawActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    break;
                }
                // If the text does not parse, myCash stays 0 and is then judged by the minimum
                // check below.
                double myCash = 0;
                try {
                    inputMoneyButton.getText().toString();
                    myCash = Double.valueOf(inputMoneyButton.getText().toString());
                } catch (Exception e) {
                }
                // Example: with a balance of 100, an input of 150 is rejected here.
                if (myCash > withDrawNetWork.getBalance()) {
                    Toast.makeText(WithDrawActivity.this, "提现金额不能超过可提现余额！", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (myCash < withDrawNetWork.min_cash) {
                    Toast.makeText(WithDrawActivity.this, "最小提现金额为：" + withDrawNetWork.min_cash + "元", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (isEmpty(pdc_bank_name)) {
                    Toast.makeText(WithDrawActivity.this, "请输入收款方", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (isEmpty(pdc_bank_no)) {
                    Toast.makeText(WithDrawActivity.this, "请输入卡号或账号", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (isEmpty(pdc_bank_user)) {
                    Toast.makeText(WithDrawActivity.this, "请输入开户姓名", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The loading dialog stays up until the ConfirmMoneyFlag reply closes it.
                loadingActivity.showDialog(this);
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("key", getKey()));
                params.add(new BasicNameValuePair("pdc_amount", inputMoneyButton.getText().toString().trim()));
                params.add(new BasicNameValuePair("pdc_bank_name", pdc_bank_name));
                params.add(new BasicNameValuePair("pdc_bank_no", pdc_bank_no));
                params.add(new BasicNameValuePair("pdc_bank_user", pdc_bank_user));
                new WithDrawThread(ConfirmMoneyFlag, params).start();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The page-1 response clears arraylist before adding rows, so refresh replaces the list
        // instead of appending.
        curpage = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into arraylist. The model is passed as a Serializable extra,
        // which the detail screen casts back.
        startActivity(new Intent(this, WithDrawRecorDetailActivity.class).putExtra("withDrawModel", arraylist.get(position)));
    }

    @Override
    public void onLoad() {
        // isHasmore reflects the state kept in withDrawNetWork from the history load.
        if (withDrawNetWork.isHasmore()) {
            curpage += 1;
            getData();
        } else {
            Toast.makeText(this, "没有更多记录了", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setLoading(false);

        }
    }

    /**
     * Runs one blocking request off the main thread and hands the result to handler by flag.
     */
    private class WithDrawThread extends Thread {
        private int flag;
        private ArrayList<NameValuePair> params;

        public WithDrawThread(int flag, ArrayList<NameValuePair> params) {
            this.flag = flag;
            this.params = params;
        }

        public void run() {
            Message msg = new Message();
            switch (flag) {
                case GetWithDrawFlag:
                    msg.what = GetWithDrawFlag;
                    // getData puts the requested page second in params.
                    msg.arg1 = Integer.parseInt(params.get(1).getValue());
                    msg.obj = withDrawNetWork.getWithDrawInfo(params);
                    handler.sendMessage(msg);
                    break;
                case ConfirmMoneyFlag:
                    msg.what = ConfirmMoneyFlag;
                    msg.obj = withDrawNetWork.commitData(params);
                    handler.sendMessage(msg);
                    break;
                case getBankFlag:
                    // The bank list request builds its key here and does not use params.
                    msg.obj = withDrawNetWork.getBankList(context.getKey());
                    msg.what = getBankFlag;
                    handler.sendMessage(msg);
                    break;
            }
        }
    }

    public BankDialog dialog;
    public TextView tv_select_bank;

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetWithDrawFlag://获取提现数据
                    // A response for a page other than the current one is stale and is dropped.
                    if (msg.arg1 != curpage) {
                        break;
                    }

                    // Only the response for the current page closes the loading dialog and stops
                    // both indicators. For example, a page-2 reply that arrives after a refresh
                    // set curpage to 1 is dropped above.
                    loadingActivity.cancelDialog();

                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoading(false);

                    // A null result means the request failed. If page 3 fails, curpage drops to 2,
                    // so the next pull-up asks for page 3 again. A failed page 1 keeps the rows
                    // already shown.
                    if (msg.obj != null) {
                        // Page 1 replaces the rows and later pages append. Two full pages give 12
                        // rows.
                        if (curpage == 1) {
                            arraylist.clear();
                        }
                        arraylist.addAll((ArrayList<WithDrawModel>) msg.obj);
                        // The adapter is created on the first successful page and only notified
                        // after that.
                        if (withDrawAdapter == null) {
                            withDrawAdapter = new WithDrawAdapter(context, arraylist);
                            listview.setAdapter(withDrawAdapter);
                        } else {
                            withDrawAdapter.notifyDataSetChanged();
                        }
                        // The balance is refreshed only after a successful page.
                        tv_balance.setText("￥" + withDrawNetWork.getBalance());
                    } else if (curpage > 1) {
                        // A failed later page steps curpage back, so the next load asks for it again.
                        curpage--;
                    }
                    break;
                case ConfirmMoneyFlag:// 提交数据
                    //取消对话框
                    loadingActivity.cancelDialog();
                    if (msg.obj != null) {
                        // The reply holds an "error" string. A non-empty error is shown as is, and
                        // anything else counts as success.
                        ContentValues cv = (ContentValues) msg.obj;
                        String error = cv.getAsString("error");
                        String datas = cv.getAsString("datas");
                        if (!isEmpty(error)) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        } else {
                            inputMoneyButton.setText("");
                            inputMoneyButton.setHint("请输入提现金额");
                            NormalUtil.ShowFriendlyTipDialog(context);
                            // After a successful submit, page 1 is reloaded so the new record and
                            // the updated balance appear.
                            curpage = 1;
                            getData();
                        }
                    }
                    break;
                case getBankFlag:
                    if (msg.obj == null) {
                        Toast.makeText(context, "获取数据错误，请检查网络！", Toast.LENGTH_SHORT).show();
                        // This return ends handleMessage the same way break would.
                        return;
                    } else {
                        list.addAll((ArrayList<JSONObject>) msg.obj);
                    }
                    break;
            }
        }
    };

}
