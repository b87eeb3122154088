/*
 * Shows the user's coin balance and withdrawal history, converts a typed coin amount into money,
 * and submits withdrawal requests to a bank account. Each server call runs on a WithDrawThread,
 * which posts its result as a Message whose what is one of the three flags. The main-thread
 * handler then updates the list, the balance and the input hint. Paging state lives in curpage:
 * onRefresh and onLoad change it before calling getData, and the handler reads it to decide
 * whether to clear, append or roll back. findView must run before any request, because the handler
 * writes into list, arraylist and swipeRefreshLayout, which findView creates.
 */
package com.callano.gaoyipin.ui.storesystem;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.adapter.PinBiWithDrawAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.PinBiWithDrawModel;
import com.callano.gaoyipinapp.network.PinBiWithDrawNetwork;
import com.callano.gaoyipinapp.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.PinBiWithDrawBankDialog;
import com.callano.gaoyipinapp.util.loadingActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 提现页面
 *
 */
@SuppressLint("ResourceAsColor")
public class PinBiWithDrawActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

    /**
     * Its getters supply the balance, minimum amount, exchange rate and more-pages state read by
     * the handler, the click handler and the text watchers, so those values come from the latest
     * history response.
     */
    private PinBiWithDrawNetwork pinBiWithDrawNetwork;
    /**
     * Rows shown in the list: page 1 replaces its contents and later pages append. The adapter is
     * built on this same list, so notifyDataSetChanged is enough to redraw after either.
     */
    private ArrayList<PinBiWithDrawModel> arraylist;
    private PinBiWithDrawAdapter pinBiWithDrawAdapter;
    private ListView listview;
    private TextView withdraw_money, withdraw_pinbi;
    private EditText tv_withdraw_number, tv_withdraw_name, inputMoneyButton;
    private TextView tv_balance, textView1;
    public TextView tv_select_bank;
    private Button allGetMoneyButton, confirmMoneyTextView;
    private RelativeLayout rlly_withdraw;
    /**
     * The three flags both choose the work a WithDrawThread does and become the what of the
     * Message it posts, so each value must stay distinct.
     */
    private final int GetWithDrawFlag = 1000;
    private final int ConfirmMoneyFlag = 1001;
    private final int getBankFlag = 1002;
    private String pdc_bank_name, pdc_bank_no, pdc_bank_user;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number of the most recent history request, starting at 1. Requests send it as
     * "curpage", and the handler compares each response against it.
     */
    private int curpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinbi_withdraw);
        setTitle(coin + "提现");
        pinBiWithDrawNetwork = new PinBiWithDrawNetwork();
        findView();
        // The history request and the bank-list request start here in parallel on separate
        // threads, each posting its own flag, so their responses can arrive in either order.
        getData();
        getBankData();
    }

    /**
     * Requests the selectable bank list. The thread ignores these params and passes getKey()
     * itself, and the handler stores the returned rows in list for the bank dialog.
     */
    private void getBankData() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", getKey()));
        new WithDrawThread(getBankFlag, params).start();
    }

    /**
     * Requests page curpage of the withdrawal history, six rows per page. The loading dialog shown
     * here is closed by the handler when the response for this page arrives.
     */
    private void getData() {
        loadingActivity.showDialog(context);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", getKey()));
        // WithDrawThread reads the page back from position 1 of params, so "curpage" must stay the
        // second entry.
        params.add(new BasicNameValuePair("curpage", curpage + ""));
        params.add(new BasicNameValuePair("pagesize", "6"));
        new WithDrawThread(GetWithDrawFlag, params).start();
    }

    @SuppressLint("ResourceAsColor")
    private void findView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_change);
        swipeRefreshLayout.setColor(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // BOTH lets the layout call onRefresh on pull-down and onLoad on pull-up.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        // Both indicators start active because onCreate issues the first request right after
        // findView; the handler switches them off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setLoading(true);
        // Created here, before getBankData runs, so the getBankFlag branch of the handler always
        // has a list to add to.
        list = new ArrayList<JSONObject>();
        listview = (ListView) findViewById(R.id.withdraw_listview);
        arraylist = new ArrayList<PinBiWithDrawModel>();
        inputMoneyButton = (EditText) findViewById(R.id.inputMoneyButton);
        allGetMoneyButton = (Button) findViewById(R.id.allGetMoneyButton);
        allGetMoneyButton.setOnClickListener(this);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        rlly_withdraw = (RelativeLayout) findViewById(R.id.rlly_withdraw);
        rlly_withdraw.setOnClickListener(this);
        confirmMoneyTextView = (Button) findViewById(R.id.confirmMoneyTextView);
        confirmMoneyTextView.setOnClickListener(this);
        tv_select_bank = (TextView) findViewById(R.id.tv_select_bank);
        tv_withdraw_number = (EditText) findViewById(R.id.tv_withdraw_number);
        tv_withdraw_name = (EditText) findViewById(R.id.tv_withdraw_name);
        withdraw_money = (TextView) findViewById(R.id.withdraw_money);
        withdraw_pinbi = (TextView) findViewById(R.id.withdraw_pinbi);
        withdraw_pinbi.setText("可提现" + coin);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setText("提现" + coin);
    }


    private PinBiWithDrawActivity context = this;

    /**
     * Created on the activity's main thread, so every result a WithDrawThread posts is processed
     * where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetWithDrawFlag:
                    // A response for a page other than the current one is stale and is dropped.
                    if (msg.arg1 != curpage) {
                        break;
                    }
                    loadingActivity.cancelDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setLoading(false);
                    // A null result means the request failed. Page 1 keeps its rows, and a later
                    // page is undone: for example, if loading page 3 fails, curpage drops back to
                    // 2, so the next onLoad asks for page 3 again.
                    if (msg.obj != null) {
                        // Page 1 comes from onCreate, onRefresh or a successful withdrawal, so it
                        // replaces the list rather than appending to it.
                        if (curpage == 1) {
                            arraylist.clear();
                        }
                        arraylist.addAll((ArrayList<PinBiWithDrawModel>) msg.obj);
                        if (pinBiWithDrawAdapter == null) {
                            pinBiWithDrawAdapter = new PinBiWithDrawAdapter(context, arraylist);
                            listview.setAdapter(pinBiWithDrawAdapter);
                        } else {
                            pinBiWithDrawAdapter.notifyDataSetChanged();
                        }
                        tv_balance.setText(pinBiWithDrawNetwork.getPb_amount());
                        // Example: a min_cash of 100 and an exchange rate of 10 give the hint
                        // "100起提现，比例10:1".
                        inputMoneyButton.setHint(pinBiWithDrawNetwork.getMin_cash() + "起提现，比例" + pinBiWithDrawNetwork.getExchange_rate() + ":1");
                        // onTextChanged caps the typed amount at the balance, and afterTextChanged
                        // shows the money equivalent of the typed coins in withdraw_money.
                        inputMoneyButton.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                                String inputMoneyButtonStr = inputMoneyButton.getText().toString();
                                String pb_amonut = pinBiWithDrawNetwork.getPb_amount();
                                // Example: with a balance of "500", typing "600" resets the text
                                // to "500" and shows the toast. That setText fires the watcher
                                // again, but 500 no longer exceeds the balance, so it stops there.
                                if (!NormalUtil.isEmpty(pb_amonut) && !NormalUtil.isEmpty(inputMoneyButtonStr) && Long.valueOf(inputMoneyButtonStr) > Long.valueOf(pb_amonut)) {
                                    inputMoneyButton.setText(pb_amonut);
                                    Toast.makeText(PinBiWithDrawActivity.this, "抱歉~您已超出可提现"+coin+"数量", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s,
                                                          int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String inputMoneyButtonStr = inputMoneyButton.getText().toString();
                                if (NormalUtil.isEmpty(inputMoneyButtonStr)) {
                                    withdraw_money.setText("0");
                                } else {
                                    // Example: "300" at an exchange rate of 100 shows "3.0". With
                                    // a rate of 0 the amount is shown unchanged instead of being
                                    // divided.
                                    double str = Double.valueOf(inputMoneyButtonStr);
                                    if (pinBiWithDrawNetwork.getExchange_rate() != 0) {
                                        str = str / pinBiWithDrawNetwork.getExchange_rate();
                                    }
                                    withdraw_money.setText(str + "");
                                }
                            }
                        });
                    } else if (curpage > 1) {
                        curpage--;
                    }
                    break;
                case ConfirmMoneyFlag:
                    loadingActivity.cancelDialog();
                    // The confirm response re-enables the submit button, which the confirm click disabled.
                    confirmMoneyTextView.setClickable(true);
                    if (msg.obj != null) {
                        ContentValues cv = (ContentValues) msg.obj;
                        String error = cv.getAsString("error");
                        cv.getAsString("data");
                        // A non-empty error is shown as a toast. Otherwise the withdrawal
                        // succeeded, so the input is cleared and page 1 is reloaded, refreshing
                        // both the balance and the history.
                        if (!isEmpty(error)) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        } else {
                            inputMoneyButton.setText("");
                            NormalUtil.ShowFriendlyTipDialog(PinBiWithDrawActivity.this);
                            curpage = 1;
                            getData();
                        }

                    }
                    break;
                case getBankFlag:
                    if (msg.obj != null) {
                        // Bank rows are appended here, and the bank-selection click refuses to
                        // open its dialog while this list is still empty.
                        list.addAll((ArrayList<JSONObject>) msg.obj);
                    } else {
                        Toast.makeText(context, "获取数据错误，请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    private ArrayList<JSONObject> list;
    public PinBiWithDrawBankDialog dialog;

    /**
     * Countdown whose onFinish makes the submit button clickable again; each tick does nothing.
     */
    private class MyTimerCount extends CountDownTimer {

        public MyTimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            confirmMoneyTextView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Runs one blocking network call off the main thread, chosen by flag, and posts the result
     * with what set to that same flag. An unknown flag posts nothing.
     */
    private class WithDrawThread extends Thread {
        private int flag;
        private ArrayList<NameValuePair> params;

        public WithDrawThread(int flag, ArrayList<NameValuePair> params) {
            this.flag = flag;
            this.params = params;
        }

        @Override
        public void run() {
            Message msg = new Message();
            switch (flag) {
                case GetWithDrawFlag:
                    msg.what = GetWithDrawFlag;
                    // getData puts the requested page second in params.
                    msg.arg1 = Integer.parseInt(params.get(1).getValue());
                    msg.obj = pinBiWithDrawNetwork.getWithDrawInfo(params);
                    handler.sendMessage(msg);
                    break;
                case ConfirmMoneyFlag:
                    msg.what = ConfirmMoneyFlag;
                    msg.obj = pinBiWithDrawNetwork.commitData(params);
                    handler.sendMessage(msg);
                    break;
                case getBankFlag:
                    msg.obj = pinBiWithDrawNetwork.getBankList(context.getKey());
                    msg.what = getBankFlag;
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allGetMoneyButton: // 全部提现
                // The balance is parsed as a whole number, and a missing or non-numeric value
                // leaves pinBiNum at 0, which is reported as nothing to withdraw. Otherwise the
                // balance is copied into the input, and that setText runs the watchers, which
                // update the money preview.
                String pinBi = pinBiWithDrawNetwork.getPb_amount();
                long pinBiNum = 0;
                try {
                    pinBiNum = Long.valueOf(pinBi);
                } catch (Exception e) {

                }
                if (pinBiNum == 0) {
                    Toast.makeText(context, "对不起，您没有" + coin + "可以提现", Toast.LENGTH_SHORT).show();
                } else {
                    inputMoneyButton.setText("" + pinBi);
                }
                break;
            case R.id.rlly_withdraw: // 银行卡选择
                // The dialog is built from the rows of the bank-list response, so it stays closed
                // if that request failed or returned nothing.
                if (list == null || list.size() <= 0) {
                    Toast.makeText(this, "获取数据失败、请检查网络重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog = new PinBiWithDrawBankDialog(context, R.style.BankDialog, list);
                dialog.show();
                break;
            case R.id.confirmMoneyTextView:
                // 提交数据
                pdc_bank_no = tv_withdraw_number.getText().toString();
                pdc_bank_user = tv_withdraw_name.getText().toString();
                pdc_bank_name = tv_select_bank.getText().toString();
                // Checks run in this order and stop at the first failure: empty amount, amount
                // above the balance, amount below the minimum, then the receiving bank, the
                // account number and the account holder name.
                if (isEmpty(inputMoneyButton.getText().toString())) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                double myCash = 0;
                try {
                    inputMoneyButton.getText().toString();
                    myCash = Double.valueOf(inputMoneyButton.getText().toString());
                } catch (Exception e) {

                }
                double pb_amount = 0;
                try {
                    // An unparsable balance leaves pb_amount at 0, so any positive amount is then
                    // rejected as exceeding the balance.
                    pb_amount = Double.valueOf(pinBiWithDrawNetwork.getPb_amount());
                } catch (Exception e) {

                }
                if (myCash > pb_amount) {
                    Toast.makeText(this, "提现金额不能超过可提现余额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: with a min_cash of "100", an input of "50" is rejected and the toast
                // names 100 as the minimum.
                if (myCash < Double.valueOf(pinBiWithDrawNetwork.getMin_cash())) {
                    Toast.makeText(this, "最小提现金额为：" + pinBiWithDrawNetwork.getMin_cash() + "元", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isEmpty(pdc_bank_name)) {
                    Toast.makeText(this, "请输入收款方", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isEmpty(pdc_bank_no)) {
                    Toast.makeText(this, "请输入卡号或账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isEmpty(pdc_bank_user)) {
                    Toast.makeText(this, "请输入开户姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingActivity.showDialog(this);
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("key", getKey()));
                params.add(new BasicNameValuePair("num", inputMoneyButton.getText().toString().trim()));
                params.add(new BasicNameValuePair("memo", ""));
                params.add(new BasicNameValuePair("bank_name", pdc_bank_name));
                params.add(new BasicNameValuePair("bank_no", pdc_bank_no));
                params.add(new BasicNameValuePair("bank_user", pdc_bank_user));
                // The button stays unclickable until the ConfirmMoneyFlag response arrives, which
                // blocks a second submission while the first is in flight. The handler re-enables
                // it whether the result is null, an error or a success.
                confirmMoneyTextView.setClickable(false);
                new WithDrawThread(ConfirmMoneyFlag, params).start();
                new MyTimerCount(3000, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the handler clear the old rows before adding the fresh ones.
        curpage = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onLoad() {
        // isHasmore reflects the last page response. When it is false no request is sent, so
        // nothing will reach the handler, and the loading indicator has to be stopped here.
        if (pinBiWithDrawNetwork.isHasmore()) {
            curpage += 1;
            getData();
        } else {
            Toast.makeText(this, "没有更多记录了", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setLoading(false);
        }
    }
}
