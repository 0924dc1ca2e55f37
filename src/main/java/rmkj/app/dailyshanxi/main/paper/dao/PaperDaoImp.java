/*
 * Reads issue data from the paper server as XML: the latest issue, the issue list and the image
 * list. The lists are parsed into Paper objects and sorted in the reverse of MyComparator's order.
 * Results also go into shared fields, so each call overwrites what the previous one left.
 * latePeriodsPapers builds on listPapers and PagesDaoImp to map publish dates to each issue's
 * first-page image, and getPaperById searches a fresh listPapers result.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.download.XmlParser;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.util.MyComparator;
import rmkj.app.dailyshanxi.main.paper.xml.PaperGwllContentHandler;
import rmkj.app.dailyshanxi.main.paper.xml.PaperLastContentHandler;

public class PaperDaoImp implements IPaperDao {

	/**
	 * Set by allImagesWithPaper to the file URL of the last image requested and read back through
	 * getImagePath.
	 */
	String imagePath;

	private List<Page> listPages;

	public List<Page> getListPages() {
		return listPages;
	}

	public void setListPages(List<Page> listPages) {
		this.listPages = listPages;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	private Map<String, String> latePeriodsPaperMap;

	public Map<String, String> getLatePeriodsPaperMap() {
		return latePeriodsPaperMap;
	}

	public void setLatePeriodsPaper(Map<String, String> latePeriodsPaperMap) {
		this.latePeriodsPaperMap = latePeriodsPaperMap;
	}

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

	private List<Paper> listPaper;
	/**
	 * Holds the issue from lastPaper or the last match in getPaperById; getPaperById returns it
	 * unchanged when nothing matches.
	 */
	private Paper paper;

	@Override
	public Paper lastPaper() {
		String httpStrZxbz = "http://paper-server.example/do/paper/latest";
		String acceptZxbz = "application/xml";
		Log.i("httpStrZxbz", httpStrZxbz.toString());

		String responseBodyZxbz = HttpDownload.getHttpString(httpStrZxbz,
				acceptZxbz);
		paper = new Paper();
		PaperLastContentHandler handlerZxbz = new PaperLastContentHandler(paper);
		// The Paper is created before this check, so a null or empty body returns an empty Paper
		// rather than null.
		if (responseBodyZxbz != null && responseBodyZxbz.length() > 0) {
			XmlParser.parser(handlerZxbz, responseBodyZxbz);
		}
		return paper;
	}

	@Override
	public List<Paper> listPapers() {
		String httpStrGwll = "http://paper-server.example/do/paper/list";
		String acceptGwll = "application/xml";
		String responseBodyGwll = HttpDownload.getHttpString(httpStrGwll,
				acceptGwll);
		listPaper = new ArrayList<Paper>();
		if (responseBodyGwll != null && responseBodyGwll.length() > 0) {
			PaperGwllContentHandler handlerGwll = new PaperGwllContentHandler(
					listPaper);
			XmlParser.parser(handlerGwll, responseBodyGwll);
			MyComparator mc = new MyComparator();
			Collections.sort(listPaper, Collections.reverseOrder(mc)); // 逆序
		}
		return listPaper;
	}

	@Override
	public List<Paper> listFirstImages() {
		String httpStrGwll = "http://paper-server.example/do/image/list";
		String acceptGwll = "application/xml";
		String responseBodyGwll = HttpDownload.getHttpString(httpStrGwll,
				acceptGwll);
		listPaper = new ArrayList<Paper>();
		if (responseBodyGwll != null && responseBodyGwll.length() > 0) {
			PaperGwllContentHandler handlerGwll = new PaperGwllContentHandler(
					listPaper);
			XmlParser.parser(handlerGwll, responseBodyGwll);
			MyComparator mc = new MyComparator();
			Collections.sort(listPaper, Collections.reverseOrder(mc)); // 逆序
		}
		return listPaper;
	}

	@Override
	public String allImagesWithPaper(Paper paper, String imageName) {
		// 记录图片地址，返回图片名
		imagePath = "http://paper-server.example/do/paper/file?paperid=" + paper.getId()
				+ "&filename=" + imageName;
		System.out.println("imagePath=" + imagePath);
		return imageName;
	}

	@Override
	public Map<String, String> latePeriodsPapers(final int numbers) {
		MyComparator mc = new MyComparator();
		// listPapers downloads a fresh list, and the loop reads its first numbers entries in the
		// reverse of MyComparator's order.
		listPaper = listPapers();
		Collections.sort(listPaper, Collections.reverseOrder(mc)); // 逆序
		System.out.println("listPaper=" + listPaper.size());
		latePeriodsPaperMap = new HashMap<String, String>();// 发版日期 -> 该期第一版的图片名
		
		// At most numbers issues are read, fewer if the list is shorter. Every issue must have at
		// least one page; otherwise get throws IndexOutOfBoundsException.
		for (int n = 0; n < numbers && n < listPaper.size(); n++) {
			// Each iteration makes one more download for that issue's pages, so reading 3 issues
			// costs 4 downloads, counting the list.
			IPagesDao pagesDao = new PagesDaoImp();
			listPages = pagesDao.getAllPages(listPaper.get(n));
			System.out.println("listPages=" + listPages.size());

			// allImagesWithPaper returns the image name it was passed, so the map value is the
			// first page's image name. The imagePath field ends up holding the URL of the last
			// issue read.
			String tImagePath = this.allImagesWithPaper(listPaper.get(n),
					listPages.get(0).getPageImage());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Dates are formatted to the day, so two issues on the same day share a key and the
			// later one in the loop overwrites the earlier.
			String publishDate = format.format(listPaper.get(n).getPublishDate());
			String tPublishDate = publishDate;
			System.out.println("tPublishDate=" + tPublishDate);
			latePeriodsPaperMap.put(tPublishDate, tImagePath);
			System.out.println("latePeriodsPaperMap="
					+ latePeriodsPaperMap.size());
		}

		return latePeriodsPaperMap;
	}

	@Override
	public Paper getPaperById(String id) {
		List<Paper> paperList = listPapers();
		// An empty list skips the search and returns the previous paper field, which may be null.
		if (paperList != null && paperList.size() > 0) {
			for (int i = 0; i < paperList.size(); i++) {
				Paper tPaper = paperList.get(i);
				// Both ids are trimmed before comparing. The loop does not stop at a match, so
				// with duplicate ids the last one wins, and a null id argument throws
				// NullPointerException.
				if (tPaper.getId().trim().equals(id.trim())) {
					paper = tPaper;
				}
			}
		}
		return paper;
	}
}
