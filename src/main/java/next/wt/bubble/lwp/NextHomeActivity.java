package next.wt.bubble.lwp;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher's entry: leads to setting the wallpaper and to its settings, and schedules the
 * daily new-wallpaper reminder. The app's classes are named by package name, as this shared
 * package can't import them.
 */
public class NextHomeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.set_wallpaper).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);

		scheduleReminder();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 0);
		}
	}

	@Override
	public void onClick(View view) {
		String screen = view.getId() == R.id.set_wallpaper ? ".StartWallpaperActivity" : ".WallpaperSettings";
		startActivity(new Intent().setComponent(new ComponentName(this, getPackageName() + screen)));
	}

	/** A daily inexact broadcast to the app's ReminderNewWallpaper; scheduling again replaces it. */
	private void scheduleReminder() {
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0,
				new Intent().setComponent(new ComponentName(this, getPackageName() + ".ReminderNewWallpaper")),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, reminder);
	}
}
