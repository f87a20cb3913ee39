/*
 * Emptiness checks for server values, where blank text and the word "null" also count as empty.
 */
package com.jaltalix.hunchelaila.utils;

/**
 * 判断服务器返回的值是否为空
 */
public class StringUtils {

	/** null、空串和服务器的 "null" 都算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	public static boolean isBlank(String str) {
		return isEmpty(str);
	}

	/** 0 表示没有值 */
	public static boolean isEmptyInt(int value) {
		return value == 0;
	}

	public static boolean isEmptyInt(String value) {
		// Surrounding spaces are ignored, so " 0 " counts as empty, while "0.0" does not.
		return isEmpty(value) || "0".equals(value.trim());
	}

	public static boolean isEmptydouble(double value) {
		// The comparison is exact: only 0 and -0.0 count as empty, and a small value such as 0.001
		// does not.
		return value == 0;
	}

	public static boolean isEmptyfloat(float value) {
		return value == 0;
	}
}
