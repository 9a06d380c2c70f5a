package next.wt.glitter.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Decodes each bubble drawable once and hands out that same bitmap after, so bubbles of one kind
 * share their pixels.
 */
public class NextBitmapManager {

	private static NextBitmapManager sInstance;

	private final Context mContext;
	private final HashMap<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();

	private NextBitmapManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized NextBitmapManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NextBitmapManager(context);
		}
		return sInstance;
	}

	public synchronized Bitmap getBitmap(int resId) {
		Bitmap bitmap = mBitmaps.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
			mBitmaps.put(resId, bitmap);
		}
		return bitmap;
	}
}
