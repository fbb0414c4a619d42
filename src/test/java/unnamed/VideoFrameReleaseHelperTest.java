/*
 * Acts as the video renderer against VideoFrameReleaseHelper. computeFrameAction gets a
 * presentation time, a playback position and the current elapsed time in microseconds. It returns
 * an action code and writes the release time into FrameReleaseInfo. The test class is the
 * FrameRenderer, and shouldIgnoreFrame answers with ignoreFrames, so a test can force that path.
 * The tests idle Robolectric's main looper to let the joining timeout run out and vsync samples
 * arrive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Calls the helper as the video renderer would, this test being the renderer. */
@RunWith(RobolectricTestRunner.class)
public class VideoFrameReleaseHelperTest implements FrameRenderer {
    private boolean ignoreFrames;
    /**
     * The 500 is the joining time in ms: the joining test finds a frame held after 499 ms and not
     * held after 501 ms.
     */
    private final VideoFrameReleaseHelper helper = new VideoFrameReleaseHelper(RuntimeEnvironment.getApplication(), this, 500);
    private final FrameReleaseInfo info = new FrameReleaseInfo();

    @Override
    public boolean shouldIgnoreFrame(long earlyUs, long positionUs, boolean isFirstFrameOutput, boolean treatDropAsSkip) {
        return ignoreFrames;
    }

    private int frame(long presentationTimeUs, long positionUs) {
        // elapsedRealtime is in ms, and it is converted so that the helper's clock shares
        // microseconds with the frame times.
        return helper.computeFrameAction(presentationTimeUs, positionUs, MediaUtil.msToUs(SystemClock.elapsedRealtime()), 0, false, false, info);
    }

    /** Enables the helper on a surface and outputs the first frame at position 0. */
    private void startOnSurface() {
        helper.enable();
        helper.setSurface(new Surface(new SurfaceTexture(0)));
        // On a freshly set surface, the first frame gives 0 at once.
        assertEquals(0, frame(0, 0));
        // The renderer marks the first frame as output.
        helper.mode = 3;
    }

    @Test
    public void framesAreReleasedDroppedOrSkipped() {
        startOnSurface();
        // Early time is presentation minus position. 20 ms early gives 1 with a release time set,
        // 200 ms early gives 5, and 40 ms late gives 2.
        assertEquals(1, frame(1020000, 1000000));
        assertNotEquals(MediaUtil.TIME_UNSET, info.releaseTimeNs);
        assertEquals(5, frame(1200000, 1000000));
        assertEquals(2, frame(960000, 1000000));
        helper.setJoiningEnabled(false);
        // At 50 ms late with joining off, the code is 3. Once shouldIgnoreFrame answers true, it
        // is 4.
        assertEquals(3, frame(950000, 1000000));
        ignoreFrames = true;
        assertEquals(4, frame(940000, 1000000));
    }

    @Test
    public void withoutSurfaceFramesWait() {
        ignoreFrames = true;
        // Even with no surface, a frame the renderer ignores gives 4.
        assertEquals(4, frame(100000, 0));
        ignoreFrames = false;
        helper.setJoiningEnabled(true);
        // While joining, a frame with no surface is held, and isHoldingFrame reports that only
        // when asked with true.
        assertEquals(5, frame(100000, 0));
        assertTrue(helper.isHoldingFrame(true));
        assertFalse(helper.isHoldingFrame(false));
        helper.enable();
        // After enable, a frame 20 ms early with no surface gives 3.
        assertEquals(3, frame(120000, 100000));
    }

    @Test
    public void joiningHoldsUntilTheTimeout() {
        helper.setJoiningEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(helper.isHoldingFrame(false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertFalse(helper.isHoldingFrame(false));

        // A joining time of 0 means joining never holds a frame.
        VideoFrameReleaseHelper noTimeout = new VideoFrameReleaseHelper(RuntimeEnvironment.getApplication(), this, 0);
        noTimeout.setJoiningEnabled(true);
        assertFalse(noTimeout.isHoldingFrame(false));
    }

    @Test
    public void modesAndSpeed() {
        helper.setMode(0);
        // setMode(0) leaves mode 1 and setMode(1) leaves mode 0. From mode 3, setMode(2) leaves 2,
        // and clearing the surface falls back to 1.
        assertEquals(1, helper.mode);
        helper.setMode(1);
        assertEquals(0, helper.mode);
        helper.mode = 3;
        helper.setMode(2);
        assertEquals(2, helper.mode);
        helper.setSurface(null);
        assertEquals(1, helper.mode);
        // Mode 4 is rejected with an illegal state, and a playback speed of 0 is rejected as an
        // illegal argument.
        assertThrows(IllegalStateException.class, () -> helper.setMode(4));
        assertThrows(IllegalArgumentException.class, () -> helper.setPlaybackSpeed(0));
    }

    @Test
    public void steadyFramesSyncTheFrameRate() {
        startOnSurface();
        FrameIntervalMatcher matcher = null;
        long previousReleaseNs = 0;
        long presentationTimeUs = 0;
        for (int i = 1; i <= 20; i++) {
            // Within 1 ms of the first interval, so every frame matches it.
            presentationTimeUs += i % 2 == 0 ? 33000 : 33600;
            // This is read before each call, so after the loop it holds the release time of the
            // frame before the last one.
            previousReleaseNs = info.releaseTimeNs;
            frame(presentationTimeUs, 1);
            matcher = helper.helper.frameRateEstimator.currentMatcher;
        }
        assertTrue(matcher.isSynced());
        long averageNs = matcher.matchingFrameDurationSumNs / matcher.matchingFrameCount;
        // Once synced, release times step by the matched average frame duration, to within 1000
        // ns, rather than by each raw interval.
        assertEquals(averageNs, info.releaseTimeNs - previousReleaseNs, 1000);

        previousReleaseNs = info.releaseTimeNs;
        frame(presentationTimeUs + 50000, 1);
        // A 50 ms jump breaks the match, and the release time then follows that raw 50000000 ns
        // interval.
        assertFalse(helper.helper.frameRateEstimator.currentMatcher.isSynced());
        assertEquals(50000000, info.releaseTimeNs - previousReleaseNs, 1000);
    }

    @Test
    public void releaseTimeIsMovedOntoTheVsyncGrid() {
        startOnSurface();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        VsyncSampler sampler = helper.helper.vsyncSampler;
        long vsyncNs = sampler.vsyncDurationNs;
        long nowNs = System.nanoTime();
        // Counts the whole vsyncs since the sampled one, plus 2, which lands on a vsync at least
        // one full period in the future.
        long vsyncCount = (nowNs - sampler.sampledVsyncTimeNs) / vsyncNs + 2;
        long vsyncTimeNs = sampler.sampledVsyncTimeNs + vsyncCount * vsyncNs;
        // Aimed an eighth of a vsync after that vsync, so it is the nearest one.
        long earlyUs = (vsyncTimeNs + vsyncNs / 8 - nowNs) / 1000;
        frame(1 + earlyUs, 1);
        // The result is snapped to that vsync, then moved back by 80% of a vsync duration. With a
        // 16666666 ns vsync, that would be 13333332 ns earlier.
        assertEquals(vsyncTimeNs - vsyncNs * 80 / 100, info.releaseTimeNs);
    }
}
