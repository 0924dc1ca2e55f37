/*
 * Declares the issue queries: latest issue, issue and image lists, lookup by id, first-page images
 * by date, and image addresses.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import java.util.List;
import java.util.Map;

import rmkj.app.dailyshanxi.main.paper.model.Paper;

public interface IPaperDao {

	public String allImagesWithPaper(Paper paper, String imageName);

	public List<Paper> listPapers();

	public List<Paper> listFirstImages();

	public Paper lastPaper();

	public Map<String, String> latePeriodsPapers(int days);

	public Paper getPaperById(String id);
}
