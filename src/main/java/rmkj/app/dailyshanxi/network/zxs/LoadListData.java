/*
 * Builds paged list requests for one protocol endpoint and parses the JSON replies into typed
 * lists, with one case per APIList constant in each of three switches. onLoadData turns the last
 * loaded item or the page number, plus caller extras, into a positional argument array.
 * getHttpParams reads those same positions into named fields of a POST body shaped {client,
 * method, parameters}. parseStr maps the reply into a Lib_HttpResult holding News, officer pairs,
 * experiences, events or comments. The array positions must match case by case between onLoadData
 * and getHttpParams, so reordering one side means changing the other.
 */
package rmkj.app.dailyshanxi.network.zxs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.CommentEntity;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.left.event.EventEntity;
import rmkj.app.dailyshanxi.left.officer.OfficerEntity;
import rmkj.app.dailyshanxi.left.officer.OfficerExperienceEntity;
import rmkj.app.dailyshanxi.protocols.ProtocolConstant;

import zsx.lib.base.network.Lib_HttpLoadData;
import zsx.lib.base.network.Lib_HttpParams;
import zsx.lib.base.network.Lib_HttpResult;
import zsx.lib.base.widget.Lib_OnAutoLoadData;

/**
 * M is the item type given to onLoadData as lastData. It is News for the news lists and
 * OfficerEntity[] pairs for getOfficerList, so the casts below fail with ClassCastException if the
 * adapter holds another type.
 */
public class LoadListData<M> extends Lib_HttpLoadData<List<M>> implements Lib_OnAutoLoadData<M> {
	/**
	 * Each constant carries the numeric id handed to the superclass. The ids skip 4 and 10, so no
	 * constant exists for those numbers.
	 */
	public static enum APIList {
		getHomeNewsList(1), getDistrictNewsList(2), getHeadlineNewsList(3), getCategoryNewsList(5), getOfficerList(6), getOfficerNewsList(7),
		getOfficerExperienceList(8), getActivityList(9), getSearchNewsList(11), getUserCommentList(12) ;

		private final int id;

		private APIList(int id) {
			this.id = id;
		}
	}

	/**
	 * Reverse lookup of the ids in APIList. Any other id, such as 4 or 10, yields null, and the
	 * switch statements that use the result would then throw NullPointerException.
	 */
	public APIList getApi(int id) {
		APIList apiList = null;

		switch (id) {
			case 1:
				apiList = APIList.getHomeNewsList;
				break;
			case 2:
				apiList = APIList.getDistrictNewsList;
				break;
			case 3:
				apiList = APIList.getHeadlineNewsList;
				break;
			case 5:
				apiList = APIList.getCategoryNewsList;
				break;
			case 6:
				apiList = APIList.getOfficerList;
				break;
			case 7:
				apiList = APIList.getOfficerNewsList;
				break;
			case 8:
				apiList = APIList.getOfficerExperienceList;
				break;
			case 9:
				apiList = APIList.getActivityList;
				break;
			case 11:
				apiList = APIList.getSearchNewsList;
				break;
			case 12:
				apiList = APIList.getUserCommentList;
				break;
			default:
				break;
		}

		return apiList;
	}

	private Context context;

	/**
	 * The enum's id goes to the superclass, and the hooks below resolve it back through getApi.
	 */
	public LoadListData(APIList api, Context context) {
		super(api.id);
		this.context = context;
	}

