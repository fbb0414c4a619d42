/*
 * Decides which frame rate to tell the output surface. refreshFrameRate takes the measured rate
 * while the current matcher is synced, and the format's rate otherwise. It keeps the new rate only
 * when it moved by at least 0.02. applyPlaybackFrameRate then multiplies the kept rate by the
 * playback speed and sets it on the surface. resetAdjustment returns the frame index to 0 and
 * marks the last and pending adjusted frames absent with -1. A surface rate is only ever set on
 * API 30 and later, with a non-null surface.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Surface;

/**
 * The frame-timing state of a {@link VideoFrameReleaseHelper}: the bookkeeping of adjusted release
 * times, the vsync sampler, and the frame rate that is set on the output surface.
 */
public final class FrameTimingAdjuster {
    // Without a format frame rate, an estimated rate is kept until sync has been lost this long.
    private static final int FRAMES_WITHOUT_SYNC_TO_DROP_ESTIMATE = 30;
    // The least change of the media frame rate that is passed on to the surface.
    private static final float MIN_FRAME_RATE_CHANGE = 0.02f;

    public final Context context;
    public final FrameRateEstimator frameRateEstimator = new FrameRateEstimator();
    public VsyncSampler vsyncSampler;
    public Surface surface;
    public boolean started;
    /**
     * Multiplies the media rate in applyPlaybackFrameRate; 1 is normal speed.
     */
    public float playbackSpeed = 1f;
    public float formatFrameRate;
    private float mediaFrameRate;
    private float surfacePlaybackFrameRate;

    public long frameIndex;
    public long lastAdjustedFrameIndex = -1L;
    public long lastAdjustedReleaseTimeNs;
    public long lastAdjustedPresentationTimeUs;
    public long pendingLastAdjustedFrameIndex = -1L;
    public long pendingLastAdjustedReleaseTimeNs;
    public long pendingLastAdjustedPresentationTimeUs;
    public long vsyncAdjustNs;
    public long previousVsyncAdjustNs;

    public FrameTimingAdjuster(Context context) {
        this.context = context;
    }

    public final void resetAdjustment() {
        frameIndex = 0L;
        lastAdjustedFrameIndex = -1L;
        pendingLastAdjustedFrameIndex = -1L;
    }

    /**
     * Takes the media frame rate from the estimator while it is synced, else from the format.
     */
    public final void refreshFrameRate() {
        FrameIntervalMatcher matcher = frameRateEstimator.currentMatcher;
        // 30 matching intervals summing 1,001,000,000 ns give 30 * 1e9 / 1.001e9, about 29.97 fps.
        float frameRate = matcher.isSynced()
                ? matcher.matchingFrameCount * 1e9f / matcher.matchingFrameDurationSumNs
                : formatFrameRate;
        // An unknown rate of 0 is ignored while sync has been missing for fewer than 30 frames, so
        // the last rate stays. After that it goes through, mediaFrameRate becomes 0, and the
        // surface rate is cleared.
        if (frameRate <= 0 && frameRateEstimator.framesWithoutSyncCount < FRAMES_WITHOUT_SYNC_TO_DROP_ESTIMATE) {
            return;
        }
        // A change below 0.02 fps, such as 29.97 to 29.98, leaves the surface alone.
        if (Math.abs(frameRate - mediaFrameRate) >= MIN_FRAME_RATE_CHANGE) {
            mediaFrameRate = frameRate;
            applyPlaybackFrameRate(false);
        }
    }

    /**
     * Sets the media frame rate times the playback speed on the surface while started; 0 clears it.
     */
    public final void applyPlaybackFrameRate(boolean force) {
        // When stopped, or with no known rate, the result is 0. At 30 fps and speed 2 it is 60.
        float frameRate = started && mediaFrameRate > 0 ? mediaFrameRate * playbackSpeed : 0f;
        // force sends the rate even when it equals the one last set.
        if (force || frameRate != surfacePlaybackFrameRate) {
            setSurfaceFrameRate(frameRate);
        }
    }

    public final void clearSurfaceFrameRate() {
        // Makes no call when the last rate set is already 0.
        if (surfacePlaybackFrameRate != 0f) {
            setSurfaceFrameRate(0f);
        }
    }

    private void setSurfaceFrameRate(float frameRate) {
        // Surface.setFrameRate needs API 30. Below that, or with no surface, nothing is sent and
        // the remembered rate is not updated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || surface == null) {
            return;
        }
        surfacePlaybackFrameRate = frameRate;
        // A rate of 0 goes with the default compatibility, which removes the app's preference. A
        // real rate is declared as fixed-source content.
        surface.setFrameRate(frameRate, frameRate == 0f ? Surface.FRAME_RATE_COMPATIBILITY_DEFAULT : Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE);
    }
}
