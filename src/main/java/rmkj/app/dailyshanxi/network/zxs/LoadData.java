/*
 * Builds POST requests for the server's JSON protocol and turns its replies into model objects,
 * keyed by the numeric id of an API constant. The constructor hands that id to Lib_HttpLoadData.
 * In getHttpParams and parseStr, getApi maps an id back to its constant to pick the method name,
 * the parameters and the expected reply shape. The result type M is only cast to, so it must match
 * the shape parseStr produces for the chosen API.
 */
package rmkj.app.dailyshanxi.network.zxs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.adv.AdvInfoEntity;
import rmkj.app.dailyshanxi.data.model.AppEntity;
import rmkj.app.dailyshanxi.data.model.CategoryEntity;
import rmkj.app.dailyshanxi.data.model.CityEntity;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsFeatureEntity;
import rmkj.app.dailyshanxi.data.model.OffecerArrayEntity;
import rmkj.app.dailyshanxi.left.officer.OfficerEntity;
import rmkj.app.dailyshanxi.protocols.ProtocolConstant;

import zsx.lib.base.network.Lib_HttpLoadData;
import zsx.lib.base.network.Lib_HttpParams;
import zsx.lib.base.network.Lib_HttpResult;

/**
 * 
 * 
 * 获取接口Api
 * 
 */

public class LoadData<M> extends Lib_HttpLoadData<M> {
	private Context context;

	/**
	 * 获取服务器协议枚举
	 */
	public static enum API {

		/**
		 * 我要报料
		 */
		addDiscover(1),

		/**
		 * 获取广告信息
		 */
		getAdvInfo(2),

		/**
		 * 获取新闻分类列表
		 */
		getNewsCategoryList(4),

		/**
		 * 获取服务列表
		 */
		getFeatureAppList(10),

		/**
		 * 获取热点新闻搜索
		 */

		getSearchHeadlineNewsList(12),

		/**
		 * 获取首页推荐新闻列表
		 */

		getHomeFeatureNewsList(13),

		/**
		 * 获取地州新闻列表
		 */
		getDistrictFeatureNewsList(14),

		/**
		 * 获取头条推荐新闻列表
		 */
		getHeadlineFeatureNewsList(15),

		/**
		 * 获取分类推荐新闻列表
		 */
		getCategoryFeatureNewsList(16),

		/**
		 * 获取地州列表
		 */
		getDistrictList(17),

		/**
		 * 获取领导人信息列表
		 */
		getOfficerList(18);

		/**
		 * Numeric protocol id; it is the value given to the superclass and the value getApi
		 * matches on.
		 */
		private final int value;

		private API(int value) {
			this.value = value;
		}
	}

	/**
	 * Reverse of the enum values: maps a request id to its constant and returns null for any id
	 * not listed, for example 3 or 11.
	 */
	public API getApi(int id) {
		API api = null;
		switch (id) {
		case 2:
			api = API.getAdvInfo;
			break;
		case 4:
			api = API.getNewsCategoryList;
			break;
		case 10:
			api = API.getFeatureAppList;
			break;
		case 12:
			api = API.getSearchHeadlineNewsList;
			break;
		case 13:
			api = API.getHomeFeatureNewsList;
			break;
		case 14:
			api = API.getDistrictFeatureNewsList;
			break;
		case 15:
			api = API.getHeadlineFeatureNewsList;
			break;
		case 16:
			api = API.getCategoryFeatureNewsList;
			break;
		case 17:
			api = API.getDistrictList;
			break;
		case 18:
			api = API.getOfficerList;
			break;
		case 1:
			api = API.addDiscover;
			break;
		}
		return api;
	}

	public LoadData(API api, Context c) {
		// Passes the constant's numeric id to the superclass, for example 13 for
		// getHomeFeatureNewsList.
		super(api.value);
		context = c;
	}

