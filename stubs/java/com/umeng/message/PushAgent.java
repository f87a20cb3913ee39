// Stand-in for Umeng push, a service that can't run here: no alias is ever registered.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void enable() {
	}

	public boolean addAlias(String alias, String type) {
		return false;
	}

	public boolean addExclusiveAlias(String alias, String type) {
		return false;
	}
}
