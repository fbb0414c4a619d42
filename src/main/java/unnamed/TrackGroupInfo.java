/*
 * Holds a track group's length, fixed at construction.
 */
package unnamed;

public final class TrackGroupInfo {
    public final int length;

    public TrackGroupInfo(int length) {
        this.length = length;
    }
}
