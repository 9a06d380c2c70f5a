package next.wt.glitter.livewallpaper;

import android.graphics.Bitmap;

/**
 * A bubble that falls from the top edge to the bottom.
 */
public class NextTopBubbles extends NextBubbleParent {

	public NextTopBubbles(Bitmap bitmap, int fps, int frameCount, String groupName) {
		super(bitmap, fps, frameCount, groupName);
	}

	@Override
	void move(float distance) {
		y += distance;
	}

	@Override
	void placeAtStartEdge(float left, int width, int height) {
		x = along(left, width, getWidth());
		y = 1 - getHeight();
	}
}
