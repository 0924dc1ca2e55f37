/*
 * Shows the full profile of one official passed in as a Serializable extra, filling one TextView
 * per field plus the head image, and closes when the left button is tapped.
 */
package rmkj.app.dailyshanxi.left.officer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;

public class OfficerInfoActivity extends AppActivity implements View.OnClickListener {

	public static final String _EXTRA_OFFICIAL = "official";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_activity_official_info);
		findViewById(R.id.btn_left).setOnClickListener(this);
		// The literal equals _EXTRA_OFFICIAL, the key OfficerMainInfoActivity uses when it starts
		// this screen.
		OfficerEntity officer = (OfficerEntity) getIntent()
				.getSerializableExtra("official");
		ImageView headIV = (ImageView) findViewById(R.id.iv_icon);
		imageLoader.displayImage(officer.head, headIV);
		TextView nameTV = (TextView) findViewById(R.id.tv_name);
		nameTV.setText(officer.name);
		TextView sexTV = (TextView) findViewById(R.id.tv_sex);
		sexTV.setText(officer.sexy);
		TextView jobTV = (TextView) findViewById(R.id.tv_job);
		jobTV.setText(officer.job);
		TextView timeTV = (TextView) findViewById(R.id.tv_time);
		// The tv_time view is filled with the birthday value.
		timeTV.setText(officer.birthday);
		TextView nationTV = (TextView) findViewById(R.id.tv_nation);
		nationTV.setText(officer.nation);
		TextView JobTimeTV = (TextView) findViewById(R.id.tv_jobTime);
		JobTimeTV.setText(officer.joinWorkTime);
		TextView joinGCDTV = (TextView) findViewById(R.id.tv_joinGCD);
		joinGCDTV.setText(officer.joinGCDTime);
		TextView levelTV = (TextView) findViewById(R.id.tv_level);
		levelTV.setText(officer.degree);
		setTitle("领导详情");
	}

	@Override
	public void onClick(View v) {
		// Only btn_left is registered with this listener in onCreate, so any other id falls
		// through to default.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
}
