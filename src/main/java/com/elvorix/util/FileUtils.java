/*
 * Resolves a file name inside one fixed folder on shared external storage; AppUtils downloads its
 * APK there.
 */
package com.elvorix.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * The file of that name in the app folder on external storage; the folder is created if missing.
	 */
	public static File getExternalStorage(String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "elvorix");
		dir.mkdirs();
		return new File(dir, fileName);
	}
}
