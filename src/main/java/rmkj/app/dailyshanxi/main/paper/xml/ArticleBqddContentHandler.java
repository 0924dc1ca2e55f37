/*
 * SAX callback handler that turns article elements into Article objects and appends them to a list
 * the caller supplies. Each start tag resets a shared text buffer, characters appends text chunks
 * to it, and the matching end tag copies the buffer into the current article or image. An image is
 * attached to whichever article was opened most recently, and an article joins the list only when
 * its end tag is reached.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Image;

public class ArticleBqddContentHandler extends DefaultHandler {
	
	/**
	 * Recreated at every start tag, so at an end tag it holds only the text read since the most
	 * recent start tag.
	 */
	private StringBuffer sbu = null;
	private Article article;
	private Image image;
	private String tagName;
	private List<Article> listArticle;
	private List<Image> listImage;
	
	
	public ArticleBqddContentHandler(List<Article> listArticle) {
		super();
		this.listArticle = listArticle;
	
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		String temp = new String(ch, start, length);
		sbu.append(temp);
		if ("isPromoted".equals(tagName)) {
			// Parsed chunk by chunk; any text other than "true" (ignoring case) gives false.
			article.setIsPromoted(Boolean.parseBoolean(temp));
		}else if (tagName.equals("content")) {
		}else if (tagName.equals("desc")) {
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		tagName = localName;
		if (tagName.equals("content")) {
			article.setContent(sbu.toString());
		} else if (tagName.equals("desc")) {
			if (sbu.equals("")) {
				image.setDesc("");
			}else {
				image.setDesc(sbu.toString());
			}
		} else if (tagName.equals("image")) {
			// The image goes to the article created by the latest article start tag, so image
			// elements must sit inside an article.
			article.addImage(image);
		} else if (tagName.equals("article")) {
			// 将读取到的对象放入集合
			listArticle.add(article);
		}
		// Cleared so whitespace between a closing tag and the next opening tag is not matched
		// against a tag name in characters.
		tagName = "";
		
		
	}
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		tagName = localName;
		sbu = new StringBuffer();
		sbu.setLength(0);
		if (tagName.equals("article")) {
			article = new Article();
			article.setId(attributes.getValue("id"));
			article.setTitle(attributes.getValue("title"));
			
		}else if (tagName.equals("image")) {
			image = new Image();
			image.setId(attributes.getValue("id"));
			image.setExt(attributes.getValue("ext"));
			image.setUrl(attributes.getValue("url"));
			image.setDesc("");
		}
	}

	
}
