/*
 * Help screen for the about section: it loads the help_about layout and then sets that layout's
 * hp_ro TextView to the help_about string, so the layout must contain hp_ro.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import rmkj.app.dailyshanxi.R;

public class HelpAboutActivity extends Activity{

	private TextView help_ro;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_about);
		help_ro = (TextView) this.findViewById(R.id.hp_ro);//找到TextView控件
		help_ro.setText(R.string.help_about);//获取资源文件内容
	
	}
}
