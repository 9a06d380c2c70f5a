package next.wt.bubble.lwp;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the system's live-wallpaper chooser on the app's LiveWallpaperService, or its plain list
 * of live wallpapers where the first is not handled, then finishes.
 */
public class NextStartWallpaperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(this, getPackageName() + ".LiveWallpaperService"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
		}
		finish();
	}
}
