/*
 * Turns one news JSON object into a News whose content and layout parts are inner objects chosen
 * by two numeric codes. The constructor reads contentType to pick which contentData class parses
 * the "contentData" object. If "style" is present, it reads style to pick which styleData class
 * parses "styleData"; both results are kept as Object. Each getter then switches on contentType,
 * casts the stored object back to the class it expects, and returns null for types it does not
 * handle. The raw JSON text is kept for toJsonString, and getUri supplies image URLs to the list
 * view through UriContainer.
 */
package rmkj.app.dailyshanxi.data.model;

import com.rn.autolistview.api.UriContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.lib.log.LogUtil;

public class News implements Serializable, UriContainer {

	private static final long serialVersionUID = -420131887111755617L;

	private String id;
	private String title;
	private int    contentType;
	private String updateTime;
	/**
	 * Holds a contentDataA, B, C, D or E chosen by contentType, or null when the code matched no
	 * case; every getter's cast depends on that pairing.
	 */
	private Object contentData;
	private int    style;
	/**
	 * Holds a styleDataA to D chosen by style, or null when there was no "style" key or its value
	 * was outside 1 to 4.
	 */
	private Object styleData;
	/**
	 * Text of the whole source object, set only when the constructor received a non-null object.
	 */
	private String jsonString;

	/**
	 * A null object leaves every field at its default. Otherwise "id", "title", "contentType" and
	 * "contentData" are required, since getString and getJSONObject throw JSONException on a
	 * missing key; a non-numeric contentType throws NumberFormatException.
	 */
	public News(JSONObject newsObject) throws JSONException {

		if (newsObject != null) {
			this.id = newsObject.getString("id");
			this.title = newsObject.getString("title");
			this.contentType = Integer.parseInt(newsObject.getString("contentType"));
			// 解析ContentData数据
			JSONObject contentDataJSON = newsObject.getJSONObject("contentData");
			// A top-level updateTime takes priority; the content branches below fill it in only
			// when it is still null.
			if (newsObject.has("updateTime")) {
				this.updateTime = newsObject.getString("updateTime");
			}
			contentDataA cA = null;
			contentDataB cB = null;
			contentDataC cC = null;
			contentDataD cD = null;
			contentDataE cE = null;

			// Types 1 and 3 share contentDataA, 2 uses contentDataB, 4 uses contentDataE, 5 uses
			// contentDataC and 6 to 8 use contentDataD; any other value leaves contentData null.
			// Only types 1 to 4 supply a fallback update time, so for 5 to 8 it stays null unless
			// the top level had one.
			switch (this.contentType) {
			case TYPE_A_PHOTO_TEXT:
			case TYPE_C_PRODUCT:
				cA = new contentDataA(contentDataJSON);
				if (this.updateTime == null) {
					this.updateTime = cA.updateTime;
				}
				this.contentData = cA;
				break;
			case TYPE_B_PHOTO_ONLY:
				cB = new contentDataB(contentDataJSON);
				if (this.updateTime == null) {
					this.updateTime = cB.updateTime;
				}
				this.contentData = cB;
				break;
			case TYPE_D_TO:
				cE = new contentDataE(contentDataJSON);
				if (this.updateTime == null) {
					this.updateTime = cE.topicUpdateTime;
				}
				this.contentData = cE;
				break;
			case 5:
				cC = new contentDataC(contentDataJSON);
				this.contentData = cC;
				break;
			case 6:
			case 7:
			case 8:
				cD = new contentDataD(contentDataJSON);
				this.contentData = cD;
				break;
			}
			// 解析新闻样式信息
			if (newsObject.has("style")) {
				this.style = Integer.parseInt(newsObject.getString("style"));
				JSONObject styleDataJSON = newsObject.getJSONObject("styleData");
				styleDataA sA = null;
				styleDataB sB = null;
				styleDataC sC = null;
				styleDataD sD = null;
				switch (this.style) {
				case 1:
					sA = new styleDataA(styleDataJSON);
					this.styleData = sA;
					break;
				case 2:
					sB = new styleDataB(styleDataJSON);
					this.styleData = sB;
					break;
				case 3:
					sC = new styleDataC(styleDataJSON);
					this.styleData = sC;
					break;
				case 4:
					sD = new styleDataD(styleDataJSON);
					this.styleData = sD;
					break;
				}
			}
			// 保存原json
			this.jsonString = newsObject.toString();
		}
	}

	public String getNewsId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsTitle() {
		return title;
	}

