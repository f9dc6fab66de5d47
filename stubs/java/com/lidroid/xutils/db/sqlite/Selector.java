// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a query on one entity table with limit and offset.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	public final Class<?> entityType;
	public int limit = -1, offset;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}
}
