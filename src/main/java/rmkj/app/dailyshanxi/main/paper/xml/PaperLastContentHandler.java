/*
 * Fills one caller-owned Paper. Every later paper record is also matched and writes into that same
 * object, so its last values win.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import rmkj.app.dailyshanxi.main.paper.model.Paper;

/**
 * 解析最新一期报纸: Paper 元素的字段填入给定的 Paper。
 * 字段 (id, size, name, publishNo, publishDate, paperImage, desc, downloadURL) 可以是属性, 也可以是
 * Paper 的子元素; publishDate 为 yyyy-MM-dd, 存为 java.sql.Date。
 */
public class PaperLastContentHandler extends RecordContentHandler {

	protected Paper paper;

	public PaperLastContentHandler(Paper paper) {
		this.paper = paper;
	}

	@Override
	protected boolean startRecord(String localName) {
		// Case-insensitive, so both paper and Paper start a record.
		return "paper".equalsIgnoreCase(localName);
	}

	/**
	 * Sets the paper field of that name; other names are left. A size or date that doesn't parse
	 * is printed and leaves the field as it was.
	 */
	@Override
	protected void setField(String name, String value) {
		try {
			if ("id".equals(name)) {
				paper.setId(value);
			} else if ("size".equals(name)) {
				// A non-numeric size throws NumberFormatException, which is an
				// IllegalArgumentException, so the catch below covers it.
				paper.setSize(Double.parseDouble(value));
			} else if ("name".equals(name)) {
				paper.setName(value);
			} else if ("publishNo".equals(name)) {
				paper.setPublishNo(value);
			} else if ("publishDate".equals(name)) {
				// valueOf accepts only yyyy-MM-dd and throws IllegalArgumentException for anything
				// else.
				paper.setPublishDate(java.sql.Date.valueOf(value));
			} else if ("paperImage".equals(name)) {
				paper.setPaperImage(value);
			} else if ("desc".equals(name)) {
				paper.setDesc(value);
			} else if ("downloadURL".equals(name)) {
				paper.setDownloadURL(value);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