	@Override
	public Object[] onLoadData(int id, int xPage, M lastData, Object[] addObjectsParams) {
		Object[] objs;

		APIList api = getApi(id);

		switch (api) {
			case getHomeNewsList: {
				String startId = "";
				String updateTime = "";
				// A null lastData means the first page, so empty strings are sent. Otherwise the
				// id and update time of the last loaded news become the cursor for the next page.
				if (lastData != null) {
					News lastNews = (News) lastData;
					startId = lastNews.getNewsId();
					updateTime = lastNews.getNewsUpdateTime();
				}
				objs = new Object[] { startId, updateTime };
				break;
			}
			case getDistrictNewsList: {
				String startId = "";
				String updateTime = "";
				if (lastData != null) {
					News lastNews = (News) lastData;
					startId = lastNews.getNewsId();
					updateTime = lastNews.getNewsUpdateTime();
				}
				// The district id goes first and must be supplied as addObjectsParams[0].
				objs = new Object[] { addObjectsParams[0], startId, updateTime };
				break;
			}
			case getHeadlineNewsList: {
				String startId = "";
				String updateTime = "";
				if (lastData != null) {
					News lastNews = (News) lastData;
					startId = lastNews.getNewsId();
					updateTime = lastNews.getNewsUpdateTime();
				}
				objs = new Object[] { startId, updateTime };
				break;
			}
			case getCategoryNewsList: {
				String startId = "";
				String updateTime = "";
				if (lastData != null) {
					News lastNews = (News) lastData;
					startId = lastNews.getNewsId();
					updateTime = lastNews.getNewsUpdateTime();
				}
				// The category id goes last here, matching objects[2] in getHttpParams.
				objs = new Object[] { startId, updateTime, addObjectsParams[0] };
				break;
			}
			case getOfficerList: {
				// lastData is the last row built by parseStr: a pair whose second slot is null
				// when the officer count was odd.
				OfficerEntity[] entitys = (OfficerEntity[]) lastData;

				if (entitys == null) {
					objs = new Object[0];
					break;
				}

				// For example, a row [A, null] yields {A.id}, a row [A, B] yields {B.id}, and no
				// row yields an empty array.
				if (entitys[1] == null) {
					objs = new Object[] { entitys[0].id };
					break;
				}
				objs = new Object[] { entitys[1].id };
				break;
			}
			case getOfficerNewsList: {
				String startId = "";
				String updateTime = "";
				if (lastData != null) {
					News news = (News) lastData;
					startId = news.getNewsId();
					updateTime = news.getNewsUpdateTime();
				}
				objs = new Object[] { addObjectsParams[0], startId, updateTime };
				break;
			}
			// This case and the ones after it use page-number paging, so xPage is passed instead
			// of a cursor taken from the last item.
			case getOfficerExperienceList:
				objs = new Object[] { addObjectsParams[0], xPage };
				break;
			case getActivityList:
				objs = new Object[] { xPage, addObjectsParams[0] };
				break;
			case getSearchNewsList:
				objs = new Object[] { addObjectsParams[0], addObjectsParams[1], addObjectsParams[2], xPage };
				break;
			case getUserCommentList:
				// Only this case sends the page number as a string; the others pass the int.
				objs = new Object[] { String.valueOf(xPage), addObjectsParams[0], addObjectsParams[1] };
				break;
			default:
				objs = addObjectsParams;
		}
		return objs;
	}