	/**
	 * Builds the body {"client":"1","method":name,"parameters":{...}} for the API selected by id;
	 * objects carries the per-request arguments.
	 */
	@Override
	protected Lib_HttpParams getHttpParams(int id, Object... objects) {
		Lib_HttpParams params = new Lib_HttpParams();
		params.setApiUrl(ProtocolConstant.getProtocolURL());
		params.setRequestMethod(Lib_HttpParams.HTTP_METHOD.POST);
		JSONObject method = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			API api = getApi(id);
			// client is sent as the string 1 on every request.
			method.put("client", "1");

			switch (api) {
			case getAdvInfo:
				method.put("method", "getAdvInfo");
				break;
			case getNewsCategoryList:
				method.put("method", "getNewsCategoryList");
				break;
			case getFeatureAppList:
				method.put("method", "getFeatureAppList");
				break;
			case getSearchHeadlineNewsList:
				method.put("method", "getSearchHeadlineNewsList");
				break;
			case getHomeFeatureNewsList:
				method.put("method", "getHomeFeatureNewsList");
				break;
			case getDistrictFeatureNewsList:
				method.put("method", "getDistrictFeatureNewsList");
				// District and category requests read objects[0], so callers must pass the
				// district or category id as the first extra argument.
				param.put("dictrictId", objects[0]);
				break;
			case getHeadlineFeatureNewsList:
				method.put("method", "getHeadlineFeatureNewsList");
				break;
			case getCategoryFeatureNewsList:
				method.put("method", "getCategoryFeatureNewsList");
				// Same precondition: the category id is objects[0].
				param.put("categoryId", objects[0]);
				break;
			case getDistrictList:
				method.put("method", "getDistrictList");
				break;
			case getOfficerList:
				method.put("method", "getOfficerList");
				// Officer requests use a fixed window, start 0 and count 100, both sent as
				// strings.
				param.put("start","0");
				param.put("count","100");
				break;
			default:
				break;
			}

			// parameters is always included, as an empty object when the API takes no arguments.
			method.put("parameters", param);
		} catch (JSONException e) {
			// A JSON failure is only printed; the request is still sent with whatever was put
			// before the failure.
			e.printStackTrace();
		}
		params.setParams(method);
		return params;

	}

	/**
	 * Parses one reply. Success means the result field equals the string 0. message is copied
	 * either way, but data is read only on success, so a failed reply carries just the error
	 * message. A missing result or message field makes getString throw out of this method.
	 */
	@Override
	protected Lib_HttpResult<M> parseStr(int id, String currentDownloadText,
                                         Lib_HttpResult<M> lastData) throws Exception {

		JSONObject obj = new JSONObject(currentDownloadText);
		Lib_HttpResult<M> result = new Lib_HttpResult<M>();
		result.setSuccess("0".equals(obj.getString("result")));
		result.setErrorMessage(obj.getString("message"));

		// Example: {"result":"0","message":"ok","data":{"list":[a,b]}} for getDistrictList yields
		// a List of two CityEntity objects.
		if (result.isSuccess()) {
			API api = getApi(id);
			switch (api) {
			case getAdvInfo:
				// Ad info turns the whole data object into one AdvInfoEntity.
				JSONObject data = obj.getJSONObject("data");
				AdvInfoEntity getAdvInfo = new AdvInfoEntity(data);
				result.setData((M) getAdvInfo);
				break;

			case getNewsCategoryList:
				List<CategoryEntity> getNewsCategoryList = new ArrayList<CategoryEntity>();

				// Category replies put the array directly in data, not under data.list as the
				// other list replies do.
				JSONArray arr = obj.getJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					CategoryEntity en = new CategoryEntity(arr.getJSONObject(i));
					getNewsCategoryList.add(en);
				}
				result.setData((M) getNewsCategoryList);
				break;
			case getFeatureAppList:
				// Replies from here on wrap their array as data.list; getJSONArray throws if list
				// is absent, and that exception propagates out of parseStr.
				data = obj.getJSONObject("data");

				arr = data.getJSONArray("list");
				ArrayList<AppEntity> getFeatureAppList = new ArrayList<AppEntity>();
				for (int i = 0; i < arr.length(); i++) {
					getFeatureAppList.add(new AppEntity(arr.getJSONObject(i)));
				}
				result.setData((M) getFeatureAppList);
				break;
			case getSearchHeadlineNewsList:
				data = obj.getJSONObject("data");

				arr = data.getJSONArray("list");
				ArrayList<News> getSearchNewsList = new ArrayList<News>();
				if (arr != null) {
					for (int i = 0; i < arr.length(); i++) {
						getSearchNewsList.add(new News(arr.getJSONObject(i)));
					}
				}
				result.setData((M) getSearchNewsList);
				break;
			case getHomeFeatureNewsList:
				data = obj.getJSONObject("data");

				arr = data.getJSONArray("list");
				ArrayList<NewsFeatureEntity> getHomeFeatureNewsList = new ArrayList<NewsFeatureEntity>();
				for (int i = 0; i < arr.length(); i++) {
					getHomeFeatureNewsList.add(new NewsFeatureEntity(arr.getJSONObject(i)));
				}
				result.setData((M) getHomeFeatureNewsList);
				break;
			case getDistrictFeatureNewsList:
				data = obj.getJSONObject("data");

				arr = data.getJSONArray("list");
				ArrayList<NewsFeatureEntity> getDistrictFeatureNewsList = new ArrayList<NewsFeatureEntity>();
				for (int i = 0; i < arr.length(); i++) {
					getDistrictFeatureNewsList.add(new NewsFeatureEntity(arr.getJSONObject(i)));
				}
				result.setData((M) getDistrictFeatureNewsList);
				break;
			case getHeadlineFeatureNewsList:
				data = obj.getJSONObject("data");

				arr = data.getJSONArray("list");
				ArrayList<NewsFeatureEntity> getHeadlineFeatureNewsList = new ArrayList<NewsFeatureEntity>();
				for (int i = 0; i < arr.length(); i++) {
					getHeadlineFeatureNewsList.add(new NewsFeatureEntity(arr.getJSONObject(i)));
				}
				result.setData((M) getHeadlineFeatureNewsList);
				break;
			case getCategoryFeatureNewsList:
				data = obj.getJSONObject("data");

				arr = data.getJSONArray("list");
				ArrayList<NewsFeatureEntity> getCategoryFeatureNewsList = new ArrayList<NewsFeatureEntity>();
				for (int i = 0; i < arr.length(); i++) {
					getCategoryFeatureNewsList.add(new NewsFeatureEntity(arr.getJSONObject(i)));
				}
				result.setData((M) getCategoryFeatureNewsList);
				break;
			case getDistrictList:
				data = obj.getJSONObject("data");

				arr = data.getJSONArray("list");
				List<CityEntity> getDistrictList = new ArrayList<CityEntity>();
				for (int i = 0; i < arr.length(); i++) {
					getDistrictList.add(new CityEntity(arr.getJSONObject(i)));
				}
				result.setData((M) getDistrictList);
				break;
			case getOfficerList:

				// Officer replies fill two lists of one OffecerArrayEntity. list and
				// cityOfficerList are each optional, and a missing key adds no entries to its
				// list.
				OffecerArrayEntity getOfficerList = new OffecerArrayEntity();

				data = obj.getJSONObject("data");

				if (data.has("list")) {
					arr = data.getJSONArray("list");

					for (int i = 0; i < arr.length(); i++) {
						getOfficerList.list.add(new OfficerEntity(arr.getJSONObject(i)));
					}
				}
				if (data.has("cityOfficerList")) {
					arr = data.getJSONArray("cityOfficerList");

					for (int i = 0; i < arr.length(); i++) {
						getOfficerList.citylist.add(new OfficerEntity(arr.getJSONObject(i)));
					}
				}

				result.setData((M) getOfficerList);

				break;
			default:
				break;
			}

		}
		return result;
	}
}
