/*
 * One track's place: its renderer, its group, its index within that group, the selection params
 * and a support value, all fixed at construction.
 */
package unnamed;

public final class TrackEntry {
    public final int rendererIndex;
    public final TrackGroupInfo group;
    public final int trackIndex;
    public final SelectionParams params;
    public final int support;

    public TrackEntry(int rendererIndex, TrackGroupInfo group, int trackIndex, SelectionParams params, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.params = params;
        this.support = support;
    }
}
