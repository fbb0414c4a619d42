/*
 * An immutable group of cues with its start and duration in microseconds.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

/**
 * The cues shown from startTimeUs for durationUs.
 */
public final class TimedCues {
    public final ImmutableList items;
    public final long startTimeUs;
    public final long durationUs;
    public final long endTimeUs;

    public TimedCues(ImmutableList items, long startTimeUs, long durationUs) {
        this.items = items;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        // Computed once: a start of 2,000,000 and a duration of 500,000 give an end of 2,500,000.
        this.endTimeUs = startTimeUs + durationUs;
    }
}
