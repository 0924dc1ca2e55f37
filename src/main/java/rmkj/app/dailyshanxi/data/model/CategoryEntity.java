/*
 * Describes one news category, filled either field by field or from a server JSON object.
 */
package rmkj.app.dailyshanxi.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：分类实体
 */
public class CategoryEntity {
    public int _id;// 本地数据库标识

    public String serviceId;// 服务标识

    public String descripton; // 描述

    public long order; // 排序数字

    public boolean isFixed; // 是否是固定频道, 不能删除

    public boolean isShow; // 是否在列表中显示

    public String name; // 应用于手机的名字

    public String city_id;// 城市id

    public CategoryEntity() {
    }

    public CategoryEntity(JSONObject json) throws JSONException {
        descripton = json.getString("description");
        String showDefault = json.getString("isShowDefault");
        // True only for the exact string "0"; for example "1" or "" gives false.
        isShow = "0".equals(showDefault);
        // _id, order, isFixed and city_id keep their defaults when built from JSON.
        name = json.getString("name");
        serviceId = json.getString("id");
    }
}
