/*
 * Sends a text body by HTTP POST and returns the response as a string, optionally writing the raw
 * response to a file and optionally encrypting the request and decrypting the reply. The map-based
 * overloads turn their parameters into JSON and pass it to the string overload, which does all the
 * work. Encryption uses one static Encryptor that every call shares, so it must be set before
 * calls whose flags ask for it. Until it is set, those flags are ignored.
 */
package com.alderel.network;

import android.text.TextUtils;

import com.alderel.debug.log.LogUtils;
import com.alderel.utils.JsonConvertUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * @Title: NetUtils.java
 * @Package com.alderel.network
 * @Description: API网络连接
 */
public class NetUtils {
	private static final String TAG = "NetUtils";
	public static final int SECOND = 1000;
	public static final int MINUTE = 60000;
	public static final int K = 1024;
	public static final int INPUTBUFFSIZE = 8192;
	/**
	 * Timeouts are in milliseconds: 25 seconds to connect and 45 seconds to wait for data.
	 */
	public static final int CONNECT_TIMEOUT_TIME = 25000;
	public static final int GETDATA_TIMEOUT_TIME = 45000;

	/**
	 * 加密接口
	 */
	public interface Encryptor {
		/**
		 * 加密
		 */
		public String encrypt(String str);

		/**
		 * 解密
		 */
		public String decrypt(String str);
	}

	/**
	 * While this is null, the encryptInput and decryptOut flags have no effect.
	 */
	private static Encryptor M_ENCRYPTOR;

	/**
	 * 设置加密器
	 */
	public static void setM_ENCRYPTOR(Encryptor m_ENCRYPTOR) {
		M_ENCRYPTOR = m_ENCRYPTOR;
	}

	public static String Post(HashMap<String, Object> paramMap, String urlString) {
		return Post(paramMap, urlString, null, false, false);
	}

	public static String Post(HashMap<String, Object> paramMap,
			String urlString, String savePath) {
		return Post(paramMap, urlString, savePath, false, false);
	}

	public static String Post(HashMap<String, Object> paramMap,
			String urlString, boolean encryptInput, boolean decryptOut) {
		return Post(paramMap, urlString, null, encryptInput, decryptOut);
	}

	public static String Post(HashMap<String, Object> paramMap,
			String urlString, String savePath, boolean encryptInput,
			boolean decryptOut) {
		return Post(JsonConvertUtils.map2Json(paramMap), urlString, savePath,
				encryptInput, decryptOut);
	}

	/**
	 * Returns null when the status is not 200 or an exception stops the request before a result is
	 * read. Otherwise it returns the response text, which may be empty.
	 */
	public static String Post(String strPost, String urlString,
			String savePath, boolean encryptInput, boolean decryptOut) {
		// Builds a log prefix from the URL tail. For example, ".../api/v2/login" gives
		// "/v2/login", and without "/v" a URL ending ".../login" gives "/login". A URL with no "/"
		// at all makes substring throw here, outside the try block.
		int urlindex0 = urlString.lastIndexOf("/v");
		if (urlindex0 == -1) {
			urlindex0 = urlString.lastIndexOf("/");
		}
		String ndata = urlString.substring(urlindex0);
		ndata += " | ";

		// The plaintext is logged before encryption, because only the encrypted form is logged
		// later.
		if (M_ENCRYPTOR != null && encryptInput) {
			LogUtils.logv(TAG, ndata + "请求原文：" + strPost);
			strPost = M_ENCRYPTOR.encrypt(strPost);
		}

		String strPostString = null;
		boolean isSaveDisk = false;
		// A null or empty path means the response is only read into memory.
		if (TextUtils.isEmpty(savePath))
			isSaveDisk = false;
		else
			isSaveDisk = true;

		LogUtils.logi(TAG, ndata + "请求：");
		LogUtils.logi(TAG, ndata + "url =  " + urlString);
		LogUtils.logi(TAG, ndata + "post = " + strPost);
		if (isSaveDisk)
			LogUtils.logi(TAG, ndata + "文件 = " + savePath);

		HttpURLConnection conn = null;
		DataOutputStream mDataOutputStream = null;
		InputStream mInputStream = null;
		FileOutputStream mFileOutputStream = null;
		BufferedWriter writer = null;
		try {
			URL mUrl = new URL(urlString);
			conn = (HttpURLConnection) mUrl.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_TIME);
			conn.setReadTimeout(GETDATA_TIMEOUT_TIME);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Content-type",
					"application/json;charset=UTF-8");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.connect();

