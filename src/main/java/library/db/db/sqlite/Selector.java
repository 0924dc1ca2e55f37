/*
 * Builds a WHERE clause and its bound arguments for one entity class. Each condition adds "column
 * op ?" to the clause text and one string to the argument list, so getWhere and getArgs stay in
 * step with one argument per placeholder.
 */
package library.db.db.sqlite;

import java.util.ArrayList;
import java.util.List;

import library.db.db.converter.ColumnConverter;
import library.db.db.converter.ColumnConverterFactory;

/**
 * 查询条件: Selector.from(X.class).where("a", "<", 1).and("b", "=", "x")。值作为参数绑定。
 */
public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Starts over by clearing earlier conditions and arguments, so calling where() on a reused
	 * Selector discards everything built before it.
	 */
	public Selector where(String columnName, String op, Object value) {
		where.setLength(0);
		args.clear();
		return and(columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		if (where.length() > 0)
			where.append(" AND ");
		where.append(columnName).append(' ').append(op).append(" ?");
		// Example with no converter registered for Integer or String: where("a", "<", 1).and("b",
		// "=", "x") gives "a < ? AND b = ?" with args ["1", "x"]. For a value of exactly a
		// registered class, the converter's column value is used instead.
		ColumnConverter<Object> converter = value == null ? null : ColumnConverterFactory.getColumnConverter(value.getClass());
		args.add(String.valueOf(converter != null ? converter.fieldValue2ColumnValue(value) : value));
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getWhere() {
		return where.toString();
	}

	public String[] getArgs() {
		// Each call returns a new array.
		return args.toArray(new String[args.size()]);
	}
}
