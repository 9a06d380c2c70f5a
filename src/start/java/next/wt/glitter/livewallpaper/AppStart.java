/*
 * Runs the app end to end on Robolectric's native graphics. It launches the home activity as the
 * launcher would and draws its window into a bitmap. It then drives the wallpaper engine on a
 * bitmap-backed surface through one visible second and saves both pictures as PNG files.
 */
package next.wt.glitter.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app with Robolectric in the host's place (mvn -Pstart test): the launcher opens the
 * home screen, then the wallpaper runs visible for a second on a 1080x1920 surface. What both
 * showed is written to target/home.png and target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs create, start and resume; visible() attaches the window, so the decor view
		// has a size to draw at.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().visible().get();
		// Running the pending main-looper tasks lets layout finish before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = home.getWindow().getDecorView();
		Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shown));
		save(shown, "home.png");

		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(1080, 1920);
		WallpaperService.Engine engine = surface.startEngine();
		// Becoming visible starts the engine's frame thread, which draws into surface.bitmap for
		// the second the test sleeps.
		engine.onVisibilityChanged(true);
		Thread.sleep(1000);
		engine.onVisibilityChanged(false);
		// The renderer is read by reflection and joined, so no frame is still drawing while the
		// bitmap is saved.
		BitmapSurfaceHolder.<Thread>field(engine, "mRenderer").join();
		save(surface.bitmap, "wallpaper.png");
		System.out.println("The wallpaper drew " + surface.frames + " frames.");
	}

	static void save(Bitmap bitmap, String name) throws IOException {
		// The path is relative, so the file lands in target under the working directory;
		// FileOutputStream throws if that folder does not exist.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file.getAbsolutePath());
	}
}
