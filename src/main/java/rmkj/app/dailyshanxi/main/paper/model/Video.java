package rmkj.app.dailyshanxi.main.paper.model;

/**
 * 视频
 */
public class Video extends BaseType implements java.io.Serializable {
	private String _url;
	private String _ext;
	private String _desc;

	

	/**
	 * Returns the value of field 'desc'.
	 * 
	 * @return the value of field 'Desc'.
	 */
	public String getDesc() {
		return this._desc;
	}

	/**
	 * Returns the value of field 'ext'.
	 * 
	 * @return the value of field 'Ext'.
	 */
	public String getExt() {
		return this._ext;
	}

	/**
	 * Returns the value of field 'url'.
	 * 
	 * @return the value of field 'Url'.
	 */
	public String getUrl() {
		return this._url;
	}

	

	/**
	 * Sets the value of field 'desc'.
	 * 
	 * @param desc
	 *            the value of field 'desc'.
	 */
	public void setDesc(String desc) {
		this._desc = desc;
	}

	/**
	 * Sets the value of field 'ext'.
	 * 
	 * @param ext
	 *            the value of field 'ext'.
	 */
	public void setExt(String ext) {
		this._ext = ext;
	}

	/**
	 * Sets the value of field 'url'.
	 * 
	 * @param url
	 *            the value of field 'url'.
	 */
	public void setUrl(String url) {
		this._url = url;
	}



}
