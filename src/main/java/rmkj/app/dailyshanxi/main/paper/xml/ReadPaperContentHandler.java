/*
 * SAX callback handler that fills a caller-supplied Paper with its id, size, name, publish date
 * and pages. Start tags create a new Page, a TextBox paired with a fresh Article, or a Point, or
 * set attributes on the current object. Characters routes text by the current tag name. End tags
 * attach finished objects upward: point to text box, text box with its article to page, page to
 * paper. The elements must nest in that order, since each end tag uses the object of the enclosing
 * kind that was created last.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.model.Point;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;

public class ReadPaperContentHandler extends DefaultHandler {
	private Article article;
	private Page page;
	private TextBox textBox;
	private Point point;
	private Paper paper;
	
	public ReadPaperContentHandler(Paper paper) {
		super();
		this.paper = paper;
	}
	
	/**
	 * Name of the element whose text is being read; reset to "" after each end tag so whitespace
	 * following a closing tag is ignored.
	 */
	private String tagName;
	// Collects the text of the current content element, which may arrive in several chunks.
	private StringBuilder contentBuffer = new StringBuilder();
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		super.characters(ch, start, length);
		
		String temp = new String(ch, start, length);
		if (tagName.equals("name")) {
			paper.setName(temp);
		}else if (tagName.equals("publishDate")) {
			// Expects a four-digit year, two-digit month and two-digit day joined by dashes; a
			// ParseException is printed and the publish date is left unchanged.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = new java.sql.Date(sf.parse(temp).getTime());
				paper.setPublishDate(date);
			
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else if (tagName.equals("content")) {
			contentBuffer.append(temp);
			// The whole buffer is written on each chunk, so after the last chunk the article holds
			// the complete content text.
			article.setContent(contentBuffer.toString());
		}else if (tagName.equals("pageImage")) {
			//去除空格，换行...
			page.setPageImage(temp.trim());
		}
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		super.endElement(uri, localName, qName);
		tagName = localName;
		if (tagName.equals("textBox")) {
			//将读取的textBox加入对应的集合中
			textBox.set_article(article);
			page.addTextBox(textBox);
		}else if (tagName.equals("page")) {
			//将读取的page加入对应的集合中
			paper.addPage(page);
		}else if (tagName.equals("point")) {
			//将点对象加入对应的集合中
			textBox.addPoint(point);
		}
		tagName = "";
		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		tagName = localName;
		if (tagName.equals("content")) {
			contentBuffer.setLength(0);
		}
		// The match is case-sensitive: only an element named "Paper" with a capital P sets the
		// paper's id and size.
		if (tagName.equals("Paper")) {
			// 获取属性集合  
			String id = attributes.getValue(attributes.getIndex("id"));
			String size = attributes.getValue(attributes.getIndex("size"));
			//将属性添加到paper对象中
			paper.setId(id);
			paper.setSize(Double.parseDouble(size));
		}
		if (tagName.equals("page")) {
			//创建page对象
			page = new Page();
			//设置page的属性
			page.setId(attributes.getValue("id"));
			page.setW(attributes.getValue("w"));
			page.setH(attributes.getValue("h"));
			
		}else if (tagName.equals("textBox")) {
			//创建一个textBox对象
			textBox = new TextBox();
			//创建article对象
			article = new Article();
			
		}else if (tagName.equals("article")) {
			//set方法设置其对应属性
			article.setLeadingTitle(attributes.getValue("leadingTitle"));
			// These attributes go onto the Article created by the enclosing textBox start tag, so
			// an article element must appear inside a textBox.
			article.setTitle(attributes.getValue("title"));
			article.setSubTitle(attributes.getValue("subTitle"));
			}else if (tagName.equals("point")) {
				// Coordinates must be integer strings, otherwise Integer.parseInt throws
				// NumberFormatException out of the handler.
				point = new Point();
				//设置point的属性
				point.setX(Integer.parseInt(attributes.getValue("x")));
				point.setY(Integer.parseInt(attributes.getValue("y")));
			}
		super.startElement(uri, localName, qName, attributes);
	}
}
