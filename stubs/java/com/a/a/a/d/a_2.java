package com.a.a.a.d;

/** Stand-in for the UpYun upload SDK's obfuscated CompleteListener (com.a.a.a.d.a). */
public interface a_2 {
	void result(boolean isComplete, String result, String error);
}
