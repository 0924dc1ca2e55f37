/*
 * Lists the three SQLite column types that a ColumnConverter can report through getColumnDbType.
 */
package library.db.db.sqlite;

/**
 * 列在 SQLite 中的类型。
 */
public enum ColumnDbType {
	INTEGER, REAL, TEXT
}
