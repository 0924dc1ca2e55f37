/*
 * Downloads the page list of one issue from the paper server as XML and parses it into Page
 * objects. The two overloads build the same request and differ only in taking the Paper or its id.
 * Each call replaces the listPage field with its result.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.download.XmlParser;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.xml.PagesContentHandler;

public class PagesDaoImp implements IPagesDao {

	private List<Page> listPage;

	public List<Page> getListPage() {
		return listPage;
	}

	public void setListPage(List<Page> listPage) {
		this.listPage = listPage;
	}

	@Override
	public List<Page> getAllPages(Paper paper) {
		String urlStr = "http://paper-server.example/do/paper/pages?paperid="
				+ paper.getId();
		String accept = "application/xml";
		String responseBody = HttpDownload.getHttpString(urlStr, accept);
		listPage = new ArrayList<Page>();
		// A null or empty body skips parsing and returns an empty list, never null. Callers that
		// index into it, such as latePeriodsPapers with get(0), then fail.
		if (responseBody != null && responseBody.length() > 0) {
			PagesContentHandler handler = new PagesContentHandler(listPage);
			XmlParser.parser(handler, responseBody);
		}
		return listPage;
	}

	@Override
	public List<Page> getAllPages(String paperId) {
		String urlStr = "http://paper-server.example/do/paper/pages?paperid="
				+ paperId;
		String accept = "application/xml";
		String responseBody = HttpDownload.getHttpString(urlStr, accept);
		listPage = new ArrayList<Page>();
		if (responseBody != null && responseBody.length() > 0) {
			PagesContentHandler handler = new PagesContentHandler(listPage);
			XmlParser.parser(handler, responseBody);
		}
		return listPage;
	}

}
