/*
 * Sends the app's current version string to "checkUpdate" and turns the JSON reply into a
 * NewVersion.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.NewVersion;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class CheckUpdateProtocol extends BaseProtocol<NewVersion> {
	/**
	 * Sent as null if setVersion was never called.
	 */
	private String currentVersion;

	public void setVersion(String version) {
		this.currentVersion = version;
	}

	@Override
	public NewVersion parseData(Object o) {
		NewVersion version = null;
		// A reply that is not a JSONObject, or one NewVersion cannot read, gives null, so null
		// means no update information was parsed.
		if (o instanceof JSONObject) {
			try {
				version = new NewVersion((JSONObject) o);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	@Override
	public String protocolMethod() {
		return "checkUpdate";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("version", currentVersion);
		return map;
	}
}
