/*
 * Parses a JSON string into one object of the given class using Fastjson.
 */
package com.callano.gaoyipinapp.util;

import com.alibaba.fastjson.JSON;

/**
 * Fastjson 解析。
 */
public class FastJsonUtils {

	public static <T> T getSingleBean(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}
}
