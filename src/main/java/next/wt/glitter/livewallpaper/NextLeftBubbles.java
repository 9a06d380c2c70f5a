package next.wt.glitter.livewallpaper;

import android.graphics.Bitmap;

/**
 * A bubble that drifts from the left edge to the right.
 */
public class NextLeftBubbles extends NextBubbleParent {

	public NextLeftBubbles(Bitmap bitmap, int fps, int frameCount, String groupName) {
		super(bitmap, fps, frameCount, groupName);
	}

	@Override
	void move(float distance) {
		x += distance;
	}

	@Override
	void placeAtStartEdge(float left, int width, int height) {
		x = left + 1 - getWidth();
		y = along(0, height, getHeight());
	}
}
