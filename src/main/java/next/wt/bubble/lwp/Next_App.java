/*
 * Runs at each process start: it stores the device's current first language in the wallpaper's
 * shared preferences, then switches the default locale and the app's resources to the language
 * saved in the settings.
 */
package next.wt.bubble.lwp;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import next.wt.glitter.livewallpaper.NextLiveWallpaperService;
import next.wt.glitter.livewallpaper.Next_Constants;

/**
 * At each start, records the system's own language (which "System default" goes back to) and
 * applies the language chosen in the settings, if any.
 */
public class Next_App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences sp = getSharedPreferences(NextLiveWallpaperService.SHARED_PREFS_NAME, MODE_PRIVATE);
		// Resources.getSystem() gives the device configuration rather than this app's own, so a
		// language the app set earlier is not recorded in place of the system one.
		sp.edit().putString(Next_Constants.mDefaultSystemlanguage,
				Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage()).commit();

		String languageToLoad = sp.getString(Next_Constants.mPrefLangusgeString, "");
		// An empty or absent choice returns early and leaves the system locale in place.
		if (languageToLoad.equals("")) {
			return;
		}
		Locale locale;
		// Region forms are mapped to Locale constants, because new Locale("zh-rCN") would take the
		// whole string as a language code.
		if (languageToLoad.equalsIgnoreCase("zh-rCN")) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if (languageToLoad.equalsIgnoreCase("zh-rTW")) {
			locale = Locale.TRADITIONAL_CHINESE;
		} else {
			// Any other value is taken as a bare language code, e.g. "fr" becomes new
			// Locale("fr").
			locale = new Locale(languageToLoad);
		}
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}
}
