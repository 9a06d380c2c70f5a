/*
 * Robolectric tests that drive the wallpaper settings screen as a user would, then check the
 * shared preferences, toasts, started activities and log output that result. The helpers open the
 * screen, tap a preference row, pick a list entry from its dialog, count ad requests in the log
 * and describe the next started intent. Each test reads its outcome from the shared preferences
 * file the screen writes. Every tap is followed by draining the main looper, so posted work has
 * finished before anything is asserted.
 */
package next.wt.glitter.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import next.wt.bubble.lwp.Next_App;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("deprecation")
public class WallpaperSettingsTest {

	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the screen and the wallpaper use; Robolectric gives each test a
	 * fresh application, so values do not carry over between tests.
	 */
	final SharedPreferences prefs = app.getSharedPreferences(NextWallpaperSettings.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

	static WallpaperSettings open() {
		// setup() runs create, start, post-create, resume and visible, so the preference screen is
		// built and clickable on return.
		return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the preference's row on the settings screen. */
	static void click(WallpaperSettings settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		ListAdapter rows = screen.getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are matched by identity against the Preference object, so only the row holding
			// that exact preference is clicked.
			if (rows.getItem(i) == settings.findPreference(key)) {
				screen.onItemClick(null, null, i, 0);
			}
		}
		idle();
	}

	/** Taps the list preference's row, then the entry with that value in its dialog. */
	static void choose(WallpaperSettings settings, String key, String value) {
		click(settings, key);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog rows follow the ListPreference entries, so the index of the wanted value is
		// the row to tap; for example, value "16" selects the row whose entry value is "16".
		shadowOf(dialog.getListView()).performItemClick(((ListPreference) settings.findPreference(key)).findIndexOfValue(value));
		idle();
	}

	static int adsAsked() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// showInterstitial and showAd both log this text, so the count rises by one for each
			// ad request whichever service handles it.
			if (item.msg.contains("no ad shown")) n++;
		}
		return n;
	}

	static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Explicit intents are reported by target class name; implicit ones as the action plus the
		// data URI, or the EXTRA_TEXT when there is no data.
		return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
				: intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void listChoicesLandAsTheTypesTheWallpaperReads() {
		WallpaperSettings settings = open();
		choose(settings, "totalbubbles", "16");
		choose(settings, "velocitybubble", "32");
		choose(settings, "floatingdirection", "left");
		int ads = adsAsked();
		choose(settings, "bubblecolor", "pink");

		// The list values are stored as strings, but the counts and speed are read back with
		// getInt, so the screen must convert them to ints when saving.
		assertEquals(16, prefs.getInt("totalbubbles", 0));
		assertEquals(32, prefs.getInt("velocitybubble", 0));
		assertEquals("left", prefs.getString("floatingdirection", null));
		assertEquals("pink", prefs.getString("bubblecolor", null));
		// The ad count is taken before the colour choice, so only that choice must trigger exactly
		// one ad request.
		assertEquals(ads + 1, adsAsked());
	}

	@Test
	public void aPickedAndCroppedPictureIsSavedRoundAndFloatsInTheBubbles() throws Exception {
		File source = new File(app.getCacheDir(), "picked.png");
		// A 400 by 300 red image is not square, so the square result checked later can only come
		// from the crop step.
		Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(source)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		WallpaperSettings settings = open();
		ShadowActivity shadow = shadowOf(settings);

		click(settings, "custombubbleimg");
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		// The picker and crop screens are expected to use these request codes, and the result of
		// each is routed back by its code.
		assertEquals(9162, pick.requestCode);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(6709, crop.requestCode);
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		// Done may be ignored until the image has loaded, so it is clicked repeatedly; 500 tries
		// with 20 ms sleeps give up after about ten seconds, and each idle runs any result posted
		// to the main thread.
		for (int i = 0; i < 500 && !cropScreen.isFinishing(); i++) {
			cropScreen.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
			Thread.sleep(20);
			idle();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
		Intent cropped = shadowOf(cropScreen).getResultIntent();

		shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		String first = prefs.getString("picuri", null);
		Bitmap saved = BitmapFactory.decodeFile(first);
		assertEquals(saved.getWidth(), saved.getHeight());
		assertTrue(saved.getWidth() <= Next_Constants.croppedWidth);
		// A transparent corner shows the saved picture was cut to a circle, while the centre keeps
		// the source red.
		assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
		int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		assertTrue(Color.red(centre) > 240 && Color.green(centre) < 15 && Color.blue(centre) < 15);

		// Feeding the same crop result again must write a new file under a different path and
		// delete the old one, so repeated picks do not leave stale pictures behind.
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		String second = prefs.getString("picuri", null);
		assertNotEquals(first, second);
		assertFalse(new File(first).exists());
		assertTrue(new File(second).exists());

		// A freshly started engine must load the stored picture into its bubbles; red clearly
		// above blue at a bubble's centre shows the picture was used.
		WallpaperService.Engine engine = new BitmapSurfaceHolder(480, 800).startEngine();
		Bitmap bubble = LiveWallpaperTest.bubbles(engine).get(0).bitmap;
		int pixel = bubble.getPixel(bubble.getWidth() / 2, bubble.getHeight() / 2);
		assertTrue(Color.red(pixel) > Color.blue(pixel) + 60);
	}

	@Test
	public void resetAllClearsTheSettingsAndReloadsTheScreen() {
		// Seeding two keys first proves the reset removes existing values rather than just
		// starting from an empty file.
		prefs.edit().putString("bgpref", "4").putString("picuri", "/some/picture.png").commit();
		WallpaperSettings settings = open();
		click(settings, "reserallprefernce");

		assertTrue(prefs.getAll().isEmpty());
		assertEquals(app.getString(R.string.restore_all), ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());
		// The screen reloads by finishing itself and starting a new instance of the same activity.
		assertEquals(WallpaperSettings.class.getName(), started(settings));
	}

	@Test
	public void shareRateAndOtherAppsOpenTheirLinksOrSayThereIsNoNetwork() {
		WallpaperSettings settings = open();
		String store = "details?id=" + app.getPackageName();
		click(settings, "share");
		String share = started(settings);
		assertTrue(share.startsWith(Intent.ACTION_SEND + " ") && share.endsWith(store));
		click(settings, "rateus");
		assertEquals(Intent.ACTION_VIEW + " market://" + store, started(settings));
		click(settings, "app1pref");
		assertEquals(Intent.ACTION_VIEW + " market://details?id=" + app.getString(R.string.app1_url), started(settings));

		// Where no store app opens market links, the web page opens instead.
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		// Once checkActivities is on, starting an intent that nothing resolves throws, so the
		// market link fails and only the http link, which this activity handles, can open.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		packages.addIntentFilterForActivity(browser, web);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(settings, "rateus");
		assertEquals(Intent.ACTION_VIEW + " http://play.google.com/store/apps/" + store, started(settings));

		// With no active network, every link entry must show the network toast and start nothing;
		// the toast is reset each time so a stale one cannot pass.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (String key : new String[] { "rateus", "app4pref", "surpricepref" }) {
			ShadowToast.reset();
			click(settings, key);
			assertNull(started(settings));
			assertEquals(app.getString(R.string.network_check), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theSurpriseEntryAsksAnAdNetwork() {
		WallpaperSettings settings = open();
		int ads = adsAsked();
		click(settings, "surpricepref");
		assertEquals(ads + 1, adsAsked());
	}

	@Test
	@Config(qualifiers = "de")
	public void aChosenLanguageIsStoredAppliedAndAppliedAgainAtEachStart() {
		// Run under the "de" qualifier, the application stores the device language at startup
		// before any choice is made.
		assertEquals("de", prefs.getString(Next_Constants.mDefaultSystemlanguage, null));
		// In this list, entry value "13" maps to "fr" and "0" clears the chosen language.
		choose(open(), Next_Constants.mPreflanguage, "13");
		assertEquals("fr", prefs.getString(Next_Constants.mPrefLangusgeString, null));
		assertEquals("fr", Locale.getDefault().getLanguage());

		Locale.setDefault(Locale.GERMAN);
		((Next_App) app).onCreate();
		assertEquals("fr", Locale.getDefault().getLanguage());
		assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());

		choose(open(), Next_Constants.mPreflanguage, "0");
		assertEquals("", prefs.getString(Next_Constants.mPrefLangusgeString, null));
		// Clearing the choice stores an empty string and falls back to the device language saved
		// at first start.
		assertEquals("de", Locale.getDefault().getLanguage());
	}

	@Test
	public void aboutOpensTheAboutScreenWhichClosesWhenPaused() {
		WallpaperSettings settings = open();
		click(settings, "about");
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(NextAboutUs.class.getName(), about.getComponent().getClassName());
		// Pausing the about screen must finish it, so it never stays open behind another app.
		assertTrue(Robolectric.buildActivity(NextAboutUs.class, about).setup().pause().get().isFinishing());
	}

	@Test
	public void theLanguageDialogIsRebuiltWhenTheScreenTurns() {
		ActivityController<WallpaperSettings> controller = Robolectric.buildActivity(WallpaperSettings.class).setup();
		new Next_LanguageSelectionDialog(controller.get(), new Intent()).show(controller.get().getFragmentManager(), "language");
		idle();
		// recreate() destroys and rebuilds the activity as on rotation; the dialog fragment must
		// be restored under its tag and shown again.
		controller.recreate();
		idle();
		Next_LanguageSelectionDialog dialog = (Next_LanguageSelectionDialog) controller.get().getFragmentManager().findFragmentByTag("language");
		assertTrue(dialog.getDialog().isShowing());
	}
}
