package stubserver;

import com.alderel.data.protocol.AppProtocolTask;
import com.alderel.task.Task;

import java.io.File;

import rmkj.testing.LocalServer;

/**
 * 测试用: 每个 JVM 只启动一次替代服务器 (127.0.0.1 上任一空闲端口, 数据为 stubs/stubserver/data), JVM 结束时停止。
 * 每次调用都把系统属性 rmkj.server 指向它 (别的测试可能改过); 地址记在系统属性 stubserver.url 中,
 * 因为 Robolectric 的各个类加载器各有一份静态字段。
 */
public final class TestServer {
	private TestServer() {
	}

	/** 服务器地址, 如 http://127.0.0.1:PORT */
	public static synchronized String start() throws Exception {
		String url = System.getProperty("stubserver.url");
		if (url == null) {
			final StubServer server = StubServer.start(0, new File("stubs/stubserver/data"));
			url = "http://127.0.0.1:" + server.port();
			System.setProperty("stubserver.url", url);
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					server.stop();
				}
			});
		}
		System.setProperty("rmkj.server", url);
		return url;
	}

	/** 执行任务 (如 protocols/task 中的), 等到它在主线程报告结果: 成功时为 true */
	public static boolean run(AppProtocolTask<?> task) throws Exception {
		final Boolean[] outcome = new Boolean[1];
		task.addOnPostResultListener(new Task.onPostResultListener() {
			@Override
			public void onSuccess() {
				outcome[0] = true;
			}

			@Override
			public void onFailed() {
				outcome[0] = false;
			}
		});
		task.execute();
		LocalServer.waitFor(() -> outcome[0] != null);
		return outcome[0];
	}
}
