/*
 * Stand-in for an ad service's SDK (not rebuilt here): it shows no ad and only logs the call.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + appId + " (stand-in, no ads)");
	}
}
