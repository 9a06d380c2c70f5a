/*
 * Runs the wallpaper settings screen: it loads preferences from XML into the file named by
 * SHARED_PREFS_NAME and attaches click and change listeners to them. Many listeners call showAds
 * only when the network is available. The Play Store links try the market scheme first and fall
 * back to the web URL. The custom bubble image takes a path through pickImage, onActivityResult,
 * beginCrop, a crop and handleCrop, which saves the bitmap and keeps "picuri" and savedUri in
 * step. A language change turns the list index into an enum and a code, saves the code, applies
 * the locale and restarts the screen.
 */
package next.wt.glitter.livewallpaper;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class NextWallpaperSettings extends PreferenceActivity {

	/**
	 * Preferences file read by the preference manager, by sp, and by the reset listener, which
	 * clears it.
	 */
	public static final String SHARED_PREFS_NAME = "wallpapersettingsprefs";

	/**
	 * Path of the last saved bubble image. It is loaded from "picuri", passed to saveBitmap, and
	 * replaced after each successful save.
	 */
	String savedUri = null;
	private NextAdvertisementManagement adMgt;
	private Toast toastInternet;
	/**
	 * File name handed to saveBitmap for the processed bubble image.
	 */
	private static final String finalBubbleName = "fianlbubble";
	SharedPreferences sp;
	/**
	 * Holds the delayed ad runnable so that onDestroy can remove it.
	 */
	private final Handler handler = new Handler();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		adMgt = new NextAdvertisementManagement(this, this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		toastInternet = Toast.makeText(this,
				getString(R.string.network_check), Toast.LENGTH_LONG);

		if (NextUtilNetwork.isNetworkAvailable(this)) {
			// Ads are shown two seconds after opening, and only when the network is available at
			// creation time and the screen is still open.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {

						adMgt.showAds();

					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}, 2000);
		}

		// Must run before addPreferencesFromResource, so that the XML preferences read and write
		// this file rather than the default preferences file.
		getPreferenceManager().setSharedPreferencesName(
				NextWallpaperSettings.SHARED_PREFS_NAME);

		addPreferencesFromResource(R.xml.prefs_wallpaper_settings);

		sp = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		// Stays null until a custom bubble has been saved.
		savedUri = sp.getString("picuri", null);

		// for all other apps

		Preference app1Pref = findPreference("app1pref");
		Preference app2Pref = findPreference("app2pref");
		Preference app3Pref = findPreference("app3pref");
		Preference app4Pref = findPreference("app4pref");
		Preference surpricepref = findPreference("surpricepref");

		// LISTENERS
		ListPreference languageselection;
		languageselection = (ListPreference) findPreference(Next_Constants.mPreflanguage);

		ListPreference lpBackground = (ListPreference) findPreference("bgpref");

		// Returning false leaves default handling in place, so the list dialog still opens after
		// the ad check.
		lpBackground.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (NextUtilNetwork
						.isNetworkAvailable(NextWallpaperSettings.this)) {

					adMgt.showAds();
				}
				return false;
			}
		});

		ListPreference lpBubbleColor = (ListPreference) findPreference("bubblecolor");

		// Returning true accepts the new colour, so it is persisted.
		lpBubbleColor.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				if (NextUtilNetwork
						.isNetworkAvailable(NextWallpaperSettings.this)) {

					adMgt.showAds();
				}
				return true;
			}
		});

		ListPreference lpBubbleSize = (ListPreference) findPreference("bubblesize");

		lpBubbleSize.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (NextUtilNetwork
						.isNetworkAvailable(NextWallpaperSettings.this)) {

					adMgt.showAds();
				}

				return false;
			}
		});
		
		resetAllPrefreces = findPreference("reserallprefernce");
		resetAllPrefreces.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				SharedPreferences settings = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);

			    // Removes every key, including "picuri" and the stored language code, and commits
			    // synchronously before the restart below.
			    settings.edit().clear().commit();
			    
			    Toast.makeText(NextWallpaperSettings.this, getResources().getString(R.string.restore_all), Toast.LENGTH_LONG).show();	    
			    
			    try {

					// Restarts this screen with its own intent and no animation, so the new
					// onCreate reloads every preference, and savedUri, from the cleared file.
					Intent intent = getIntent();
					overridePendingTransition(0, 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					overridePendingTransition(0, 0);
					startActivity(intent);

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				return false;
			}
		});

		Preference prefShare;

		prefShare = findPreference("share");

		prefShare.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				callShareIntent();
				return false;
			}
		});

		Preference prefAboutUS = findPreference("about");

		prefAboutUS
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						startActivity(new Intent(NextWallpaperSettings.this,
								NextAboutUs.class));

						return false;
					}
				});

		Preference prefRateus;

		prefRateus = findPreference("rateus");

		prefRateus.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				if (NextUtilNetwork.isNetworkAvailable(NextWallpaperSettings.this)) {

					// The market scheme opens the store app. If no activity handles it, the
					// ActivityNotFoundException branch opens the web page for the same package.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());

					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

					try {

						startActivity(goToMarket);

					} catch (ActivityNotFoundException e) {

						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ getPackageName())));
					}
				} else {
				toastInternet.show();
				}
				return false;
			}

		});

		app1Pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				callPerApps(getResources().getString(R.string.app1_url));
				return false;
			}
		});

		app2Pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				callPerApps(getResources().getString(R.string.app2_url));
				return false;
			}
		});

		app3Pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				callPerApps(getResources().getString(R.string.app3_url));
				return false;
			}
		});

		app4Pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				callPerApps(getResources().getString(R.string.app4_url));
				return false;
			}
		});

		surpricepref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (NextUtilNetwork.isNetworkAvailable(NextWallpaperSettings.this)) {
					try {

						adMgt.showAds();

					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}else {
					toastInternet.show();
				}
				return false;
			}
		});

		customBubbleImagePref = findPreference("custombubbleimg");
		cBoxPrefCustomBubble = (CheckBoxPreference) findPreference("custombubblechceckbox");
		// The image preference is enabled only while the checkbox is checked. The click listener
		// runs after the checkbox has toggled, so isChecked there already gives the new state.
		customBubbleImagePref.setEnabled(cBoxPrefCustomBubble.isChecked());

		cBoxPrefCustomBubble.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				customBubbleImagePref.setEnabled(cBoxPrefCustomBubble
						.isChecked());
				return false;
			}
		});

		customBubbleImagePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				// Starts the image picker; its result comes back through onActivityResult.
				Next_Crop.pickImage(NextWallpaperSettings.this);

				return false;
			}
		});

		languageselection.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, 
					Object newValue) {
				// newValue is the list entry's value string, parsed as an enum ordinal, so the
				// entry values must be numeric. For example, "9" maps to English.
				doLanguageChange(Integer.valueOf(newValue.toString()));
				return true;
			}
		});
		
	}

	/**
	 * Assigned in onCreate and read later by the listeners there.
	 */
	Preference resetAllPrefreces;
	private Preference customBubbleImagePref;
	private CheckBoxPreference cBoxPrefCustomBubble;

	// For call per apps..
	protected void callPerApps(String pkgName) {

		// Trims the package name before it goes into the store URLs. Without a network it only
		// shows the network toast.
		String s = pkgName.trim();
		if (NextUtilNetwork.isNetworkAvailable(NextWallpaperSettings.this)) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + s)));
			} catch (Exception ex) {
				ex.printStackTrace();
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ s)));
			}
		} else {
			toastInternet.show();
		}

	}

	/**
	 * Shares plain text: share_friends_text, a space, then this app's web store URL, with app_name
	 * as the subject.
	 */
	private void callShareIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
				R.string.app_name));
		intent.putExtra(
				Intent.EXTRA_TEXT,
				getResources().getString(R.string.share_friends_text)
						+ " "
						+ Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName()));
		startActivity(intent);
	}


	/**
	 * REQUEST_PICK is the result of the image pick started from the custom bubble preference, and
	 * REQUEST_CROP is the crop result; a crop result is handled whatever its result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			// The picked image's Uri becomes the crop source. A cancelled pick is ignored.
			beginCrop(data.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, data);
		}
	}

	private void beginCrop(Uri source) {
		// Every crop writes to the same "cropped" file in the cache directory, and the result is
		// square and bounded by croppedWidth by croppedHeight (256 by 256).
		Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

		Next_Crop.of(source, outputUri).asSquare()
				.withMaxSize(Next_Constants.croppedWidth, Next_Constants.croppedHeight)
				.start(this);
	}

	@SuppressLint("NewApi")
	private void handleCrop(int resultCode, Intent result) {

		// Only a successful crop is processed. If the bitmap is null or saveBitmap returns null,
		// "picuri" and savedUri keep their previous values.
		if (resultCode == RESULT_OK) {
			Uri outUri = Next_Crop.getOutput(result);

			Bitmap bt = Next_Utils.getFinalBubbleForSave(outUri.toString(),
					NextWallpaperSettings.this);

			if (bt != null) {

				String bublePath = Next_Utils.saveBitmap(bt, finalBubbleName,
						NextWallpaperSettings.this, savedUri);

				if (bublePath != null) {
					// Persisting first and then updating savedUri means the next save receives
					// this path as its previous one.
					sp.edit().putString("picuri", bublePath).commit();
					savedUri = bublePath;
				}

			}

			if (NextUtilNetwork.isNetworkAvailable(this)) {
				adMgt.showAds();
			}

		}

	}

	@Override
	protected void onDestroy() {
		// Drops the pending two-second ad runnable so it does not run after the screen is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// To delete the cache directory...
	public static void deleteCache(Context context) {
		// Any exception during deletion is swallowed.
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth-first, because a directory must be empty before File.delete succeeds. It
	 * returns false at the first child that fails, leaving the remaining entries. A plain file
	 * skips the loop and is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	
	
	// For language changing in full..
		@SuppressLint("NewApi")
		protected Void doLanguageChange(int index) {

			String languageToLoad = "";
			// Indexes the enum by ordinal, so the list values must follow the enum's declaration
			// order. An index outside 0 to 39 throws ArrayIndexOutOfBoundsException.
			Next_EnumLanguageSelection enumLanguage = Next_EnumLanguageSelection.values()[index];

			switch (enumLanguage) {
			case SystemDefault:
				languageToLoad = "";
				break;
			case Arabic:
				languageToLoad = "ar";
				break;
			case Bulgarian:
				languageToLoad = "bg";
				break;
			case Catalan:
				languageToLoad = "ca";
				break;
			case ChineseSimplified:
				// Both Chinese codes use the resource-qualifier form and are given fixed Locale
				// constants below instead of new Locale.
				languageToLoad = "zh-rCN";
				break;
			case ChineseTraditional:
				languageToLoad = "zh-rTW";
				break;
			case Czech:
				languageToLoad = "cs";
				break;
			case Danish:
				languageToLoad = "da";
				break;
			case Dutch:
				languageToLoad = "nl";
				break;
			case English:
				languageToLoad = "en";
				break;
			case Estonian:
				languageToLoad = "et";
				break;
			case Persian:
				languageToLoad = "fa";
				break;
			case Finnish:
				languageToLoad = "fi";
				break;
			case French:
				languageToLoad = "fr";
				break;
			case German:
				languageToLoad = "de";
				break;
			case Greek:
				languageToLoad = "el";
				break;
			case HaitianCreole:
				languageToLoad = "ht";
				break;
			case Hindi:
				languageToLoad = "hi";
				break;
			case Hungarian:
				languageToLoad = "hu";
				break;
			case Indonesian:
				languageToLoad = "in";
				break;
			case Italian:
				languageToLoad = "it";
				break;
			case Japanese:
				languageToLoad = "ja";
				break;
			case Korean:
				languageToLoad = "ko";
				break;
			case Latvian:
				languageToLoad = "lv";
				break;
			case Lithuanian:
				languageToLoad = "lt";
				break;
			case Malay:
				languageToLoad = "ms";
				break;
			case Norwegian:
				languageToLoad = "no";
				break;
			case Polish:
				languageToLoad = "pl";
				break;
			case Portuguese:
				languageToLoad = "pt";
				break;
			case Romanian:
				languageToLoad = "ro";
				break;
			case Russian:
				languageToLoad = "ru";
				break;
			case Slovak:
				languageToLoad = "sk";
				break;
			case Slovenian:
				languageToLoad = "sl";
				break;
			case Spanish:
				languageToLoad = "es";
				break;
			case Swedish:
				languageToLoad = "sv";
				break;
			case Thai:
				languageToLoad = "th";
				break;
			case Turkish:
				languageToLoad = "tr";
				break;
			case Ukrainian:
				languageToLoad = "uk";
				break;
			case Urdu:
				languageToLoad = "ur";
				break;
			case Vietnamese:
				languageToLoad = "vi";
				break;
			}

			// SystemDefault stores no code, and the later reassignment of languageToLoad does not
			// change the stored value.
			sp.edit().putString(Next_Constants.mPrefLangusgeString, languageToLoad)
					.commit();

			Locale locale;

			// new Locale("zh-rCN") would treat the whole string as the language, so the two
			// Chinese variants map to Locale.SIMPLIFIED_CHINESE and Locale.TRADITIONAL_CHINESE.
			if (languageToLoad.equalsIgnoreCase("zh-rCN")
					|| languageToLoad.equalsIgnoreCase("zh-rTW")) {
				if (languageToLoad.equalsIgnoreCase("zh-rCN")) {
					locale = Locale.SIMPLIFIED_CHINESE;
				} else {
					locale = Locale.TRADITIONAL_CHINESE;
				}

			} else if (!languageToLoad.equalsIgnoreCase("")) {
				locale = new Locale(languageToLoad);
			} else {
				// System default uses the code saved under mDefaultSystemlanguage, or "en" when
				// none is saved.
				languageToLoad = sp.getString(Next_Constants.mDefaultSystemlanguage,
						"en");
				locale = new Locale(languageToLoad);
			}

			// Sets the JVM default locale and updates the base context's resources, so the
			// restarted screen loads strings in the new language.
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());

			// recreate exists from Honeycomb (API 11). Older versions restart with the same finish
			// and startActivity sequence as the reset listener.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			} else {
				try {

					Intent intent = getIntent();
					overridePendingTransition(0, 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					overridePendingTransition(0, 0);
					startActivity(intent);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}
}
