package rmkj.app.dailyshanxi.main.paper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Pages;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.service.ReadPaperOfflineService;

@RunWith(RobolectricTestRunner.class)
public class PaperOfflineTest {

	@Test
	public void downloadedPaperIsUnzippedAndItsPageFileRead() throws Exception {
		File sxrb = new File(Environment.getExternalStorageDirectory(), "sxrb");
		sxrb.mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(sxrb, "2014-06-01.zip")));
		zip.putNextEntry(new ZipEntry("paper.xml"));
		zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Paper id=\"1024\" size=\"35.6\"><publishDate>2014-06-01</publishDate>"
				+ "<page id=\"p1\" no=\"01\" w=\"725\" h=\"1052\"><name>要闻</name><pageImage>img/01.jpg</pageImage>"
				+ "<textBox x=\"10\" y=\"20\"><point x=\"10\" y=\"20\"/><point x=\"310\" y=\"20\"/><point x=\"310\" y=\"220\"/>"
				+ "<article id=\"a1\" title=\"标题\" leadingTitle=\"引题\" subTitle=\"\"><isPromoted>true</isPromoted><content><![CDATA[正文<b>1</b>]]></content>"
				+ "<image id=\"i1\" ext=\"jpg\" url=\"img/a1.jpg\"><desc>图注</desc></image></article></textBox></page>"
				+ "<page id=\"p2\"><no>02</no><pageImage>img/02.jpg</pageImage></page></Paper>").getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("img/01.jpg"));
		zip.write(new byte[] { 1 });
		zip.close();
		Robolectric.buildService(ReadPaperOfflineService.class, new Intent().putExtra("paperIDOffline", 20140601)).create().startCommand(0, 1);

		Intent read = PaperServer.broadcast("readpaperoffline.paper.com");
		assertEquals(new File(sxrb, "20140601/img/01.jpg").getPath(), new File(read.getStringExtra("bitmapstr")).getPath());
		Pages pages = (Pages) read.getSerializableExtra("pages");
		assertEquals(2, pages.get_pageList().size());
		Page first = pages.get_pageList().get(0);
		assertEquals("01", first.getNo());
		assertEquals("1052", first.getH());
		TextBox box = first.get_textBoxList().get(0);
		assertEquals(220, box.get_pointList().get(2).getY());
		Article article = box.getArticle();
		assertEquals("标题", article.getTitle());
		assertEquals("正文<b>1</b>", article.getContent());
		assertEquals(true, article.getIsPromoted());
		assertEquals("img/a1.jpg", article.getImage(0).getUrl());
		assertEquals("图注", article.getImage(0).getDesc());
		assertEquals("02", pages.get_pageList().get(1).getNo());
	}
}
