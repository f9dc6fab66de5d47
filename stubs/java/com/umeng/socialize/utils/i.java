package com.umeng.socialize.utils;

/** Stand-in for Umeng social's obfuscated Log class (com.umeng.socialize.utils.i): the debug-log switch. */
public class i {
	public static boolean a;
}
