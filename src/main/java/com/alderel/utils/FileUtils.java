/*
 * Measures directory trees and reads streams: sizes are summed recursively, then printed in B, KB,
 * MB or GB, and streams are buffered fully in memory before being decoded as UTF-8.
 */
package com.alderel.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 目录（含子目录）中全部文件的大小，如 "0B"、"12.5KB"、"3.20MB"
	 */
	public static String getFolderSizeString(File dir) {
		// Example: 1536 bytes gives 1536 / 1024.0 = 1.5, printed as "1.50KB"; under 1024 the plain
		// integer is used, such as "900B".
		long size = getFolderSize(dir);
		DecimalFormat format = new DecimalFormat("#.00");
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return format.format(size / 1024.0) + "KB";
		if (size < 1024 * 1024 * 1024)
			return format.format(size / (1024.0 * 1024)) + "MB";
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	private static long getFolderSize(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or an unreadable or missing path; only a real file
		// adds its length, so a missing path counts as 0.
		if (children == null)
			return file.isFile() ? file.length() : 0;
		long size = 0;
		for (File child : children)
			size += getFolderSize(child);
		return size;
	}

	/**
	 * 以 UTF-8 读出流中的全部内容, 读完后关闭流
	 */
	public static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			// Decoding once at the end keeps multi-byte characters that were split across
			// 4096-byte reads intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
