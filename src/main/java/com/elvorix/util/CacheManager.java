/*
 * Wraps xUtils DbUtils calls so that each one logs and swallows DbException. A failed page read
 * returns null and a failed write does nothing. Each call opens its database by name, and the user
 * database is keyed by the stored USER_ID setting. Size and clear cover both the database folder
 * and the cache folder.
 */
package com.elvorix.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Offline cache: a common database (designs) and one database per user (messages), plus the
 * cache folder (images).
 */
public class CacheManager {

	public static DbUtils getCommonDbUtils(Context context) {
		return DbUtils.create(context, "elvorix_common.db");
	}

	public static DbUtils getUserDbUtils(Context context) {
		return DbUtils.create(context, "elvorix_user_" + AppSettings.getString(context, "USER_ID", "") + ".db");
	}

	/**
	 * Page 1 is the first pageSize rows in stored order; null on a database error.
	 */
	public static <T> List<T> findObjectsForPage(DbUtils db, Class<T> type, int pageSize, int page) {
		try {
			// The offset is pageSize × (page − 1), so pageSize 20 and page 3 skip 40 rows and
			// return rows 41 to 60.
			return db.findAll(Selector.from(type).limit(pageSize).offset(pageSize * (page - 1)));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveOrUpdateObjects(DbUtils db, List<?> list) {
		try {
			db.saveOrUpdateAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void deleteObjects(DbUtils db, Class<?> type) {
		try {
			db.deleteAll(type);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the messages with that messageId.
	 */
	public static void deleteByField(DbUtils db, Class<?> type, String messageId) {
		try {
			db.delete(type, WhereBuilder.b("messageId", "=", messageId));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Size of the databases and the cache folder, as "0B", "12.50KB" or "3.20MB".
	 */
	public static String allCacheSize(Context context) {
		// The parent of any getDatabasePath result is the app's database folder; the name "x" is
		// used only to reach that folder.
		long size = size(context.getCacheDir()) + size(context.getDatabasePath("x").getParentFile());
		if (size < 1024) {
			return size + "B";
		}
		// 1536 bytes gives "1.50KB" and 3,355,443 bytes gives "3.20MB". Locale.US keeps the
		// decimal separator a dot.
		return size < 1024 * 1024 ? String.format(Locale.US, "%.2fKB", size / 1024.0) : String.format(Locale.US, "%.2fMB", size / 1048576.0);
	}

	public static void deleteCache(Context context) {
		try {
			// Both drops share one try, so if the first one throws, the second is not attempted.
			getCommonDbUtils(context).dropDb();
			getUserDbUtils(context).dropDb();
		} catch (DbException e) {
			e.printStackTrace();
		}
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
	}

	private static long size(File f) {
		if (f == null || !f.exists()) {
			return 0;
		}
		File[] files = f.listFiles();
		// listFiles returns null for a plain file, so that is where the recursion adds the byte
		// length.
		if (files == null) {
			return f.length();
		}
		long s = 0;
		for (File c : files) {
			s += size(c);
		}
		return s;
	}

	private static void delete(File f) {
		// Children are deleted first because File.delete removes only an empty directory.
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				delete(c);
			}
		}
		f.delete();
	}
}
