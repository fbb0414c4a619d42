/*
 * State for estimating the frame rate; FrameTimingAdjuster.refreshFrameRate reads currentMatcher
 * and framesWithoutSyncCount.
 */
package unnamed;

/**
 * Two interval matchers: the current one, and a candidate that takes over once it syncs.
 */
public final class FrameRateEstimator {
    public FrameIntervalMatcher currentMatcher = new FrameIntervalMatcher();
    public FrameIntervalMatcher candidateMatcher = new FrameIntervalMatcher();
    public boolean candidateActive;
    public long lastFramePresentationTimeNs = MediaUtil.TIME_UNSET;
    /**
     * Compared with 30 in refreshFrameRate to decide when an unknown rate may be passed on.
     */
    public int framesWithoutSyncCount;
}
