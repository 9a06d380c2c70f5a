/*
 * Sets up two ad SDKs in the constructor, with automatic interstitials spaced at least 60 seconds
 * apart; showAds then picks one network at random on each call.
 */
package next.wt.glitter.livewallpaper;

import android.app.Activity;
import android.content.Context;

import com.appbrain.AppBrain;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Random;

public class NextAdvertisementManagement {

	Activity activity;
	Context context;

	public NextAdvertisementManagement(Activity activity, Context context) {
		this.activity = activity;
		this.context = context.getApplicationContext();

		StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);

		StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences().setSecondsBetweenAds(60));

		AppBrain.init(this.context);

	}

	public void showAds() {

		// nextInt(2) yields 0 or 1, so each network gets about half the calls.
		int num = new Random().nextInt(2);

		try {
			if (num == 0)
				StartAppAd.showAd(activity);
			else
				AppBrain.getAds().showInterstitial(activity);
		} catch (Exception e) {
			// Ad failures are only logged, so the caller carries on.
			e.printStackTrace();
		}

	}

}
