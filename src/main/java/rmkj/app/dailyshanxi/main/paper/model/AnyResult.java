/*
 * Holds one server value as a string; each setResult overwrites it, so the last value set wins.
 */
package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;

/**
 * 服务器返回的单个值, 如整报压缩包的大小 (ZipSizeContentHandler 填入)。
 */
public class AnyResult implements Serializable {

	private String _result;

	public void setResult(String result) {
		this._result = result;
	}
}
