/*
 * Tests the comment dialog end to end against the stub server. After logging in, it fetches
 * article 29, writes a comment in the dialog and waits for the listener to report success. It then
 * reads the article's comment list back to check that the newest entry has the text and the
 * logged-in account's name. The dialog reports only through its listener, so the outcome is kept
 * in a one-element array.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.rn.autolistview.api.ListData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsComment;
import rmkj.app.dailyshanxi.protocols.NewsCommentListProtocol;
import rmkj.app.dailyshanxi.protocols.NewsDetailProtocol;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** A comment written in the dialog is sent with the logged-in account and shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class CommentEditDialogTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void commentIsPostedAsTheCurrentUser() throws Exception {
		// A final array lets the anonymous listener store a result. null means no callback has
		// fired yet, "ok" means success, and anything else is the error message.
		final String[] outcome = new String[1];
		UserManager.sharedInstance().doAccountLogin("13800000001", "123456", null);
		LocalServer.waitFor(() -> UserManager.sharedInstance().isLogin());
		NewsDetailProtocol detail = new NewsDetailProtocol();
		detail.setNewsId("29");
		// provide runs on the test thread and returns the parsed article, which the dialog is
		// given so the comment is sent for that article.
		News news = detail.provide();

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommentEditDialog dialog = new CommentEditDialog(activity, news, new CommentEditDialog.CommentEditDialogListener() {
			@Override
			public void onSuccess() {
				outcome[0] = "ok";
			}

			@Override
			public void onError(String errorMsg) {
				outcome[0] = errorMsg;
			}
		});
		dialog.show();
		((EditText) dialog.findViewById(R.id.et_content)).setText("空气真好");
		dialog.findViewById(R.id.tv_save).performClick();
		// The send completes after the click returns, so the test polls until one of the callbacks
		// has fired.
		LocalServer.waitFor(() -> outcome[0] != null);
		assertEquals("ok", outcome[0]);

		NewsCommentListProtocol comments = new NewsCommentListProtocol();
		comments.setNewsId("29");
		ListData list = comments.provide();
		// Index 0 is taken as the newest comment, so the stub's list is expected newest first.
		NewsComment newest = (NewsComment) list.data.get(0);
		assertEquals("空气真好", newest.getCommentContent());
		// The name is the one the stub server holds for the account logged in above; the dialog
		// has no name field.
		assertEquals("秦川", newest.getCommentAccountName());
	}
}
