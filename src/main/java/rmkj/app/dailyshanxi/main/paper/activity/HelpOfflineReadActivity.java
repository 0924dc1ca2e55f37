/*
 * Help screen for offline reading: findViewById needs a TextView with id hp_ro in help_offline,
 * which then shows the help_offline_read string.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import rmkj.app.dailyshanxi.R;

public class HelpOfflineReadActivity extends Activity{

	private TextView help_ro;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_offline);
		help_ro = (TextView) this.findViewById(R.id.hp_ro);//找到TextView控件
		help_ro.setText(R.string.help_offline_read);//获取资源文件内容
	
	}
}
