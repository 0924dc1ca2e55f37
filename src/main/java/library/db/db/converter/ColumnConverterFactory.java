/*
 * Keeps one converter per field class in a static map shared by the whole process. Selector looks
 * converters up here by the exact class of a value, so a subclass does not match its parent's
 * entry.
 */
package library.db.db.converter;

import java.util.HashMap;
import java.util.Map;

/**
 * 字段类型到 ColumnConverter 的登记表。
 */
public class ColumnConverterFactory {
	private static final Map<Class<?>, ColumnConverter<?>> converters = new HashMap<Class<?>, ColumnConverter<?>>();

	public static void registerColumnConverter(Class columnType, ColumnConverter columnConverter) {
		// Registering the same class again replaces the earlier converter.
		converters.put(columnType, columnConverter);
	}

	/**
	 * 没有登记时为 null。
	 */
	@SuppressWarnings("unchecked")
	public static ColumnConverter<Object> getColumnConverter(Class<?> columnType) {
		return (ColumnConverter<Object>) converters.get(columnType);
	}
}
