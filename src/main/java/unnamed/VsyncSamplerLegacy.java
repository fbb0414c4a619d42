/*
 * Samples vsync through Choreographer frame callbacks, for platforms without the vsync callback.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

public final class VsyncSamplerLegacy extends VsyncSampler implements Choreographer.FrameCallback {
    public VsyncSamplerLegacy(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    @Override
    protected final void postCallback() {
        choreographer.postFrameCallback(this);
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // A frame callback fires once per post, so the repost in onSampled keeps sampling going.
        onSampled(frameTimeNanos);
    }
}
