/*
 * Supplies the request and upload endpoint addresses. Both getters pass the built-in address
 * through serverURL, so a rmkj.server system property can point every call at another host.
 */
package rmkj.app.dailyshanxi.protocols;

public class ProtocolConstant {
  //测试接口地址 
  private static final String FIRST_PROTOCOL_SERVER_URL = "http://203.0.113.1/index.php?g=api&m=v2";
  //测试图片上传地址
  private static final String FIRST_UPLOAD_FILE_SERVER_URL = "http://203.0.113.1/index.php?g=api&m=upload";
  
  public static final String API_CLINET = "1";
  
  private static boolean isFirstInvalid = false;
  
  /**
   * 设置为可用第二 URL
   */
  public static void setFirstInvalid() {
	  isFirstInvalid = true;
  }
  
  /**
	 * 获取发布接口地址
	 */
  public static String getProtocolURL() {
	  // PROTOCOL_SERVER_URL is a compile-time constant, so using it before its declaration in the
	  // source is allowed.
	  return serverURL(PROTOCOL_SERVER_URL);
  }
  
  /**
	 * 获取文件发布地址
	 */
  public static String getUploadProtocolURL() {
	  return serverURL(UPLOAD_FILE_SERVER_URL);
  }
  
//生产环境 接口地址
  private static final String PROTOCOL_SERVER_URL = "http://203.0.113.1/index.php?g=api&m=v2";
  
  //生产环境 图片上传地址
  private static final String UPLOAD_FILE_SERVER_URL = "http://203.0.113.1/index.php?g=api&m=upload";

  /** 服务器设置: 系统属性 rmkj.server (如 http://127.0.0.1:8080) 替换地址中的主机, 未设置时地址不变; 每次调用时读取 */
  public static String serverURL(String url) {
	  // The property is read on every call, so changing it at run time affects later calls;
	  // callers that stored an earlier result keep the old address.
	  String server = System.getProperty("rmkj.server");
	  // The pattern replaces only the scheme and host (with any port) up to the first slash,
	  // keeping the path and query. The property is used as a regex replacement string, so a $ or
	  // backslash in it is treated specially.
	  return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
  }
}
