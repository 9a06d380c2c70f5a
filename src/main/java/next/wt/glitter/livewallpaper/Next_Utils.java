package next.wt.glitter.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns pictures into bubbles: the saved custom picture and the picture bubbles the wallpaper
 * floats.
 */
public class Next_Utils {

	/**
	 * The picture clipped round, with the bubble drawable for the colour and size drawn over it
	 * at the picture's size.
	 */
	public static Bitmap getFinalBubbleToFloat(NextLiveWallpaperService service, Bitmap picture,
			String bubbleColor, String bubbleSize) {
		Bitmap bubble = getRoundBitmap(picture);
		Bitmap frame = NextBitmapManager.getInstance(service)
				.getBitmap(service.getRsourceIdForBubble(bubbleColor, bubbleSize));
		new Canvas(bubble).drawBitmap(frame, null,
				new Rect(0, 0, bubble.getWidth(), bubble.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
		return bubble;
	}

	/** The image at uriString clipped round, or null when it can't be read. */
	public static Bitmap getFinalBubbleForSave(String uriString, Context context) {
		Bitmap picture = null;
		try {
			InputStream in = context.getContentResolver().openInputStream(Uri.parse(uriString));
			try {
				picture = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return picture == null ? null : getRoundBitmap(picture);
	}

	/**
	 * Writes the bitmap as a PNG under a new name in the app's files folder and removes the file
	 * at oldPath. Returns the new file's path, or null on failure.
	 */
	public static String saveBitmap(Bitmap bitmap, String name, Context context, String oldPath) {
		try {
			File file = File.createTempFile(name, ".png", context.getFilesDir());
			FileOutputStream out = new FileOutputStream(file);
			try {
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					file.delete();
					return null;
				}
			} finally {
				out.close();
			}
			if (oldPath != null) {
				new File(oldPath).delete();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap getRoundBitmap(Bitmap picture) {
		Bitmap round = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(round);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawOval(new RectF(0, 0, picture.getWidth(), picture.getHeight()), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(picture, 0, 0, paint);
		return round;
	}
}
