/*
 * Maps the public, annotated fields of a subclass to a SQLite table by reflection. createTable
 * builds the schema from the same field list that save writes and query reads, so the three stay
 * in step. A row's id lives in _id, where 0 means not yet stored, and query results come back in
 * _id order.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单ORM: 子类用@DBTable标出表名, 用@DBColumn标出列(String、int、long), 行号存于_id.
 */
public abstract class ORMModel {
	public static final String COL_ID = "_id";

	/**
	 * 0 until save inserts the row, then the id SQLite returned.
	 */
	public long _id;

	public static String tableName(Class<? extends ORMModel> cls) {
		return cls.getAnnotation(DBTable.class).name();
	}

	/**
	 * getFields returns public fields only, inherited ones included; unannotated fields such as
	 * _id are left out.
	 */
	private static List<Field> columns(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : cls.getFields()) {
			if (field.isAnnotationPresent(DBColumn.class)) {
				fields.add(field);
			}
		}
		return fields;
	}

	public static void createTable(SQLiteDatabase db, Class<? extends ORMModel> cls) {
		// Strings become TEXT and every other type INTEGER; for example, a String "uri" and a long
		// "date" give "(_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, date INTEGER)".
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(cls))
				.append(" (").append(COL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(cls)) {
			sql.append(", ").append(field.getAnnotation(DBColumn.class).name())
					.append(field.getType() == String.class ? " TEXT" : " INTEGER");
		}
		db.execSQL(sql.append(")").toString());
	}

	/** 新行插入, 已有行按_id更新 */
	public void save(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				String name = field.getAnnotation(DBColumn.class).name();
				Object value = field.get(this);
				if (value instanceof String) {
					values.put(name, (String) value);
				} else {
					// Non-string fields, int or long, arrive here as boxed numbers and are stored
					// as long.
					values.put(name, ((Number) value).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		String table = tableName(getClass());
		if (_id == 0) {
			_id = db.insert(table, null, values);
		} else {
			db.update(table, values, COL_ID + "=?", new String[] { String.valueOf(_id) });
		}
	}

	public static <T extends ORMModel> List<T> query(SQLiteDatabase db, Class<T> cls, String selection, String[] args) {
		List<T> result = new ArrayList<T>();
		// Passing null for the columns selects every column.
		Cursor cursor = db.query(tableName(cls), null, selection, args, null, null, COL_ID);
		try {
			while (cursor.moveToNext()) {
				// Needs a public no-argument constructor; any reflection failure is rethrown as
				// IllegalStateException after the cursor closes.
				T model = cls.newInstance();
				model._id = cursor.getLong(cursor.getColumnIndex(COL_ID));
				for (Field field : columns(cls)) {
					int index = cursor.getColumnIndex(field.getAnnotation(DBColumn.class).name());
					if (field.getType() == String.class) {
						field.set(model, cursor.getString(index));
					} else if (field.getType() == int.class) {
						field.setInt(model, cursor.getInt(index));
					} else {
						field.setLong(model, cursor.getLong(index));
					}
				}
				result.add(model);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return result;
	}
}
