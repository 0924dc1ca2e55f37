/*
 * Maps plain objects to SQLite tables by reflection. Every public operation first calls table,
 * which issues CREATE TABLE IF NOT EXISTS from the class's storable fields and returns the id
 * field, then builds column values or reads rows field by field. columns decides which fields
 * count, dbType chooses their column type, values turns fields into column values and read does
 * the reverse; registered ColumnConverters take precedence in all three. A table keeps the columns
 * it was first created with.
 */
package library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import library.db.db.converter.ColumnConverter;
import library.db.db.converter.ColumnConverterFactory;
import library.db.db.sqlite.ColumnDbType;
import library.db.db.sqlite.Selector;

/**
 * 把对象存入 SQLite: 一个类一张表 (类全名, "." 换成 "_"), 字段名即列名, 字段 id 为自增主键。
 * 存入 int/long/boolean/float/double/String 字段和登记了 ColumnConverter 的字段, 其余字段和 transient 字段不存。
 */
public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		// MODE_PRIVATE limits the file to this app; no cursor factory is given.
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return find(selector, null);
	}

	public <T> T findFirst(Selector selector) throws DbException {
		// The limit "1" makes SQLite return at most one row; an empty result gives null.
		List<T> list = find(selector, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 插入一行, 并把生成的 id 写回对象。
	 */
	public boolean saveBindingId(Object entity) throws DbException {
		try {
			// table runs first so the insert never meets a missing table.
			Field id = table(entity.getClass());
			// Passing null as the key field leaves id and _id out, so SQLite assigns the next key.
			long rowId = db.insert(name(entity.getClass()), null, values(entity, null));
			// insert reports failure with -1 instead of throwing, and the object's id stays
			// unchanged.
			if (rowId == -1)
				return false;
			// Example: rowId 7 into an int id field is stored as int 7 through setNumber.
			setNumber(id, entity, rowId);
			return true;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * 已有 id 时替换那一行, 否则插入并写回 id。
	 */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			Field id = table(entity.getClass());
			if (((Number) id.get(entity)).longValue() == 0) {
				saveBindingId(entity);
				return;
			}
			// CONFLICT_REPLACE removes any row with the same id and inserts this one, so a row
			// deleted meanwhile is created again with the same id.
			db.insertWithOnConflict(name(entity.getClass()), null, values(entity, id), SQLiteDatabase.CONFLICT_REPLACE);
		} catch (DbException e) {
			// Rethrown unchanged so a DbException from saveBindingId is not wrapped twice.
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		// One transaction makes all saves commit together; the first exception skips
		// setTransactionSuccessful, so endTransaction rolls back every row.
		db.beginTransaction();
		try {
			for (Object entity : entities)
				saveOrUpdate(entity);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			Field id = table(entity.getClass());
			// Deletes by the key column; an unsaved object with id 0 matches no row created by
			// insert.
			db.delete(name(entity.getClass()), id.getName() + " = ?", new String[] { String.valueOf(id.get(entity)) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> find(Selector selector, String limit) throws DbException {
		List<T> list = new ArrayList<T>();
		try {
			Class<?> type = selector.getEntityType();
			// Called for its side effect of creating the table, so querying a class never saved
			// returns an empty list.
			table(type);
			String where = selector.getWhere();
			// An empty where becomes null, so the query selects every row.
			Cursor cursor = db.query(name(type), null, where.length() == 0 ? null : where, selector.getArgs(), null, null, null, limit);
			try {
				// Needs a no-argument constructor; setAccessible lets it be private.
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					// Fields absent from the cursor or holding NULL keep their constructor
					// defaults.
					Object entity = constructor.newInstance();
					for (Field field : columns(type))
						read(cursor, field, entity);
					list.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	private static String name(Class<?> type) {
		// Example: com.a.Outer$Inner becomes com_a_Outer_Inner.
		return type.getName().replace('.', '_').replace('$', '_');
	}

	/**
	 * 建表 (已有则不变), 返回 id 字段。
	 */
	private Field table(Class<?> type) throws DbException {
		Field id = null;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(type)).append(" (");
		for (Field field : columns(type)) {
			// The first field named id or _id becomes the key; a second such field gets an
			// ordinary column.
			if (id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
				id = field;
				sql.append(field.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			} else {
				sql.append(field.getName()).append(' ').append(dbType(field.getType())).append(", ");
			}
		}
		if (id == null)
			throw new DbException(type.getName() + " has no id field");
		// Cuts the trailing ", " after the last column.
		sql.setLength(sql.length() - 2);
		db.execSQL(sql.append(')').toString());
		return id;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Static, transient, synthetic and unsupported-type fields get no column.
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
					|| dbType(field.getType()) == null)
				continue;
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	private static ColumnDbType dbType(Class<?> type) {
		// A registered converter overrides the built-in mapping, even for basic types.
		ColumnConverter<Object> converter = ColumnConverterFactory.getColumnConverter(type);
		if (converter != null)
			return converter.getColumnDbType();
		// Booleans share INTEGER with whole numbers and are stored as 1 or 0.
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class)
			return ColumnDbType.INTEGER;
		if (type == float.class || type == Float.class || type == double.class || type == Double.class)
			return ColumnDbType.REAL;
		return type == String.class ? ColumnDbType.TEXT : null;
	}

	/** 对象的列值; id 为 null 时不含 id 列 */
	private static ContentValues values(Object entity, Field id) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			// Skips id-named fields except the given key field, so inserts let SQLite number the
			// row and replacements keep it.
			if (!field.equals(id) && (field.getName().equals("id") || field.getName().equals("_id")))
				continue;
			Object value = field.get(entity);
			ColumnConverter<Object> converter = ColumnConverterFactory.getColumnConverter(field.getType());
			// Converters see only non-null values; null fields become SQL NULL.
			if (value != null && converter != null)
				value = converter.fieldValue2ColumnValue(value);
			// Float and Double are stored as double, other numbers as long, anything else as its
			// string form.
			if (value == null)
				values.putNull(field.getName());
			else if (value instanceof Boolean)
				values.put(field.getName(), (Boolean) value ? 1 : 0);
			else if (value instanceof Float || value instanceof Double)
				values.put(field.getName(), ((Number) value).doubleValue());
			else if (value instanceof Number)
				values.put(field.getName(), ((Number) value).longValue());
			else
				values.put(field.getName(), value.toString());
		}
		return values;
	}

	private static void read(Cursor cursor, Field field, Object entity) throws IllegalAccessException {
		int index = cursor.getColumnIndex(field.getName());
		// A missing column or NULL leaves the field as constructed.
		if (index < 0 || cursor.isNull(index))
			return;
		Class<?> type = field.getType();
		ColumnConverter<Object> converter = ColumnConverterFactory.getColumnConverter(type);
		// Converters come first; otherwise only 1 reads as true for booleans, and whole numbers go
		// through setNumber.
		if (converter != null)
			field.set(entity, converter.getFieldValue(cursor, index));
		else if (type == boolean.class || type == Boolean.class)
			field.set(entity, cursor.getInt(index) == 1);
		else if (type == String.class)
			field.set(entity, cursor.getString(index));
		else if (type == float.class || type == Float.class)
			field.set(entity, cursor.getFloat(index));
		else if (type == double.class || type == Double.class)
			field.set(entity, cursor.getDouble(index));
		else
			setNumber(field, entity, cursor.getLong(index));
	}

	private static void setNumber(Field field, Object entity, long value) throws IllegalAccessException {
		Class<?> type = field.getType();
		// int fields receive the long narrowed to its low 32 bits, so 4294967297 becomes 1; other
		// fields receive a Long.
		if (type == int.class || type == Integer.class)
			field.set(entity, (int) value);
		else
			field.set(entity, value);
	}
}
