/*
 * Shows the tip description screen with an agreement checkbox and a commit button that leads on to
 * the tip form. A logged-out user is sent to LoginActivity with request code 0x0101, and
 * onActivityResult finishes the same step once login returns RESULT_OK. Either way, the checkbox
 * state is stored through ConfigManager.saveBroke before HomeActivity.gotoBroke switches screens,
 * so the host must be HomeActivity.
 */
package rmkj.app.dailyshanxi.left.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.config.ConfigManager;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.home.HomeActivity;
import rmkj.app.dailyshanxi.right.usercenter.LoginActivity;

public class DiscoveryReadyFragment extends AppFragment implements
		View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.add_fragment_broke_description,
				container, false);
		v.findViewById(R.id.btn_commit).setOnClickListener(this);
		mCheckBox = (CheckBox) v.findViewById(R.id.checkBox);
		return v;
	}

	private CheckBox mCheckBox;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_commit:
			if (!UserManager.sharedInstance().isLogin()) {
				startActivityForResult(new Intent(v.getContext(),
						LoginActivity.class), 0x0101);
				break;
			}
			ConfigManager.saveBroke(v.getContext(), mCheckBox.isChecked());
			HomeActivity activity = (HomeActivity) getActivity();
			activity.gotoBroke();

			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the code and the result must match, so a cancelled login or an unrelated result
		// leaves the screen as it is; the checkbox is read again here, after the user comes back.
		if (requestCode == 0x0101 && resultCode == Activity.RESULT_OK) {
			ConfigManager.saveBroke(getActivity(), mCheckBox.isChecked());
			HomeActivity activity = (HomeActivity) getActivity();
			activity.gotoBroke();

		}
	}

}
