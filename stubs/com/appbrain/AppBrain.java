/*
 * Stand-in for an ad service's SDK (not rebuilt here): it shows no ad and only logs the call.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {

	private static final AdService ADS = new AdService();

	public static void init(Context context) {
		Log.i("AppBrain", "init (stand-in, no ads)");
	}

	public static AdService getAds() {
		return ADS;
	}
}
