/*
 * Builds a server address with ProtocolConstant.serverURL from a fixed base string and hands it to
 * whatever app handles ACTION_VIEW for that URI, such as a browser.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import rmkj.app.dailyshanxi.protocols.ProtocolConstant;

public class ZiXunActivity extends Activity {
	private String string = "http://192.168.1.79:8080";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = Uri.parse(ProtocolConstant.serverURL(string));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

}
