// Stand-in for the Alipay SDK's PayTask (not served by any registry). It never pays: pay() answers
// every order with the unpaid, user-cancelled result. Only a test's own call of setResultForTest
// may make it answer otherwise; setResultForTest(null) restores the unpaid answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

	private static String resultForTest;

	public PayTask(Activity activity) {
	}

	public static void setResultForTest(String result) {
		resultForTest = result;
	}

	public String pay(String orderInfo) {
		return resultForTest != null ? resultForTest : UNPAID;
	}
}
