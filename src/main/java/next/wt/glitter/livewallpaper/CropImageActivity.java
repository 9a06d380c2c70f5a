/*
 * Empty subclass exposing Next_CropImageActivity under this package's class name.
 */
package next.wt.glitter.livewallpaper;

import next.wt.bubble.lwp.Next_CropImageActivity;

public class CropImageActivity extends Next_CropImageActivity {
}
