/*
 * Learns a reference interval from the first two frames, then counts how many later intervals
 * match it within 1 ms. It sums the matching durations, so an average frame duration can be worked
 * out. Each onNextFrame call records one frame, and isSynced reports whether the last 15 recorded
 * intervals all matched.
 */
package unnamed;

import java.util.Arrays;

/**
 * Finds whether frames arrive at a fixed interval: the first interval seen, kept within 1 ms.
 */
public final class FrameIntervalMatcher {
    private static final long MAX_MATCHING_FRAME_DIFFERENCE_NS = 1000000L;

    public long frameCount;
    // A frame's slot is its number mod 15; true when its interval missed the first one.
    public final boolean[] recentFrameOutliers = new boolean[15];
    public long matchingFrameCount;
    public long matchingFrameDurationSumNs;

    private long firstFrameDurationNs;
    private long lastFramePresentationTimeNs;

    /**
     * Also clears the outlier window, so isSynced stays false until more than 15 new frames have
     * been seen.
     */
    public final void reset() {
        frameCount = 0L;
        matchingFrameCount = 0L;
        matchingFrameDurationSumNs = 0L;
        Arrays.fill(recentFrameOutliers, false);
    }

    public final void onNextFrame(long timeNs) {
        // The second frame fixes the reference interval. The first frame only records its time,
        // since it has no interval yet.
        if (frameCount == 1L) {
            firstFrameDurationNs = timeNs - lastFramePresentationTimeNs;
            matchingFrameCount = 1L;
            matchingFrameDurationSumNs = firstFrameDurationNs;
        } else if (frameCount > 1L) {
            long durationNs = timeNs - lastFramePresentationTimeNs;
            // With a 33,333,333 ns reference, 34,000,000 ns is within 1 ms and counts, while
            // 35,000,000 ns is an outlier.
            boolean outlier = Math.abs(durationNs - firstFrameDurationNs) > MAX_MATCHING_FRAME_DIFFERENCE_NS;
            // A slot is reused every 15 frames, so once enough frames are seen the array holds the
            // outcome of the latest 15 intervals.
            recentFrameOutliers[(int) (frameCount % 15L)] = outlier;
            if (!outlier) {
                matchingFrameCount++;
                matchingFrameDurationSumNs += durationNs;
            }
        }
        frameCount++;
        lastFramePresentationTimeNs = timeNs;
    }

    /** More than 15 frames seen, and none of the last 15 an outlier. */
    public final boolean isSynced() {
        // Up to 15 frames, the window has not been fully written yet.
        if (frameCount <= 15L) {
            return false;
        }
        for (boolean outlier : recentFrameOutliers) {
            if (outlier) {
                return false;
            }
        }
        return true;
    }
}
