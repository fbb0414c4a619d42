/*
 * An immutable pair of dropped and skipped frame counts, set once.
 */
package unnamed;

public final class FrameCounters {
    public final int droppedFrames;
    public final int skippedFrames;

    public FrameCounters(int droppedFrames, int skippedFrames) {
        this.droppedFrames = droppedFrames;
        this.skippedFrames = skippedFrames;
    }
}
