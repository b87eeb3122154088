/*
 * Holds the app's shared flags and its server endpoint addresses as static fields, so callers read
 * them directly without creating an instance. Almost every endpoint appends an act=...&op=...
 * query fragment to commonUrl, whose trailing question mark makes the result a complete request
 * address, while page addresses append a file path to commonUrl2. Fields are assigned once during
 * class initialization in textual order, so a field can only build on fields declared above it.
 * Non-final fields can be reassigned at runtime by any code; final ones cannot.
 */
package com.callano.gaoyipinapp.util;

/**
 * Has no declared constructor or instance members, so all state here is class-level and shared by
 * every reader in the process; nothing is synchronized, so writes from several threads need
 * outside coordination.
 */
public class UrlManager {
    /**
     * A plain writable flag starting true; being static, a value set by one screen stays visible
     * to every later reader until some code writes it again.
     */
    public static boolean isRefreshCart = true;
    public static boolean cartBackBtnVisible = false;
    /**
     * Counter starting at zero; nothing here bounds or resets it, so any increment persists until
     * code elsewhere writes it back.
     */
    public static int jumpTimesFormGoodsDetial = 0;
    /**
     * This field and hasMore have no initializer, so they hold Java's defaults, 0 and false, until
     * assigned.
     */
    public static int totalPage;
    public static boolean hasMore;

    /**
     * Read only once, when updateUrl below is built, so reassigning apkname later does not change
     * updateUrl.
     */
    public static String apkname = "shopapp";
    /**
     * With the current apkname the address ends in &apkname=shopapp; it repeats its own host
     * literal instead of using commonUrl, so changing the base fields does not move it.
     */
    public static String updateUrl = "http://api.shop.example/appmobile6/index.php?act=update&op=index"
            + "&apkname=" + apkname; // 更新

    /*
     * O2O相关
     */
    public static final String ApiHost = "http://api.shop.example";
    /**
     * Ends in a question mark, so each appended fragment starts directly with act=, and callers
     * adding more parameters must begin them with &. Being static final and set from a literal, it
     * is a compile-time constant, as is every final field built only from it, and the compiler
     * copies such constants into the code that reads them.
     */
    public static final String commonUrl = "http://api.shop.example/appmobile6/index.php?";
    /**
     * Ends in a slash so page names append directly; for example, commonUrl2 + "grade.html" yields
     * the base path followed by grade.html.
     */
    public static final String commonUrl2 = "http://api.shop.example/appmobile6/apphtml/";
    /**
     * Copies commonUrl2's value at initialization; assigning h5commonUrl later leaves commonUrl2
     * and every page address already built from it unchanged.
     */
    public static String h5commonUrl = commonUrl2;
    public static final String O2OShopperIntroduceUrl = commonUrl2 + "o2o/index.html";
    public static final String O2OExpressIntorduceUrl = commonUrl2 + "distribution.html";
    /**
     * For example, this resolves to commonUrl followed by act=location&op=City, a complete address
     * that needs no further separator.
     */
    public static final String O2OCityListUrl = commonUrl + "act=location&op=City"; // 城市列表
    public static final String O2OAddCommunityLocationUrl = commonUrl + "act=community&op=add_villege"; // 添加小区
    public static final String O2OSearchByNameOrPinYi = commonUrl + "act=community&op=village_search";//输入一个是小区名称or拼音，赋值给name
    public static final String O2OSearchInCityList = commonUrl + "act=location&op=searchCity";//根据城市名，获取城市列表
    // 快递员订单详情
    public static final String O2OExpressOrderDetialUrl = commonUrl + "act=community_varia&op=lorder_detail";
    // 服务网点订单详情
    public static final String O2OShopperOrderDetialUrl = commonUrl + "act=member_o2o_order&op=order_detail";
    /**
     * Shares op=order_detail with O2OShopperOrderDetialUrl but uses the community_varia act, so
     * the two addresses differ only in the act value.
     */
    public static final String O2OCustomerOrderDetialUrl = commonUrl + "act=community_varia&op=order_detail";
    // 快递员拥有的订单列表(全部、待取货、待配送、待结单、待投诉)
    public static final String O2OExpressOrderListUrl = commonUrl + "act=community_varia&op=lcustomer";

