/*
 * Runs the app's start twice inside Robolectric, drawing each screen it reaches into PNG files
 * under target/.
 */
package rmkj.app.dailyshanxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import rmkj.app.dailyshanxi.home.HomeActivity;
import rmkj.app.dailyshanxi.splash.SplashActivity;
import stubserver.TestServer;

/**
 * 启动程序, 由 Robolectric 充当宿主 (不是测试, 普通的 mvn test 不运行它):
 * mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 * 它只做宿主的事: 启动替代服务器并让设置 rmkj.server 指向它, 像桌面图标那样启动 SplashActivity
 * (AppApplication 由清单创建), 等过闪屏的 3 秒进入 HomeActivity; 然后再启动一次, 这次闪屏显示上次取得的广告。
 * 到达的每个画面 (及两侧菜单与弹出的对话框) 存为 target/ 下的 PNG, 并打印其位置。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@Test
	public void start() throws Exception {
		// TestServer.start returns a value that is printed so the console shows where the stub
		// server is.
		System.out.println("stub server: " + TestServer.start());
		ViewGroup home = launch("splash");
		// The SlidingMenu is expected to be the decor view's last child; if it is not, this cast
		// throws.
		SlidingMenu menus = (SlidingMenu) home.getChildAt(home.getChildCount() - 1);
		save(home, "home");
		save(menus.getMenu(), "home-left-menu");
		save(menus.getSecondaryMenu(), "home-right-menu");
		// The latest dialog may be null or already dismissed, and only one that is still showing
		// is saved.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			save(dialog.getWindow().getDecorView(), "home-dialog");
		// The second start is run only for the screens it saves; its home window is not used.
		launch("next-splash");
	}

	/** 像桌面图标那样启动, 保存闪屏的画面, 3 秒后进入闪屏启动的 HomeActivity; 返回其窗口 */
	private static ViewGroup launch(String name) throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup takes the splash through create, start and resume with the launcher intent.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
		// Settling before saving lets network answers and images reach the screen before it is
		// drawn.
		settle();
		save(splash.getWindow().getDecorView(), name);
		// idleFor advances the main looper's clock by 3 seconds, so the splash's delayed start of
		// HomeActivity runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Robolectric does not follow startActivity, so HomeActivity is built from the intent the
		// splash sent.
		Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		settle();
		System.out.println(next.getComponent().getClassName() + " started");
		return (ViewGroup) home.getWindow().getDecorView();
	}

	/** 让后台线程 (网络, 图片) 回答, 同时运行主线程上的消息 */
	private static void settle() throws Exception {
		// This always waits the full 3 seconds of real time, idling the main looper after every 20
		// ms sleep, which is about 150 rounds.
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void save(View view, String name) throws Exception {
		// The view must already have a size; a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must already exist or opening
		// the file throws.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(name + ": " + file.getAbsolutePath());
	}
}
