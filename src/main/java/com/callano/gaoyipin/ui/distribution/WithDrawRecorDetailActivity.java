/*
 * Fills a read-only detail screen from one withdrawal record. onCreate first binds every view,
 * then casts the "withDrawModel" extra and copies each of its fields into its text view. The
 * record must be present, because it is used without a null check, as WithDrawActivity.onItemClick
 * supplies it.
 */
package com.callano.gaoyipin.ui.distribution;

import android.os.Bundle;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.WithDrawModel;

/**
 * Withdraw record detail screen, filled from the record (WithDrawModel) the list passes as
 * "withDrawModel". The record has no note, so tv_note stays empty.
 */
public class WithDrawRecorDetailActivity extends BaseActivity {


    private TextView tv_withdraw_money, tv_withdraw_account, tv_waccount_mame, tv_apply_data, tv_apply_person, tv_withdraw_number, tv_deal_data, tv_note, tv_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        setTitle("提现详情");

        findView();
        // The extra is stored as Serializable, so it is read back with getSerializableExtra and
        // cast.
        WithDrawModel m = (WithDrawModel) getIntent().getSerializableExtra("withDrawModel");
        // The amount is shown after a ￥ sign, e.g. "100" becomes "￥100".
        tv_withdraw_money.setText("￥" + m.getPdc_amount());
        // Bank name and card number are joined on one line by a single space.
        tv_withdraw_account.setText(m.getPdc_bank_name() + " " + m.getPdc_bank_no());
        tv_waccount_mame.setText(m.getPdc_bank_user());
        tv_apply_data.setText(m.getPdc_add_time());
        tv_apply_person.setText(m.getPdc_member_name());
        tv_withdraw_number.setText(m.getPdc_sn());
        tv_deal_data.setText(m.getPdc_payment_time());
        // The payment state is shown exactly as the record holds it, with no mapping.
        tv_state.setText(m.getPdc_payment_state());
    }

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
