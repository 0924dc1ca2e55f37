/*
 * Reads an update's version, description and download URL from JSON. All three are required:
 * getString throws JSONException if any is missing, and the fields never change after
 * construction.
 */
package rmkj.app.dailyshanxi.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * checkUpdate 返回的新版本信息.
 */
public class NewVersion {
	private String version;
	private String description;
	private String downloadUrl;

	public NewVersion(JSONObject json) throws JSONException {
		version = json.getString("version");
		description = json.getString("description");
		downloadUrl = json.getString("downloadUrl");
	}

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
