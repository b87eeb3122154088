/*
 * Confirms an order built from cart or direct-buy items, lets the user pick an address and payment
 * options, and submits the order to the server. onCreate reads the intent extras, wires the views,
 * then posts step 1. The step 1 response fills GloOM, which every later price calculation and
 * submit reads. The selected payment options live as Boolean tags on three buttons: updateView
 * redraws from them, and calculateAndShow recomputes the totals and testAllMoney, which caps the
 * coin input. Each submit variant posts through commitData with its own flag, and every reply ends
 * in getSubmitStep2Info, which opens the share, pay-success or pay-method screen.
 */
package com.callano.gaoyipinapp.ui.home;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drarafen.hp.R;
import com.callano.gaoyipin.ui.storesystem.PayPasswordSetInfoActivity;
import com.callano.gaoyipinapp.adapter.NewSubmitOrderGoodsAdapter;
import com.callano.gaoyipinapp.base.BaseActivity;
import com.callano.gaoyipinapp.model.AddressModel;
import com.callano.gaoyipinapp.model.OrderSubmitGoodsModel;
import com.callano.gaoyipinapp.model.OrderSubmitModel;
import com.callano.gaoyipinapp.model.OrderSubmitShopModel;
import com.callano.gaoyipinapp.network.NewSubmitOrderNetWork;
import com.callano.gaoyipinapp.ui.member.OrderCreateActivity;
import com.callano.gaoyipinapp.util.ArithUtil;
import com.callano.gaoyipinapp.util.GYP_Encrypt;
import com.callano.gaoyipinapp.util.MyAlertDialog;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.PinBiPasswordsDialog;
import com.callano.gaoyipinapp.util.RemoveDupToastUtil;
import com.callano.gaoyipinapp.util.SinglePatternDialogUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;
import com.callano.gaoyipinapp.util.StrToMathUtil;
import com.callano.gaoyipinapp.util.UrlManager;
import com.callano.gaoyipinapp.util.Util;
import com.callano.gaoyipinapp.util.loadingActivity;
import com.callano.gaoyipinapp.weidget.MarqueeTextView;
import com.callano.gaoyipinapp.weidget.MyEditText;
import com.callano.gaoyipinapp.weidget.NewSubmitOrderTitleLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Handles clicks on the address row and the three payment buttons itself, and receives the title
 * layout's tab callback that switches between buying for oneself and buying for a friend.
 */
public class NewSubmitOrderActivity extends BaseActivity implements View.OnClickListener, NewSubmitOrderTitleLayout.NewSubmitOrderTitleLayoutCallBack {
    @InjectView(R.id.arrowImage)
    private ImageView arrowImage;
    @InjectView(R.id.tvAddressArea)
    private TextView tvAddressArea;
    @InjectView(R.id.tvAddress)
    private TextView tvAddress;
    @InjectView(R.id.tv_postcode)
    private TextView tv_postcode;
    @InjectView(R.id.tv_consignee)
    private TextView tv_consignee;
    @InjectView(R.id.tv_consigneePhone)
    private TextView tv_consigneePhone;

    @InjectView(R.id.ll_address)
    private LinearLayout ll_address;
    @InjectView(R.id.ll_AddressLayout)
    private LinearLayout ll_AddressLayout;
    @InjectView(R.id.lv_orderlist_product)
    private ListView lv_orderlist_product;
    @InjectView(R.id.tv_submit_order_goods_money)
    private TextView tv_submit_order_goods_money;
    @InjectView(R.id.newSubmitOrderTitleLayout)
    private NewSubmitOrderTitleLayout newSubmitOrderTitleLayout;
    @InjectView(R.id.btn_pinbi_pay_type)
    private RelativeLayout btn_pinbi_pay_type;
    @InjectView(R.id.btn_intergral_pay_type)
    private RelativeLayout btn_intergral_pay_type;
    @InjectView(R.id.tv_money_type_choice_2)
    private TextView tv_money_type_choice_2;
    @InjectView(R.id.pinbiModelLayout)
    private LinearLayout pinbiModelLayout;
    @InjectView(R.id.layout_money_info)
    private LinearLayout layout_money_info;

    @InjectView(R.id.imgbtn_right_moeny_type_choice)
    private ImageView piBiPayImg;
    @InjectView(R.id.imgbtn_right_moeny_type_choice_2)
    private ImageView intergarlPayImg;
    @InjectView(R.id.tv_total)
    private TextView tv_total;//合计
    @InjectView(R.id.buyToOtherTip)
    private TextView buyToOtherTip;
    @InjectView(R.id.tvadd_AddressArea)
    private TextView tvadd_AddressArea;

    @InjectView(R.id.tv_money_type_choice)
    private TextView tv_money_type_choice;//品币抵现

    @InjectView(R.id.layout_input_pinbi)
    private LinearLayout layout_input_pinbi;
    @InjectView(R.id.pinBiNumEditText)
    private EditText pinBiNumEditText;
    @InjectView(R.id.tv_hint_money_type)
    private TextView tv_hint_money_type;
    @InjectView(R.id.tv_intergral_or_pibi_equal_money)
    private TextView tv_intergral_or_pibi_equal_money;
    @InjectView(R.id.pinBiChangeTextView)
    private TextView pinBiChangeTextView;
    @InjectView(R.id.addressLayout)
    private RelativeLayout addressLayout;//如果是邮寄到朋友，隐藏地址信息



    @InjectView(R.id.pinBiChangeTextViewhint)
    private TextView pinBiChangeTextViewhint;
    @InjectView(R.id.myAllPinBiTextView)
    private MarqueeTextView myAllPinBiTextView;
    @InjectView(R.id.tv_pay_type_introduce_2)
    private TextView tv_pay_type_introduce_2;
    @InjectView(R.id.btn_distribute_pay_type)
    private RelativeLayout btn_distribute_pay_type;
    @InjectView(R.id.imgbtn_right_distribute_type_choice)
    private ImageView distributePayImg;//配送方式选择
    @InjectView(R.id.distribute_line)
    private View distribute_line;


