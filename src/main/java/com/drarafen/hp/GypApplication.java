/*
 * Application subclass that starts the map SDK and a crash handler at launch and keeps the
 * application context in a static field. It stores the login key in one preference store and the
 * user's profile entries in a second store named "userName". The key accessors and loginOut
 * rebuild either store if its field is null before using it.
 */
package com.drarafen.hp;

import android.content.Context;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.callano.gaoyipinapp.util.SharePreferenceUtil;

public class GypApplication extends FrontiaApplication {
    private SharePreferenceUtil sharePreferenceUtil;
    private SharePreferenceUtil sharePreferenceUtil2;
    /**
     * Name of the preference store that holds the login key under the entry "key".
     */
    private final String KEY = "APP_KEY";
    private static Context context;
    /**
     * Also the store name that WXEntryActivity writes the profile to, so both classes share one
     * store.
     */
    private final String USER_INFO_KEY = "userName";
    private final String USER_INCO_KEY = "QQiconStr";


    @Override
    public void onCreate() {
        // The framework's onCreate must run before the SDK and crash handler are set up.
        super.onCreate();
        SDKInitializer.initialize(getApplicationContext());
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), KEY);
        sharePreferenceUtil2 = new SharePreferenceUtil(getApplicationContext(), USER_INFO_KEY);
        // Set last, so getContext returns null until onCreate has run.
        context = getApplicationContext();

    }

    public static Context getContext() {
        return context;
    }


    public String getKey() {
        if(sharePreferenceUtil == null) {
            sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), KEY);
        }
        // The default is null, so this returns null when no key has been saved, for example after
        // loginOut.
        return sharePreferenceUtil.getStrData("key", null);

    }

    public void setKey(String key) {
        if(sharePreferenceUtil == null) {
            sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), KEY);
        }
        sharePreferenceUtil.saveStrData("key", key);

    }

    /**
     * Clears the session by saving null over the key and three profile entries; other entries
     * written at login, such as "user" or "is_fx", are left in place.
     */
    public void loginOut(){
        if(sharePreferenceUtil == null) {
            sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), KEY);
        }
        sharePreferenceUtil.saveStrData("key", null);
        if(sharePreferenceUtil2 == null) {
            sharePreferenceUtil2 = new SharePreferenceUtil(getApplicationContext(), USER_INFO_KEY);
        }
        // These entry names match the ones WXEntryActivity saves after a WeChat login.
        sharePreferenceUtil2.saveStrData("QQiconStr", null);
        sharePreferenceUtil2.saveStrData("member_truename", null);
        sharePreferenceUtil2.saveStrData("head_img", null);
    }


}
