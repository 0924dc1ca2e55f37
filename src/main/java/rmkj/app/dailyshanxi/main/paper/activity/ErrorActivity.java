/*
 * Activity that only shows the error layout; it reads no intent data and sets no listeners.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.Activity;
import android.os.Bundle;

import rmkj.app.dailyshanxi.R;

public class ErrorActivity extends Activity{
	
	private String str = "输入内容有误！";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error);
	}

}