	@Override
	protected Lib_HttpParams getHttpParams(int id, Object... objects) {
		Lib_HttpParams params = new Lib_HttpParams();
		params.setApiUrl(ProtocolConstant.getProtocolURL());
		params.setRequestMethod(Lib_HttpParams.HTTP_METHOD.POST);
		JSONObject method = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			method.put("client", "1");
			APIList api = getApi(id);
			switch (api) {
				case getHomeNewsList:
					method.put("method", "getHomeNewsList");
					param.put("startId", objects[0]);
					param.put("updateTime", objects[1]);
					param.put("count", "20");
					break;
				case getDistrictNewsList:
					method.put("method", "getDistrictNewsList");
					param.put("dictrictId", objects[0]);
					param.put("startId", objects[1]);
					param.put("updateTime", objects[2]);
					param.put("count", "20");
					break;
				case getHeadlineNewsList:
					method.put("method", "getHeadlineNewsList");
					param.put("startId", objects[0]);
					param.put("updateTime", objects[1]);
					param.put("count", "20");
					break;
				case getCategoryNewsList:
					method.put("method", "getCategoryNewsList");
					param.put("startId", objects[0]);
					param.put("updateTime", objects[1]);
					param.put("count", "20");
					param.put("categoryId", objects[2]);
					break;
				case getOfficerList:
					method.put("method", "getOfficerList");
					param.put("count", "20");
					break;
				case getOfficerNewsList:
					method.put("method", "getOfficerNewsList");
					param.put("officerId", objects[0]);
					param.put("startId", objects[1]);
					param.put("updateTime", objects[2]);
					param.put("count", "20");
					break;
				case getOfficerExperienceList:
					method.put("method", "getOfficerExperienceList");
					param.put("officerId", objects[0]);
					param.put("start", objects[1]);
					param.put("count", "20");
					break;
				case getActivityList:
					method.put("method", "getActivityList");
					param.put("start", objects[0]);
					param.put("count", "20");
					param.put("type", objects[1]);
					break;
				case getSearchNewsList:
					method.put("method", "getSearchNewsList");
					param.put("startTime", objects[0]);
					param.put("endTime", objects[1]);
					param.put("keyword", objects[2]);
					param.put("start", objects[3]);
					param.put("count", "20");
					break;
				case getUserCommentList:
					method.put("method", "getUserCommentList");
					param.put("start", objects[0]);
					param.put("account", objects[1]);
					param.put("password", objects[2]);
					param.put("count", "20");
					break;
			}
			method.put("parameters", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.setParams(method);

		return params;
	}

	@Override
	protected Lib_HttpResult<List<M>> parseStr(int id, String currentDownloadText, Lib_HttpResult<List<M>> lastData) throws Exception {
		JSONObject obj = new JSONObject(currentDownloadText);
		Lib_HttpResult<List<M>> result = new Lib_HttpResult<List<M>>();
		result.setSuccess("0".equals(obj.getString("result")));
		result.setErrorMessage(obj.getString("message"));
		if (result.isSuccess()) {
			APIList api = getApi(id);
			JSONObject data = obj.getJSONObject("data");
			// totalCount arrives as a string and is parsed to int. A non-numeric value throws
			// NumberFormatException.
			if (data.has("totalCount")) {
				result.setTotalCount(Integer.parseInt(data.getString("totalCount")));
			}
			JSONArray arr;
			switch (api) {
				case getHomeNewsList:
					data = obj.getJSONObject("data");
					arr = data.getJSONArray("list");
					List<News> homeNewsList = new ArrayList<News>();
					for (int i = 0; i < arr.length(); i++) {
						homeNewsList.add(new News(arr.getJSONObject(i)));
					}
					result.setData(homeNewsList);
					break;
				case getDistrictNewsList:
					data = obj.getJSONObject("data");
					arr = data.getJSONArray("list");
					List<News> districtNewsList = new ArrayList<News>();
					for (int i = 0; i < arr.length(); i++) {
						districtNewsList.add(new News(arr.getJSONObject(i)));
					}
					result.setData(districtNewsList);
					break;
				case getHeadlineNewsList:
					data = obj.getJSONObject("data");
					arr = data.getJSONArray("list");
					List<News> headlineNewsList = new ArrayList<News>();
					for (int i = 0; i < arr.length(); i++) {
						headlineNewsList.add(new News(arr.getJSONObject(i)));
					}
					result.setData(headlineNewsList);
					break;
				case getCategoryNewsList:
					data = obj.getJSONObject("data");
					arr = data.getJSONArray("list");
					List<News> categoryNewsList = new ArrayList<News>();
					for (int i = 0; i < arr.length(); i++) {
						categoryNewsList.add(new News(arr.getJSONObject(i)));
					}
					result.setData(categoryNewsList);
					break;
				case getOfficerList:
					// Groups officers two per row: indexes 0 and 1 form row 0, indexes 2 and 3
					// form row 1. Five officers give [0,1], [2,3], [4,null], so three rows.
					arr = data.getJSONArray("list");
					OfficerEntity[] entitys = null;
					ArrayList<OfficerEntity[]> officerList = new ArrayList<OfficerEntity[]>();
					if (arr != null) {
						for (int i = 0; i < arr.length(); i++) {
							if (i % 2 == 0) {
								entitys = new OfficerEntity[2];
								entitys[0] = new OfficerEntity(arr.getJSONObject(i));
								continue;
							}
							entitys[1] = new OfficerEntity(arr.getJSONObject(i));
							officerList.add(entitys);
						}
						// an odd count leaves a last row with only one officer
						if (arr.length() % 2 == 1) {
							officerList.add(entitys);
						}
					}
					// Replaces the item total with a row count, rounded up: 5 officers give
					// (5+1)/2 = 3. Here totalCount is read without a has() check, so a reply
					// lacking it throws.
					result.setTotalCount((Integer.parseInt(data.getString("totalCount")) + 1) / 2);
					result.setData(officerList);
					break;
				case getOfficerNewsList:
					arr = data.getJSONArray("list");
					ArrayList<News> officerNewsList = new ArrayList<News>();
					if (arr != null) {
						for (int i = 0; i < arr.length(); i++) {
							officerNewsList.add(new News(arr.getJSONObject(i)));
						}
					}
					result.setData(officerNewsList);
					if (data.has("totalCount")) {
						result.setTotalCount(Integer.parseInt(data.getString("totalCount")));
					}
					break;
				case getOfficerExperienceList:
					arr = data.getJSONArray("list");
					ArrayList<OfficerExperienceEntity> officerExperienceList = new ArrayList<OfficerExperienceEntity>();
					for (int i = 0; i < arr.length(); i++) {
						officerExperienceList.add(new OfficerExperienceEntity(arr.getJSONObject(i)));
					}
					result.setData(officerExperienceList);
					break;
				case getActivityList:
					arr = data.getJSONArray("list");
					ArrayList<EventEntity> activityList = new ArrayList<EventEntity>();
					for (int i = 0; i < arr.length(); i++) {
						// Entries for which the creator returns null are dropped, so the list can
						// be shorter than the JSON array while totalCount still reflects the
						// server's count.
						EventEntity entity = EventEntity.Creator.createFromJson(arr.getJSONObject(i));
						if(entity!=null) {
							activityList.add(entity);
						}
					}
					result.setData(activityList);
					break;
				case getSearchNewsList:
					arr = data.getJSONArray("list");
					ArrayList<News> searchNewsList = new ArrayList<News>();
					if (arr != null) {
						for (int i = 0; i < arr.length(); i++) {
							searchNewsList.add(new News(arr.getJSONObject(i)));
						}
					}
					result.setData(searchNewsList);
					break;
				case getUserCommentList:
					arr = data.getJSONArray("list");
					ArrayList<CommentEntity> userCommentList = new ArrayList<CommentEntity>();
					if (arr != null) {
						for (int i = 0; i < arr.length(); i++) {
							// As with events, comments that the creator returns as null are
							// skipped rather than added.
							CommentEntity entiy = CommentEntity.Creator.createFromJSON(arr.getJSONObject(i));
							if(entiy!=null) {
								userCommentList.add(entiy);
							}
						}
					}
					result.setData(userCommentList);
					break;
			}
		}

		return result;
	}

}
