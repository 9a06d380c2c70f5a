package next.wt.glitter.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.soundcloud.android.crop.Crop;

/**
 * Picking and cropping through android-crop, with the crop run in this app's CropImageActivity.
 * Results come back to the activity as Crop.REQUEST_PICK (9162) and Crop.REQUEST_CROP (6709).
 */
public class Next_Crop {

	private final Crop mCrop;

	private Next_Crop(Crop crop) {
		mCrop = crop;
	}

	public static Next_Crop of(Uri source, Uri destination) {
		return new Next_Crop(Crop.of(source, destination));
	}

	public Next_Crop asSquare() {
		mCrop.asSquare();
		return this;
	}

	public Next_Crop withMaxSize(int width, int height) {
		mCrop.withMaxSize(width, height);
		return this;
	}

	public void start(Activity activity) {
		activity.startActivityForResult(mCrop.getIntent(activity).setClass(activity, CropImageActivity.class),
				Crop.REQUEST_CROP);
	}

	public static Uri getOutput(Intent result) {
		return Crop.getOutput(result);
	}

	public static void pickImage(Activity activity) {
		Crop.pickImage(activity);
	}
}
