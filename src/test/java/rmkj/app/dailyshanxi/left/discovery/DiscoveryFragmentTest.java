package rmkj.app.dailyshanxi.left.discovery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.filesystem.FileSystem;
import rmkj.app.dailyshanxi.home.HomeActivity;
import rmkj.testing.LocalServer;
import stubserver.StubServer;
import stubserver.TestServer;

/** 新闻爆料, on a stub server of its own, which numbers the uploads it keeps from u1. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

	@Test
	public void aTipAfterOneWithAPhotoCarriesNoPhotoOfItsOwn() throws Exception {
		StubServer server = StubServer.start(0, new File("stubs/stubserver/data"));
		String url = "http://127.0.0.1:" + server.port();
		System.setProperty("rmkj.server", url);
		try {
			FileSystem.getInstance().init(RuntimeEnvironment.getApplication()); // as the splash screen does
			UserManager.sharedInstance().doAccountLogin("13800000001", "123456", null);
			LocalServer.waitFor(() -> UserManager.sharedInstance().isLogin());
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			openTipOff(home).onActivityResult(DiscoveryFragment.REQUESTCODE_CAMERA, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
			LocalServer.waitFor(() -> "文件上传成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
			send(home.brokeNewsFragment, "路口红绿灯坏了"); // uploads its photo again, as u2
			send(openTipOff(home), "路灯不亮了");
			HttpURLConnection third = (HttpURLConnection) new URL(url + "/uploads/u3.jpg").openConnection();
			assertEquals(404, third.getResponseCode());
		} finally {
			server.stop();
			TestServer.start();
		}
	}

	private static DiscoveryFragment openTipOff(HomeActivity home) {
		home.gotoBroke();
		home.getSupportFragmentManager().executePendingTransactions();
		return home.brokeNewsFragment;
	}

	private static void send(DiscoveryFragment tip, String content) throws Exception {
		((EditText) tip.getView().findViewById(R.id.et_username)).setText("王");
		((EditText) tip.getView().findViewById(R.id.et_asker_phone)).setText("13812345678");
		((EditText) tip.getView().findViewById(R.id.et_content)).setText(content);
		((CheckBox) tip.getView().findViewById(R.id.checkBox)).setChecked(true);
		ShadowToast.reset();
		tip.getView().findViewById(R.id.btn_commit).performClick();
		LocalServer.waitFor(() -> "爆料成功！我们将尽快联系您！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}
}
