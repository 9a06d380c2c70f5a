package next.wt.glitter.livewallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
