package next.wt.glitter.livewallpaper;

import next.wt.bubble.lwp.NextLiveWallpaperService;

/**
 * Binds the shared wallpaper engine to this package.
 */
public class LiveWallpaperService extends NextLiveWallpaperService {
}
