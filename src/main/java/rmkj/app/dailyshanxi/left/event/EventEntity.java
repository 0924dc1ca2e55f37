/*
 * Holds one event as parsed from a JSON object by Creator. The object is Serializable so that list
 * screens can pass it to EventDetailActivity as an intent extra. Numeric type and status codes are
 * turned into display labels, with a fallback label for any unknown code.
 */
package rmkj.app.dailyshanxi.left.event;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventEntity implements Serializable{

	/**
	 * A fixed serialVersionUID keeps the serialized form matching this class when the object
	 * crosses the intent.
	 */
	private static final long serialVersionUID = -7214031072811622520L;
	/**
	 * These values match the cases in getStatusString, and EventFragment compares against
	 * STATUS_ING.
	 */
	public static final int STATUS_UNSTART = 1;
	public static final int STATUS_ING = 2;
	public static final int STATUS_END = 3;
	
	/**标题*/
	public String title;
	/**图片*/
	public String icon;
	/**开始时间*/
	private String startTime;
	/**结束时间*/
	private String endTime;
	/**id*/
	public String id;
	/**点击量*/
	private String entries;
	/**类型*/
	private int type;
	/**状态*/
	public int status;
	
	private String link;

	public String getStartDate() {
		// Keeps the first ten characters, so a value shaped like "yyyy-MM-dd HH:mm:ss" yields
		// "yyyy-MM-dd". A shorter non-null value throws StringIndexOutOfBoundsException.
		return startTime != null ? startTime.substring(0, 10) : "";
	}
	
	public String getEndDate() {
		return endTime != null ? endTime.substring(0, 10) : "";
	}
	
	public String getLink(){
		return link;
	}

	public int getType(){
		return type;
	}

	public String getTypeString(){
		String str = null;
		switch (type){
		case 1:
			str = "活动";
			break;
		case 2:
			str = "抽奖";
			break;
		case 3:
			str = "投票";
			break;
		// Any type other than 2 or 3 gets the same label as type 1.
		default:
			str = "活动";
		}
		return str;
	}

	public String getEntries(){
		return entries;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusString() {
		String str = null;
		switch (status){
		case 1:
			str = "未开始";
			break;
		case 2:
			str = "参加";
			break;
		case 3:
			str = "已过期";
			break;
		default:
			str = "未开始";
		}
		return str;
	}

	/**
	 * jsonobject创建model
	 */
	public static class Creator{
		/**
		 * Returns null for a null object. Every key is required: getString throws JSONException
		 * when a key is missing, and a non-numeric type or status makes Integer.parseInt throw
		 * NumberFormatException, which is not caught here.
		 */
		public static EventEntity createFromJson(JSONObject obj) throws JSONException{
			EventEntity entity = null;
			if (obj != null){
				entity = new EventEntity();
				entity.id = obj.getString("id");
				entity.title = obj.getString("title");
				entity.icon = obj.getString("icon");
				entity.startTime = obj.getString("startTime");
				entity.endTime = obj.getString("endTime");
				entity.type = Integer.parseInt(obj.getString("type"));
				entity.entries = obj.getString("entries");
				entity.status = Integer.parseInt(obj.getString("status"));
				entity.link = obj.getString("link");
			}
			return entity;
		}
	}
}
