/*
 * Runs the comment protocol and task classes against the stub server, which is started once for
 * the whole class. Comment lists are read page by page, asking for the next page by the last
 * comment's update time. Posting checks the account password, counts toward the news detail and
 * shows in the account's own list. A like is accepted once per device id.
 */
package rmkj.app.dailyshanxi.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.provider.Settings;

import com.rn.autolistview.api.ListData;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rmkj.app.dailyshanxi.data.model.CommentEntity;
import rmkj.app.dailyshanxi.data.model.NewsComment;
import rmkj.app.dailyshanxi.protocols.task.AccountCommitNewsCommentTask;
import rmkj.app.dailyshanxi.protocols.task.AccountSupportNewsCommentTask;
import rmkj.testing.TaskOutcome;
import stubserver.TestServer;

/** 新闻评论: 分页、发表、点赞与"我的评论", 经应用的协议类, 对替代服务器 (stubs/stubserver) 及其数据。 */
@RunWith(RobolectricTestRunner.class)
public class CommentProtocolsTest {
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/**
	 * Returns one page of newsId's comments older than updateTime; an empty updateTime asks for
	 * the first page.
	 */
	private static List<NewsComment> comments(String newsId, String updateTime) {
		NewsCommentListProtocol protocol = new NewsCommentListProtocol();
		protocol.setNewsId(newsId);
		protocol.setUpdateTime(updateTime);
		return (List<NewsComment>) protocol.provide().data;
	}

	@Test
	public void commentListTakesTwoPagesNewestFirst() {
		NewsCommentListProtocol protocol = new NewsCommentListProtocol();
		protocol.setNewsId("1");
		protocol.setUpdateTime("");
		ListData first = protocol.provide();
		// total counts all 51 comments while a page holds at most 50, so one is left for the next
		// page.
		assertEquals(51, first.total);
		assertEquals(50, first.data.size());
		NewsComment last = (NewsComment) first.data.get(49);
		// Newest first: the 50th row is comment 2, which leaves comment 1 for the second page.
		assertEquals("2", last.getCommentId());

		// 像 NewsCommentListAdapter 那样, 以最后一条的时间取下一页
		List<NewsComment> second = comments("1", last.getUpdateTime());
		assertEquals(1, second.size());
		assertEquals("1", second.get(0).getCommentId());
		assertEquals("长安读者", second.get(0).getCommentAccountName());
	}

	/** 长安读者以这个密码在新闻 3 下评论 */
	private static AccountCommitNewsCommentTask comment(String password) {
		AccountCommitNewsCommentTask task = new AccountCommitNewsCommentTask();
		task.setAccountAndPassword("reader@example.com", password);
		task.setNewsId("3");
		task.setComment("机场很方便");
		return task;
	}

	@Test
	public void commentNeedsTheRightPasswordIsCountedAndInMyComments() throws Exception {
		AccountCommitNewsCommentTask refused = comment("wrong");
		// A wrong password fails, and the server's message is kept on the task.
		assertEquals("failed", TaskOutcome.of(refused));
		assertEquals("用户名或密码错误", refused.getMessage());
		AccountCommitNewsCommentTask task = comment("abcdef");
		assertEquals("success", TaskOutcome.of(task));
		assertEquals("评论成功", task.getMessage());

		NewsDetailProtocol detail = new NewsDetailProtocol();
		detail.setNewsId("3");
		// The detail of news 3 counts the accepted comment.
		assertEquals("1", detail.provide().getNewsCommentsCount());

		AccountCommentListProtocol myComments = new AccountCommentListProtocol();
		myComments.setAccount("reader@example.com");
		myComments.setPassword("abcdef");
		myComments.setCount(1); // pages of one comment, so the second page starts at 1
		List<?> firstPage = myComments.provide().data;
		assertEquals(1, firstPage.size());
		CommentEntity latest = (CommentEntity) firstPage.get(0);
		assertEquals("3", latest.newsID);
		assertEquals("咸阳机场新航站楼投入使用", latest.newsTitle);
		// Start 1 with count 1 is the second page, whose comment must differ from the latest one.
		myComments.setStart(1);
		assertNotEquals(latest.commentContent, ((CommentEntity) myComments.provide().data.get(0)).commentContent);
	}

	@Test
	public void aDeviceLikesACommentOnce() throws Exception {
		// The test fixes ANDROID_ID because likes are told apart by device.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		AccountSupportNewsCommentTask like = new AccountSupportNewsCommentTask();
		like.setNews("2", "53");
		assertEquals("success", TaskOutcome.of(like));
		// The first row of news 2's comments now has one like.
		assertEquals("1", comments("2", "").get(0).getSupportCount());

		AccountSupportNewsCommentTask again = new AccountSupportNewsCommentTask();
		again.setNews("2", "53");
		// The same device is refused, and the count stays at one.
		assertEquals("failed", TaskOutcome.of(again));
		assertEquals("您已经赞过", again.getMessage());
		assertEquals("1", comments("2", "").get(0).getSupportCount());
	}
}
