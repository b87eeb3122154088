/*
 * Static helpers shared across the app. They cover string checks and conversions that return a
 * fallback instead of throwing, time formatting, masking, clipboard and phone dialogs, coin names
 * read from preferences, and the expired-login flow. That flow goes through the static
 * isLoginKeyException flag: dealLoginExceptionForJSON sets it from a reply, and
 * dealLoginExceptionForUI later acts on it and clears it.
 */
package com.callano.gaoyipinapp.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.callano.gaoyipinapp.ui.member.AuthActivity;
import com.drarafen.hp.GypApplication;

/**
 * 常用工具方法。
 */
public class NormalUtil {

	public static String CompanyTelephone = "4000000000";
	public static String CompaynIndexWeb = "shop.example";

	/** 最近一次检查的返回是否为登录 key 失效 */
	public static boolean isLoginKeyException = false;
	/** 当前是否在购物车或个人中心界面（这两个界面自己显示未登录状态） */
	public static boolean isInCartOrPersonalAreaFlag = false;

	/**
	 * null、"" 和 "null" 都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || "".equals(str) || "null".equals(str);
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isMobile(String str) {
		// matches tests the whole string, so "13800138000" passes while 12 digits or embedded
		// spaces do not.
		return str != null && str.matches("1\\d{10}");
	}

	/**
	 * 用户名：3-20 位字母、数字、下划线或汉字
	 */
	public static boolean checkUserName(String str) {
		return str != null && str.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]{3,20}");
	}

	/**
	 * 转为整数，无法转换时为 0
	 */
	public static int stringToInt(String str) {
		try {
			// Parsed as a double, then truncated: "12.9" gives 12 and "-1.5" gives -1.
			// Out-of-range values clamp to the int limits. Null, blank or non-numeric input gives
			// 0.
			return (int) Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 品币折合金额：10 品币 = 1 元
	 */
	public static double pinBiToMoney(String str) {
		try {
			// Dividing by 10 always terminates, so divide needs no scale; for example, "125" gives
			// 12.5. Null or non-numeric input gives 0.
			return new BigDecimal(str.trim()).divide(new BigDecimal(10)).doubleValue();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * a - b，无法转换时为 0
	 */
	public static double subtractionForString(String a, String b) {
		try {
			// If either string is null or not a number, the result is 0.
			return new BigDecimal(a.trim()).subtract(new BigDecimal(b.trim())).doubleValue();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 比较两个 "HH:mm" 时间：time1 晚于 time2 返回 1，否则返回 -1
	 */
	public static int compareTime(String time1, String time2) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			// Equal times give -1, and so does any unparseable or null input.
			return sdf.parse(time1.trim()).getTime() > sdf.parse(time2.trim()).getTime() ? 1 : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 秒级时间戳转为 yyyy-MM-dd HH:mm，不是时间戳时原样返回
	 */
	public static String getDate(String seconds) {
		return formatSeconds(seconds, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 秒级时间戳转为 yyyy-MM-dd HH:mm:ss，不是时间戳时原样返回
	 */
	public static String strToTime(String seconds) {
		return formatSeconds(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	private static String formatSeconds(String seconds, String pattern) {
		try {
			// Seconds are multiplied by 1000 for Date's milliseconds and formatted in the device's
			// time zone. Non-numeric text comes back unchanged, and null comes back as null.
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds.trim()) * 1000));
		} catch (Exception e) {
			return seconds;
		}
	}

	/**
	 * 隐藏部分字符：11 位手机号显示为 138****5678，其他保留首尾各一个字符，中间为 ***
	 */
	public static String annoyDeal(String str) {
		if (isEmpty(str)) {
			return "";
		}
		// Any 11-character string gets the phone mask, keeping the first three and last four
		// characters: "13812345678" becomes "138****5678".
		if (str.length() == 11) {
			return str.substring(0, 3) + "****" + str.substring(7);
		}
		// One- or two-character strings keep only the first character, e.g. "ab" becomes "a***".
		// Longer ones keep both ends, so "hello" becomes "h***o".
		if (str.length() <= 2) {
			return str.charAt(0) + "***";
		}
		return str.charAt(0) + "***" + str.charAt(str.length() - 1);
	}

	/**
	 * 复制文本到剪贴板
	 */
	public static void copyTextContent(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * 提现申请提交后的友情提示
	 */
	public static void ShowFriendlyTipDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("温馨提示")
				.setMessage("提现申请已提交，我们会尽快处理，请耐心等待！")
				.setPositiveButton("知道了", null).show();
	}

	/**
	 * 打开拨号界面
	 */
	public static void startTelPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets this start from a non-activity context, such as the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 先询问再拨号
	 */
	public static void startTelPhoneWithDialog(final Context context, final String phone) {
		new AlertDialog.Builder(context).setTitle("拨打电话").setMessage(phone)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startTelPhone(context, phone);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 输入框获取焦点并弹出软键盘
	 */
	public static void showSoftInput(final View view) {
		view.requestFocus();
		// The keyboard is requested 300 ms after focus is asked for, not in the same pass.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 300);
	}

	/**
	 * 品币名称（HomeActivity / MyPersonalActivity 保存在 changeInfo 中）
	 */
	public static String getPinBiName(Context context) {
		return getCoinName(context, "pinBiName", "品币");
	}

	/**
	 * 金币名称
	 */
	public static String getJinBiName(Context context) {
		return getCoinName(context, "jinBiName", "金币");
	}

	private static String getCoinName(Context context, String key, String def) {
		String name = context.getSharedPreferences("changeInfo", Context.MODE_PRIVATE).getString(key, def);
		// A saved "" or "null" also falls back to the default name.
		return isEmpty(name) ? def : name;
	}

	/**
	 * 发送登出广播（购物车、个人中心、设置界面接收后刷新）
	 */
	public static void sendLogoutBoradCast(Context context) {
		// Receivers must register for this exact action string.
		context.sendBroadcast(new Intent("ChangeToLogoutView"));
	}

	/**
	 * 服务器对未知或过期的 key 返回 {"code":400,"login":"0",...}，此时置 isLoginKeyException
	 */
	public static void dealLoginExceptionForJSON(String json) {
		try {
			// Only a reply whose login field is the string "0" sets the flag. Every other reply,
			// including text that is not JSON, clears it, so the flag reflects the latest reply
			// checked.
			isLoginKeyException = "0".equals(new JSONObject(json).optString("login"));
		} catch (Exception e) {
			isLoginKeyException = false;
		}
	}

	/**
	 * key 失效时：退出登录、发登出广播、提示，并（不在购物车或个人中心时）打开登录界面
	 */
	public static void dealLoginExceptionForUI(Context context) {
		if (!isLoginKeyException) {
			return;
		}
		// The flag is cleared before the login check, so one expiry report is acted on at most
		// once.
		isLoginKeyException = false;
		GypApplication app = (GypApplication) context.getApplicationContext();
		if (isEmpty(app.getKey())) {
			return; // 未登录时的请求：没有过期的 key
		}
		app.loginOut();
		UrlManager.isRefreshCart = true;
		sendLogoutBoradCast(context);
		RemoveDupToastUtil.getInstance().showToast("登录已过期，请重新登录", context);
		if (!isInCartOrPersonalAreaFlag) {
			Intent intent = new Intent(context, AuthActivity.class);
			// NEW_TASK allows starting the login screen from a non-activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
