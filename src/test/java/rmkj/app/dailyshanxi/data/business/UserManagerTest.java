package rmkj.app.dailyshanxi.data.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.data.model.User;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** Logging in and signing up build the current user from what the server answers. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	private static String login(String account, String password) throws Exception {
		final String[] result = new String[1];
		UserManager.sharedInstance().doAccountLogin(account, password, listener(result));
		LocalServer.waitFor(() -> result[0] != null);
		return result[0];
	}

	private static UserManager.UserActionListener listener(final String[] result) {
		return new UserManager.UserActionListener() {
			@Override
			public void onSuccess() {
				result[0] = "ok";
			}

			@Override
			public void onFailed(String message) {
				result[0] = message;
			}
		};
	}

	@Test
	public void loginAnswerBecomesTheCurrentUserAndIsSaved() throws Exception {
		assertEquals("用户名或密码错误", login("13800000001", "wrong"));
		assertEquals("ok", login("13800000001", "123456"));

		User user = UserManager.sharedInstance().getCurrentUser();
		assertEquals("1", user.getUid());
		assertEquals("秦川", user.getNickname());
		assertEquals("123456", user.getPassword());
		assertTrue(user.isRegisterFromPhone());
		assertTrue(user.canModifyEmail());
		assertFalse(user.canModifyPhone());
		assertEquals("13800000001", UserManager.sharedInstance().getLastUserAccount());
	}

	@Test
	public void signupByEmailLogsTheNewUserIn() throws Exception {
		final String[] result = new String[1];
		UserManager.sharedInstance().doSignup("new@example.com", "secret", true, listener(result));
		LocalServer.waitFor(() -> result[0] != null);

		assertEquals("ok", result[0]);
		User user = UserManager.sharedInstance().getCurrentUser();
		assertEquals("new@example.com", user.getAccount());
		assertEquals("new@example.com", user.getEmail());
		assertFalse(user.isRegisterFromPhone());
		assertFalse(user.canModifyEmail());
		assertEquals("secret", UserManager.sharedInstance().getLastUserPassword());
	}
}
