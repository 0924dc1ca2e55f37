/*
 * Turns nested maps and collections into org.json objects and arrays recursively, then prints the
 * top object as compact JSON text.
 */
package com.alderel.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 转换工具
 */
public class JsonConvertUtils {

	/**
	 * 把(可嵌套的) HashMap 转为 JSON 字符串
	 */
	public static String map2Json(HashMap<String, Object> map) {
		return toJson(map).toString();
	}

	private static Object toJson(Object value) {
		if (value instanceof Map) {
			JSONObject json = new JSONObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				try {
					// Keys go through String.valueOf, so a null key becomes "null"; a put that
					// throws skips only that entry.
					json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return json;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) value)
				array.put(toJson(item));
			return array;
		}
		// Other values pass through unchanged; null becomes JSONObject.NULL so the key still
		// appears with a null value.
		return value == null ? JSONObject.NULL : value;
	}
}
