/*
 * Parses with a fresh namespace-aware SAX parser on every call and keeps no state between calls.
 */
package rmkj.app.dailyshanxi.main.paper.download;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs a SAX handler over an XML string. Element names reach the handler as local names. A null
 * string parses nothing; a parse error is printed, and the handler keeps what it read before it.
 */
public class XmlParser {

	public static void parser(DefaultHandler handler, String xml) {
		if (xml == null) {
			return;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX fill in localName, which the record handlers match on;
			// without it localName may be empty.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
