/*
 * Small string helpers: an emptiness test, an anchored mainland mobile-number pattern, and the
 * current local time as text.
 */
package com.alderel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
	/** 中国大陆手机号：1 开头的 11 位数字，第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null 或空串
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 是否手机号
	 */
	public static boolean isMobileNO(String s) {
		// matches() requires the whole string to fit, so "13812345678" passes and "12812345678"
		// fails on its second digit.
		return s != null && MOBILE.matcher(s).matches();
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String currentDateTime() {
		// A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread safe,
		// across threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
