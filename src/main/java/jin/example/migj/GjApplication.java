/*
 * Application subclass that keeps a static reference to itself, opens the "preference" store once
 * at startup, and collects the activities registered through addActivity.
 */
package jin.example.migj;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

import jin.example.migj.http.SharedPreferencesMgr;

/**
 * 应用入口：初始化preference文件，并管理打开的activity
 */
public class GjApplication extends Application {
	private static GjApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		SharedPreferencesMgr.init(this, "preference");
	}

	public static GjApplication getInstance() {
		return instance;
	}

	// 把activity添加到管理栈中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
