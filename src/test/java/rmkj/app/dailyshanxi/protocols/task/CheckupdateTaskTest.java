/*
 * Checks CheckupdateTask against the shared stub server: an older version number gets the newest
 * version's details, and the newest version number gets a failure with an up-to-date message.
 */
package rmkj.app.dailyshanxi.protocols.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rmkj.app.dailyshanxi.data.model.NewVersion;
import rmkj.testing.TaskOutcome;
import stubserver.TestServer;

/** An older version is offered the newest one; the newest version is told it is up to date. */
@RunWith(RobolectricTestRunner.class)
public class CheckupdateTaskTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Sets the version being checked and runs the task to "success" or "failed".
	 */
	private static String check(CheckupdateTask task, String version) throws Exception {
		task.setVersion(version);
		return TaskOutcome.of(task);
	}

	@Test
	public void newVersionIsReadFromTheAnswer() throws Exception {
		CheckupdateTask task = new CheckupdateTask();
		// 0.5 is older than the 1.0 the server offers, so the check succeeds with version details.
		assertEquals("success", check(task, "0.5"));
		NewVersion version = (NewVersion) task.getResult();
		assertEquals("1.0", version.getVersion());
		assertEquals("新增数字报离线阅读", version.getDescription());
		assertTrue(version.getDownloadUrl().endsWith("/files/dailyshanxi-1.0.apk"));

		// A fresh task is used for the second check.
		task = new CheckupdateTask();
		assertEquals("failed", check(task, "1.0"));
		assertEquals("已是最新版本", task.getMessage());
	}
}
