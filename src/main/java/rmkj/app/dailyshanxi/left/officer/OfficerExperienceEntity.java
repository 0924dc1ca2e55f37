/*
 * One career-history row parsed from JSON; the constructor throws JSONException when job, time or
 * subjob is missing.
 */
package rmkj.app.dailyshanxi.left.officer;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficerExperienceEntity {
	public OfficerExperienceEntity() {}
	public OfficerExperienceEntity(JSONObject obj) throws JSONException {
		job = obj.getString("job");
		time = obj.getString("time");
		subJob = obj.getString("subjob");
	}
	public String job;
	public String time;
	public String subJob;
}
