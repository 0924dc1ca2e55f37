/*
 * Parses the promotion JSON into a switch flag and three lists: startup-screen entries,
 * list-screen entries and detail-screen entries. Every class here is Serializable, so AdvManager
 * can write a parsed instance to a cache file with Java serialization and read it back on a later
 * launch. The element classes are inner, non-static classes, so each element keeps a reference to
 * its parent entity and is serialized along with it.
 */
package rmkj.app.dailyshanxi.adv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <li>推广信息的数据类
 * 
 */
public class AdvInfoEntity implements Serializable {
	/**
	 * Changing any serialVersionUID here makes cached files from earlier builds fail to
	 * deserialize, and AdvManager.readObject then returns null.
	 */
	private static final long serialVersionUID = -5008429815921832607L;

	public boolean switchOn;
	public List<LoadingAdv> loadingAdv = new ArrayList<AdvInfoEntity.LoadingAdv>();
	public List<ListAdv> listAdv = new ArrayList<ListAdv>();
	public List<DetailAdv> detailAdv = new ArrayList<AdvInfoEntity.DetailAdv>();

	/**
	 * <li>推广数据的构造
	 * 
	 * @param obj
	 * @throws JSONException
	 */
	public AdvInfoEntity(JSONObject obj) throws JSONException {
		// The switch is on only when the value reads exactly "1", so "0", "true" or any other text
		// turns it off. A missing key throws.
		switchOn = "1".equals(obj.getString("switchOn"));

		{
			// Each of the three arrays is required. If one is missing, JSONException aborts the
			// whole constructor and no entity is produced.
			JSONArray array = obj.getJSONArray("loadingAdv");
			for (int i = 0; i < array.length(); i++) {
				loadingAdv.add(new LoadingAdv(array.getJSONObject(i)));
			}
		}
		{
			JSONArray array = obj.getJSONArray("listAdv");
			for (int i = 0; i < array.length(); i++) {
				listAdv.add(new ListAdv(array.getJSONObject(i)));
				array.getJSONObject(i);
			}
		}
		{
			JSONArray array = obj.getJSONArray("detailAdv");
			for (int i = 0; i < array.length(); i++) {
				detailAdv.add(new DetailAdv(array.getJSONObject(i)));
				array.getJSONObject(i);
			}
		}
	}

	/** 启动页面的推广信息的数据类 **/
	public class LoadingAdv implements Serializable {
		private static final long serialVersionUID = -4547910467520227947L;

		public String id;
		public String title;
		public String link;
		public String linkType;
		public String pic480_800;
		public String pic720_1280;
		public String pic1080_1920;
		public String pic640_960;
		public String pic640_1136;

		/**
		 * All four text fields and all five picture sizes are required, and any missing key throws
		 * JSONException.
		 */
		public LoadingAdv(JSONObject obj) throws JSONException {
			id = obj.getString("id");
			title = obj.getString("title");
			link = obj.getString("link");
			linkType = obj.getString("linkType");
			JSONObject pcb = obj.getJSONObject("pic");

			pic480_800 = pcb.getString("480_800");
			pic720_1280 = pcb.getString("720_1280");
			pic1080_1920 = pcb.getString("1080_1920");
			pic640_960 = pcb.getString("640_960");
			pic640_1136 = pcb.getString("640_1136");
		}
	}

	/** 列表页面的推广信息的数据类 **/
	public class ListAdv implements Serializable {
		private static final long serialVersionUID = -2472569908200166193L;

		public String id;
		public String title;
		public String pic;
		public String link;
		public String linkType;

		public ListAdv(JSONObject obj) throws JSONException {
			id = obj.getString("id");
			title = obj.getString("title");

			JSONObject picobj = null;
			// "pic" may be an object keyed by size, from which only the 480_800 image is kept. If
			// it is not an object, or the object lacks that key, the catch reads "pic" as a plain
			// string instead.
			try {
				picobj = obj.getJSONObject("pic");
				pic = picobj.getString("480_800");
			} catch (Exception e) {
				pic = obj.getString("pic");
			}

			link = obj.getString("link");
			linkType = obj.getString("linkType");
		}
	}

	/**
	 * 详情页面的推广信息的数据类 继承列表信息
	 * */
	public class DetailAdv extends ListAdv implements Serializable {
		private static final long serialVersionUID = -2533141981980578536L;

		/**
		 * Detail entries parse exactly the same fields as list entries.
		 */
		public DetailAdv(JSONObject obj) throws JSONException {
			super(obj);
		}
	}

}
