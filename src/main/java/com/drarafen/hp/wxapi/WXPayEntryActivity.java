/*
 * Receives the payment result the WeChat SDK delivers to this activity. onCreate hands its intent
 * to IWXAPI.handleIntent, which calls back onResp. onResp maps the error code to a message, shows
 * it on the screen and as a toast, then closes the activity.
 */
package com.drarafen.hp.wxapi;

import android.os.Bundle;
import android.widget.TextView;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付的回调页：微信把 SelectPayStyleActivity 发起的付款结果交到这里，提示结果后关闭。
 * 订单是否付款以服务端收到的微信通知为准。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String result;
        // Only ERR_OK reads as success and a user cancel gets its own wording; every other code
        // reads as a failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "支付成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "支付已取消";
                break;
            default:
                result = "支付失败";
                break;
        }
        String msg = getString(R.string.pay_result_callback_msg, result);
        ((TextView) findViewById(R.id.tv_state_message)).setText(msg);
        showToast(msg);
        finish();
    }
}
