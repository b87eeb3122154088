package com.callano.gaoyipin.ui.distribution;

import android.os.Bundle;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;

/**
 * Withdraw record detail screen. The shown code binds the views but does not fill them.
 */
public class WithDrawRecorDetailActivity extends BaseActivity {


    private TextView tv_withdraw_money, tv_withdraw_account, tv_waccount_mame, tv_apply_data, tv_apply_person, tv_withdraw_number, tv_deal_data, tv_note, tv_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        setTitle("提现详情");

        findView();
    }

    /**
     * Every ID looked up here must exist in activity_withdraw_record, or the matching field stays
     * null.
     */
    private void findView() {
        tv_withdraw_money = (TextView) findViewById(R.id.tv_withdraw_money);
        tv_withdraw_account = (TextView) findViewById(R.id.tv_withdraw_account);
        tv_waccount_mame = (TextView) findViewById(R.id.tv_waccount_mame);
        tv_apply_data = (TextView) findViewById(R.id.tv_apply_data);
        tv_apply_person = (TextView) findViewById(R.id.tv_apply_person);
        tv_withdraw_number = (TextView) findViewById(R.id.tv_withdraw_number);
        tv_deal_data = (TextView) findViewById(R.id.tv_deal_data);
        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_state = (TextView) findViewById(R.id.tv_state);
    }
}