    /**
     * Alias of this activity, passed wherever a Context or the activity is needed, including
     * inside anonymous listeners.
     */
    private NewSubmitOrderActivity context = NewSubmitOrderActivity.this;
    /**
     * Filled from the step 1 member points in loadInitView and shown in the points row; the points
     * button refuses to select when it is below needIntergralNum.
     */
    private int curIntergralNum = 0;//当前可用鼓励金
    /**
     * Rebuilt by calculateAndShow as the sum over all goods of points price times quantity, e.g.
     * two of a good costing 30 points gives 60; it stays 0 when buying for a friend.
     */
    private int needIntergralNum = 1;//消耗鼓励金
    /**
     * Set only by titleLayoutCallBack. Value 2 drops freight from the totals, hides the address,
     * and routes submit to buyForFriendsStep2.
     */
    private int buyToWhoFlag = 1;//1为自己购买，2为分享购
    private NewSubmitOrderGoodsAdapter newSubmitOrderGoodsAdapter = null;
    private String cart_id;
    /**
     * One remark slot per store, sized in loadInitView and handed to the goods adapter; addParams
     * pairs slot i with the i-th store key of the cart map.
     */
    private String[] descArrList;
    private boolean isFromCart;//是不是由购物车ID
    private boolean fromShake;//如果是摇一摇进来的话，这个字段是true

    /**
     * Reset and re-summed on every calculateAndShow, so it always reflects the current cart; the
     * points button is allowed only while it is at most 1.
     */
    private int totalNum = 0;//总共多少件
    /**
     * Ends each calculateAndShow as the amount still to pay after any points or coin deduction,
     * and is shown in the bottom total.
     */
    private double totalM = 0.000;//总共多少钱
    /**
     * Parsed step 1 response, replaced on each step 1 reload. Address, freight hashes, coin
     * balance and the per-store cart map are all read from it.
     */
    private OrderSubmitModel GloOM;
    /**
     * Only ever 12 in this class; calculateDistributeFee adds the wrap fee to postage for 12, and
     * the fee label has separate wording for 11 and 12.
     */
    private int distributeType = 12;

    /**
     * Amount before any coin deduction, written by calculateAndShow. The coin input is capped at
     * ten times this value, both in the text watcher and whenever a payment button is pressed.
     */
    private double testAllMoney = 0.0;//实付款，全部用品币支付的时候用来验证

    private NewSubmitOrderNetWork newSubmitOrderNetWork;
    /**
     * Server flag from step 1; only the exact string "yes" lets the points button select, any
     * other value opens the explanation dialog.
     */
    private String can_buy_goods;
    /**
     * Read only by initView, to show or hide the points button from the intent extra; later code
     * just overwrites it.
     */
    private boolean ISINTERGRALGOODS;


    /**
     * Result code that closes this screen and is passed up to the caller; also used as the request
     * code when starting the pay-method screen.
     */
    private final int RETURN_CODE = 147;//用来判断，支付结果成功后，连续返回2次
    /**
     * Result code that closes only this screen.
     */
    private final int RESULTOK = 148;

    /**
     * Order matters: the extras must be read before initView uses ISINTERGRALGOODS, and the
     * network helper must exist before step 1 replies arrive and are parsed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsubmit_order);
        setTitle("确认订单");
        getIntentInfo();

        initView();

        newSubmitOrderNetWork = new NewSubmitOrderNetWork();
        getStep1Info();
    }

    /**
     * Missing extras fall back to null or false; a null cart_id later makes getStep1Info finish
     * the screen.
     */
    public void getIntentInfo() {
        cart_id = getIntent().getStringExtra("cart_id");
        isFromCart = getIntent().getBooleanExtra("isFromCart", false);
        fromShake = getIntent().getBooleanExtra("fromShake", false);
        ISINTERGRALGOODS = getIntent().getBooleanExtra("ISINTERGRALGOODS", false);
    }

    /**
     * Gives all three payment buttons a Boolean tag before any click or calculation can run. Every
     * handler casts getTag() to Boolean, so a missing tag would fail there.
     */
    private void initView() {
        btn_pinbi_pay_type.setTag(Boolean.valueOf(false));
        btn_intergral_pay_type.setTag(Boolean.valueOf(false));
        btn_distribute_pay_type.setTag(Boolean.valueOf(false));
        tv_money_type_choice_2.setText("使用" + jinBi);
        tv_money_type_choice.setText(coin + "抵现");

        btn_pinbi_pay_type.setOnClickListener(this);
        btn_intergral_pay_type.setOnClickListener(this);
        btn_distribute_pay_type.setOnClickListener(this);
        newSubmitOrderTitleLayout.setNewSubmitOrderTitleLayoutCallBack(this);
        ll_address.setOnClickListener(this);

        // The points payment row is offered only when the caller marked the goods as points goods.
        if (ISINTERGRALGOODS) {
            btn_intergral_pay_type.setVisibility(View.VISIBLE);
        } else {
            btn_intergral_pay_type.setVisibility(View.GONE);
        }

        pinbiModelLayout.setTag(0);//0,初始化 1,品币 2,鼓励金 3,分享购

        // Keeps the typed coin amount within both the coins owned and the order value, then
        // re-prices after each edit.
        pinBiNumEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                double pinbinum = StrToMathUtil.strToDouble(s.toString());
                double myAllPinBiNum = StrToMathUtil.strToDouble(GloOM.getPb_nums());
                // Clamp to the balance, e.g. owning 300 and typing 500 resets the text to 300.
                // That setText re-enters this watcher, which then passes both checks and
                // recalculates.
                if (pinbinum > myAllPinBiNum) {
                    pinBiNumEditText.setText((int) myAllPinBiNum + "");
                } else {
                    // Second cap, at ten times the payable amount, e.g. testAllMoney 12.5 caps the
                    // input at 125.
                    double allMoney = testAllMoney * 10;
                    if (pinbinum > allMoney) {
                        pinBiNumEditText.setText((int) allMoney + "");
                    }
                }
                // Runs on every change, including the clamping setText calls, so the payable total
                // follows the input.
                calculateAndShow();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Moves the cursor to the end after programmatic text changes; any failure
                    // here is ignored.
                    pinBiNumEditText.setSelection(s.toString().length());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Step 1 fetches the cart, address and pricing data; its reply is handled as flag 1001 in
     * commitData.
     */
    public void getStep1Info() {
        // A cart_id without a "|" separator is rejected at once, and the screen closes without a
        // request.
        if (null == cart_id || cart_id.indexOf("|") == -1) {
            Toast.makeText(this, "cart_id格式不正确", Toast.LENGTH_LONG).show();
            finish();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cart_id", cart_id);
            params.put("key", getKey());
            // Step 1 always sends ifcart explicitly as "1" or "0", unlike addParams, which adds it
            // only for cart orders.
            if (isFromCart) {
                params.put("ifcart", "1");
            } else {
                params.put("ifcart", "0");
            }
            commitData(1001, UrlManager.SubmmitStep1, params);
        }
    }

    /**
     * Posts params as form fields to url and routes the string reply by flag: 1001 step 1, 1002
     * area freight, 1003 plain or coin submit, 1005 friend submit, 1006 points submit, 1007
     * distribute submit. NewSubmitOrderNetWork.loadData returns a different type for each flag, so
     * each case casts it accordingly.
     */
    public void commitData(final int flag, String url, final Map<String, String> params) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(
                            String response) {
                        // Both the success and error paths dismiss the loading dialog shown after
                        // enqueueing.
                        loadingActivity.cancelDialog();
                        switch (flag) {
                            case 1001:
                                GloOM = (OrderSubmitModel) newSubmitOrderNetWork.loadData(flag, response);
                                loadInitView();

                                break;
                            case 1002:
                                JSONObject ereaJSONObject = (JSONObject) newSubmitOrderNetWork.loadData(flag, response);
                                changeAreaFee(ereaJSONObject);
                                // New per-store freight changes totalM, so the totals are
                                // recomputed right after the fees are stored.
                                calculateAndShow();
                                break;
                            case 1003:
                            case 1005:
                            case 1006:
                                ContentValues cv = (ContentValues) newSubmitOrderNetWork.loadData(flag, response);
                                // Submit replies of every kind go to the same step 2 handler,
                                // which decides where to navigate next.
                                getSubmitStep2Info(cv);
                                break;
                            case 1004:
                            case 1007:
                                ContentValues distributeCv = (ContentValues) newSubmitOrderNetWork.loadData(flag, response);
                                getSubmitStep2Info(distributeCv);
                                break;
                            default:
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure just dismisses the dialog; the screen keeps its current state.
                loadingActivity.cancelDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form-encoded POST body.
                return params;
            }
        };
        // The request is queued first and the loading dialog shown after it; the listeners above
        // cancel it when the reply arrives.
        SingleRequestQueue.getRequestQueue(context).add(stringRequest);
        loadingActivity.showDialog(context);
    }

