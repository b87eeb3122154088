/*
 * Collects a bank type, an account number and a holder name, and hands them back to the calling
 * activity. They go as the result extras "bankStyle", "personNumber" and "name" with result code
 * 110. The screen closes only when all three fields hold text; otherwise it shows a toast and
 * stays open.
 */
package com.callano.gaoyipin.ui.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.util.BankDialog;

public class WithDrawAddAcountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A custom result code rather than RESULT_OK, so the caller must compare against 110.
     */
    private final int RESULTCODE = 110;
    public BankDialog dialog;
    private Button confirmAddButton;
    public TextView editText;
    public EditText getMoneyPepoleEditText;
    public EditText editText3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawaddacount_layout);
        findview();
    }

    private void findview() {
        confirmAddButton = (Button) findViewById(R.id.confirmAddButton);
        editText = (TextView) findViewById(R.id.editText);
        getMoneyPepoleEditText = (EditText) findViewById(R.id.getMoneyPepoleEditText);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText.setOnClickListener(this);
        confirmAddButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Whitespace-only text passes this check because TextUtils.isEmpty only tests length.
            case R.id.confirmAddButton:
                // Null or empty text is rejected.
                if (!TextUtils.isEmpty(editText.getText()) && !TextUtils.isEmpty(getMoneyPepoleEditText.getText()) && !TextUtils.isEmpty(editText3.getText())){
                    //将值放回提现页面
                    String bankStyle =editText.getText().toString();
                    String personNumber =getMoneyPepoleEditText.getText().toString() ;
                    String name = editText3.getText().toString();
                    Intent intent= new Intent();
                    intent.putExtra("bankStyle",bankStyle);
                    intent.putExtra("personNumber",personNumber);
                    intent.putExtra("name",name);
                    // The result must be set before finish() so that it reaches the caller.
                    setResult(RESULTCODE,intent);
                    finish();
                }else{
                    Toast.makeText(this, "亲~请输入完整信息", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

}
