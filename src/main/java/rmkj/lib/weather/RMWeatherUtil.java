/*
 * Looks up the city id, fetches that city's weather over HTTP on a new thread, parses the JSON
 * into RMWeatherInfo and posts success or a message to the main thread. setApp should come first,
 * because its values go into every query. Each query starts its own thread, and nothing is cached.
 */
package rmkj.lib.weather;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import com.alderel.utils.FileUtils;

/**
 * 按城市名查询天气: GET {服务器}/weather?areaid={城市 id}&appid=&key=, 服务器默认 http://weather.example,
 * 设置了系统属性 rmkj.server 时用它。结果在主线程交给 CompleteListener。
 */
public class RMWeatherUtil {

	public interface CompleteListener {
		void onSuccess(RMWeatherInfo weather);

		void onFail(String errorMsg);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private String appId;
	private String appKey;

	public void setApp(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/**
	 * 只认识 RMWeatherCityData 中的城市, 其他城市直接失败。
	 */
	public void queryWeatherWithCityName(final String cityName, final CompleteListener listener) {
		// An unknown city fails without a network call, but the failure is still posted, so the
		// listener is never called from inside this method.
		final String id = RMWeatherCityData.idForName(cityName);
		if (id == null) {
			deliver(listener, null, "没有这个城市的天气: " + cityName);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// The rmkj.server system property overrides the server base. appId and appKey
					// are URL-encoded; the id is inserted as is.
					String url = System.getProperty("rmkj.server", "http://weather.example") + "/weather?areaid=" + id
							+ "&appid=" + URLEncoder.encode(String.valueOf(appId), "UTF-8") + "&key="
							+ URLEncoder.encode(String.valueOf(appKey), "UTF-8");
					RMWeatherInfo info = RMWeatherInfo.RMWeatherInfoCreator.createFromJONS(new JSONObject(get(url)));
					// A null parse result is reported separately from thrown network, HTTP status
					// and JSON errors.
					if (info == null) {
						deliver(listener, null, "天气数据解析失败");
						return;
					}
					info.setId(id);
					info.setName(cityName);
					deliver(listener, info, null);
				} catch (Exception e) {
					deliver(listener, null, "天气查询失败: " + e.getMessage());
				}
			}
		}.start();
	}

	private void deliver(final CompleteListener listener, final RMWeatherInfo info, final String error) {
		main.post(new Runnable() {
			public void run() {
				if (info != null)
					listener.onSuccess(info);
				else
					listener.onFail(error);
			}
		});
	}

	/**
	 * Any status other than 200 throws, so only a successful body is read; the connection is
	 * disconnected on every path.
	 */
	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("Http status Code:" + conn.getResponseCode());
			return FileUtils.readString(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
