/*
 * Reads a whole asset file as a UTF-8 string; FileUtils.readString closes the stream, and a
 * missing asset surfaces as IOException.
 */
package com.alderel.utils;

import android.content.Context;

import java.io.IOException;

/**
 * assets 读取工具
 */
public class AssetsUtil {

	/**
	 * 以 UTF-8 读出 assets 中的整个文件
	 */
	public static String getStringFromFile(Context context, String fileName) throws IOException {
		return FileUtils.readString(context.getAssets().open(fileName));
	}
}
