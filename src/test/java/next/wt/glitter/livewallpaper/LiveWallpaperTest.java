/*
 * Drives the wallpaper engine on a BitmapSurfaceHolder under native Robolectric graphics. It
 * checks the settings' effects through the engine's private fields and the drawn pixels:
 * background and bubble colour, bubble count and kinds, and motion. It also covers the frame
 * thread's start and stop, swipe panning, touches, clipping to the surface, and settings changed
 * while frames run. Some preferences are changed while the engine runs, to check that it reacts to
 * them.
 */
package next.wt.glitter.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {

	/** The colours of the placeholder backgrounds wallpaper3 and wallpaper5. */
	static final int BACKGROUND_3 = 0xFF6C1A1A;
	static final int BACKGROUND_5 = 0xFF3C1A6C;

	/**
	 * The file the engine reads its settings from, named by
	 * NextLiveWallpaperService.SHARED_PREFS_NAME.
	 */
	final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(NextLiveWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

	static List<NextBubbleParent> bubbles(WallpaperService.Engine engine) throws Exception {
		// Field.get returns the engine's own list, not a copy, so bubble positions read from it
		// follow later frames.
		return BitmapSurfaceHolder.field(engine, "mSwimmingObjects");
	}

	/**
	 * Calls the engine's frame callback directly, drawing one frame on the test thread without the
	 * renderer thread.
	 */
	static void render(WallpaperService.Engine engine) {
		((NextRenderer.RendererCallback) engine).render();
	}

	static int count(Bitmap bitmap, int colour) {
		// Only exact ARGB matches are counted, so blended edge pixels and bubbles drawn over the
		// background are left out; tests therefore ask for just over half the area.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int n = 0;
		for (int pixel : pixels) {
			if (pixel == colour) n++;
		}
		return n;
	}

	static int centre(Bitmap bitmap, NextBubbleParent bubble) {
		// Samples the middle of the bubble's frame, e.g. a 40x40 bubble at (100, 50) is read at
		// (120, 70).
		return bitmap.getPixel((int) bubble.x + bubble.getWidth() / 2, (int) bubble.y + bubble.getHeight() / 2);
	}

	static void touch(WallpaperService.Engine engine, int action, float x, float y) {
		// A MotionEvent at (x, y) with down and event times of 0 and no meta state.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void swipe(WallpaperService.Engine engine, float fromX, float toX) {
		// Down and up at the same height, so the swipe is purely horizontal.
		touch(engine, MotionEvent.ACTION_DOWN, fromX, 10);
		touch(engine, MotionEvent.ACTION_UP, toX, 10);
	}

	@Test
	public void drawsTheChosenBackgroundWithBubblesFloatingFromTheChosenSide() throws Exception {
		prefs.edit().putString("bgpref", "3").putString("bubblecolor", "blue").putString("bubblesize", "verysmall")
				.putString("floatingdirection", "top").putInt("totalbubbles", 12)
				.putBoolean("custombubblechceckbox", false).commit();
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(480, 800);
		WallpaperService.Engine engine = holder.startEngine();
		render(engine);

		List<NextBubbleParent> bubbles = bubbles(engine);
		assertEquals(12, bubbles.size());
		// More than half of the 480x800 pixels must be exactly the chosen background colour.
		assertTrue(count(holder.bitmap, BACKGROUND_3) > 480 * 800 / 2);
		float[] before = new float[12];
		for (int i = 0; i < 12; i++) {
			NextBubbleParent bubble = bubbles.get(i);
			assertTrue(bubble instanceof NextTopBubbles);
			int pixel = centre(holder.bitmap, bubble);
			// Blue must lead red by over 60 and green by over 30 at the bubble's centre.
			assertTrue(Color.blue(pixel) > Color.red(pixel) + 60 && Color.blue(pixel) > Color.green(pixel) + 30);
			before[i] = bubble.y;
		}
		// The pause makes the next render's time step non-zero, so bubbles move; at a frame rate
		// of 30 that is 2 * 30 * 300 / 1000 = 18 pixels. A bubble that fell off and restarted at y
		// = 1 - height also passes.
		Thread.sleep(300);
		render(engine);
		for (int i = 0; i < 12; i++) {
			NextBubbleParent bubble = bubbles.get(i);
			assertTrue(bubble.y > before[i] || bubble.y == 1 - bubble.getHeight());
		}

		// Changing bgpref while the engine runs must show the new background on the next frame.
		prefs.edit().putString("bgpref", "5").commit();
		render(engine);
		assertTrue(count(holder.bitmap, BACKGROUND_5) > 480 * 800 / 2);
	}

	@Test
	public void pictureBubblesShowThePandaFramedInTheChosenColour() throws Exception {
		prefs.edit().putString("bubblecolor", "blue").putString("bubblesize", "large").commit();
		WallpaperService.Engine engine = new BitmapSurfaceHolder(480, 800).startEngine();

		List<NextBubbleParent> bubbles = bubbles(engine);
		// totalbubbles is not set in this test, so the count must be
		// Next_Constants.DEFAULT_BUBBLE_COUNT.
		assertEquals(Next_Constants.DEFAULT_BUBBLE_COUNT, bubbles.size());
		Bitmap bubble = bubbles.get(0).bitmap;
		int pixel = bubble.getPixel(bubble.getWidth() / 2, bubble.getHeight() / 2);
		// The opaque panda shows through the see-through blue bubble; outside the circle nothing is drawn.
		assertEquals(255, Color.alpha(pixel));
		assertTrue(Color.blue(pixel) > Color.red(pixel) + 90 && Color.blue(pixel) < 200);
		assertEquals(0, Color.alpha(bubble.getPixel(1, 1)));
	}

	@Test
	public void framesRunWhileVisibleAndStopWhenHidden() throws Exception {
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(240, 400);
		WallpaperService.Engine engine = holder.startEngine();
		engine.onVisibilityChanged(true);
		// At NextRenderer's 33 ms frame time, 400 ms allows about 12 frames; the test asks only
		// for more than 3.
		Thread.sleep(400);
		assertTrue(holder.frames > 3);

		engine.onVisibilityChanged(false);
		NextRenderer renderer = BitmapSurfaceHolder.field(engine, "mRenderer");
		// The join, capped at 2 s, waits out the frame in progress, so after it the frame count
		// must not change.
		renderer.join(2000);
		int frames = holder.frames;
		Thread.sleep(200);
		assertEquals(frames, holder.frames);
		assertFalse(renderer.isAlive());
	}

	@Test
	public void mixedDirectionSplitsTheBubblesBetweenTheFourSides() throws Exception {
		prefs.edit().putString("floatingdirection", "mixed").putInt("totalbubbles", 10)
				.putBoolean("custombubblechceckbox", false).commit();
		WallpaperService.Engine engine = new BitmapSurfaceHolder(240, 400).startEngine();
		// kinds orders the counts as rising, falling, from the left and from the right, so 10
		// mixed bubbles must split 4, 2, 2, 2.
		assertEquals("[4, 2, 2, 2]", kinds(bubbles(engine)));

		prefs.edit().putInt("totalbubbles", 3).commit();
		// The list is read again after totalbubbles drops to 3 while the engine runs, and must now
		// hold 2 rising bubbles and 1 falling one.
		assertEquals("[2, 1, 0, 0]", kinds(bubbles(engine)));
	}

	/** How many bubbles rise, fall, and drift from the left and from the right. */
	static String kinds(List<NextBubbleParent> bubbles) {
		int[] n = new int[4];
		for (NextBubbleParent b : bubbles) {
			// Index 3 takes every other kind, here NextRightBubbles.
			n[b instanceof NextVerticalBubbles ? 0 : b instanceof NextTopBubbles ? 1 : b instanceof NextLeftBubbles ? 2 : 3]++;
		}
		return java.util.Arrays.toString(n);
	}

	@Test
	public void swipesPanOnlyInPortraitAndUntilTheLauncherSendsOffsets() throws Exception {
		WallpaperService.Engine engine = new BitmapSurfaceHolder(480, 800).startEngine();
		swipe(engine, 400, 100);
		// On a portrait surface with no offsets sent, a 300 px right-to-left swipe moves mOffset
		// to 0.1, a 100 px swipe leaves it there, and a left-to-right swipe brings it back to 0.
		assertEquals(0.1f, (float) BitmapSurfaceHolder.field(engine, "mOffset"), 0.001f);
		swipe(engine, 400, 300);
		assertEquals(0.1f, (float) BitmapSurfaceHolder.field(engine, "mOffset"), 0.001f);
		swipe(engine, 100, 400);
		assertEquals(0f, (float) BitmapSurfaceHolder.field(engine, "mOffset"), 0.001f);

		// Offsets of 0 and 0.5 leave swiping on; any other one turns it off.
		engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
		swipe(engine, 400, 100);
		assertEquals(0.1f, (float) BitmapSurfaceHolder.field(engine, "mOffset"), 0.001f);
		// An offset of 0.25 is taken as it is, and later swipes no longer change it.
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		swipe(engine, 400, 100);
		assertEquals(0.25f, (float) BitmapSurfaceHolder.field(engine, "mOffset"), 0.001f);

		WallpaperService.Engine landscape = new BitmapSurfaceHolder(800, 480).startEngine();
		swipe(landscape, 400, 100);
		// On an 800x480 landscape surface the swipe leaves mOffset at 0.
		assertEquals(0f, (float) BitmapSurfaceHolder.field(landscape, "mOffset"), 0.001f);
	}

	@Test
	public void aTouchedBubbleGoesBackToItsStartEdge() throws Exception {
		// With velocitybubble 0 the test expects the single bubble not to move between the
		// touches.
		prefs.edit().putInt("velocitybubble", 0).putInt("totalbubbles", 1).putString("bubblesize", "large")
				.putBoolean("custombubblechceckbox", false).commit();
		WallpaperService.Engine engine = new BitmapSurfaceHolder(480, 800).startEngine();
		render(engine);
		NextBubbleParent bubble = bubbles(engine).get(0);
		float x = bubble.x, y = bubble.y;

		// A point 10 px beside the bubble, on the side with more room: x = 300 gives 290, and x =
		// 100 gives 100 + width + 10.
		float missX = x > 240 ? x - 10 : x + bubble.getWidth() + 10;
		touch(engine, MotionEvent.ACTION_DOWN, missX, y + 5);
		assertEquals(y, bubble.y, 0f);
		touch(engine, MotionEvent.ACTION_DOWN, x + bubble.getWidth() / 2, y + bubble.getHeight() / 2);
		// A hit sends the bubble to its start edge; 799 is height - 1 on the 800-pixel surface,
		// the start edge of a rising NextVerticalBubbles.
		assertEquals(799f, bubble.y, 0f);
	}

	@Test
	public void theBackgroundFillsTheSurfaceAndNoMore() throws Exception {
		prefs.edit().putString("bgpref", "3").commit();
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(480, 800);
		WallpaperService.Engine engine = holder.startEngine();
		// The surface shrinks to the left half of the canvas: the right half is outside it.
		engine.onSurfaceChanged(holder, 0, 240, 800);
		render(engine);
		// The right half, outside the shrunk surface, must hold no background pixel, while the
		// left half must be mostly background.
		assertEquals(0, count(Bitmap.createBitmap(holder.bitmap, 240, 0, 240, 800), BACKGROUND_3));
		assertTrue(count(Bitmap.createBitmap(holder.bitmap, 0, 0, 240, 800), BACKGROUND_3) > 240 * 800 / 2);
	}

	@Test
	public void settingsChangedWhileFramesRunKeepTheFramesComing() throws Exception {
		prefs.edit().putBoolean("custombubblechceckbox", false).commit();
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(240, 400);
		WallpaperService.Engine engine = holder.startEngine();
		engine.onVisibilityChanged(true);
		NextRenderer renderer = BitmapSurfaceHolder.field(engine, "mRenderer");
		for (int i = 0; i < 20; i++) {
			// Alternating 20 and 21 means each commit stores a different value from the last one.
			prefs.edit().putInt("totalbubbles", 20 + i % 2).commit();
		}
		// The frame thread must still be alive after these changes made while it draws.
		assertTrue(renderer.isAlive());
		// Hiding the wallpaper ends the frame thread before the test returns.
		engine.onVisibilityChanged(false);
	}

	@Test
	@Config(qualifiers = "xxxhdpi")
	public void verySmallPictureBubblesFloatOnTheDensestScreens() throws Exception {
		prefs.edit().putString("bubblecolor", "blue").putString("bubblesize", "verysmall").putInt("totalbubbles", 5).commit();
		WallpaperService.Engine engine = new BitmapSurfaceHolder(480, 800).startEngine();
		// On the densest screens all five very small picture bubbles must still be built.
		assertEquals(5, bubbles(engine).size());
	}
}
