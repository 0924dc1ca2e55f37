/*
 * Wraps a file path given at construction; it cannot change afterwards.
 */
package rmkj.app.dailyshanxi.main.paper.model;

/**
 * 缓存目录中的一个文件。
 */
public class FileInfo {

	private String path;

	public FileInfo(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
