/*
 * Holds the array of track outputs it is given, as the same reference.
 */
package unnamed;

public final class SeiReader {
    public final TrackOutput[] outputs;

    public SeiReader(TrackOutput[] outputs) {
        this.outputs = outputs;
    }
}
