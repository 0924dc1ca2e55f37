/*
 * Loads one page of an officer's experience entries. setData supplies the officer id and paging
 * start, and protocolParam sends them with a fixed page size of 20. parseData turns the reply's
 * list array into OfficerExperienceEntity objects inside a ListData.
 */
package rmkj.app.dailyshanxi.protocols;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.left.officer.OfficerExperienceEntity;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class OfficerExperienceProtocol extends BaseProtocol<ListData> {
    private String officerId;
    private String start;
    private int count = 20;

    /**
     * Must run before protocolParam; otherwise start and officerId are put into the map as null.
     */
    public void setData(String officerId, String start) {
        this.start = start;
        this.officerId = officerId;
    }

    @Override
    public String protocolMethod() {
        return "getOfficerExperienceList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        // count is kept as an int but sent as its decimal string, "20".
        result.put("count", String.valueOf(count));
        result.put("start", start);
        result.put("officerId", officerId);
        return result;
    }

    @Override
    public ListData parseData(Object httpResponseData) {
        return parseFromList(httpResponseData);
    }

    public ListData parseFromList(Object httpResponseData) {
        if (httpResponseData == null)
            return null;
        ListData result = new ListData();

        if (httpResponseData instanceof JSONObject) {
            JSONObject data = (JSONObject) httpResponseData;
            try {
                // Unlike the other list parsers, a missing totalCount key throws JSONException
                // here, and the catch returns a ListData with neither total nor data set. A
                // non-numeric value is caught as NumberFormatException with the same outcome.
                result.total = Integer.parseInt(data.getString("totalCount"));
                JSONArray itemArray = data.getJSONArray("list");
                List<OfficerExperienceEntity> array = new ArrayList<OfficerExperienceEntity>();
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject item = itemArray.getJSONObject(i);
                    OfficerExperienceEntity newsItem = new OfficerExperienceEntity(item);
                    array.add(newsItem);
                }
                result.data = array;
                // When the server reports 0 but the list has entries, the entry count is used
                // instead; for example, a reported 0 with 3 entries gives total 3.
                if (result.total == 0 && result.data != null) {
                    result.total = result.data.size();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
