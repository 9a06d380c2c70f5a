/*
 * Decodes a drawable resource, caches the bitmap, and shrinks it to the requested size when either
 * side is larger; later calls reuse the cache while it fits, or when either size is -1.
 */
package next.wt.glitter.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class NextBitmapManagerBackground {
	private Context mContext;
	Bitmap bitmap;
	
	public NextBitmapManagerBackground(Context mContext) {
		this.mContext = mContext;
	}
	
	public Bitmap getBitmap(int bitmapRes, int scaleToWidth, int scaleToHeight) {
		// A size of -1 disables scaling
		boolean noScale = (scaleToHeight == -1 || scaleToWidth == -1);
		BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
		// Skips density scaling so sizes compare in real pixels.
		mBitmapOptions.inScaled = false;
		
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),bitmapRes,mBitmapOptions);
		} else if ((bitmap.getWidth() > scaleToWidth || bitmap.getHeight() > scaleToHeight) && !noScale) {
			bitmap.recycle();
			bitmap = BitmapFactory.decodeResource(mContext.getResources(),bitmapRes,mBitmapOptions);
		}
		// A 1080x1920 bitmap with a 720x1280 target becomes exactly 720x1280.
		if ((bitmap.getWidth() > scaleToWidth || bitmap.getHeight() > scaleToHeight) && !noScale) {
			Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, scaleToWidth, scaleToHeight, false);
			bitmap.recycle();
			bitmap = tmpBitmap;   
		} 
		return bitmap;
	}
}
