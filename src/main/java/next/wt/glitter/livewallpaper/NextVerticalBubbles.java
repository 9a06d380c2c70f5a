package next.wt.glitter.livewallpaper;

import android.graphics.Bitmap;

/**
 * A bubble that rises from the bottom edge to the top.
 */
public class NextVerticalBubbles extends NextBubbleParent {

	public NextVerticalBubbles(Bitmap bitmap, int fps, int frameCount, String groupName) {
		super(bitmap, fps, frameCount, groupName);
	}

	@Override
	void move(float distance) {
		y -= distance;
	}

	@Override
	void placeAtStartEdge(float left, int width, int height) {
		x = along(left, width, getWidth());
		y = height - 1;
	}
}
