/*
 * Adds no behaviour of its own: each paper record becomes a new Paper appended to the given list.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import java.util.List;

import rmkj.app.dailyshanxi.main.paper.model.Paper;

/**
 * 解析报纸列表 (/do/image/list), 格式同 PaperGwllContentHandler。
 */
public class PapersContentHandler extends PaperGwllContentHandler {

	public PapersContentHandler(List<Paper> papers) {
		super(papers);
	}
}
