/*
 * Checks that the tip-off form, reopened after a tip that carried a camera photo, sends the next
 * tip without uploading any picture. The test logs in against the stub server and gives the
 * fragment a bitmap as a camera result. It waits for the upload toast, submits two tips one after
 * another, then asks the server for the upload number that would follow. openTipOff and send are
 * the only ways it reaches the form. send fills every field the form checks and blocks until the
 * success toast appears, so the second tip cannot start before the first has finished.
 */
package rmkj.app.dailyshanxi.left.discovery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.filesystem.FileSystem;
import rmkj.app.dailyshanxi.home.HomeActivity;
import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** 新闻爆料; the stub server numbers the uploads it keeps: u1, u2... */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

	@Test
	public void aTipAfterOneWithAPhotoCarriesNoPhotoOfItsOwn() throws Exception {
		String url = TestServer.start();
		// The fragment writes the camera bitmap to a file before uploading it, so the file system
		// needs the application context first.
		FileSystem.getInstance().init(RuntimeEnvironment.getApplication()); // as the splash screen does
		UserManager.sharedInstance().doAccountLogin("13800000001", "123456", null);
		// Login finishes asynchronously, and the tip form is only used once the shared UserManager
		// reports a logged-in user.
		LocalServer.waitFor(() -> UserManager.sharedInstance().isLogin());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		openTipOff(home).onActivityResult(DiscoveryFragment.REQUESTCODE_CAMERA, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		// The photo is uploaded as soon as the camera result arrives, so this toast marks that
		// first upload as finished.
		LocalServer.waitFor(() -> "文件上传成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		String preview = ReflectionHelpers.getField(home.brokeNewsFragment, "attachmentUrl"); // .../uploads/uN.jpg
		// The regex keeps only the digits after the last /u. For example, a preview ending in
		// /uploads/u7.jpg gives n = 7.
		int n = Integer.parseInt(preview.replaceAll(".*/u(\\d+)\\.jpg", "$1"));
		send(home.brokeNewsFragment, "路口红绿灯坏了"); // uploads its photo again, as u(N+1)
		send(openTipOff(home), "路灯不亮了");
		// With n = 7, the first tip's re-upload is u8. If the second tip still carried the old
		// photo, that upload would be u9, which is the name requested here.
		HttpURLConnection next = (HttpURLConnection) new URL(url + "/uploads/u" + (n + 2) + ".jpg").openConnection();
		// A 404 means the server holds no upload after the first tip's, so the reopened form sent
		// its tip without a picture.
		assertEquals(404, next.getResponseCode());
	}

	private static DiscoveryFragment openTipOff(HomeActivity home) {
		home.gotoBroke();
		// Runs the pending transaction now, so brokeNewsFragment is attached and has a view before
		// its fields are looked up.
		home.getSupportFragmentManager().executePendingTransactions();
		return home.brokeNewsFragment;
	}

	private static void send(DiscoveryFragment tip, String content) throws Exception {
		((EditText) tip.getView().findViewById(R.id.et_username)).setText("王");
		((EditText) tip.getView().findViewById(R.id.et_asker_phone)).setText("13812345678");
		((EditText) tip.getView().findViewById(R.id.et_content)).setText(content);
		((CheckBox) tip.getView().findViewById(R.id.checkBox)).setChecked(true);
		// Clearing the toast first means the wait below can only be satisfied by this submission's
		// toast, not by the identical toast of the previous tip.
		ShadowToast.reset();
		tip.getView().findViewById(R.id.btn_commit).performClick();
		LocalServer.waitFor(() -> "爆料成功！我们将尽快联系您！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}
}
