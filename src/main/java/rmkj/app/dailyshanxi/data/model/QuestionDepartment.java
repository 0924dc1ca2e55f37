/*
 * Builds a department tree by recursing into each "children" array, so one constructor call parses
 * the whole subtree below it.
 */
package rmkj.app.dailyshanxi.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问政单位: 单位树的一个节点 (来自 assets/gov_department_820.json), 下级单位在 "children" 中.
 */
public class QuestionDepartment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private List<QuestionDepartment> children = new ArrayList<QuestionDepartment>();

	public QuestionDepartment(JSONObject json) throws JSONException {
		id = json.getString("id");
		name = json.getString("name");
		// optJSONArray returns null when "children" is absent, which leaves an empty list, so a
		// leaf reports hasChildren() as false.
		JSONArray items = json.optJSONArray("children");
		for (int i = 0; items != null && i < items.length(); i++) {
			children.add(new QuestionDepartment(items.getJSONObject(i)));
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public List<QuestionDepartment> getChildren() {
		// Returns the live list, so any change the caller makes alters this node.
		return children;
	}
}
