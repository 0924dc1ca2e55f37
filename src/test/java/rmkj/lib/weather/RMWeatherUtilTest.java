package rmkj.lib.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.testing.LocalServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class RMWeatherUtilTest {
	private volatile RMWeatherInfo weather;
	private volatile String error;
	private final RMWeatherUtil.CompleteListener listener = new RMWeatherUtil.CompleteListener() {
		@Override
		public void onSuccess(RMWeatherInfo info) {
			weather = info;
		}

		@Override
		public void onFail(String errorMsg) {
			error = errorMsg;
		}
	};

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void asksServiceByCityIdAndGivesTemperature() throws Exception {
		RMWeatherUtil util = new RMWeatherUtil();
		util.setApp("YOUR_WEATHER_APP_ID", "YOUR_WEATHER_APP_KEY");
		util.queryWeatherWithCityName("西安", listener);
		LocalServer.waitFor(() -> weather != null || error != null);

		assertEquals("26℃-15℃", weather.getTemp());
	}

	@Test
	public void unknownCityFails() throws Exception {
		new RMWeatherUtil().queryWeatherWithCityName("北京", listener);
		LocalServer.waitFor(() -> error != null);
		assertNull(weather);
	}
}
