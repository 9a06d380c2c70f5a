package next.wt.glitter.livewallpaper;

import next.wt.bubble.lwp.NextAboutUs;

/**
 * Binds the shared about screen to this package.
 */
public class AboutUs extends NextAboutUs {
}