    /**
     * Non-final, unlike most of its neighbours, so it is read from the field at runtime and can be
     * reassigned, while the final fields around it are fixed once built.
     */
    public static String O2OWebCommunityUrl = commonUrl2 + "community.html";
    // O2O订单详情
    public static final String O2OOrderDetialUrl = commonUrl + "act=member_o2o_order&op=order_detail";
    public static final String ShopperO2OOrderListUrl = commonUrl + "act=member_o2o_order&op=order_list";
    public static String OTOReasonUrl = commonUrl + "act=member_o2o_order&op=getreason";//拒绝原因列表

    /**
     * These four notify addresses are final; the writable ZhiFuBaoCallBack and WeiXinCallBack
     * further down use different act/op pairs, so each variant is a distinct address.
     */
    public static final String O2OWXOnline = commonUrl + "act=payback_wx&op=notify"; // 微信线上支付接口
    public static final String O2OWXunderLine = commonUrl + "act=o2o_wxpayment&op=notify";//微信线下支付接口
    public static final String O2OZhiFuBaoOnline = commonUrl + "act=payback_alipay&op=fastnotify";//支付宝线上支付接口
    public static final String O2OZhiFuBaounderLine = commonUrl + "act=payment&op=payment_o2o";//支付宝线下支付接口
    public static String getMerchantListUrl = commonUrl + "act=community&op=storelist";//获取商家列表


    /**
     * Writable at runtime, unlike the final notify addresses above; a reassignment is seen by any
     * code that reads the field afterwards.
     */
    public static String ZhiFuBaoCallBack = commonUrl + "act=payment&op=fastnotify"; // 支付宝回调地址
    public static String WeiXinCallBack = commonUrl + "act=app_wxpayment&op=notify"; // 微信回调地址

    /**
     * Built on commonUrl2, so it is an HTML page path rather than an act/op query.
     */
    public static String HomeUrl = commonUrl2 + "index-20150320.html"; // 用来请求首页产品的请求地址
    public static String OTOUrl = commonUrl2 + "o2o.html"; // O2O页面地址
    /**
     * Carries an act with no op parameter, whereas registerUrl adds op=register to the same act.
     */
    public static String loginUrl = commonUrl + "act=login"; // 登陆操作
    public static String registerUrl = commonUrl + "act=login&op=register";// 注册请求地址
    public static String addressList = commonUrl + "act=member_address&op=address_list";// 所有的收货地址列表
    public static String address_add = commonUrl + "act=member_address&op=address_add";// 增加收货地址
    public static String address_edit = commonUrl + "act=member_address&op=address_edit";// 编辑收货地址的表单
    public static String address_area = commonUrl + "act=member_address&op=area_list";// 地址信息
    public static String address_del = commonUrl + "act=member_address&op=address_del";// 地址删除
    public static String address_default = commonUrl + "act=member_address&op=address_SET";// 地址设定恢复默认

    public static String collectProductsUrl = commonUrl + "act=member_favorites&op=favorites_list"; // 收藏产品列表的请求地址
    public static String collectShopsUrl = commonUrl + "act=store_member&op=favoritesstore_list"; // 收藏店铺列表的请求地址
    /**
     * Holds the same string as delCollect and delCollection below, but as separate fields;
     * reassigning one leaves the others unchanged.
     */
    public static String collectDelUrl = commonUrl + "act=member_favorites&op=favorites_del"; // 取消收藏请求地址

    public static String productsListUrl = commonUrl + "act=goods&op=goods_list";//一级分类商品列表
    public static String productsInfoUrl = commonUrl + "act=goods&op=goods_detail";
    public static String productsTvPic = commonUrl + "act=goods_detail&op=goods_detail"; // 详细页图片和评论信息
    public static String goodsCommentList = commonUrl + "act=goods&op=evaluate_all_list";//获取历史评论

