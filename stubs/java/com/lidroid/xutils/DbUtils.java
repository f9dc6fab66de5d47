// Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils, not served): stores @Table entities in Android SQLite,
// one column per @Column field, the "id" column as primary key; only the members util.CacheManager calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.util.TypeUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbUtils {
	private static final HashMap<String, DbUtils> DBS = new HashMap<String, DbUtils>();
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		DbUtils d = DBS.get(dbName);
		if (d == null || !d.db.isOpen() || !d.db.getPath().equals(context.getDatabasePath(dbName).getPath())) {
			d = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			DBS.put(dbName, d);
		}
		return d;
	}

	private static String table(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		return t != null && t.name().length() > 0 ? t.name() : type.getSimpleName();
	}

	private static HashMap<String, Field> columns(Class<?> type) {
		HashMap<String, Field> map = new HashMap<String, Field>();
		// Only public fields are read, where xUtils also maps fields that are not public.
		for (Field f : type.getFields()) {
			Column c = f.getAnnotation(Column.class);
			if (c != null) {
				map.put(c.column().length() > 0 ? c.column() : f.getName(), f);
			}
		}
		return map;
	}

	private void createTable(Class<?> type) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (");
		String sep = "";
		for (String c : columns(type).keySet()) {
			// Every column is TEXT, and values go in through String.valueOf and come back through
			// fastjson's TypeUtils; xUtils instead gives each column a type taken from its field.
			sb.append(sep).append('"').append(c).append("\" TEXT").append("id".equals(c) ? " PRIMARY KEY" : "");
			sep = ",";
		}
		db.execSQL(sb.append(')').toString());
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		try {
			db.beginTransaction();
			for (Object o : entities) {
				createTable(o.getClass());
				ContentValues values = new ContentValues();
				for (java.util.Map.Entry<String, Field> e : columns(o.getClass()).entrySet()) {
					Object v = e.getValue().get(o);
					values.put(e.getKey(), v == null ? null : String.valueOf(v));
				}
				db.insertWithOnConflict(table(o.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			db.endTransaction();
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> list = new ArrayList<T>();
		Class<?> type = selector.entityType;
		try {
			// A missing table is created first, so an entity that was never saved gives an empty
			// list, where xUtils returns null.
			createTable(type);
			Cursor c = db.rawQuery("SELECT * FROM \"" + table(type) + "\" ORDER BY rowid LIMIT ? OFFSET ?",
					new String[]{String.valueOf(selector.limit), String.valueOf(selector.offset)});
			HashMap<String, Field> cols = columns(type);
			while (c.moveToNext()) {
				Object o = type.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					Field f = cols.get(c.getColumnName(i));
					if (f != null && !c.isNull(i)) {
						f.set(o, TypeUtils.castToJavaBean(c.getString(i), f.getType()));
					}
				}
				list.add((T) o);
			}
			c.close();
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		try {
			createTable(entityType);
			db.delete(table(entityType), where == null ? null : where.sql,
					where == null ? null : new String[]{String.valueOf(where.value)});
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void dropDb() throws DbException {
		try {
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'android_metadata'", null);
			while (c.moveToNext()) {
				db.execSQL("DROP TABLE \"" + c.getString(0) + "\"");
			}
			c.close();
		} catch (Exception e) {
			throw new DbException(e);
		}
	}
}
