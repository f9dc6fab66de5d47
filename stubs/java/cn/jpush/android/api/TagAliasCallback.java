/*
 * The JPushInterface stub calls this at once with code 0.
 */
package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush client's TagAliasCallback. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
