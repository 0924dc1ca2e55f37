/*
 * call parses each request body, hands the method name and its parameters (an empty object when
 * they are absent) to answer, and wraps the outcome. Success gives result "0" with data or a
 * message. A Refused reason gives "1", and unreadable JSON gives "2"; every reply echoes method.
 * answer builds lists with select, exact and slice, and page sorts a copy newest first and cuts
 * after a time-and-id cursor. The constructor loads the records once; comments, likes, users,
 * questions, feedbacks and discovers then change only in memory. now keeps lastTime rising by at
 * least a second, and weather and page build non-JSON text from the same data.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替代服务器的 JSON 接口 (见 {@link StubServer}): 按请求中的 method 分派。
 * 新闻、评论、用户、专题、问政等读自 data 目录的 JSON 文件, 之后的改动只在内存中。
 * 回答中的 "${server}" 由 StubServer 换成本服务器的地址。
 */
class StubApi {
	/** 拒绝请求: 回答 result "1" 和这条消息 */
	private static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	private final List<JSONObject> news, comments, users, topics, questions;
	private final List<JSONObject> feedbacks = new ArrayList<JSONObject>(), discovers = new ArrayList<JSONObject>();
	/** 其余的小数据: 分类、地区、领导、活动、应用、广告、版本、天气 */
	private final JSONObject lists;
	/** 评论 id → 点过赞的设备 */
	private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	private long lastTime;

