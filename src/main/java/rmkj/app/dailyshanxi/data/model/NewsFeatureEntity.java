/*
 * Extends News with an optional cover URL that takes priority in getFeatureCover, falling back to
 * an image taken from the parsed content.
 */
package rmkj.app.dailyshanxi.data.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeatureEntity extends News implements Serializable {

	private static final long serialVersionUID = -2416037182077996822L;

	public String cover;

	public NewsFeatureEntity(JSONObject newsObject) throws JSONException {
		super(newsObject);

		// A missing "cover" leaves the field null, so the fallback below applies.
		if (newsObject.has("cover")) {
			this.cover = newsObject.getString("cover");
		}

	}

	/**
	 * 获取新闻Feature封面图URL
	 * 
	 * @return
	 */
	@Override
	public String getFeatureCover() {
		// Switches on style, and each branch casts contentData, so the content object must be of
		// the class named in that branch. Style 2 with no pictures, or any other style, returns
		// null.
		if (this.cover != null) {
			return this.cover;
		}
		switch (this.getStyle()) {
		case News.TYPE_A_PHOTO_TEXT:
			News.contentDataA ctA = (News.contentDataA) this.getContentData();
			return ctA.noPicUrl;
		case News.TYPE_B_PHOTO_ONLY:
			News.contentDataB ctB = (News.contentDataB) this.getContentData();
			if (!ctB.list.isEmpty()) {
				return ctB.list.get(0).url;
			}
			break;
		case News.TYPE_C_PRODUCT:
			News.contentDataC ctC = (News.contentDataC) this.getContentData();
			return ctC.pic;
		}
		return this.cover;
	}
}
