/*
 * Holds a city's id and name read from a JSON object. It is Serializable so it can travel as an
 * Intent extra.
 */
package rmkj.app.dailyshanxi.data.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地州 (城市): getDistrictList 的列表项, 作为 Intent 参数传递.
 */
public class CityEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	public String name;

	public CityEntity(JSONObject json) throws JSONException {
		// getString throws JSONException when id or name is missing, so no entity is built from
		// incomplete data.
		id = json.getString("id");
		name = json.getString("name");
	}
}
