package next.wt.glitter.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Random;

/**
 * A floating bubble on the wallpaper's bubble layer, which the engine translates by translateX
 * (-translateX to -translateX + width is on screen). Each kind moves one way at speedOfBubble
 * pixels per 1/fps second, and comes back in at its start edge once it has left the screen.
 */
public abstract class NextBubbleParent {

	/** Pixels moved per frame of the bubble's frame rate; 0 holds every bubble still. */
	public static int speedOfBubble = 2;

	static final Random RANDOM = new Random();

	final Bitmap bitmap;
	final String groupName;
	private final int fps;
	private final Rect frame;
	private final RectF destination = new RectF();
	float x;
	float y;
	private boolean placed;
	private long lastTime;
	/** The screen part from the last reset check, so a touch can be matched to the layer. */
	private float lastTranslateX;
	private int lastWidth;
	private int lastHeight;

	/** The bitmap holds frameCount frames side by side; the first one is drawn. */
	public NextBubbleParent(Bitmap bitmap, int fps, int frameCount, String groupName) {
		this.bitmap = bitmap;
		this.fps = fps;
		this.groupName = groupName;
		frame = new Rect(0, 0, bitmap.getWidth() / frameCount, bitmap.getHeight());
	}

	int getWidth() {
		return frame.width();
	}

	int getHeight() {
		return frame.height();
	}

	/** Moves the bubble one way by distance pixels. */
	abstract void move(float distance);

	/** Puts the bubble just inside the start edge of the screen part, at a random point along it. */
	abstract void placeAtStartEdge(float left, int width, int height);

	public void render(Canvas canvas, long now) {
		if (lastTime != 0) {
			move(speedOfBubble * fps * (now - lastTime) / 1000f);
		}
		lastTime = now;
		if (placed) {
			destination.set(x, y, x + getWidth(), y + getHeight());
			canvas.drawBitmap(bitmap, frame, destination, null);
		}
	}

	/** Puts the bubble at a random place inside the part of the layer that the screen shows. */
	public void resetSwimmingObject(float translateX, int width, int height) {
		x = along(-translateX, width, getWidth());
		y = along(0, height, getHeight());
		placed = true;
	}

	/** A new bubble is placed at random; one that has left the screen part comes back at its start edge. */
	public void resetSwimmingObjectIfNeeded(float translateX, int width, int height) {
		lastTranslateX = translateX;
		lastWidth = width;
		lastHeight = height;
		float left = -translateX;
		if (!placed) {
			resetSwimmingObject(translateX, width, height);
		} else if (x + getWidth() <= left || x >= left + width || y + getHeight() <= 0 || y >= height) {
			placeAtStartEdge(left, width, height);
		}
	}

	/** A touch down on the bubble sends it back to its start edge. */
	public void onTouchEvent(MotionEvent event, NextBubbleParent bubble) {
		float touchX = event.getX() - bubble.lastTranslateX;
		if (event.getAction() == MotionEvent.ACTION_DOWN && bubble.placed
				&& touchX >= bubble.x && touchX < bubble.x + bubble.getWidth()
				&& event.getY() >= bubble.y && event.getY() < bubble.y + bubble.getHeight()) {
			bubble.placeAtStartEdge(-bubble.lastTranslateX, bubble.lastWidth, bubble.lastHeight);
		}
	}

	/** A random position along an edge of the given length, keeping the bubble of size inside it. */
	static float along(float start, int length, int size) {
		return start + RANDOM.nextInt(Math.max(1, length - size));
	}
}