	/**
	 * 获取无图url
	 * 
	 * @return
	 */
	public String getNopicUrl() {
		// Only type 1 carries a no-picture URL; types 2 to 4 just log in debug builds, and every
		// type other than 1 returns null.
		String url = null;
		switch (contentType) {
		case TYPE_A_PHOTO_TEXT:
			contentDataA ctA = (contentDataA) contentData;
			url = ctA.noPicUrl;
			break;
		case TYPE_B_PHOTO_ONLY:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		case TYPE_C_PRODUCT:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		case TYPE_D_TO:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		}
		return url;
	}

	/**
	 * 评论数加1
	 */
	public void addNewsCommentCount() {
		// The count is stored as a decimal string, so it is parsed, incremented and written back,
		// e.g. "7" becomes "8"; a null or non-numeric count throws NumberFormatException. Only
		// types 1 and 2 are changed.
		switch (contentType) {
		case TYPE_A_PHOTO_TEXT:
			contentDataA ctA = (contentDataA) contentData;
			int countA = Integer.parseInt(ctA.commentCount);
			ctA.commentCount = (countA + 1) + "";
			break;
		case TYPE_B_PHOTO_ONLY:
			contentDataB ctB = (contentDataB) contentData;
			int countB = Integer.parseInt(ctB.commentCount);
			ctB.commentCount = (countB + 1) + "";
			break;
		case TYPE_C_PRODUCT:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		case TYPE_D_TO:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		}
	}

	/**
	 * 获取新闻图片列表
	 * 
	 * @return
	 */
	public List<NewsPic> getNewsPics() {
		// Only type 2 has a picture list. It returns the list object held by its contentDataB, so
		// changes to the list show up in this News; all other types give null.
		switch (contentType) {
		case TYPE_A_PHOTO_TEXT:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		case TYPE_B_PHOTO_ONLY:
			contentDataB ctB = (contentDataB) contentData;
			return ctB.list;
		case TYPE_C_PRODUCT:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		case TYPE_D_TO:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		}
		return null;
	}

	/**
	 * 获取新闻类别
	 * 
	 * @return
	 */
	public String getNewsCategoryName() {
		// Types 1 and 2 carry a category; other types return null.
		String category = null;
		switch (contentType) {
		case TYPE_A_PHOTO_TEXT:
			contentDataA ctA = (contentDataA) contentData;
			category = ctA.category;
			break;
		case TYPE_B_PHOTO_ONLY:
			contentDataB ctB = (contentDataB) contentData;
			category = ctB.category;
			break;
		case TYPE_C_PRODUCT:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		case TYPE_D_TO:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		}
		return category;
	}

	/**
	 * 获取新闻评论数
	 * 
	 * @return
	 */
	public String getNewsCommentsCount() {
		// Returns the stored string rather than a number, and null for types other than 1 and 2.
		String commentCount = null;
		switch (contentType) {
		case TYPE_A_PHOTO_TEXT:
			contentDataA ctA = (contentDataA) contentData;
			commentCount = ctA.commentCount;
			break;
		case TYPE_B_PHOTO_ONLY:
			contentDataB ctB = (contentDataB) contentData;
			commentCount = ctB.commentCount;
			break;
		case TYPE_C_PRODUCT:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		}
		return commentCount;
	}

	/**
	 * 获取文章链接
	 * 
	 * @return
	 */
	public String getNewsContent() {
		// Returns the body link for types 1 and 2; type 2 also logs in debug builds.
		String contentUrl = null;
		switch (contentType) {
		case TYPE_A_PHOTO_TEXT:
			contentDataA ctA = (contentDataA) contentData;
			contentUrl = ctA.url;
			break;
		case TYPE_B_PHOTO_ONLY:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			contentDataB ctB = (contentDataB) contentData;
			contentUrl = ctB.url;
			break;
		case TYPE_C_PRODUCT:
			if (LogUtil.DEBUG) LogUtil.e(this, "==================");
			break;
		}
		return contentUrl;
	}

	/**
	 * 获取封面图片链接
	 * 
	 * @return
	 */
	public String getFeatureCover() {
		// The style class is picked by contentType, not by style: type 1 expects a styleDataA,
		// type 2 a styleDataB and type 3 a styleDataC. Any other pairing throws
		// ClassCastException, and absent style data throws NullPointerException. For type 2 the
		// first of its three pictures is used.
		String contentUrl = null;
		switch (contentType) {
		case TYPE_A_PHOTO_TEXT:
			styleDataA ctA = (styleDataA) styleData;
			contentUrl = ctA.pic;
			break;
		case TYPE_B_PHOTO_ONLY:
			styleDataB ctB = (styleDataB) styleData;
			contentUrl = ctB.pic1;
			break;
		case TYPE_C_PRODUCT:
			styleDataC ctC = (styleDataC) styleData;
			contentUrl = ctC.pic;
			break;
		}
		return contentUrl;
	}

