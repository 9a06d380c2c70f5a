/*
 * Responds to a broadcast by posting a notification that opens NextHomeActivity and shows a
 * randomly chosen bundled wallpaper drawable as a big picture. The image is looked up by name at
 * run time, so drawables named wallpaper1 through wallpaper11 have to exist in this package. A
 * missing name makes getDrawableId throw, the surrounding catch only prints the trace, and no
 * notification is posted.
 */
package next.wt.glitter.livewallpaper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;

import next.wt.bubble.lwp.NextHomeActivity;

import java.util.Random;

public class Next_ReminderNewWallpaper extends BroadcastReceiver {
	/**
	 * Every post uses this same id, so each new notification replaces the previous one instead of
	 * stacking.
	 */
	private static int NOTIFICATION_BG=100;

    @Override
    public void onReceive(Context context, Intent intent) {
    	showNotiFicationForBg(context.getApplicationContext());
    	
    }

    
    void showNotiFicationForBg(Context applicationContext) {

		try{
			NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(applicationContext);
			
			
			PendingIntent contentIntent =PendingIntent.getActivity(applicationContext, 0, new Intent(applicationContext, NextHomeActivity.class), 0);
		
			NotificationManager mNM =(NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
			mBuilder.setContentTitle(applicationContext.getResources().getString(R.string.app_name)).setContentText(applicationContext.getResources().getString(R.string.new_bg)).setContentIntent(contentIntent).setSmallIcon(R.drawable.ic);
			
			// Pick one of the bundled wallpapers (wallpaper1..wallpaper11) at random
			int randomNum = new Random().nextInt(11) + 1;
			// For example, randomNum 7 produces "wallpaper7", which must match a drawable resource
			// name exactly.
			String wallPaperName="wallpaper"+randomNum;
			
			int resID = getDrawableId(wallPaperName,applicationContext);
			
			NotificationCompat.BigPictureStyle bigPicStyle =new NotificationCompat.BigPictureStyle();
			// The full-size resource is decoded into a Bitmap every time the broadcast arrives.
			bigPicStyle.bigPicture(BitmapFactory.decodeResource(applicationContext.getResources(),resID));
			
			bigPicStyle.setSummaryText(applicationContext.getResources().getString(R.string.new_bg));
			mBuilder.setStyle(bigPicStyle);
			// Posting with the fixed id replaces any earlier notification from this receiver that
			// is still showing.
			mNM.notify(NOTIFICATION_BG, mBuilder.build());
		    	
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

	}
    
    
    
    /**
     * Resolves a drawable id by name in this app's package. Throws IllegalArgumentException if
     * the name is unknown (getIdentifier returns 0).
     */
    public static int getDrawableId(String name, Context context) {
        int nameResourceID = context.getResources().
                getIdentifier(name, "drawable",
                        context.getApplicationInfo().packageName);
        if (nameResourceID == 0) {
            throw new IllegalArgumentException
                    ("No drawable found with name " + name);
        } else {
            return nameResourceID;
        }
    }
    
    
    
    

}
