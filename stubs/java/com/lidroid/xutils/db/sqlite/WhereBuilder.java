// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a single "column op ?" condition.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	public final String sql;
	public final Object value;

	private WhereBuilder(String sql, Object value) {
		this.sql = sql;
		this.value = value;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName + " " + op + " ?", value);
	}
}
