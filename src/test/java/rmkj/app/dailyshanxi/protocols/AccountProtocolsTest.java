package rmkj.app.dailyshanxi.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.protocols.task.AccountRequestFindPwdTask;
import rmkj.app.dailyshanxi.protocols.task.AccountUpdateInfoTask;
import rmkj.app.dailyshanxi.protocols.task.SubmitDiscoveryTask;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** 注册、资料修改、爆料与找回密码, 经应用的 UserManager 与任务类, 对替代服务器 (stubs/stubserver)。 */
@RunWith(RobolectricTestRunner.class)
public class AccountProtocolsTest {
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/** UserManager 的登录或注册结果: null 为成功, 否则为提示的消息 */
	private static class Outcome implements UserManager.UserActionListener {
		volatile boolean done;
		volatile String message;

		@Override
		public void onSuccess() {
			done = true;
		}

		@Override
		public void onFailed(String message) {
			this.message = message;
			done = true;
		}

		Outcome waitFor() throws Exception {
			LocalServer.waitFor(() -> done);
			return this;
		}
	}

	private static String login(String account, String password) throws Exception {
		Outcome outcome = new Outcome();
		UserManager.sharedInstance().doAccountLogin(account, password, outcome);
		return outcome.waitFor().message;
	}

	@Test
	public void anAccountIsSignedUpOnlyOnceAndThenLogsIn() throws Exception {
		Outcome signup = new Outcome();
		UserManager.sharedInstance().doSignup("13700000005", "secret", false, signup);
		assertNull(signup.waitFor().message);

		Outcome again = new Outcome();
		UserManager.sharedInstance().doSignup("13700000005", "other1", false, again);
		assertEquals("该账号已注册", again.waitFor().message);
		Outcome badPhone = new Outcome();
		UserManager.sharedInstance().doSignup("1370000", "other1", false, badPhone);
		assertEquals("手机号格式不正确", badPhone.waitFor().message);
		assertNull(login("13700000005", "secret"));
		assertEquals("13700000005", UserManager.sharedInstance().getCurrentUser().getPhoneNumber());
	}

	@Test
	public void profileChangesAreKeptAndTheRegisteredPhoneStays() throws Exception {
		Outcome signup = new Outcome();
		UserManager.sharedInstance().doSignup("13700000003", "first1", false, signup);
		assertNull(signup.waitFor().message);

		AccountUpdateInfoTask nickname = new AccountUpdateInfoTask();
		nickname.setAccount("13700000003");
		nickname.setPassword("first1");
		nickname.setNewNickname("渭水");
		assertTrue(TestServer.run(nickname));
		assertEquals("渭水", nickname.getResult().getNickname());

		AccountUpdateInfoTask phone = new AccountUpdateInfoTask();
		phone.setAccount("13700000003");
		phone.setPassword("first1");
		phone.setNewPhoneNumber("13700000004");
		assertFalse(TestServer.run(phone));
		assertEquals("手机号已绑定,无法修改", phone.getMessage());

		AccountUpdateInfoTask password = new AccountUpdateInfoTask();
		password.setAccount("13700000003");
		password.setPassword("first1");
		password.setNewPwd("second2");
		assertTrue(TestServer.run(password));
		assertEquals("用户名或密码错误", login("13700000003", "first1"));
		assertNull(login("13700000003", "second2"));
		assertEquals("渭水", UserManager.sharedInstance().getCurrentUser().getNickname());
	}

	@Test
	public void tipOffIsSentWithTheSignedInUser() throws Exception {
		assertNull(login("reader@example.com", "abcdef"));
		SubmitDiscoveryTask task = new SubmitDiscoveryTask();
		task.setData("路口红绿灯坏了", "长安读者", "", null);
		assertTrue(TestServer.run(task));
		assertEquals("爆料成功", task.getResult());

		SubmitDiscoveryTask empty = new SubmitDiscoveryTask();
		empty.setData("", "长安读者", "", null);
		assertFalse(TestServer.run(empty));
		assertEquals("请输入爆料内容", empty.getMessage());
	}

	@Test
	public void findingThePasswordNeedsTheAccountsPhone() throws Exception {
		AccountRequestFindPwdTask wrong = new AccountRequestFindPwdTask();
		wrong.setAccount("13800000001");
		wrong.setPhoneNumber("13800000009");
		assertFalse(TestServer.run(wrong));

		AccountRequestFindPwdTask right = new AccountRequestFindPwdTask();
		right.setAccount("13800000001");
		right.setPhoneNumber("13800000001");
		assertTrue(TestServer.run(right));
	}
}
