/*
 * Checks the home screen, the set-wallpaper screen and the daily reminder under Robolectric. It
 * tests which components the two buttons start, the alarm and permission request the home screen
 * makes, and how the chooser falls back. It also checks that repeated reminders leave a single
 * notification that leads back home.
 */
package next.wt.glitter.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeAndReminderTest {

	/**
	 * The Robolectric application, whose shadowed system services hold the alarms, started
	 * activities and notifications the code under test creates.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void homeButtonsOpenTheirScreensAndTheReminderIsScheduled() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

		home.findViewById(R.id.set_wallpaper).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own start.
		assertEquals(StartWallpaperActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.settings).performClick();
		assertEquals(WallpaperSettings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Only the interval and the target are checked, not the first trigger time, which depends
		// on the clock.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The PendingIntent must be a broadcast, and its saved intent must name the reminder
		// receiver explicitly.
		assertTrue(shadowOf(alarm.operation).isBroadcast());
		assertEquals(ReminderNewWallpaper.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The shadow records the permission request instead of showing a dialog.
		assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.POST_NOTIFICATIONS));
	}

	@Test
	public void setWallpaperOpensTheChooserOnThisWallpaperAndFinishes() {
		// The activity starts the chooser from onCreate, so setup() alone is enough to record it.
		StartWallpaperActivity start = Robolectric.buildActivity(StartWallpaperActivity.class).setup().get();
		Intent chooser = shadowOf(start).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(LiveWallpaperService.class.getName(), wallpaper.getClassName());
		// finish() is called right after the chooser starts, so the activity reports that it is
		// finishing.
		assertTrue(start.isFinishing());

		// Where nothing handles that, the plain list of live wallpapers opens.
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		// A picker activity is registered that answers only ACTION_LIVE_WALLPAPER_CHOOSER, with
		// the default category that implicit starts need.
		ComponentName picker = new ComponentName("org.example.picker", "org.example.picker.Picker");
		packages.addActivityIfNotPresent(picker);
		IntentFilter list = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		list.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(picker, list);
		// With activity checking on, startActivity throws ActivityNotFoundException for any intent
		// nothing resolves, so ACTION_CHANGE_LIVE_WALLPAPER fails and the fallback runs.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		start = Robolectric.buildActivity(StartWallpaperActivity.class).setup().get();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(start).getNextStartedActivity().getAction());
	}

	@Test
	public void theReminderPostsOneWallpaperNotificationThatOpensHome() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two broadcasts, with the looper drained after each so the receiver runs; the count stays
		// 1, so the second post replaces the first instead of adding one.
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent().setComponent(new ComponentName(app, ReminderNewWallpaper.class)));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		}
		// Id 100 must be the id the receiver posts under, or this lookup finds nothing.
		Notification notification = shadowOf(notifications).getNotification(100);
		// Either picture extra passes, so the test does not fix how the big picture is stored.
		assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE)
				|| notification.extras.containsKey(Notification.EXTRA_PICTURE_ICON));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
