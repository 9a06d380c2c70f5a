/*
 * Shared keys and defaults: the keys for the stored language code, the saved system language and
 * the language list, the 256 by 256 bound used when cropping, and default wallpaper values.
 */
package next.wt.glitter.livewallpaper;

public class Next_Constants {

	public static final String mPrefLangusgeString = "mprefnextlanguagestring";
	public static final String mDefaultSystemlanguage = "mdafaultnextsystemlanguage";
	public static final String mPreflanguage = "changelanguage";
	
	public static final int croppedWidth=256;
	public static final int croppedHeight=256;
	
	/**
	 * Default wallpaper preference values
	 */
	// False by default
	public static final boolean DEBUG = false;

	public static final int DEFAULT_BUBBLE_SPEED = 8;

	public static final int DEFAULT_BUBBLE_COUNT = 8;

	public static final String DEFAULT_BUBBLE_SIZE = "mixedsize";

	public static final String DEFAULT_BUBBLE_COLOR = "white";	

}
