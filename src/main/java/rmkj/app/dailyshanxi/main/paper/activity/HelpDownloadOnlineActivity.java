/*
 * Help screen for online downloading: the help_down layout is shown and its hp_ro TextView gets
 * the help_downloadonline string, which is looked up by resource id at runtime.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import rmkj.app.dailyshanxi.R;

public class HelpDownloadOnlineActivity extends Activity{
	private TextView help_ro;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_down);
		help_ro = (TextView) this.findViewById(R.id.hp_ro);//找到TextView控件
		help_ro.setText(R.string.help_downloadonline);//获取资源文件内容
	
	}
}
