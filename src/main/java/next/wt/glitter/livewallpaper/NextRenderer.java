package next.wt.glitter.livewallpaper;

/**
 * The wallpaper's frame thread: after switchOn() it asks its callback for a frame at a steady
 * frame rate until switchOff(). A switched-off renderer is not started again; the engine makes a
 * new one.
 */
public class NextRenderer extends Thread {

	public interface RendererCallback {
		void render();
	}

	/** Time between the starts of two frames, in milliseconds (about 30 frames a second). */
	private static final long FRAME_TIME = 33;

	private final RendererCallback mCallback;
	private volatile boolean mRunning;
	private volatile boolean mStopping;

	public NextRenderer(RendererCallback callback) {
		super("NextRenderer");
		mCallback = callback;
	}

	public void switchOn() {
		mRunning = true;
		start();
	}

	/** Asks the thread to end after its current frame; join() waits for that. */
	public void switchOff() {
		mStopping = true;
		mRunning = false;
	}

	public boolean isRunning() {
		return mRunning;
	}

	/** True from switchOff() until the thread has ended. */
	public boolean isStopping() {
		return mStopping && isAlive();
	}

	@Override
	public void run() {
		while (mRunning) {
			long frameStart = System.currentTimeMillis();
			mCallback.render();
			long wait = FRAME_TIME - (System.currentTimeMillis() - frameStart);
			if (wait > 0) {
				try {
					sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
