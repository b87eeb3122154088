/*
 * Lets a user ask for a refund, or a return plus refund, on one goods line of an order. onCreate
 * binds the views and click handlers, then getData reads the order and goods IDs from the Intent
 * and fetches the goods on a worker thread. The handler's code 1001 shows the maximum amount and
 * count as text and as field hints, or closes the screen if the data is incomplete. On submit,
 * onClick checks the inputs against the fetched goodsModel and sends the request on another worker
 * thread, and code 1002 shows its result as a toast before the screen closes. refundType, key,
 * refundNum, refundMoeny, goodsModel and applyResult are fields shared between the UI thread and
 * these workers.
 */
package com.callano.gaoyipinapp.ui.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.GoodsModel;
import com.callano.gaoyipinapp.network.OrderDetailNetWork;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;

/**
 * 申请退款/退货
 *
 */
public class ReturnGoodsOrRefundActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout apply_refund, apply_return_goods_and_refund;
	private EditText refund_money , return_goods_number , reasonRefundEdit;
	private TextView refund_textview, return_goods_and_refund_textview ;
	private ImageView refund_imageview, return_goods_and_refund_imageview;
	private TextView refund_max_money_hint,	return_goods_max_number_hint,return_goods_number_textview;
	private LinearLayout return_goods_number_layout;
	private Button submitApplyBtn;
	
	/**
	 * refundType is "1" for refund only and "2" for return plus refund; it starts as "1", so
	 * submitting without tapping either option sends a refund-only request.
	 */
	private String refundType  = "1" , refundNum , refundMoeny  , key;
	private GoodsModel goodsModel ;
	private String orderId ;
	private String goodsId ;
	/**
	 * Raw result of the submit call: "1" counts as success, an empty value as a failed call, and
	 * any other value is shown to the user as the failure reason.
	 */
	private String applyResult ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_goods_or_refund);
		
		findView() ;
		setListener() ;
		setTitle("退款/退货");
		getData();
	}
	
		
	private void getData() {
		orderId = getIntent().getStringExtra("orderID") ;
		goodsId = getIntent().getStringExtra("goodsID") ;
		
		key = getKey() ;
		new Thread(new Runnable() {
			public void run() {
				// goodsModel is written from this worker thread and may stay null on failure;
				// submit refuses to act while it is null, and the 1001 handler closes the screen
				// if it, its count or its price is null.
				goodsModel = OrderDetailNetWork.getRefundGoodsJson(orderId, goodsId, key) ;
				Message message = Message.obtain();
				message.what = 1001;
				// Only the what code 1001 reaches the handler; the loaded data itself travels
				// through the goodsModel field.
				handler.sendEmptyMessage(message.what);

			}
		}).start();
	}
	
	private void setListener() {
		apply_refund.setOnClickListener(this);
		apply_return_goods_and_refund.setOnClickListener(this);
		submitApplyBtn.setOnClickListener(this);
		
	}
	
	private void findView() {
		refund_money = (EditText) findViewById(R.id.refund_money) ;
		refund_max_money_hint = (TextView) findViewById(R.id.refund_max_money_hint) ;
		return_goods_number = (EditText) findViewById(R.id.return_goods_number) ;
		return_goods_max_number_hint = (TextView) findViewById(R.id.return_goods_max_number_hint) ;
		
		refund_textview = (TextView) findViewById(R.id.refund_textview) ;
		return_goods_and_refund_textview = (TextView) findViewById(R.id.return_goods_and_refund_textview) ;
		return_goods_and_refund_imageview = (ImageView) findViewById(R.id.return_goods_and_refund_imageview);
		refund_imageview = (ImageView) findViewById(R.id.refund_imageview) ;
		apply_refund = (RelativeLayout) findViewById(R.id.apply_refund) ;
		apply_return_goods_and_refund = (RelativeLayout) findViewById(R.id.apply_return_goods_and_refund) ;
		return_goods_number_layout = (LinearLayout) findViewById(R.id.return_goods_number_layout) ;
		return_goods_number_textview = (TextView) findViewById(R.id.return_goods_number_textview) ;
		submitApplyBtn = (Button) findViewById(R.id.btn_submit_apply_refund) ;
		reasonRefundEdit  = (EditText) findViewById(R.id.edit_goods_reason_refund);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_refund:
			/*
			 *选择申请退款
			 */
			refundType = "1" ;
			// Choosing refund only highlights this option in red, shows its image, greys the other
			// option and hides the return-count row, so the count is not checked for this type.
			refund_textview.setTextColor(getResources().getColor(R.color.title_bg_red));
			refund_imageview.setVisibility(View.VISIBLE);
			
			return_goods_and_refund_textview.setTextColor(getResources().getColor(R.color.black));
			return_goods_and_refund_imageview.setVisibility(View.INVISIBLE);
			
			return_goods_number_layout.setVisibility(View.GONE);
			return_goods_number_textview.setVisibility(View.GONE);
			
			break ;

		case R.id.apply_return_goods_and_refund:
			/*
			 *选择申请退货
			 */
			refundType = "2" ;
			refund_textview.setTextColor(getResources().getColor(R.color.black));
			refund_imageview.setVisibility(View.INVISIBLE);
			
			return_goods_and_refund_textview.setTextColor(getResources().getColor(R.color.title_bg_red));
			return_goods_and_refund_imageview.setVisibility(View.VISIBLE);
			
			// Return plus refund shows the return-count input, which the submit branch then checks
			// against the goods count.
			return_goods_number_layout.setVisibility(View.VISIBLE);
			return_goods_number_textview.setVisibility(View.VISIBLE);
			
			break;
		case R.id.btn_submit_apply_refund:
			/*
			 *提交申请
			 */
			
			if (goodsModel == null) {
				RemoveDupToastUtil.getInstance().showToast("数据加载中，请稍候~", ReturnGoodsOrRefundActivity.this);
				break ;
			}
			final String goodsReasonRefund = reasonRefundEdit.getText().toString().trim() ;
			refundNum = return_goods_number.getText().toString().trim() ;
			refundMoeny = refund_money.getText().toString().trim() ;
			
			/*
			 * 判断填写的退款/退货笔数是否合法
			 */
			if(CommonUtils.IsEmpty(refundMoeny)) {
				// A blank amount falls back to the field's hint, which the 1001 handler set to the
				// goods pay price, so leaving it empty asks for the full amount; for example, with
				// a pay price of "99.00" the request carries "99.00".
				refundMoeny = refund_money.getHint().toString().trim() ;
				
			}else {
				float tempMoeny ;
				try {
					tempMoeny = Float.parseFloat(refundMoeny) ;
				} catch (NumberFormatException e) {
					RemoveDupToastUtil.getInstance().showToast("亲，请填写正确的退款金额~", ReturnGoodsOrRefundActivity.this);
					break ;
				}
				// An amount above the pay price is rejected, and an amount equal to it passes. For
				// example, "120" against "99.00" gives 120 > 99, shows the over-limit toast and
				// breaks out of the switch, so nothing is sent.
				if(tempMoeny > Float.parseFloat(goodsModel.getGoods_pay_price())) {
					RemoveDupToastUtil.getInstance().showToast("亲，您的退款金额超过了最大退款金额~", ReturnGoodsOrRefundActivity.this);
					break ;
				}
			}
			
			/*
			 * 如果是退货退款
			 */
			if ("2".equals(refundType)) {
				
				if(CommonUtils.IsEmpty(refundNum)) {
					// The count uses the same fallback: a blank count takes the hint, which is the
					// full goods count.
					refundNum = return_goods_number.getHint().toString().trim() ;
					
				}else {
					
					float tempNum ;
					try {
						tempNum = Float.parseFloat(refundNum) ;
					} catch (NumberFormatException e) {
						RemoveDupToastUtil.getInstance().showToast("亲，请填写正确的退货数量~", ReturnGoodsOrRefundActivity.this);
						break ;
					}
					// The count is parsed as a float and compared numerically; for example, "3"
					// against a goods count of "2" is rejected.
					if(tempNum > Float.parseFloat(goodsModel.getGoods_num())) {
						RemoveDupToastUtil.getInstance().showToast("亲，您的退货数量超过了最大退货数量~", ReturnGoodsOrRefundActivity.this);
						break ;
					}
				}
			}
			
			
			// The reason is required, and the request is sent only when it is non-empty.
			if(!CommonUtils.IsEmpty(goodsReasonRefund)) {
				//提交并获得和改变状态
				key = getKey() ;
				new Thread(new Runnable() {
					public void run() {
						// The arguments are read from fields on the worker thread. For refund-only
						// requests, refundNum is the raw text of the hidden count field and has
						// not been checked.
						applyResult = OrderDetailNetWork.submitGoodsRefundApply(orderId, goodsId, refundMoeny, refundNum, refundType, goodsReasonRefund, key);
						Message message = Message.obtain();
						message.what = 1002;
						handler.sendEmptyMessage(message.what);
					}
				}).start();
			}else {
				RemoveDupToastUtil.getInstance().showToast("亲，您还没有填写退货理由哦~", ReturnGoodsOrRefundActivity.this);
			}
			
			break ;

		default:
			break;
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 1001: //获取数据后更新显示
				// Without a count or price nothing can be checked, so the screen shows an error
				// toast and closes.
				if (goodsModel == null || goodsModel.getGoods_num() == null || goodsModel.getGoods_pay_price() == null) {
					RemoveDupToastUtil.getInstance().showToast("数据请求失败，请重试！", ReturnGoodsOrRefundActivity.this);
					finish() ;
					break ;
				}
				
				String goodsNum = goodsModel.getGoods_num() ;   //最大退货数量
				String goodsMoney = goodsModel.getGoods_pay_price() ;  //最大退款金额
				refund_max_money_hint.setText("最大金额不得超过"+goodsMoney+"元") ;
				return_goods_max_number_hint.setText("最大数目不得超过"+goodsNum) ;
				
				// These hints are what later let blank fields submit the full amount and the full
				// count.
				refund_money.setHint(goodsMoney) ;
				return_goods_number.setHint(goodsNum) ;
				
				break;
			case 1002:
				// The screen closes through finish after every result, whether it succeeded or
				// not.
				if("1".equals(applyResult)) { //成功
					RemoveDupToastUtil.getInstance().showToast("申请已提交，审核中~", ReturnGoodsOrRefundActivity.this);
				}else {
					if (CommonUtils.IsEmpty(applyResult)) {
						RemoveDupToastUtil.getInstance().showToast("提交异常！", ReturnGoodsOrRefundActivity.this);
						
					} else {
						RemoveDupToastUtil.getInstance().showToast("提交失败:" + applyResult, ReturnGoodsOrRefundActivity.this);
					}
				}
				finish() ;
			default:
				break;
			}
		};
	};
	
}
