/*
 * Downloads the image list from the paper server as XML, parses it into Paper objects and sorts
 * them in the reverse of MyComparator's order. getOnePaper takes the first entry of that list. The
 * list and the chosen paper are also stored in fields.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.download.XmlParser;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.util.MyComparator;
import rmkj.app.dailyshanxi.main.paper.xml.PapersContentHandler;

public class PapersDaoImp implements IPapersDao {

	private List<Paper> listPaper;
	private Paper paper;

	public List<Paper> getListPaper() {
		return listPaper;
	}

	public void setListPaper(List<Paper> listPaper) {
		this.listPaper = listPaper;
	}

	public Paper getPaper() {
		return paper;
	}

	public void setPaper(Paper paper) {
		this.paper = paper;
	}

	@Override
	public Paper getOnePaper(String paperId) {
		List<Paper> listPaper = getAllPaper();
		// On an empty list the paper field is left as it was, so the result can be an earlier
		// issue or null.
		if (listPaper.size() > 0) {
			paper = listPaper.get(0);
		}
		return paper;
	}

	@Override
	public List<Paper> getAllPaper() {
		String httpStrPaper = "http://paper-server.example/do/image/list";
		System.out.println("@@@@@@@@@@@httpStrZxbz=" + httpStrPaper);
		String acceptPaper = "application/xml";
		String responseBodyPaper = HttpDownload.getHttpString(httpStrPaper,
				acceptPaper);
		System.out.println("@@@@@@@@@@responseBodyPaper=" + responseBodyPaper);
		listPaper = new ArrayList<Paper>();
		PapersContentHandler handlerPaper = new PapersContentHandler(listPaper);
		System.out.println("@@@@@@@@@@paper.List=" + listPaper.size());
		// Only a null body skips parsing and sorting, and then the list is returned empty.
		if (responseBodyPaper != null) {
			XmlParser.parser(handlerPaper, responseBodyPaper);
			System.out.println("@@@@@@@@@@1111111111111paper.List="
					+ listPaper.size());
			MyComparator mc = new MyComparator();
			Collections.sort(listPaper, Collections.reverseOrder(mc)); // 逆序
		}
		return listPaper;
	}

}
