/*
 * Shows this app's versionName, prefixed with "V", on an about screen hosted by TitleAppActivity.
 * The base class takes its content from getCenterView. There is no bottom view, and the right
 * button is hidden.
 */
package rmkj.app.dailyshanxi.right.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;

public class AboutUsActivity extends TitleAppActivity {

	@Override
	protected void onClickRightButton() {

	}

	@Override
	protected View getBottomView() {

		return null;
	}

	@Override
	protected View getCenterView() {

		return inflater.inflate(R.layout.activity_about_us, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupUI looks up tv_version, so it runs only after super.onCreate.
		setupUI();
	}

	protected void setupUI() {
		hideRightBtn();
		setTitle(R.string.setting_abouus);

		TextView tvVersion = (TextView) findViewById(R.id.tv_version);

		try {
			// A versionName of "1.2" shows "V1.2". On any failure the label keeps its layout text
			// and the exception is only logged.
			String version = "V" + getVersionName();
			tvVersion.setText(version);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads versionName from the package info of this app's own package. A lookup failure
	 * propagates to setupUI.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

}