    public static String cate1 = commonUrl + "act=goods_class";//获取所有一级分类
    public static String cateall = commonUrl + "act=goods_class&op=getall_goods_list";
    public static String cateaupdatetime = commonUrl + "act=goods_class&op=getTime";//获取最后修改时间
    /**
     * Equal to isCollection, as addCollect equals addCollection and delCollect equals
     * delCollection; since each is an independent field, editing one endpoint means updating every
     * field that callers read.
     */
    public static String isCollect = commonUrl + "act=cart_favorites&op=check";//判别商品是否被收藏
    public static String addCollect = commonUrl + "act=member_favorites&op=favorites_add";//添加收藏
    public static String delCollect = commonUrl + "act=member_favorites&op=favorites_del";//取消收藏
    public static String isCollection = commonUrl + "act=cart_favorites&op=check";//判别商品是否被收藏
    public static String addCollection = commonUrl + "act=member_favorites&op=favorites_add";//添加收藏
    public static String delCollection = commonUrl + "act=member_favorites&op=favorites_del";//取消收藏

    public static String frengit = commonUrl + "act=map&op=freight";//运费
    public static String cartList = commonUrl + "act=member_cart&op=cart_list";//购物车列表页面
    public static String cartListDel = commonUrl + "act=member_cart&op=cart_numdel";
    public static String cartListChangeNum = commonUrl + "act=member_cart&op=cart_edit_quantity";//购物车数量更改
    public static String orderListUrl = commonUrl + "act=member_order&op=orderCommonList";//订单列表
    public static String commentUrl = commonUrl + "act=member_evaluate&op=evaluate_save";//提交评价
    public static String orderReceiveUrl = commonUrl + "act=member_order&op=order_receive";//签收
    public static String orderCancelUrl = commonUrl + "act=member_order&op=order_cancel";//取消
    public static String addCartUrl = commonUrl + "act=member_cart&op=cart_add";//添加到购物车
    public static String orderNumUrl = commonUrl + "act=member_order&op=order_count";//订单数量
    public static String goodsFlowUrl = commonUrl + "act=logistic&op=logistic";//物流
    public static String orderDetailUrl = commonUrl + "act=member_order&op=order_detail";//订单详情
    public static String newgoodsFlowUrl = commonUrl + "act=member_order&op=see_ogistics";//新物流
    /**
     * The two purchase steps differ only in op under the member_buy act; orderSubmit2FormShake
     * further down holds the same step-two string as orderSubmit2.
     */
    public static String orderSubmit1 = commonUrl + "act=member_buy&op=buy_step1";
    public static String orderSubmit2 = commonUrl + "act=member_buy&op=buy_step2";
    public static String change_area = commonUrl + "act=member_buy&op=change_address";

    /**
     * Ends in a question mark, so parameters are appended directly, e.g. shopInfo + "key=value"
     * gives store.html?key=value; commonUrl2 itself has no question mark.
     */
    public static String shopInfo = commonUrl2 + "store.html?";//商家信息
    /**
     * Holds the same string as collectShop below in a separate field.
     */
    public static String collect_shop = commonUrl + "act=store_member&op=favoritesstore";
    public static String iscollect_shop = commonUrl + "act=cart_favorites&op=is_fav";
    public static String delCollect_shop = commonUrl + "act=store_member&op=favoritesstore_del";

    public static String shopDetailInfo = commonUrl + "act=store&op=store_info";
    public static String collectShop = commonUrl + "act=store_member&op=favoritesstore"; // 收藏店铺的请求地址
    public static String collectShopLogo = commonUrl + "act=store&op=store_logo"; // 获取店铺头像

    public static String searchAdSet = commonUrl + "act=ad&op=ad_list"; // 广告设置

    //退货相关
    public static String refundApply = commonUrl + "act=member_refund&op=add_refund_all";//全退
    /**
     * Differs from refundApply only in op, add_refund versus add_refund_all.
     */
    public static String refundGoods = commonUrl + "act=member_refund&op=add_refund";//单退
    public static String refundDetailsUrl = commonUrl + "act=member_refund&op=refundDetail";//退货详情
    public static String refundGoodsListUrl = commonUrl + "act=member_refund&op=getReturnList";//退货列表
    public static String refundMoneyListUrl = commonUrl + "act=member_refund&op=getRefundList";//退款列表
    public static String checkRefundExpress = commonUrl + "act=member_refund&op=logistic";//查看快递信息
    public static String applyExpressCode = commonUrl + "act=member_refund&op=ship";//发货填写单号
    public static String buyerApplyDelay = commonUrl + "act=member_refund&op=delaytime";//买家申请延期

