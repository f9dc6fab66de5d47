/*
 * Stores each string as a UTF-8 file in one directory, which is created at construction. Each file
 * is named by its URL-encoded key so that any key maps to a single file name. put overwrites the
 * whole file, and I/O failures are swallowed, so a failed read gives null.
 */
package com.elvorix.application;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Strings kept on disk, one file per key.
 */
public class ACache {

	private final File dir;

	ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/**
	 * Encoding keeps a key inside the directory as one name; for example, the key "a/b c" becomes
	 * the file "a%2Fb+c".
	 */
	private File file(String key) throws IOException {
		return new File(dir, URLEncoder.encode(key, "UTF-8"));
	}

	/**
	 * Null when nothing is stored under the key.
	 */
	public String getAsString(String key) {
		try {
			File f = file(key);
			if (!f.exists()) {
				return null;
			}
			byte[] b = new byte[(int) f.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			in.readFully(b);
			in.close();
			return new String(b, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public void put(String key, String value) {
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
