/*
 * Keeps the text read since the latest start tag and, at every end tag, stores it in the AnyResult
 * when it is not blank. For <a><result>35.6</result></a>, the end of result stores 35.6 and the
 * end of a stores it again, since no start tag cleared the buffer in between.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import rmkj.app.dailyshanxi.main.paper.model.AnyResult;

/**
 * 解析整报压缩包大小: 文档中 (最后一个) 非空的文本, 如 &lt;result&gt;35.6&lt;/result&gt;, 填入 AnyResult。
 */
public class ZipSizeContentHandler extends DefaultHandler {

	private AnyResult result;
	private StringBuilder text = new StringBuilder();

	public ZipSizeContentHandler(AnyResult result) {
		this.result = result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = text.toString().trim();
		if (value.length() > 0) {
			result.setResult(value);
		}
	}
}
