/*
 * Accepts names ending in a dot plus the given extension, using a case-sensitive suffix match.
 */
package rmkj.app.dailyshanxi.main.paper.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 按扩展名选文件, 如 "zipf" 选出中断的下载 2014-06-01.zipf。
 */
public class FileNameSelector implements FilenameFilter {

	private String extension;

	public FileNameSelector(String extension) {
		// Because the dot is prepended, "zip" accepts "a.zip" but not "a.gzip".
		this.extension = "." + extension;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(extension);
	}
}
