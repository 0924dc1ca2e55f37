/*
 * Holds an id, name and temperature string, with a nested creator that builds an instance from a
 * JSON object. The creator reads only the first element of the array under "f1" inside object "f",
 * and sets only the temperature, so id and name stay null. Any missing key, empty array or wrong
 * type raises JSONException, which is caught, and the creator returns null.
 */
package rmkj.lib.weather;

import org.json.JSONException;
import org.json.JSONObject;

public class RMWeatherInfo {

    private String id;
    private String name;
    private String temp;


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getTemp() {
        return temp;
    }


    public void setTemp(String temp) {
        this.temp = temp;
    }

    public static class RMWeatherInfoCreator {

        public static RMWeatherInfo createFromJONS(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            try {
                JSONObject infoObj = jsonObject.getJSONObject("f");
                RMWeatherInfo info = new RMWeatherInfo();
                if (infoObj == null) {
                    return null;
                }
                JSONObject todayWeatherObj = infoObj.getJSONArray("f1").getJSONObject(0);
                String fd = todayWeatherObj.getString("fd");
                String fc = todayWeatherObj.getString("fc");
                // With fd "20" and fc "12" the text becomes "20℃-12℃"; an empty fc leaves just
                // "20℃".
                if (fc.length() > 0) {
                    info.setTemp(String.format("%s℃-%s℃", fd, fc));
                } else {
                    info.setTemp(String.format("%s℃", fd));
                }
                return info;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
