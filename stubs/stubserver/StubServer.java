package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 替代服务器 (stand-in, 仅供本机测试与试用): 代替应用所连的、此处无法获得的服务器:
 * <ul>
 * <li>JSON 接口 POST /index.php?g=api&m=v2 ({"client","method","parameters"} → {"method","result","message","data"}), 见 {@link StubApi};</li>
 * <li>图片上传 POST /index.php?g=api&m=upload (multipart, 回答 data.url), 上传的文件在 /uploads/ 下返回;</li>
 * <li>天气服务 GET /weather?areaid=..&appid=..&key=.. (回答 {"f":{"f1":[{"fd","fc"}]}});</li>
 * <li>数字报的 XML、图片与离线 zip 接口 /do/... (不论请求的是哪个主机), 见 {@link StubPaper};</li>
 * <li>数据中的图片 /files/..., 以及新闻、问政、活动的网页 /news/{id}.html, /question?id=, /event?id=.</li>
 * </ul>
 * 数据来自 data 目录中的文件 (默认 stubs/stubserver/data, 相对于项目根目录); 新注册的用户、评论、提问等只保存在内存中。
 * 只监听 127.0.0.1。应用通过系统属性 rmkj.server (如 http://127.0.0.1:8080) 连到这里。
 * 手动启动 (在项目根目录, 默认端口 8080): mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer
 * -Dexec.classpathScope=compile [-Dexec.args="端口 数据目录"]; 再以 -Drmkj.server=http://127.0.0.1:端口 启动应用。
 */
public class StubServer implements HttpHandler {
	private final HttpServer http;
	private final File data;
	private final File uploads;
	private final StubApi api;
	private final StubPaper paper;
	private int uploadCount;

	private StubServer(int port, File data) throws Exception {
		this.data = data;
		uploads = Files.createTempDirectory("stubserver-uploads").toFile();
		api = new StubApi(data);
		paper = new StubPaper(new File(data, "paper"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
	}

	/** 在 127.0.0.1 的端口 port (0 为任一空闲端口) 上启动, 数据取自目录 data */
	public static StubServer start(int port, File data) throws Exception {
		StubServer server = new StubServer(port, data);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/stubserver/data");
		StubServer server = start(port, data);
		System.out.println("stub server: -Drmkj.server=http://127.0.0.1:" + server.port());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
			if (path.equals("/index.php") && "upload".equals(q.get("m"))) {
				send(ex, 200, "application/json;charset=UTF-8", upload(ex, base));
			} else if (path.equals("/index.php")) {
				String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
				send(ex, 200, "application/json;charset=UTF-8", api.call(body).replace("${server}", base));
			} else if (path.equals("/weather")) {
				String weather = api.weather(q.get("areaid"));
				send(ex, weather == null ? 404 : 200, "application/json;charset=UTF-8", weather == null ? "{}" : weather);
			} else if (path.startsWith("/do/")) {
				Object answer = paper.answer(path, q);
				if (answer == null) {
					send(ex, 404, "text/plain", "not found");
				} else if (answer instanceof String) {
					send(ex, 200, "application/xml;charset=UTF-8", (String) answer);
				} else {
					send(ex, 200, contentType(path + q.get("filename")), (byte[]) answer);
				}
			} else if (path.startsWith("/files/") || path.startsWith("/uploads/")) {
				File file = file(path.startsWith("/files/") ? new File(data, "files") : uploads, path.substring(path.indexOf('/', 1) + 1));
				if (file == null)
					send(ex, 404, "text/plain", "not found");
				else
					send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
			} else {
				String page = api.page(path, q.get("id"), q.containsKey("nopic"), base);
				send(ex, page == null ? 404 : 200, "text/html;charset=UTF-8", page == null ? "not found" : page);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** 保存 multipart 请求中的第一个文件, 回答它在本服务器上的地址 */
	private String upload(HttpExchange ex, String base) throws Exception {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
		JSONObject answer = new JSONObject().put("method", "upload");
		int b = type.indexOf("boundary=");
		String boundary = "--" + (b < 0 ? "" : type.substring(b + 9).replace("\"", "").split(";")[0].trim());
		for (int start = body.indexOf(boundary); b >= 0 && start >= 0; start = body.indexOf(boundary, start + 1)) {
			int head = start + boundary.length() + 2, content = body.indexOf("\r\n\r\n", head);
			int end = body.indexOf("\r\n" + boundary, head);
			if (content < 0 || end < 0 || content > end)
				break;
			String headers = body.substring(head, content);
			int name = headers.indexOf("filename=\"");
			if (name < 0)
				continue;
			String filename = headers.substring(name + 10, headers.indexOf('"', name + 10));
			String ext = filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
			String saved = "u" + (++uploadCount) + ext.toLowerCase();
			Files.write(new File(uploads, saved).toPath(), body.substring(content + 4, end).getBytes(StandardCharsets.ISO_8859_1));
			return answer.put("result", "0").put("message", "上传成功")
					.put("data", new JSONObject().put("url", base + "/uploads/" + saved)).toString();
		}
		return answer.put("result", "1").put("message", "没有上传的文件").toString();
	}

	/** 目录 dir 中名为 name 的文件; 名称带路径或文件不存在时为 null */
	static File file(File dir, String name) {
		File file = new File(dir, String.valueOf(name));
		return name == null || name.contains("/") || name.contains("\\") || name.contains("..") || !file.isFile() ? null : file;
	}

	static String contentType(String name) {
		name = name.toLowerCase();
		return name.endsWith(".png") ? "image/png" : name.endsWith(".zip") || name.endsWith("/download") ? "application/zip"
				: name.endsWith(".html") ? "text/html;charset=UTF-8" : "image/jpeg";
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
