/*
 * Builds an application listing from one JSON object, copying its string fields and flattening the
 * captures array into a list of picture strings. It is Serializable with a fixed serialVersionUID,
 * so instances can be written out and read back while the field layout stays compatible.
 */
package rmkj.app.dailyshanxi.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppEntity implements Serializable {
    private static final long serialVersionUID = 2604286304794456047L;
    
    public String packageID; // 应用包名
    
    public String icon; // 图标
    
    public String name; // 应用名
    
    public String description; // 应用描述
    
    public String information; // 作者
    
    public String category; // 标签
    
    public String version; // 版本
    
    public String adaptInfo; // 手机版本
    
    /**
     * Created up front so the constructor can append to it; stays empty when the captures array
     * has no items.
     */
    public List<String> captures = new ArrayList<String>(); // 截图
    
    public String downloadURL; // 下载URL
    
    /**
     * size, updateTime and isInstall are not set by the constructor and remain null or false until
     * assigned elsewhere.
     */
    public String size;
    
    public String updateTime;
    
    public boolean isInstall;
    
    /**
     * Every key read here is required; a missing one throws JSONException and no entity is
     * produced.
     */
    public AppEntity(JSONObject object) throws JSONException {
        packageID = object.getString("packageID");
        icon = object.getString("icon");
        name = object.getString("name");
        description = object.getString("description");
        information = object.getString("information");
        category = object.getString("category");
        version = object.getString("version");
        adaptInfo = object.getString("adaptInfo");
        // The local name shadows the field, which is why the loop adds through this.captures.
        JSONArray captures = object.getJSONArray("captures");
        for (int i = 0; i < captures.length(); i++) {
            JSONObject captureObj = captures.getJSONObject(i);
            this.captures.add(captureObj.getString("pic"));
        }
        downloadURL = object.getString("downloadURL");
    }
}
