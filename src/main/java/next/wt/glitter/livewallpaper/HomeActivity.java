package next.wt.glitter.livewallpaper;

import next.wt.bubble.lwp.NextHomeActivity;

/**
 * Named HomeActivity, whereas the reminder opens package + ".NextHomeActivity".
 */
public class HomeActivity extends NextHomeActivity {

}
