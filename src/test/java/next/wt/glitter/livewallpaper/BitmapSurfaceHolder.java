package next.wt.glitter.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** The host's surface for the wallpaper engine: frames land in a bitmap and are counted. */
public class BitmapSurfaceHolder implements SurfaceHolder {

	public final Bitmap bitmap;
	public volatile int frames;
	/** True while the surface is being created, as the host's holder says during its callbacks. */
	private boolean creating;

	public BitmapSurfaceHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** Creates LiveWallpaperService's engine as the host does and gives it this surface. */
	public WallpaperService.Engine startEngine() {
		WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		creating = true;
		engine.onCreate(this);
		engine.onSurfaceCreated(this);
		engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
		creating = false;
		return engine;
	}

	/** A private field of the engine, read as the tests check it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object engine, String name) throws Exception {
		Field field = engine.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(engine);
	}

	@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
	@Override public boolean isCreating() { return creating; }
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
	@Override public Surface getSurface() { return null; }
	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public void setType(int type) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
}
