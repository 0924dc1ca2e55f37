package rmkj.lib.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RMWeatherUtilTest {
	private LocalServer server;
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

	@Before
	public void setUp() throws Exception {
		server = new LocalServer((path, body) -> "{\"f\":{\"f1\":[{\"fd\":\"12\",\"fc\":\"3\"}]}}".getBytes("UTF-8"));
		System.setProperty("rmkj.server", server.url());
	}

	@After
	public void tearDown() {
		System.clearProperty("rmkj.server");
		server.stop();
	}

	@Test
	public void asksServiceByCityIdAndGivesTemperature() throws Exception {
		RMWeatherUtil util = new RMWeatherUtil();
		util.setApp("app1", "key1");
		util.queryWeatherWithCityName("西安", listener);
		LocalServer.waitFor(() -> weather != null || error != null);

		assertEquals("/weather?areaid=101110101&appid=app1&key=key1", server.lastPath);
		assertEquals("12℃-3℃", weather.getTemp());
	}

	@Test
	public void unknownCityOrBadAnswerFails() throws Exception {
		new RMWeatherUtil().queryWeatherWithCityName("北京", listener);
		LocalServer.waitFor(() -> error != null);
		assertNull(server.lastPath);

		error = null;
		server.answer = (path, body) -> "{}".getBytes("UTF-8");
		new RMWeatherUtil().queryWeatherWithCityName("咸阳", listener);
		LocalServer.waitFor(() -> error != null);
		assertNull(weather);
	}
}
