/*
 * Samples vsync through the Choreographer's vsync callback, available from API 33, and passes each
 * frame time to onSampled.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

public final class VsyncSamplerApi33 extends VsyncSampler implements Choreographer.VsyncCallback {
    public VsyncSamplerApi33(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    @Override
    protected final void postCallback() {
        choreographer.postVsyncCallback(this);
    }

    @Override
    public final void onVsync(Choreographer.FrameData data) {
        // Each post asks for one vsync only, so sampling goes on only through the delayed repost
        // in onSampled.
        onSampled(data.getFrameTimeNanos());
    }
}
