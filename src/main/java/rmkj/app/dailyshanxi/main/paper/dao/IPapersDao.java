/*
 * Declares getting all issues from the image list, and one issue from them.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import java.util.List;

import rmkj.app.dailyshanxi.main.paper.model.Paper;

public interface IPapersDao {

	//获取第一期Paper：
	public Paper getOnePaper(String pageId);
	
	//获取所有Paper:
	public List<Paper> getAllPaper();
}
