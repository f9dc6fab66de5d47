package com.a.a.a.d;

/** Stand-in for the UpYun upload SDK's obfuscated ProgressListener (com.a.a.a.d.d). */
public interface d {
	void transferred(long transferred, long total);
}
