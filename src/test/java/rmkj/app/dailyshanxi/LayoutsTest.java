package rmkj.app.dailyshanxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rmkj.app.dailyshanxi.left.MenuListAdapter;
import rmkj.app.dailyshanxi.left.NewsCategoryData;
import rmkj.app.dailyshanxi.view.CircleImageView;
import rmkj.app.dailyshanxi.view.DSAlertDialog;
import rmkj.app.dailyshanxi.view.TabLayout;

/** The app's layouts, drawables and themes as the code looks them up and casts them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	private Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** HomeActivity: the sliding menus go in before the home layout and are searched first. */
	@Test
	public void homeScreenHasTheViewsHomeActivityCasts() {
		Activity activity = activity();
		LayoutInflater inflater = LayoutInflater.from(activity);
		FrameLayout window = new FrameLayout(activity);
		View left = inflater.inflate(R.layout.slidingmenu, window, false);
		View right = inflater.inflate(R.layout.second_slidingmenu, window, false);
		window.addView(left);
		window.addView(right);
		window.addView(inflater.inflate(R.layout.add_activity_home, window, false));

		assertTrue(window.findViewById(R.id.tabhost) instanceof ViewGroup);
		assertTrue(window.findViewById(R.id.global_tv_title) instanceof TextView);
		assertTrue(window.findViewById(R.id.global_iv_title) instanceof ImageView);
		assertTrue(window.findViewById(R.id.btn_account) instanceof CircleImageView);
		assertNotNull(window.findViewById(R.id.btn_sort));
		for (int id : new int[] {R.id.tabhost, R.id.global_tv_title, R.id.global_iv_title,
				R.id.btn_account, R.id.btn_sort}) {
			assertNull(left.findViewById(id));
			assertNull(right.findViewById(id));
		}
		assertTrue(left.findViewById(R.id.left_menu_listview) instanceof ListView);
		assertTrue(right.findViewById(R.id.iv_head) instanceof ImageView);
		assertTrue(right.findViewById(R.id.tv_login) instanceof TextView);
		assertNotNull(right.findViewById(R.id.collect));
		assertNotNull(right.findViewById(R.id.settingBtn));
		assertNotNull(right.findViewById(R.id.ll_nopic));
		assertTrue(right.findViewById(R.id.cb_nopic) instanceof CheckBox);

		// The left menu's rows, as MenuListAdapter fills them: the selected row stands out.
		MenuListAdapter adapter = new MenuListAdapter(activity);
		ListView menu = (ListView) left.findViewById(R.id.left_menu_listview);
		menu.setAdapter(adapter);
		Resources res = activity.getResources();
		TextView selected = (TextView) adapter.getView(0, null, menu).findViewById(R.id.tv_name);
		assertEquals(NewsCategoryData.menuItemName[0], selected.getText().toString());
		assertEquals(res.getColor(R.color.left_menu_title_select), selected.getCurrentTextColor());
		View row = adapter.getView(1, null, menu);
		assertEquals(res.getColor(R.color.left_menu_title_normal),
				((TextView) row.findViewById(R.id.tv_name)).getCurrentTextColor());
		assertNotNull(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable());
		assertEquals(View.GONE, row.findViewById(R.id.iv_paper_logo).getVisibility());
	}

	/** TabLayout casts iv_title_arrow_down to BitmapDrawable for the tab with id 5. */
	@Test
	public void categoryTabsGiveTheLocalTabItsArrow() {
		View daily = LayoutInflater.from(activity()).inflate(R.layout.add_fragment_daily, null);
		TabLayout tabs = (TabLayout) daily.findViewById(R.id.tablayout);
		tabs._setAdapter(new TabLayout.TabLayoutAdapter() {
			@Override
			public void initData(int position, RadioButton rbtn, RadioGroup.LayoutParams params) {
				rbtn.setText("栏目" + position);
				rbtn.setId(position + 4);
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		tabs.check(5);
		Drawable arrow = tabs.getRadioButton(5).getCompoundDrawables()[2];
		assertTrue(arrow instanceof BitmapDrawable);
		tabs.check(4);
		assertNull(tabs.getRadioButton(5).getCompoundDrawables()[2]);
		assertEquals(4, tabs.getCheckedRadioButtonId());
	}

	/** The update dialog fills new_version_dialog and hands the buttons' clicks on. */
	@Test
	public void updateDialogShowsItsTextsAndButtons() {
		final String[] clicked = {null};
		DSAlertDialog dialog = new DSAlertDialog(activity(), R.style.dialog);
		dialog.setTitle("发现新版本:2.0");
		dialog.setContent("修正错误");
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("更新");
		dialog.setListener(new DSAlertDialog.DSAlertDialogEventListener() {
			@Override
			public void onRight() {
				clicked[0] = "right";
			}

			@Override
			public void onLeft() {
				clicked[0] = "left";
			}
		});
		dialog.show();
		assertEquals("发现新版本:2.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("修正错误", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		Button right = (Button) dialog.findViewById(R.id.btn_right);
		assertEquals("更新", right.getText().toString());
		right.performClick();
		assertEquals("right", clicked[0]);
	}

	/** The e-paper screens' theme takes a custom title bar; its ids and the content's are found. */
	@Test
	public void paperScreensGetACustomTitle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app,
				"rmkj.app.dailyshanxi.main.paper.activity.ArticleDetailActivity"), 0);
		PaperScreen.theme = info.getThemeResource();
		PaperScreen screen = Robolectric.buildActivity(PaperScreen.class).setup().get();
		assertTrue(screen.findViewById(R.id.returnImg) instanceof ImageView);
		assertTrue(screen.findViewById(R.id.zoombig) instanceof LinearLayout);
		assertTrue(screen.findViewById(R.id.articleContentTV) instanceof TextView);
	}

	public static class PaperScreen extends Activity {
		static int theme;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(theme);
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.article_detail);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.articledetailtitlebar);
		}
	}

	/** Fixed ids and formats that the code relies on. */
	@Test
	public void fixedIdsAndFormatsHold() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// util/NoPicImageLoader shows "drawable://2130837612"; the image loader opens it raw.
		assertEquals("default_icon_middle", res.getResourceEntryName(2130837612));
		assertNotNull(BitmapFactory.decodeStream(res.openRawResource(2130837612)));
		// GrayView decodes shoushi with BitmapFactory.
		assertNotNull(BitmapFactory.decodeResource(res, R.drawable.shoushi));
		assertEquals("3/7", res.getString(R.string.indicator, 3, 7));
	}
}
