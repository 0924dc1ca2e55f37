/*
 * Carries one comment as public fields, built from JSON by the nested Creator.
 */
package rmkj.app.dailyshanxi.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论实体
 */
public class CommentEntity {
    
    public String newsTitle;
    
    public String newsID;
    
    public String commentDatetime;
    
    public String commentID;
    
    public String commentContent;

    public static class Creator {
        /**
         * Returns null for a null object; otherwise fills every field except commentID from keys
         * of the same name and throws JSONException if any of them is missing.
         */
        public static CommentEntity createFromJSON(JSONObject json) throws JSONException {
            CommentEntity comment = null;
            if (null == json) {
                return comment;
            } else {
                comment = new CommentEntity();
                comment.newsTitle = json.getString("newsTitle");
                comment.newsID = json.getString("newsID");
                comment.newsTitle = json.getString("newsTitle");
                comment.commentDatetime = json.getString("commentDatetime");
                comment.commentContent = json.getString("commentContent");
                return comment;
            }
        }
    }

}
