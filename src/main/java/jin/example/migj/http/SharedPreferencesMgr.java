/*
 * Static wrapper around one private SharedPreferences file. init must run before any getter or
 * setter, or sPrefs is still null and the call throws; GjApplication calls init at startup. The
 * setters use commit, which writes synchronously.
 */
package jin.example.migj.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * preference文件读写
 */
public class SharedPreferencesMgr {
	private static SharedPreferences sPrefs;

	public static void init(Context context, String fileName) {
		sPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return sPrefs.getString(key, defValue);
	}

	public static void setString(String key, String value) {
		sPrefs.edit().putString(key, value).commit();
	}

	public static void setInt(String key, int value) {
		sPrefs.edit().putInt(key, value).commit();
	}
}
