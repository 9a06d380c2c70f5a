/*
 * Empty subclass exposing Next_App under this package's class name.
 */
package next.wt.glitter.livewallpaper;

import next.wt.bubble.lwp.Next_App;

public class NextApp extends Next_App {
}
