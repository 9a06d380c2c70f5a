/*
 * Empty subclass exposing NextLiveWallpaperService under this package's class name.
 */
package next.wt.glitter.livewallpaper;

public class LiveWallpaperService extends NextLiveWallpaperService {
}
