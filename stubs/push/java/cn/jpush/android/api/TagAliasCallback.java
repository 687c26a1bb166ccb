// Stand-in for the push SDK's callback interface (the real client SDK is an Android-only AAR that needs the push servers).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int returnCode, String alias, Set<String> tags);
}
