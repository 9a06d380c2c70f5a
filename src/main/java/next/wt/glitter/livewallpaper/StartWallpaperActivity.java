/*
 * Empty subclass exposing NextStartWallpaperActivity under this package's class name.
 */
package next.wt.glitter.livewallpaper;

import next.wt.bubble.lwp.NextStartWallpaperActivity;

public class StartWallpaperActivity extends NextStartWallpaperActivity {
}
