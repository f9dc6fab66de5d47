package com.umeng.socialize.a;

/** Stand-in for Umeng social's obfuscated SocializeException (com.umeng.socialize.a.a). */
public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}