    public static String qqLogin = commonUrl + "act=mobIntConnect&op=qqLogin";
    public static String wxLogin = commonUrl + "act=mobIntConnect&op=wxLogin";

    /**
     * Already carries client=android after the op, so callers append further parameters with a
     * leading &.
     */
    public static String sendPhoneNumUrl = commonUrl + "act=mobilephone&op=getCode&client=android";//发送短信验证码
    public static String mobieleLoginUrl = commonUrl + "act=mobilephone&op=verifCodeLogin";//手机登陆
    public static String mobieleRegisterUrl = commonUrl + "act=mobilephone&op=quickReg";//手机注册

    public static String aboutUrl = commonUrl2 + "about/index.html";//关于我们
    public static String getRecommmendRecordUrl = commonUrl + "act=recommendReg&op=getLogList";//推荐有记录接口
    public static String getScoreRecordUrl = commonUrl + "act=register&op=registersearch";//积分记录接口
    public static String getBuyRecordUrl = commonUrl + "act=register&op=registerexchange";//获取交易记录
    public static String getBuyOrderUrl = commonUrl + "act=integrate_order&op=get_int_order";//购物交易记录——订单详情接口
    public static String intergralBuyStep1 = commonUrl + "act=member_buy&op=integration_buy_step1";
    public static String intergralBuyStep2 = commonUrl + "act=member_buy&op=integration_buy_step2";
    public static String recommendUrl = commonUrl + "act=recommendReg&op=recommendMob";//获取推荐积分接口
    /**
     * buyProductUrl below holds this same register/pinfo string in a separate field.
     */
    public static String exchangeDetailUrl = commonUrl + "act=register&op=pinfo";//获取换购详情

    public static String loginGetIntergralUrl = commonUrl + "act=register&op=registerlook";//登录页面获取积分
    public static String loginApplyUrl = commonUrl + "act=register&op=registermove";//登录页面获取登录状态
    public static String loginADUrl = commonUrl + "act=register&op=mb_ad_list";//登录页面焦点图
    public static String loginChangeProUrl = commonUrl + "act=integration&op=integration_goods_list";//主页面商品

    public static String shakeHomeUrl = commonUrl + "act=shake&op=shake_number";
    public static String shakeUrl = commonUrl + "act=shake&op=shake_result";

    public static String startADUrl = commonUrl + "act=startad&op=startad_list";//启动广告图

    public static String buyProductUrl = commonUrl + "act=register&op=pinfo";
    public static String exchangeSureUrl = commonUrl + "act=exchange&op=step1";
    public static String exchangeSureUrl2 = commonUrl + "act=exchange&op=step2";
    public static String exchangeSureChangeAddress = commonUrl + "act=exchange&op=change_address";
    public static String exchangeSureOrderDetialUrl = commonUrl + "act=exchange&op=exchange_details";

    /**
     * Shares act values with WeiXinCallBack and ZhiFuBaoCallBack but uses op=point_payment, so
     * these are separate notify addresses.
     */
    public static String exchangeSureWinXinPayNotifyUrl = commonUrl + "act=app_wxpayment&op=point_payment";
    public static String exchangeSureZhiFuBaoNorifyUrl = commonUrl + "act=payment&op=point_payment";

    public static String receiveGetCoreUrl = commonUrl + "act=register&op=registerget";//领取积分

    /**
     * Step one has its own shake op while step two reuses the ordinary buy_step2 op, so
     * orderSubmit2FormShake and orderSubmit2 hold the same address.
     */
    public static String orderSubmit1FormShake = commonUrl + "act=member_buy&op=shake_buy_step1";
    public static String orderSubmit2FormShake = commonUrl + "act=member_buy&op=buy_step2";

