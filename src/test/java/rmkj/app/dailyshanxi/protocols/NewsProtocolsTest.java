/*
 * Reads news lists, channels, topics and details through the protocol classes against the shared
 * stub server and checks paging, filtering and error handling. ids turns a page into its list of
 * news ids so that results compare as one string.
 */
package rmkj.app.dailyshanxi.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsFeatureEntity;
import rmkj.app.dailyshanxi.data.model.TopicSet;
import rmkj.app.dailyshanxi.home.protocol.CategoryNewsListProtocol;
import rmkj.app.dailyshanxi.home.protocol.DistrictNewsListProtocol;
import rmkj.app.dailyshanxi.home.protocol.HomeFeaturedNewsListProtocol;
import rmkj.app.dailyshanxi.home.protocol.HomeNewsListProtocol;
import stubserver.TestServer;

/** 新闻的列表、频道、专题与详情, 经应用的协议类, 对替代服务器 (stubs/stubserver) 及其数据。 */
@RunWith(RobolectricTestRunner.class)
public class NewsProtocolsTest {
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	private static List<String> ids(ListData list) {
		List<String> ids = new ArrayList<String>();
		for (Object news : list.data)
			ids.add(((News) news).getNewsId());
		return ids;
	}

	@Test
	public void homeListIsPagedToItsEndByTheLastNews() {
		HomeNewsListProtocol protocol = new HomeNewsListProtocol();
		// The first page holds 30 of the 32 news.
		ListData page = protocol.provide();
		assertEquals(32, page.total);
		List<News> loaded = new ArrayList<News>((List<News>) page.data);
		assertEquals(30, loaded.size());
		// 像 BaseNewsAdapter 那样: 已载入的少于 total 时, 从最后一条之后再取
		while (loaded.size() < page.total && !page.data.isEmpty()) {
			protocol.setLastNews(loaded.get(loaded.size() - 1));
			page = protocol.provide();
			loaded.addAll((List<News>) page.data);
		}
		// 32 distinct ids show that the pages did not overlap.
		Set<String> distinct = new HashSet<String>();
		for (News news : loaded)
			distinct.add(news.getNewsId());
		assertEquals(32, distinct.size());
		assertEquals("30", loaded.get(31).getNewsId());
	}

	@Test
	public void channelsHoldOnlyTheirNewsAndHeadersHaveCovers() {
		CategoryNewsListProtocol sports = new CategoryNewsListProtocol();
		sports.setCategoryId("4");
		// Category "4" holds only news 20 and 21, and district "610400" only news 3.
		assertEquals("[20, 21]", ids(sports.provide()).toString());
		DistrictNewsListProtocol xianyang = new DistrictNewsListProtocol();
		xianyang.setDistrictId("610400");
		assertEquals("[3]", ids(xianyang.provide()).toString());

		// The five featured headers each have a cover on the stub server.
		ListData headers = new HomeFeaturedNewsListProtocol().provide();
		assertEquals(5, headers.total);
		for (Object news : headers.data)
			assertTrue(((NewsFeatureEntity) news).getFeatureCover().endsWith("/files/cover.png"));
	}

	@Test
	public void topicOpensItsNews() {
		ListData topics = new TopicListProtocol().provide();
		assertEquals(2, topics.total);
		TopicSet firstRow = (TopicSet) topics.data.get(0);
		// Topics come as rows of TopicSet; the second row holds one real topic.
		assertEquals("丝绸之路经济带", firstRow.get(0).getTopicTitle());
		assertEquals(1, ((TopicSet) topics.data.get(1)).getRealCount());

		ListData news = new TopicNewsListProtocol(firstRow.get(0).getTopicId()).provide();
		assertEquals("[6, 13, 23]", ids(news).toString());
	}

	@Test
	public void galleryDetailHasItsPicturesAndUnknownNewsIsRefused() {
		NewsDetailProtocol detail = new NewsDetailProtocol();
		detail.setNewsId("30");
		News gallery = detail.provide();
		assertEquals(2, gallery.getNewsPics().size());
		// Picture addresses are built on the current rmkj.server address.
		assertEquals(System.getProperty("rmkj.server") + "/files/pic.png", gallery.getNewsPics().get(0).url);

		detail.setNewsId("999");
		// An unknown news id makes provide return null and leaves the server's message in
		// getResult.
		assertNull(detail.provide());
		assertEquals("新闻不存在", detail.getResult().getMessage());
	}
}
