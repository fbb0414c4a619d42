/*
 * Builds the tracks of one group from per-track support values.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

public interface TrackFactory {
    ImmutableList createTracks(int rendererIndex, TrackGroupInfo group, int[] support);
}
