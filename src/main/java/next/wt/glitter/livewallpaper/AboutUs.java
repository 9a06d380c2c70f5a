/*
 * Empty subclass exposing NextAboutUs under this package's class name.
 */
package next.wt.glitter.livewallpaper;

public class AboutUs extends NextAboutUs {
}
