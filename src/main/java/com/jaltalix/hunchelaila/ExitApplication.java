/*
 * Keeps one process-wide list of open activities so that exit() can finish them all at once.
 * Activities register themselves through the lazily created singleton.
 */
package com.jaltalix.hunchelaila;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出程序时全部关闭
 */
public class ExitApplication {
	private static ExitApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Walks backwards so that removing an entry does not shift the indexes still to be
		// checked; finishing activities are pruned on each add.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
