// Stand-in for the push SDK (the real client SDK is an Android-only AAR with native libraries that needs the push servers):
// it keeps the tags it is given and answers at once with code 0; nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static Set<String> sTags = new HashSet<String>();

	public static void init(Context context) {
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		sTags = new HashSet<String>(tags);
		if (callback != null) {
			callback.gotResult(0, null, sTags);
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
