/*
 * Registers a listener that records success or failure, executes the task, and polls with
 * LocalServer.waitFor until a callback has fired. A task that never reports makes the poll time
 * out after 10 seconds.
 */
package rmkj.testing;

import com.alderel.task.AsyncTask;
import com.alderel.task.Task;

/** For tests: runs a task and waits until its listeners have been told the outcome. */
public class TaskOutcome {

	/** @return "success" or "failed" */
	public static String of(AsyncTask<Void, ?, ?> task) throws Exception {
		final String[] outcome = new String[1];
		task.addOnPostResultListener(new Task.onPostResultListener() {
			@Override
			public void onSuccess() {
				outcome[0] = "success";
			}

			@Override
			public void onFailed() {
				outcome[0] = "failed";
			}
		});
		task.execute();
		LocalServer.waitFor(() -> outcome[0] != null);
		return outcome[0];
	}
}
