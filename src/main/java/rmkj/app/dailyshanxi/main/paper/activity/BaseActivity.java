package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.Activity;

/**
 * 电子报各界面的基类。
 */
public class BaseActivity extends Activity {
}