    public static String getRecommondTime = commonUrl + "act=recommendReg&op=loadSetting";//获取每天可推荐次数

    public static String giveOrderDetailUrl = commonUrl + "act=receive_gift&op=own_address";//获取领取赠送——订单详情接口

    public static String buyForFriendsStep2 = commonUrl + "act=member_buy_give&op=buy_step2";


    public static String DistributeIntroduce = commonUrl2 + "fenxiao/index.html";//分销介绍
    public static String distributeSelectGoods = commonUrl + "act=fx_relation&op=fxgoods_list";
    /**
     * Equal to addMydistribute below, just as distributeGoodsDetail equals
     * myDistributionGoodsDetailsUrl; each pair is two independent fields.
     */
    public static String addMyGoods = commonUrl + "act=fx_relation&op=myfxgoods_add";
    public static String distributeGoodsDetail = commonUrl + "act=fx_relation&op=goods_detail";
    public static String addMydistribute = commonUrl + "act=fx_relation&op=myfxgoods_add";
    public static String myShopInfo = commonUrl + "act=distribute_member&op=myfxdetail";
    public static String goodsManagerUrl = commonUrl + "act=fx_relation&op=myfxgoods_list";
    public static String myDistributionGoodsDetailsUrl = commonUrl + "act=fx_relation&op=goods_detail";
    public static String myDistributionGoodsDetailsDeleteUrl = commonUrl + "act=fx_relation&op=myfxgoods_del";
    public static String isDistributeUrl = commonUrl + "act=distribute_member&op=select_Is_distribute";
    public static String distributeSpaceUrl = commonUrl + "act=fx_relation&op=goods_spec_info";
    public static String myDistributionGoodsDetailsOnOrOffLineUrl = commonUrl + "act=fx_relation&op=myfxgoods_onOroffLine";
    public static String distributionRecommendRecordUrl = commonUrl + "act=distribute_member&op=recommendLog";//推荐记录
    public static String distributionErWeiMaUrl = commonUrl + "act=fxregister&op=getShare";//获取二维码
    public static String getWithDrawUrl = commonUrl + "act=pd_cash&op=pd_cash_list";//获取提现记录
    public static String getMyCashUrl = commonUrl + "act=pd_cash&op=pd_cash_add";//提现
    public static String getBankListUrl = commonUrl + "act=pd_cash&op=getBank";//获取银行列表
    public static String getChildrenBalanceListUrl = commonUrl + "act=distribute_member&op=income_detail";//分销直属收益
    public static String getBalanceListUrl = commonUrl + "act=pd_cash&op=mymoney";//我的余额
    public static String distributeOrderListUrl = commonUrl + "act=distribute_detail&op=order_list";//分销商订单列表
    public static String getDistributorInfo = commonUrl + "act=distribute_member&op=getInfo";
    public static String distributeOrderDetailUrl = commonUrl + "act=distribute_detail&op=order_detail";//分销商订单详情
    public static String sendMsgUrl = commonUrl + "act=fxregister&op=getIdentyCode";//注册分销商获取短信验证码
    /**
     * Follows the same step-one/step-two pattern as orderSubmit1 and orderSubmit2 under
     * member_buy, differing only in op.
     */
    public static String distiribute_buy_step1_Url = commonUrl + "act=member_buy&op=distiribute_buy_step1";
    public static String distiribute_buy_step2_Url = commonUrl + "act=member_buy&op=distiribute_buy_step2";
    public static String distributorUploadImg = commonUrl + "act=distribute_member&op=seticon";//上传头像
    public static String distrinbutorChangeName = commonUrl + "act=distribute_member&op=editStore";//修改名字

    public static String bindingSendCode = commonUrl + "act=modify_meminfo&op=sendcode";//绑定发送验证码
    public static String ifBindingPhoneNumber = commonUrl + "act=modify_meminfo&op=pre_judgment";//判断是否绑定手机
    public static String bindingPhoneNumberSubmit = commonUrl + "act=modify_meminfo&op=bindinfo";//开始绑定
    public static String changePasswordSubmit = commonUrl + "act=modify_meminfo&op=modpassword";//修改密码

