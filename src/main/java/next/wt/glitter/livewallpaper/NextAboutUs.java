/*
 * Shows the about screen with a wallpaper-backed theme when any service from this app's package is
 * running, and the app's own theme otherwise; the activity finishes itself once paused.
 */
package next.wt.glitter.livewallpaper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class NextAboutUs extends Activity{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		 // The window feature and the theme must be set before super.onCreate and setContentView,
		 // or they are not applied.
		 getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		 if(isMyServiceRunning())
			 setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
		 else
			 setTheme(R.style.aboutus);
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        
       
	}
	
	private boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    boolean check = false;
	    // Any running service from this package counts, whatever its class.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
	    {
	    	if (getPackageName().equals(service.service.getPackageName())) 
	        {
	    		check = true;
	    		
	        }
	    }
	    
	    return check;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		finish();
		
		
	}

}
