package next.wt.glitter.livewallpaper;

import next.wt.bubble.lwp.NextHomeActivity;

/**
 * Binds the shared home screen to this package.
 */
public class HomeActivity extends NextHomeActivity {

}
