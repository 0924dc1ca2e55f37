package stubserver;

import java.io.File;

/**
 * 测试用: 每个 JVM 只启动一次替代服务器 (127.0.0.1 上任一空闲端口, 数据为 stubs/stubserver/data),
 * 并把系统属性 rmkj.server 指向它; JVM 结束时停止。要在第一次用到 ProtocolConstant 之前调用。
 */
public final class TestServer {
	private TestServer() {
	}

	/** 服务器地址, 如 http://127.0.0.1:PORT */
	public static synchronized String start() throws Exception {
		String url = System.getProperty("rmkj.server");
		if (url == null) {
			final StubServer server = StubServer.start(0, new File("stubs/stubserver/data"));
			url = "http://127.0.0.1:" + server.port();
			System.setProperty("rmkj.server", url);
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					server.stop();
				}
			});
		}
		return url;
	}
}