    /**
     * Fills the screen from GloOM after step 1. Without a store map it shows the server error, or
     * a generic message, and closes.
     */
    public void loadInitView() {
        if (GloOM != null && GloOM.getStore_cart_list() != null) {
            if (null != GloOM.getStore_cart_list() && GloOM.getStore_cart_list().size() > 0) {
                // One remark slot per store; it is sized before showGoods so the adapter gets the
                // array.
                descArrList = new String[getCartList().length];
            }
            // Only orders flagged as shareable show the self/friend tabs.
            if (GloOM != null && "1".equals(GloOM.getIs_share())) {
                newSubmitOrderTitleLayout.setVisibility(View.VISIBLE);
            } else {
                newSubmitOrderTitleLayout.setVisibility(View.GONE);
            }
            showDistributeModel();
            showAddress(GloOM.getAddress_info());
            showGoods();
            // member_points must be an integer string; Integer.valueOf throws
            // NumberFormatException on anything else.
            curIntergralNum = Integer.valueOf(GloOM.getMember_points());//设置我拥有的鼓励金
            tv_pay_type_introduce_2.setText("可用" + curIntergralNum + jinBi);
            myAllPinBiTextView.setText("可用" + GloOM.getPb_nums() + coin + "，抵￥" + NormalUtil.pinBiToMoney(GloOM.getPb_nums()));
            can_buy_goods = GloOM.getCan_buy_goods();
            ISINTERGRALGOODS = false;
            // Computing the totals before setting the coin input gives testAllMoney a fresh value
            // for the cap below.
            calculateAndShow();
            //设置品币输入框的数量
            if (StrToMathUtil.strToDouble(GloOM.getPb_nums()) > testAllMoney * 10) {
                // Starting coin amount is the smaller of the balance and ten times the payable
                // amount, e.g. 1000 owned and 30 payable gives 300. The setText also triggers the
                // watcher, which recalculates.
                pinBiNumEditText.setText((int) (testAllMoney * 10) + "");
            } else {
                pinBiNumEditText.setText(GloOM.getPb_nums() + "");
            }
        } else {
            if (GloOM != null && !isEmpty(GloOM.getError())) {
                RemoveDupToastUtil.getInstance().showToast(GloOM.getError(), context);
            } else {
                RemoveDupToastUtil.getInstance().showToast("获取商品数据失败~", context);
            }
            finish();
        }
        // Covers the case where the reply listener's own cancel ran before this method showed or
        // failed.
        loadingActivity.cancelDialog();
    }

