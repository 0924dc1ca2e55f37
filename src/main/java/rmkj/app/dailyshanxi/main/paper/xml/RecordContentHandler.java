/*
 * Tracks element depth to find records and their direct children, and clears the text buffer at
 * every start tag. For <list><paper id="1"><name>A</name></paper></list>, paper opens at depth 2
 * and sets id, name closes at depth 3 and sets "A", and paper's end tag calls endRecord. Records
 * do not nest, because startRecord is not consulted while one is open.
 */
package rmkj.app.dailyshanxi.main.paper.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析记录: 记录是一个元素, 它的属性和直接子元素 (取其文本) 是字段; 两者都有时以子元素为准。
 * 子类决定哪些元素是记录, 以及字段存到哪里。
 */
abstract class RecordContentHandler extends DefaultHandler {

	private StringBuilder text = new StringBuilder();
	private int depth;
	private int recordDepth = -1;

	/** Called as an element opens outside a record: whether it is a record, which then starts. */
	protected abstract boolean startRecord(String localName);

	protected abstract void setField(String name, String value);

	/** The record closes. */
	protected void endRecord() {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		depth++;
		text.setLength(0);
		if (recordDepth < 0 && startRecord(localName)) {
			recordDepth = depth;
			for (int i = 0; i < attributes.getLength(); i++) {
				setField(attributes.getLocalName(i), attributes.getValue(i));
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The text of a child with nested elements holds only what follows its last nested start
		// tag, since every start tag clears the buffer.
		if (recordDepth >= 0 && depth == recordDepth + 1) {
			setField(localName, text.toString().trim());
		} else if (depth == recordDepth) {
			endRecord();
			// Reset so that the next matching element can start a new record.
			recordDepth = -1;
		}
		depth--;
	}
}
