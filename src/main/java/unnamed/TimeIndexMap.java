/*
 * Maps a time in microseconds to an index.
 */
package unnamed;

public interface TimeIndexMap {
    long indexForTimeUs(long timeUs);
}
