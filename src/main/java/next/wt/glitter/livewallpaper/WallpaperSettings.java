/*
 * Empty subclass exposing NextWallpaperSettings under this package's class name.
 */
package next.wt.glitter.livewallpaper;

public class WallpaperSettings extends NextWallpaperSettings {
}
