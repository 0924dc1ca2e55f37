/*
 * Reuses the paper field mapping of PaperLastContentHandler but creates a fresh Paper for each
 * record and appends it to the list when the record closes.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import java.util.List;

import rmkj.app.dailyshanxi.main.paper.model.Paper;

/**
 * 解析报纸列表 (往期浏览): 每个 Paper 元素成为一个 Paper, 按文档顺序加入给定的集合。
 * 字段与 PaperLastContentHandler 相同。
 */
public class PaperGwllContentHandler extends PaperLastContentHandler {

	private List<Paper> papers;

	public PaperGwllContentHandler(List<Paper> papers) {
		// No Paper is given up front; startRecord supplies one before any field is set.
		super(null);
		this.papers = papers;
	}

	@Override
	protected boolean startRecord(String localName) {
		if (!super.startRecord(localName)) {
			return false;
		}
		paper = new Paper();
		return true;
	}

	@Override
	protected void endRecord() {
		papers.add(paper);
	}
}
