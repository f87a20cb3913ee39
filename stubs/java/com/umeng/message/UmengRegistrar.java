// Stand-in for Umeng's push registrar, a service that can't run here: the device has no push
// registration, so its id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
