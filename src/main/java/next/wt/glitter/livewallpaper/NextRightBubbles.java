package next.wt.glitter.livewallpaper;

import android.graphics.Bitmap;

/**
 * A bubble that drifts from the right edge to the left.
 */
public class NextRightBubbles extends NextBubbleParent {

	public NextRightBubbles(Bitmap bitmap, int fps, int frameCount, String groupName) {
		super(bitmap, fps, frameCount, groupName);
	}

	@Override
	void move(float distance) {
		x -= distance;
	}

	@Override
	void placeAtStartEdge(float left, int width, int height) {
		x = left + width - 1;
		y = along(0, height, getHeight());
	}
}