	StubApi(File data) throws IOException, JSONException {
		news = load(new File(data, "news.json"));
		comments = load(new File(data, "comments.json"));
		users = load(new File(data, "users.json"));
		topics = load(new File(data, "topics.json"));
		questions = load(new File(data, "questions.json"));
		lists = new JSONObject(read(new File(data, "lists.json")));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static List<JSONObject> load(File file) throws IOException, JSONException {
		return objects(new JSONArray(read(file)));
	}

	private static List<JSONObject> objects(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	/** 处理一次 JSON 请求, 返回回答的文本 */
	String call(String body) throws JSONException {
		String method = "";
		JSONObject answer = new JSONObject();
		try {
			JSONObject request = new JSONObject(body);
			method = request.optString("method");
			JSONObject p = request.optJSONObject("parameters");
			Object data = answer(method, p != null ? p : new JSONObject());
			answer.put("result", "0").put("message", data instanceof String ? data : "成功").put("data",
					data instanceof String ? JSONObject.NULL : data);
		} catch (Refused e) {
			answer.put("result", "1").put("message", e.getMessage());
		} catch (JSONException e) {
			answer.put("result", "2").put("message", "请求格式错误");
		}
		return answer.put("method", method).toString();
	}

	/** 返回 data (JSON) 或成功时的消息 (String) */
	private Object answer(String method, JSONObject p) throws Refused, JSONException {
		switch (method) {
		case "getHomeNewsList":
			return newsPage(p, null, null, "startId");
		case "getHeadlineNewsList":
			return newsPage(p, "headline", "1", "startId");
		case "getCategoryNewsList":
			return newsPage(p, "categoryId", s(p, "categoryId"), "startId");
		case "updateNewsList":
		case "getMoreNewsList":
			return newsPage(p, "categoryId", s(p, "category"), "startNewsId");
		case "getDistrictNewsList":
			return newsPage(p, "districtId", s(p, "dictrictId"), "startId");
		case "getOfficerNewsList":
			return newsPage(p, "officerId", s(p, "officerId"), "startId");
		case "updateTopicNewsList":
			return newsPage(p, "topicId", s(p, "topicId"), "newsId");
		case "getSearchHeadlineNewsList":
			return featured("headline", "1", "headline");
		case "getSearchNewsList":
			return searchNews(p);
		case "getFeaturedNewsList":
		case "getHomeFeatureNewsList":
			return featured(null, null, "featured");
		case "getHeadlineFeatureNewsList":
			return featured("headline", "1", "featured");
		case "getCategoryFeatureNewsList":
			return featured("categoryId", s(p, "categoryId"), "featured");
		case "getDistrictFeatureNewsList":
			return featured("districtId", s(p, "dictrictId"), "featured");
		case "getNewsDetailInfo":
			return newsOut(find(news, "id", s(p, "newsId"), "新闻不存在"));
		case "updateNewsCommentList":
		case "getMoreNewsCommentList":
			return page(commentsOut(s(p, "newsId")), "newsUpdateTime", "commentId", s(p, "updateTime"), s(p, "commentId"), false, p, "items");
		case "commitNewsComment":
			return commitComment(p);
		case "supportNewsComment":
			return support(p);
		case "getUserCommentList":
			return userComments(p);
		case "updateTopicList":
			return page(topics, "topicUpdateTime", "topicId", s(p, "updateTime"), s(p, "topicId"), false, p, "items");
		case "updateQuesionsList":
		case "getMoreQuesionsList":
			return page(publicQuestions(s(p, "type"), null), "updateTime", "questionId", s(p, "updateTime"), s(p, "questionId"), false, p, "items");
		case "updateCategoryQuesionsList":
			// 带 questionId: 该问题之后(更早)的一页; 只带 updateTime: 比它更新的问题
			return page(publicQuestions("1", s(p, "category")), "updateTime", "questionId", s(p, "updateTime"), s(p, "questionId"),
					s(p, "questionId").isEmpty(), p, "items");
		case "getAccountQuesionsList":
			return accountQuestions(p);
		case "getQuestionCategoryList":
			return lists.getJSONArray("questionCategories");
		case "getQuestionDomainList":
			return lists.getJSONArray("questionDomains");
		case "addNewQuestion":
			return addQuestion(p);
		case "accountRegister":
			return register(p);
		case "accountLogin":
			return userOut(login(p));
		case "accountUpdateInfo":
			return updateInfo(p);
		case "accountFindPassword":
			return findPassword(p);
		case "getOfficerList":
			return officers(p);
		case "getOfficerExperienceList":
			List<JSONObject> experience = objects(find(objects(lists.getJSONArray("officers")), "id", s(p, "officerId"), "领导不存在")
					.optJSONArray("experience"));
			return list("list", slice(experience, p), experience.size());
		case "getActivityList":
			List<JSONObject> events = select(objects(lists.getJSONArray("events")), "type", s(p, "type"));
			return list("list", slice(events, p), events.size());
		case "getFeatureAppList":
			List<JSONObject> apps = objects(lists.getJSONArray("apps"));
			return list("list", slice(apps, p), apps.size());
		case "getNewsCategoryList":
			return lists.getJSONArray("categories");
		case "getDistrictList":
			List<JSONObject> districts = objects(lists.getJSONArray("districts"));
			return list("list", districts, districts.size());
		case "getAdvInfo":
			return lists.getJSONObject("adv");
		case "checkUpdate":
			return checkUpdate(s(p, "version"));
		case "feedback":
			feedbacks.add(new JSONObject().put("content", required(p, "content", "请输入反馈内容")).put("time", now()));
			return "感谢您的反馈";
		case "addDiscover":
			JSONObject user = login(p);
			discovers.add(new JSONObject().put("content", required(p, "content", "请输入爆料内容")).put("contactor", s(p, "contactor"))
					.put("contactPhone", s(p, "contactPhone")).put("picUrl", s(p, "picUrl")).put("account", user.getString("account"))
					.put("time", now()));
			return "爆料成功";
		default:
			throw new Refused("未知的方法: " + method);
		}
	}

	/** 参数的字符串值; 缺少、null 与 "null" 都当作空 */
	private static String s(JSONObject p, String key) {
		Object value = p.opt(key);
		return value == null || value == JSONObject.NULL || "null".equals(value) ? "" : String.valueOf(value).trim();
	}

	private static String required(JSONObject p, String key, String message) throws Refused {
		if (s(p, key).isEmpty())
			throw new Refused(message);
		return s(p, key);
	}

	private static int number(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	private static JSONObject find(List<JSONObject> list, String key, String value, String missing) throws Refused {
		for (JSONObject o : list)
			if (o.optString(key).equals(value))
				return o;
		throw new Refused(missing);
	}

	/** key 等于 value 的条目; value 为空、"0" 或 "-1" (未选择) 时为带有 key 的全部条目, key 为 null 时为全部 */
	private static List<JSONObject> select(List<JSONObject> list, String key, String value) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			boolean any = value == null || value.isEmpty() || value.equals("0") || value.equals("-1");
			if (key == null || (any ? o.has(key) : value.equals(o.optString(key))))
				result.add(o);
		}
		return result;
	}

	/** key 恰好等于 value 的条目 */
	private static List<JSONObject> exact(List<JSONObject> list, String key, String value) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : list)
			if (!value.isEmpty() && value.equals(o.optString(key)))
				result.add(o);
		return result;
	}

	private static JSONObject list(String key, List<JSONObject> items, int total) throws JSONException {
		return new JSONObject().put("totalCount", String.valueOf(total)).put(key, new JSONArray(items));
	}

	/** 按 start (条目偏移) 与 count 取一段; 未给出时从头取全部 */
	private static List<JSONObject> slice(List<JSONObject> all, JSONObject p) {
		int start = Math.min(Math.max(number(s(p, "start"), 0), 0), all.size());
		int count = number(s(p, "count"), all.size());
		return all.subList(start, Math.max(start, Math.min(all.size(), start + count)));
	}

	/**
	 * 游标分页: 条目按 (timeKey, idKey) 从新到旧排列; 游标为空时取第一页, 否则取游标之后(更早)的条目,
	 * newer 时取比游标更新的条目。只给出 id 时, 用该条目的时间。totalCount 是全部条目数。
	 */
	private static JSONObject page(List<JSONObject> items, String timeKey, String idKey, String time, String id,
			boolean newer, JSONObject p, String arrayKey) throws JSONException {
		List<JSONObject> all = newestFirst(items, timeKey, idKey);
		if (time.isEmpty() && !id.isEmpty()) {
			for (JSONObject o : all)
				if (o.optString(idKey).equals(id))
					time = o.optString(timeKey);
		}
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		int count = number(s(p, "count"), 20);
		for (JSONObject o : all) {
			int c = time.isEmpty() ? -1 : o.optString(timeKey).compareTo(time);
			if (c == 0 && !id.isEmpty())
				c = number(o.optString(idKey), 0) - number(id, 0);
			if ((time.isEmpty() || (newer ? c > 0 : c < 0)) && chosen.size() < count)
				chosen.add(o);
		}
		return list(arrayKey, chosen, all.size());
	}

	/** 按 (timeKey, idKey) 从新到旧排列 */
	private static List<JSONObject> newestFirst(List<JSONObject> items, final String timeKey, final String idKey) {
		List<JSONObject> all = new ArrayList<JSONObject>(items);
		Collections.sort(all, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byTime = b.optString(timeKey).compareTo(a.optString(timeKey));
				return byTime != 0 ? byTime : number(b.optString(idKey), 0) - number(a.optString(idKey), 0);
			}
		});
		return all;
	}

	/** 当前时间, 每次比上一次至少晚一秒, 使按时间的游标不会重复 */
	private String now() {
		lastTime = Math.max(System.currentTimeMillis() / 1000 * 1000, lastTime + 1000);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastTime));
	}

	private static int nextId(List<JSONObject> list, String key) {
		int max = 0;
		for (JSONObject o : list)
			max = Math.max(max, number(o.optString(key), 0));
		return max + 1;
	}

	// ---- 新闻 ----

	/** 回答中的新闻: 加上实时的评论数、内容时间与正文网页地址 */
	private JSONObject newsOut(JSONObject record) throws JSONException {
		JSONObject n = copy(record);
		JSONObject content = n.getJSONObject("contentData");
		String id = n.getString("id");
		int type = number(n.optString("contentType"), 0);
		if (type >= 1 && type <= 3) {
			content.put("commentCount", String.valueOf(exact(comments, "newsId", id).size()));
			content.put("updateTime", n.getString("updateTime"));
			content.put("url", "${server}/news/" + id + ".html");
			if (type != 2)
				content.put("noPicUrl", "${server}/news/" + id + ".html?nopic=1");
		}
		return n;
	}

	private List<JSONObject> newsOut() throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : news)
			out.add(newsOut(o));
		return out;
	}

	private JSONObject newsPage(JSONObject p, String key, String value, String idParam) throws JSONException {
		return page(select(newsOut(), key, value), "updateTime", "id", s(p, "updateTime"), s(p, idParam), false, p, "list");
	}

	/** 全部 key 为 value 且带有标记 flag ("featured" 推荐, "headline" 热点) 的新闻 */
	private JSONObject featured(String key, String value, String flag) throws JSONException {
		List<JSONObject> list = newestFirst(select(select(newsOut(), key, value), flag, "1"), "updateTime", "id");
		return list("list", list, list.size());
	}

	/** 标题或副标题含 keyword, 时间在 startTime 与 endTime 之间的新闻 */
	private JSONObject searchNews(JSONObject p) throws JSONException {
		String keyword = s(p, "keyword"), from = s(p, "startTime"), to = s(p, "endTime");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject n : newestFirst(newsOut(), "updateTime", "id")) {
			String text = n.getString("title") + n.getJSONObject("contentData").optString("subTitle");
			String time = n.getString("updateTime");
			if (text.contains(keyword) && (from.isEmpty() || time.compareTo(from) >= 0) && (to.isEmpty() || time.compareTo(to) <= 0))
				found.add(n);
		}
		return list("list", slice(found, p), found.size());
	}

	// ---- 评论 ----

	private List<JSONObject> commentsOut(String newsId) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : exact(comments, "newsId", newsId)) {
			JSONObject user = userOrNull(c.getString("account"));
			JSONObject comment = copy(c);
			comment.remove("account");
			out.add(comment.put("commentAccountName", user == null ? c.getString("account") : nickname(user))
					.put("commentAccountHead", user == null ? "" : user.optString("headImg")));
		}
		return out;
	}

	private String commitComment(JSONObject p) throws Refused, JSONException {
		JSONObject user = login(p);
		JSONObject n = find(news, "id", s(p, "newsId"), "新闻不存在");
		String text = required(p, "comment", "请输入评论内容");
		comments.add(new JSONObject().put("commentId", String.valueOf(nextId(comments, "commentId"))).put("newsId", n.getString("id"))
				.put("account", user.getString("account")).put("commentContent", text).put("newsUpdateTime", now())
				.put("supportCount", "0"));
		return "评论成功";
	}

	private String support(JSONObject p) throws Refused, JSONException {
		JSONObject comment = find(exact(comments, "newsId", s(p, "newsId")), "commentId", s(p, "commentId"), "评论不存在");
		String device = s(p, "deviceId");
		Set<String> devices = likes.get(comment.getString("commentId"));
		if (devices == null)
			likes.put(comment.getString("commentId"), devices = new HashSet<String>());
		if (!devices.add(device))
			throw new Refused("您已经赞过");
		comment.put("supportCount", String.valueOf(number(comment.optString("supportCount"), 0) + 1));
		return "点赞成功";
	}

	/** 用户自己的评论, 从新到旧 */
	private JSONObject userComments(JSONObject p) throws Refused, JSONException {
		String account = login(p).getString("account");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject c : newestFirst(comments, "newsUpdateTime", "commentId")) {
			if (c.getString("account").equals(account)) {
				JSONObject n = find(news, "id", c.getString("newsId"), "新闻不存在");
				mine.add(new JSONObject().put("commentID", c.getString("commentId")).put("newsID", n.getString("id"))
						.put("newsTitle", n.getString("title")).put("commentDatetime", c.getString("newsUpdateTime"))
						.put("commentContent", c.getString("commentContent")));
			}
		}
		return list("list", slice(mine, p), mine.size());
	}

	// ---- 用户 ----

	private JSONObject userOrNull(String account) {
		for (JSONObject u : users)
			if (u.optString("account").equals(account))
				return u;
		return null;
	}

	private static String nickname(JSONObject user) {
		return user.optString("nickName").isEmpty() ? user.optString("account") : user.optString("nickName");
	}

	/** 账号与密码相符的用户 */
	private JSONObject login(JSONObject p) throws Refused {
		JSONObject user = userOrNull(s(p, "account"));
		if (user == null || s(p, "account").isEmpty() || !user.optString("password").equals(s(p, "password")))
			throw new Refused("用户名或密码错误");
		return user;
	}

	/** 回答中的用户: 不含密码; registerType "1" 手机注册, "2" 邮箱注册; 注册所用的那一项不能再改 */
	private static JSONObject userOut(JSONObject user) throws JSONException {
		JSONObject out = copy(user);
		out.remove("password");
		boolean phone = "1".equals(user.optString("registerType"));
		return out.put("nickname", nickname(user)).put("nickName", nickname(user)).put("type", user.optString("registerType"))
				.put("canModifyEmail", phone).put("canModifyPhone", !phone);
	}

	private JSONObject register(JSONObject p) throws Refused, JSONException {
		String account = required(p, "account", "请输入手机号或邮箱");
		String password = required(p, "password", "请输入密码");
		boolean phone = !"2".equals(s(p, "type"));
		if (phone ? !account.matches("[0-9]{11}") : !account.matches("[^@\\s]+@[^@\\s]+"))
			throw new Refused(phone ? "手机号格式不正确" : "邮箱格式不正确");
		if (userOrNull(account) != null)
			throw new Refused("该账号已注册");
		JSONObject user = new JSONObject().put("uid", String.valueOf(nextId(users, "uid"))).put("account", account)
				.put("password", password).put("nickName", "").put("phoneNumber", phone ? account : "")
				.put("email", phone ? "" : account).put("headImg", "").put("registerType", phone ? "1" : "2");
		users.add(user);
		return userOut(user);
	}

	private JSONObject updateInfo(JSONObject p) throws Refused, JSONException {
		JSONObject user = login(p);
		boolean phone = "1".equals(user.optString("registerType"));
		if (!s(p, "phoneNumber").isEmpty() && phone || !s(p, "email").isEmpty() && !phone)
			throw new Refused(phone ? "手机号已绑定,无法修改" : "邮箱已绑定,无法修改");
		String[][] fields = { { "nickName", "nickName" }, { "phoneNumber", "phoneNumber" }, { "email", "email" },
				{ "headImg", "headImg" }, { "newPwd", "password" } };
		for (String[] field : fields)
			if (!s(p, field[0]).isEmpty())
				user.put(field[1], s(p, field[0]));
		return userOut(user);
	}

	private String findPassword(JSONObject p) throws Refused {
		JSONObject user = userOrNull(s(p, "account"));
		if (user == null)
			throw new Refused("用户不存在");
		if (!user.optString("phoneNumber").equals(s(p, "phoneNumber"))
				|| !s(p, "nickName").isEmpty() && !s(p, "nickName").equals(nickname(user)))
			throw new Refused("填写的信息与账号不符");
		return "找回密码的请求已提交";
	}

	// ---- 问政 ----

	private JSONObject questionOut(JSONObject q) throws JSONException {
		return copy(q).put("questionDetailURL", "${server}/question?id=" + q.getString("questionId"));
	}

	/** 审核通过的问题 (状态 2 未回复, 3 官方回复); type "2" 只要已回复的; category 为空时不限分类 */
	private List<JSONObject> publicQuestions(String type, String category) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject q : select(questions, "questionCategory", category)) {
			String status = q.getString("questionStatus");
			if (status.equals("3") || status.equals("2") && !"2".equals(type))
				list.add(questionOut(q));
		}
		return list;
	}

	/** 用户的提问, status: "0" 待审核, "1" 未通过, "2" 已通过 (未回复或已回复) */
	private JSONObject accountQuestions(JSONObject p) throws JSONException {
		String status = s(p, "status");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject q : newestFirst(exact(questions, "questionAccount", s(p, "account")), "updateTime", "questionId")) {
			String st = q.getString("questionStatus");
			if (st.equals(status) || status.equals("2") && st.equals("3"))
				list.add(questionOut(q));
		}
		return list("items", slice(list, p), list.size());
	}

	private String addQuestion(JSONObject p) throws Refused, JSONException {
		String account = required(p, "questionAccount", "请先登录");
		if (userOrNull(account) == null)
			throw new Refused("用户不存在");
		JSONObject q = new JSONObject().put("questionId", String.valueOf(nextId(questions, "questionId")))
				.put("questionTitle", required(p, "questionTitle", "请输入标题"))
				.put("questionContent", required(p, "questionContent", "请输入内容")).put("questionStatus", "0");
		for (String key : new String[] { "questionWhom", "questionWhomId", "questionDomain", "questionCategory",
				"questionAccountName", "questionAccountNumber", "questionPicUrl" })
			q.put(key, s(p, key));
		questions.add(q.put("questionAccount", account).put("updateTime", now()).put("reply", "").put("replyContent", "")
				.put("replyTime", "").put("questionAsker", s(p, "questionAccountName").isEmpty() ? account : s(p, "questionAccountName")));
		return "提问成功, 请等待审核";
	}

	// ---- 其他 ----

	/** 省级领导在 list, 市级 (city "1") 在 cityOfficerList; totalCount 是 list 的全部人数 */
	private JSONObject officers(JSONObject p) throws JSONException {
		List<JSONObject> province = new ArrayList<JSONObject>(), city = new ArrayList<JSONObject>();
		for (JSONObject o : objects(lists.getJSONArray("officers")))
			("1".equals(o.optString("city")) ? city : province).add(o);
		return list("list", slice(province, p), province.size()).put("cityOfficerList", new JSONArray(city));
	}

	/** 比 version 新的最新版本; 没有更新的版本时拒绝 */
	private JSONObject checkUpdate(String version) throws Refused, JSONException {
		JSONObject newest = null;
		for (JSONObject v : objects(lists.getJSONArray("versions")))
			if (compareVersions(v.getString("version"), newest == null ? version : newest.getString("version")) > 0)
				newest = v;
		if (newest == null)
			throw new Refused("已是最新版本");
		return copy(newest).put("downloadURL", newest.getString("downloadUrl"));
	}

	/** 按点分的数字比较版本号, 如 1.10 > 1.9 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", 0) - number(i < y.length ? y[i] : "0", 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	/** 天气服务的回答 {"f":{"f1":[{"fd","fc"}]}}, 数据中没有该地区时为 null */
	String weather(String areaId) throws JSONException {
		JSONArray day = lists.getJSONObject("weather").optJSONArray(areaId == null ? "" : areaId);
		if (day == null)
			return null;
		JSONObject today = new JSONObject().put("fd", day.getString(0)).put("fc", day.getString(1));
		return new JSONObject().put("f", new JSONObject().put("f1", new JSONArray().put(today))).toString();
	}

	/** 新闻 (/news/{id}.html)、问政 (/question?id=) 与活动 (/event?id=) 的网页; 没有时为 null */
	String page(String path, String id, boolean noPic, String base) throws JSONException {
		try {
			if (path.startsWith("/news/") && path.endsWith(".html")) {
				JSONObject n = newsOut(find(news, "id", path.substring(6, path.length() - 5), ""));
				JSONObject content = n.getJSONObject("contentData"), style = n.optJSONObject("styleData");
				StringBuilder body = new StringBuilder("<p>" + content.optString("origin") + " " + n.getString("updateTime") + "</p>");
				body.append("<p>").append(escape(content.optString("subTitle"))).append("</p>");
				JSONArray pics = content.optJSONArray("picArray");
				for (int i = 0; !noPic && pics != null && i < pics.length(); i++)
					body.append("<p><img class=\"zoomImg\" src=\"").append(pics.getJSONObject(i).getString("url")).append("\"/>")
							.append(escape(pics.getJSONObject(i).getString("content"))).append("</p>");
				if (!noPic && pics == null && style != null && style.has("pic"))
					body.append("<p><img class=\"zoomImg\" src=\"").append(style.getString("pic")).append("\"/></p>");
				return html(n.getString("title"), body.toString()).replace("${server}", base);
			} else if (path.equals("/question")) {
				JSONObject q = find(questions, "questionId", id, "");
				return html(q.getString("questionTitle"), "<p>" + escape(q.getString("questionContent")) + "</p><p>"
						+ escape(q.getString("reply") + " " + q.getString("replyContent")) + "</p>");
			} else if (path.equals("/event")) {
				JSONObject e = find(objects(lists.getJSONArray("events")), "id", id, "");
				return html(e.getString("title"), "<p>" + e.getString("startTime") + " - " + e.getString("endTime") + "</p>");
			}
		} catch (Refused e) {
			// 没有这一条
		}
		return null;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head><body><h3>"
				+ escape(title) + "</h3>" + body + "</body></html>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
