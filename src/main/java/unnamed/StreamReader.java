/*
 * Holds the array of track outputs it is given, without copying it.
 */
package unnamed;

public final class StreamReader {
    public final TrackOutput[] outputs;

    public StreamReader(TrackOutput[] outputs) {
        this.outputs = outputs;
    }
}
