/*
 * Shared app constants: fling gesture thresholds, a preferences file name and keys, a platform
 * string and a file name.
 */
package com.callano.gaoyipinapp.contanst;

/**
 * 常用常量设置
 */
public class Constant {
	public static final int FLING_MIN_DISTANCE = 300;/* 滑动最小距离 */
	public static final int FLING_MIN_VELOCITY = 0;/* 滑动最小速度 */
	public static final int NETWORK_BACK_ENTRY = 0xffff0001;
	public static final String ISFIRSTIN = "isFirstInFlag";//是否第一次进入
	public static final String SharePreferenceAPP = "CzhGaoYiPinAPP";
	public static final String shareImageUrl = "shareImageUrl";
	public static final String PHONETYPE = "android";
	public static final String FILE_NAME = "pic_lovely_cats.jpg";
	
}
