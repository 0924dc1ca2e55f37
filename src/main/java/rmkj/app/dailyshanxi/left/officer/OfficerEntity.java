/*
 * Holds one official's profile as strings, filled from a JSON object; being Serializable lets a
 * whole instance travel in an Intent extra to another screen.
 */
package rmkj.app.dailyshanxi.left.officer;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficerEntity implements Serializable {
	private static final long serialVersionUID = 791844609245522412L;

	public OfficerEntity() {
	}

	/**
	 * Each key is read with getString, so any missing key throws JSONException; a null object
	 * leaves every field null. The "native" key fills nation.
	 */
	public OfficerEntity(JSONObject obj) throws JSONException {
		if (obj != null) {
			id = obj.getString("id");
			head = obj.getString("head");
			name = obj.getString("name");
			sexy = obj.getString("sexy");
			job = obj.getString("job");
			birthday = obj.getString("birthday");
			nation = obj.getString("native");
			joinGCDTime = obj.getString("joinGCDTime");
			joinWorkTime = obj.getString("joinWorkTime");
			degree = obj.getString("degree");
		}
	}

	public String id;
	public String head;
	public String name;
	public String sexy;
	public String job;
	public String birthday;
	public String nation;
	public String joinGCDTime;
	public String joinWorkTime;
	public String degree;
}
