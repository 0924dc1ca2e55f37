/*
 * Shows a titled screen with no right button and no bottom view, whose center content is the
 * activity_broke_rule layout inflated through the inflater that TitleAppActivity provides.
 */
package rmkj.app.dailyshanxi.left.discovery;

import android.os.Bundle;
import android.view.View;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;

public class BrokeRulesActivity extends TitleAppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("爆料规定");
		hideRightBtn();
		
	}

	@Override
	protected void onClickRightButton() {

		
		
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		View v = inflater.inflate(R.layout.activity_broke_rule, null);
		return v;
	}

}
