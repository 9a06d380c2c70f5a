/*
 * Sends error messages, with an optional throwable, to the Android log under a single fixed tag.
 */
package next.wt.glitter.livewallpaper;

import android.util.Log;

class Next_Log {

    private static final String TAG = "android-crop";
    
    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
