/*
 * Stand-in for the StartApp ad SDK's set-up call, not the real SDK: it takes the ids and does
 * nothing, since no ad service is reached.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
