/*
 * Requests the full record of one news item by id and wraps the JSON object reply in a News model.
 */
package rmkj.app.dailyshanxi.protocols;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class NewsDetailProtocol extends BaseProtocol<News> {
  private String newsId;

  public void setNewsId(String mNewsId) {
    newsId = mNewsId;
  }

  /**
   * Returns null when the reply is missing, is not a JSON object, or News construction throws
   * JSONException, so callers must check for null.
   */
  @Override
  public News parseData(Object httpResponseData) {
    News result = null;
    if (httpResponseData != null && httpResponseData instanceof JSONObject) {
      JSONObject data = (JSONObject) httpResponseData;
      try {
        result = new News(data);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  @Override
  public String protocolMethod() {
    return "getNewsDetailInfo";
  }

  @Override
  public HashMap<String, Object> protocolParam() {
    HashMap<String, Object> result = new HashMap<String, Object>();
    // A null id is sent as an empty string, so the request always carries a newsId key.
    if (newsId == null) {
      result.put("newsId", "");
    } else {
      result.put("newsId", newsId);
    }
    return result;
  }
}