	/**
	 * 获取单张封面图的链接地址
	 * 
	 * @return
	 */
	public String getSingleCoverUrl() {
		// NewsFeatureEntity overrides getFeatureCover but not this method, so this one always
		// keeps the style-based URL.
		String contentUrl = null;
		switch (contentType) {
		case TYPE_A_PHOTO_TEXT:
			styleDataA ctA = (styleDataA) styleData;
			contentUrl = ctA.pic;
			break;
		case TYPE_B_PHOTO_ONLY:
			styleDataB ctB = (styleDataB) styleData;
			contentUrl = ctB.pic1;
			break;
		case TYPE_C_PRODUCT:
			styleDataC ctC = (styleDataC) styleData;
			contentUrl = ctC.pic;
			break;
		}
		return contentUrl;
	}

	/**
	 * 获取新闻内容类型
	 * 
	 * @return
	 */
	public int getNewsType() {
		return this.contentType;
	}

	// 类型
	public static final int TYPE_A_PHOTO_TEXT = 1;
	public static final int TYPE_B_PHOTO_ONLY = 2;
	public static final int TYPE_C_PRODUCT    = 3;
	public static final int TYPE_D_TO         = 4;

	/**
	 * 新闻类型:A类-图+文
	 */
	public static final int NewsTypeNormal    = 1;

