/*
 * Parses JSON text with fastjson into plain Map and List views.
 */
package com.qualezo.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class JSONUtils {

	public static Map<String, Object> getMap(String json) {
		return JSON.parseObject(json);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<Map<String, Object>> getList(String json) {
		// Elements are not checked to be objects.
		return (List) JSON.parseArray(json);
	}
}
