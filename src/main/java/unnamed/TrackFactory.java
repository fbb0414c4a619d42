package unnamed;

public interface TrackFactory {
    ItemList createTracks(int rendererIndex, TrackGroupInfo group, int[] support);
}
