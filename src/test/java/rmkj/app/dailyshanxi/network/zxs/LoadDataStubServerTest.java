/*
 * Loads leader, channel and ad data through LoadData and LoadListData against the shared stub
 * server and checks the parsed entities. load attaches a listener that stores either the parsed
 * result or the error message in a one-slot array, starts the request with the given arguments and
 * polls until the slot is filled. Because both outcomes share the slot, an error message reaches
 * the final cast and fails there with a ClassCastException instead of returning a result.
 */
package rmkj.app.dailyshanxi.network.zxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rmkj.app.dailyshanxi.adv.AdvInfoEntity;
import rmkj.app.dailyshanxi.data.model.CategoryEntity;
import rmkj.app.dailyshanxi.data.model.OffecerArrayEntity;
import rmkj.app.dailyshanxi.left.officer.OfficerExperienceEntity;
import rmkj.testing.LocalServer;
import stubserver.TestServer;
import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpResult;
import zsx.lib.base.network.Lib_OnHttpLoadingListener;

/** LoadData / LoadListData 的请求 (领导、频道、广告), 对替代服务器 (stubs/stubserver) 及其数据。 */
@RunWith(RobolectricTestRunner.class)
public class LoadDataStubServerTest {
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/** 发出请求, 等到结果 */
	private static <T> Lib_HttpResult<T> load(Lib_BaseHttpRequestData<Lib_HttpResult<T>> loader, Object... args) throws Exception {
		// An array, so the anonymous listener can write to it while the local stays effectively
		// final.
		final Object[] result = new Object[1];
		loader._setOnLoadingListener(new Lib_OnHttpLoadingListener<Lib_HttpResult<T>>() {
			@Override
			public void onLoadStart(int id, Lib_BaseHttpRequestData.RequestData requestData) {
			}

			@Override
			public void onLoadError(int id, Lib_BaseHttpRequestData<Lib_HttpResult<T>> loadData,
					Lib_BaseHttpRequestData.RequestData requestData, boolean isAPIError, String message) {
				result[0] = message;
			}

			@Override
			public void onLoadComplete(int id, Lib_BaseHttpRequestData.RequestData requestData, Lib_HttpResult<T> data) {
				result[0] = data;
			}
		});
		loader._loadData(args);
		// A completion with null data or an error with a null message leaves the slot empty, so
		// the wait does not end on it.
		LocalServer.waitFor(() -> result[0] != null);
		return (Lib_HttpResult<T>) result[0];
	}

	@Test
	public void leadersComeAsProvinceAndCityListsWithTheirCareers() throws Exception {
		OffecerArrayEntity officers = load(new LoadData<OffecerArrayEntity>(LoadData.API.getOfficerList, RuntimeEnvironment.getApplication()))
				.getData();
		assertEquals(2, officers.list.size());
		assertEquals("赵明", officers.citylist.get(0).name);

		// The arguments are the first province leader's id and 0, and the list answer carries its
		// own total count.
		Lib_HttpResult<List<OfficerExperienceEntity>> career = load(new LoadListData<OfficerExperienceEntity>(
				LoadListData.APIList.getOfficerExperienceList, RuntimeEnvironment.getApplication()), officers.list.get(0).id, 0);
		assertEquals(2, career.getTotalCount());
		assertEquals("副省长", career.getData().get(0).job);
	}

	@Test
	public void channelTabsAndAdsAreServed() throws Exception {
		List<CategoryEntity> categories = load(new LoadData<List<CategoryEntity>>(LoadData.API.getNewsCategoryList,
				RuntimeEnvironment.getApplication())).getData();
		assertEquals(4, categories.size());
		assertTrue(categories.get(0).isShow);
		assertFalse(categories.get(3).isShow);

		AdvInfoEntity ads = load(new LoadData<AdvInfoEntity>(LoadData.API.getAdvInfo, RuntimeEnvironment.getApplication())).getData();
		assertTrue(ads.switchOn);
		// Ad picture addresses are built on the stub server's address, so only the ending is
		// compared.
		assertTrue(ads.loadingAdv.get(0).pic720_1280.endsWith("/files/cover.png"));
		assertEquals(1, ads.listAdv.size());
		assertEquals(1, ads.detailAdv.size());
	}
}
