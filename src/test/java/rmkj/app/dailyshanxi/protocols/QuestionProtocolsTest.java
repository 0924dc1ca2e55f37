package rmkj.app.dailyshanxi.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.data.model.AccountAskQuestion;
import rmkj.app.dailyshanxi.data.model.Question;
import rmkj.app.dailyshanxi.data.model.QuestionCategory;
import rmkj.app.dailyshanxi.protocols.task.AccountAskQuestionTask;
import stubserver.TestServer;

/** 问政: 提问、我的提问、公开的列表与分类列表, 经应用的协议类, 对替代服务器 (stubs/stubserver) 及其数据。 */
@RunWith(RobolectricTestRunner.class)
public class QuestionProtocolsTest {
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	private static List<String> ids(ListData list) {
		List<String> ids = new ArrayList<String>();
		for (Object question : list.data)
			ids.add(((Question) question).getQuestionId());
		return ids;
	}

	@Test
	public void askedQuestionWaitsForReviewInMyQuestionsOnly() throws Exception {
		ListData categories = new QuestionCategoryListProtocol().provide();
		QuestionCategory category = (QuestionCategory) categories.data.get(1);
		AccountAskQuestion ask = new AccountAskQuestion();
		ask.setQuestionTitle("小区停车难");
		ask.setQuestionContent("小区车位太少，每天晚上都找不到地方停车，希望增加停车位。");
		ask.setQuestionWhom("西安市交通局");
		ask.setQuestionCategory(category.getId());
		ask.setQuestionAccount("reader@example.com");
		ask.setQuestionAccountName("长安读者");
		AccountAskQuestionTask task = new AccountAskQuestionTask();
		task.setQuestion(ask);
		assertTrue(TestServer.run(task));

		AccountQuestionListProtocol mine = new AccountQuestionListProtocol();
		mine.setAccount("reader@example.com");
		mine.setStatus(0);
		Question pending = (Question) mine.provide().data.get(0);
		assertEquals("小区停车难", pending.getQuestionTitle());
		assertEquals("未审核", pending.getQuestionStateString());
		mine.setStatus(2);
		assertEquals("[2]", ids(mine.provide()).toString());

		QuestionListProtocol latest = new QuestionListProtocol();
		latest.setType(QuestionListProtocol.QUESTION_TYPE_NEW);
		assertEquals("[1, 2, 3]", ids(latest.provide()).toString());
	}

	@Test
	public void repliedListAndCategoryListArePagedByTheLastQuestion() {
		QuestionListProtocol replied = new QuestionListProtocol();
		replied.setType(QuestionListProtocol.QUESTION_TYPE_REPLY);
		assertEquals("[1, 3]", ids(replied.provide()).toString());

		CategoryQuestionListProtocol consult = new CategoryQuestionListProtocol();
		consult.setCateId("1");
		ListData first = consult.provide();
		assertEquals("[2, 3]", ids(first).toString());
		MoreCategoryQuestionListProtocol more = new MoreCategoryQuestionListProtocol();
		more.setCateId("1");
		more.setLastQuestion((Question) first.data.get(0));
		assertEquals("[3]", ids(more.provide()).toString());
		// 下拉刷新: 只要比第一条更新的
		consult.setUpdateTime(((Question) first.data.get(0)).getUpdateTime());
		assertEquals(0, consult.provide().data.size());
	}
}