    /**
     * Shows the distribute option only for a distributer member whose order is exactly one store
     * holding exactly one good marked is_distribute; in every other case the option is hidden.
     */
    private void showDistributeModel() {
        try {

            if (GloOM == null || !"1".equals(GloOM.getIs_distributer())) {
                btn_distribute_pay_type.setVisibility(View.GONE);
                distribute_line.setVisibility(View.GONE);
                return;
            }
            // With an empty store map the [0] access throws, and the catch below hides the option.
            List<OrderSubmitGoodsModel> gooList = ((OrderSubmitShopModel) (getCartList()[0])).getGoods_list();
            if (getCartList().length == 1 && gooList.size() == 1 && "1".equals(gooList.get(0).getIs_distribute())) {
                btn_distribute_pay_type.setVisibility(View.VISIBLE);
                distribute_line.setVisibility(View.VISIBLE);
            } else {
                btn_distribute_pay_type.setVisibility(View.GONE);
                distribute_line.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            btn_distribute_pay_type.setVisibility(View.GONE);
            distribute_line.setVisibility(View.GONE);
        }
    }

    private void showGoods() {
        // The adapter is created on every load, so it holds the current stores and remark array.
        newSubmitOrderGoodsAdapter = new NewSubmitOrderGoodsAdapter(context, getCartList(), descArrList);
        lv_orderlist_product.setAdapter(newSubmitOrderGoodsAdapter);
    }

    /**
     * A null address switches the row to the add-address prompt with its own icon; otherwise the
     * five fields are filled through dealStrNull.
     */
    private void showAddress(AddressModel addressModel) {
        if (addressModel != null) {
            tvAddressArea.setText(dealStrNull(addressModel.getAddressArea()));
            tvAddress.setText(dealStrNull(addressModel.getAddress()));
            tv_postcode.setText(dealStrNull(addressModel.getPostcode()));
            tv_consignee.setText(dealStrNull(addressModel.getConsignee()));
            tv_consigneePhone.setText(dealStrNull(addressModel.getConsigneePhone()));
            ll_AddressLayout.setVisibility(View.VISIBLE);
            tvadd_AddressArea.setVisibility(View.GONE);
            arrowImage.setImageDrawable(this.getResources().getDrawable(R.drawable.product_chakan_spec_bg));
        } else {
            ll_AddressLayout.setVisibility(View.GONE);
            tvadd_AddressArea.setVisibility(View.VISIBLE);
            arrowImage.setImageDrawable(this.getResources().getDrawable(R.drawable.addadress_icon));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                // The picker's answer is matched in onActivityResult by its result code 253, not
                // by this request code.
                startActivityForResult(new Intent(context, SelectAddressActivity.class), 253);
                break;
            case R.id.btn_intergral_pay_type:
                // Points payment needs the server's "yes" and at most one item in total; otherwise
                // an explanation dialog is shown instead.
                if ("yes".equals(can_buy_goods) && totalNum <= 1) {
                    if (curIntergralNum < needIntergralNum) {
                        RemoveDupToastUtil.getInstance().showToast("哎呀，亲的" + jinBi + "不足哟~", context);
                        return;
                    }
                    // Selecting points clears the coin and distribute selections; pressing it
                    // again only deselects points.
                    boolean isIntergral = (Boolean) btn_intergral_pay_type.getTag();
                    if (!isIntergral) {//没有选中
                        btn_pinbi_pay_type.setTag(Boolean.valueOf(false));
                        btn_intergral_pay_type.setTag(Boolean.valueOf(true));
                        btn_distribute_pay_type.setTag(Boolean.valueOf(false));
                    } else {
                        btn_intergral_pay_type.setTag(Boolean.valueOf(false));
                    }
                    pinbiModelLayout.setTag(2);
                    updateView();
                    calculateAndShow();
                    // After recalculation the coin input is reset to its full cap; the watcher
                    // then clamps it to the coins owned.
                    pinBiNumEditText.setText((int) (testAllMoney * 10) + "");
                } else {
                    intergralDialogShow();
                }
                break;
            case R.id.btn_distribute_pay_type:
                // Selecting distribute also selects coin payment when the member has any coins,
                // and clears points; pressing again only deselects distribute.
                boolean isDistribute = (Boolean) btn_distribute_pay_type.getTag();
                if (!isDistribute) {//没有选中
                    btn_intergral_pay_type.setTag(Boolean.valueOf(false));
                    btn_distribute_pay_type.setTag(Boolean.valueOf(true));
                    if (StrToMathUtil.strToInt(GloOM.getPb_nums()) == 0) {//将品币数量是否为0与选中按钮是否有联动
                        btn_pinbi_pay_type.setTag(Boolean.valueOf(false));
                    } else {
                        btn_pinbi_pay_type.setTag(Boolean.valueOf(true));
                    }
                } else {
                    btn_distribute_pay_type.setTag(Boolean.valueOf(false));
                }
                pinbiModelLayout.setTag(3);
                updateView();
                calculateAndShow();
                pinBiNumEditText.setText((int) (testAllMoney * 10) + "");
                break;
            case R.id.btn_pinbi_pay_type:
                // Coin payment cannot be switched on with a zero balance, but it can still be
                // switched off.
                if (StrToMathUtil.strToInt(GloOM.getPb_nums()) == 0 && !(Boolean) btn_pinbi_pay_type.getTag()) {
                    Toast.makeText(context, "亲～，暂时没有可用的品币哦～", Toast.LENGTH_SHORT).show();
                    return;
                }
                pinbiModelLayout.setTag(1);
                // Flips the coin selection and always clears points, because points and coins are
                // never combined here.
                btn_pinbi_pay_type.setTag(Boolean.valueOf(!(Boolean) btn_pinbi_pay_type.getTag()));
                btn_intergral_pay_type.setTag(Boolean.valueOf(false));
                updateView();
                calculateAndShow();
                pinBiNumEditText.setText((int) (testAllMoney * 10) + "");
                break;
            default:
                break;
        }
    }

    /**
     * Tab 1 is buying for oneself and tab 2 is buying for a friend. The friend tab hides both the
     * address and the payment options, and the totals drop freight.
     */
    @Override
    public void titleLayoutCallBack(int position) {
        switch (position) {
            case 1:
                addressLayout.setVisibility(View.VISIBLE);
                pinbiModelLayout.setVisibility(View.VISIBLE);
                buyToWhoFlag = 1;
                buyToOtherTip.setVisibility(View.GONE);
                calculateAndShow();
                break;
            case 2:
                addressLayout.setVisibility(View.GONE);
                pinbiModelLayout.setVisibility(View.GONE);
                buyToWhoFlag = 2;
                buyToOtherTip.setVisibility(View.VISIBLE);
                calculateAndShow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, so each screen started from here is told apart by what it
        // returns, not by the request code.
        switch (resultCode) {
            case RETURN_CODE://重复返回2次
                // Passing RETURN_CODE up lets the screen that opened this one close as well.
                setResult(RETURN_CODE);
                finish();
                break;
            case RESULTOK://重复返回一次
                finish();
                break;
            case 253:
                // The picker returns the chosen address as a Serializable extra; a null one
                // switches back to the add-address prompt.
                AddressModel addressModel = (AddressModel) data.getSerializableExtra("select_address");
                if (addressModel != null) {
                    if (GloOM != null)
                        GloOM.setAddress_info(addressModel);
                    showAddress(addressModel);
                    // A new address can change freight, so the area request re-prices each store.
                    changeArea(addressModel);
                    ll_AddressLayout.setVisibility(View.VISIBLE);
                    tvadd_AddressArea.setVisibility(View.GONE);
                } else {
                    ll_AddressLayout.setVisibility(View.GONE);
                    tvadd_AddressArea.setVisibility(View.VISIBLE);
                }
                break;
            case 1000:
                // Reloads step 1, e.g. after a pay password was set, so flags such as
                // paypass_issetting are fresh.
                getStep1Info();
                break;
            default:
                // The order is already placed, so a payment that was not made closes this screen too.
                if (requestCode == RETURN_CODE)
                    finish();
                break;
        }
    }

    /**
     * Sends the freight hash that matches the payment mode, checked in order: points, then
     * distribute, then normal. It adds the new city and area ids, and the reply is handled as flag
     * 1002.
     */
    public void changeArea(AddressModel addressModel) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("key", getKey());
        boolean isIntergralSelect = (Boolean) btn_intergral_pay_type.getTag();
        boolean isDistributeSelect = (Boolean) btn_distribute_pay_type.getTag();
        if (isIntergralSelect) {//积分
            hashMap.put("freight_hash", GloOM.getInt_freight_hash());
        } else if (isDistributeSelect) {//分享购
            hashMap.put("freight_hash", GloOM.getDis_freight_hash());
        } else {
            hashMap.put("freight_hash", GloOM.getNormal_freight_hash());
        }
        hashMap.put("city_id", addressModel.getCid());
        hashMap.put("area_id", addressModel.getAid());
        commitData(1002, UrlManager.change_area, hashMap);
    }

    /**
     * 更换送货地址后，修改快递费用
     */
    public void changeAreaFee(JSONObject jsonObject) {
        // A reply without the JSON object only shows an error toast. On success, offpay_hash is
        // stored for addParams, and each name in "content" is a store key whose value becomes that
        // store's freight.
        if (jsonObject != null) {
            try {
                GloOM.setOffpay_hash(jsonObject.optString("offpay_hash"));
                JSONObject j = jsonObject.getJSONObject("content");
                JSONArray ja = j.names();
                for (int i = 0; i < ja.length(); i++) {
                    ((OrderSubmitShopModel) (GloOM.getStore_cart_list().get(ja.getString(i))))
                            .setFrMoney(j.optString(ja.getString(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                RemoveDupToastUtil.getInstance().showToast("订单异常，请重新选购产品！", context);
                // Malformed freight data clears the chosen address, so the user must pick one
                // again before submitting.
                GloOM.setAddress_info(null);
                showAddress(null);
            }
        } else {
            RemoveDupToastUtil.getInstance().showToast("订单异常，请重新选购产品！", context);
        }
    }

    /**
     * Builds a new array from the store map's values on each call. Its order is the map's
     * iteration order, which the adapter rows, calculateAndShow and addParams all rely on
     * matching.
     */
    public Object[] getCartList() {
        return GloOM.getStore_cart_list().values().toArray();
    }

    public void submit_click(View view) {
        loginDeal();
        // An invalid cart_id ends the submit silently here, because getStep1Info already reported
        // it.
        if (null == cart_id || cart_id.indexOf("|") == -1) {
            return;
        }
        if (GloOM == null || GloOM.getStore_cart_list() == null) {
            Toast.makeText(context, "系统异常！", 1).show();
            return;
        }
        // When buying for oneself an address is required; without one the picker opens instead of
        // submitting.
        if (1 == buyToWhoFlag && (GloOM.getAddress_info() == null || isEmpty(GloOM.getAddress_info().getAddressId()))) {
            Toast.makeText(context, "请选择收货地址！", 1).show();
            startActivityForResult(new Intent(context, SelectAddressActivity.class), 253);
        } else if (1 == buyToWhoFlag) {//自己购买
            boolean isPinBiSelect = (Boolean) btn_pinbi_pay_type.getTag();
            boolean isIntergralSelect = (Boolean) btn_intergral_pay_type.getTag();
            boolean isDistributeSelect = (Boolean) btn_distribute_pay_type.getTag();
            // Payment modes are checked in a fixed order: points, then distribute with or without
            // coins, then coins, then a plain order.
            if (isIntergralSelect) {//使用鼓励金
                intergralSubCommit();
            } else if (isDistributeSelect) {//分享购判断
                if (isPinBiSelect) {//使用品币
                    // pinbiCommitFun returns true only when no password is needed; otherwise its
                    // own dialog performs the submit later.
                    if (pinbiCommitFun()) {
                        distributeCommitOrderStep2(null);
                    }
                } else {
                    distributeCommitOrderStep2(null);
                }
            } else if (isPinBiSelect) {//使用品币提交
                if (pinbiCommitFun()) {
                    pinbiSubmitOrder(null);
                }
            } else {
                pinbiSubmitOrder(null);
            }
        } else if (2 == buyToWhoFlag) {
            buyForFriendsStep2();
        } else {
            Toast.makeText(context, "系统信息错误！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Distribute submit: shared params plus the encrypted coin data, with type fixed to "12"; the
     * reply is handled as flag 1007.
     */
    public void distributeCommitOrderStep2(String passwords) {
        HashMap<String, String> params = new HashMap<String, String>();
        addParams(params);
        params.put("attach_info", getPinbiAttachInfo(passwords));
        params.put("type", "12");
        commitData(1007, UrlManager.distiribute_buy_step2_Url, params);
    }

    /**
     * Redraws the three check icons and the coin and money rows from the button tags. The points
     * check runs after the coin check, so when points is selected it hides the coin input row and
     * switches the hint label.
     */
    public void updateView() {
        Drawable piBiPayImgBg = getResources().getDrawable(
                R.drawable.submit_order_unchecked);
        Drawable intergarlPayImgBg = getResources().getDrawable(
                R.drawable.submit_order_unchecked);
        Drawable distributePayImgBg = getResources().getDrawable(
                R.drawable.submit_order_unchecked);
        boolean isPinBiSelect = (Boolean) btn_pinbi_pay_type.getTag();
        boolean isIntergralSelect = (Boolean) btn_intergral_pay_type.getTag();
        boolean isDistributeSelect = (Boolean) btn_distribute_pay_type.getTag();
        if (isPinBiSelect) {
            piBiPayImgBg = getResources()
                    .getDrawable(R.drawable.submit_order_checked);
            layout_input_pinbi.setVisibility(View.VISIBLE);
            layout_money_info.setVisibility(View.VISIBLE);
            tv_hint_money_type.setText(coin);
            ISINTERGRALGOODS = false;
        } else {
            piBiPayImgBg = getResources().getDrawable(
                    R.drawable.submit_order_unchecked);
            layout_input_pinbi.setVisibility(View.GONE);
            layout_money_info.setVisibility(View.GONE);
        }

        if (isIntergralSelect) {
            tv_hint_money_type.setText(jinBi);
            layout_input_pinbi.setVisibility(View.GONE);
            layout_money_info.setVisibility(View.VISIBLE);
            ISINTERGRALGOODS = true;
            intergarlPayImgBg = getResources().getDrawable(R.drawable.submit_order_checked);
        } else {
            intergarlPayImgBg = getResources().getDrawable(R.drawable.submit_order_unchecked);
        }

        if (isDistributeSelect) {
            ISINTERGRALGOODS = false;
            distributePayImgBg = getResources().getDrawable(R.drawable.submit_order_checked);
        } else {
            distributePayImgBg = getResources().getDrawable(R.drawable.submit_order_unchecked);
        }
        piBiPayImg.setBackgroundDrawable(piBiPayImgBg);
        intergarlPayImg.setBackgroundDrawable(intergarlPayImgBg);
        distributePayImg.setBackgroundDrawable(distributePayImgBg);

    }

    /**
     * Distribute fee for one store, from the postage map keyed by store id: postage, plus wrap
     * when distributeType is 12. For example postage 8 and wrap 2 gives 10. Any failure, such as a
     * missing entry, yields 0.
     */
    public double calculateDistributeFee(String store_id) {
        double strToDouble = 0.0;
        try {
            JSONObject jo = ((JSONObject) GloOM.getAttach_postage_infoHashMap().get(store_id));
            strToDouble = StrToMathUtil.strToDouble(jo.optString("postage"));
            double wrap = StrToMathUtil.strToDouble(jo.optString("wrap"));
            if (distributeType == 12) {
                strToDouble = ArithUtil.add(strToDouble, wrap);
            }
        } catch (Exception e) {
            strToDouble = 0.0;
        }
        return strToDouble;
    }

    /**
     * Recomputes goods count, freight-inclusive total, points needed and the per-mode payable
     * amount. It updates the visible row labels and the bottom summary, and leaves testAllMoney as
     * the pre-coin amount used for the coin cap.
     */
    private void calculateAndShow() {
        totalM = 0;
        totalNum = 0;
        needIntergralNum = 0;
        double without_intergral_total = 0.0;
        double indistribute_total = 0.0;
        for (int i = 0; i < getCartList().length; i++) {
            OrderSubmitShopModel ossm = (OrderSubmitShopModel) (getCartList()[i]);
            // store_goods_total must parse as a number; Double.parseDouble is not guarded here.
            double temp1 = Double.parseDouble(ossm.getStore_goods_total());
            totalM += temp1;
            double temp2 = 0;
            // Freight counts only when buying for oneself and the store's freight flag is "1".
            if (buyToWhoFlag == 1) {//自己购买的情况下，商品小计加运费
                if ("1".equals(ossm.getFreight())) {
                    temp2 = Double.parseDouble(ossm.getFrMoney());
                }
                totalM += temp2;
                for (int j = 0; j < ossm.getGoods_list().size(); j++) {
                    // The product is a double added to an int field; Java's compound assignment
                    // narrows it back to int.
                    needIntergralNum += ArithUtil.mul(StrToMathUtil.strToDouble(ossm.getGoods_list().get(j).getGoods_integration_sum()), StrToMathUtil.strToInt(ossm.getGoods_list().get(j).getGoods_num()));
                    // Adds each good's points-price total plus the store freight, giving the
                    // payable amount when points are used.
                    without_intergral_total += Double.parseDouble(ossm.getGoods_list().get(j).getGoods_integration_total()) + temp2;
                }
                // Assigned rather than summed, so it holds the last store's value; the distribute
                // option is only offered for a single store.
                indistribute_total = temp1 + calculateDistributeFee(ossm.getStore_id());
            }
            totalNum += Integer.parseInt(ossm.getStore_goods_num());

            // getChildAt returns only laid-out rows, so a store whose row is off screen is skipped
            // and its labels are refreshed by the adapter.
            View v = lv_orderlist_product.getChildAt(i);
            if (v != null) {
                TextView tv_subtotal_price = (TextView) v.findViewById(R.id.tv_subtotal_price);
                if (tv_subtotal_price != null) {
                    tv_subtotal_price.setText("￥" + (temp1 + temp2));
                }
                TextView tv_dingdan_yunfei = (TextView) v.findViewById(R.id.tv_dingdan_yunfei);
                // Freight is hidden for a friend purchase.
                if (buyToWhoFlag == 2) {
                    tv_dingdan_yunfei.setText("暂不显示运费");
                } else if ((Boolean) btn_distribute_pay_type.getTag()) {
                    double distributeFee = calculateDistributeFee(ossm.getStore_id());
                    switch (distributeType) {
                        case 11:
                            if (distributeFee < 0.01) {
                                tv_dingdan_yunfei.setText("免运费");
                            } else {
                                tv_dingdan_yunfei.setText("运费" + distributeFee + "元");
                            }
                            break;
                        case 12:
                            if (distributeFee < 0.01) {
                                tv_dingdan_yunfei.setText("免运费和包装费");
                            } else {
                                tv_dingdan_yunfei.setText("快递,包装费总计:" + calculateDistributeFee(ossm.getStore_id()) + "元");
                            }
                            break;
                        default:
                            break;
                    }
                    tv_subtotal_price.setText("￥" + (ArithUtil.add(temp1, calculateDistributeFee(ossm.getStore_id()))));
                } else {
                    // Outside distribute mode the adapter rebinds the rows with its own labels.
                    if (null != newSubmitOrderGoodsAdapter) {
                        newSubmitOrderGoodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // For a friend purchase none of this runs, so totalM stays the goods-only sum and
        // testAllMoney keeps its previous value.
        if (buyToWhoFlag == 1) {
            boolean isPinBiSelect = (Boolean) btn_pinbi_pay_type.getTag();
            boolean isIntergralSelect = (Boolean) btn_intergral_pay_type.getTag();
            boolean isDistributeSelect = (Boolean) btn_distribute_pay_type.getTag();
            if (isPinBiSelect) {
                pinBiChangeTextViewhint.setText(coin + "，抵");
                // The coin line shows the money value that NormalUtil.pinBiToMoney gives for the
                // typed amount.
                pinBiChangeTextView.setText("￥" + NormalUtil.pinBiToMoney(pinBiNumEditText.getText().toString().trim()));
                tv_intergral_or_pibi_equal_money.setText("-￥" + NormalUtil.pinBiToMoney(pinBiNumEditText.getText().toString().trim()));
            }
            // With points, the shown goods money still includes freight, but the payable amount
            // becomes the points-price total.
            if (isIntergralSelect) {//使用鼓励金
                tv_submit_order_goods_money.setText("￥" + totalM);
                tv_intergral_or_pibi_equal_money.setText("-" + needIntergralNum);
                testAllMoney = without_intergral_total;
                totalM = without_intergral_total;
            } else if (isDistributeSelect) {//分享购判断
                if (isPinBiSelect) {
                    tv_submit_order_goods_money.setText("￥" + indistribute_total);
                    // The coin value is subtracted and floored at 0, so coins worth more than the
                    // total leave nothing to pay.
                    double shoulePayMoney1 = ArithUtil.sub(indistribute_total, NormalUtil.pinBiToMoney(pinBiNumEditText.getText().toString()));
                    if (shoulePayMoney1 < 0) {
                        shoulePayMoney1 = 0;
                    }
                    testAllMoney = indistribute_total;
                    totalM = shoulePayMoney1;
                } else {
                    testAllMoney = indistribute_total;
                    totalM = indistribute_total;
                }
            } else if (isPinBiSelect) {//使用品币提交
                // Plain coin payment: testAllMoney keeps the freight-inclusive total, while totalM
                // becomes that total minus the coin value, floored at 0.
                tv_submit_order_goods_money.setText("￥" + totalM);
                testAllMoney = totalM;
                double shoulePayMoney2 = ArithUtil.sub(totalM, NormalUtil.pinBiToMoney(pinBiNumEditText.getText().toString()));
                if (shoulePayMoney2 < 0) {
                    shoulePayMoney2 = 0;
                }
                testAllMoney = totalM;
                totalM = shoulePayMoney2;
            } else {
                tv_submit_order_goods_money.setText("￥" + totalM);
                testAllMoney = totalM;
            }
        }
        // Formats the summary with two decimals, e.g. 3 items and 45.5 gives "共3件，实付45.50元".
        tv_total.setText(String.format("共%s件，实付%.2f元", totalNum, totalM));
    }

    /**
     * Explains why points payment is unavailable; the single button only dismisses the shared
     * dialog.
     */
    public void intergralDialogShow() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_for_intergrate_goods_pay, null);
        SinglePatternDialogUtil.getIntence().createDialog(context, view);
        view.findViewById(R.id.btn_submit_order_make_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SinglePatternDialogUtil.getIntence().DismissDialog();
            }
        });
    }

    /**
     * Returns true when submission can go ahead now: zero coins, or an amount within the
     * no-password allowance. It returns false after showing a toast, the set-password prompt or
     * the password dialog.
     */
    public boolean pinbiCommitFun() {//使用普通品币的时候先调用此方法判断
        int pinbiNum = StrToMathUtil.strToInt(pinBiNumEditText.getText().toString());
        if (pinbiNum < 0) {
            Toast.makeText(context, "品币数量不能为负数", Toast.LENGTH_SHORT).show();
        } else if (pinbiNum > 0) {
            // A "0" flag means no pay password exists yet, so the user is offered the setup screen
            // instead of submitting.
            if ("0".equals(GloOM.getPaypass_issetting())) {
                //弹窗，设置密码
                final MyAlertDialog md = new MyAlertDialog(context);
                md.setTitle("设置密码");
                TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText("您还没有设置密码，是否设置？");
                md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        md.dismiss();
                    }
                });
                md.setCancelText("确定").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        md.dismiss();
                        Intent paypass_issettingIntent = new Intent(NewSubmitOrderActivity.this.context, PayPasswordSetInfoActivity.class);
                        paypass_issettingIntent.putExtra("submitorderback", "submitorderback");
                        // onActivityResult reloads step 1 when this setup screen returns result
                        // code 1000.
                        startActivityForResult(paypass_issettingIntent, 1000);
                    }
                });
                md.show();
            } else {
                //不设置密码的品币
                int no_pass_setting = StrToMathUtil.strToInt(GloOM.getNo_pass_setting());
                //输入的品币大于无密码品币的时候有下面的提醒
                if (pinbiNum > no_pass_setting) {
                    // Amounts above the no-password allowance need the password, e.g. allowance
                    // 100 and 150 entered opens the dialog.
                    passwordsTipDialog();
                } else {
                    return true;
                }
            }
        } else {//品币为0的时候，可以直接生成代付款订单
            return true;
        }
        return false;
    }

    /**
     * Asks for the pay password and then submits on its own. The submit button stays disabled
     * until the input widget reports state 1.
     */
    public void passwordsTipDialog() {
        final PinBiPasswordsDialog md = new PinBiPasswordsDialog(context);
        final MyEditText myEditText = (MyEditText) md.findViewById(R.id.passwordsEditText);
        final Button btn_cancel = (Button) md.findViewById(R.id.btn_cancel);
        btn_cancel.setTextColor(getResources().getColor(R.color.nopaytextcolor));
        btn_cancel.setClickable(false);
        btn_cancel.setEnabled(false);
        myEditText.setOnEditTextListener(new MyEditText.OnEditTextListener() {
            @Override
            public void inputComplete(int state, String password) {
                if (state == 1) {
                    btn_cancel.setTextColor(getResources().getColor(R.color.white));
                    btn_cancel.setClickable(true);
                    btn_cancel.setEnabled(true);
                } else {
                    btn_cancel.setTextColor(getResources().getColor(R.color.nopaytextcolor));
                    btn_cancel.setClickable(false);
                    btn_cancel.setEnabled(false);
                }
            }
        });
        md.setConfirmText("取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                md.dismiss();
            }
        });
        md.setCancelText("提交").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                md.dismiss();
                // An empty password only shows a toast; the dialog is already dismissed, so the
                // user must submit again.
                String passwords = myEditText.getEditNumber();
                if (isEmpty(passwords)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The distribute tag decides which submit endpoint receives the password.
                    if ((Boolean) btn_distribute_pay_type.getTag()) {
                        distributeCommitOrderStep2(passwords);
                    } else {
                        pinbiSubmitOrder(passwords);
                    }
                }
            }
        });
        md.show();
        // Keeps the soft keyboard visible and pans the window so the password field stays in view.
        md.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Used both for coin payment and for a plain order; the reply is handled as flag 1003.
     */
    private void pinbiSubmitOrder(String passwords) {
        HashMap<String, String> params = new HashMap<String, String>();
        addParams(params);
        params.put("attach_info", getPinbiAttachInfo(passwords));
        commitData(1003, UrlManager.orderSubmit2, params);
    }

    /**
     * Builds JSON with the coin-use flag, the input's coin amount and the password (empty when
     * none), then encrypts it with GYP_Encrypt. The amount is sent even when coin payment is not
     * selected. A JSON failure returns an empty string.
     */
    public String getPinbiAttachInfo(String passwords) {
        try {
            JSONObject jo = new JSONObject();
            if ((Boolean) btn_pinbi_pay_type.getTag()) {
                jo.put("is_ideal", "is_ideal");
            } else {
                jo.put("is_ideal", "");
            }
            jo.put("ideal_money", getPinBiNum() + "");//获取输入框的品币数量
            if (!isEmpty(passwords)) {
                jo.put("ideal_password", passwords);
            } else {
                jo.put("ideal_password", "");
            }
            String s = GYP_Encrypt.encryptCode(jo.toString(), "ENCRYPTION_KEY_PLACEHOLDER");
            return s;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private int getPinBiNum() {
        // Parses the coin input through NormalUtil.stringToInt.
        return NormalUtil.stringToInt(pinBiNumEditText.getText().toString());
    }

    /**
     * Handles every submit reply. A null result, a server error, or missing pay_sn, total or order
     * id closes the screen with a toast; otherwise it navigates to the share, success or
     * pay-method screen.
     */
    public void getSubmitStep2Info(ContentValues cv) {
        if (cv == null) {
            Toast.makeText(context, "系统异常，订单可能生成失败!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String error = cv.getAsString("error");
        if (!isEmpty(error)) {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        String pay_sn = cv.getAsString("pay_sn");
        String total_money = cv.getAsString("total_money");
        String order_id = cv.getAsString("order_id");
        String share_address = cv.getAsString("share_address");//商品分享地址
        String order_state = cv.getAsString("order_state");//==1的时候，订单支付完成

        // share_address is required only for a friend purchase of a shareable order.
        if ((pay_sn == null) || (total_money == null) || (order_id == null) || ((2 == buyToWhoFlag) && (GloOM.getIs_share() != null && "1".equals(GloOM.getIs_share())) && (share_address == null)))
        {
            Toast.makeText(context, "系统异常，订单可能生成失败!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        String imgUrl = "";
        try {
            // The first good's image is passed to the share screen; any failure leaves it empty.
            imgUrl = ((OrderSubmitGoodsModel) (((OrderSubmitShopModel) (getCartList()[0])).getGoods_list().get(0))).getGoods_image_url();
        } catch (Exception e) {
        }
        if ((GloOM.getIs_share() != null && "1".equals(GloOM.getIs_share())) && 2 == buyToWhoFlag) {//2为分享购的逻辑部分
            startActivity(new Intent(context, OrderCreateActivity.class).putExtra("shareUrl", share_address).putExtra("imgUrl", imgUrl));
            finish();
        } else {
            // The payment description is built from the current time, the first good's name, and a
            // suffix that depends on the store count.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = sdf.format(System.currentTimeMillis());
            String body = "交易信息：" + date + "在示例商城购买 ";
            OrderSubmitShopModel oss = (OrderSubmitShopModel) getCartList()[0];
            body += oss.getGoods_list().get(0).getGoods_name();
            if (getCartList().length > 1) {
                body += " 等商品";
            } else {
                body += " 商品";
            }

            // order_state "1" means the order is already fully paid, e.g. covered by coins, so the
            // success screen is shown instead of the pay-method screen.
            if (order_state.equals("1")) {
                Intent intent = new Intent(context, PaySuccessActivity.class);
                intent.putExtra("orderItem", order_id);
                sendForResultByLogin(intent, 1000);
                finish();
            } else {
                Intent intent = new Intent(context, SelectPayStyleActivity.class);
                intent.putExtra("subject", "示例商城消费");
                intent.putExtra("body", body);
                intent.putExtra("price", total_money);
                intent.putExtra("pay_sn", pay_sn);
                intent.putExtra("order_id", order_id);
                // The pay screen is started for RETURN_CODE, and this screen stays open to receive its result.
                startActivityForResult(intent, RETURN_CODE);//如果提交订单成功，提交信息返回
            }
        }
    }

    /**
     * Friend purchase adds the client type and the device's channel and user ids from Util; the
     * reply is handled as flag 1005.
     */
    public void buyForFriendsStep2() {
        HashMap<String, String> params = new HashMap<String, String>();
        addParams(params);
        params.put("channelid", Util.getBaiduChannelId(context));
        params.put("client", "android");
        params.put("machine_code", Util.getBaiduUserId(context));//百度推送生产的唯一标号，userID
        commitData(1005, UrlManager.buyForFriendsStep2, params);
    }

    /**
     * Points submit sends only the shared params, with no attach_info; the reply is handled as
     * flag 1006.
     */
    public void intergralSubCommit() {
        HashMap<String, String> params = new HashMap<String, String>();
        addParams(params);
        commitData(1006, UrlManager.intergralBuyStep2, params);
    }

    /**
     * Shared parameters for every submit variant. An address must already be set, except for a
     * friend purchase, which sends none.
     */
    public void addParams(HashMap<String, String> params) {
        params.put("key", getKey());
        // ifcart is sent only for cart orders and is omitted otherwise.
        if (isFromCart) {
            params.put("ifcart", "1");
        }
        params.put("cart_id", cart_id);
        // A friend purchase has no address of its own: the friend fills it in later.
        params.put("address_id", 1 == buyToWhoFlag ? GloOM.getAddress_info().getAddressId() : "");
        // Both hashes come from step 1, and offpay_hash may have been replaced by an address
        // change.
        params.put("vat_hash", GloOM.getVat_hash());
        params.put("offpay_hash", GloOM.getOffpay_hash());
        params.put("pay_name", "online");//在线支付
        params.put("invoice_id", "");
        params.put("pd_pay", "0");//不使用预存款
        params.put("app_shake", fromShake ? "1" : "0");//"1"为摇一摇，"0"普通方式
        // Pairs remark i with the i-th store key in map iteration order; slots beyond the number
        // of stores are skipped.
        HashMap<String, String> tempMap = new HashMap<String, String>();
        Iterator<Map.Entry<String, OrderSubmitShopModel>> itr = GloOM.getStore_cart_list().entrySet().iterator();
        for (int i = 0; i < descArrList.length; i++) {
            if (itr.hasNext())
                tempMap.put(itr.next().getKey(), descArrList[i]);
        }
        // Sends the store-id-to-remark JSON URL-encoded as UTF-8, a charset Java always supports.
        String jsonMsg = new JSONObject(tempMap).toString();
        try {
            jsonMsg = URLEncoder.encode(jsonMsg, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        params.put("pay_message", jsonMsg);
    }


}
