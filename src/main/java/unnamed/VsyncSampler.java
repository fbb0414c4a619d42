/*
 * Keeps the last vsync time and the display's frame period. start reads the default display's
 * refresh rate and makes the first request. Each sample then schedules the next request 500 ms
 * later on a Handler of the thread that called start. Subclasses choose only how the Choreographer
 * is asked.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Display;

/**
 * Samples the display's vsync times on the Choreographer, so that release times can be put on the
 * vsync grid.
 */
public abstract class VsyncSampler {
    private static final long SAMPLE_INTERVAL_MS = 500L;

    public long sampledVsyncTimeNs = MediaUtil.TIME_UNSET;
    public long vsyncDurationNs = MediaUtil.TIME_UNSET;

    protected final Choreographer choreographer;
    private final DisplayManager displayManager;
    private Handler handler;

    protected VsyncSampler(Choreographer choreographer, DisplayManager displayManager) {
        this.choreographer = choreographer;
        this.displayManager = displayManager;
    }

    public final void start() {
        Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (display != null) {
            // At 60 Hz this gives about 16.7 ms.
            vsyncDurationNs = (long) (1000000000L / display.getRefreshRate());
        }
        // The calling thread needs a looper, since all later requests are posted to it.
        handler = new Handler(Looper.myLooper());
        postCallback();
    }

    /** Keeps a vsync time, and asks for another one a little later. */
    protected final void onSampled(long vsyncTimeNs) {
        sampledVsyncTimeNs = vsyncTimeNs;
        // Needs start to have run first, because start creates the handler. One sample per 500 ms
        // is taken instead of one every frame.
        handler.postDelayed(this::postCallback, SAMPLE_INTERVAL_MS);
    }

    /** Asks the Choreographer for the next vsync. */
    protected abstract void postCallback();
}
