/*
 * Collects files to upload. The multipart body is created with the first file, so a request
 * without files has no entity and open sends an empty POST body.
 */
package library.http.http;

import java.io.File;

import library.http.http.client.multipart.MultipartEntity;

/**
 * 请求参数: 以 multipart 方式上传的文件。
 */
public class RequestParams {
	private MultipartEntity entity;

	public void addBodyParameter(String key, File file) {
		if (entity == null)
			entity = new MultipartEntity();
		entity.addPart(key, file);
	}

	/**
	 * 没有文件时为 null。
	 */
	public MultipartEntity getEntity() {
		return entity;
	}
}
