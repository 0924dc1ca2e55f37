/*
 * Tests that a refused question shows the matching toast and leaves the commit button usable,
 * whether it is refused for an empty body or for a missing login. The first test logs in against
 * the stub server. The second logs out through the same UserManager singleton, so each test sets
 * its own login state.
 */
package rmkj.app.dailyshanxi.left.gov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** 我要提问 with a logged-in user, and without one. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

	@Test
	public void aRefusedQuestionLeavesTheFormUsable() throws Exception {
		TestServer.start();
		UserManager.sharedInstance().doAccountLogin("13800000001", "123456", null);
		LocalServer.waitFor(() -> UserManager.sharedInstance().isLogin());
		AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
		((EditText) ask.findViewById(R.id.et_title)).setText("公交线路调整");
		// Only the title is filled, so the check on the content field refuses the question before
		// anything is sent.
		ask.findViewById(R.id.btn_commit_question).performClick();
		assertEquals("请填写提问内容!", ShadowToast.getTextOfLatestToast());
		// The progress overlay must be hidden again and the button enabled, or the user could not
		// retry after correcting the form.
		assertEquals(View.GONE, ask.findViewById(R.id.relative_progress).getVisibility());
		assertTrue(ask.findViewById(R.id.btn_commit_question).isEnabled());
	}

	@Test
	public void aLoggedOutUserIsToldAndCanTryAgain() {
		UserManager.sharedInstance().logOut();
		AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
		// The toast is read right after the click, with no wait, so the refusal must happen on the
		// click itself.
		ask.findViewById(R.id.btn_commit_question).performClick();
		assertEquals(ask.getString(R.string.toast_account_not_login), ShadowToast.getTextOfLatestToast());
		assertTrue(ask.findViewById(R.id.btn_commit_question).isEnabled());
	}
}
