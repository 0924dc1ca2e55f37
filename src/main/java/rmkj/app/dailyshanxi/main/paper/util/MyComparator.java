/*
 * Compares papers by publish date and handles null dates itself, so Date.compareTo never receives
 * null.
 */
package rmkj.app.dailyshanxi.main.paper.util;

import java.util.Comparator;
import java.util.Date;

import rmkj.app.dailyshanxi.main.paper.model.Paper;

/**
 * 按发行日排序报纸, 早的在前; 没有日期的排在最前。逆序 (Collections.reverseOrder) 即最新的在前。
 */
public class MyComparator implements Comparator<Paper> {

	@Override
	public int compare(Paper a, Paper b) {
		Date x = a.getPublishDate();
		Date y = b.getPublishDate();
		if (x == null || y == null) {
			// For example, a without a date against a dated b gives -1, and two undated papers
			// compare equal.
			return x == y ? 0 : (x == null ? -1 : 1);
		}
		return x.compareTo(y);
	}
}