    public static String newPersonalAreaUrl = commonUrl + "act=integration&op=getinfo";//我的
    public static String newPersonalSettingInitUrl = commonUrl + "act=member_pb&op=get_fxInfo";//获取个人用户信息
    public static String newPersonalNickNameUrl = commonUrl + "act=member_pb&op=up_fxInfo";//提交用户昵称

    public static String ifSetPayPasswordUrl = commonUrl + "act=member_pb&op=get_paypassphone";//判断是否设定过聚宝币支付密码
    public static String pbTradeRecordUrl = commonUrl + "act=member_pb&op=pb_trade";//聚宝币交易记录
    public static String pbFriendsList = commonUrl + "act=member_pb&op=getpartner";//聚点好友列表
    public static String customerListUrl = commonUrl + "act=member_pb&op=customList";//好友交易记录
    public static String clerkSendPinBiUrl = commonUrl + "act=member_pb&op=get_paymentCode";//获取店员交易数据
    public static String getYanzhengmaUrl = commonUrl + "act=member_pb&op=get_peyyzm";//获取发送短信验证码
    public static String submitPassword = commonUrl + "act=member_pb&op=update_paypasswd";//设置支付密码
    public static String smallMoneySet = commonUrl + "act=member_pb&op=updata_nopass_stutas";

    public static String GradeIntroduce = commonUrl2 + "grade.html";//会员等级介绍
    public static String childrenDistributorList = commonUrl + "act=distribute_member&op=get_cld_distribute";//获取我的一级分销商
    public static String grandChildrenDistributorList = commonUrl + "act=distribute_member&op=get_cldcld_distribute";//获取我的二级分销商
    public static String pinBiWithDrawSubmit = commonUrl + "act=member_pb&op=pb_reflect";
    public static String pinBiWithDrawInfo = commonUrl + "act=member_pb&op=pb_reflect_select";
    /**
     * Holds the same partner_getpb string as payToFriend below, in a separate field.
     */
    public static String payPiBiNumUrl = commonUrl + "act=member_pb&op=partner_getpb";
    public static String paySuccessUrl = commonUrl + "act=member_pb&op=getlog";
    public static String pinbiChangeUrl = commonUrl + "act=member_pb&op=getpbinfo";
    public static String confirmGetPinBiUrl = commonUrl + "act=member_pb&op=app_getpb";
    public static String storeGetMoneyPinBiUrl = commonUrl + "act=member_pb&op=getPayment_code";
    public static String myFriendErWeiMa = commonUrl + "act=member_pb&op=partnerCode";
    public static String sendPinbiPhoneUrl = commonUrl + "act=member_pb&op=getCode";
    public static String loginOutUrl = commonUrl + "act=logout&op=index";//退出登录

    public static String payToStore = commonUrl + "act=member_pb&op=getPayment";//向商家付款
    public static String payToFriend = commonUrl + "act=member_pb&op=partner_getpb";
    /**
     * Built from its own literal rather than commonUrl or commonUrl2, so changing the base fields
     * does not affect it.
     */
    public static String getErWeiMaUrl = "http://dwz.cn/query.php";//生成个人二维码
    public static String changeMsgStateUrl = commonUrl + "act=member_pb&op=update_status";//消息阅读状态改变
    public static String userRulesUrl = commonUrl2 + "shop_service_protocol.html";//集点用户规则
    public static String friendPayUrl = commonUrl + "act=member_pb&op=partner_transferPb";//好友转账
    public static String getPinBiPayPasswordInfoUrl = commonUrl + "act=member_pb&op=getmemInfo";//获取交易密码


    /*
     * 购物车相关
     */
    public static String Goods_spec_infoUrl = commonUrl + "act=goods&op=goods_spec_info";//立即购买获取规格
    /**
     * Uses the member_common_buy act, distinct from the member_buy act used by orderSubmit1.
     */
    public static String SubmmitStep1 = commonUrl + "act=member_common_buy&op=buyStepOne";//普通购买步骤1


    /*
     * O2O相关
     */

