/*
 * Fetches the zip size details of one paper issue as XML from the paper server and parses them
 * into an AnyResult, which is stored in a field and returned.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.download.XmlParser;
import rmkj.app.dailyshanxi.main.paper.model.AnyResult;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.xml.ZipSizeContentHandler;

public class AnyResultDaoImp implements IAnyResultDao {

	private AnyResult anyResult;
	private IPaperDao paperDao;

	public IPaperDao getPaperDao() {
		return paperDao;
	}

	public void setPaperDao(IPaperDao paperDao) {
		this.paperDao = paperDao;
	}

	public AnyResult getAnyResult() {
		return anyResult;
	}

	public void setAnyResult(AnyResult anyResult) {
		this.anyResult = anyResult;
	}

	@Override
	public AnyResult zipSize(Paper paper) {
		// The issue is chosen by the paper id in the query string, so paper must be non-null.
		String zipSizeUrlStr = "http://paper-server.example/do/paper/size?paperid=" + paper.getId();
		
		String acceptZipSize = "application/xml";
		String responseBodyZipSize = HttpDownload.getHttpString(zipSizeUrlStr,
				acceptZipSize);
		// A new AnyResult is created on each call, so a result held from an earlier call is
		// replaced, not merged.
		anyResult=new AnyResult();
		ZipSizeContentHandler handlerZipSize = new ZipSizeContentHandler(
				anyResult);
		XmlParser.parser(handlerZipSize, responseBodyZipSize);
		return anyResult;
	}

}
