/*
 * Converts one field type both ways: from a Cursor column or a string to a field value, and from a
 * field value back to a column value.
 */
package library.db.db.converter;

import android.database.Cursor;

import library.db.db.sqlite.ColumnDbType;

/**
 * 在字段值和列值之间转换一种字段类型。
 */
public interface ColumnConverter<T> {

	T getFieldValue(Cursor cursor, int index);

	T getFieldValue(String fieldStringValue);

	Object fieldValue2ColumnValue(T fieldValue);

	ColumnDbType getColumnDbType();
}
