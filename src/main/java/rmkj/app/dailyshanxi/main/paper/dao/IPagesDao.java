/*
 * Declares page-list lookups for an issue, given either the Paper or its id.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import java.util.List;

import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;

public interface IPagesDao {
	public List<Page> getAllPages(Paper paper);

	public List<Page> getAllPages(String paperId);
}
