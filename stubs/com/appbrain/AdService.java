/*
 * Stand-in for an ad service's SDK (not rebuilt here): it shows no ad and only logs the call.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AdService {

	public boolean showInterstitial(Context context) {
		Log.i("AppBrain", "showInterstitial: no ad shown (stand-in)");
		return false;
	}
}
