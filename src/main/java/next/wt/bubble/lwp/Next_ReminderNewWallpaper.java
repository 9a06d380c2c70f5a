/*
 * Posts a notification each time the broadcast arrives. The notification's big picture is one of
 * eleven drawables, wallpaper1 to wallpaper11, picked at random. onReceive passes the application
 * context to showNotiFicationForBg. That method builds a tap intent to the package's HomeActivity,
 * creates the channel on API 26 and up, and resolves the image through getDrawableId. Any
 * exception, including a missing drawable, is caught and printed, so in that case no notification
 * is posted.
 */
package next.wt.bubble.lwp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Random;

public class Next_ReminderNewWallpaper extends BroadcastReceiver {
	/**
	 * Fixed id passed to notify, so each new post replaces the previous notification instead of
	 * stacking.
	 */
	private static int NOTIFICATION_BG = 100;


	@Override
	public void onReceive(Context context, Intent intent) {
		showNotiFicationForBg(context.getApplicationContext());
	}

	void showNotiFicationForBg(Context context) {
		try {
			NotificationCompat.Builder mBuilder;

			String appName = context.getResources().getString(R.string.app_name);
			String CHANNEL_ID = appName;
			int flags = PendingIntent.FLAG_CANCEL_CURRENT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				// API 31 and up require an explicit mutability flag on a PendingIntent, so
				// FLAG_IMMUTABLE is added there.
				flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			}
			// Targets the host package's HomeActivity by name; request code 0 with
			// FLAG_CANCEL_CURRENT replaces any earlier intent.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
					new Intent().setComponent(new ComponentName(context, context.getPackageName() + ".HomeActivity")),
					flags);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Random r = new Random();
			// nextInt(11) yields 0 to 10, so the suffix runs from 1 to 11; a draw of 6 gives
			// wallpaper7.
			int wallpaperRandom = r.nextInt(11) + 1;

			String imgName = "wallpaper" + wallpaperRandom;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String description = "wallPaperName";
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				// The app name is both the channel id and its visible name; creating an existing
				// channel again updates it rather than duplicating it.
				NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, appName, importance);
				mChannel.setDescription(description);
				mNotificationManager.createNotificationChannel(mChannel);

				mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
			} else {
				mBuilder = new NotificationCompat.Builder(context);
			}
			mBuilder.setContentTitle(appName)
					.setContentText(context.getResources().getString(R.string.new_bg))
					.setContentIntent(resultPendingIntent)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic))
					.setSmallIcon(R.mipmap.ic);

			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			// Throws here when the drawable is missing, so notify is skipped.
			bigPictureStyle.bigPicture(BitmapFactory.decodeResource(context.getResources(), getDrawableId(imgName, context)));
			bigPictureStyle.setSummaryText(context.getResources().getString(R.string.new_bg));

			mBuilder.setStyle(bigPictureStyle);
			mNotificationManager.notify(NOTIFICATION_BG, mBuilder.build());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Looks up a drawable id by name; 0 means missing, so it throws rather than decode nothing.
	 */
	public static int getDrawableId(String name, Context context) {
		int nameResourceID = context.getResources().getIdentifier(name, "drawable", context.getApplicationInfo().packageName);
		if (nameResourceID == 0) {
			throw new IllegalArgumentException("No drawable found with name " + name);
		} else {
			return nameResourceID;
		}
	}
}
