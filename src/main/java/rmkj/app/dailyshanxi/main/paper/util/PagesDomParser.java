/*
 * Builds the whole document in memory with DOM, then walks it into Page, TextBox, Point, Article
 * and Image objects. Page fields go through PagesContentHandler.setField, so the SAX and DOM paths
 * accept the same field names. A parse error throws before any page is added. A bad number in a
 * later page throws after the earlier pages are already in the list.
 */
package rmkj.app.dailyshanxi.main.paper.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Image;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Point;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.xml.PagesContentHandler;

/**
 * DOM 解析离线报纸的版面文件 (压缩包中的 xml): 每个 page 元素成为一个 Page, 带它的字段
 * (同 PagesContentHandler) 和文字块; 文字块带它的 point (x, y) 和 article
 * (属性 id, title, leadingTitle, subTitle; 子元素 isPromoted, content, image)。
 */
public class PagesDomParser {

	/** Adds the pages of the document to pages and returns pages. */
	public static List<Page> doDom(List<Page> pages, InputStream in) throws Exception {
		NodeList pageNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getElementsByTagName("page");
		for (int i = 0; i < pageNodes.getLength(); i++) {
			Element pageElement = (Element) pageNodes.item(i);
			Page page = new Page();
			NamedNodeMap attributes = pageElement.getAttributes();
			for (int a = 0; a < attributes.getLength(); a++) {
				PagesContentHandler.setField(page, attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
			}
			// Children are handled after attributes, so a field given both ways ends up with the
			// child's trimmed text.
			for (Element child : children(pageElement)) {
				if ("textBox".equals(child.getTagName())) {
					page.addTextBox(textBox(child));
				} else {
					PagesContentHandler.setField(page, child.getTagName(), child.getTextContent().trim());
				}
			}
			pages.add(page);
		}
		return pages;
	}

	private static TextBox textBox(Element element) {
		TextBox textBox = new TextBox();
		// There is one Article per text box; with several article elements, later attributes
		// overwrite earlier ones and images from all of them accumulate.
		Article article = new Article();
		for (Element child : children(element)) {
			if ("point".equals(child.getTagName())) {
				// A missing or non-numeric x or y throws NumberFormatException out of doDom.
				textBox.addPoint(new Point(Integer.parseInt(child.getAttribute("x")), Integer.parseInt(child.getAttribute("y"))));
			} else if ("article".equals(child.getTagName())) {
				article.setId(child.getAttribute("id"));
				article.setTitle(child.getAttribute("title"));
				article.setLeadingTitle(child.getAttribute("leadingTitle"));
				article.setSubTitle(child.getAttribute("subTitle"));
				for (Element part : children(child)) {
					if ("isPromoted".equals(part.getTagName())) {
						// parseBoolean gives true only for "true" in any letter case; any other
						// text gives false.
						article.setIsPromoted(Boolean.parseBoolean(part.getTextContent().trim()));
					} else if ("content".equals(part.getTagName())) {
						// Content keeps its surrounding whitespace, unlike the trimmed page
						// fields.
						article.setContent(part.getTextContent());
					} else if ("image".equals(part.getTagName())) {
						Image image = new Image();
						image.setId(part.getAttribute("id"));
						image.setExt(part.getAttribute("ext"));
						image.setUrl(part.getAttribute("url"));
						NodeList desc = part.getElementsByTagName("desc");
						// Takes the first desc at any depth below the image, or an empty
						// description when there is none.
						image.setDesc(desc.getLength() > 0 ? desc.item(0).getTextContent() : "");
						article.addImage(image);
					}
				}
			}
		}
		textBox.setArticle(article);
		return textBox;
	}

	private static ArrayList<Element> children(Element element) {
		ArrayList<Element> children = new ArrayList<Element>();
		// Walks direct children only and skips text and comment nodes, so whitespace between
		// elements is ignored.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}
}
