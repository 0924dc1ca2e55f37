package rmkj.lib.weather;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.testing.LocalServer;
import stubserver.TestServer;

/** 用户中心的天气: 经 RMWeatherUtil 向替代服务器 (stubs/stubserver) 按城市查询。 */
@RunWith(RobolectricTestRunner.class)
public class WeatherStubServerTest {
	private volatile String temp;

	@Test
	public void cityWeatherComesFromTheServersData() throws Exception {
		TestServer.start();
		RMWeatherUtil util = new RMWeatherUtil();
		util.setApp("YOUR_WEATHER_APP_ID", "YOUR_WEATHER_APP_KEY");
		util.queryWeatherWithCityName("咸阳", new RMWeatherUtil.CompleteListener() {
			@Override
			public void onSuccess(RMWeatherInfo weather) {
				temp = weather.getTemp();
			}

			@Override
			public void onFail(String errorMsg) {
				temp = errorMsg;
			}
		});
		LocalServer.waitFor(() -> temp != null);
		assertEquals("25℃-14℃", temp);
	}
}