			// The body is written as UTF-8 to match the charset declared in Content-type.
			mDataOutputStream = new DataOutputStream(conn.getOutputStream());
			writer = new BufferedWriter(new OutputStreamWriter(
					mDataOutputStream, "UTF-8"));
			// 写入信息参数
			writer.write(strPost);
			writer.flush();
			// Close errors are only logged. The finally block closes the same streams again.
			try {
				mDataOutputStream.close();
			} catch (Exception e) {
				LogUtils.loge(TAG, ndata + "postStream.close() error: "
						+ e.getMessage());
			}
			try {
				writer.close();
			} catch (Exception e) {
				LogUtils.loge(TAG, ndata + "writer.close() error: "
						+ e.getMessage());
			}
			int responseCode = conn.getResponseCode();
			// For any status other than 200, the response body is not read and the result stays
			// null.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				LogUtils.logi(TAG, ndata + "responseCode = " + responseCode);
			} else {
				// 获取输入流
				mInputStream = conn.getInputStream();
				BufferedInputStream in = new BufferedInputStream(mInputStream,
						INPUTBUFFSIZE);
				// The mark lets reset replay the response from the buffer, provided no more than
				// 8192 bytes have been read since the mark.
				in.mark(INPUTBUFFSIZE);
				if (isSaveDisk) {
					mFileOutputStream = new FileOutputStream(savePath);
					int len = 0;
					int ch;
					while (true) {
						ch = in.read();
						if (ch != -1) {
							mFileOutputStream.write(ch);
							len++;
						} else
							break;
					}
					mFileOutputStream.close();
					// A 5000-byte response is reread from the buffer through reset. A 10000-byte
					// response is past the mark limit, so it is reread from the saved file
					// instead.
					if (len > INPUTBUFFSIZE) {
						FileInputStream mfis = new FileInputStream(savePath);
						strPostString = convertStreamToString(mfis, -1);
						LogUtils.logi(TAG, ndata + "大文件:");
					} else {
						// 小文件直接从缓冲区重新读取
						in.reset();
						strPostString = convertStreamToString(in, len);
						LogUtils.logi(TAG, ndata + "小文件:");
					}
				} else {
					strPostString = convertStreamToString(in, -1);
					LogUtils.logi(TAG, ndata + "未保存文件,");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof IOException) {
				LogUtils.loge(TAG, ndata + "post IOException: " + e.getMessage());
			}
			LogUtils.loge(TAG, ndata + "post error: " + e.getMessage());
		} finally {
			// Each close is guarded separately, so one failure does not skip the rest.
			if (conn != null)
				conn.disconnect();
			if (mDataOutputStream != null) {
				try {
					mDataOutputStream.close();
				} catch (Exception e) {
					LogUtils.loge(TAG, ndata + "postStream.close() error: "
							+ e.getMessage());
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					LogUtils.loge(TAG, ndata + "writer.close() error: "
							+ e.getMessage());
				}
			}
			if (mInputStream != null) {
				try {
					mInputStream.close();
				} catch (Exception e) {
					LogUtils.loge(TAG, ndata + "is.close() error: "
							+ e.getMessage());
				}
			}
			if (mFileOutputStream != null) {
				try {
					mFileOutputStream.close();
				} catch (Exception e) {
					LogUtils.loge(TAG, ndata + "fos.close() error: "
							+ e.getMessage());
				}
			}
		}

		// Decryption is skipped for null results or results shorter than 2 characters.
		if (M_ENCRYPTOR != null && decryptOut && strPostString != null
				&& strPostString.length() >= 2) {
			LogUtils.logv(TAG, "正在解密密文");
			strPostString = M_ENCRYPTOR.decrypt(strPostString);
			LogUtils.logv(TAG, "解密密文结束");
		}

		// The 2-character threshold only chooses the log message; the value is returned either
		// way.
		if (strPostString != null && strPostString.length() >= 2) {
			LogUtils.logi(TAG, ndata + "数据大小：" + strPostString.getBytes().length + "字节");
			LogUtils.logi(TAG, ndata + "数据内容： " + strPostString);
		} else
			LogUtils.logi(TAG, ndata + "获取数据失败！");
		return strPostString;
	}

	/**
	 * Joins lines with their line breaks dropped, so a multi-line response comes back as one line.
	 * The reader uses the default charset, and a positive size sets its buffer size. The stream is
	 * closed before returning.
	 */
	private static String convertStreamToString(InputStream is, int size)
			throws IOException {
		BufferedReader reader;
		if (size > 0)
			reader = new BufferedReader(new InputStreamReader(is), size);
		else
			reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		is.close();
		return sb.toString();
	}

}
