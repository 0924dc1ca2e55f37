package com.alderel.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets 读取工具
 */
public class AssetsUtil {

	/**
	 * 以 UTF-8 读出 assets 中的整个文件
	 */
	public static String getStringFromFile(Context context, String fileName) throws IOException {
		InputStream in = context.getAssets().open(fileName);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
