/*
 * Help screen for online reading: help_online is inflated first, so hp_ro can be found and filled
 * with the help_readonline string from resources.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import rmkj.app.dailyshanxi.R;

public class HelpReadOnlineActivity extends Activity{
	private TextView help_ro;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_online);
		help_ro = (TextView) this.findViewById(R.id.hp_ro);//找到TextView控件
		help_ro.setText(R.string.help_readonline);//获取资源文件内容
	
	}
}
