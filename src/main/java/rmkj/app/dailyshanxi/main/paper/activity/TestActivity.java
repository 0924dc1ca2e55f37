/*
 * Holds one button whose click starts TestService; this activity passes no extras to the service
 * and never stops it.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.service.TestService;

public class TestActivity extends Activity {

	private Button getNowPaperBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		getNowPaperBtn = (Button)findViewById(R.id.getNowPaperBtn);
		getNowPaperBtn.setOnClickListener(new GetNowPaperBtnOnClickListener());
	}

	class GetNowPaperBtnOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The target class is set explicitly using the button's context, so no intent filter
			// is needed to reach the service.
			intent.setClass(v.getContext(), TestService.class);
			TestActivity.this.startService(intent);
		}
		
	}
}
