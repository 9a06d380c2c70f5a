package next.wt.glitter.livewallpaper;

import next.wt.bubble.lwp.NextWallpaperSettings;

/**
 * Binds the shared settings screen to this package.
 */
public class WallpaperSettings extends NextWallpaperSettings {
}