	/**
	 * 新闻类型:B类-图多的类型
	 */
	public static final int NewsTypeMutiPic   = 2;

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the contentType
	 */
	public int getContentType() {
		return contentType;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(int contentType) {
		// Changes only the code; contentData is not reparsed, so getters will cast the existing
		// object to the class that the new code implies.
		this.contentType = contentType;
	}

	public String getNewsSubTitle() {
		return title;
	}

	public Object getContentData() {
		return contentData;
	}

	public void setContentData(Object contentData) {
		this.contentData = contentData;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public Object getStyleData() {
		return styleData;
	}

	public void setStyleData(Object styleData) {
		this.styleData = styleData;
	}

	/**
	 * 获取发布时间
	 * 
	 * @return
	 */
	public String getNewsUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String toJsonString() {
		return jsonString;
	}

	/**
	 * Content for types 1 and 3, with all seven keys required. As a non-static inner class, each
	 * instance keeps its enclosing News and is serialized together with it.
	 */
	public class contentDataA implements Serializable {

		private static final long serialVersionUID = -1125247413257480958L;

		public String             subTitle;      // 副标题
		public String             commentCount;  // 评论数
		public String             origin;        // 来源新闻媒体
		public String             category;      // 类别
		public String             updateTime;    // 更新时间
		public String             url;           // 正文链接
		public String             noPicUrl;     // 无图链接

		public contentDataA(JSONObject object) throws JSONException {

			this.subTitle = object.getString("subTitle");
			this.commentCount = object.getString("commentCount");
			this.origin = object.getString("origin");
			this.category = object.getString("category");
			this.updateTime = object.getString("updateTime");
			this.url = object.getString("url");
			this.noPicUrl = object.getString("noPicUrl");
		}
	};

	/**
	 * Content for type 2; the five string keys and "picArray" are required, and an empty array
	 * leaves list empty.
	 */
	public class contentDataB implements Serializable {

		private static final long serialVersionUID = -6319922696201575623L;

		public String             commentCount;      // 评论数
		public String             origin;            // 来源新闻媒体
		public String             category;          // 类别
		public String             updateTime;        // 更新时间
		public String             url;               // 正文链接
		/**
		 * Created at declaration so it exists before the constructor's loop fills it in array
		 * order.
		 */
		public List<NewsPic>      list             = new ArrayList<NewsPic>();  // 图片

		public contentDataB(JSONObject object) throws JSONException {

			this.commentCount = object.getString("commentCount");
			this.origin = object.getString("origin");
			this.category = object.getString("category");
			this.updateTime = object.getString("updateTime");
			this.url = object.getString("url");
			// 解析图片数组
			JSONArray jsonArr = object.getJSONArray("picArray");
			for (int i = 0; i < jsonArr.length(); i++) {
				NewsPic pic = new NewsPic(jsonArr.getJSONObject(i));
				list.add(pic);
			}
		}
	};

	/**
	 * One picture of a type 2 item; both "url" and "content" are required.
	 */
	public class NewsPic implements Serializable {

		private static final long serialVersionUID = 4651119666549256593L;

		public String             url;
		public String             content;

		public NewsPic(JSONObject object) throws JSONException {

			this.url = object.getString("url");
			this.content = object.getString("content");
		}
	};

	/**
	 * Content for type 5, holding a single picture URL.
	 */
	public class contentDataC implements Serializable {

		private static final long serialVersionUID = 1509103342973899647L;

		public String             pic;

		public contentDataC(JSONObject object) throws JSONException {

			this.pic = object.getString("pic");
		}
	};

	/**
	 * Content for types 6 to 8.
	 */
	public class contentDataD implements Serializable {

		private static final long serialVersionUID = 1509103342973899632L;

		public String             description;
		public String             url;
		public String             noPicUrl;

		public contentDataD(JSONObject object) throws JSONException {

			this.description = object.getString("description");
			this.url = object.getString("url");
			this.noPicUrl = object.getString("noPicUrl");
		}
	};

	/**
	 * Content for type 4; topicUpdateTime is read from the "updateTime" key, whereas Topic's own
	 * constructor reads "topicUpdateTime".
	 */
	public class contentDataE implements Serializable {

		private static final long serialVersionUID = 1509103342533899647L;

		public String             topicId;      // 专题ID
		public String             topicTitle;     // 专题标题
		public String             topicCoverUrl;  // 专题封面
		public String             topicUpdateTime;      // 专题发布时间

		public contentDataE(JSONObject object) throws JSONException {
			this.topicId = object.getString("topicId");
			this.topicTitle = object.getString("topicTitle");
			this.topicCoverUrl = object.getString("topicCoverUrl");
			this.topicUpdateTime = object.getString("updateTime");
		}
	};

	/**
	 * Style 1 layout: one picture with a subtitle.
	 */
	public class styleDataA implements Serializable {

		private static final long serialVersionUID = -5948142895992782893L;

		public String             subTitle; // 副标题
		public String             pic;

		public styleDataA(JSONObject object) throws JSONException {
			this.subTitle = object.getString("subTitle");
			this.pic = object.getString("pic");
		}
	};

	/**
	 * Style 2 layout with three required picture URLs, which getUri serves by index.
	 */
	public class styleDataB implements Serializable {

		private static final long serialVersionUID = 4961726276579103397L;

		public String             pic1;
		public String             pic2;
		public String             pic3;

		public styleDataB(JSONObject object) throws JSONException {
			this.pic1 = object.getString("pic1");
			this.pic2 = object.getString("pic2");
			this.pic3 = object.getString("pic3");
		}
	};

	public class styleDataC implements Serializable {

		private static final long serialVersionUID = -7508032853157460834L;

		public String             subTitle;
		public String             pic;

		public styleDataC(JSONObject object) throws JSONException {
			this.subTitle = object.getString("subTitle");
			this.pic = object.getString("pic");
		}
	};

	/**
	 * Reads nothing; it only records that style 4 was parsed.
	 */
	public class styleDataD implements Serializable {

		private static final long serialVersionUID = -7508032853151234834L;

		public styleDataD(JSONObject object) throws JSONException {
		}
	};

	@Override
	public String getUri(int index) {

		// The index matters only for type 2: 0 gives pic1, 1 gives pic2, and any other value, such
		// as 2, 7 or -1, gives pic3. Type 4 takes the topic cover from contentData rather than
		// from style data, and unknown types return null.
		String contentUrl = null;
		switch (contentType) {
		case TYPE_A_PHOTO_TEXT:
			styleDataA ctA = (styleDataA) styleData;
			contentUrl = ctA.pic;
			break;
		case TYPE_B_PHOTO_ONLY:
			styleDataB ctB = (styleDataB) styleData;
			if (index == 0) {
				contentUrl = ctB.pic1;
			} else if (index == 1) {
				contentUrl = ctB.pic2;
			} else {
				contentUrl = ctB.pic3;
			}
			
			break;
		case TYPE_C_PRODUCT:
			styleDataC ctC = (styleDataC) styleData;
			contentUrl = ctC.pic;
			break;
		case TYPE_D_TO:
			contentDataE tp = (contentDataE) contentData;
			contentUrl = tp.topicCoverUrl;
			break;

		}
		return contentUrl;
	}
}
