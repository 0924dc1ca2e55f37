/*
 * Checked exception that DbUtils uses to wrap reflection and SQLite failures.
 */
package library.db;

/**
 * 数据库读写失败。
 */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
