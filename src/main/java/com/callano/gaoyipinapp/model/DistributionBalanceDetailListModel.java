package com.callano.gaoyipinapp.model;

/**
 * 分销余额明细页持有的模型，页面只创建它。
 */
public class DistributionBalanceDetailListModel {
}
