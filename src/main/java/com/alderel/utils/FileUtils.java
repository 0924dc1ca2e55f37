package com.alderel.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 目录（含子目录）中全部文件的大小，如 "0B"、"12.5KB"、"3.20MB"
	 */
	public static String getFolderSizeString(File dir) {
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
		if (children == null)
			return file.isFile() ? file.length() : 0;
		long size = 0;
		for (File child : children)
			size += getFolderSize(child);
		return size;
	}
}
