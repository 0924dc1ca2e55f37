/*
 * answer rereads and parses every paper.xml under the data directory on each call and sorts the
 * issues by their publishDate text, newest first. It then finds the issue named by paperid and the
 * page named by pageid before choosing the reply by path. parse keeps a stack of open Nodes under
 * an unnamed root, so nesting and attribute order survive. write serialises a Node back and drops
 * one child name, so paper lists omit pages and page lists omit text boxes. StubServer.file looks
 * up files, resize re-encodes images as JPEG, and zip packs a whole issue.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 替代服务器的数字报接口 /do/... (见 {@link StubServer})。每期报纸是数据目录 paper/{报纸 id}/ 中的 paper.xml
 * (Paper → page → textBox → point, article → image) 和它提到的图片; 各接口的 XML 都由它取出:
 * 最新一期、往期列表、版面列表、版面的文字框与文章、推荐文章, 以及图片、缩略图与离线 zip。
 * 属性保持文件中的顺序 (客户端按位置读 textBox、article、image、point 的属性)。
 */
class StubPaper {
	/** XML 元素: 名称、按顺序的属性、子元素与文字 */
	static class Node {
		final String name;
		final List<String[]> attrs = new ArrayList<String[]>();
		final List<Node> kids = new ArrayList<Node>();
		final StringBuilder text = new StringBuilder();

		Node(String name) {
			this.name = name;
		}

		String child(String name) {
			for (Node kid : kids)
				if (kid.name.equals(name))
					return kid.text.toString().trim();
			return "";
		}

		String attr(String name) {
			for (String[] a : attrs)
				if (a[0].equals(name))
					return a[1];
			return "";
		}

		List<Node> all(String name) {
			List<Node> found = new ArrayList<Node>();
			for (Node kid : kids)
				if (kid.name.equals(name))
					found.add(kid);
				else
					found.addAll(kid.all(name));
			return found;
		}
	}

	private final File dir;

	StubPaper(File dir) {
		this.dir = dir;
	}

	/** 路径 path 与参数 q 的回答: XML 文本 (String)、文件内容 (byte[]), 没有时为 null */
	Object answer(String path, Map<String, String> q) throws Exception {
		List<Node> papers = papers();
		Node paper = null;
		for (Node p : papers)
			if (p.attr("id").equals(q.get("paperid")))
				paper = p;
		Node page = null;
		for (Node p : paper == null ? new ArrayList<Node>() : paper.all("page"))
			if (p.attr("id").equals(q.get("pageid")))
				page = p;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if (path.equals("/do/paper/latest")) {
			return papers.isEmpty() ? null : write(xml, papers.get(0), "page").toString();
		} else if (path.equals("/do/paper/list") || path.equals("/do/image/list")) {
			xml.append("<Papers>");
			for (Node p : papers)
				if (within(p.child("publishDate"), q.get("startDate"), q.get("endDate")))
					write(xml, p, "page");
			return xml.append("</Papers>").toString();
		} else if (paper == null) {
			return null;
		} else if (path.equals("/do/paper/pages")) {
			return wrap(xml, "pages", paper.all("page"), "textBox");
		} else if (path.equals("/do/page/textbox")) {
			return page == null ? null : wrap(xml, "textBoxes", page.all("textBox"), null);
		} else if (path.equals("/do/page/article")) {
			return page == null ? null : wrap(xml, "articles", page.all("article"), null);
		} else if (path.equals("/do/paper/promote")) {
			List<Node> promoted = new ArrayList<Node>();
			for (Node article : paper.all("article"))
				if (article.child("isPromoted").equals("true"))
					promoted.add(article);
			return wrap(xml, "articles", promoted, null);
		} else if (path.equals("/do/paper/file") || path.equals("/do/image")) {
			File file = StubServer.file(new File(dir, paper.attr("id")), q.get("filename"));
			if (file == null)
				return null;
			return path.equals("/do/paper/file") ? Files.readAllBytes(file.toPath()) : resize(file, q.get("width"), q.get("height"));
		} else if (path.equals("/do/paper/download")) {
			return zip(new File(dir, paper.attr("id")));
		}
		return null;
	}

	/** 全部报纸, 按出版日期从新到旧 */
	private List<Node> papers() throws Exception {
		List<Node> papers = new ArrayList<Node>();
		File[] dirs = dir.listFiles();
		for (File d : dirs == null ? new File[0] : dirs)
			if (new File(d, "paper.xml").isFile())
				papers.add(parse(new File(d, "paper.xml")));
		Collections.sort(papers, new Comparator<Node>() {
			@Override
			public int compare(Node a, Node b) {
				return b.child("publishDate").compareTo(a.child("publishDate"));
			}
		});
		return papers;
	}

	private static Node parse(File file) throws Exception {
		final List<Node> stack = new ArrayList<Node>();
		stack.add(new Node(""));
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(file, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				Node node = new Node(localName);
				for (int i = 0; i < attributes.getLength(); i++)
					node.attrs.add(new String[] { attributes.getLocalName(i), attributes.getValue(i) });
				stack.get(stack.size() - 1).kids.add(node);
				stack.add(node);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				stack.remove(stack.size() - 1);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				stack.get(stack.size() - 1).text.append(ch, start, length);
			}
		});
		return stack.get(0).kids.get(0);
	}

	/** 写出元素 node, 略去名为 skip 的子元素 */
	private static StringBuilder write(StringBuilder xml, Node node, String skip) {
		xml.append('<').append(node.name);
		for (String[] a : node.attrs)
			xml.append(' ').append(a[0]).append("=\"").append(escape(a[1])).append('"');
		xml.append('>');
		if (node.kids.isEmpty())
			xml.append(escape(node.text.toString().trim()));
		for (Node kid : node.kids)
			if (!kid.name.equals(skip))
				write(xml, kid, skip);
		return xml.append("</").append(node.name).append('>');
	}

	private static String wrap(StringBuilder xml, String root, List<Node> nodes, String skip) {
		xml.append('<').append(root).append('>');
		for (Node node : nodes)
			write(xml, node, skip);
		return xml.append("</").append(root).append('>').toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
	}

	/** 日期 date (yyyy-MM-dd) 是否在 from 与 to (yyyy-M-d, 可缺) 之间 */
	private static boolean within(String date, String from, String to) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		long day = format.parse(date).getTime();
		return (from == null || from.isEmpty() || format.parse(from).getTime() <= day)
				&& (to == null || to.isEmpty() || day <= format.parse(to).getTime());
	}

	/** 把图片缩放到 width × height, 以 JPEG 返回 */
	private static byte[] resize(File file, String width, String height) throws IOException {
		BufferedImage source = ImageIO.read(file);
		int w = width == null ? source.getWidth() : Integer.parseInt(width);
		int h = height == null ? source.getHeight() : Integer.parseInt(height);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		image.createGraphics().drawImage(source, 0, 0, w, h, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** 一期报纸的离线包: 目录中的 paper.xml 与图片 */
	private static byte[] zip(File paperDir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		File[] files = paperDir.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			zip.putNextEntry(new ZipEntry(file.getName()));
			zip.write(Files.readAllBytes(file.toPath()));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}
}
