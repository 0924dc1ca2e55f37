/*
 * Requests a page of the user's comments through "getUserCommentList" and turns the JSON reply
 * into a ListData of CommentEntity items. The caller sets account, password, start and count
 * before the request. start and count are sent as decimal strings, and the device ID and name are
 * read from the application context each time protocolParam runs.
 */
package rmkj.app.dailyshanxi.protocols;

import com.alderel.info.SystemInfo;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.data.model.CommentEntity;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class AccountCommentListProtocol extends BaseProtocol<ListData> {
	private String account = null;
	private String password = null;
	private int count;
	private int start;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setAccount(String username) {
		account = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public ListData parseData(Object o) {
		ListData listData = new ListData();
		// A null reply gives a null ListData. A reply that is not a JSONObject gives an empty
		// ListData with no fields set.
		if (o == null) {
			listData = null;
		} else if (o instanceof JSONObject) {
			JSONObject obj = (JSONObject) o;
			try {
				if (obj.has("totalCount")) {
					String totalCount = obj.getString("totalCount");
					// An empty totalCount string leaves total untouched rather than reaching
					// parseInt.
					if (totalCount.length() > 0) {
						listData.total = Integer.parseInt(totalCount);
					}
				} else {
					listData.total = 0;
				}
				if (obj.has("list")) {
					JSONArray items = obj.getJSONArray("list");
					if (items != null) {
						ArrayList<CommentEntity> list = new ArrayList<CommentEntity>();
						for (int i = 0; i < items.length(); i++) {
							CommentEntity item = CommentEntity.Creator.createFromJSON(items
									.getJSONObject(i));
							list.add(item);
						}
						listData.data = list;
					}
				} else {
					listData.data = null;
				}
				// When the server sends no total, or sends 0, the item count takes its place: a
				// list of 7 comments with total 0 gives total 7.
				if (listData.total == 0 && listData.data != null) {
					listData.total = listData.data.size();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listData;
	}

	@Override
	public String protocolMethod() {
		return "getUserCommentList";
	}

	@Override
	public HashMap<String, Object> protocolParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("account", account);
		map.put("password", password);
		map.put("start", start + "");
		map.put("count", count + "");
		map.put("deviceID", SystemInfo.getDeviceUniqueString(AppApplication
				.getAppContext()));
		map.put("deviceName",
				SystemInfo.getDeviceName(AppApplication.getAppContext()));
		return map;
	}
}
