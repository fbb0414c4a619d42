/*
 * Running totals are kept as longs, while lastError and lastDataType keep only the latest value.
 */
package unnamed;

/**
 * Playback stats that the player's events add up.
 */
public final class StatsAccumulator {
    public ErrorInfo lastError;
    public long totalDroppedFrames;
    public long totalSkippedFrames;
    public int lastDataType;
}
