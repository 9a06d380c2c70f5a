/*
 * Stand-in for an ad service's SDK (not rebuilt here): it shows no ad and only logs the call.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
		Log.i("StartAppAd", "setAutoInterstitialPreferences (stand-in, no ads)");
	}

	public static boolean showAd(Context context) {
		Log.i("StartAppAd", "showAd: no ad shown (stand-in)");
		return false;
	}
}
