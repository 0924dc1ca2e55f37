/*
 * Shows the app's "about" screen inside the titled activity shell. The center view is inflated
 * from the about layout, the right title button is hidden, and the title text is set. setupUI
 * reads the installed version name from the package manager and shows it with a "V" prefix.
 */
package rmkj.app.dailyshanxi.right;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends TitleAppActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI();
    }

    protected void setupUI() {
        hideRightBtn();
        setTitle(R.string.setting_abouus);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);

        try {
            String version = getVersionName();
            // For example, a versionName of "2.1" is shown as "V2.1".
            version = "V" + version;

            tvVersion.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private String getVersionName() throws Exception {
        // 获取packageManager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    @Override
    protected void onClickRightButton() {
    }

    @Override
    protected View getBottomView() {
        // A null return means this screen has no bottom view.
        return null;
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_about_us, null);
    }

}
