/*
 * Plain record for one upload: file path, retry limit, request fields, state and byte counts. In a
 * DbUtils table, id is the primary key and is written back on insert; the transient handler is
 * never stored, and state is stored only if a ColumnConverter is registered for its type.
 */
package library.bussiness.upload;

import library.http.http.HttpHandler;

/**
 * 一次上传的记录, 由 UploadManager 存入数据库 (handler 不存)。
 */
public class UploadInfo {
	/**
	 * Zero means not yet saved; saveOrUpdate then inserts the record and assigns the id.
	 */
	private int id;
	private String paramId;
	private int paramTerminal;
	private String preKey;
	private int maxRetry;
	private String filePath;
	private HttpHandler.State state;
	private long fileLength;
	private long progress;
	/**
	 * Not restored on load, so it is null on records read back from the database.
	 */
	private transient HttpHandler<String> handler;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public HttpHandler<String> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<String> handler) {
		this.handler = handler;
	}

	public int getMaxRetry() {
		return maxRetry;
	}

	public void setMaxRetry(int maxRetry) {
		this.maxRetry = maxRetry;
	}

	public String getParamId() {
		return paramId;
	}

	public void setParamId(String paramId) {
		this.paramId = paramId;
	}

	public int getParamTerminal() {
		return paramTerminal;
	}

	public void setParamTerminal(int paramTerminal) {
		this.paramTerminal = paramTerminal;
	}

	public String getPreKey() {
		return preKey;
	}

	public void setPreKey(String preKey) {
		this.preKey = preKey;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}
}
