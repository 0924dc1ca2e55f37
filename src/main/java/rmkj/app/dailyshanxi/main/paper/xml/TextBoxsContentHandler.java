/*
 * Parses text-box XML into TextBox objects, each holding its x and y, an Article with its images
 * and content, and a list of points. getPapers runs a namespace-aware SAX parser with the inner
 * handler. Start tags create or fill the current text box, article, image or point, and a text
 * buffer recreated at each start tag gathers character data. End tags copy that text into the
 * article content or image description. A text box is added to the result list only when its end
 * tag is reached, after which the handler drops its references to it.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Image;
import rmkj.app.dailyshanxi.main.paper.model.Point;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;

public class TextBoxsContentHandler {

	public List<TextBox> getPapers(InputStream xml) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser paper = null;
		try {
			paper = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		PaperHandel paperHandel = new PaperHandel();
		// With a null stream nothing is parsed, startDocument never runs, and the method returns
		// null rather than an empty list; on a parse error the exception is printed and the text
		// boxes finished before it are returned.
		if (xml != null) {
			try {
				paper.parse(xml, paperHandel);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return paperHandel.getPapers();
	}

	private class PaperHandel extends DefaultHandler {
		private List<TextBox> textBoxs;
		private TextBox textBox;
		private List<Point> listPoint;
		private String preTAG;
		StringBuffer sb;
		private Article article ;
		private Image image ;
		private List<Image> listImage;
		private int imageint = 1;

		public List<TextBox> getPapers() {
			return textBoxs;
		}

		@Override
		public void characters(char[] ch, int start, int length)throws SAXException {
			// Text is gathered only after a start tag; end tags set preTAG to "", so whitespace
			// between a closing tag and the next tag is skipped.
			if (preTAG != null && !"".equals(preTAG)) {
				if (!"\\n".equals(preTAG)&&!"\\t".equals(preTAG)) {
					
					String data = new String(ch, start, length);
					sb.append(data);
					if ("isPromoted".equals(preTAG)) {
						article.setIsPromoted(Boolean.parseBoolean(data));
					}else if ("content".equals(preTAG)) {
					}else if ("desc".equals(preTAG)) {
					}
				}
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
			
			// A fresh buffer per start tag means an end tag sees only the text read since the most
			// recent start tag.
			sb = new StringBuffer();
			sb.setLength(0);
			if ("textBox".equals(localName)) {
				textBox = new TextBox();
				
				article = new Article();

				listPoint = new ArrayList<Point>();
				// 图片集合初始化
				listImage = new ArrayList<Image>();
				
				
				// Attributes are read by position: the first two on textBox are its x and y,
				// parsed as integers.
				String x = attributes.getValue(0);
				String y = attributes.getValue(1);
				textBox.setX(Integer.parseInt(x));
				textBox.setY(Integer.parseInt(y));

			} else if ("article".equals(localName)) {

				// Positional order for article is id, title, leading title, subtitle; a missing
				// trailing attribute gives null.
				String id = attributes.getValue(0);
				String title = attributes.getValue(1);
				String leadingTitle = attributes.getValue(2);
				String subTitle = attributes.getValue(3);
				article.setId(id);
				article.setTitle(title);
				article.setLeadingTitle(leadingTitle);
				article.setSubTitle(subTitle);
				
			}else if ("image".equals(localName)) {
				image = new Image();
				String id = attributes.getValue(0);
				String ext = attributes.getValue(1);
				String url = attributes.getValue(2);
				image.setId(id);
				image.setExt(ext);
				image.setUrl(url);
				image.setDesc("");
				// The image is attached to the article at once; its description is filled in later
				// at the desc end tag and stays "" if there is no desc element.
				article.addImage(image);
			}
			 else if ("point".equals(localName)) {
				String x = attributes.getValue(0);
				String y = attributes.getValue(1);
				Point point = new Point();
				point.setX(Integer.parseInt(x));
				point.setY(Integer.parseInt(y));
				// Points accumulate in the list created at the enclosing textBox start, keeping
				// document order.
				listPoint.add(point);
			}
			// 将当前的标签名称保存到成员变量
			preTAG = localName;
		}

		@Override
		public void startDocument() throws SAXException {
			// 创建list集合用于存放文章的数据
			textBoxs = new ArrayList<TextBox>();
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if(null!=preTAG | !"".equals(" ")){
				if("content".equals(localName)){
					String value = sb.toString();
					article.setContent(value);
					
				}else if ("desc".equals(localName)) {
					String value = sb.toString();
					if (value.equals("")) {
						image.setDesc("");
					}else {
						image.setDesc(value);
					}
				}else if ("textBox".equals(localName)) {
					// The finished text box receives the article and point list gathered since its
					// start tag. The references are then cleared so the next textBox start creates
					// fresh ones.
					textBox.setArticle(article);
					textBox.set_pointList(listPoint);
					textBoxs.add(textBox);
					//清空
					sb=null;
					article=null;
					listPoint=null;
					textBox=null;
				}
				// 当前标签的结束的标签就不保存了
				preTAG = ""; 
			}
			
		}
	}
}
