/*
 * Feeds OfficerListProtocol and AppListProtocol the same three-entry reply and checks that each
 * one packs its entries into rows of two.
 */
package rmkj.app.dailyshanxi.protocols;

import static org.junit.Assert.assertEquals;

import com.rn.autolistview.api.ListData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.left.officer.OfficerEntity;

/** The officer and app lists put their entries two to a row. */
@RunWith(RobolectricTestRunner.class)
public class TwoPerRowProtocolsTest {
	@Test
	public void eachEntryIsInOneRowAndAnOddLastOneHasARowOfItsOwn() throws Exception {
		JSONArray entries = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			JSONObject entry = new JSONObject();
			// Every key gets its own name plus the entry number, so entry 2's id is "id2".
			for (String key : new String[] { "id", "head", "name", "sexy", "job", "birthday", "native", "joinGCDTime",
					"joinWorkTime", "degree" })
				entry.put(key, key + i);
			entries.put(entry);
		}
		JSONObject reply = new JSONObject().put("list", entries);
		for (ListData rows : new ListData[] { new OfficerListProtocol().parseData(reply), new AppListProtocol().parseData(reply) }) {
			// Three entries make two rows: entries 1 and 2 together, and entry 3 alone.
			assertEquals(2, rows.data.size());
			assertEquals("id2", ((OfficerEntity[]) rows.data.get(0))[1].id);
			assertEquals("id3", ((OfficerEntity[]) rows.data.get(1))[0].id);
		}
	}
}
