/*
 * Wraps one private SharedPreferences file, chosen by name in the constructor, with typed get and
 * save methods for strings, booleans and longs. Each getter returns the given default when the key
 * is absent.
 */
package com.callano.gaoyipinapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences。
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String fileName) {
		// MODE_PRIVATE keeps the file readable only by this app, and the same file name always
		// maps to the same stored data.
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getStrData(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveStrData(String key, String value) {
		// commit writes synchronously before returning, so a read right after a save sees the new
		// value.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolData(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveBoolData(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public long getLongData(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void saveLongData(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}
}
