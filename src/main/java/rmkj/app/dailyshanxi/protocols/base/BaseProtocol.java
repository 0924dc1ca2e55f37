/*
 * Base for request and response protocols. post builds a map of client, method and parameters from
 * the subclass's protocolMethod and protocolParam, and provide sends it to the URL from
 * ProtocolConstant. parse then reads the reply into a ProtocolResult envelope and hands that
 * envelope's data to the subclass's parseData. The last envelope is kept in result, so tasks can
 * read its message and error state after provide returns.
 */
package rmkj.app.dailyshanxi.protocols.base;

import com.alderel.data.protocol.AppProtocol;
import com.alderel.debug.log.LogUtils;
import com.alderel.network.NetUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rmkj.app.dailyshanxi.protocols.ProtocolConstant;
import rmkj.app.dailyshanxi.protocols.model.ProtocolResult;

public abstract class BaseProtocol<T> extends AppProtocol<T> {
	private static final String PARAMETER_KEY_CLIENT = "client";

	private static final String PARAMETER_KEY_METHOD = "method";

	private static final String PARAMETER_KEY_PARAM = "parameters";
	/**
	 * Overwritten on each parse call; null when the reply was null or was not valid envelope JSON.
	 */
	private ProtocolResult result;

	public final String DATA_KEY_COUNT = "totalCount";
	public final String DATE_KEY_ITEMS = "items";

	@Override
	public T provide() {
		String json = NetUtils.Post(post(), url(), savepath());

		// A null reply triggers one retry after ProtocolConstant.setFirstInvalid; a second null
		// goes on to parse, which returns null.
		if (json == null) {
			ProtocolConstant.setFirstInvalid();
			json = NetUtils.Post(post(), url(), savepath());
		}
		return parse(json);
	}

	@Override
	public T parse(String json) {
		result = parseProtocolResult(json);
		// Data is parsed whenever the envelope itself parsed; an error envelope still reaches
		// parseData, with null data.
		return result != null ? parseData(getResult().getData()) : null;
	}

	@Override
	public String savepath() {
		return null;
	}

	@Override
	public String url() {
		return ProtocolConstant.getProtocolURL();
	}

	/**
	 * The method, message and result keys are required: a missing key or malformed JSON throws
	 * JSONException, which is logged and makes the return value null. The data key is read only
	 * when hasError is false, and if it is missing then, the return value is also null.
	 */
	public static ProtocolResult parseProtocolResult(String json) {
		LogUtils.loge("ProtocolBase", "response\r\n:" + json);

		ProtocolResult result = null;
		if (null == json) {
			LogUtils.loge("ProtocolBase", "parse json is null");
		} else {
			try {
				JSONObject jsonObj = new JSONObject(json);
				result = new ProtocolResult();
				result.setMethod(jsonObj.getString("method"));
				result.setMessage(jsonObj.getString("message"));
				result.setResult(jsonObj.getString("result"));
				
				if (!result.hasError()) {
					// 无错误时，获取对应数据
					result.setData(jsonObj.get("data"));
				} else {
					// 错误时，不解析数据
					result.setData(null);
				}
			} catch (JSONException e) {
				result = null;
				e.printStackTrace();
			}
		}
		return result;
	}

	public abstract T parseData(Object json);
	public ProtocolResult getResult() {
		return result;
	}

	public HashMap<String, Object> postParam(String method,
			HashMap<String, Object> parameter) {
		HashMap<String, Object> post = new HashMap<String, Object>();
		// Client is always sent as the string "1"; the parameter map is nested whole under the
		// parameters key.
		post.put(PARAMETER_KEY_CLIENT, "1");
		post.put(PARAMETER_KEY_METHOD, method);
		post.put(PARAMETER_KEY_PARAM, parameter);
		return post;
	}

	public abstract String protocolMethod();

	public abstract HashMap<String, Object> protocolParam();

	@Override
	public HashMap<String, Object> post() {
		return postParam(protocolMethod(), protocolParam());
	}
}
