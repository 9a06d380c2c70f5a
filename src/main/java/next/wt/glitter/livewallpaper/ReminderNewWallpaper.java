/*
 * Empty subclass giving the shared wallpaper reminder this package's name.
 */
package next.wt.glitter.livewallpaper;

import next.wt.bubble.lwp.Next_ReminderNewWallpaper;

public class ReminderNewWallpaper extends Next_ReminderNewWallpaper {
}
