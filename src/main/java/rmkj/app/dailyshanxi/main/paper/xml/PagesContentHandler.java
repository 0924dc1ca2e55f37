/*
 * Turns each page record found by RecordContentHandler into a new Page and appends it to the
 * caller's list when the record closes. The static setField holds the mapping from names to
 * setters, which PagesDomParser also uses.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import java.util.List;

import rmkj.app.dailyshanxi.main.paper.model.Page;

/**
 * 解析版面列表: 每个 page 元素成为一个 Page, 按文档顺序加入给定的集合。
 * 字段 (id, no, name, w, h, pageImage, pageThumbnail, desc) 可以是 page 的属性, 也可以是它的子元素。
 */
public class PagesContentHandler extends RecordContentHandler {

	private List<Page> pages;
	private Page page;

	public PagesContentHandler(List<Page> pages) {
		this.pages = pages;
	}

	@Override
	protected boolean startRecord(String localName) {
		// Case-sensitive, so "Page" starts no record here, unlike the case-insensitive paper
		// handlers.
		if (!"page".equals(localName)) {
			return false;
		}
		page = new Page();
		return true;
	}

	@Override
	protected void setField(String name, String value) {
		// page was created in startRecord, and setField is only called while a record is open.
		setField(page, name, value);
	}

	@Override
	protected void endRecord() {
		pages.add(page);
	}

	/**
	 * Sets the page field of that name (the names of the page XML); other names are left.
	 */
	public static void setField(Page page, String name, String value) {
		if ("id".equals(name)) {
			page.setId(value);
		} else if ("no".equals(name)) {
			page.setNo(value);
		} else if ("name".equals(name)) {
			page.setName(value);
		} else if ("w".equals(name)) {
			page.setW(value);
		} else if ("h".equals(name)) {
			page.setH(value);
		} else if ("pageImage".equals(name)) {
			page.setPageImage(value);
		} else if ("pageThumbnail".equals(name)) {
			page.setPageThumbnail(value);
		} else if ("desc".equals(name)) {
			page.setDesc(value);
		}
	}
}
