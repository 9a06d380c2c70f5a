/*
 * Stand-in for an ad service's SDK (not rebuilt here): with no ads shown there is nothing to pace.
 */
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {

	public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
		return this;
	}
}
