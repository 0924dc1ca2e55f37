/*
 * Parses paper layout XML into a flat list of ReadPaper records, one per textBox element.
 * getPersons builds a namespace-aware SAX parser and runs the inner handler over the stream. The
 * handler creates a record at each textBox start and fills it from the textBox, its nested article
 * and its first four point elements. The record is appended to the list at the textBox end tag.
 * Attributes are read by position, so their order in the XML decides which field each value lands
 * in.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import rmkj.app.dailyshanxi.main.paper.model.ReadPaper;

public class SAXPaperService {
	private static final String TAG = "PersonServiceTest";
	
	/**
	 * Any parser configuration, SAX or I/O failure propagates to the caller; the returned list is
	 * the one created in startDocument.
	 */
	public List<ReadPaper> getPersons(InputStream xml) throws Throwable {    
        SAXParserFactory factory = SAXParserFactory.newInstance();  
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();  
        PaperHandel personHandel =  new PaperHandel();  
        parser.parse(xml, personHandel);  
        return personHandel.getPapers();  
    } 
	
    private class PaperHandel extends DefaultHandler{
		private List<ReadPaper> papers;
		private ReadPaper paper;
		private String preTAG;
		/**
		 * Counts point elements within the current textBox; reset to zero at each textBox start.
		 */
		private int pointIndex;
		
		public List<ReadPaper> getPapers() {
			return papers;
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// Text only arrives here between a start tag and the next end tag, because preTAG is
			// set to null at every end tag.
			if(preTAG!=null){
				String data = new String(ch,start,length);
				if("isPromoted".equals(preTAG)){
					paper.setIsPromoted(data);
				}else if("content".equals(preTAG)){
					Log.i(TAG, data);
				}
			}
	       
		}
		@Override
		public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
			
			if("textBox".equals(localName)){
				paper = new ReadPaper();
				pointIndex = 0;
				String x = attributes.getValue(0);
				String y = attributes.getValue(1);
				String w = attributes.getValue(2);
				String h = attributes.getValue(3);
				// getValue returns null for an index past the last attribute, so a textBox with
				// only four attributes counts as not an image.
				String isImage = attributes.getValue(4);
				paper.setX(x);
				paper.setY(y);
				paper.setW(w);
				paper.setH(h);
				if(isImage == null){
					paper.setIsImage(false);
				}else{
					paper.setIsImage(Boolean.valueOf(isImage));
				}
				
			}else if("article".equals(localName)){
				String id = attributes.getValue(0);  
				String title = attributes.getValue(1);
				String leadingTitle = attributes.getValue(2);
				String subTitle = attributes.getValue(3);
				paper.setId(id);
				paper.setTitle(title);
				// An empty leading title or subtitle is stored as null rather than as an empty
				// string.
				if(leadingTitle.equals(""))
					paper.setLeadingTitle(null);
				else
					paper.setLeadingTitle(leadingTitle);
				if(subTitle.equals(""))
					paper.setSubTitle(null); 
				else
					paper.setSubTitle(subTitle);
			}else if("point".equals(localName) && ++pointIndex == 1){
				String x1 = attributes.getValue(0);  
				String y1 = attributes.getValue(1);    
				paper.setPoint1(x1+","+y1);
			}else if("point".equals(localName) && pointIndex == 2){
				String x2 = attributes.getValue(0);  
				String y2 = attributes.getValue(1); 
				Log.i(TAG, x2+","+y2);
				paper.setPoint2(x2+","+y2);
			}else if("point".equals(localName) && pointIndex == 3){
				String x3 = attributes.getValue(0);
				String y3 = attributes.getValue(1); 
				paper.setPoint3(x3+","+y3);
			}else if("point".equals(localName) && pointIndex == 4){
				String x4 = attributes.getValue(0);
				String y4 = attributes.getValue(1); 
				paper.setPoint4(x4+","+y4);
			}
			//将当前的标签名称保存到成员变量
			preTAG = localName;
		}
		@Override
		public void startDocument() throws SAXException {
			//创建list集合用于存放文章的数据
			papers = new ArrayList<ReadPaper>();
		}
		@Override
		public void endElement(String uri, String localName, String qName)throws SAXException {
			if("textBox".equals(localName)){
				papers.add(paper);
				paper = null;
			}
			//当前标签的结束的标签就不保存了
			preTAG = null; 
		}
	}
}
