package next.wt.bubble.lwp;

import com.soundcloud.android.crop.CropImageActivity;

/**
 * The crop screen of android-crop, which does all the work: it shows the picked image with a
 * crop frame and writes the cropped part to the output the caller gave.
 */
public class Next_CropImageActivity extends CropImageActivity {
}
