/*
 * Serializable description of one download, sent as an Intent extra to the download service and
 * returned in its broadcasts; the service treats beans with the same key as one download.
 */
package zsx.lib.base.download;

import java.io.Serializable;

/**
 * 一个下载任务: 标识 key、地址和保存路径。
 */
public class Lib_DownloadBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String key;
	private final String url;
	private final String savePath;

	public Lib_DownloadBean(String key, String url, String savePath) {
		this.key = key;
		this.url = url;
		this.savePath = savePath;
	}

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}
}
