/*
 * Tests FileImgUtils' image cache. Three 10-byte files are saved under different keys, with
 * modification times set out of order. showFile must return them newest first, and getFolderSize
 * must add up their bytes.
 */
package rmkj.app.dailyshanxi.main.paper;

import static org.junit.Assert.assertEquals;


import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rmkj.app.dailyshanxi.main.paper.util.FileImgUtils;

@RunWith(RobolectricTestRunner.class)
public class FileImgUtilsTest {

	/** The readers delete the second half of showFile when the cache is full: that must be the older half. */
	@Test
	public void cacheListsNewestFirstAndCountsItsBytes() throws Exception {
		FileImgUtils utils = new FileImgUtils(RuntimeEnvironment.getApplication());
		String[] keys = { "old", "newest", "middle" };
		long[] times = { 1000000L, 3000000L, 2000000L };
		for (int i = 0; i < keys.length; i++) {
			FileImgUtils.savaBitmapInput(keys[i], new ByteArrayInputStream(new byte[10]));
			// The times are set after saving, so the order comes only from these values and not
			// from when the writes happened: newest (3000000), then middle, then old (1000000).
			new File(FileImgUtils.getStorageDirectory(), keys[i]).setLastModified(times[i]);
		}

		// Index 0 must be the file with the latest modification time.
		assertEquals(new File(FileImgUtils.getStorageDirectory(), "newest").getPath(), utils.showFile().get(0).getPath());
		assertEquals(new File(FileImgUtils.getStorageDirectory(), "old").getPath(), utils.showFile().get(2).getPath());
		// Three files of 10 bytes each give 30, which holds only while the storage directory has
		// nothing else in it.
		assertEquals(30, utils.getFolderSize(new File(FileImgUtils.getStorageDirectory())));
	}
}
