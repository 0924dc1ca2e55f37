/*
 * Holds a question category's id and name read from JSON. Both are required, and the class is
 * Serializable so it can be passed between screens.
 */
package rmkj.app.dailyshanxi.data.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问政分类 (getQuestionCategoryList 的列表项).
 */
public class QuestionCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public QuestionCategory(JSONObject json) throws JSONException {
		id = json.getString("id");
		name = json.getString("name");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