    public static String StoreAndHomeUrl = commonUrl + "act=community&op=classify";//商家分类
    /**
     * Every O2O field from here to the end of the class is non-final, so each is read from the
     * field at runtime and can be reassigned.
     */
    public static String StoreAndHomeRightUrl = commonUrl + "act=community&op=goods";//商家右边
    public static String getO2OShopListUrl = commonUrl + "act=community&op=storeclass";
    public static String O2OShopDetailUrl = commonUrl + "act=community&op=store_detail";//商家详情
    public static String O2OShopCommentUrl = commonUrl + "act=community&op=getComment";//商家的客户评论
    // 服务网点订单接受和拒绝的接口
    public static String refuse_appointmentUrl = commonUrl + "act=member_o2o_order&op=refuse_appointment";
    /**
     * This field and abandonUrl both use abandon-named ops, but under different acts,
     * member_o2o_order versus community_varia.
     */
    public static String abandon_orderUrl = commonUrl + "act=member_o2o_order&op=abandon_order";
    public static String abandonUrl = commonUrl + "act=community_varia&op=abandon";
    public static String confirm_orderUrl = commonUrl + "act=member_o2o_order&op=confirm_order";
    public static String finish_orderUrl = commonUrl + "act=member_o2o_order&op=complete_appointment";

    public static String getolorderUrl = commonUrl + "act=member_o2o_corder&op=getolorder";//O2O商品列表
    public static String StoreAndHomeProDetailUrl = commonUrl + "act=community&op=goods_info";//商品详情
    public static String LogistCheckUrl = commonUrl + "act=community_varia&op=grab_list";//正在抢单
    public static String LogistIncomeRecordUrl = commonUrl + "act=community_varia&op=logistics";//配送收入记录
    /**
     * This pair sits under the member_o2o_payment act and differs only in op, buy_step1 versus
     * buy_step2.
     */
    public static String buy_step1Url = commonUrl + "act=member_o2o_payment&op=buy_step1";//O2O购买步骤1
    public static String buy_step2Url = commonUrl + "act=member_o2o_payment&op=buy_step2";//确认购买
    public static String is_bespeakUrl = commonUrl + "act=community_varia&op=is_bespeak";//预约订单详情
    public static String affirm_bespeak = commonUrl + "act=community_varia&op=affirm_bespeak";//取件
    public static String comment_submit = commonUrl + "act=community_varia&op=evaluate";//评价提交
    public static String comment_img_up = commonUrl + "act=o2o_img_upload&op=img_up";//图片上传
    public static String purchase_onlineURL = commonUrl + "act=community_varia&op=pay_online";//线上代购
    public static String checkOrderURL = commonUrl + "act=community_varia&op=grab";//抢单
    public static String MyOrderURL = commonUrl + "act=community_varia&op=order_list";//我的订单列表
    public static String MybespeakURL = commonUrl + "act=community_varia&op=bespeak";//预约列表
    public static String Mybespeak_detailUrl = commonUrl + "act=community_varia&op=bespeak_detail";//预约详情
    public static String MyCancel_appointmentUrl = commonUrl + "act=member_o2o_order&op=cancel_appointment";//取消预约
    /**
     * Cancelling and confirming receipt of a customer order use member_o2o_corder, the same act as
     * getolorderUrl, whereas MyCancel_appointmentUrl above uses member_o2o_order.
     */
    public static String MyCancel_OrderUrl = commonUrl + "act=member_o2o_corder&op=cancelorder";//取消订单
    public static String MyConfirm_OrderUrl = commonUrl + "act=member_o2o_corder&op=confirm_recgoods";//确定收货
    public static String ShopperAppointment_listUrl = commonUrl + "act=member_o2o_order&op=appointment_list";//服务网点预约列表
    public static String Store_bespeak_detailUrl = commonUrl + "act=member_o2o_order&op=store_bespeak_detail";//服务网点预约详情
    /**
     * Shares the member_o2o_order act with the appointment list and detail above; only the op
     * changes across the three.
     */
    public static String ShopperConfirm_appointmentUrl = commonUrl + "act=member_o2o_order&op=confirm_appointment";//确认预约

}
