/*
 * A mutable holder for a frame's earliness in microseconds and its release time in nanoseconds.
 */
package unnamed;

public final class FrameReleaseInfo {
    public long earlyUs;
    public long releaseTimeNs;
}
