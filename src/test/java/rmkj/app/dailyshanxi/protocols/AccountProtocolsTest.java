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
import rmkj.app.dailyshanxi.data.model.NewVersion;
import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.task.AccountRequestFindPwdTask;
import rmkj.app.dailyshanxi.protocols.task.AccountUpdateInfoTask;
import rmkj.app.dailyshanxi.protocols.task.CheckupdateTask;
import rmkj.app.dailyshanxi.protocols.task.SubmitDiscoveryTask;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** 注册、登录、资料修改、爆料、找回密码与检查更新, 经应用的 UserManager 与任务类, 对替代服务器 (stubs/stubserver)。 */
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
	public void loginIsRefusedForAWrongPassword() throws Exception {
		assertEquals("用户名或密码错误", login("13800000001", "654321"));

		assertNull(login("13800000001", "123456"));
		User user = UserManager.sharedInstance().getCurrentUser();
		assertEquals("秦川", user.getNickname());
		assertTrue(user.isRegisterFromPhone());
		assertEquals("123456", UserManager.sharedInstance().getLastUserPassword());
	}

	@Test
	public void signedUpAccountCanLogInAndIsTakenOnlyOnce() throws Exception {
		Outcome signup = new Outcome();
		UserManager.sharedInstance().doSignup("new@example.com", "secret", true, signup);
		assertNull(signup.waitFor().message);
		User user = UserManager.sharedInstance().getCurrentUser();
		assertEquals("new@example.com", user.getEmail());
		assertFalse(user.isRegisterFromPhone());
		assertTrue(user.canModifyPhone());

		Outcome again = new Outcome();
		UserManager.sharedInstance().doSignup("new@example.com", "other1", true, again);
		assertEquals("该账号已注册", again.waitFor().message);
		assertNull(login("new@example.com", "secret"));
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

	@Test
	public void onlyANewerVersionIsOffered() throws Exception {
		CheckupdateTask old = new CheckupdateTask();
		old.setVersion("0.9");
		assertTrue(TestServer.run(old));
		NewVersion version = old.getResult();
		assertEquals("1.0", version.getVersion());
		assertTrue(version.getDownloadUrl().endsWith("/files/dailyshanxi-1.0.apk"));

		CheckupdateTask current = new CheckupdateTask();
		current.setVersion("1.0");
		assertFalse(TestServer.run(current));
		assertEquals("已是最新版本", current.getMessage());
	}
}
