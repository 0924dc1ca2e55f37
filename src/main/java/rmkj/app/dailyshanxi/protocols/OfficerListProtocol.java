/*
 * Sends the "getOfficerList" request with a start offset and a page size of 20, then turns the
 * JSON reply into a ListData whose rows each hold two officers. setData supplies the offset and
 * should be called before protocolParam.
 */
package rmkj.app.dailyshanxi.protocols;

import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.left.officer.OfficerEntity;
import rmkj.app.dailyshanxi.protocols.base.BaseProtocol;

public class OfficerListProtocol extends BaseProtocol<ListData> {
    private String start;
    /**
     * The page size is sent as the string "20", not as a number.
     */
    private String count = "20";

    public void setData(String start) {
        this.start = start;
    }

    @Override
    public String protocolMethod() {
        return "getOfficerList";
    }

    @Override
    public HashMap<String, Object> protocolParam() {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("count", count);
        result.put("start", start);
        return result;
    }

    @Override
    public ListData parseData(Object httpResponseData) {
        if (httpResponseData == null)
            return null;
        ListData result = new ListData();
        if (httpResponseData instanceof JSONObject) {
            JSONObject data = (JSONObject) httpResponseData;
            try {
                if (data.has("totalCount")) {
                    // This local shadows the page-size field.
                    String count = data.getString("totalCount");
                    // An empty totalCount is not parsed, so total keeps its initial value and may
                    // be filled in by the fallback below.
                    if (count.length() > 0)
                        result.total = Integer.parseInt(count);
                } else {
                    result.total = 0;
                }
                if (data.has("list")) {
                    JSONArray itemArray = data.getJSONArray("list");
                    if (itemArray != null) {
                        List<OfficerEntity[]> array = new ArrayList<OfficerEntity[]>();
                        OfficerEntity[] subs = null;
                        for (int i = 0; i < itemArray.length(); i += 1) {
                            // Even indexes start a new two-slot row and odd ones fill its second
                            // slot, so five items give rows [0,1], [2,3] and [4,null].
                            if (i % 2 == 0) {
                                subs = new OfficerEntity[2];
                                OfficerEntity item1 = new OfficerEntity(itemArray.getJSONObject(i));
                                subs[0] = item1;
                                array.add(subs);
                            } else {
                                OfficerEntity item2 = new OfficerEntity(itemArray.getJSONObject(i));
                                subs[1] = item2;
                            }
                        }
                        result.data = array;
                    }
                } else {
                    result.data = null;
                }

                // When no total was given, the row count is used, which counts pairs, not
                // officers: five items give a total of 3.
                if (result.total == 0 && result.data != null) {
                    result.total = result.data.size();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
